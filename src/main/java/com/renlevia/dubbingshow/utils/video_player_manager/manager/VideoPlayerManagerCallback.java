/*
 * Contract through which player states reach a VideoPlayerView. It sets a view's state, reads the
 * current state, and records which metadata and view are current.
 */
package com.renlevia.dubbingshow.utils.video_player_manager.manager;

import com.renlevia.dubbingshow.utils.video_player_manager.PlayerMessageState;
import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;
import com.renlevia.dubbingshow.utils.video_player_manager.ui.VideoPlayerView;

/**
 * This interface is used for transferring player states to {@link VideoPlayerView}
 * */
public interface VideoPlayerManagerCallback {

    void setVideoPlayerState(VideoPlayerView player, PlayerMessageState currentStateOfVideo);

    PlayerMessageState getCurrentPlayerState();

    void setCurrentItem(MetaData currentItemMetaData, VideoPlayerView currentPlayer);
}
