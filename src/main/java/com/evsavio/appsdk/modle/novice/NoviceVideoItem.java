/*
 * Mutable data record with eighteen fields, used as the element type of NoviceNewListModel's list.
 * Each field is read and written through a plain getter and setter with no checks. toString
 * renders most of the fields as one line of text.
 */
package com.evsavio.appsdk.modle.novice;

import com.evsavio.appsdk.modle.DataModel;

public class NoviceVideoItem extends DataModel {

    /**
     * Ints default to 0 when never set, so a missing value cannot be told from a real zero.
     */
    private int is_vip;
    private int perform_level;
    private int scriptwriter_level;
    private String film_url;
    private int play_count;
    private int is_good;
    private int relation;
    /**
     * date and video_time are kept as Strings, so callers must parse them before doing any
     * arithmetic or comparison.
     */
    private String date;
    private int film_id;
    private String title;
    private String img_url;
    private int good_count;
    private String video_time;
    private int user_id;
    private String user_name;
    private String user_head;
    private int union_type;
    private int verified;

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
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

    public String getFilm_url() {
        return film_url;
    }

    public void setFilm_url(String film_url) {
        this.film_url = film_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getFilm_id() {
        return film_id;
    }

    public void setFilm_id(int film_id) {
        this.film_id = film_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Builds a one-line dump of fifteen fields, with Strings in single quotes and ints bare.
     * is_vip, perform_level and scriptwriter_level are left out, so these three never appear in
     * the output. For example, with only film_id 42 and title "a" set, the text begins
     * NoviceVideoItem{film_url='null', play_count=0 and later holds film_id=42 and title='a'. A
     * null String prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "NoviceVideoItem{" +
                "film_url='" + film_url + '\'' +
                ", play_count=" + play_count +
                ", is_good=" + is_good +
                ", relation=" + relation +
                ", date='" + date + '\'' +
                ", film_id=" + film_id +
                ", title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                ", good_count=" + good_count +
                ", video_time='" + video_time + '\'' +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", union_type=" + union_type +
                ", verified=" + verified +
                '}';
    }
}
