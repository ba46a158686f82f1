/*
 * Holds four upload values set by the constructor and changeable through setters, with
 * SquareHomeModel as TokenParam's type argument. No value is checked.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadBgmAudioParam extends TokenParam<SquareHomeModel> {
    private String bgmParams;
    private String fileId;
    private int end;
    /**
     * cooperaId is a long, wider than the int ids used in the sibling params, so values above the
     * int range fit here.
     */
    private long cooperaId;

    /**
     * bgmParams and fileId are adjacent Strings, so swapping them at a call site still compiles
     * but stores the wrong values.
     */
    public UploadBgmAudioParam( String bgmParams, String fileId, int end, long cooperaId) {
        this.bgmParams = bgmParams;
        this.fileId = fileId;
        this.end = end;
        this.cooperaId = cooperaId;
    }

	public String getBgmParams() {
		return bgmParams;
	}

	public void setBgmParams(String bgmParams) {
		this.bgmParams = bgmParams;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * Returns 0 when the constructor was given 0; no other default applies.
	 */
	public long getCooperaId() {
		return cooperaId;
	}

	public void setCooperaId(long cooperaId) {
		this.cooperaId = cooperaId;
	}
}
