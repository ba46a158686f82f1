/*
 * Request parameters naming a liveId, a blackUserId and an isGag int, all package-private and
 * fixed by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveSetBlackUserParam  extends TokenParam {

    int liveId;
    int blackUserId;
    int isGag;

    public LiveSetBlackUserParam(int liveId, int blackUserId, int isGag) {
        this.liveId = liveId;
        this.blackUserId = blackUserId;
        this.isGag = isGag;
    }
}
