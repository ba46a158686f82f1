/*
 * Request parameters for a LiveDetailModel response, holding a liveId and a push token.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveDetailParam extends TokenParam<LiveDetailModel> {

    private int liveId;
    private String pushToken;

    public int getLiveId() {
        return liveId;
    }

    /**
     * Only liveId can change after construction; pushToken keeps the value the constructor was
     * given.
     */
    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public LiveDetailParam(int liveId, String pushToken) {
        this.liveId = liveId;
        this.pushToken = pushToken;
    }
}
