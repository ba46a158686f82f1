/*
 * Film summary with counts, image, title and id, and the author's profile fields. eventid is the
 * only field with a setter, so it is the only value callers can change without reflection.
 */
package com.renlevia.dubbingshow.entity;

public class FilmCommon {
    private int eventid;
    private int play_count;
    private int good_count;
    private String imageurl;
    private int is_vip;
    private String userhead;
    private int darenunion;
    private String username;
    private int film_cp_value;
    private String filmtitle;
    /**
     * filmid is a String while userid is a long, so the two ids use different comparisons: equals
     * for filmid, == for userid.
     */
    private String filmid;
    private long userid;
    private int verified;
    /**
     * Held as a String, so any numeric use needs parsing first.
     */
    private String film_time;

    public int getEventid() {
        return eventid;
    }

    /**
     * Lets a caller attach an eventid to an existing instance. The value reads 0 until this or the
     * source data sets it.
     */
    public void setEventid(int eventid) {
        this.eventid = eventid;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getUsername() {
        return username;
    }

    public int getFilm_cp_value() {
        return film_cp_value;
    }

    public String getFilmtitle() {
        return filmtitle;
    }

    public String getFilmid() {
        return filmid;
    }

    public long getUserid() {
        return userid;
    }

    public int getVerified() {
        return verified;
    }

    public String getFilm_time() {
        return film_time;
    }
}
