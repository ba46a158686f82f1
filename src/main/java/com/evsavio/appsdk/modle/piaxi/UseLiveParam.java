/*
 * Token-carrying request holding liveStrId and liveId. The constructor takes liveStrId first, then
 * liveId.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UseLiveParam extends TokenParam
{
    private int liveStrId;
    private int liveId;

    public UseLiveParam(int liveStrId, int liveId)
    {
        this.liveStrId = liveStrId;
        this.liveId = liveId;
    }
}
