/*
 * Holds a String work id and a long comment id, and extends TokenParam raw.
 */
package com.evsavio.appsdk.modle.detail;

import com.evsavio.appsdk.modle.api.TokenParam;

public class PostDeleteCommomParam extends TokenParam {
    private String filmId;
    private long commentId;

    public PostDeleteCommomParam(String filmId, long commentId) {
        this.filmId = filmId;
        this.commentId = commentId;
    }
}
