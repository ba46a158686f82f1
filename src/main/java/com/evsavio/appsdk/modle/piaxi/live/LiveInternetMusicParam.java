/*
 * Request parameters carrying only a live id, set by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveInternetMusicParam extends TokenParam {
    private int liveId;

    public LiveInternetMusicParam(int liveId) {
        this.liveId = liveId;
    }
}
