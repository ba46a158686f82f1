/*
 * Holds four String request fields, circle id, circle user id, title and topic id, on top of
 * TokenParam's token. The constructor sets all four at once, and each has a plain getter and
 * setter so an instance can be adjusted after construction.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostingTopicTitleParam extends TokenParam {
    private String circleId;
    private String circleUserId;
    private String title;
    private String topicId;

    /**
     * Parameters come in the order circleId, circleUserId, title, topicId. All four are Strings,
     * so a swapped argument compiles silently.
     */
    public PostingTopicTitleParam(String circleId, String circleUserId, String title, String topicId) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
        this.title = title;
        this.topicId = topicId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleUserId() {
        return circleUserId;
    }

    public void setCircleUserId(String circleUserId) {
        this.circleUserId = circleUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
