/*
 * Request fields for paging a circle's topic list: a long circle id, a page number pg and a sort
 * value, all fixed at construction.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesTopicListParam extends TokenParam {
    private long circleId;
    private int pg;
    private int sort;

    public CirclesTopicListParam(long circleId, int pg, int sort) {
        this.circleId = circleId;
        this.pg = pg;
        this.sort = sort;
    }
}
