/*
 * Token-carrying request that HttpUri maps to the PostNotice path, holding a live room id and
 * notice text. Its fields are package-private.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.annotaion.HttpUri;
import com.evsavio.appsdk.modle.api.TokenParam;

@HttpUri("Api/live/PostNotice")
public class PiaNoticeParam extends TokenParam
{
    int liveId;
    String notice;

    public PiaNoticeParam(int liveId, String notice)
    {
        this.liveId = liveId;
        this.notice = notice;
    }
}
