/*
 * Read-only record of one event film: image, title, date and two vote tallies, plus the user's id,
 * name, head and darenunion value.
 */
package com.renlevia.dubbingshow.entity;

public class EventFilm {
    private String imageurl;
    private String userhead;
    private int darenunion;
    private String title;
    private String date;
    /**
     * todayvote and vote are Strings, so sums or sorting need parsing first, and a non-numeric
     * value would make that parse fail.
     */
    private String todayvote;
    private String vote;
    private String username;
    private String filmid;
    /**
     * userid is a long here, while ChannelFilm and FilmItem hold theirs as an int.
     */
    private long userid;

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

    public String getDate() {
        return date;
    }

    public String getTodayvote() {
        return todayvote;
    }

    public String getVote() {
        return vote;
    }

    public String getUsername() {
        return username;
    }

    public String getFilmid() {
        return filmid;
    }

    public long getUserid() {
        return userid;
    }
}
