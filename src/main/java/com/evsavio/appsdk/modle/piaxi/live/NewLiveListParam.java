/*
 * Carries a live id and an owner user id for the first-round live list, paired with
 * NewLiveListModel.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 新版-第一轮-请求模型
 */

public class NewLiveListParam extends TokenParam<NewLiveListModel> {

    private int liveId;
    private int ownerUserId;

    public NewLiveListParam(int liveId, int ownerUserId) {
        this.liveId = liveId;
        this.ownerUserId = ownerUserId;
    }
}
