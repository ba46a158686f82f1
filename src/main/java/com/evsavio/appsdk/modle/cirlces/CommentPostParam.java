/*
 * Request fields for a topic-comment call, with circle and topic ids as Strings, the topic owner's
 * id as an int, and cid. All are set only by the constructor, on top of TokenParam.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CommentPostParam extends TokenParam {
    private String circleId;
    private String topicId;
    private int topicUserId;
    private String cid;

    public CommentPostParam(String circleId, String topicId, int topicUserId, String cid) {
        this.circleId = circleId;
        this.topicId = topicId;
        this.topicUserId = topicUserId;
        this.cid = cid;
    }
}
