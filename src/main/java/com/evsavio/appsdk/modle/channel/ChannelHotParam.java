/*
 * Carries a page number, channel code and area code, all ints set once by the constructor with no
 * accessors.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelHotParam extends TokenParam {

    private int pg;
    private int channelCode;
    private int areaCode;

    public ChannelHotParam(int pg, int channelCode, int areaCode) {
        this.pg = pg;
        this.channelCode = channelCode;
        this.areaCode = areaCode;
    }
}
