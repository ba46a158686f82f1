/*
 * Requests the games of one live, paired with LiveGameModel, whose data is a list of items.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 直播比赛请求模型
 */

public class LiveGameParam extends TokenParam<LiveGameModel> {

    private int liveId;

    public LiveGameParam(int liveId) {
        this.liveId = liveId;
    }
}
