/*
 * DataModel holding a comic id, a union user id and name, an update count, and a float sort value
 * that is read back as an int.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.DataModel;

public class DiffuserTopItem extends DataModel
{
    private int comicId;
    private int unionUserId;
    private String unionName;
    private int updateNum;
    private float sort;

    public int getComicId()
    {
        return comicId;
    }

    public void setComicId(int comicId)
    {
        this.comicId = comicId;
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

    /**
     * Casts the stored float to int, which truncates toward zero: a sort of 3.9 returns 3 and -3.9
     * returns -3, so any fraction given to setSort never comes back out.
     */
    public int getSort()
    {
        return (int) sort;
    }

    public void setSort(float sort)
    {
        this.sort = sort;
    }
}
