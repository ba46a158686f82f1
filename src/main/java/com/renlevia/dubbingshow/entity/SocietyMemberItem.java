/*
 * Member entry whose headUrl, nickName, type, userid and role come from the constructor, with a
 * check flag toggled through setCheck; is_vip is never set by the constructor, so it stays 0
 * unless reflection fills it.
 */
package com.renlevia.dubbingshow.entity;

public class SocietyMemberItem {
    private String nickName;
    private int userid;
    private String headUrl;
    private int role;
    private boolean check;
    private int is_vip;
    private int type;

    /**
     * Argument order is headUrl, nickName, type, userid, role; the three ints can be swapped with
     * no compile error.
     */
    public SocietyMemberItem(String headUrl, String nickName, int type, int userid, int role) {
        this.headUrl = headUrl;
        this.nickName = nickName;
        this.type = type;
        this.userid = userid;
        this.role = role;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserid() {
        return userid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getRole() {
        return role;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getType() {
        return type;
    }
}
