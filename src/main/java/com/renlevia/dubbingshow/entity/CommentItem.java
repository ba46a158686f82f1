/*
 * Read-only view of one comment: its id, author fields, date and text, plus the id, name and
 * content it replies to. No setters exist, so values arrive only through reflection, and any
 * absent value reads as 0 or null.
 */
package com.renlevia.dubbingshow.entity;

public class CommentItem {
    private int commentid;
    private String userhead;
    private int darenunion;
    private String username;
    private String date;
    private int userid;
    private String content;
    private int replyuuserid;
    private String replyusername;
    private String replycontent;

    public int getCommentid() {
        return commentid;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getUsername() {
        return username;
    }

    public String getDate() {
        return date;
    }

    public int getUserid() {
        return userid;
    }

    public String getContent() {
        return content;
    }

    /**
     * Reads 0, and replyusername and replycontent read null, when the comment carries no reply
     * data.
     */
    public int getReplyuuserid() {
        return replyuuserid;
    }

    public String getReplyusername() {
        return replyusername;
    }

    public String getReplycontent() {
        return replycontent;
    }
}
