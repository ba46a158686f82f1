package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.DataModel;

/**
 * Record for one item with a code, name, time string, image URL and three vote values. is_vote,
 * cur_vote and time have setters so a caller can update them locally, while total_vote has none.
 * Nothing here keeps cur_vote within total_vote or adjusts one value when another changes.
 */
public class ChannelItem extends DataModel {
    private String code;
    private String name;
    private int is_vote;
    private int cur_vote;
    private int total_vote;
    private String time;
    private String img_url;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(int is_vote) {
        this.is_vote = is_vote;
    }

    public int getCur_vote() {
        return cur_vote;
    }

    public void setCur_vote(int cur_vote) {
        this.cur_vote = cur_vote;
    }

    public int getTotal_vote() {
        return total_vote;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImg_url() {
        return img_url;
    }
}
