/*
 * Read-only entry with userid, type, headUrl, nickName, works and fans counts and a summary; with
 * no setters it is filled only by reflection, so unset counts read 0.
 */
package com.renlevia.dubbingshow.entity;

public class MysocietyItem {
    private int userid;
    private int type;
    private String headUrl;
    private String nickName;
    private int works;
    private int fans;
    private String summary;

    public int getUserid() {
        return userid;
    }

    public int getType() {
        return type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getWorks() {
        return works;
    }

    public int getFans() {
        return fans;
    }

    public String getSummary() {
        return summary;
    }
}
