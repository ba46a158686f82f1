/*
 * Read-only model for an item with an image URL, a name and a count; it extends DataModel and has
 * getters only.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.DataModel;

public class DetailGiveItem extends DataModel {
    private String img_url;
    private String name;
    private int count;

    public String getImg_url() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
