/*
 * Mutable record for one entry of the list carried by LiveGiftBankModel. It holds the user's id,
 * head image and name strings, union type, a gift_value integer, verified and two level integers.
 * Each field is private and reached only through its plain getter and setter, which neither
 * validate nor convert values.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class LiveGiftBank extends DataModel{

    /**
     * Until they are set, the int fields read 0 and the string fields read null.
     */
    private int user_id;
    private String user_head;
    private int union_type;
    private String user_name;
    /**
     * This is a plain int, so its setter stores any value, negative ones included.
     */
    private int gift_value;
    private int verified;
    private int perform_level;
    private int scriptwriter_level;

    public int getScriptwriter_level() {
        return scriptwriter_level;
    }

    public void setScriptwriter_level(int scriptwriter_level) {
        this.scriptwriter_level = scriptwriter_level;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    public int getPerform_level() {
        return perform_level;
    }

    public void setPerform_level(int perform_level) {
        this.perform_level = perform_level;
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

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }
}
