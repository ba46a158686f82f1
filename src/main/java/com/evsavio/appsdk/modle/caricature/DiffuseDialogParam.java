/*
 * TokenParam carrying only a comic id, set once by the constructor and never exposed.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DiffuseDialogParam extends TokenParam
{
    private int comicId;

    public DiffuseDialogParam(int comicId)
    {
        this.comicId = comicId;
    }
}
