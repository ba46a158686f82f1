/*
 * Carries a voice comment: film id, the comment being replied to, an int time, a file id, an end
 * int and an optional tuid. The fields have no accessors, and the two constructors differ only in
 * setting tuid.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 发布语音评论（提交数据）
 *
 */
public class PostCommentVoiceParam extends TokenParam {

    private long filmId;
    private long reply_commentid;
    private int time;
    private String fileId;
    private int end;
    private int tuid;

    public PostCommentVoiceParam(long filmId, long reply_commentid, int time, String fileId, int end) {
        this.filmId = filmId;
        this.reply_commentid = reply_commentid;
        this.time = time;
        this.fileId = fileId;
        this.end = end;
    }



    /**
     * This is the only way to set tuid; the other constructor leaves it at 0.
     */
    public PostCommentVoiceParam(long filmId, long reply_commentid, int time, String fileId, int end, int tuid) {
        this.filmId = filmId;
        this.reply_commentid = reply_commentid;
        this.time = time;
        this.fileId = fileId;
        this.end = end;
        this.tuid = tuid;
    }



}
