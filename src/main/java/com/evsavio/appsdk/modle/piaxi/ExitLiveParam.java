/*
 * Request parameters keyed by liveId, with an is_save int and a push token, bound to
 * LiveDetailModel responses.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ExitLiveParam extends TokenParam<LiveDetailModel> {

    private int liveId;
    private int is_save;
    private String pushToken;

    public ExitLiveParam(int liveId, int is_save, String pushToken) {
        this.liveId = liveId;
        this.is_save = is_save;
        this.pushToken = pushToken;
    }
}
