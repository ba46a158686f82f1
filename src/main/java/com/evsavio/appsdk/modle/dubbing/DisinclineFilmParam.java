/*
 * Holds four request fields set by one constructor, plus three int constants for type.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class DisinclineFilmParam extends TokenParam<ApiModel> {

    /**
     * The values offered for type are 0, 1 and 2; the constructor stores any int it receives
     * without comparing it to these.
     */
    public static final int NOT_INTERESTED = 0;
    public static final int NOT_INTERESTED_CHANNEL = 1;
    public static final int NOT_INTERESTED_AUTHOR = 2;


    private String filmId;
    private String filmUserId;
    private int type;
    private String channelCode;

    /**
     * channelCode is stored whatever type is; nothing here clears it for the other kinds.
     */
    public DisinclineFilmParam(String filmId, String filmUserId, int type, String channelCode) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
        this.type = type;
        this.channelCode = channelCode;
    }



}
