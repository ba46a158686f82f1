package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 新版-最新系列赛信息-数据模型
 */

public class NewLiveSrtModel extends ApiModel<NewLiveSrtItem> {
}
