/*
 * Read-only record pairing a film (imageurl, title, filmid, goodcount) with its user (userhead,
 * username, userid); filled only by reflection, so a missing goodcount reads 0 like a real zero.
 */
package com.renlevia.dubbingshow.entity;

public class RecommendFilm {
    private String imageurl;
    private String userhead;
    private String title;
    private String username;
    private int goodcount;
    private String filmid;
    private int userid;

    public String getImageurl() {
        return imageurl;
    }

    public String getUserhead() {
        return userhead;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }
}
