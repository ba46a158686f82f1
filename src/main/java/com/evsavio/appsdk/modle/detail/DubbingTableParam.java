/*
 * Carries filmId as a String and filmUserId as an int, fixed at construction with no setters here.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DubbingTableParam extends TokenParam {
    private String filmId;
    private int filmUserId;

    public DubbingTableParam(String filmId, int filmUserId) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
    }
}
