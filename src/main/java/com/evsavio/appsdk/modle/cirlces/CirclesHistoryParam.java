/*
 * Carries a single int pg on top of TokenParam, fixed at construction.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesHistoryParam extends TokenParam {
    private int pg;

    public CirclesHistoryParam(int pg) {
        this.pg = pg;
    }
}
