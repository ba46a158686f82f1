/*
 * Describes one film card: its id, title, image, counts, uploader details, levels, channel data
 * and flags, all kept as plain mutable fields. The only constructor fills just four fields from an
 * EventItem, so every instance starts that way and the other fields are set afterwards through
 * setters. Equality and hashing look only at film_id, so collections treat two cards that share a
 * film_id as the same item.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.global.Channel;

import java.util.List;

public class HotFilmItem {
    private String title; // 电影名称
    /**
     * Starts at 1 rather than the int default of 0. The EventItem constructor does not touch it,
     * so every new instance reports 1 until setInflateType is called.
     */
    private int inflateType = 1;
    private String film_id;
    private String img_url;
    private int good_count;
    /**
     * user_id is an int here but a String in NewFilmItem, so moving ids between the two classes
     * needs a conversion.
     */
    private int user_id;
    private String user_name;
    private String user_head;
    private int union_type; // 联盟类型
    private int verified; // 认证类型
    private String video_time;
    private String tag_img;
    private int type;
    private String value;
    private int channel;
    private int film_cp_value;
    private int is_recommend;
    private int play_count;
    /**
     * setChannels stores the caller's list itself and getChannels returns that same list, so a
     * change made through either reference shows up in the item.
     */
    private List<Channel> channels;
    private int rec_type;
    private int is_cp_film;
    private int perform_level;
    private int scriptwriter_level;
    private int cp_value;
    private String bandge_url;
    private int gender;
    private int is_vip;

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public int getRec_type() {
        return rec_type;
    }

    public void setRec_type(int rec_type) {
        this.rec_type = rec_type;
    }

    public int getIs_cp_film() {
        return is_cp_film;
    }

    public void setIs_cp_film(int is_cp_film) {
        this.is_cp_film = is_cp_film;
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

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public String getBandge_url() {
        return bandge_url;
    }

    public void setBandge_url(String bandge_url) {
        this.bandge_url = bandge_url;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Copies img_url, type, user_id and value from the event and leaves every other field at its
     * initializer or default, so both film_id and title are null. Passing null throws a
     * NullPointerException at the first getter call. Because this is the only declared
     * constructor, Java provides no no-argument constructor.
     */
    public HotFilmItem(EventItem eventItem){
        this.img_url = eventItem.getImg_url();
        this.type = eventItem.getType();
        this.user_id = eventItem.getUser_id();
        this.value = eventItem.getValue();
    }

    public int getFilm_cp_value() {
        return film_cp_value;
    }

    public void setFilm_cp_value(int film_cp_value) {
        this.film_cp_value = film_cp_value;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInflateType() {
        return inflateType;
    }

    public void setInflateType(int inflateType) {
        this.inflateType = inflateType;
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

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setTag_img(String tag_img) {
        this.tag_img = tag_img;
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

    public String getVideo_time() {
        return video_time;
    }

    public String getTag_img() {
        return tag_img;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclass instances, so a subclass object with the same film_id
        // compares equal.
        if (!(o instanceof HotFilmItem)) return false;

        // Example: two items built from events with different value strings both have a null
        // film_id, so they compare equal. Two items whose film_id was set to the same string also
        // compare equal, even if their titles differ.
        HotFilmItem that = (HotFilmItem) o;

        // items built from an EventItem have no film_id
        return film_id != null ? film_id.equals(that.film_id) : that.film_id == null;

    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal items always share a hash, and a null
        // film_id hashes to 0. If equals is changed to compare more fields, this method must be
        // changed to match.
        return film_id != null ? film_id.hashCode() : 0;
    }
}
