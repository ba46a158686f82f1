/*
 * Carries the live id, game id and page number for a single-game query, paired with GuessGameModel
 * through the TokenParam type argument.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 单场比赛信息请求
 */

public class GuessGameParam extends TokenParam<GuessGameModel> {
    private int liveId;
    private int gameId;
    private int pg;

    public GuessGameParam(int liveId, int gameId, int pg) {
        this.liveId = liveId;
        this.gameId = gameId;
        this.pg = pg;
    }
}
