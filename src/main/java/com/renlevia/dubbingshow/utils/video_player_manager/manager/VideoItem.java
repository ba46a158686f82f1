/*
 * Contract for a list entry that starts its video in a given player view through a manager, and
 * stops playback through a manager.
 */
package com.renlevia.dubbingshow.utils.video_player_manager.manager;

import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;
import com.renlevia.dubbingshow.utils.video_player_manager.ui.VideoPlayerView;

/**
 * Base interface for all video items.
 */
public interface VideoItem {

    void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager);

    void stopPlayback(VideoPlayerManager videoPlayerManager);
}
