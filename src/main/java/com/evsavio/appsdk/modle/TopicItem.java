/*
 * Describes one circle topic: who posted it, its title and content, counters, top, essence and new
 * flags, a date string, attached files, and badge, VIP, CP value, verified and external data. It
 * declares no constructor, so the implicit one leaves every int at 0 and every reference at null
 * until setters or a deserializer fill them. Apart from toString, only getters and setters act on
 * the fields.
 */
package com.evsavio.appsdk.modle;

import java.util.List;

public class TopicItem extends DataModel {
    /**
     * Field names use snake_case, matching JSON keys one to one if the object is filled by Gson's
     * default naming.
     */
    private String badge_url;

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

    public Object getExternal() {
        return external;
    }

    public void setExternal(Object external) {
        this.external = external;
    }

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    /**
     * VIP flag kept as an int, not a boolean, so any number the source sends is preserved.
     */
    private int is_vip;
    /**
     * Typed as Object, so whatever is stored keeps its runtime type; with Gson's default handling
     * a JSON object arrives as a map, an array as a list and a number as a Double, and callers
     * must cast.
     */
    private Object external;
    private int cp_value;
    /**
     * Stored as a plain int like the other flags; no value range is checked here.
     */
    private int verified;

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * 圈子id
     */
    private int circle_id;
    /**
     * 圈主id
     */
    private int circle_user_id;
    /**
     * 用户id
     */
    private int user_id;
    /**
     * 用户名
     */
    private String user_name;
    /**
     * 图标
     */
    private String user_head;
    /**
     * 性别（1：男，2：女）
     */
    private int user_gender;
    /**
     * 话题id
     */
    private int topic_id;
    /**
     * 话题标题
     */
    private String title;
    /**
     * 话题内容
     */
    private String content;
    /**
     * 话题被关注数量
     */
    private int follow_count;
    /**
     * 话题回复数量
     */
    private int comment_count;
    /**
     * 话题阅读次数
     */
    private int read_count;
    /**
     * 话题状态
     */
    private int status;
    /**
     * 是否置顶（0：未置顶，1：置顶）
     */
    private int is_top;
    /**
     * 是否精华（0：未设置，1：精华）
     */
    private int is_essence;
    /**
     * 话题日期
     */
    private String date;
    /**
     * 话题文件列表(图片、音频或影片)
     */
    private List<FileListItem> file_list;


    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public void setCircle_user_id(int circle_user_id) {
        this.circle_user_id = circle_user_id;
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

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    /**
     * Accepts any int; no set of status values is defined or checked in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setIs_essence(int is_essence) {
        this.is_essence = is_essence;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setFile_list(List<FileListItem> file_list) {
        this.file_list = file_list;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public int getCircle_user_id() {
        return circle_user_id;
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

    public int getUser_gender() {
        return user_gender;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getIs_essence() {
        return is_essence;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * item; it is null until set.
     */
    public List<FileListItem> getFile_list() {
        return file_list;
    }



    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    /**
     * 是否新话题（1：新话题）
     */
    private int is_new;

    /**
     * Lists the circle, user, topic, counter, flag, date, file_list and is_new fields in
     * declaration order; badge_url, is_vip, external, cp_value and verified are not included, so
     * they do not appear in this text.
     */
    @Override
    public String toString() {
        // file_list is printed through the list's own toString, which uses each element's toString
        // in turn; a null list prints as null.
        return "TopicItem{" +
                "circle_id=" + circle_id +
                ", circle_user_id=" + circle_user_id +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", user_gender=" + user_gender +
                ", topic_id=" + topic_id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", follow_count=" + follow_count +
                ", comment_count=" + comment_count +
                ", read_count=" + read_count +
                ", status=" + status +
                ", is_top=" + is_top +
                ", is_essence=" + is_essence +
                ", date='" + date + '\'' +
                ", file_list=" + file_list +
                ", is_new=" + is_new +
                '}';
    }
}
