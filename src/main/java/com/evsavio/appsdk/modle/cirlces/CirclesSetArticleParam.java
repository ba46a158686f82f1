/*
 * Carries circleId, topicId, circleUserId and topicUserId as strings plus two ints, type and
 * value, on top of TokenParam. All six are fixed by the single constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesSetArticleParam extends TokenParam {
    private String circleId;
    private String topicId;
    private String circleUserId;
    private String topicUserId;
    private int type;
    private int value;

    public CirclesSetArticleParam(String circleId, String topicId, String circleUserId, String topicUserId, int type, int value) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.circleUserId = circleUserId;
        this.topicUserId = topicUserId;
        this.type = type;
        this.value = value;
    }
}
