/*
 * Keyword search request that carries the page, a gender filter and a language.
 */
package com.evsavio.appsdk.modle.search;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SearchSourceParam extends TokenParam {
    String keyword;
    /**
     * The only constructor assigns gender, so this 0 is always replaced.
     */
    int gender = 0;
    int pg;
    private String language;//语言

    public SearchSourceParam(String keyword, int pg, int gender,String language) {
        this.keyword = keyword;
        this.pg = pg;
        this.gender = gender;
        this.language = language;
    }
}
