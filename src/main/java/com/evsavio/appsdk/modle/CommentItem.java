/*
 * Data holder for one comment and its author: the comment text, time and any reply it quotes, then
 * the author's id, name, head, badge, identity, verification, levels, vip flag and cp_value, plus
 * an isPlaying flag. Unlike the other models in this package it does not extend DataModel, so it
 * is not a Model and cannot be passed where that type is required.
 */
package com.evsavio.appsdk.modle;

public class CommentItem {

    /**
     * comment_id is a long while user_id is an int, so comment ids may exceed the int range that
     * user ids are held in.
     */
    private long comment_id;
    private String content;
    /**
     * time is kept as text, so no parsing or time-zone handling happens in this class.
     */
    private String time;
    /**
     * reply_content and reply_user_name stay null for a comment whose reply setters were never
     * called.
     */
    private String reply_content;
    private String reply_user_name;
    private int union_role;
    private int user_id;
    private String user_name;
    private String user_head;


    private String badge_url;
    private int union_type;
    private int verified;
    private int perform_level;
    private int scriptwriter_level;
    private int is_vip;
    private int cp_value;
    /**
     * isPlaying is not a snake_case field like the rest; its accessors follow the boolean bean
     * style isPlaying and setPlaying, and it starts false.
     */
    private boolean isPlaying;

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public void setUnion_role(int union_role) {
        this.union_role = union_role;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public int getUnion_role() {
        return union_role;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getUnion_type() {
        return union_type;
    }

    public int getVerified() {
        return verified;
    }

    /**
     * The output stops at verified: badge_url, perform_level, scriptwriter_level, is_vip, cp_value
     * and isPlaying are not printed, so they must be read through their getters when checking an
     * instance.
     */
    @Override
    public String toString() {
        return "CommentItem{" +
                "comment_id=" + comment_id +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", reply_content='" + reply_content + '\'' +
                ", reply_user_name='" + reply_user_name + '\'' +
                ", union_role=" + union_role +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", union_type=" + union_type +
                ", verified=" + verified +
                '}';
    }
}
