/*
 * Static helpers that convert dp and sp to pixels through the context's display metrics, convert
 * pixels back to dp, and read the screen width.
 */
package com.evsavio.viewsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DimenUtil {
    public static int dip2px(Context context, float dpValue) {
        // The int cast truncates, so 1.5 dp at density 1.0 gives 1, not 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static float px2dip(Context context, float pxValue) {
        // Returns an unrounded float, so 300 px at density 2.0 gives 150.0.
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The context must be an Activity, because it is cast to reach the window.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 屏幕宽（像素，如：480px）
        return screenWidth;
    }
}
