/*
 * Request parameters that add a space user id string and an int forward id to TokenParam.
 */
package com.renlevia.dubbingshow.act.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SpaceForwardParam extends TokenParam {

    private String spaceUserId;

    private int forwardId;

    public SpaceForwardParam(String spaceUserId, int forwardId) {
        this.spaceUserId = spaceUserId;
        this.forwardId = forwardId;
    }
}
