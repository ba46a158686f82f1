/*
 * Carries a post's circle, user, title, content, parent and topic fields as strings, plus optional
 * commonDisplay and uids that only the longer constructor sets.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostingWithNoFileParam extends TokenParam {

    /**
     * The ids are held as strings, unlike the long circleId used by the other circle parameters in
     * this package.
     */
    private String circleId;
    private String circleUserId;
    private String title;
    private String content;
    private String parentId;
    private String topicId;
    private int commonDisplay;
    private String uids;

    /**
     * With this form commonDisplay stays 0 and uids stays null.
     */
    public PostingWithNoFileParam(String circleId, String circleUserId, String title, String content, String parentId, String topicId) {
        this.circleId = circleId;
        this.circleUserId = circleUserId;
        this.title = title;
        this.content = content;
        this.parentId = parentId;
        this.topicId = topicId;
    }

    /**
     * Chains to the six-argument form first, then adds the two options; neither option has a
     * setter.
     */
    public PostingWithNoFileParam(String circleId, String circleUserId, String title, String content, String parentId, String topicId, int commonDisplay, String uids) {
        this(circleId, circleUserId, title, content, parentId, topicId);
        this.commonDisplay = commonDisplay;
        this.uids = uids;
    }

    /**
     * Getters and setters cover only the six fields the constructors require and do no validation,
     * so null or empty strings pass through.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
