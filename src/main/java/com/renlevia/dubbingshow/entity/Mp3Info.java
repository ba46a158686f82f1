/*
 * Mutable bean for one audio track: url, artist, id, title, duration, a delete flag and
 * nowDuration. Every field has a plain getter and setter with no checks, so any value, negatives
 * included, is stored as given.
 */
package com.renlevia.dubbingshow.entity;

public class Mp3Info {
    private String url;
    private String artist;
    private long id;
    private String title;
    private long duration;
    private boolean delete;
    /**
     * Held apart from duration and never compared with it here, so callers that need nowDuration
     * within 0..duration must keep it there themselves.
     */
    private long nowDuration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public long getNowDuration() {
        return nowDuration;
    }

    public void setNowDuration(long nowDuration) {
        this.nowDuration = nowDuration;
    }
}
