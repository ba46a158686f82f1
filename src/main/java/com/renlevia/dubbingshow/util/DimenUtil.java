/*
 * Adds an unrounded dp-to-pixel conversion to the viewsdk DimenUtil it extends.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 应用里的尺寸换算：与 viewsdk 的 DimenUtil 相同，另加不取整的 dip2pxf
 */
public class DimenUtil extends com.evsavio.viewsdk.utils.DimenUtil {

	public static float dip2pxf(Context context, float dpValue) {
		// Returns the exact float, e.g. 5dp at density 2.625 is 13.125px, for uses such as corner
		// radii.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}
}
