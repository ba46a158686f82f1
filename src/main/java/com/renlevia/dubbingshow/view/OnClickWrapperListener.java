/*
 * Click listener that passes a click on to onWrapperClick only if more than MIN_DELAY_TIME
 * milliseconds have passed since the last click it passed on, and drops quicker repeats.
 */
package com.renlevia.dubbingshow.view;

import android.view.View;

//点击时间间隔,的继承 OnClickListener的子类,适用于Button和TextView.
public abstract class OnClickWrapperListener implements View.OnClickListener {
    private long MIN_DELAY_TIME = 500;// 默认0.5秒
    private long lastClickTime = 0;

    public OnClickWrapperListener() {

    }

    public OnClickWrapperListener(long delayTime) {
        MIN_DELAY_TIME = delayTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict. With 500 ms, clicks at t, t+300 and t+600 pass the first, drop
        // the second and pass the third, because dropped clicks don't move lastClickTime.
        if ((currentTime - lastClickTime) > MIN_DELAY_TIME) {
            lastClickTime = currentTime;
            onWrapperClick(v);
        }
    }

    public abstract void onWrapperClick(View v);
}
