/*
 * Holds paging, keyword and grade values, with four constructors for different subsets.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CommunityParam extends TokenParam {
    private int pg;
    private String keyword;
    private int grade;

    public CommunityParam(int pg, String keyword, int grade) {
        this.pg = pg;
        this.keyword = keyword;
        this.grade = grade;
    }

    /**
     * grade stays 0 here, as it does in the one-argument and no-argument forms.
     */
    public CommunityParam(int pg, String keyword) {
        this.pg = pg;
        this.keyword = keyword;
    }

    /**
     * Every field keeps its default: pg and grade are 0 and keyword is null.
     */
    public CommunityParam() {
        super();
    }

    /**
     * keyword stays null and grade stays 0.
     */
    public CommunityParam(int pg) {
        this.pg = pg;
    }
}
