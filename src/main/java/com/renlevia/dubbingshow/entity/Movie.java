/*
 * Read-only movieid, name and imageurl, set only by reflection; unset values read as 0 or null.
 */
package com.renlevia.dubbingshow.entity;

public class Movie {
    private int movieid;
    private String name;
    private String imageurl;

    public int getMovieid() {
        return movieid;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }
}
