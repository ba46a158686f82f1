/*
 * Holds an int key and, optionally, a film id and a long film user id, extending TokenParam
 * without a type argument.
 */
package com.evsavio.appsdk.modle.share;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 序列化的json参数
 *
 */
public class FilmShareParam extends TokenParam {
    private int key;
    private String filmId;
    private long filmUserId;

    /**
     * With only the key given, filmId stays null and filmUserId stays 0.
     */
    public FilmShareParam(int key) {
        this.key = key;
    }

    public FilmShareParam(int key, String filmId, long filmUserId) {
        this.key = key;
        this.filmId = filmId;
        this.filmUserId = filmUserId;
    }
}
