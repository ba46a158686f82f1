/*
 * Read-only movie description: a numeric movie_id plus title, image url, genres, casts and summary
 * strings. It extends only Object and has no setters.
 */
package com.evsavio.appsdk.modle.album;

public class AlbumInfo {
    private int movie_id;
    private String title;
    private String img_url;
    private String genres;
    private String casts;
    private String summary;

    public int getMovie_id() {
        return movie_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getGenres() {
        return genres;
    }

    public String getCasts() {
        return casts;
    }

    public String getSummary() {
        return summary;
    }
}
