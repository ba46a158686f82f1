/*
 * A countdown clock that shows hours, minutes and seconds, because each constructor turns on hour
 * formatting right after the base constructor runs.
 */
package com.evsavio.viewsdk.anticlock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 倒计时控件，按 时:分:秒 显示
 */
public class Anticlockwise extends CheckInClock {

    public Anticlockwise(Context context) {
        super(context);
        setFormatHour(true);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFormatHour(true);
    }
}
