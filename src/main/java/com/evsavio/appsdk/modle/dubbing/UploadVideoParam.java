/*
 * Mutable bundle of twenty-two upload fields: ids, display and routing strings, partner ids,
 * flags, location and background-music settings. The single constructor fills every field by
 * position, and getters and setters then allow reads and changes. SquareHomeModel is TokenParam's
 * type argument, as it is for the other upload params. Nothing checks for null, ranges or
 * consistency, so any combination of values can be sent.
 */
package com.evsavio.appsdk.modle.dubbing;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadVideoParam extends TokenParam<SquareHomeModel> {
    private String title;
    private String sourceId;
    private String srtId;
    private String audioId;
    private String fileId;
    private String role;
    private int end;
    private int hide;
    private String eventId;
    private String channel;
    private String topicId;
    private String area;
    /**
     * cooUid and cooid are both Strings and stored separately; nothing requires them to be set
     * together.
     */
    private String cooUid;
    private String cooid;
    private int mergerSrt;
    /**
     * The only constructor always assigns is_pc, so this initial 0 never stays in place.
     */
    private int is_pc=0;
    private String gps;
    private int locArea;
    /**
     * haveBgm and bgmParams are independent, so a nonzero haveBgm does not force bgmParams to be
     * non-null.
     */
    private int haveBgm;
    private String bgmParams;
    /**
     * uaid and tuid have no getters or setters, so only the constructor sets them.
     */
    private int uaid;
    private int tuid;

    /**
     * Arguments are matched by position only; runs of String parameters such as eventId through
     * cooid share one type, so a swapped pair compiles and stores mismatched data.
     */
    public UploadVideoParam(String title, String sourceId, String srtId, String audioId, String fileId, String role,
                           int end, int hide, String eventId, String channel, String topicId, String area, String cooUid, String cooid,
                           int mergerSrt, int is_pc, String gps, int locArea, int haveBgm, String bgmParams, int uaid, int tuid) {
        this.title = title;
        this.sourceId = sourceId;
        this.srtId = srtId;
        this.audioId = audioId;
        this.fileId = fileId;
        this.role = role;
        this.end = end;
        this.hide = hide;
        this.eventId = eventId;
        this.channel = channel;
        this.topicId = topicId;
        this.area = area;
        this.cooUid = cooUid;
        this.cooid = cooid;
        this.mergerSrt = mergerSrt;
        this.is_pc = is_pc;
        this.gps = gps;
        this.locArea = locArea;
        this.haveBgm = haveBgm;
        this.bgmParams = bgmParams;
        this.uaid = uaid;
        this.tuid = tuid;

    }

	/**
	 * Returns whatever was last stored, which may be null.
	 */
	public String getBgmParams() {
		return bgmParams;
	}

	public void setBgmParams(String bgmParams) {
		this.bgmParams = bgmParams;
	}

	public int getHaveBgm() {
		return haveBgm;
	}

	public void setHaveBgm(int haveBgm) {
		this.haveBgm = haveBgm;
	}

	public String getGps() {
		return gps;
	}

	public void setGps(String gps) {
		this.gps = gps;
	}

	/**
	 * locArea is an int kept apart from the gps String; nothing here keeps them in step.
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

	public int getMergerSrt() {
		return mergerSrt;
	}

	public void setMergerSrt(int mergerSrt) {
		this.mergerSrt = mergerSrt;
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

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	/**
	 * hide is a plain int flag, stored and returned without any check.
	 */
	public int getHide() {
		return hide;
	}

	public void setHide(int hide) {
		this.hide = hide;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * area is a String, unlike locArea, and the two are never compared here.
	 */
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCooUid() {
		return cooUid;
	}

	public void setCooUid(String cooUid) {
		this.cooUid = cooUid;
	}

	/**
	 * Returns the String id as stored, null if never given.
	 */
	public String getCooid() {
		return cooid;
	}

	public void setCooid(String cooid) {
		this.cooid = cooid;
	}
}
