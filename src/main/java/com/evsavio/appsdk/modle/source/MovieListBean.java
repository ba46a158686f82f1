/*
 * Movie entry in a list: row id, title, cover image and movie id. movie_id has only a getter, so
 * it is filled by code that writes private fields directly, while the other three can also be set
 * by callers.
 */
package com.evsavio.appsdk.modle.source;

public class MovieListBean {
    private int id;
    private String title;
    private String img_url;
    private int movie_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getMovie_id() {
        return movie_id;
    }
}
