/*
 * Mutable holder for a playback URL and a listener; both setters return this, so a task can be
 * built in one chained expression.
 */
package com.evsavio.appsdk.media;

/**
 * 一次语音播放：播放地址与回调
 */
public class VoiceTask {
    private String url;
    /**
     * May stay null; VoiceManager checks it before every callback.
     */
    private VoiceListener listener;

    public VoiceTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public VoiceTask setListener(VoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public VoiceListener getListener() {
        return listener;
    }
}
