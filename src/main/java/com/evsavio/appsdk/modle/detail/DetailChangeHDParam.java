/*
 * Holds a String work id and an int owner id, and extends TokenParam raw, with no type argument.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DetailChangeHDParam extends TokenParam {

    private String filmId;
    //作品用户Id
    private int filmUserId;

    public DetailChangeHDParam(String filmId, int filmUserId) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
    }
}
