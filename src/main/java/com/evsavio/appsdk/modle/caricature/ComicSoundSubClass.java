/*
 * Read-only record of a sound subcategory holding a title, two image URL strings and an int id;
 * the class itself never assigns any of these fields.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class ComicSoundSubClass extends DataModel {
    private String title;
    private String img_url_2;
    private String img_url;
    private int id;

    public String getTitle() {
        return title;
    }

    public String getImg_url_2() {
        return img_url_2;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getId() {
        return id;
    }
}
