// Stands in for the vertical SeekBar widget (com.h6ah4i.android.widget.verticalseekbar): the only served version (1.0.0) is built on androidx, which this support-library build lacks.
package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar drawn and dragged bottom to top. */
public class VerticalSeekBar extends SeekBar {
	private SeekBar.OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// The library takes its rotation from a seekBarRotation attribute or setRotationAngle;
		// this stub always rotates by -90 degrees, so the minimum sits at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mListener != null) {
					mListener.onStartTrackingTouch(this);
				}
				setPressed(true);
				trackTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				trackTouch(event);
				break;
			case MotionEvent.ACTION_UP:
				trackTouch(event);
				setPressed(false);
				if (mListener != null) {
					mListener.onStopTrackingTouch(this);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				if (mListener != null) {
					mListener.onStopTrackingTouch(this);
				}
				break;
			default:
				break;
		}
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return;
		}
		float fromBottom = getHeight() - getPaddingBottom() - event.getY();
		float scale = Math.max(0f, Math.min(1f, fromBottom / height));
		int progress = Math.round(scale * getMax());
		if (progress != getProgress()) {
			// The listener hears this change once, as coming from the user.
			super.setOnSeekBarChangeListener(null);
			super.setProgress(progress);
			super.setOnSeekBarChangeListener(mListener);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			if (mListener != null) {
				mListener.onProgressChanged(this, progress, true);
			}
		}
	}
}
