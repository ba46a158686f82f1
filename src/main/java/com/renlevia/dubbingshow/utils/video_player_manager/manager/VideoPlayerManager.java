package com.renlevia.dubbingshow.utils.video_player_manager.manager;

import android.content.res.AssetFileDescriptor;

import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;
import com.renlevia.dubbingshow.utils.video_player_manager.ui.VideoPlayerView;

/**
 * This class manages MediaPlayer's and plays video on desired {@link android.view.TextureView}
 * declared in {@link VideoPlayerView}
 * */
public interface VideoPlayerManager<T extends MetaData> {

    /**
     * create video url, then  will play this video.
     * @param currentItem - video item for play
     * @param player - player view for playback
     */
    public void playNewVideo(T currentItem, VideoPlayerView player, String googleProxyUrl);

   /**
    * create FileDescriptor, then will play this video.
    * @param currentItem - video item for play
    * @param player - player view for playback
    * @param assetFileDescriptor  - local video
    */
    public void playNewVideo(T currentItem, VideoPlayerView player, AssetFileDescriptor assetFileDescriptor);

    /**
     * Stops whatever is playing, no matter which item started it.
     */
    public void stopAnyPlayback();

    /**
     * Puts the managed media player back into its initial state.
     */
    public void resetMediaPlayer();
}
