/*
 * Carries the live id, owner user id and strId for the latest-series query, answered as
 * NewLiveSrtModel; all three are fixed at construction.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 新版-最新系列赛信息-请求模型
 */

public class NewLiveSrtParam extends TokenParam<NewLiveSrtModel> {

    private int liveId;
    private int ownerUserId;
    private int strId;

    public NewLiveSrtParam(int liveId, int ownerUserId, int strId) {
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
        this.strId = strId;
    }
}
