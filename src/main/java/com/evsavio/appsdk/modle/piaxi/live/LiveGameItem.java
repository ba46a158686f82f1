/*
 * Holds one entry's id, type, img_url and remark, all read-only, so a fresh instance returns 0 or
 * null from each getter.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

public class LiveGameItem extends DataModel {
    private int id;
    private int type;
    private String img_url;
    private String remark;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRemark() {
        return remark;
    }
}
