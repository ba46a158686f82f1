/*
 * Token-based parameter holding the ints pg and type, set only through the constructor.
 */
package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 作用：搜索首页数据
 */
public class UserRecommendParam extends TokenParam {
    int pg;
    int type;

    public UserRecommendParam(int pg, int type) {
        this.pg = pg;
        this.type = type;
    }
}
