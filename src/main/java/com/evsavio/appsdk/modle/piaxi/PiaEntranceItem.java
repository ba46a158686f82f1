/*
 * Holds a page of entries: a list of nested ListBean records, a list of CirclesBanner objects, and
 * three bate_ fields, which are an int plus a title string and a url string. Every field is read
 * only through getters. No setter or constructor here assigns any of them, so a fresh instance
 * returns null lists, null strings and 0 for bate_open.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.CirclesBanner;

import java.util.List;

public class PiaEntranceItem extends DataModel {
    private List<ListBean> list;
    private List<CirclesBanner> banners;
    private int bate_open;
    private String bate_title;
    private String bate_url;

    public List<ListBean> getList() {
        return list;
    }

    public List<CirclesBanner> getBanners() {
        return banners;
    }

    public int getBate_open() {
        return bate_open;
    }

    public String getBate_title() {
        return bate_title;
    }

    public String getBate_url() {
        return bate_url;
    }

    /**
     * A static nested record for one element of list, holding ids, counters, user display fields
     * and a share_url, each with a getter and no setter.
     */
    public static class ListBean {
        private int live_id;
        private String img_url;
        private String title;
        private String user_name;
        private int gift_value;
        private int status;
        /**
         * Declared long, unlike the int counters beside it, so it can hold values above
         * 2147483647.
         */
        private long uv_count;
        private int count;
        private String user_head;
        private int is_vip;
        private int verified;
        /**
         * Kept as a String rather than a number, so callers must parse it themselves before doing
         * any arithmetic.
         */
        private String total_fee;
        private String share_url;

        public int getLive_id() {
            return live_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getGift_value() {
            return gift_value;
        }

        public int getStatus() {
            return status;
        }

        public long getUv_count() {
            return uv_count;
        }

        public int getCount() {
            return count;
        }

        public String getUser_head() {
            return user_head;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getVerified() {
            return verified;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
