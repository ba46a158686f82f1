/*
 * Counts down a number of seconds on top of Chronometer. While started, the base class fires a
 * tick about once per second. On each tick the listener lowers mNextTime and rewrites the text
 * through formatElapsedTime, using the current format. initTime sets the total and shows it
 * without starting. reStart, onResume and onPause start or stop the ticking without changing the
 * remaining count. A tick that finds the count already at zero stops the clock and calls the
 * completion listener.
 */
package com.evsavio.viewsdk.anticlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.Chronometer;

import com.evsavio.viewsdk.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * CheckInClock 签到页的倒计时自定义控件
 */
@SuppressLint({"ViewConstructor", "SimpleDateFormat"})
public class CheckInClock extends Chronometer {
    private Context mContext;
    private String sFormat;
    private StringBuilder mRecycle = new StringBuilder(8);
    // Remaining seconds. It drops by one per tick and is held at zero.
    private long mNextTime;
    private OnTimeCompleteListener mListener;
    private long mTime; // 倒计时的总时间

    public CheckInClock(Context context) {
        super(context);
        init(context);
    }

    public CheckInClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // 需要动态修改控件 内容，添加监听listener
    private void init(Context context) {
        mContext = context;
        sFormat = context.getString(R.string.view_format_mm_ss);
        setOnChronometerTickListener(listener);
    }
 
    // -1 表示使用上次设置的总时间重新开始
    public void reStart(long _time_s){
        // reStart(-1) reuses mTime as the remaining count, so a clock first started with 30 starts
        // again at 30. The text is not refreshed until the first tick, which already shows 29.
        if (_time_s==-1){
            mNextTime=mTime;
        }else {
            mNextTime = _time_s;
            mTime=_time_s;
        }
        start();
    }
    public void reStart(){
        reStart(-1);
    }

    public void onResume() {
        start();
    }

    public void onPause() {
        stop();
    }

    // Only the stored format changes; the text takes the new layout on its next update.
    public void setFormatHour(boolean bShowHour) {
        if (bShowHour) {
            sFormat = mContext.getString(R.string.view_format_hh_mm_ss);
        } else {
            sFormat = mContext.getString(R.string.view_format_mm_ss);
        }
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener l) {
        mListener = l;
    }

    /**
     * @param _time_s 秒
     */
    public void initTime(long _time_s) {
        mNextTime = _time_s;
        mTime=_time_s;
        updateTimeText(mNextTime);
    }

    private void updateTimeText() {
        setText(DateFormat.format("kk:mm:ss", mNextTime * 1000));
    }

    private void updateTimeText(long seconds) {
        String text = formatElapsedTime(mRecycle, seconds, sFormat);
        setText(text);
    }

    /**
     * Splits an elapsed time in seconds into hours, minutes and seconds
     * and formats them with the given format string, in that argument order.
     */
    public static String formatElapsedTime(StringBuilder recycle, long elapsedSeconds, String sFormat) {
        long hours = 0;
        long minutes = 0;
        long seconds;
        // Example: 3725 seconds gives 1 hour, leaving 125, then 2 minutes, leaving 5 seconds.
        if (elapsedSeconds >= 3600) {
            hours = elapsedSeconds / 3600;
            elapsedSeconds -= hours * 3600;
        }
        if (elapsedSeconds >= 60) {
            minutes = elapsedSeconds / 60;
            elapsedSeconds -= minutes * 60;
        }
        seconds = elapsedSeconds;
        StringBuilder sb = recycle;
        if (sb == null) {
            sb = new StringBuilder(8);
        } else {
            // The shared builder is cleared so that text from an earlier call does not come before
            // the new text.
            sb.setLength(0);
        }
        Formatter f = new Formatter(sb, Locale.getDefault());
        // The arguments always arrive as hours, minutes, seconds in that order, so a format
        // without hours has to pick minutes and seconds by argument index.
        return f.format(sFormat, hours, minutes, seconds).toString();
    }

    Chronometer.OnChronometerTickListener listener = new Chronometer.OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Completion fires one tick after zero is shown: from 1, a tick shows 0, and only the
            // next tick stops and notifies. A negative count set through initTime or reStart is
            // held at 0 without notifying.
            if (mNextTime <= 0) {
                if (mNextTime == 0) {
                    stop();
                    if (null != mListener) {
                        mListener.onTimeComplete();
                    }
                }
                mNextTime = 0;
                updateTimeText(mNextTime);
            } else {
                mNextTime--;
                updateTimeText(mNextTime);
            }
        }
    };

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }
}
