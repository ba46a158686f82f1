/*
 * Mutable data record with twenty-two fields, used as the element type of the list that
 * SpaceLiveModel carries; SpaceLiveParam, which holds a spaceUserId, is typed to that model. Each
 * field has a plain getter and setter that only reads or assigns, with no checks and no derived
 * values. An instance is therefore filled field by field and read back unchanged. The snake_case
 * field names are kept as they stand, so any code that fills or reads fields by name depends on
 * them exactly.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class SpaceLiveItem extends DataModel{

    /**
     * Flag, level and count fields are plain ints, so a value that was never set reads as 0. A
     * caller cannot tell an absent value from a real zero.
     */
    private int is_vip;
    private int scriptwriter_level;
    private int open_activity;
    private int count;
    /**
     * String fields such as this one stay null until set, so anything reading them must handle
     * null.
     */
    private String activity_url;
    private int status;
    private int perform_level;
    private int union_type;
    private int live_id;
    private int cp_value;
    private String user_name;
    private String title;
    private int gift_value;
    private int verified;
    private String share_url;
    private int uv_count;
    private String activity_title;
    private int gender;
    private String img_url;
    private String user_head;
    private int user_id;

    /**
     * Held as a String rather than a number. Any sum or comparison needs parsing first, and a null
     * or non-numeric value has to be handled by the caller.
     */
    private String total_fee;//粮草收入

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public int getOpen_activity() {
        return open_activity;
    }

    public void setOpen_activity(int open_activity) {
        this.open_activity = open_activity;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    /**
     * live_id is an int here, while SendMsgParam holds its live id as a String and
     * SendMsgWithFileParam as an int. Converting between these types is left to callers.
     */
    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGift_value() {
        return gift_value;
    }

    public void setGift_value(int gift_value) {
        this.gift_value = gift_value;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getUv_count() {
        return uv_count;
    }

    public void setUv_count(int uv_count) {
        this.uv_count = uv_count;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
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
