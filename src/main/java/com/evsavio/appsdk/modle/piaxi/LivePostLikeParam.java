/*
 * Request parameters pairing a liveId with a count, held in package-private fields.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LivePostLikeParam extends TokenParam {

    int liveId;
    int count;

    public LivePostLikeParam(int liveId, int count) {
        this.liveId = liveId;
        this.count = count;
    }
}
