/*
 * Mutable timed text entry with int starttime and endtime, content, role and a read flag. The
 * setters store raw values, so nothing stops starttime from exceeding endtime; read starts false
 * and changes only through setRead.
 */
package com.renlevia.dubbingshow.entity;

public class SRTEntity {
    private String content;
    private int starttime;
    private int endtime;
    private String role;
    private boolean read;

    public String getContent() {
        return content;
    }

    public int getStarttime() {
        return starttime;
    }

    public int getEndtime() {
        return endtime;
    }

    public String getRole() {
        return role;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
