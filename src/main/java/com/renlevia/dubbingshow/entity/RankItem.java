/*
 * Read-only record combining an author (userhead, username, userid, user_type, darenunion,
 * verified) with one film (filmtitle, imageurl, film_time, filmid) and its counts. No setters or
 * constructor exist, so fields arrive only through reflection.
 */
package com.renlevia.dubbingshow.entity;

public class RankItem {
    private String userhead;
    private int darenunion;
    private int verified;
    private String username;
    /**
     * The three counts are ints defaulting to 0, so a count absent from the source cannot be told
     * apart from a real zero.
     */
    private int good_count;
    private String imageurl;
    private int comment_count;
    private int forward_count;
    private String filmtitle;
    private String film_time;
    private String filmid;
    private int userid;
    private int user_type;

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public int getVerified() {
        return verified;
    }

    public String getUsername() {
        return username;
    }

    public int getGood_count() {
        return good_count;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public String getFilmtitle() {
        return filmtitle;
    }

    public String getFilm_time() {
        return film_time;
    }

    public String getFilmid() {
        return filmid;
    }

    public int getUserid() {
        return userid;
    }

    public int getUser_type() {
        return user_type;
    }
}
