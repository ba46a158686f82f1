/*
 * Holds one on-mic user's profile fields as they come back in a mic user list; every field has a
 * getter and a setter, and any int field that is never set reads as 0.
 */
package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.DataModel;

/**
 * 麦上用户数据项
 */

public class MicUserData extends DataModel {
    /**
     * Fields are package-private and snake_case, so other classes in this package can read and
     * write them directly without the accessors.
     */
    int mc_status;
    String user_name;
    String user_head;
    int user_id;
    int verified;
    int union_type;
    int relation;
    int is_vip;
    int scriptwriter_level;
    int perform_level;
    /**
     * The only field with an explicit default, it starts false; its accessors are named isManage
     * and setManage.
     */
    boolean isManage = false;

    public boolean isManage() {
        return isManage;
    }

    public void setManage(boolean manage) {
        isManage = manage;
    }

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

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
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

    public int getMc_status() {
        return mc_status;
    }

    public void setMc_status(int mc_status) {
        this.mc_status = mc_status;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Reads user_id even though this accessor is camelCase, unlike the snake_case getters around
     * it.
     */
    public int getUserId() {
        return user_id;
    }

    /**
     * Writes user_id; there is no setUser_id.
     */
    public void setUserId(int userId) {
        this.user_id = userId;
    }
}
