package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 漫画课程大厅响应数据格式
 */
public class CourceHomeListModel extends ApiModel<CourceHomeListItem> {
}
