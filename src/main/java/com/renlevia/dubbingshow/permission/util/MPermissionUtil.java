/*
 * Static helpers behind MPermission. They cover an Android M check and filtering permissions down
 * to the ones not granted. They also narrow those to the ones the system won't ask about, find the
 * annotated handler by reflection, and join names into a short string.
 * findNeverAskAgainPermissions filters the output of findDeniedPermissions, so a granted
 * permission never appears in its result.
 */
package com.renlevia.dubbingshow.permission.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermissionUtil {

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    /**
     * 被拒绝且勾选了"不再询问"的权限
     */
    public static List<String> findNeverAskAgainPermissions(Activity activity, String... permissions) {
        List<String> list = new ArrayList<String>();
        for (String p : findDeniedPermissions(activity, permissions)) {
            // The rationale check is also false for a permission never requested before, so such a
            // permission lands here too.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 找到 target 上以 annotation 标注、值为 requestCode 的方法
     */
    public static Method findMethodWithRequestCode(Class<?> clazz, Class<? extends Annotation> annotation, int requestCode) {
        // getDeclaredMethods includes private methods but not inherited ones; if several methods
        // share a code, whichever comes first in reflection order wins.
        for (Method method : clazz.getDeclaredMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a == null) {
                continue;
            }
            try {
                // value is read reflectively so that one loop serves all three annotation types,
                // each of which declares an int value.
                if ((Integer) annotation.getMethod("value").invoke(a) == requestCode) {
                    return method;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 权限名去掉 "android.permission." 前缀，用逗号连起来
     */
    public static String toString(List<String> permissions) {
        StringBuilder sb = new StringBuilder();
        if (permissions != null) {
            for (String p : permissions) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                // Example: android.permission.CAMERA and android.permission.RECORD_AUDIO give
                // CAMERA,RECORD_AUDIO; a null or empty list gives an empty string.
                sb.append(p.replace("android.permission.", ""));
            }
        }
        return sb.toString();
    }
}
