/*
 * Request fields for a circle search, a page number pg and a keyword string, both fixed in the
 * constructor on top of TokenParam.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesSearchNewParam extends TokenParam {
    private int pg;
    private String keywords;

    public CirclesSearchNewParam(int pg, String keywords) {
        this.pg = pg;
        this.keywords = keywords;
    }
}
