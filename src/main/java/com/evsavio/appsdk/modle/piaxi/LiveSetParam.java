/*
 * Token-carrying request typed to LiveSetModel, holding a live room id, a page number pg and a
 * keyword string, all set only by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveSetParam extends TokenParam<LiveSetModel>
{
    private int liveId;
    private int pg;
    private String keywords;

    public LiveSetParam(int liveId, int pg, String keywords)
    {
        this.liveId = liveId;
        this.pg = pg;
        this.keywords = keywords;
    }
}
