/*
 * Read-only video entry with an image URL, title, a String film_id and an int user_id, reachable
 * only through getters.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.modle.DataModel;

public class VideoDetaiItem extends DataModel {
    private String img_url;
    private String title;
    private String film_id;
    private int user_id;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getFilm_id() {
        return film_id;
    }

    public int getUser_id() {
        return user_id;
    }
}
