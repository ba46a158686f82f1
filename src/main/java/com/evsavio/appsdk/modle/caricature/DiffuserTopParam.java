/*
 * TokenParam typed with DiffuserTopModel, carrying only a comic id set by the constructor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DiffuserTopParam extends TokenParam<DiffuserTopModel>
{
    private int comicId;

    public DiffuserTopParam(int comicId)
    {
        this.comicId = comicId;
    }
}
