/*
 * Holds a compact user or group entry: user id, nickname, small avatar, expert level, relation and
 * an expiry time. isValid uses the expiry time and the two strings to decide whether the entry can
 * still be used. equals and hashCode compare nickname, headsmall, darenunion, relation and userid,
 * but not groupid or expiretime.
 */
package com.renlevia.dubbingshow.entity;

import com.renlevia.dubbingshow.util.TextUtil;

public class UserBase {
    /**
     * Starts as an empty string rather than null, so isGroup reports false until a group id is
     * set.
     */
    private String groupid = "";
    /**
     * isValid compares this with System.currentTimeMillis(), so it holds epoch milliseconds. The
     * default 0 makes a fresh entry invalid.
     */
    private long expiretime;
    private String nickname;
    private String headsmall;
    private int darenunion;
    private int relation;
    private int userid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    /**
     * headsmall and nickname on this object must be non-null, since equals is called on them
     * directly. Otherwise a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserBase)) return false;

        UserBase userBase = (UserBase) o;

        if (darenunion != userBase.darenunion) return false;
        if (relation != userBase.relation) return false;
        if (userid != userBase.userid) return false;
        if (!headsmall.equals(userBase.headsmall)) return false;
        if (!nickname.equals(userBase.nickname)) return false;

        return true;
    }

    /**
     * Chains the same five fields as equals with the multiply-by-31 pattern, so equal objects hash
     * equally. Changing groupid or expiretime leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        int result = nickname.hashCode();
        result = 31 * result + headsmall.hashCode();
        result = 31 * result + darenunion;
        result = 31 * result + relation;
        result = 31 * result + userid;
        return result;
    }

    /**
     * True only if both strings are non-empty and expiretime lies in the future. For example,
     * expiretime = now + 60000 stays valid for one minute.
     */
    public boolean isValid() {
        return !TextUtil.isEmpty(headsmall) && !TextUtil.isEmpty(nickname) && (expiretime > System.currentTimeMillis());
    }

    /**
     * Any non-empty group id marks the entry as a group.
     */
    public boolean isGroup() {
        return !TextUtil.isEmpty(getGroupid());
    }
}
