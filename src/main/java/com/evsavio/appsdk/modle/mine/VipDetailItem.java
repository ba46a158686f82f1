/*
 * Holds an end time string, an int is_vip value and a list of PricesBean price options, all
 * read-only.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

import java.util.List;

public class VipDetailItem extends DataModel {
    private String end_time;
    private int is_vip;
    private List<PricesBean> prices;

    public String getEnd_time() {
        return end_time;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    /**
     * Each option stores orig_price and price as separate ints, plus a title and an int
     * is_recommend value; nothing here links the two prices or checks one against the other.
     */
    public static class PricesBean {
        private int orig_price;
        private int price;
        private String title;
        private int is_recommend;

        public int getOrig_price() {
            return orig_price;
        }

        public int getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public int getIs_recommend() {
            return is_recommend;
        }
    }
}
