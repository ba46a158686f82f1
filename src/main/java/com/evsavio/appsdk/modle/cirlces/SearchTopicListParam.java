/*
 * Carries a long circleId, a page number and keywords, set by the constructor with no accessors.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SearchTopicListParam extends TokenParam{
    private long circleId;
    private int pg;
    private String keywords;

    public SearchTopicListParam(long circleId, int pg, String keywords) {
        this.circleId = circleId;
        this.pg = pg;
        this.keywords = keywords;
    }

    /**
     * Quotes keywords but not the numeric fields, so a null keywords value prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "SearchTopicListParam{" +
                "circleId=" + circleId +
                ", pg=" + pg +
                ", keywords='" + keywords + '\'' +
                '}';
    }
}
