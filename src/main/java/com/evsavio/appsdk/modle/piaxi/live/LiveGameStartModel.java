package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 开始竞猜，数据模型
 */

public class LiveGameStartModel extends ApiModel<LiveGameStartItem> {

}
