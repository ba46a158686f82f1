/*
 * Carries one int code, assigned in the constructor and never exposed.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelSupportParam extends TokenParam {
    private int code;

    public ChannelSupportParam(int code) {
        this.code = code;
    }
}
