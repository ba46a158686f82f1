/*
 * Runs a runtime permission request as a chain: with, then addRequestCode and permissions, then
 * request. permissions must be set before request, because a null array fails in the lookup. The
 * result comes back only when the activity's own permission callback passes it to the static
 * onRequestPermissionsResult. Each outcome is delivered by reflectively calling the activity
 * method whose annotation carries the same request code. Below Android M, or when nothing is
 * missing, request reports Granted at once without asking the system.
 */
package com.renlevia.dubbingshow.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.renlevia.dubbingshow.permission.annotation.OnMPermissionDenied;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionGranted;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionNeverAskAgain;
import com.renlevia.dubbingshow.permission.util.MPermissionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 运行时权限请求。结果交给 activity 上以 OnMPermissionGranted / OnMPermissionDenied /
 * OnMPermissionNeverAskAgain 标注、请求码相同的方法。
 */
public class MPermission {

    private Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 已全部授权时直接回调 Granted，否则向系统请求没有的权限
     */
    public void request() {
        List<String> denied = MPermissionUtil.findDeniedPermissions(activity, permissions);
        if (!MPermissionUtil.isOverMarshmallow() || denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        // Asks only for the permissions that are missing.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The grant state is re-checked with the system; grantResults is not read.
        List<String> denied = MPermissionUtil.findDeniedPermissions(activity, permissions);
        // NeverAskAgain is chosen only if some denied permission can no longer be asked and the
        // activity has a handler for that code. Otherwise Denied is called, so a refusal is still
        // reported.
        if (denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (!MPermissionUtil.findNeverAskAgainPermissions(activity, permissions).isEmpty()
                && MPermissionUtil.findMethodWithRequestCode(activity.getClass(), OnMPermissionNeverAskAgain.class, requestCode) != null) {
            invoke(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    public static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        return MPermissionUtil.findDeniedPermissions(activity, permissions);
    }

    public static List<String> getNeverAskAgainPermissions(Activity activity, String[] permissions) {
        return MPermissionUtil.findNeverAskAgainPermissions(activity, permissions);
    }

    public static List<String> getDeniedPermissionsWithoutNeverAskAgain(Activity activity, String[] permissions) {
        List<String> denied = MPermissionUtil.findDeniedPermissions(activity, permissions);
        // Example: CAMERA and RECORD_AUDIO denied, with RECORD_AUDIO set to never ask again,
        // leaves [CAMERA].
        denied.removeAll(MPermissionUtil.findNeverAskAgainPermissions(activity, permissions));
        return denied;
    }

    private static void invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        Method method = MPermissionUtil.findMethodWithRequestCode(target.getClass(), annotation, requestCode);
        // If there is no handler for this code, the result is silently dropped.
        if (method == null) {
            return;
        }
        try {
            // Allows private handlers to be called; invoke passes no arguments, so handlers must
            // take none, and any exceptions they throw are only printed.
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
