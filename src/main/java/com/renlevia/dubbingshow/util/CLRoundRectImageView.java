/*
 * An ImageView that clips everything it draws to a rounded rectangle covering its current bounds,
 * with a fixed 6dp corner radius resolved once per instance.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片，圆角 6dp
 */
public class CLRoundRectImageView extends ImageView {

	private final Path clipPath = new Path();
	private final float radius;

	public CLRoundRectImageView(Context context) {
		this(context, null);
	}

	public CLRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept as a float pixel value so the radius is not rounded, e.g. 6dp at density 2.75 gives
		// 16.5px.
		radius = DimenUtil.dip2pxf(context, 6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw from the current width and height, so size changes need
		// no extra handling.
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore confine the clip to this view's own drawing; without restore the clip
		// would stay on the shared canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
