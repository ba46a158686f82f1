/*
 * Rounds corners through the universal image loader's RoundedBitmapDisplayer, but skips displaying
 * when the bitmap is null.
 */
package com.renlevia.dubbingshow.view;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角显示；图片为空时不显示
 */
public class MyRoundedBitmapDisplayer extends RoundedBitmapDisplayer {

	public MyRoundedBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// With a null bitmap the target view keeps whatever it showed before.
		if (bitmap != null) {
			super.display(bitmap, imageAware, loadedFrom);
		}
	}
}
