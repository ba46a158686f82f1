/*
 * Rounds all four corners of a bitmap by delegating to BitmapUtil.toRoundCorner.
 */
package com.renlevia.dubbingshow.util;

import android.graphics.Bitmap;

public class BitmapFilletUtil {

	/**
	 * 四角圆角，radius 为半径（像素）
	 */
	public static Bitmap fillet(Bitmap bitmap, int radius) {
		return BitmapUtil.toRoundCorner(bitmap, radius);
	}
}
