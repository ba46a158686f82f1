/*
 * Flat record of one list entry: title, id, image URL, status, is_new_dub, union_name and
 * is_official. status is the only field with a setter, so it is the one value callers can change
 * after the object is built.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class CourceListItem extends DataModel {
    private String title;
    private int id;
    private String img_url;
    private int status;
    private int is_new_dub;
    private String union_name;
    private int is_official;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_new_dub() {
        return is_new_dub;
    }

    public String getUnion_name() {
        return union_name;
    }

    public int getIs_official() {
        return is_official;
    }
}
