/*
 * Page request for a society's films, keyed by society id and page number.
 */
package com.evsavio.appsdk.modle.society;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SocietyFilmParam extends TokenParam {
    private String unionId;
    private int pg;

    public SocietyFilmParam(String unionId, int pg) {
        this.unionId = unionId;
        this.pg = pg;
    }
}
