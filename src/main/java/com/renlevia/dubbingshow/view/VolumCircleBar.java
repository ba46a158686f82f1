/*
 * Draws a filled circle centred in the view, with a radius that grows with a decibel value clamped
 * to 0..MAX_DB.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音音量的圆：分贝（0 到约 45）越大圆越大
 */
public class VolumCircleBar extends View {

	private static final double MAX_DB = 45;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rate;

	public VolumCircleBar(Context context) {
		this(context, null);
	}

	public VolumCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#80fdbd39"));
	}

	public void updateVolumRate(double db) {
		// Clamps to 0..1, so 22.5 dB gives rate 0.5, a radius half the largest possible.
		// postInvalidate allows calls from a non-UI thread.
		rate = (float) Math.max(0, Math.min(1, db / MAX_DB));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * rate, paint);
	}
}
