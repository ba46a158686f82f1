/*
 * Carries a single page number pg, set only through the constructor.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelApplyParam extends TokenParam {

    private int pg;

    public ChannelApplyParam(int pg) {
        this.pg = pg;
    }
}
