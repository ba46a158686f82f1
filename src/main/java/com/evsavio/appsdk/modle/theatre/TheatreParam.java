/*
 * A TokenParam subtype whose int pg is set only through its constructor and has no accessor.
 */
package com.evsavio.appsdk.modle.theatre;

import com.evsavio.appsdk.modle.api.TokenParam;

public class TheatreParam extends TokenParam {
    private int pg;


    public TheatreParam(int pg) {
        this.pg = pg;
    }
}
