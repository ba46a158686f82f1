/*
 * One group member's small head image, nickname, user id, is_vip and verified values, each with a
 * getter and a setter, and unset values read as null or 0.
 */
package com.renlevia.dubbingshow.entity;

public class GroupMemberInfo {
    private String head_small;
    private int is_vip;
    private int verified;
    private String nick_name;
    /**
     * An int here, while ChatMsg holds its user_id as a String, so matching the two needs a
     * conversion.
     */
    private int user_id;

    public String getHead_small() {
        return head_small;
    }

    public void setHead_small(String head_small) {
        this.head_small = head_small;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
