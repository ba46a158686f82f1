/*
 * Album list request holding keyword and pg beside the session fields that TokenParam fills in
 * when the object is built.
 */
package com.evsavio.appsdk.modle.album;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 专辑列表请求
 */
public class AlbumListParam extends TokenParam {
    String keyword;
    int pg;
    public AlbumListParam(String keyword, int pg) {
        this.keyword  = keyword;
        this.pg = pg;
    }
}
