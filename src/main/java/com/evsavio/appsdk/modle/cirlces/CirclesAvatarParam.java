package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * Takes the same circleId and circleUserId pair as CirclesDetailParam and CirclesFollowParam.
 */
public class CirclesAvatarParam extends TokenParam {
    private long circleId;
    private int circleUserId;

    public CirclesAvatarParam(long circleId, int circleUserId) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
    }
}
