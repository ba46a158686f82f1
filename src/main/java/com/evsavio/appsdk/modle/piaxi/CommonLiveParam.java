/*
 * Live-room request parameters bound to LiveDetailModel; liveId is protected so subclasses can
 * reach it.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CommonLiveParam extends TokenParam<LiveDetailModel> {

    protected int liveId;
    public CommonLiveParam(int liveId) {
        this.liveId = liveId;
    }

    /**
     * Leaves liveId at the int default of 0.
     */
    public CommonLiveParam() {
    }
}
