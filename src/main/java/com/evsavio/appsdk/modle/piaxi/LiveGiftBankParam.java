/*
 * A parameter object whose three ints are fixed by the constructor, with only liveId readable
 * afterwards.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * The HttpUri annotation attaches this relative path string to the class.
 */
@HttpUri("api/live/GetLiveGiftRank")
public class LiveGiftBankParam extends TokenParam {
    private int liveId;
    private int pg;
    private int type;

    public LiveGiftBankParam(int liveId, int pg, int type) {
        this.liveId = liveId;
        this.pg = pg;
        this.type = type;
    }

    public int getLiveId() {
        return liveId;
    }
}
