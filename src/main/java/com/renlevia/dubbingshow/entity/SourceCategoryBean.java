/*
 * Mutable category entry: object_type, object_id, is_recommend, title and link_url, each with a
 * getter and setter and no validation. is_recommend is an int rather than a boolean, so any value
 * is stored and returned as given.
 */
package com.renlevia.dubbingshow.entity;

public class SourceCategoryBean {
    private int object_type;
    private int object_id;
    private int is_recommend;
    private String title;
    private String link_url;

    public int getObject_type() {
        return object_type;
    }

    public void setObject_type(int object_type) {
        this.object_type = object_type;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
