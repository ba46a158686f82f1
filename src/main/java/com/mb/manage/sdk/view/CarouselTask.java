/*
 * Runs on the Timer thread and posts each carousel advance to the UI thread, where views may be
 * touched; a destroyed activity is skipped.
 */
package com.mb.manage.sdk.view;

import java.util.TimerTask;

/**
 * 幻灯片定时翻页，在主线程翻
 */
class CarouselTask extends TimerTask {

    private final MengBaoGameManageActivity activity;

    CarouselTask(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.destroyed) {
                    activity.advanceCarousel();
                }
            }
        });
    }
}
