/*
 * Adds an int filmId and an int filmUserId to TokenParam; both are required by the only
 * constructor and can be changed through the setters.
 */
package com.evsavio.appsdk.modle.upload;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadVideoCoverParam extends TokenParam {
    /**
     * Plain ints here, whereas UploadAudioVolumnParam holds its filmId as a long.
     */
    private int filmId;
    private int filmUserId;

    public UploadVideoCoverParam(int filmId, int filmUserId) {
        this.filmId = filmId;
        this.filmUserId = filmUserId;
    }

    public int getFilmId() {
        return filmId;
    }

    public void setFilmId(int filmId) {
        this.filmId = filmId;
    }

    public int getFilmUserId() {
        return filmUserId;
    }

    public void setFilmUserId(int filmUserId) {
        this.filmUserId = filmUserId;
    }
}
