/*
 * Carries a comic id, comic page id and audio id, fixed once at construction because the class has
 * no getters or setters.
 */
package com.evsavio.appsdk.modle.caricature;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadAndDeleteAudioUrlParam extends TokenParam {
    private int comicId;
    private int comicPageId;
    private String audioId;

    public UploadAndDeleteAudioUrlParam(int comicId, int comicPageId, String audioId) {
        this.comicId = comicId;
        this.comicPageId = comicPageId;
        this.audioId = audioId;
    }
}
