/*
 * A Handler bound to the main looper; the activity argument is not used.
 */
package com.mb.manage.sdk.view;

import android.os.Handler;
import android.os.Looper;

/**
 * 游戏管理界面主线程的 Handler
 */
class MainHandler extends Handler {

    MainHandler(MengBaoGameManageActivity activity) {
        super(Looper.getMainLooper());
    }
}
