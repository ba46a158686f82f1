/*
 * Caches screen size and density in static fields; init must run before dp2px, which otherwise
 * multiplies by 0 and returns 0.
 */
package com.evsavio.viewsdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸；使用前先调用 init
 */
public class DisplayUtils {
    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH_DP;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        SCREEN_DENSITY = dm.density;
        // Truncated: 1080 pixels at density 2.75 gives 392 dp.
        SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / SCREEN_DENSITY);
    }

    public static int dp2px(float dp) {
        // Adds 0.5 before truncating to round: 3 dp at density 1.3 is 3.9, plus 0.5 is 4.4, so 4
        // rather than 3.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }
}
