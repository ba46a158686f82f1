/*
 * Carries the request fields for deleting a circle topic, on top of TokenParam. Every constructor
 * takes the circle, topic and topic-owner ids, then each adds a different subset: isLock with
 * remark, circleUserId alone, or circleUserId with remark. Any field a constructor omits stays
 * null, or 0 for isLock.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesDeleteTopicParam extends TokenParam {
    private String circleId;
    private String topicId;
    private String topicUserId;
    /**
     * Only the five-argument constructor with an int sets isLock, and the field has no accessor,
     * so every other constructor leaves it at 0.
     */
    private int isLock;
    private String remark;
    /**
     * Unlike the other fields, circleUserId can also be set later through setCircleUserId.
     */
    private String circleUserId;

    public CirclesDeleteTopicParam(String circleId, String topicId, String topicUserId, int isLock, String remark) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
        this.isLock = isLock;
        this.remark = remark;
    }

    /**
     * This is the minimal form: isLock stays 0, and remark and circleUserId stay null.
     */
    public CirclesDeleteTopicParam(String circleId, String topicId, String topicUserId) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
    }

    public CirclesDeleteTopicParam(String circleId, String topicId, String topicUserId, String circleUserId) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
        this.circleUserId = circleUserId;
    }

    /**
     * The last two arguments are both Strings with circleUserId before remark, so passing them in
     * swapped order still compiles.
     */
    public CirclesDeleteTopicParam(String circleId, String topicId, String topicUserId, String circleUserId,
                                   String remark) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
        this.circleUserId = circleUserId;
        this.remark = remark;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicUserId() {
        return topicUserId;
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public String getCircleUserId() {
        return circleUserId;
    }

    public void setCircleUserId(String circleUserId) {
        this.circleUserId = circleUserId;
    }
}
