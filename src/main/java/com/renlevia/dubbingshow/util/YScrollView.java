/*
 * A vertical ScrollView that reports touch scrolling, flinging, idle, bottom arrival and every raw
 * scroll change to one OnScrollListener. Touch events set inTouch, and onScrollChanged uses that
 * flag to report either a touch scroll or a fling. Idle is found by posting a delayed CHECK_STATE
 * message that compares the current scrollY with the lastT snapshot. The snapshot is taken on
 * finger lift and refreshed on each fling step.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ScrollView;

public class YScrollView extends ScrollView {
    @SuppressWarnings("unused")
    private static final String TAG = YScrollView.class.getSimpleName();

    /**
     * When no listener is set, no callbacks fire, but touch lifts still post state checks.
     */
    private OnScrollListener onScrollListener;

    /**
     * Set on DOWN or MOVE and cleared on UP or CANCEL. It decides whether a scroll change counts
     * as a touch scroll or a fling.
     */
    private boolean inTouch = false;
    /**
     * Holds the scrollY at the last finger lift or fling step, for the pending check to compare
     * against.
     */
    private int lastT = 0;
    private static final int CHECK_STATE = 0;

    /**
     * If scrollY still equals lastT 5 ms after the last finger lift, or two frames after the last
     * fling step, scrolling has
     * stopped. The bottom is reached when scrollY + height meets the scroll range, e.g. 1500 + 500
     * >= 2000.
     */
    private Handler checkStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the view has moved since the snapshot, nothing is reported here, because the
            // fling path posts a fresh check.
            if (lastT == getScrollY()) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(YScrollView.this, OnScrollListener.SCROLL_STATE_IDLE);
                }

                // Bottom arrival is checked only after an idle report, so a view resting at the
                // bottom reports again on each later idle.
                if ((getScrollY() + getHeight() >= computeVerticalScrollRange()) && onScrollListener != null) {
                    onScrollListener.onBottomArrived();
                }
            }
        }
    };

    public YScrollView(Context context) {
        super(context);
    }

    public YScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is not masked, so pointer-down and pointer-up actions match no case and only
        // reach super.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            inTouch = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            inTouch = false;
            lastT = getScrollY();
            // Removing first keeps at most one check pending, so only the newest lift or fling
            // step is judged.
            checkStateHandler.removeMessages(CHECK_STATE);
            checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, 5);
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (onScrollListener != null) {
            if (inTouch) {
                // A call with an unchanged vertical position produces no state report.
                if (t != oldt) {
                    onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
            } else {
                // Each fling step moves lastT and pushes the check two frames later, so idle fires
                // only once the fling stops moving.
                if (t != oldt) {
                    onScrollListener.onScrollStateChanged(this, OnScrollListener.SCROLL_STATE_FLING);

                    lastT = t;
                    checkStateHandler.removeMessages(CHECK_STATE);
                    checkStateHandler.sendEmptyMessageDelayed(CHECK_STATE, flingCheckDelay());
                }
            }

            // This raw callback fires on every change while a listener is set, whatever the state.
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Returns two display frames in milliseconds, rounded up: at 60 Hz, ceil(2000 / 60) = 34; at
     * 120 Hz, it is 17.
     */
    private long flingCheckDelay() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        float refreshRate = wm.getDefaultDisplay().getRefreshRate();
        return (long) Math.ceil(2 * 1000 / refreshRate);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Its three state values are 0 for idle, 1 for touch scroll and 2 for fling.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(YScrollView view, int scrollState);

        void onBottomArrived();

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
