/*
 * Read-only entry for one nearby listing, combining film fields (title, image, play and good
 * counts, film_id) with poster fields (name, avatar, verified and VIP values) and an int distance.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class NearListItem extends DataModel {
    private int is_vip;
    private String img_url;
    private int play_count;
    private int good_count;
    private String user_name;
    private String user_head;
    private int verified;
    private String title;
    private int distance;
    private String film_id;
    /**
     * user_id is a long here, while film_id is a String and several other models in this package
     * keep user_id as an int, so copying between them needs a narrowing cast.
     */
    private long user_id;

    public int getIs_vip() {
        return is_vip;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getGood_count() {
        return good_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public int getVerified() {
        return verified;
    }

    public String getTitle() {
        return title;
    }

    public int getDistance() {
        return distance;
    }

    public String getFilm_id() {
        return film_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
