/*
 * Carries a single friend user id as a string. The constructor stores it without a check, so null
 * is accepted.
 */
package com.evsavio.appsdk.modle.message;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.api.TokenParam;

public class ChatStateParam extends TokenParam<ApiModel>{
    private String friendUserId;//好友Id

    public ChatStateParam(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
