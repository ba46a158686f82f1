/*
 * Request carrying one blackUserId. The caller's token and userId are filled first by the super()
 * call.
 */
package com.evsavio.appsdk.modle.blacklist;

import com.evsavio.appsdk.modle.api.TokenParam;

/**
 * 添加或删除黑名单
 */
public class AddOrDelBlackParam extends TokenParam {
    private int blackUserId;

    public AddOrDelBlackParam(int blackUserId) {
        super();
        this.blackUserId  = blackUserId;
    }
}
