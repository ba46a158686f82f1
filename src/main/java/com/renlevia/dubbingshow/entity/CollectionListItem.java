/*
 * Represents one film in a collection list: ids, video, image and share URLs, title, counts and
 * the user's profile fields. Only good_count, is_good, relation and follow have setters, so those
 * are the only values callers can change in place; all others stay as they were filled. Ids here
 * are strings, while several other entities in this package use int ids.
 */
package com.renlevia.dubbingshow.entity;

public class CollectionListItem {
    /**
     * film_id and user_id are Strings, so equality checks need equals rather than ==, and a
     * missing value reads as null rather than 0.
     */
    private String film_id;
    private String user_id;
    private String video_url;
    private int good_count;
    private int is_good;
    private int relation;
    private String title;
    private String img_url;
    private String share_url;
    private int comment_count;
    private int forward_count;
    private String user_head;
    private int verified;
    private String user_name;
    private String date;
    private int play_count;
    private boolean follow;
    private int perform_level;
    private String source_id;
    private int union_type;

    public String getFilm_id() {
        return film_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getGood_count() {
        return good_count;
    }

    /**
     * Stores the new count without touching is_good, so the two stay in step only if the caller
     * sets both.
     */
    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getIs_good() {
        return is_good;
    }

    /**
     * Changes is_good alone. Neither good_count nor any other field is recalculated from it.
     */
    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getRelation() {
        return relation;
    }

    /**
     * Independent of setFollow: changing relation does not change follow.
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDate() {
        return date;
    }

    public int getPlay_count() {
        return play_count;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Stores follow without touching relation. Code that reads both must keep them consistent
     * itself.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public String getSource_id() {
        return source_id;
    }

    public int getUnion_type() {
        return union_type;
    }
}
