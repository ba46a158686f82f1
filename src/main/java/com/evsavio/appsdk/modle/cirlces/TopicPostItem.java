/*
 * Extends the topic summary with a full post's data. This adds the int flags is_top, is_essence,
 * is_new and is_lock, author details (name, head image, badge, gender, levels, VIP, verified,
 * union type, cp_value), read_count, type, status and a date String. file_list holds attachments
 * as TopicPostItemFile entries. The author's user_id comes from TopicOfficalItem, while the name
 * and head image live here.
 */
package com.evsavio.appsdk.modle.cirlces;

import java.util.List;

public class TopicPostItem extends TopicOfficalItem{

    private int is_top;
    private int is_essence;
    private int is_new;
    private int is_lock;
    private int user_gender;
    /**
     * This type belongs to the post itself; each TopicPostItemFile in file_list has its own
     * separate type.
     */
    private int type;
    private int read_count;
    private int cp_value;
    private int is_vip;
    private int perform_level;
    private int scriptwriter_level;
    private int union_type;
    private int verified;
    /**
     * status is a raw int that nothing here interprets; it is independent of the is_ flags above.
     */
    private int status;

    /**
     * The date is stored as an unparsed String.
     */
    private String date;
    private String user_name;
    private String user_head;
    private String badge_url;
    /**
     * file_list is null until setFile_list runs, so callers must null-check it before iterating.
     * The getter returns the stored list itself, not a copy.
     */
    private List<TopicPostItemFile> file_list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(int is_lock) {
        this.is_lock = is_lock;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(int is_essence) {
        this.is_essence = is_essence;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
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

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public List<TopicPostItemFile> getFile_list() {
        return file_list;
    }

    /**
     * Stores the given list object directly, so later changes made by the caller appear in this
     * item.
     */
    public void setFile_list(List<TopicPostItemFile> file_list) {
        this.file_list = file_list;
    }
}
