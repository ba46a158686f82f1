/*
 * Read-only bill entry with an order string, title, image, status, type, live_status, remark, a
 * link URL, and the referenced object's String id and int owner id.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.DataModel;

public class MyBillItem extends DataModel {
    private String order;
    private String img_url;
    private int status;
    private String title;
    /**
     * gold_count is a double while gold_type and the other counts are ints, so fractional amounts
     * are kept, and converting it to an int for display would drop them.
     */
    private double gold_count;
    private int gold_type;
    private int type;
    private int live_status;
    private String remark;
    private String object_id;
    private String link_url;
    private int object_user_Id;

    public String getOrder() {
        return order;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public double getGold_count() {
        return gold_count;
    }

    public int getGold_type() {
        return gold_type;
    }

    public int getType() {
        return type;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getRemark() {
        return remark;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getObject_user_Id() {
        return object_user_Id;
    }
}
