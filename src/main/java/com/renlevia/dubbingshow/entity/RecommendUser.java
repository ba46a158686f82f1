/*
 * Mutable bean for a user entry: darenunion, nickname, reason, headsmall, relation, user_type and
 * userid, each with a getter and setter that store values unchecked.
 */
package com.renlevia.dubbingshow.entity;

public class RecommendUser {
    private int darenunion;
    private String nickname;
    private String reason;
    private String headsmall;
    /**
     * relation and user_type are raw ints; their setters accept any value, so the meaning of each
     * code lives with the callers.
     */
    private int relation;
    private int user_type;
    private int userid;
    private String groupid;

    public int getDarenunion() {
        return darenunion;
    }

    public void setDarenunion(int darenunion) {
        this.darenunion = darenunion;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }
}
