/*
 * Like CirclesPostGoodParam, carries circleId, topicId and topicUserId strings, plus an int type;
 * all four are set once in the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class TopicPostGoodParam extends TokenParam {
    private String circleId;
    private String topicId;
    private String topicUserId;
    private int type;

    public TopicPostGoodParam(String circleId, String topicId, String topicUserId, int type) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
        this.type = type;
    }
}
