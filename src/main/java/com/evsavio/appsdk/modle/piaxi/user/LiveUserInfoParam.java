/*
 * Request parameters holding a live id and a space user id, both fixed at construction with no
 * accessors.
 */
package com.evsavio.appsdk.modle.piaxi.user;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 作用：获取用户相关信息
 */
public class LiveUserInfoParam extends TokenParam {

    int liveId;//公共直播的live_id
    int spaceUserId;//空间用户的space_user_id

    public LiveUserInfoParam(int liveId, int spaceUserId) {
        this.liveId = liveId;
        this.spaceUserId = spaceUserId;
    }

}
