/*
 * Carries a search name and a page number; the fields are package-private, so code in the same
 * package can change them.
 */
package com.evsavio.appsdk.modle.channel;

import com.evsavio.appsdk.modle.api.TokenParam;

public class ChannelSearchParam extends TokenParam {
    String name;
    int pg;

    public ChannelSearchParam(String name, int pg) {
        this.name = name;
        this.pg = pg;
    }
}
