/*
 * Carries one int code, assigned only in the constructor.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelInfoParam extends TokenParam {

    private int code;

    public ChannelInfoParam(int code) {
        this.code = code;
    }
}
