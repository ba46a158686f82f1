/*
 * TokenParam carrying only a notice id string, fixed by the constructor, with no accessor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class DubComicParam extends TokenParam
{
    private String noticeId;

    public DubComicParam(String noticeId)
    {
        this.noticeId = noticeId;
    }
}
