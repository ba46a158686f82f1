package com.renlevia.dubbingshow.utils.video_player_manager;

public enum PlayerMessageState {

}
