/*
 * Holds one film listing (video URL, image, title, uploader details, counts and flags) as mutable
 * fields behind plain accessors, and can be written with Java serialization. No constructor is
 * declared, so the class gets the implicit no-argument one, and every field starts at null or 0.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and data serialized before the change then
 * fails to deserialize.
 */
public class NewFilmItem implements Serializable{
    private String title;
    private String img_url;
    private String video_url;
    private String film_id;
    private int good_count;
    /**
     * user_id is a String here, while HotFilmItem and DynamicItem keep user ids as ints.
     */
    private String user_id;
    private String user_name;
    private String user_head;
    private int union_type; // 联盟类型
    private int verified; // 认证类型
    private String video_time;
    private int is_vip;
    /**
     * Every field is a String or an int, and both are serializable, so any new field of another
     * type must also be serializable or be marked transient.
     */
    private int play_count;

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setFilm_id(String film_id) {
        this.film_id = film_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public void setUser_id(String user_id) {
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

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getFilm_id() {
        return film_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getGood_count() {
        return good_count;
    }

    public String getUser_id() {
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

    public String getVideo_time() {
        return video_time;
    }
}
