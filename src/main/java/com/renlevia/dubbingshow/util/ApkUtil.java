/*
 * Reports whether an app package with the given name is known on the device.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtil {
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The return value is discarded, and only whether this lookup throws
			// NameNotFoundException decides the result.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
