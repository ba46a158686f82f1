/*
 * Center-crops a bitmap to a target aspect ratio and then scales it to exactly the target size.
 */
package com.renlevia.dubbingshow.view;

import android.graphics.Bitmap;

/**
 * 图片裁剪
 */
public class BitmapCut {

	/**
	 * 按 width:height 的比例从中间裁出最大的一块，再缩放到 width x height
	 * @param recycle 是否回收原图
	 */
	public static Bitmap ImageCrop(Bitmap bitmap, int width, int height, boolean recycle) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int cropW = w;
		// Tries the full width first, e.g. a 1000x800 source for 400x300 gives cropH 750, which
		// fits, so a 1000x750 strip is cut starting at y=25.
		int cropH = w * height / width;
		if (cropH > h) {
			cropH = h;
			cropW = h * width / height;
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		Bitmap result = Bitmap.createScaledBitmap(cropped, width, height, true);
		// createBitmap and createScaledBitmap can return the source object itself when nothing
		// changes, so the source is recycled only if the result is a different object.
		if (recycle && bitmap != result) {
			bitmap.recycle();
		}
		return result;
	}
}
