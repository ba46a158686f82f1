/*
 * Adds seven request values to TokenParam: t, gps, pg, area, isDrop, bannerGroupId and eventMaxId.
 * The only constructor takes all seven in declaration order, so an instance cannot be built
 * without supplying each one, and the setters can change any of them afterwards.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.api.TokenParam;

public class HomeHotParam extends TokenParam {
    private int t;
    /**
     * gps is a free String, and nothing here checks its format.
     */
    private String gps;
    private int pg;
    private int area;
    /**
     * isDrop is an int, not a boolean, so any value is stored as given.
     */
    private int isDrop;
    private int bannerGroupId;
    private int eventMaxId;

    public HomeHotParam(int t, String gps, int pg, int area, int isDrop, int bannerGroupId, int eventMaxId) {
        this.t = t;
        this.gps = gps;
        this.pg = pg;
        this.area = area;
        this.isDrop = isDrop;
        this.bannerGroupId = bannerGroupId;
        this.eventMaxId = eventMaxId;
    }

    public int getEventMaxId() {
        return this.eventMaxId;
    }

    public void setEventMaxId(int eventMaxId) {
        this.eventMaxId = eventMaxId;
    }

    public int getBannerGroupId() {
        return this.bannerGroupId;
    }

    public void setBannerGroupId(int bannerGroupId) {
        this.bannerGroupId = bannerGroupId;
    }

    public int getIsDrop() {
        return this.isDrop;
    }

    public void setIsDrop(int isDrop) {
        this.isDrop = isDrop;
    }

    public int getT() {
        return this.t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getGps() {
        return this.gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public int getPg() {
        return this.pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public int getArea() {
        return this.area;
    }

    public void setArea(int area) {
        this.area = area;
    }
}
