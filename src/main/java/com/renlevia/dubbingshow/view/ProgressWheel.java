/*
 * Draws a quarter-circle arc inside the view. After spin(), each draw moves the arc 10 degrees and
 * schedules the next draw about 16 ms later.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中转圈的弧线；spin() 开始转
 */
public class ProgressWheel extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean spinning = false;
	private float angle = 0;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = paint.getStrokeWidth() / 2;
		// Insets by half the stroke so the thick line stays inside the view bounds.
		oval.set(half, half, getWidth() - half, getHeight() - half);
		// The -90 puts the arc's start at the top when angle is 0.
		canvas.drawArc(oval, angle - 90, 90, false, paint);
		if (spinning) {
			// Keeps angle in 0–350, one full turn every 36 frames.
			angle = (angle + 10) % 360;
			postInvalidateDelayed(16);
		}
	}
}
