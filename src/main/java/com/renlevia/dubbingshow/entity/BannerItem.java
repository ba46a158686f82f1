/*
 * Brings banner data from several source types into one mutable shape: image url, value, user id,
 * type, sort and url. Each constructor copies a different subset of fields, and any field it skips
 * keeps its Java default (null for strings, 0 for ints), so readers cannot assume every field is
 * filled.
 */
package com.renlevia.dubbingshow.entity;

import com.evsavio.appsdk.modle.Advert;
import com.evsavio.appsdk.modle.CirclesBanner;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;

public class BannerItem {
    private String img_url;
    private String value;
    private int user_id;
    private int type;
    private int sort;
    private String url;
    public BannerItem() {

    }
    /**
     * Sets only value and type, through the setters. img_url, url, user_id and sort stay at their
     * defaults.
     */
    public BannerItem(int type, String value){
        this.setValue(value);
        this.setType(type);
    }

    public BannerItem(HotFilmItem item) {
        img_url = item.getImg_url();
        value = item.getValue();
        user_id = item.getUser_id();
        type = item.getType();
    }

    /**
     * Maps fields with different names: image to img_url, objectId to value and objectUserId to
     * user_id. sort is left at 0.
     */
    public BannerItem(CirclesBanner item){
        img_url=item.getImage();
        value=item.getObjectId();
        user_id=item.getObjectUserId();
        type=item.getType();
        url=item.getUrl();
    }

    /**
     * Copies sort but not url. The EventItem constructor below does the same.
     */
    public BannerItem(Advert item){
        img_url=item.getImg_url();
        value=item.getValue();
        user_id=item.getUser_id();
        type=item.getType();
        sort=item.getSort();
    }

    public BannerItem(EventItem item){
        img_url=item.getImg_url();
        value=item.getValue();
        user_id=item.getUser_id();
        type=item.getType();
        sort=item.getSort();
    }

    /**
     * Copies neither an image nor a sort, so for these items getImg_url returns null and getSort
     * returns 0.
     */
    public BannerItem(DubbingFindItem.ChannelRecommendTagListBean item){
        value=item.getObjectId();
        user_id=item.getObjectUserId();
        type=item.getType();
        url=item.getUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
