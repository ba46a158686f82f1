/*
 * TokenParam subclass carrying a union user id, a comic id and a film id string, fixed at
 * construction with no accessors.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class AddFilmListParam extends TokenParam
{
    private int unionUserId;
    private int comicId;
    private String filmIds;

    public AddFilmListParam(int unionUserId, int comicId, String filmIds)
    {
        this.unionUserId = unionUserId;
        this.comicId = comicId;
        this.filmIds = filmIds;
    }
}
