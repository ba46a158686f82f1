/*
 * Binds a title, a direct video URL and a list position to the player manager passed up to
 * BaseVideoItem. All three values are final and fixed at construction.
 */
package com.renlevia.dubbingshow.entity;

import com.renlevia.dubbingshow.utils.video_player_manager.manager.VideoPlayerManager;
import com.renlevia.dubbingshow.utils.video_player_manager.meta.MetaData;

public class DirectLinkVideoItem extends BaseVideoItem {
    private final String mTitle;
    private final String mDirectUrl;
    private final int mPosition;

    public DirectLinkVideoItem(String title, String directUrl, VideoPlayerManager<MetaData> videoPlayerManager, int position) {
        super(videoPlayerManager);
        mTitle = title;
        mDirectUrl = directUrl;
        mPosition = position;
    }
}
