/*
 * Read-only record for one item: good_count, image URL, title, a video_time string, a film_id
 * string and user_id. user_id is a long, wider than the int user ids used elsewhere in these
 * models.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.DataModel;

public class ChannelGoldItem extends DataModel {
    private int good_count;
    private String img_url;
    private String title;
    private String video_time;
    private String film_id;
    private long user_id;

    public int getGood_count() {
        return good_count;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getFilm_id() {
        return film_id;
    }

    public long getUser_id() {
        return user_id;
    }
}
