/*
 * Carries one int pg on top of TokenParam, set only by the constructor.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesHotSearchParam extends TokenParam {
    private int pg;

    public CirclesHotSearchParam(int pg) {
        this.pg = pg;
    }
}
