/*
 * Data holder for one exposure record: ids for the item and its film, title and media urls,
 * engagement counters, a source id and source user, flags, dates, share and srt urls, and the
 * author's profile and levels. Every field has a plain getter and setter with no validation, and
 * toString prints all of them except is_vip.
 */
package com.evsavio.appsdk.modle;

/**
 * 曝光微剧
 */
public class ExposureItem extends DataModel {

    /**
     * kid and film_id are separate int ids; neither is checked against the other here.
     */
    private int kid;
    private int film_id;
    private String title;
    private String image_url;
    private String video_url;
    /**
     * The four counters comment_count, good_count, play_count and forward_count are ints with no
     * lower bound, so a setter can store a negative value; they read 0 until set.
     */
    private int comment_count;
    private int good_count;
    private int play_count;
    private int forward_count;
    /**
     * source_id is a long here, unlike the String source_id in CooperateItem, so values passed
     * between the two models need converting.
     */
    private long source_id;
    private int source_user_id;
    /**
     * create_time and date are both stored as text, and nothing here checks that they parse or
     * agree.
     */
    private String create_time;
    /**
     * is_good, relation and is_get_gold are plain ints; no set of allowed values is enforced in
     * this class.
     */
    private int is_good;
    private int relation;
    private String date;
    /**
     * share_url and srt_url are stored as given, with no URL validation.
     */
    private String share_url;
    private int is_get_gold;
    private String srt_url;
    /**
     * The author fields mirror those in CommentItem and CooperateItem, with user_id an int and
     * user_name and user_head null until set.
     */
    private int user_id;
    private String user_name;
    private String user_head;
    private int union_type;
    private int verified;
    private int perform_level;//表演家等级
    private int scriptwriter_level;//编剧等级
    /**
     * is_vip is declared last and, unlike every other field, is not included in toString.
     */
    private int is_vip;//vip标识

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getKid() {
        return kid;
    }

    public void setKid(int kid) {
        this.kid = kid;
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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public void setGood_count(int good_count) {
        this.good_count = good_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public void setForward_count(int forward_count) {
        this.forward_count = forward_count;
    }

    /**
     * getSource_id returns the full long, so a caller storing it in an int would lose the high
     * bits.
     */
    public long getSource_id() {
        return source_id;
    }

    public void setSource_id(long source_id) {
        this.source_id = source_id;
    }

    public int getSource_user_id() {
        return source_user_id;
    }

    public void setSource_user_id(int source_user_id) {
        this.source_user_id = source_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIs_get_gold() {
        return is_get_gold;
    }

    public void setIs_get_gold(int is_get_gold) {
        this.is_get_gold = is_get_gold;
    }

    public String getSrt_url() {
        return srt_url;
    }

    public void setSrt_url(String srt_url) {
        this.srt_url = srt_url;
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

    /**
     * Strings are printed in single quotes and numbers bare, in declaration order from kid to
     * scriptwriter_level; an unset string shows as 'null'.
     */
    @Override
    public String toString() {
        return "ExposureItem{" +
                "kid=" + kid +
                ", film_id=" + film_id +
                ", title='" + title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", video_url='" + video_url + '\'' +
                ", comment_count=" + comment_count +
                ", good_count=" + good_count +
                ", play_count=" + play_count +
                ", forward_count=" + forward_count +
                ", source_id=" + source_id +
                ", source_user_id=" + source_user_id +
                ", create_time='" + create_time + '\'' +
                ", is_good=" + is_good +
                ", relation=" + relation +
                ", date='" + date + '\'' +
                ", share_url='" + share_url + '\'' +
                ", is_get_gold=" + is_get_gold +
                ", srt_url='" + srt_url + '\'' +
                ", user_id=" + user_id +
                ", user_name='" + user_name + '\'' +
                ", user_head='" + user_head + '\'' +
                ", union_type=" + union_type +
                ", verified=" + verified +
                ", perform_level=" + perform_level +
                ", scriptwriter_level=" + scriptwriter_level +
                '}';
    }
}
