package com.renlevia.dubbingshow.utils.video_player_manager.ui;

import android.media.MediaPlayer;

/**
 * Default implementation of the media player wrapper we use for controling the Android Media player
 * */
public class MediaPlayerWrapperImpl extends MediaPlayerWrapper {

    public MediaPlayerWrapperImpl() {
        // Each wrapper gets its own newly created MediaPlayer.
        super(new MediaPlayer());
    }

}
