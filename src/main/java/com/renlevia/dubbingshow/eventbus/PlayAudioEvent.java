/*
 * Event carrying one URL, fixed at construction and read through getUrl.
 */
package com.renlevia.dubbingshow.eventbus;

/**
 * 播放一段语音
 */
public class PlayAudioEvent {
    private String url;

    public PlayAudioEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
