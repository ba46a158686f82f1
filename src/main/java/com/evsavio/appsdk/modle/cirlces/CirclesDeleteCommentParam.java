/*
 * Copies the three ids out of a CirclesDeleteComment into its own fields on top of TokenParam;
 * passing null makes the constructor throw NullPointerException.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesDeleteCommentParam extends TokenParam {
    private String circleId;
    private String topicId;
    private String commentId;

    public CirclesDeleteCommentParam(CirclesDeleteComment comment) {
        this.circleId = comment.getCircleId();
        this.topicId = comment.getTopicId();
        this.commentId = comment.getCommentId();
    }
}
