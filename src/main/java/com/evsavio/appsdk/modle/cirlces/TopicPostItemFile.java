/*
 * Describes one file attached to a topic post: an int type, plus String title, url, big_url,
 * value, date, good_count and play_count. It is Serializable and has plain accessors, and toString
 * prints every field.
 */
package com.evsavio.appsdk.modle.cirlces;

import java.io.Serializable;

public class TopicPostItemFile implements Serializable {
    private String date;
    private String title;
    private String url;
    private String value;
    private String big_url;
    /**
     * The counts here are Strings, unlike the int counters in TopicOfficalItem, so numeric use
     * needs parsing such as Integer.parseInt, which throws on non-numeric text.
     */
    private String good_count;
    private String play_count;
    private int type;

    /**
     * Output order differs from declaration order: type first, then title, url, value, date, the
     * two counts and big_url last. A null String prints as 'null' inside the quotes, which makes
     * it look like literal text.
     */
    @Override public String toString() {
        return "TopicPostItemFile{" +
            "type=" + type +
            ", title='" + title + '\'' +
            ", url='" + url + '\'' +
            ", value='" + value + '\'' +
            ", date='" + date + '\'' +
            ", good_count='" + good_count + '\'' +
            ", play_count='" + play_count + '\'' +
            ", big_url='" + big_url + '\'' +
            '}';
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
