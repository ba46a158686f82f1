/*
 * Carries userId, circleId and an int isPrivate, all set once by the constructor with no
 * accessors.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesPrivateParam extends TokenParam {

    private int userId;
    private long circleId;
    private int isPrivate;

    public CirclesPrivateParam(int userId, long circleId, int isPrivate) {
        this.userId = userId;
        this.circleId = circleId;
        this.isPrivate = isPrivate;
    }
}
