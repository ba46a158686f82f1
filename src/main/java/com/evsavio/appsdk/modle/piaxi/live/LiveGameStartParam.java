/*
 * Carries the live id and game id that start guessing; its TokenParam type argument is the plain
 * ApiModel rather than LiveGameStartModel.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 开始竞猜，请求模型
 */

public class LiveGameStartParam extends TokenParam<ApiModel> {

    private int liveId;
    private int gameId;

    public LiveGameStartParam(int liveId, int gameId) {
        this.liveId = liveId;
        this.gameId = gameId;
    }
}
