/*
 * Mutable summary of a message session: the other user's name, head image and userid, the latest
 * content and date, a type, a count and myuserid. The constructor fixes userid and myuserid; date,
 * content, name, userhead, type and count have setters, so an existing session object can be
 * updated in place.
 */
package com.renlevia.dubbingshow.entity;

public class PrivateMsgSession {
    private int id;
    private int userid;
    private String date;
    private String content;
    private String name;
    private String userhead;
    private int type;
    private int count;
    private int myuserid;

    /**
     * Argument order differs from field order; the four ints (type, count, userid, myuserid) and
     * four Strings can be swapped with no compile error, so callers must match positions exactly.
     */
    public PrivateMsgSession(int type, String name, int count, String content, String date, String userhead, int userid, int myuserid) {
        this.type = type;
        this.name = name;
        this.count = count;
        this.content = content;
        this.date = date;
        this.userhead = userhead;
        this.userid = userid;
        this.myuserid = myuserid;
    }

    public int getUserid() {
        return userid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserhead() {
        return userhead;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * setCount stores any int, negatives included; nothing here bounds or increments it.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
