/*
 * init copies the screen size and both densities from the context's DisplayMetrics into shared
 * static fields. The converters read those fields, so before init they return 0.
 */
package tv.danmaku.ijk.media;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算；使用前先调用 init
 */
public class DisplayUtils {
    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;
    public static float SCREEN_SCALED_DENSITY;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        SCREEN_DENSITY = dm.density;
        SCREEN_SCALED_DENSITY = dm.scaledDensity;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * SCREEN_SCALED_DENSITY + 0.5f);
    }
}
