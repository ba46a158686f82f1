/*
 * Holds framework-wide helpers: a DataKeeper named "stone_data", a Toastor and a
 * DefaultHttpExceptionHandler. init builds all three from the application context, and the getters
 * return null until init has run.
 */
package com.norrator.stonesdk;

import android.content.Context;

import com.norrator.stonesdk.handler.DefaultHttpExceptionHandler;
import com.litesuits.common.assist.Toastor;
import com.litesuits.common.data.DataKeeper;

/**
 * Stone框架的全局对象：数据存储、Toast、网络异常处理
 * 由上层SDK（AppSdk）创建并初始化，之前getInstance为null
 */
public class StoneSdk {
    protected static StoneSdk instance;

    protected Context context;
    private DataKeeper dataKeeper;
    private Toastor toastor;
    private DefaultHttpExceptionHandler httpExceptionHandler;

    protected StoneSdk() {
        // Each new instance replaces the static one, so the most recently constructed object is
        // the one getInstance returns.
        instance = this;
    }

    public static StoneSdk getInstance() {
        return instance;
    }

    protected void init(Context context) {
        // The helpers get the application context rather than the passed context, so they do not
        // keep an Activity alive.
        this.context = context.getApplicationContext();
        dataKeeper = new DataKeeper(this.context, "stone_data");
        toastor = new Toastor(this.context);
        httpExceptionHandler = new DefaultHttpExceptionHandler(this);
    }

    public DataKeeper getDataKeeper() {
        return dataKeeper;
    }

    public Toastor getToastor() {
        return toastor;
    }

    public DefaultHttpExceptionHandler getHttpExceptionHandler() {
        return httpExceptionHandler;
    }
}
