/*
 * Mutable role, content and int start and end times, the same shape as SRTEntity minus the read
 * flag; setters store values unchecked, so an end before the start is kept as given.
 */
package com.renlevia.dubbingshow.entity;

public class SRTSubtitleEntity {
    private String role;
    private int starttime;
    private int endtime;
    private String content;

    public String getRole() {
        return role;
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

    public String getContent() {
        return content;
    }

    public int getStarttime() {
        return starttime;
    }

    public int getEndtime() {
        return endtime;
    }
}
