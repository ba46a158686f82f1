/*
 * Draws a grey pill across the whole view and an orange pill over the left part in proportion to
 * progress, which setProgress clamps to 0–100.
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
 * 圆角的横向进度条，progress 为 0 到 100
 */
public class RoundCornerProgressBar extends View {

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.parseColor("#e5e5e5"));
		progressPaint.setColor(Color.parseColor("#fdbd39"));
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height gives fully rounded ends.
		float r = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, r, r, backgroundPaint);
		// Only the right edge of the reused rect moves: width 200 at progress 30 gives 60 px, and
		// at 0 nothing is filled.
		rect.right = getWidth() * progress / 100f;
		canvas.drawRoundRect(rect, r, r, progressPaint);
	}
}
