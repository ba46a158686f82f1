/*
 * Request parameter that adds a message type, fixed in the constructor, to TokenParam.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class MessageCountParam extends TokenParam {
    private int type;

    public MessageCountParam(int type) {
        this.type = type;
    }
}
