/*
 * Art list request holding keyword and pg on top of the inherited token, userId and appkey fields.
 */
package com.evsavio.appsdk.modle.art;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 配音秀场列表请求
 */
public class ArtListParam extends TokenParam {
    String keyword;
    int pg;
    public ArtListParam(String keyword, int pg) {
        this.keyword  = keyword;
        this.pg = pg;
    }
}
