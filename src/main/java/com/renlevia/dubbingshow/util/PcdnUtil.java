/*
 * Returns the image URL unchanged and never uses the activity.
 */
package com.renlevia.dubbingshow.util;

import android.app.Activity;

public class PcdnUtil {

    /**
     * 直接返回原地址
     */
    public static String pcdnUrl(Activity activity, String imgurl) {
        return imgurl;
    }
}
