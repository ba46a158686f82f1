package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class CreateLiveItem extends DataModel {
    private int open_activity;
    private String activity_title;
    private String activity_url;
    private String img_url;
    private int status;
    private int live_id;

    public int getOpen_activity() {
        return open_activity;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getStatus() {
        return status;
    }

    public int getLive_id() {
        return live_id;
    }
}
