/*
 * Carries userId, circleId and memberUserId, each set once by the constructor with no accessors.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesTransferParam extends TokenParam {
    private int userId;
    private long circleId;
    private int memberUserId;

    public CirclesTransferParam(int userId, long circleId, int memberUserId) {
        this.userId = userId;
        this.circleId = circleId;
        this.memberUserId = memberUserId;
    }
}
