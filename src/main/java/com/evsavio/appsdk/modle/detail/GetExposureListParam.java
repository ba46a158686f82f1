/*
 * Holds only a page number and extends TokenParam raw.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class GetExposureListParam extends TokenParam {
    private int pg;

    public GetExposureListParam(int pg) {
        this.pg = pg;
    }
}
