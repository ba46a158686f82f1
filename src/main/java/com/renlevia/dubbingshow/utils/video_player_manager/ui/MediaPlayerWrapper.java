package com.renlevia.dubbingshow.utils.video_player_manager.ui;

public abstract class MediaPlayerWrapper {

}
