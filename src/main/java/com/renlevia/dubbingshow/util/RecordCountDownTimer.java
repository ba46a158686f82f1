package com.renlevia.dubbingshow.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The countdown is polled by a java.util.Timer every 50 ms, so onTick and onFinish run on the
 * timer thread, not the UI thread. onTick fires once per interval, only while at least one
 * interval remains.
 */
public abstract class RecordCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;
    Timer timer;
    private boolean mPaused = false;
    private long millisLeft;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public RecordCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
        // One Timer per instance: once it is cancelled on finish or cancel, a later start() makes
        // scheduleAtFixedRate throw IllegalStateException.
        timer = new Timer();
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final RecordCountDownTimer start() {
        mCancelled = false;
        // A non-positive duration finishes at once on the caller's thread.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            timer.scheduleAtFixedRate(new TimerTask() {
				
				@Override
				public void run() {
					synchronized (RecordCountDownTimer.this) {
						if (mCancelled) {
							timer.cancel();
							return;
						}
						if (mPaused)    
							return;
						final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

						if (millisLeft <= 0 && !mPaused) {
							onFinish();
							timer.cancel();
						} else if (millisLeft < mCountdownInterval || SystemClock.elapsedRealtime() - lastTime < mCountdownInterval) {
							return;
						} else {
							lastTime = SystemClock.elapsedRealtime();
							onTick(millisLeft);
						}
					}
				}
			}, 0, 50);
        }
        return this;
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);
    
    /**
     * The remaining time is saved so resume() can rebuild the deadline and leave the paused span
     * uncounted: 3000 ms left at pause finishes 3000 ms after resume.
     */
    public synchronized void pause(){
    	millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
    	mPaused = true;
    }
    
    public synchronized void resume(){
    	
    	mStopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
    	mPaused = false;
    }
    
    /**
     * Takes effect only through a later resume(): a 10000 ms timer with time 4000 then finishes
     * 6000 ms after resuming.
     */
    public void setTime(long time){
    	millisLeft = mMillisInFuture-time;
    }
    
    /**
     * Becomes negative after the deadline and keeps falling while paused.
     */
    public long millisLeft(){
    	return mStopTimeInFuture - SystemClock.elapsedRealtime();
    }

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;
    long lastTime;

    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (RecordCountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                if (mPaused)    {
                	Message msg1 = mHandler.obtainMessage(MSG);
                	mHandler.sendMessageDelayed(msg1, millisLeft);
                	return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0 && !mPaused) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    Message msg1 = mHandler.obtainMessage(MSG);
                    mHandler.sendMessageDelayed(msg1, millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;
                    lastTime = lastTickStart;
                    Message msg1 = mHandler.obtainMessage(MSG);
                    mHandler.sendMessageDelayed(msg1, delay);
                }
            }
        }
    };
}
