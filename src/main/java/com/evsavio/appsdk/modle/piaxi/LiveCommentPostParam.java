/*
 * Request parameters pairing a liveId with a content string, both fixed by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi;

import com.evsavio.appsdk.modle.api.TokenParam;

public class LiveCommentPostParam extends TokenParam {

    private int liveId;
    private String content;


    public LiveCommentPostParam(int liveId, String content) {
        this.liveId = liveId;
        this.content = content;
    }
}
