/*
 * Draws a full background ring and a progress arc over it, both as 3 dp strokes in the largest
 * centered square.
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
 * 圆环进度，progress 为 0 到 1，从顶部顺时针
 */
public class HoloCircularProgressBar extends View {

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float progress;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 3 * getResources().getDisplayMetrics().density;
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(stroke);
		backgroundPaint.setColor(Color.parseColor("#33ffffff"));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(Color.WHITE);
	}

	public void setProgress(float progress) {
		// Clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0.
		this.progress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	public void setProgressColor(int color) {
		progressPaint.setColor(color);
		invalidate();
	}

	public void setProgressBackgroundColor(int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float half = progressPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		// Inset by half the stroke so the ring stays inside the view: a 300 by 200 view with a 6
		// px stroke gets the oval 53, 3, 247, 197.
		oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
				(getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
		canvas.drawArc(oval, 0, 360, false, backgroundPaint);
		// -90 degrees is the top, and the sweep is clockwise, so progress 0.25 draws 90 degrees,
		// ending at the right side.
		canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
	}
}
