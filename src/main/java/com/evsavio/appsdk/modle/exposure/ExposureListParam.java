/*
 * Holds a page number and an optional film id; the one-argument constructor leaves filmId at 0.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExposureListParam extends TokenParam {

    int pg;
    int filmId;

    public ExposureListParam(int page) {
        this.pg = page;
    }

    public ExposureListParam(int pg, int filmId) {
        this.pg = pg;
        this.filmId = filmId;
    }
}
