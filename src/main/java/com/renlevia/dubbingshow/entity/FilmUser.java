/*
 * Describes a film with its title, source, time, video and image URLs, three counts, the user's
 * id, name and head, and a nested list of FilmItem1 entries. favorite is the only field callers
 * can change.
 */
package com.renlevia.dubbingshow.entity;

import java.util.List;

public class FilmUser {
    private int usercount;
    private int srtcount;
    private int audiocount;
    private String time;
    private String title;
    private String from;
    private String username;
    private String videourl;
    private String imgUrl;
    private int userid;
    private String userhead;
    /**
     * Null until filled. getFilmItems returns this list itself, not a copy, so a caller's edits
     * change this object's list.
     */
    private List<FilmItem1> filmItems;
    /**
     * Starts false. setFavorite stores the new value, and nothing else in the class changes with
     * it.
     */
    private boolean favorite;

    public int getUsercount() {
        return usercount;
    }

    public int getSrtcount() {
        return srtcount;
    }

    public int getAudiocount() {
        return audiocount;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }

    public String getUsername() {
        return username;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUserid() {
        return userid;
    }

    public String getUserhead() {
        return userhead;
    }

    public List<FilmItem1> getFilmItems() {
        return filmItems;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
