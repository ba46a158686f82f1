/*
 * Holds an id, a title, an img_url, a list of content strings and an array of Role objects taken
 * from the piaxi package.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.DataModel;
import com.evsavio.appsdk.modle.piaxi.Role;

import java.util.List;

public class NewLiveSrtItem extends DataModel {
    private int id;
    private String title;
    private Role[] roles;
    private List<String> content;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the array itself, so writing to its slots alters this object.
     */
    public Role[] getRoles() {
        return roles;
    }

    public List<String> getContent() {
        return content;
    }

    public String getImg_url() {
        return img_url;
    }
}
