/*
 * Mutable bean for one danmu entry with a sender id, its text and a time, each with a getter and a
 * setter.
 */
package com.evsavio.appsdk.modle;

public class DanmuModel {
    private int userId;
    private String content;
    /**
     * Kept as a double, so fractional times are preserved.
     */
    private double time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
