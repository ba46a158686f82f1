/*
 * Data holder used as the element type of SpaceForwardModel's list. It keeps user fields (id,
 * name, head image, badge, levels, gender), film fields (id, title, image, time text) and counters
 * as private fields, reached only through plain getters and setters that do no checks or
 * conversions.
 */
package com.renlevia.dubbingshow.act.mine;

import com.evsavio.appsdk.modle.DataModel;

public class SpaceForwardItem extends DataModel {

    /**
     * Numeric fields are primitive ints, so a field that was never set reads as 0 rather than
     * null; String fields read as null until they are set.
     */
    private int privacy_type;
    private String user_head;
    private int scriptwriter_level;
    private int user_id;
    private String img_url;
    private String title;
    /**
     * film_id is a String while forward_id and user_id are ints, so this item's ids are not all of
     * one type.
     */
    private String film_id;
    private int play_count;
    /**
     * is_vip, verified and is_cp_film are ints, not booleans, so callers compare them as numbers.
     */
    private int is_vip;
    private int good_count;
    /**
     * forward_id is an int, the same type that SpaceForwardParam's constructor takes for
     * forwardId.
     */
    private int forward_id;
    /**
     * video_time is kept as text; nothing here parses it into a number.
     */
    private String video_time;
    private int verified;
    private int cp_value;
    private int perform_level;
    private int gender;
    private int is_cp_film;
    private int union_type;
    private String badge_url;
    private String user_name;

    /**
     * The accessors below do not follow field order; each one only reads or writes its own field
     * and keeps the field's snake_case name in the method name.
     */
    public int getPrivacy_type() {
        return privacy_type;
    }

    public void setPrivacy_type(int privacy_type) {
        this.privacy_type = privacy_type;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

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

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getIs_cp_film() {
        return is_cp_film;
    }

    public void setIs_cp_film(int is_cp_film) {
        this.is_cp_film = is_cp_film;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public String getFilm_id() {
        return film_id;
    }

    public void setFilm_id(String film_id) {
        this.film_id = film_id;
    }

    public int getForward_id() {
        return forward_id;
    }

    public void setForward_id(int forward_id) {
        this.forward_id = forward_id;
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

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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
}
