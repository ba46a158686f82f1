/*
 * Holds the object id, owner user id, page and object type for a contribution query. Every field
 * has a getter and setter, so one instance can be changed, for example with setPg(pg + 1), before
 * reuse.
 */
package com.evsavio.appsdk.modle.gift;

import com.evsavio.appsdk.modle.api.TokenParam;

public class GiftContributeParam extends TokenParam {

    private long objectId;
    private long objectUserId;
    private int pg;
    /**
     * The only constructor always overwrites this initializer, so the 0 default never takes effect
     * by itself.
     */
    private int objectType = 0; // 0直播间 1音频直播间

    public GiftContributeParam(long objectId, long objectUserId, int pg , int objectType) {
        this.objectId = objectId;
        this.objectUserId = objectUserId;
        this.pg = pg;
        this.objectType = objectType;
    }


    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public long getObjectUserId() {
        return objectUserId;
    }

    public void setObjectUserId(long objectUserId) {
        this.objectUserId = objectUserId;
    }

    public int getPg() {
        return pg;
    }

    public void setPg(int pg) {
        this.pg = pg;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }
}
