/*
 * Request parameters carrying only an audio id, set by the constructor.
 */
package com.evsavio.appsdk.modle.piaxi.live;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostAudioParam extends TokenParam{
    private int audioId;
    public PostAudioParam(int audioId) {
        this.audioId = audioId;
    }
}
