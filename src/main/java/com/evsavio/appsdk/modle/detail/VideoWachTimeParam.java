/*
 * Holds a film id, a user id and a time string for one request.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class VideoWachTimeParam extends TokenParam {
    private String filmId;
    private int filmUserId;
    /**
     * time is kept as a String, not a number; its format is not checked here.
     */
    private String time;
    /**
     * Stays 0 unless the four-argument constructor supplies another value.
     */
    private int isEnd;

    /**
     * Leaves isEnd at 0, which gives the same state as the four-argument form with isEnd 0.
     */
    public VideoWachTimeParam(String filmId, int filmUserId, String time) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.time = time;
    }

    public VideoWachTimeParam(String filmId, int filmUserId, String time, int isEnd) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.time = time;
        this.isEnd = isEnd;
    }
}
