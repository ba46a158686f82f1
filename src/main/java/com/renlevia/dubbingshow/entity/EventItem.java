/*
 * Holds one event entry: a title, a group id, an image URL, a value string, a user id, a type, a
 * sort key and a top flag, all set and read through plain accessors. HotFilmItem's constructor
 * copies img_url, type, user_id and value out of an instance, and title, group_id, is_top and sort
 * are not carried over.
 */
package com.renlevia.dubbingshow.entity;

public class EventItem {
    private String title;
    /**
     * is_top is an int, so any number is stored without a check.
     */
    private int is_top;
    private String group_id;
    private String img_url;
    private String value;
    private int user_id;
    private int type;
    private int sort;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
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

    public String getImg_url() {
        return img_url;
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

    @Override
    public String toString() {
        // Fields are listed in a different order from their declaration. String fields are wrapped
        // in single quotes, so a null value shows as img_url='null'.
        return "EventItem{" +
                "img_url='" + img_url + '\'' +
                ", value='" + value + '\'' +
                ", user_id=" + user_id +
                ", type=" + type +
                ", sort=" + sort +
                ", title='" + title + '\'' +
                ", group_id='" + group_id + '\'' +
                ", is_top=" + is_top +
                '}';
    }
}
