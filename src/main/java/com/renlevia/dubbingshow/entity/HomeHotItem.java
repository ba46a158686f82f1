/*
 * Wraps one row of a list: an int type plus at most one payload, which is a HotFilmItem, a list of
 * banners or an EventItem depending on the constructor used. Each payload constructor stores both
 * arguments without checking that the type constant matches the payload, and any field it is not
 * given stays null.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class HomeHotItem extends DataModel {
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_FILM = 1;
    public static final int TYPE_REFRESH = 2;
    public static final int TYPE_NONE = 3;
    public static final int TYPE_AD = 4;
    /**
     * The no-argument constructor leaves type at 0, which equals TYPE_BANNER, while dataList stays
     * null.
     */
    private int type;
    /**
     * hotFilmItem and eventItem have no setters, so their values are fixed once the item is
     * constructed.
     */
    private HotFilmItem hotFilmItem;
    private List<HomeHotDetail.Banner> dataList;
    private EventItem eventItem;
    private boolean isHide = false;


    public HomeHotItem() {

    }

    public boolean isHide() {
        return this.isHide;
    }

    public void setHide(boolean hide) {
        this.isHide = hide;
    }

    public HomeHotItem(int type) {
        this.type = type;
    }

    public HomeHotItem(int type, HotFilmItem hotFilmItem) {
        this.type = type;
        this.hotFilmItem = hotFilmItem;
    }

    public HomeHotItem(int type, List<HomeHotDetail.Banner> dataList) {
        this.type = type;
        this.dataList = dataList;
    }

    public HomeHotItem(int type, EventItem eventItem) {
        this.type = type;
        this.eventItem = eventItem;
    }

    public HotFilmItem getHotFilmItem() {
        return hotFilmItem;
    }

    public EventItem getEventItem() {
        return eventItem;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<HomeHotDetail.Banner> getDataList() {
        return dataList;
    }

    public void setDataList(List<HomeHotDetail.Banner> dataList) {
        this.dataList = dataList;
    }
}
