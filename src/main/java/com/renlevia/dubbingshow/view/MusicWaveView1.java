/*
 * Draws four filled bars whose tops follow a sine wave and redraws them about every 100 ms to
 * animate. The handler loop invalidates the view and re-posts its own delayed message;
 * construction, becoming visible and attaching restart the loop, while hiding or detaching clears
 * it. Each onDraw advances the shared phase.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.renlevia.dubbingshow.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

/**
 * 
 * Description: 波浪动画<br>
 */
public class MusicWaveView1 extends View {

	private int singleWaveWidth;
	private int singleWaveHeight;
	private Paint mPaint;
	/**
	 * Phase in degrees, advanced 30 per draw and reset to 10 once it reaches 180: 30, 60, ...,
	 * 150, then 10, 40, ..., 160.
	 */
	private int wavePhase = 0;

	public MusicWaveView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayUtils.init(context);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.white));
		mPaint.setDither(true);
		mPaint.setStrokeWidth(2);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(35, 100);
		}
	}
	public MusicWaveView1(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Seven equal integer columns; bars fill columns 0, 2, 4 and 6 and any remainder stays
		// empty on the right. For width 70, each column is 10 px.
		singleWaveWidth = getWidth() / 7;
		singleWaveHeight = getHeight();
		wavePhase += 30;
		if (wavePhase >= 180) {
			wavePhase = 10;
		}
		// Offsets of 45 degrees stagger the bars. A larger sine pushes the top down and shortens
		// the bar: at phase 90 the first bar's top equals the view height.
		drawRect(canvas, 0, getSinHeight(wavePhase), singleWaveWidth, singleWaveHeight);
		drawRect(canvas, singleWaveWidth * 2, getSinHeight(wavePhase + 45), singleWaveWidth * 3, singleWaveHeight);
		drawRect(canvas, singleWaveWidth * 4, getSinHeight(wavePhase + 90), singleWaveWidth * 5, singleWaveHeight);
		drawRect(canvas, singleWaveWidth * 6, getSinHeight(wavePhase + 135), singleWaveWidth * 7, singleWaveHeight);
	}

	private void drawRect(Canvas canvas, float left, float top, float right, float bottom) {
		canvas.drawRect(left, top, right, bottom, mPaint);
	}

	private float getSinHeight(int wavePhase) {
		return (float) sin(wavePhase) * singleWaveHeight;
	}

	/**
	 * Takes degrees; values over 180 are shifted back by 180, so inputs up to 295 map to at most
	 * 115 and the result stays non-negative.
	 */
	private static double sin(int num) {
		return Math.sin(((num > 180 ? (num - 180) : num) * Math.PI) / 180);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 35:
				invalidate();
				handler.sendEmptyMessageDelayed(35, 100);
				break;
			}
		}
	};

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			if (handler != null) {
				// Clearing before posting keeps only one loop message queued, however often this
				// runs.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(35, 100);
			}
		} else {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null && getVisibility() == View.VISIBLE) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(35, 100);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}
}
