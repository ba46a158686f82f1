/*
 * Abstract base that gives each video list item a shared VideoPlayerManager typed for MetaData.
 */
package com.renlevia.dubbingshow.entity;

import com.renlevia.dubbingshow.utils.video_player_manager.manager.VideoPlayerManager;
import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;

public abstract class BaseVideoItem {
    protected final VideoPlayerManager<MetaData> mVideoPlayerManager;

    /**
     * The field is final, so subclasses must supply the manager here and cannot swap it later.
     */
    protected BaseVideoItem(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;
    }
}
