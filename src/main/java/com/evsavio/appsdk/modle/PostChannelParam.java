/*
 * Request parameter carrying a live id and a channel id, typed as a TokenParam whose response
 * model is ApiModel.
 */
package com.evsavio.appsdk.modle;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class PostChannelParam extends TokenParam<ApiModel> {

    private int liveId;
    /**
     * Kept as long while liveId is int, so channel ids above 2147483647 still fit.
     */
    private long channelid;

    public PostChannelParam(int liveId, long channelid) {
        this.liveId = liveId;
        this.channelid = channelid;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public long getChannelid() {
        return channelid;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }
}
