/*
 * Plain mutable data holder for one record: user details in the lau_ fields, audio, film and
 * notice references, a nested SourceItem and a status. It has only getter and setter pairs and no
 * logic. Unset strings are null and unset numbers are 0, so a status or id of 0 may only mean the
 * value was never supplied.
 */
package com.renlevia.dubbingshow.entity;

public class CooperInviterItem {

    /**
     * verified and gender are ints that default to 0 and are stored and returned exactly as given.
     */
    private int verified;
    private int gender;

    /**
     * Kept as an unparsed string. Nothing in this class checks or decodes its format.
     */
    private String lau_bgm_params;
    private int audio_type;

    /**
     * is_vip, perform_level and scriptwriter_level are ints with no range check, so any value
     * passes through unchanged.
     */
    private int is_vip;
    private int perform_level;
    private int scriptwriter_level;
    /**
     * rec_film_id and notice_id are strings, while lau_userid is an int and coo_id is a long. Ids
     * of these different kinds cannot be swapped without converting them.
     */
    private String rec_film_id;
    private long coo_id;
    /**
     * film_time and date are stored as raw strings, so any parsing or comparison happens in the
     * caller.
     */
    private String film_time;
    private String notice_id;
    private String rec_role;
    private String content;
    private int lau_userid;
    /**
     * coo_type is a bare int; this class gives it no named values.
     */
    private int coo_type;
    private String lau_username;
    private String lau_userhead;
    /**
     * audio_url and audio_type are set independently, and nothing here ties one to the other.
     */
    private String audio_url;
    private String date;
    private int lau_union_type;
    /**
     * Holds a reference, not a copy: setSourceItem stores the object it is passed and
     * getSourceItem returns that same object, so edits made through either side affect the same
     * SourceItem.
     */
    private SourceItem sourceItem;
    private int status;

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    /**
     * cp_value is declared after its accessors; where it sits has no effect on behavior.
     */
    private int cp_value;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getLau_bgm_params() {
        return lau_bgm_params;
    }

    public void setLau_bgm_params(String lau_bgm_params) {
        this.lau_bgm_params = lau_bgm_params;
    }

    public int getAudio_type() {
        return audio_type;
    }

    public void setAudio_type(int audio_type) {
        this.audio_type = audio_type;
    }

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

    public String getRec_film_id() {
        return rec_film_id;
    }

    public void setRec_film_id(String rec_film_id) {
        this.rec_film_id = rec_film_id;
    }

    public long getCoo_id() {
        return coo_id;
    }

    public void setCoo_id(long coo_id) {
        this.coo_id = coo_id;
    }

    public String getFilm_time() {
        return film_time;
    }

    public void setFilm_time(String film_time) {
        this.film_time = film_time;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getRec_role() {
        return rec_role;
    }

    public void setRec_role(String rec_role) {
        this.rec_role = rec_role;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLau_userid() {
        return lau_userid;
    }

    public void setLau_userid(int lau_userid) {
        this.lau_userid = lau_userid;
    }

    public int getCoo_type() {
        return coo_type;
    }

    public void setCoo_type(int coo_type) {
        this.coo_type = coo_type;
    }

    public String getLau_username() {
        return lau_username;
    }

    public void setLau_username(String lau_username) {
        this.lau_username = lau_username;
    }

    public String getLau_userhead() {
        return lau_userhead;
    }

    public void setLau_userhead(String lau_userhead) {
        this.lau_userhead = lau_userhead;
    }

    public int getLau_union_type() {
        return lau_union_type;
    }

    public void setLau_union_type(int lau_union_type) {
        this.lau_union_type = lau_union_type;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public SourceItem getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(SourceItem sourceItem) {
        this.sourceItem = sourceItem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
