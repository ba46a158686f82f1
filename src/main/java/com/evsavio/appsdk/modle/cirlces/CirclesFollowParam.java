/*
 * Holds the same circleId and circleUserId pair as the detail parameter, set only by the
 * constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesFollowParam extends TokenParam {
    private long circleId;
    private int circleUserId;

    public CirclesFollowParam(long circleId, int circleUserId) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
    }
}
