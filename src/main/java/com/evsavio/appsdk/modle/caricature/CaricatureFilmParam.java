/*
 * TokenParam holding a comic id, a comic list id and a sort value, all fixed by the constructor
 * with no getters or setters.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CaricatureFilmParam extends TokenParam
{
    private int comicId;
    private int comicListId;
    private int sort;

    public CaricatureFilmParam(int comicId, int comicListId, int sort)
    {
        this.comicId = comicId;
        this.comicListId = comicListId;
        this.sort = sort;
    }
}
