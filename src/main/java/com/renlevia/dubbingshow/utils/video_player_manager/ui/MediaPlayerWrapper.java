/*
 * Holds one MediaPlayer fixed at construction and exposes it; each subclass decides which player
 * instance to pass in.
 */
package com.renlevia.dubbingshow.utils.video_player_manager.ui;

import android.media.MediaPlayer;

/**
 * 包装一个 MediaPlayer，子类决定用哪一个
 */
public abstract class MediaPlayerWrapper {

    protected final MediaPlayer mMediaPlayer;

    protected MediaPlayerWrapper(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }
}
