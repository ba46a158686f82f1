/*
 * Read-only DataModel for one item: a user id, title, image URL, a list of film ids and several
 * last_* values, exposed only through getters, with no setters or declared constructor.
 */
package com.evsavio.appsdk.modle.theatre;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class TheatreItemDetail extends DataModel {

    private int user_id;
    private String title;
    private String img_url;
    /**
     * last_film_id is a single int, separate from the films list below; nothing in this class
     * keeps the two consistent.
     */
    private int last_film_id;
    private int last_index;
    private int last_play_count;
    private String last_title;
    private String last_date;
    /**
     * getFilms returns this list itself rather than a copy, and it stays null if it was never
     * filled.
     */
    private List<Integer> films;

    public int getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<Integer> getFilms() {
        return films;
    }

    public int getLast_film_id() {
        return last_film_id;
    }

    public int getLast_index() {
        return last_index;
    }

    public int getLast_play_count() {
        return last_play_count;
    }

    public String getLast_title() {
        return last_title;
    }

    public String getLast_date() {
        return last_date;
    }
}
