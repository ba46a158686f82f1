/*
 * Carries a text comment: a film id string, the content, the comment being replied to, a danmaku
 * time and a tuid. Three telescoping constructors set them, with no accessors or validation.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 发布文本评论（提交数据）
 *
 */
public class PostTextCommentParam extends TokenParam {

    private String film_id;
    private String content;
    private long reply_commentid;
    private double danmaku_time;
    private int tuid;


    /**
     * The only constructor that sets tuid, which comes last after danmaku_time.
     */
    public PostTextCommentParam(String film_id, String content, long reply_commentid, double danmaku_time, int tuid) {
        this.film_id = film_id;
        this.content = content;
        this.reply_commentid = reply_commentid;
        this.danmaku_time = danmaku_time;
        this.tuid = tuid;
    }

    /**
     * Leaves tuid at 0.
     */
    public PostTextCommentParam(String film_id, String content, long reply_commentid, double danmaku_time) {
        this.film_id = film_id;
        this.content = content;
        this.reply_commentid = reply_commentid;
        this.danmaku_time = danmaku_time;
    }

    /**
     * Leaves danmaku_time at 0.0 and tuid at 0.
     */
    public PostTextCommentParam(String film_id, String content, long reply_commentid) {
        this.film_id = film_id;
        this.content = content;
        this.reply_commentid = reply_commentid;
    }


}
