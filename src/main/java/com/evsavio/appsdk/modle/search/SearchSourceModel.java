package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.api.ApiModel;

/**
 * 作用：搜索
 */
public class SearchSourceModel extends ApiModel<SearchSourceDetail> {
}
