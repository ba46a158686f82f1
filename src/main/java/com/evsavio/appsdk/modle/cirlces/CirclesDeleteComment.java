/*
 * Holds comment, topic and circle ids as strings, fixed in the constructor;
 * CirclesDeleteCommentParam copies all three out through the getters.
 */
package com.evsavio.appsdk.modle.cirlces;

public class CirclesDeleteComment {
    private String commentId;
    private String topicId;
    private String circleId;

    public CirclesDeleteComment(String commentId, String topicId, String circleId) {
        this.commentId = commentId;
        this.topicId = topicId;
        this.circleId = circleId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getCircleId() {
        return circleId;
    }
}
