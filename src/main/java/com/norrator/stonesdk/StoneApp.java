/*
 * Keeps the running Application in a static field, set in onCreate, for getInstance to return from
 * anywhere.
 */
package com.norrator.stonesdk;

import android.app.Application;

/**
 * 基于Stone框架的应用可继承此类，getInstance在onCreate之前为null
 */
public class StoneApp extends Application {
    protected static StoneApp instance;

    public static StoneApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
