/*
 * Carries a long draftId plus two strings, img and vols, on top of TokenParam; all three go to the
 * only constructor and each has its own getter and setter.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadDraftImageParam extends TokenParam {
    private long draftId;
    private String img;
    private String vols;

    /**
     * Nothing is checked here, so null img or vols strings are stored exactly as given.
     */
    public UploadDraftImageParam(long draftId, String img, String vols) {
        this.draftId = draftId;
        this.img = img;
        this.vols = vols;
    }

    public long getDraftId() {
        return draftId;
    }

    public void setDraftId(long draftId) {
        this.draftId = draftId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVols() {
        return vols;
    }

    public void setVols(String vols) {
        this.vols = vols;
    }
}
