package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 新版-第一轮-数据模型
 */

public class NewLiveListModel extends ApiModel<NewLiveListItem> {
}
