/*
 * Carries one film id, kept as a string, on top of TokenParam.
 */
package com.evsavio.appsdk.modle.exposure;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExposurePostParam extends TokenParam {

    String filmId;

    public ExposurePostParam(String filmId) {
        this.filmId = filmId;
    }
}
