package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 获取附近的配音列表的model
 */
public class NearListModel extends ApiModel<List<NearListItem>> {
}
