/*
 * Request parameters pairing a liveId with a pg value, extending raw TokenParam.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class GiftRankParam  extends TokenParam {

    private int liveId;
    private int pg;

    public GiftRankParam(int liveId, int pg) {
        this.liveId = liveId;
        this.pg = pg;
    }
}
