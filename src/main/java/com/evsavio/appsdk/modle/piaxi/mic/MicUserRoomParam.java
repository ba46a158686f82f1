/*
 * Carries a live id, a room user id and an optional push token for approving a user onto the mic.
 */
package com.evsavio.appsdk.modle.piaxi.mic;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 同意上麦请求模型(含Token)
 */

public class MicUserRoomParam extends TokenParam {

    int liveId;
    int roomUserId;
    String pushToken;

    public MicUserRoomParam(int liveId, int roomUserId, String pushToken) {
        this.liveId = liveId;
        this.roomUserId = roomUserId;
        this.pushToken = pushToken;
    }

    /**
     * Leaves pushToken null.
     */
    public MicUserRoomParam(int liveId, int roomUserId) {
        this.liveId = liveId;
        this.roomUserId = roomUserId;
    }
}
