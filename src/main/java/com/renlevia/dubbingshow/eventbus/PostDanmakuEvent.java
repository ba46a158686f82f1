/*
 * Immutable event holding the text to send and the state flag, both fixed at construction with no
 * setters.
 */
package com.renlevia.dubbingshow.eventbus;

/**
 * 发送弹幕；state 为发送后是否继续播放
 */
public class PostDanmakuEvent {
    private String content;
    private boolean state;

    public PostDanmakuEvent(String content, boolean state) {
        this.content = content;
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public boolean isState() {
        return state;
    }
}
