/*
 * Token-carrying request typed to NewLiveListModel, built from a live room id and the owner user's
 * id; no setters are declared for either.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class NewLiveListParam extends TokenParam<NewLiveListModel>
{
    private int liveId;
    private int ownerUserId;

    public NewLiveListParam(int liveId, int ownerUserId)
    {
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
    }
}
