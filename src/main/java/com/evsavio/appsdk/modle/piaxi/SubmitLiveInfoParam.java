/*
 * Token-carrying request holding content text and a file value, both Strings stored exactly as the
 * constructor receives them.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class SubmitLiveInfoParam extends TokenParam
{
    private String content;
    private String file;

    public SubmitLiveInfoParam(String content, String file)
    {
        this.content = content;
        this.file = file;
    }
}
