/*
 * Parameters for paying gold for a video, fixed at construction; filmId is a String here, unlike
 * the int filmId in PayParam.
 */
package com.evsavio.appsdk.modle.pay;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VideoGoldParam extends TokenParam {


    private String filmId;
    private int filmUserId;
    private int payType;

    /**
     * Stores payType as passed, without checking its range.
     */
    public VideoGoldParam(String filmId, int filmUserId, int payType) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.payType = payType;
    }
}
