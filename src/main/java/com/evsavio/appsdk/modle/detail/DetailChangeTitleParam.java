/*
 * Holds the work id, owner id and new title for a work, with an optional privacy value, and
 * extends TokenParam raw.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DetailChangeTitleParam extends TokenParam {

    private String filmId;
    //作品用户Id
    private int filmUserId;
    private String title;
    private String privacy;

    /**
     * Leaves privacy at null; the four-argument overload sets it as well.
     */
    public DetailChangeTitleParam(String filmId, int filmUserId, String title) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.title = title;
    }

    public DetailChangeTitleParam(String filmId, int filmUserId, String title, String privacy) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.title = title;
        this.privacy = privacy;
    }
}
