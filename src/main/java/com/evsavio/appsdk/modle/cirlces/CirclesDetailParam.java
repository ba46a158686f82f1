/*
 * Carries a long circleId and an int circleUserId, set once by the constructor and never exposed.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesDetailParam extends TokenParam {
    private long circleId;
    private int circleUserId;

    public CirclesDetailParam(long circleId, int circleUserId) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
    }
}
