/*
 * Describes a channel with a name, desc, circleId, circleUserId and a list of Ad entries, each
 * pairing a target url with an image url. All fields are read-only, and getAds returns the stored
 * list itself, or null if none was set.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class ChannelInfo extends DataModel {
    private String name;
    private String desc;
    private int circleId;
    private int circleUserId;
    private List<Ad> ads;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getCircleId() {
        return circleId;
    }

    public int getCircleUserId() {
        return circleUserId;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public static class Ad {
        private String url;
        private String img_url;

        public String getUrl() {
            return url;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
