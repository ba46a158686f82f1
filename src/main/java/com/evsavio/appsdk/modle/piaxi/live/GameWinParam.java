/*
 * Carries the live id, game id and winning user id for a game-win request; all three are set once
 * in the constructor and have no accessors.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 直播队员获胜请求模型
 */
public class GameWinParam extends TokenParam {

    private int liveId;
    private int gameId;
    private int winUserId;

    public GameWinParam(int liveId, int gameId, int winUserId) {
        this.liveId = liveId;
        this.gameId = gameId;
        this.winUserId = winUserId;
    }
}
