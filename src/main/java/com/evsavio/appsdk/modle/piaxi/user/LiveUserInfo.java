/*
 * Holds one user's profile values: ids, names, avatar and badge strings, and level and flag ints.
 * Unlike most neighbouring models, it neither extends DataModel nor implements Serializable. Only
 * mc_status, is_gag and relation have setters, so those three can be changed in place after the
 * object is built, while the rest keep the values they were first given.
 */
package com.evsavio.appsdk.modle.piaxi.user;

public class LiveUserInfo {
    private int user_id;
    private String user_head;
    private int is_vip;
    private int verified;
    private String user_name;
    private String badge_url;
    private int cp_value;
    private String summary;
    private int gender;
    private int perform_level;
    private int mc_status;
    private int is_gag;
    private int relation;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public int getCp_value() {
        return cp_value;
    }

    public String getSummary() {
        return summary;
    }

    public int getGender() {
        return gender;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public int getMc_status() {
        return mc_status;
    }

    /**
     * Stores any int, with no check limiting the value to a set of codes.
     */
    public void setMc_status(int mc_status) {
        this.mc_status = mc_status;
    }

    public int getIs_gag() {
        return is_gag;
    }

    public void setIs_gag(int is_gag) {
        this.is_gag = is_gag;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
