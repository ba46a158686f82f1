/*
 * Mutable holder for one draft's media URLs, ids, flag-like ints and related strings, with a
 * getter and setter per field and no logic between them. Setters store whatever they are given, so
 * nothing checks that URLs are non-null or that ids are positive. A fresh instance has null
 * strings and zero numbers until filled. toString prints all 26 fields, so it must be updated
 * whenever a field is added or removed.
 */
package com.evsavio.appsdk.modle.syncdraft;

public class DraftDetail {

    /**
     * The three URL fields starting here are independent strings; nothing ties them to videoUrl
     * and audioUrl further down.
     */
    private String recAudioUrl;
    private String recVideoUrl;
    private String bgmAudioUrl;
    /**
     * This and the other flag-like values, isDefaultImg, hide and is_pc, are plain ints, so any
     * value is accepted and stored, not only 0 or 1.
     */
    private int isNewVersion;
    /**
     * Held as an int while sourceId, srtId and audioId are longs, so moving a value between them
     * needs an explicit narrowing cast.
     */
    private int sourceUserId;
    private String srtUrl;
    /**
     * A long with no unit fixed by this class; setTime stores it unchanged, and toString prints
     * the raw number.
     */
    private long time;
    private String imgUrl;
    private int isDefaultImg;
    private String title;
    private long sourceId;
    private long srtId;
    private long audioId;
    private int hide;
    /**
     * eventId is an int and eventTitle is a separate string; setting one does not update the
     * other.
     */
    private int eventId;
    private String eventTitle;
    private int channel;
    private String area;
    private String cooId;
    private String cooUid;
    private String role;
    private String mergerSrt;
    /**
     * Snake-case name, unlike its siblings, and its accessors follow it as getIs_pc and setIs_pc.
     */
    private int is_pc;
    /**
     * videoUrl and audioUrl sit alongside recVideoUrl and recAudioUrl; each is read and written
     * only through its own accessor.
     */
    private String videoUrl;
    private String audioUrl;
    private String cooUserName;

    public String getRecAudioUrl() {
        return recAudioUrl;
    }

    public void setRecAudioUrl(String recAudioUrl) {
        this.recAudioUrl = recAudioUrl;
    }

    public String getRecVideoUrl() {
        return recVideoUrl;
    }

    public void setRecVideoUrl(String recVideoUrl) {
        this.recVideoUrl = recVideoUrl;
    }

    public String getBgmAudioUrl() {
        return bgmAudioUrl;
    }

    public void setBgmAudioUrl(String bgmAudioUrl) {
        this.bgmAudioUrl = bgmAudioUrl;
    }

    public int getIsNewVersion() {
        return isNewVersion;
    }

    public void setIsNewVersion(int isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSrtUrl() {
        return srtUrl;
    }

    public void setSrtUrl(String srtUrl) {
        this.srtUrl = srtUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsDefaultImg() {
        return isDefaultImg;
    }

    public void setIsDefaultImg(int isDefaultImg) {
        this.isDefaultImg = isDefaultImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getSrtId() {
        return srtId;
    }

    public void setSrtId(long srtId) {
        this.srtId = srtId;
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCooId() {
        return cooId;
    }

    public void setCooId(String cooId) {
        this.cooId = cooId;
    }

    public String getCooUid() {
        return cooUid;
    }

    public void setCooUid(String cooUid) {
        this.cooUid = cooUid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * mergerSrt is a string kept apart from srtUrl and srtId; each is set on its own.
     */
    public String getMergerSrt() {
        return mergerSrt;
    }

    public void setMergerSrt(String mergerSrt) {
        this.mergerSrt = mergerSrt;
    }

    public int getIs_pc() {
        return is_pc;
    }

    public void setIs_pc(int is_pc) {
        this.is_pc = is_pc;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCooUserName() {
        return cooUserName;
    }

    public void setCooUserName(String cooUserName) {
        this.cooUserName = cooUserName;
    }

    /**
     * Fields are printed in a different order from their declarations. String values are wrapped
     * in single quotes, and a null one prints as 'null' inside them, while numbers print bare. For
     * example, a null title and a sourceId of 5 give title='null', sourceId=5.
     */
    @Override
    public String toString() {
        return "DraftDetail{" +
                "title='" + title + '\'' +
                ", sourceId=" + sourceId +
                ", srtId=" + srtId +
                ", srtUrl='" + srtUrl + '\'' +
                ", audioId=" + audioId +
                ", hide=" + hide +
                ", eventId=" + eventId +
                ", eventTitle='" + eventTitle + '\'' +
                ", channel=" + channel +
                ", area='" + area + '\'' +
                ", cooId='" + cooId + '\'' +
                ", cooUid='" + cooUid + '\'' +
                ", role='" + role + '\'' +
                ", mergerSrt='" + mergerSrt + '\'' +
                ", is_pc=" + is_pc +
                ", videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", cooUserName='" + cooUserName + '\'' +
                ", time=" + time +
                ", imgUrl='" + imgUrl + '\'' +
                ", isDefaultImg=" + isDefaultImg +
                ", sourceUserId=" + sourceUserId +
                ", recAudioUrl='" + recAudioUrl + '\'' +
                ", recVideoUrl='" + recVideoUrl + '\'' +
                ", bgmAudioUrl='" + bgmAudioUrl + '\'' +
                ", isNewVersion=" + isNewVersion +
                '}';
    }
}
