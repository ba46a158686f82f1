/*
 * Read-only description of one film in a channel listing: image, title and film id, plus the
 * user's id, name, head and darenunion value. No setters exist, so values arrive only by
 * reflection.
 */
package com.renlevia.dubbingshow.entity;

public class ChannelFilm {
    private String imageurl;
    private String userhead;
    private int darenunion;
    private String title;
    private String username;
    private String filmid;
    private int userid;

    public String getImageurl() {
        return imageurl;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }
}
