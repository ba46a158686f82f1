/*
 * Token-carrying request holding a live room id and an int share-source type, both set only
 * through the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PiaLiveShareParam extends TokenParam
{
    private int liveId;
    /**
     * 分享来源
     */
    private int type;

    public PiaLiveShareParam(int liveId, int type)
    {
        this.liveId = liveId;
        this.type = type;
    }
}
