/*
 * Hides Android version differences in surface handling. From API level 18 (the Android_4_3
 * value), a SurfaceHolder is unwrapped to its Surface and is valid only if that Surface is valid.
 * On older levels the holder object itself is passed on as the surface, and validity means only
 * that it is a SurfaceHolder.
 */
package evmetia.platform;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 统一表达不同平台间的差异
 */
public class MPlatform {
    public static final int Android_4_3 = 18;

    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isSurface(Object surface) {
        return surface instanceof Surface;
    }

    public static boolean isSurfaceHolderValid(Object surfaceHolder) {
        boolean bRet = false;
        if (getOSVersion() >= Android_4_3)
            bRet = ((surfaceHolder instanceof SurfaceHolder)
                    && ((SurfaceHolder)surfaceHolder).getSurface().isValid());
        else
            bRet = (surfaceHolder instanceof SurfaceHolder);
        return bRet;
    }

    public static Object getSurface(Object surfaceHolder) {
        Object surface = null;
        if (getOSVersion() >= Android_4_3)
            surface = ((SurfaceHolder)surfaceHolder).getSurface();
        else
            surface = surfaceHolder;
        return surface;
    }
}
