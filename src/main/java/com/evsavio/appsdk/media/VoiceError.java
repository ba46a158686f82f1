/*
 * Immutable pair of the two integer codes reported with a playback error.
 */
package com.evsavio.appsdk.media;

/**
 * 播放出错的原因，what/extra 取自 MediaPlayer 的错误回调
 */
public class VoiceError {
    public final int what;
    public final int extra;

    public VoiceError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }
}
