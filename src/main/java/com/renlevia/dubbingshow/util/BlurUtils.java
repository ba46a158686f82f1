/*
 * Rounds a bitmap's corners by passing it and the pixel radius straight to
 * BitmapUtil.toRoundCorner.
 */
package com.renlevia.dubbingshow.util;

import android.graphics.Bitmap;

public class BlurUtils {

	/**
	 * 圆角图片，roundPx 为圆角半径（像素）
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx) {
		return BitmapUtil.toRoundCorner(bitmap, roundPx);
	}
}
