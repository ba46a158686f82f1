/*
 * Data holder for one advert record: five private fields, each with a getter and setter, and a
 * toString that prints them all. It extends DataModel, so it can be handled wherever that base
 * type is expected.
 */
package com.evsavio.appsdk.modle;

public class Advert extends DataModel {
    private String img_url;
    private String value;
    private int user_id;
    private int type;
    private int sort;

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getValue() {
        return value;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Strings are wrapped in single quotes and ints printed bare, so a null img_url or value shows
     * as 'null' rather than failing.
     */
    @Override
    public String toString() {
        return "Advert{" +
                "img_url='" + img_url + '\'' +
                ", value='" + value + '\'' +
                ", user_id=" + user_id +
                ", type=" + type +
                ", sort=" + sort +
                '}';
    }
}
