/*
 * Read-only entry pairing a user (username, userhead, userid, darenunion) with a film (filmtitle,
 * imageurl, filmid) and a distance; filled only by reflection.
 */
package com.renlevia.dubbingshow.entity;

public class NearItem {
    private String username;
    /**
     * distance is a String, not a number, so it is shown or parsed as received.
     */
    private String distance;
    private String filmtitle;
    private String imageurl;
    private String userhead;
    private int darenunion;
    private String filmid;
    private long userid;

    public String getUsername() {
        return username;
    }

    public String getDistance() {
        return distance;
    }

    public String getFilmtitle() {
        return filmtitle;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getUserhead() {
        return userhead;
    }

    public int getDarenunion() {
        return darenunion;
    }

    public String getFilmid() {
        return filmid;
    }

    public long getUserid() {
        return userid;
    }
}
