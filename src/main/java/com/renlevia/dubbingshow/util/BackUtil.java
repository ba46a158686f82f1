package com.renlevia.dubbingshow.util;

import android.content.Context;

/**
 * 应用是否在前台（切到后台再回来时上报访问）
 */
public class BackUtil {

	/**
	 * 应用在前台时为 true，页面 onStop 时发现已不在前台则置为 false
	 */
	public static boolean isActive = false;

	public static boolean isForeground(Context context) {
		return Util.isRunningForeground(context, context.getPackageName());
	}
}
