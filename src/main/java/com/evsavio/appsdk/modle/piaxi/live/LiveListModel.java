package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 直播列表，数据模型
 */

public class LiveListModel extends ApiModel<LiveListItem> {

}
