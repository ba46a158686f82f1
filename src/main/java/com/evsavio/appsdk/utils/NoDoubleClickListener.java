/*
 * Forwards a click to onNoDoubleClick only when more than 500 ms have passed since the last
 * forwarded click. Each instance keeps its own time.
 */
package com.evsavio.appsdk.utils;

import android.view.View;

/**
 * 
 * 防止用户快速点击响应下一个的问题方案
 * @ClassName: NoDoubleClickListener
 */
public abstract class NoDoubleClickListener implements View.OnClickListener{
	 /**
     * 设置最小点击间隔,小于此时间点击不响应
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;
 
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not reset the timer, so clicks at 0, 300 and 600 ms forward the first
        // and third.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
 
    /**
     * 真正的点击事件，防止用户快速点击一个按钮
     * @param v
     */
    public abstract void onNoDoubleClick(View v);

}
