/*
 * Adds touch reporting to WaveformView3. When a WaveformListener is set, every touch event is
 * consumed and turned into touchStart, touchMove, touchEnd and fling callbacks instead of the
 * parent's handling. Without a listener, touches go to the parent unchanged. reDraw also notifies
 * the listener after the parent has redrawn.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 截取背景音时的波形（同 WaveformView3），手指拖动、抛动交给 WaveformListener：
 * touchStart、touchMove、fling 给出手指的 x，touchEnd 给出当前偏移对应的秒数
 */
public class WaveformView2 extends WaveformView3 {

	private WaveformListener mListener;
	private final GestureDetector mFlingDetector;

	public WaveformView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mListener != null) {
					mListener.waveformFling(velocityX);
				}
				return true;
			}
		});
	}

	public void setListener(WaveformListener listener) {
		mListener = listener;
	}

	/**
	 * 当前偏移（左边缘）对应的秒数
	 */
	private float offsetSeconds() {
		// Maps the offset linearly onto the file duration as getOffset / maxPos of the total. For
		// example, offset 250 with maxPos 1000 and duration 40 gives 10. With no sound file, or
		// maxPos 0, the result is 0.
		return mSoundFile == null || maxPos() == 0 ? 0 : getOffset() * mSoundFile.getFileDuration() / maxPos();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener == null) {
			return super.onTouchEvent(event);
		}
		// The fling detector is fed every event first so it can track velocity. Its result does
		// not change what this method returns.
		mFlingDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mListener.waveformTouchStart(event.getX());
			break;
		case MotionEvent.ACTION_MOVE:
			mListener.waveformTouchMove(event.getX());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mListener.waveformTouchEnd(offsetSeconds());
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void reDraw() {
		super.reDraw();
		if (mListener != null) {
			mListener.waveformDraw();
		}
	}
}
