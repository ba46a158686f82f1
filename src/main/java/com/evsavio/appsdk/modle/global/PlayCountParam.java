/*
 * Carries a film id, the film owner's id, a type and a timestamp for the path named in its
 * @HttpUri annotation, with a getter and setter for each.
 */
package com.evsavio.appsdk.modle.global;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 播放次数
 *
 */
@HttpUri({"api/film/PostPlayCount"})
public class PlayCountParam extends TokenParam {

    int filmId;
    int type;
    int filmUserId;
    // This timestamp is a String, unlike the long timestamp used for gifts.
    String timeStamp;

    // Arguments come in the order filmId, filmUserId, timeStamp, type, which differs from the
    // field order, so check positions when calling.
    public PlayCountParam(int filmId, int filmUserId, String timeStamp, int type) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.timeStamp = timeStamp;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFilmId() {
        return filmId;
    }

    public void setFilmId(int filmId) {
        this.filmId = filmId;
    }

    public int getFilmUserId() {
        return filmUserId;
    }

    public void setFilmUserId(int filmUserId) {
        this.filmUserId = filmUserId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
