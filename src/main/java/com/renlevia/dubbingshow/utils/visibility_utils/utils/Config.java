package com.renlevia.dubbingshow.utils.visibility_utils.utils;

/**
 * Used config flags for custom logs
 */
public class Config {
    /**
     * Allow or disallow custom logs
     */
    public static final boolean SHOW_LOGS = true;
}
