/*
 * Token-carrying request typed to PiaEntranceModel that holds only the page number pg.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PiaEntranceParam extends TokenParam<PiaEntranceModel>
{
    private int pg;

    public PiaEntranceParam(int pg)
    {
        this.pg = pg;
    }
}
