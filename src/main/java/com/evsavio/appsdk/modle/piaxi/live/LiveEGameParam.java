/*
 * Carries a live id and a game id for editing a game; both are fixed at construction.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 软体编辑器编辑比赛信息
 */
public class LiveEGameParam extends TokenParam {
    private int liveId;
    private int gameId;

    public LiveEGameParam(int liveId, int gameId) {
        this.liveId = liveId;
        this.gameId = gameId;
    }
}
