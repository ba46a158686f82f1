/*
 * Request parameters holding a friend user id, a novice flag and a live id; the three constructors
 * set none, only the friend id, or all three, leaving the rest zero.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveFollowParam extends TokenParam {

    int friendUserId;

    int isNovice;

    int liveId;

    public LiveFollowParam() {
    }

    public LiveFollowParam(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    public LiveFollowParam(int friendUserId, int isNovice, int liveId){
        this.friendUserId = friendUserId;
        this.isNovice = isNovice;
        this.liveId = liveId;
    }

}
