/*
 * A countdown whose ticks run on the main looper's Handler and whose remaining time is measured
 * against a fixed stop time on the elapsed-realtime clock, so late ticks do not push back the
 * finish. start arms it, or calls onFinish at once for a non-positive duration; cancel stops
 * further callbacks.
 */
package com.renlevia.dubbingshow.view;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每 countDownInterval 回调一次 onTick（剩余毫秒），到时回调 onFinish
 */
public abstract class CountDownTimer {

	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;
	private boolean mCancelled = false;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Stops a tick that was already dequeued when cancel ran.
			if (mCancelled) {
				return;
			}
			// Computed fresh each tick, e.g. 10000 ms with a 1000 ms interval gives ticks near
			// 10000, 9000 and so on.
			long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				onFinish();
			} else {
				onTick(millisLeft);
				// Shortens the last wait so onFinish is not late, e.g. 400 ms left with a 1000 ms
				// interval waits 400 ms.
				mHandler.postDelayed(this, Math.min(mCountdownInterval, millisLeft));
			}
		}
	};

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	public synchronized final void cancel() {
		mCancelled = true;
		mHandler.removeCallbacks(mTick);
	}

	public synchronized final CountDownTimer start() {
		mCancelled = false;
		// Restarting discards any pending tick, so two chains never run together.
		mHandler.removeCallbacks(mTick);
		if (mMillisInFuture <= 0) {
			onFinish();
			return this;
		}
		mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
		// The first onTick comes right away on the main thread, not after one interval.
		mHandler.post(mTick);
		return this;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();
}
