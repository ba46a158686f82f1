/*
 * Clips all of this layout's drawing, background and children alike, to a rectangle with 6dp
 * rounded corners. The image setters only replace the background drawable, which is then clipped
 * by the same path.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角（6dp）的 RelativeLayout，背景和子控件都裁成圆角；setImageDrawable/Bitmap 设置背景图
 */
public class RoundBGRelativeLayout extends RelativeLayout {

	/**
	 * Reused on every draw so that no new path is allocated per frame.
	 */
	private final Path clipPath = new Path();
	private final float radius;

	public RoundBGRelativeLayout(Context context) {
		this(context, null);
	}

	public RoundBGRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The 6dp radius is converted to pixels once, at construction, using this context's
		// density.
		radius = DimenUtil.dip2pxf(context, 6);
	}

	public void setImageDrawable(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}

	public void setImageBitmap(android.graphics.Bitmap bitmap) {
		setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
	}

	@Override
	public void draw(Canvas canvas) {
		// addRoundRect appends to the path, so it is reset first; otherwise shapes from earlier
		// frames would pile up. Rebuilding the path on each draw follows the current width and
		// height.
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		// save and restore confine the clip to this view's drawing; without the restore, the clip
		// would stay on the canvas for whatever is drawn next.
		canvas.save();
		canvas.clipPath(clipPath);
		// Clipping around draw rather than dispatchDraw also rounds the background, which draw
		// paints before the children.
		super.draw(canvas);
		canvas.restore();
	}
}
