/*
 * States a player passes through while handling its messages, from IDLE through RELEASED, plus
 * ERROR.
 */
package com.renlevia.dubbingshow.utils.video_player_manager;

/**
 * 播放器在处理消息过程中的状态
 */
public enum PlayerMessageState {
    IDLE,
    SETTING_DATA_SOURCE,
    DATA_SOURCE_SET,
    PREPARING,
    PREPARED,
    STARTING,
    STARTED,
    PAUSING,
    PAUSED,
    STOPPING,
    STOPPED,
    RESETTING,
    RESET,
    RELEASING,
    RELEASED,
    ERROR
}
