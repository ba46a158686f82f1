/*
 * Request parameters for a LiveListModel response: a liveId, a pg value, a keywords string and an
 * int type, all set once.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveListParam extends TokenParam<LiveListModel> {

    private int liveId;
    private int pg;
    private String keywords;
    private int type;

    public LiveListParam(int liveId, int pg, String keywords, int type) {
        this.liveId = liveId;
        this.pg = pg;
        this.keywords = keywords;
        this.type = type;
    }
}
