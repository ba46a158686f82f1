package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 漫画配音列表请求响应数据格式
 */
public class CaricatureListModel extends ApiModel<CaricatureListItem> {
}
