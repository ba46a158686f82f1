/*
 * A ViewPager whose intercept step swallows IllegalArgumentException from the base class, logs it
 * and returns false. The event then goes on to the child instead of crashing touch dispatch.
 */
package com.evsavio.viewsdk.hackviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩放图片的 ViewPager：多点触控时 ViewPager 可能抛出 IllegalArgumentException
 * (pointerIndex out of range)，这里吞掉，不拦截这次事件
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
