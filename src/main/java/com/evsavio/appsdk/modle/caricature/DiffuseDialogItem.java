/*
 * DataModel carrying comic and comic list ids, a union user id, name and head string, an update
 * count and a film id, each with a plain getter and setter.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class DiffuseDialogItem extends DataModel
{
    private int comicId;
    private int comicListId;
    private int unionUserId;
    private String unionName;
    private int updateNum;
    /**
     * Named in snake case while the other fields use camel case; each accessor follows its own
     * field's name, so this one is getUnion_head.
     */
    private String union_head;
    /**
     * Stored as a String although the other ids here are ints, so no numeric parsing or range
     * check happens on it.
     */
    private String filmId;

    public String getUnion_head()
    {
        return union_head;
    }

    public void setUnion_head(String union_head)
    {
        this.union_head = union_head;
    }

    public int getComicId()
    {
        return comicId;
    }

    public void setComicId(int comicId)
    {
        this.comicId = comicId;
    }

    public int getComicListId()
    {
        return comicListId;
    }

    public void setComicListId(int comicListId)
    {
        this.comicListId = comicListId;
    }

    public int getUnionUserId()
    {
        return unionUserId;
    }

    public void setUnionUserId(int unionUserId)
    {
        this.unionUserId = unionUserId;
    }

    public String getUnionName()
    {
        return unionName;
    }

    public void setUnionName(String unionName)
    {
        this.unionName = unionName;
    }

    public int getUpdateNum()
    {
        return updateNum;
    }

    public void setUpdateNum(int updateNum)
    {
        this.updateNum = updateNum;
    }

    public String getFilmId()
    {
        return filmId;
    }

    public void setFilmId(String filmId)
    {
        this.filmId = filmId;
    }
}
