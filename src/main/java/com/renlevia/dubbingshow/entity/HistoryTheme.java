/*
 * Theme record with imageurl, title, status, endtime and eventid; only imageurl, title and eventid
 * have setters, so status and endtime can be filled only by reflection.
 */
package com.renlevia.dubbingshow.entity;

public class HistoryTheme {
    private String imageurl;
    private String title;
    private int status;
    /**
     * endtime is held as text, so it is shown or parsed exactly as received.
     */
    private String endtime;
    private int eventid;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getEventid() {
        return eventid;
    }

    public void setEventid(int eventid) {
        this.eventid = eventid;
    }
}
