/*
 * Carries a single friend user id as a String, set by the constructor and with no accessor.
 */
package com.evsavio.appsdk.modle.mine;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 取消粉丝
 *
 */
public class CancleFansParam extends TokenParam {

    String friendUserId;

    public CancleFansParam(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
