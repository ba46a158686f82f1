/*
 * Read-only record with total and current counts, a cost price, the caller's own count, a status,
 * speed, wait time, the winner's nickname and id, and a list of image URLs alongside the single
 * img_url. None of its fields has a setter.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class OneBuyItem extends DataModel {
    private int total_count;
    private int cur_count;
    private int cost_price;
    private String img_url;
    private String title;
    private String speed;
    private int status;
    private String won_nickname;
    /**
     * won_userid is a String, unlike the int user_id in OneBuyListItem, so comparing a winner with
     * a listed participant needs a conversion.
     */
    private String won_userid;
    private int my_total_count;
    private String wait_time;
    private List<String> imgs;

    public int getTotal_count() {
        return total_count;
    }

    public int getCur_count() {
        return cur_count;
    }

    public int getCost_price() {
        return cost_price;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSpeed() {
        return speed;
    }

    public int getStatus() {
        return status;
    }

    public String getWon_nickname() {
        return won_nickname;
    }

    public String getWon_userid() {
        return won_userid;
    }

    public int getMy_total_count() {
        return my_total_count;
    }

    public String getWait_time() {
        return wait_time;
    }

    public List<String> getImgs() {
        return imgs;
    }
}
