/*
 * Mutable bundle of sixteen upload fields: ids, flags, a location pair and background-music
 * settings. The single constructor fills every field by position, and getters and setters then
 * allow reads and changes. SquareHomeModel is TokenParam's type argument, as it is for the other
 * upload params. Nothing checks for null, ranges or consistency between fields.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadAudioParam extends TokenParam<SquareHomeModel> {
    private String title;
    private String sourceId;
    private String srtId;
    private String audioId;
    private String fileId;
    /**
     * role has package access, so code in this package can read it directly as well as through
     * getRole.
     */
    String role;
    private int end;
    private int mergerSrt;
    /**
     * The only constructor always assigns is_pc, so this initial 0 never stays in place.
     */
    private int is_pc=0;
    private String gps;
    private int locArea;
    /**
     * filmId is an int here, while the id fields above are Strings.
     */
    private int filmId;//影视id
    /**
     * haveBgm and bgm_params are stored independently, so a nonzero haveBgm does not require
     * bgm_params to be non-null.
     */
    private int haveBgm;
    private String bgm_params;
    /**
     * uaid and tuid have no accessors, so only the constructor sets them.
     */
    private int uaid;
    private int tuid;

    /**
     * Arguments are assigned strictly by position; the six leading Strings share one type, so
     * swapping two of them still compiles but stores the wrong values.
     */
    public UploadAudioParam(String title, String sourceId, String srtId, String audioId, String fileId, String role,
                           int end, int mergerSrt, int is_pc,
                           String gps, int locArea, int filmId, int haveBgm, String bgm_params, int uaid, int tuid) {
        this.title = title;
        this.sourceId = sourceId;
        this.srtId = srtId;
        this.audioId = audioId;
        this.fileId = fileId;
        this.role = role;
        this.end = end;
        this.mergerSrt = mergerSrt;
        this.is_pc = is_pc;
        this.gps = gps;
        this.locArea = locArea;
        this.filmId = filmId;
        this.haveBgm = haveBgm;
        this.bgm_params = bgm_params;
        this.uaid = uaid;
        this.tuid = tuid;
    }

	/**
	 * May return null if the constructor was given null and nothing set it later.
	 */
	public String getBgm_params() {
		return bgm_params;
	}

	public void setBgm_params(String bgm_params) {
		this.bgm_params = bgm_params;
	}

	public int getHaveBgm() {
		return haveBgm;
	}

	public void setHaveBgm(int haveBgm) {
		this.haveBgm = haveBgm;
	}

	public int getFilmId() {
		return filmId;
	}

	public void setFilmId(int filmId) {
		this.filmId = filmId;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	/**
	 * locArea is an int kept apart from the gps String; nothing keeps the two in step.
	 */
	public int getLocArea() {
		return locArea;
	}

	public void setLocArea(int locArea) {
		this.locArea = locArea;
	}

	public int getIs_pc() {
		return is_pc;
	}

	public void setIs_pc(int is_pc) {
		this.is_pc = is_pc;
	}

	/**
	 * A plain int flag with no validation; any value is stored as given.
	 */
	public int getMergerSrt() {
		return mergerSrt;
	}

	public void setMergerSrt(int mergerSrt) {
		this.mergerSrt = mergerSrt;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSrtId() {
		return srtId;
	}

	public void setSrtId(String srtId) {
		this.srtId = srtId;
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Returns the same field that package code can reach directly.
	 */
	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
}
