/*
 * Read-only topic record with topicid, title, imageurl, detail_imageurl and an allsource flag that
 * reads false when absent.
 */
package com.renlevia.dubbingshow.entity;

public class Topic {
    private int topicid;
    private String title;
    private String detail_imageurl;
    private boolean allsource;
    private String imageurl;

    public int getTopicid() {
        return topicid;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail_imageurl() {
        return detail_imageurl;
    }

    public boolean isAllsource() {
        return allsource;
    }

    public String getImageurl() {
        return imageurl;
    }
}
