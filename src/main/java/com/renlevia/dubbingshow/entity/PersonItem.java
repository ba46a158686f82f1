package com.renlevia.dubbingshow.entity;

public class PersonItem {
    private String headsmall;
    private int darenunion;
    private String nickname;
    private int user_type;
    private int userid;
    private String desc;
    private int relation;

    public String getHeadsmall() {
        return headsmall;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getUserid() {
        return userid;
    }

    public String getDesc() {
        return desc;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }
}
