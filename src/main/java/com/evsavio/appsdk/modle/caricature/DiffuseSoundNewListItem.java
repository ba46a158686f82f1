/*
 * Record for one list entry with two time labels; time and time_axis are the only writable fields,
 * so callers can relabel an entry's time while title, image, counts and class_list stay unchanged
 * by this class.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class DiffuseSoundNewListItem extends DataModel {
    private String time;
    private String time_axis;
    /**
     * last_film_id is an int, unlike the String film ids used in other models of this package.
     */
    private int last_film_id;
    private String title;
    private String img_url;
    private int play_count;
    private String union_name;
    private int update_num;
    private List<String> class_list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_axis() {
        return time_axis;
    }

    public void setTime_axis(String time_axis) {
        this.time_axis = time_axis;
    }

    public int getLast_film_id() {
        return last_film_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPlay_count() {
        return play_count;
    }

    public String getUnion_name() {
        return union_name;
    }

    public int getUpdate_num() {
        return update_num;
    }

    public List<String> getClass_list() {
        return class_list;
    }
}
