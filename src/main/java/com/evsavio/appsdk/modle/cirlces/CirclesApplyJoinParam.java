/*
 * Carries a long circleId, an int circleUserId and a remark string, all fixed at construction with
 * no accessors.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesApplyJoinParam extends TokenParam {

    private long circleId;
    private int circleUserId;
    private String remark;

    public CirclesApplyJoinParam(long circleId, int circleUserId, String remark) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
        this.remark = remark;
    }
}
