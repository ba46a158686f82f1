/*
 * Wraps a single int live id, which the constructor stores without a check.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SpaceDeteteLiveParam extends TokenParam {
    private int liveId;

    public SpaceDeteteLiveParam(int liveId) {
        this.liveId = liveId;
    }
}
