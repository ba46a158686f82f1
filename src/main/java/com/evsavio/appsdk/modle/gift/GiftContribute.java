/*
 * Holds one contributor's user details, gift and gold amounts, and flags as a Serializable bean.
 * Every field has a plain getter and setter, and unset fields keep Java defaults (0, 0.0f or
 * null).
 */
package com.evsavio.appsdk.modle.gift;

import java.io.Serializable;

public class GiftContribute implements Serializable {


    /**
     * Serialized forms are matched against this fixed value, so changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2682279139950780143L;
    private int user_id;
    private String user_name;
    private String img_url;
    private String user_head;
    /**
     * gift_value and gold2 are floats while gold1 is an int, so the two gold amounts do not share
     * a type.
     */
    private float gift_value;
    private float gold2;
    private int gold1;
    private int is_vip;
    private int cp_value;
    private int verified; //真实/水军
    private int union_type;
    private String badge_url;

    public String getBadge_url() {
        return badge_url;
    }

    public void setBadge_url(String badge_url) {
        this.badge_url = badge_url;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getCp_value() {
        return cp_value;
    }

    public void setCp_value(int cp_value) {
        this.cp_value = cp_value;
    }

    public int getUnion_type() {
        return union_type;
    }

    public void setUnion_type(int union_type) {
        this.union_type = union_type;
    }

    /**
     * A static accessor that returns the constant above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public float getGift_value() {
        return gift_value;
    }

    public void setGift_value(float gift_value) {
        this.gift_value = gift_value;
    }

    public float getGold2() {
        return gold2;
    }

    public void setGold2(float gold2) {
        this.gold2 = gold2;
    }

    public int getGold1() {
        return gold1;
    }

    public void setGold1(int gold1) {
        this.gold1 = gold1;
    }
}
