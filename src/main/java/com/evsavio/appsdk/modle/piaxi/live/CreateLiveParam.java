package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 创建直播请求模型
 */

public class CreateLiveParam extends TokenParam<CreateLiveModel> {
}
