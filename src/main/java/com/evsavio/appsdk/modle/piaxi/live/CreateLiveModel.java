package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 创建直播数据模型
 */

public class CreateLiveModel extends ApiModel<CreateLiveItem> {
}
