/*
 * Token-carrying request typed to NewLiveSrtModel, built from a live room id, the owner user id
 * and strId. No setters are declared, so the values are fixed by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class NewLiveSrtParam extends TokenParam<NewLiveSrtModel>
{
    private int liveId;
    private int ownerUserId;
    private int strId;

    public NewLiveSrtParam(int liveId, int ownerUserId, int strId)
    {
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
        this.strId = strId;
    }
}
