/*
 * Request parameters holding a liveId and a pg value in package-private fields.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveBlackUserLIstParam extends TokenParam {
    int liveId;
    int pg;

    public LiveBlackUserLIstParam(int liveId, int pg) {
        this.liveId = liveId;
        this.pg = pg;
    }
}
