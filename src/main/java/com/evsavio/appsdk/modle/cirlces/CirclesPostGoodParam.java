/*
 * Carries circleId, topicId and topicUserId as strings on top of TokenParam; all three are set
 * once in the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesPostGoodParam extends TokenParam {
    private String circleId;
    private String topicId;
    private String topicUserId;

    public CirclesPostGoodParam(String circleId, String topicId, String topicUserId) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
    }
}
