/*
 * Token-carrying request that its HttpUri annotation maps to the PostPayLive path, sending one
 * live id held as a long.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/live/PostPayLive")
public class PayLiveParam extends TokenParam
{
    private long liveId;

    public PayLiveParam(long liveId)
    {
        this.liveId = liveId;
    }
}
