/*
 * Mutable tag entry with a name, a code and an image URL; unlike most models here every field has
 * both a getter and a setter, so callers can build or edit instances directly.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.DataModel;

public class TagSearchItem extends DataModel {
    private String name;
    private String code;
    private String img_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
