/*
 * TokenParam holding a comic id, a sound class id and a comic page id. Unlike several sibling
 * params it has a getter and setter for each field, so values given to the constructor can be
 * changed afterwards.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ComicSoundItemParam extends TokenParam
{
    private int comicId;
    private int soundClassId;

    private int comicPageId;

    public int getComicId()
    {
        return comicId;
    }

    public void setComicId(int comicId)
    {
        this.comicId = comicId;
    }

    public int getSoundClassId()
    {
        return soundClassId;
    }

    public void setSoundClassId(int soundClassId)
    {
        this.soundClassId = soundClassId;
    }

    public int getComicPageId()
    {
        return comicPageId;
    }

    public void setComicPageId(int comicPageId)
    {
        this.comicPageId = comicPageId;
    }

    /**
     * Assigns all three ids as given, with no check on their values.
     */
    public ComicSoundItemParam(int comicId, int soundClassId, int comicPageId)
    {
        this.comicId = comicId;
        this.soundClassId = soundClassId;
        this.comicPageId = comicPageId;
    }
}
