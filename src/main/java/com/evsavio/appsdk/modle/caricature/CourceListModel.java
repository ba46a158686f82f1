package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 我的漫画课程
 */
public class CourceListModel extends ApiModel<List<CourceListItem>> {
}
