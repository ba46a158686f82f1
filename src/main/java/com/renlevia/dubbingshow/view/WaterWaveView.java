/*
 * Draws three outline rings that grow from the centre and fade out. The view redraws itself every
 * 30 ms while it is visible.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 配音按钮外一圈圈向外扩散的水波
 */
public class WaterWaveView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float phase = 0;

	public WaterWaveView(Context context) {
		this(context, null);
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.parseColor("#fdbd39"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < 3; i++) {
			// The rings are a third of a cycle apart. As p goes from 0 to 1, a ring grows to half
			// the shorter side and its alpha falls from 255 to 0.
			float p = (phase + i / 3f) % 1f;
			paint.setAlpha((int) (255 * (1 - p)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * p, paint);
		}
		// Each frame advances 0.01, so a ring takes 100 frames, about 3 s at a 30 ms delay, to
		// cross.
		phase = (phase + 0.01f) % 1f;
		// The redraw loop stops once the view is not VISIBLE. It resumes at the next draw of the
		// view.
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(30);
		}
	}
}
