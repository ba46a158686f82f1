/*
 * Carries a live id and a status value for accepting or declining a mic request.
 */
package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 同意拒绝上麦请求模型
 */

public class MicStatusParam extends TokenParam {
    int liveId;
    int status;

    public MicStatusParam(int liveId, int status) {
        this.liveId = liveId;
        this.status = status;
    }
}
