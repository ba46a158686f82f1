/*
 * Catches uncaught thread exceptions once per process. The first call runs the subclass's
 * handleException, then logs a fatal-exception summary with thread name, tid, pid, uid and the
 * cause. It then calls reportException when StoneConfig.bugResportOpen is set. A static volatile
 * flag makes every later call return at once.
 */
package com.norrator.stonesdk.handler;

import android.util.Log;

import com.norrator.stonesdk.config.StoneConfig;

/**
 * 默认的未处理异常捕获  严重的崩溃
 */
public abstract class DefaultUncaughtHandler implements Thread.UncaughtExceptionHandler{
    private static final String TAG = DefaultUncaughtHandler.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; once set it is never cleared.
     */
    private static volatile boolean mCrashing = false;

    public DefaultUncaughtHandler() {
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A second crash, such as one thrown while the first is being handled, is ignored here.
        if (mCrashing) {
            return;
        }
        mCrashing = true;
        handleException(thread, ex);


        StringBuilder message = new StringBuilder();
        final StackTraceElement[] stack = ex.getStackTrace();
        final String filename = stack.length > 0 ? stack[0].getClassName() : null;
        message.append("\nFATAL EXCEPTION :")
                .append("\n" + "_____________________________")
                .append("\nThread: " + thread.getName() + " , ")
                .append("tid: " + android.os.Process.myTid() + " , ")
                .append("\nProcess pid: " + android.os.Process.myPid() + " , ")
                .append("uid: " + android.os.Process.myUid())
                .append(ex.getCause())
                .append("\n" + "_____________________________________");


        Log.e(TAG, message.toString(), ex);


        if (StoneConfig.bugResportOpen) {

            reportException(thread, ex);

        }


    }


    protected abstract void handleException(Thread thread, Throwable ex);


    /**
     * Empty by default; reporting happens only if a subclass overrides this.
     */
    protected  void reportException(Thread thread, Throwable ex) {

    }
}
