/*
 * Read-only holder for a recommendation entry (imageurl, type, titile, id, url); with no setters
 * or constructor, values arrive only through reflection, otherwise they read as null or 0.
 */
package com.renlevia.dubbingshow.entity;

public class HeadRecommend {
    private String imageurl;
    private int type;
    private String titile;
    private int id;
    private String url;

    public String getImageurl() {
        return imageurl;
    }

    public int getType() {
        return type;
    }

    public String getTitile() {
        return titile;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
