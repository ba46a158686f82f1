/*
 * Holds an int id and a title string, each read only through its getter.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;

public class LiveInternetMusicItem extends DataModel {
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
