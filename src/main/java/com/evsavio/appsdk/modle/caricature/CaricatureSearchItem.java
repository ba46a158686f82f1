/*
 * Read-only search result: image url, title and union name strings, plus integer values for update
 * number, newness, end state and play count; no field has a setter.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class CaricatureSearchItem extends DataModel {
    private String img_url;
    private String title;
    private String union_name;
    private int update_num;
    private int is_new;
    private int is_end;
    private int play_count;

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUnion_name() {
        return union_name;
    }

    public int getUpdate_num() {
        return update_num;
    }

    public int getIs_new() {
        return is_new;
    }

    public int getIs_end() {
        return is_end;
    }

    public int getPlay_count() {
        return play_count;
    }
}
