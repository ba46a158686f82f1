/*
 * Carries a user id, a circle id and a page number, plus keywords that can be set in a constructor
 * or afterward.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesMemberListParam extends TokenParam {

    private int userId;
    private long circleId;
    private int pg;
    private String keywords;

    /**
     * keywords stays null with this form until setKeywords assigns it.
     */
    public CirclesMemberListParam(int userId, long circleId, int pg) {
        this.userId = userId;
        this.circleId = circleId;
        this.pg = pg;
    }

    public CirclesMemberListParam(int userId, long circleId, int pg, String keywords) {
        this.userId = userId;
        this.circleId = circleId;
        this.pg = pg;
        this.keywords = keywords;
    }

    /**
     * Only keywords can change after construction.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
