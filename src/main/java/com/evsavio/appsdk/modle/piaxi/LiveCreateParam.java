/*
 * Bundles a title, two int message flags and a push token as request parameters; the one
 * constructor sets all four, taking title first, and no accessors are declared.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveCreateParam extends TokenParam {

    private int isSendMsg;

    private int isSendUnionMsg;

    private String title;

    private String pushToken;

    public LiveCreateParam(String title, int isSendMsg, int isSendUnionMsg, String pushToken) {
        this.title = title;
        this.isSendMsg = isSendMsg;
        this.isSendUnionMsg = isSendUnionMsg;
        this.pushToken = pushToken;
    }
}
