/*
 * Carries a single int pg on TokenParam, fixed at construction.
 */
package com.evsavio.appsdk.modle.cirlces;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CirclesHomeParam extends TokenParam {
    private int pg;

    public CirclesHomeParam(int pg) {
        this.pg = pg;
    }
}
