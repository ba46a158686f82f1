/*
 * Carries a comic id, a comic list id and a content string on top of TokenParam, set once in the
 * constructor.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadBgSoundParam extends TokenParam {
    private int comicId;
    private int comicListId;
    private String content;

    public UploadBgSoundParam(int comicId, int comicListId, String content) {
        this.comicId = comicId;
        this.comicListId = comicListId;
        this.content = content;
    }
}
