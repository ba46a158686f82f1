/*
 * Carries the name and desc strings for a new channel, set once by the constructor.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class CreateChannelParam extends TokenParam {
    private String name;
    private String desc;

    public CreateChannelParam(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
