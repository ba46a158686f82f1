/*
 * Carries the live id and game id of a game that an admin removes; both are fixed at construction.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 管理删除比赛
 */
public class PunishGameParam extends TokenParam {

    private int liveId;
    private int gameId;

    public PunishGameParam(int liveId, int gameId) {
        this.liveId = liveId;
        this.gameId = gameId;
    }
}
