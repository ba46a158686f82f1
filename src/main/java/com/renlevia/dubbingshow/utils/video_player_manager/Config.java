package com.renlevia.dubbingshow.utils.video_player_manager;

/**
 * Used config flags for custom logs and something else. Can be useful while debugging.
 */
public class Config {
    /**
     * Allow or disallow custom logs.
     */
    public static final boolean SHOW_LOGS = true;
}
