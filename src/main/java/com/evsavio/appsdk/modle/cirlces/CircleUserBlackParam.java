/*
 * Carries the request fields for a circle blacklist call on top of TokenParam's token; all four
 * are set once in the constructor and have no getters or setters.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CircleUserBlackParam extends TokenParam {
    private int blackUserId;
    private String objectId;
    private int objectUserId;
    private String remark;

    public CircleUserBlackParam(int blackUserId, String objectId, int objectUserId, String remark) {
        this.blackUserId = blackUserId;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.remark = remark;
    }
}
