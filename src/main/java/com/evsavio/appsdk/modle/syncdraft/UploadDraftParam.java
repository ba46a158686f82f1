/*
 * Parameters for uploading a draft, built on TokenParam: texts, media URLs, collaborator and event
 * details, source, srt and audio ids, and several int values. Most fields have setters only, so
 * they are read by code that reads private fields directly, such as a reflective builder like
 * ModelQueryBuilder.
 */
package com.evsavio.appsdk.modle.syncdraft;

import com.evsavio.appsdk.modle.api.TokenParam;

public class UploadDraftParam extends TokenParam {
    private String area;
    private String audioUrl;
    private String cooId;
    private String cooUserName;
    private String cooUid;
    private int eventId;
    private String eventTitle;
    private String mergerSrt;
    private String role;
    private String title;
    private String videoUrl;
    /**
     * Unset longs and ints stay 0 and would reach ModelQueryBuilder.buildPrimaryMap as 0, while
     * unset Strings are null and left out. Example: calling only setTitle("a") gives title->"a"
     * together with every numeric field at 0.
     */
    private long sourceId;
    private long srtId;
    private long audioId;
    private int channel;
    private int hide;
    private int is_pc;
    private long time;
    private String fileId;
    private int end;

    public void setArea(String area) {
        this.area = area;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCooId() {
        return cooId;
    }

    public void setCooId(String cooId) {
        this.cooId = cooId;
    }

    /**
     * The method name differs in case from the field cooUserName; a map built from field names
     * still uses the key cooUserName.
     */
    public void setCooUsername(String cooUserName) {
        this.cooUserName = cooUserName;
    }

    public String getCooUid() {
        return cooUid;
    }

    public void setCooUid(String cooUid) {
        this.cooUid = cooUid;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public void setMergerSrt(String mergerSrt) {
        this.mergerSrt = mergerSrt;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSrtId(long srtId) {
        this.srtId = srtId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public void setIs_pc(int is_pc) {
        this.is_pc = is_pc;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
