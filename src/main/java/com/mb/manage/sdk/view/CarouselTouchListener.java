/*
 * While a finger is on the carousel, the pager's parent is told not to intercept touches, so
 * horizontal swipes reach the pager; up or cancel releases it.
 */
package com.mb.manage.sdk.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手指在幻灯片上时不让外层的列表与下拉刷新拦截横向滑动
 */
class CarouselTouchListener implements View.OnTouchListener {

    private final MengBaoGameManageActivity activity;

    CarouselTouchListener(MengBaoGameManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.headerPager.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL);
        // Returning false leaves the event for the pager's own handling.
        return false;
    }
}
