/*
 * Holds a live id, owner user id and page number, set by the constructor and each exposed through
 * a getter and setter.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveGiftContributeParam extends TokenParam {

    /**
     * token	string true	token
     * liveId	int true	直播id
     * ownerUserId	int true	主播id
     * pg	int true	第几页
     */

    private long liveId;
    private long ownerUserId;
    /**
     * The page number is stored as given; no range check is made here.
     */
    private int pg;

    public LiveGiftContributeParam(long liveId, long ownerUserId, int pg) {
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
        this.pg = pg;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }
}
