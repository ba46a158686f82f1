/*
 * Carries voice comment fields, from circle and object ids to fileId and end, all fixed at
 * construction with no accessors.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesCommentVoiceParam extends TokenParam {
    private long circleId;
    private long objectId;
    private int objectUserId;
    private int reply_commentid;
    private int time;
    private String fileId;
    private int end;

    /**
     * Six of the seven arguments are numeric, so swapped arguments still compile.
     */
    public CirclesCommentVoiceParam(long circleId, long objectId, int objectUserId, int reply_commentid, int time, String fileId, int end) {
        this.circleId = circleId;
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.reply_commentid = reply_commentid;
        this.time = time;
        this.fileId = fileId;
        this.end = end;
    }
}
