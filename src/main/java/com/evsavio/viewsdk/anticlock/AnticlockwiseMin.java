/*
 * Adds nothing to the base clock: unlike Anticlockwise, neither constructor turns on hour
 * formatting, so it keeps the base display.
 */
package com.evsavio.viewsdk.anticlock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 倒计时控件，按 分:秒 显示
 */
public class AnticlockwiseMin extends CheckInClock {

    public AnticlockwiseMin(Context context) {
        super(context);
    }

    public AnticlockwiseMin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
