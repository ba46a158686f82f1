/*
 * Reads the default display's width and height in pixels once, when constructed from an activity.
 */
package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高（像素）
 */
public class ScreenInfo {
	private int width;
	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The values are fixed at construction, so a later rotation does not update them.
		width = metric.widthPixels;
		height = metric.heightPixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
