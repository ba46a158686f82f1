/*
 * Holds the three request values, set once by the constructor; nothing in this class changes them
 * afterwards.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DanmuParam extends TokenParam {
    /**
     * filmId is a String while unionId and status are ints; no range or null check is done here.
     */
    private String filmId;
    private int unionId;
    private int status;

    public DanmuParam(String filmId, int unionId, int status) {
        this.filmId = filmId;
        this.unionId = unionId;
        this.status = status;
    }
}
