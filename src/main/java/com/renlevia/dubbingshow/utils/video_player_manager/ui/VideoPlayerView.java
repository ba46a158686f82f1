/*
 * A TextureView used as the drawing surface for video in list items, adding only the two standard
 * view constructors.
 */
package com.renlevia.dubbingshow.utils.video_player_manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 列表里播放视频的画面
 */
public class VideoPlayerView extends TextureView {

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
