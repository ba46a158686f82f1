/*
 * Minimal film reference, held in FilmUser's list: film id, the user's id, name and head, and
 * filmgood kept as a String rather than a number.
 */
package com.renlevia.dubbingshow.entity;

public class FilmItem1 {
    private String userhead;
    private String username;
    private String filmgood;
    private String filmid;
    private int userid;

    public String getUserhead() {
        return userhead;
    }

    public String getUsername() {
        return username;
    }

    public String getFilmgood() {
        return filmgood;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }
}
