/*
 * TokenParam typed with CaricatureListModel that holds a comic id, a comic list id, a role string
 * and an int type, each with a getter and setter.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostComicCompleteParam extends TokenParam<CaricatureListModel>
{
    private int comicId;
    private int comicListId;
    /**
     * role and type are stored as given; neither the constructor nor the setters check role for
     * null or type against any range.
     */
    private String role;
    private int type;

    public PostComicCompleteParam(int comicId, int comicListId, String role, int type) {
        this.comicId = comicId;
        this.comicListId = comicListId;
        this.role = role;
        this.type = type;
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getComicListId() {
        return comicListId;
    }

    public void setComicListId(int comicListId) {
        this.comicListId = comicListId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
