/*
 * Read-only record for one collected item, mixing a String filmId with an int comicId, a double
 * watch_time, int counters, several text fields and a list of class strings. Every field has a
 * getter and none has a setter, so the class itself never changes them.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class DiffuseSoundCollectListItem extends DataModel {
    private String filmId;
    /**
     * watch_time is the only double field; the other numeric fields, such as play_count and
     * update_count, are ints.
     */
    private double watch_time;
    private String img_url;
    private int play_count;
    private String title;
    private String author;
    private String union_name;
    private int tag;
    private int update_count;
    private String comic_list_title;
    /**
     * progress is kept as a String, not a number, so any arithmetic on it needs parsing by the
     * caller.
     */
    private String progress;
    private List<String> class_list;
    private int comicId;

    public String getFilmId() {
        return filmId;
    }

    public double getWatch_time() {
        return watch_time;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getUnion_name() {
        return union_name;
    }

    public int getTag() {
        return tag;
    }

    public int getUpdate_count() {
        return update_count;
    }

    public String getComic_list_title() {
        return comic_list_title;
    }

    public String getProgress() {
        return progress;
    }

    public List<String> getClass_list() {
        return class_list;
    }

    public int getComicId() {
        return comicId;
    }
}
