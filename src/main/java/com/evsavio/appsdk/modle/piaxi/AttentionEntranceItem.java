/*
 * Carries thirteen values for one entry: integer ids, flags and counters, plus strings such as
 * user_name, user_head, title and share_url. Every field is read through a getter, and show is the
 * only one with a setter, so it is the one value a caller can change after the object exists.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.DataModel;

public class AttentionEntranceItem extends DataModel {
    private int type;
    private int live_id;
    private boolean show;
    private String user_head;
    private int is_vip;
    private int verified;
    private String user_name;
    private int cp_value;
    private int perform_level;
    private String title;
    private int count;
    private int status;
    private String share_url;

    public int getType() {
        return type;
    }

    public int getLive_id() {
        return live_id;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * A fresh instance starts with show false, and only this method changes it.
     */
    public void setShow(boolean show) {
        this.show = show;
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

    public String getUser_name() {
        return user_name;
    }

    public int getCp_value() {
        return cp_value;
    }

    public int getPerform_level() {
        return perform_level;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }

    public String getShare_url() {
        return share_url;
    }
}
