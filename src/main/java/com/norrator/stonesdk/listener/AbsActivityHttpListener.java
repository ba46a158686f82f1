/*
 * Base HTTP listener bound to an Activity: it keeps the Activity for subclasses and reports itself
 * disabled once that Activity is gone or finishing.
 */
package com.norrator.stonesdk.listener;

import android.app.Activity;

import com.litesuits.http.listener.HttpListener;

/**
 * @Title: AbsActivityHttpListener.java
 * @Description: Activity 带生命周期监听
 */
public abstract class AbsActivityHttpListener<T> extends HttpListener<T> {

    protected Activity linkedActivity;

    public AbsActivityHttpListener(Activity linkedActivity) {
        this.linkedActivity = linkedActivity;
    }

    public AbsActivityHttpListener(Activity linkedActivity, boolean runOnUiThread,
                                   boolean readingNotify, boolean uploadingNotify) {
        super(runOnUiThread, readingNotify, uploadingNotify);
        this.linkedActivity = linkedActivity;
    }

    /**
     * if activity is null or finishing, http will be disable !
     */
    @Override
    public boolean disableListener() {
        // A null Activity counts as disabled, so a listener built without an Activity is never
        // enabled.
        return linkedActivity == null || linkedActivity.isFinishing();
    }
}
