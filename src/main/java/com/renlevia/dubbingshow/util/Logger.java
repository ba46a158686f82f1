/*
 * Forwards tagged messages to android.util.Log at five priority levels, but only while
 * StoneConfig.debuged is true; the flag is read on every call, so changing it affects the very
 * next message.
 */
package com.renlevia.dubbingshow.util;

import android.util.Log;

import com.norrator.stonesdk.config.StoneConfig;

public class Logger {
    public static void e(String tag, String msg) {
        if(StoneConfig.debuged) {
            Log.e(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        if(StoneConfig.debuged) {
            Log.w(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if(StoneConfig.debuged) {
            Log.i(tag, msg);
        }

    }

    public static void d(String tag, String msg) {
        if(StoneConfig.debuged) {
            Log.d(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if(StoneConfig.debuged) {
            Log.v(tag, msg);
        }

    }
}
