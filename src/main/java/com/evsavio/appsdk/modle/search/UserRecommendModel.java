package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

/**
 * 作用：搜索首页数据
 */
public class UserRecommendModel extends ApiModel<List<UserRecommendDetail>> {
}
