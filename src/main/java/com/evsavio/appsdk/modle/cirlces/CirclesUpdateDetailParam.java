/*
 * Carries a long circleId, an int circleUserId and a summary string on TokenParam; circleId here
 * is a long, not a String.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesUpdateDetailParam extends TokenParam {
    private long circleId;
    private int circleUserId;
    private String summary;

    public CirclesUpdateDetailParam(long circleId, int circleUserId, String summary) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
        this.summary = summary;
    }
}
