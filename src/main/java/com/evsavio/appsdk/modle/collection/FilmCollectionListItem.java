/*
 * Read-only record for one film entry, with film and album ids as strings, album_title, title, an
 * image URL, a video_time string, and four int counters for goods, comments, forwards and plays.
 * It extends no base class and has no setters, so nothing in the class changes these values.
 */
package com.evsavio.appsdk.modle.collection;

public class FilmCollectionListItem {
    private String film_id;
    private String image_url;
    private String video_time;
    private int good_count;
    private int comment_count;
    private int forward_count;
    private String title;
    private String album_id;
    private String album_title;
    private int play_count;

    public String getFilm_id() {
        return film_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public int getGood_count() {
        return good_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getForward_count() {
        return forward_count;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public int getPlay_count() {
        return play_count;
    }
}
