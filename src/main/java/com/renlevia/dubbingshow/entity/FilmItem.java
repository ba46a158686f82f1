/*
 * Film list entry whose fields are mostly public, so they can be read or written directly as well
 * as through getters. Only playcount is private, so getPlaycount is the only way to read it.
 * imgHolder, rank and roles have no getters and are reached only as public fields.
 */
package com.renlevia.dubbingshow.entity;

public class FilmItem {
    public String username;
    public String title;
    public String filmid;
    public int userid;
    public String imageurl;
    private int playcount;
    public int darenunion;
    public String imgHolder;
    public String userhead;
    public int goodcount;
    public String date;
    public int rank;
    public String roles;

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getPlaycount() {
        return playcount;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getGoodcount() {
        return goodcount;
    }

    public String getDate() {
        return date;
    }
}
