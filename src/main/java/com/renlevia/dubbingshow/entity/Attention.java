/*
 * Holds one entry of a mixed feed as a plain data object. The constructor fixes object_type, and
 * every other field keeps its Java default until something fills it: 0 for ints, null for strings
 * and file_list, false for booleans. Most fields can only be read through getters. A small group
 * has setters so an existing instance can be changed in place: is_lock, is_oppose, is_good,
 * oppose_count, count, good_count, relation and follow. Nested file entries are held as
 * TopicPostItemFile objects in file_list.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.cirlces.TopicPostItemFile;

import java.util.List;

public class Attention {
    private int circle_id;
    private String object_id;
    private int user_type;
    private int userid;
    private String username;
    private String userhead;
    private int darenunion;
    private String circle_title;
    private String content;
    private int is_lock;
    private int circle_user_id;
    private String reUsername;
    private int reUserid;
    private int is_vip;
    private String date;
    private String badge_url;
    private int cp_value;
    private int user_gender;
    private int perform_level;
    private int play_count;
    private String imageurl;
    private String videoTime;
    private String title;
    private int count;
    private int comment_count;
    private int forwardCount;
    private int scriptwriter_level;
    private String from;
    private int type;
    private int catalog;
    /**
     * Stays null until assigned, because the constructor does not create a list, so any caller of
     * getFile_list has to handle null.
     */
    private List<TopicPostItemFile> file_list;
    private int object_type;
    private String ready1;
    private String ready2;
    private String videourl;
    private boolean role;
    private String forwardId;
    private int is_oppose;
    private int is_good;
    private int oppose_count;
    private int relation;
    private boolean follow;
    /**
     * Unlike count and oppose_count, this field is a boolean, so getGood_count yields true or
     * false rather than a number.
     */
    private boolean good_count;

    /**
     * This is the only constructor, so every instance needs an object_type up front. No setter
     * exists for that field, so outside code can change it only by reflection.
     */
    public Attention(int object_type) {
        this.object_type = object_type;
    }

    public int getCircle_id() {
        return circle_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getCircle_title() {
        return circle_title;
    }

    public String getContent() {
        return content;
    }

    public int getIs_lock() {
        return is_lock;
    }

    /**
     * Changes only is_lock. No other field in the class is updated with it.
     */
    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getCircle_user_id() {
        return circle_user_id;
    }

    public String getReUsername() {
        return reUsername;
    }

    public int getReUserid() {
        return reUserid;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getDate() {
        return date;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public int getPlay_count() {
        return play_count;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public int getCatalog() {
        return catalog;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<TopicPostItemFile> getFile_list() {
        return file_list;
    }

    public int getObject_type() {
        return object_type;
    }

    public String getReady1() {
        return ready1;
    }

    public String getReady2() {
        return ready2;
    }

    public String getVideourl() {
        return videourl;
    }

    public boolean getRole() {
        return role;
    }

    public String getForwardId() {
        return forwardId;
    }

    public int getIs_oppose() {
        return is_oppose;
    }

    /**
     * Leaves oppose_count untouched, so flipping is_oppose does not adjust the tally;
     * setOppose_count has to be called separately.
     */
    public void setIs_oppose(int is_oppose) {
        this.is_oppose = is_oppose;
    }

    public int getIs_good() {
        return is_good;
    }

    /**
     * Leaves count and good_count as they were, so a caller that toggles is_good must update any
     * count itself.
     */
    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getOppose_count() {
        return oppose_count;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Independent of setFollow: changing relation does not change follow, and the reverse also
     * holds.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean getGood_count() {
        return good_count;
    }

    public void setGood_count(boolean good_count) {
        this.good_count = good_count;
    }

    /**
     * Stores the value with no range check, so decrementing 0 by one leaves -1.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Stores the value as given with no check, so it can go below zero in the same way as count.
     */
    public void setOppose_count(int oppose_count) {
        this.oppose_count = oppose_count;
    }
}
