/*
 * Mutable record for one entry of the list carried by LiveBlackUserModel. It holds the live id, an
 * is_gag int, the user's id, name and head image string, and union type, verified and two level
 * integers. Every field has a matching getter and setter that reads or writes it directly, with no
 * checks or conversion.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class LiveBlackUserData extends DataModel {

    /**
     * Fields are package-private, so same-package code can bypass the accessors. Until they are
     * set, the int fields read 0 and the string fields read null.
     */
    int live_id;
    int is_gag;
    int user_id;
    String user_name;
    String user_head;
    int union_type;
    int verified;
    int perform_level;
    int scriptwriter_level;

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    public int getIs_gag() {
        return is_gag;
    }

    public void setIs_gag(int is_gag) {
        this.is_gag = is_gag;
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
}
