/*
 * Wraps android.util.Log and drops every message unless the shared static isPrint flag has been
 * set to true; the flag starts false.
 */
package tech.telvelia.liteorm.log;

import android.util.Log;

/**
 * 调试时才输出的日志
 */
public class OrmLog {
    public static boolean isPrint = false;

    public static void d(String tag, String msg) {
        if (isPrint) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isPrint) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isPrint) Log.e(tag, msg);
    }
}
