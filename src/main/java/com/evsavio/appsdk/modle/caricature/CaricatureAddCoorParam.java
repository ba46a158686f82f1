/*
 * TokenParam typed with CaricatureListModel that carries only the int pg, fixed by the constructor
 * with no accessor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CaricatureAddCoorParam extends TokenParam<CaricatureListModel>
{
    private int pg;

    public CaricatureAddCoorParam(int pg)
    {
        this.pg = pg;
    }
}
