/*
 * TokenParam carrying only the int pg, fixed by the constructor with no accessor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DiffuseSoundNewListParam extends TokenParam
{
    private int pg;

    public DiffuseSoundNewListParam(int pg)
    {
        this.pg = pg;
    }
}
