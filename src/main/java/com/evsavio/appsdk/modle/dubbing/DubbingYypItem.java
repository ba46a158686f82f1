/*
 * Read-only entry with wait time, image URL, title, speed, status and a String id. Only wait_time
 * has a setter, so it is the one field callers can update after the object is built.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class DubbingYypItem extends DataModel {
    private String wait_time;
    private String img_url;
    private String title;
    private String speed;
    private int status;
    private String id;

    public String getWait_time() {
        return wait_time;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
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

    public String getId() {
        return id;
    }
}
