/*
 * Holds one film entry: imageurl, title, filmid, the counters good_count and play_count, and
 * username, userhead, is_vip and darenunion, all read-only.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.DataModel;

public class SocietyFilmItem extends DataModel {
    private String imageurl;
    private int good_count;
    private int play_count;
    private String title;
    private String username;
    private String userhead;
    private int is_vip;
    private int darenunion;
    /**
     * filmid is a String, so callers compare it as text, not as a number.
     */
    private String filmid;

    public String getImageurl() {
        return imageurl;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public String getTitle() {
        return title;
    }

    public String getUsername() {
        return username;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getFilmid() {
        return filmid;
    }
}
