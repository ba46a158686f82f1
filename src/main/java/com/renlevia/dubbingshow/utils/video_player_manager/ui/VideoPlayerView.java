package com.renlevia.dubbingshow.utils.video_player_manager.ui;

public class VideoPlayerView extends android.view.TextureView {

}
