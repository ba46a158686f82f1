/*
 * TokenParam holding a comic id, a comic list id and a notice id string, each readable and
 * replaceable through a getter and setter after construction.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MakeComicParam extends TokenParam
{
    private int comicId;
    private int comicListId;
    /**
     * A String, unlike the two int ids, so any value including null is accepted.
     */
    private String noticeId;

    public String getNoticeId()
    {
        return noticeId;
    }

    public void setNoticeId(String noticeId)
    {
        this.noticeId = noticeId;
    }

    public MakeComicParam(int comicId, int comicListId, String noticeId)
    {
        this.comicId = comicId;
        this.comicListId = comicListId;
        this.noticeId = noticeId;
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
}
