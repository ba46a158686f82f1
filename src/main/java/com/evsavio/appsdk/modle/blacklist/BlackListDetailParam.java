/*
 * Paged request for blacklist details. pg is stored exactly as given, with no range check.
 */
package com.evsavio.appsdk.modle.blacklist;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 请求数据格式
 */
public class BlackListDetailParam extends TokenParam {

    private int pg;

    public BlackListDetailParam(int pg) {
        super();
        this.pg = pg;
    }
}
