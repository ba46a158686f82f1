/*
 * Holds one comment on a circle topic, extending DataModel. The fields form two groups: the
 * commenter's name, head image, badge, id, gender, verified and VIP flags, level, cp_value and
 * is_black, and a matching set prefixed reply_ for the comment being replied to. The getters and
 * setters only read and write fields with no checks, so any field never set reads as 0 or null.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.DataModel;

public class CommentPostItem extends DataModel {
    /**
     * The date is kept as a raw String; nothing here parses or validates it.
     */
    private String date;
    private String content;
    private String user_name;
    private String user_head;
    private String badge_url;
    /**
     * The reply_ fields describe the replied-to comment and its author. They stay null or 0 on an
     * item whose setters for them were never called.
     */
    private String reply_content;
    private String reply_user_name;
    private String reply_badge_url;
    private int user_id;
    private int user_gender;
    private int verified;
    private int is_vip;
    private int user_level;

    /**
     * comment_id is a String while reply_comment_id is an int, so matching a reply to its parent
     * comment needs a type conversion on one side.
     */
    private String comment_id;

    private int reply_verified;
    private int reply_is_vip;
    private int reply_gender;
    private int reply_comment_id;
    private int reply_user_id;
    private int cp_value;
    private int reply_cp_value;
    /**
     * is_black is a raw int flag, not a boolean, so callers decide which values count as set.
     */
    private int is_black;

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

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

    public int getReply_verified() {
        return reply_verified;
    }

    public void setReply_verified(int reply_verified) {
        this.reply_verified = reply_verified;
    }

    public int getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(int reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
    }

    public int getReply_is_vip() {
        return reply_is_vip;
    }

    public void setReply_is_vip(int reply_is_vip) {
        this.reply_is_vip = reply_is_vip;
    }

    public int getReply_gender() {
        return reply_gender;
    }

    public void setReply_gender(int reply_gender) {
        this.reply_gender = reply_gender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getReply_cp_value() {
        return reply_cp_value;
    }

    public void setReply_cp_value(int reply_cp_value) {
        this.reply_cp_value = reply_cp_value;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getIs_black() {
        return is_black;
    }

    public void setIs_black(int is_black) {
        this.is_black = is_black;
    }

    public String getReply_badge_url() {
        return reply_badge_url;
    }

    public void setReply_badge_url(String reply_badge_url) {
        this.reply_badge_url = reply_badge_url;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }
}
