/*
 * One row of a society ranking, with the user's name, avatar, gender, levels and badge, a cp_value
 * number, the related object's id and title, and a sort position. Each method is only a getter or
 * a setter, with no logic.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

public class SocietyRankItem extends DataModel {

    /**
     * Most fields are in snake_case, while objectTitle and objectId are in camelCase. Any
     * name-based mapping needs these exact spellings.
     */
    private int type;
    private int cp_value;
    private String user_name;
    private String objectTitle;
    /**
     * verified and is_vip are ints, not booleans, so any check on them compares numbers.
     */
    private int verified;
    /**
     * objectId is a String while user_id is an int, so the ids in this row are not all of one
     * type.
     */
    private String objectId;
    private int gender;
    private int is_vip;
    private int perform_level;
    private int union_type;
    private String user_head;
    private int user_id;
    private int scriptwriter_level;
    private String badge_url;

    /**
     * The item only carries its sort value; this class does no ordering itself.
     */
    private int sort;


    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the raw int, without turning it into a flag.
     */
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

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getObjectTitle() {
        return objectTitle;
    }

    public void setObjectTitle(String objectTitle) {
        this.objectTitle = objectTitle;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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

    /**
     * The user id is a primitive int, so unlike objectId it can never be null.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
