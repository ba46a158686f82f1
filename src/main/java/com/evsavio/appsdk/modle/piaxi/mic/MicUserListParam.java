/*
 * Carries a live id and, optionally, a room user id for a mic user list query.
 */
package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 上麦用户列表请求模型
 */

public class MicUserListParam extends TokenParam {
    int liveId;
    int roomUserId;

    /**
     * Leaves roomUserId at 0.
     */
    public MicUserListParam(int liveId) {
        this.liveId = liveId;
    }

    public MicUserListParam(int liveId, int roomUserId) {
        this.liveId = liveId;
        this.roomUserId = roomUserId;
    }
}
