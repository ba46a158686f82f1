/*
 * Adds a long filmId, a data string and a long cooperaId to TokenParam, all set once by the
 * constructor and without accessors.
 */
package com.evsavio.appsdk.modle.upload;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadAudioVolumnParam extends TokenParam {
    private long filmId;
    private String data;
    private long cooperaId;

    public UploadAudioVolumnParam(long filmId, String data, long cooperaId) {
        this.filmId = filmId;
        this.data = data;
        this.cooperaId = cooperaId;
    }
}
