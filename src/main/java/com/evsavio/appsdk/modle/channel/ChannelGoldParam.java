/*
 * Carries a page, a channel code and an optional area code, for a TokenParam typed with
 * ChannelGoldModel.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelGoldParam extends TokenParam<ChannelGoldModel> {
    private int pg;
    private int channelCode;
    private String areaCode;

    /**
     * Leaves areaCode null; use the three-argument form to set it.
     */
    public ChannelGoldParam(int pg, int channelCode) {
        this.pg = pg;
        this.channelCode = channelCode;
    }

    public ChannelGoldParam(int pg, int channelCode, String areaCode) {
        this.pg = pg;
        this.channelCode = channelCode;
        this.areaCode = areaCode;
    }
}
