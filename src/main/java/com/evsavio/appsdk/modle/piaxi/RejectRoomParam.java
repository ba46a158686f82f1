/*
 * Extends CommonLiveParam and adds a push token; the constructor also assigns the inherited liveId
 * field.
 */
package com.evsavio.appsdk.modle.piaxi;

public class RejectRoomParam extends CommonLiveParam
{
    private String pushToken;

    public RejectRoomParam(String pushToken, int liveId)
    {
        this.pushToken = pushToken;
        this.liveId = liveId;
    }
}
