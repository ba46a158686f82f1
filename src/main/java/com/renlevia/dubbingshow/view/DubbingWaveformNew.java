/*
 * Draws gain bars against a time axis centered on the indicator, so changing indicatorTime scrolls
 * the bars under a fixed center line. A 50 ms ticker, started by setIsRecording(true) or
 * setInTopic, copies the recorder position into indicatorTime and notifies Over8SecListener. The
 * seek methods and touch drags set indicatorTime directly. onDraw uses the sound file's frame
 * gains when it has frames, and the recorder's volume list otherwise.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlevia.dubbingshow.audio.DubbingshowAudioRecoder;
import com.renlevia.dubbingshow.soundfile.CheapSoundFile;

import java.util.List;

/**
 * 配音的波形：按时间横向排开的音量条，游标（当前位置）固定在中间。
 * 音量来自绑定的录音（bindRecorder）或音频文件（setSoundFile）。录音时（setIsRecording 或 setInTopic）
 * 游标跟着录音位置走；回顾时（mode 2）从 setReviewStartTime 起的部分用另一种颜色。
 * 不禁止触摸时可以左右拖动游标。
 */
public class DubbingWaveformNew extends View {

    public static final int MODE_DUBBING = 0;
    public static final int MODE_REVIEW = 2;

    /**
     * 60 dp of width per second of audio; at density 3 that is 180 px per second.
     */
    private static final float PX_PER_SECOND_DP = 60;
    private static final int TICK_MS = 50;

    private final Paint recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint reviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pxPerSecond;

    private DubbingshowAudioRecoder recorder;
    private CheapSoundFile soundFile;
    private int mode = MODE_DUBBING;
    private boolean forbidTouch = true;
    private boolean isRecording = false;
    private boolean inTopic = false;
    private long indicatorTime = 0;
    /**
     * Milliseconds; a negative value means there is no review part, so all bars use the record
     * color.
     */
    private float reviewStartTime = -1;
    /**
     * Makes onOver8Sec fire only once; only reset clears it.
     */
    private boolean over8SecCalled = false;
    private float lastTouchX;
    private Over8SecListener over8SecListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The position is read only while the recorder is actually recording, but while either
            // flag is set the ticker keeps reposting even when the recorder is not recording.
            if (recorder != null && (isRecording || inTopic) && recorder.isRecording()) {
                indicatorTime = recorder.getPositionTime();
                if (over8SecListener != null) {
                    over8SecListener.onTimeChanged((int) indicatorTime);
                    // Checked only when a listener is set, so the one-shot is not used up while
                    // none is set.
                    if (indicatorTime > 8000 && !over8SecCalled) {
                        over8SecCalled = true;
                        over8SecListener.onOver8Sec();
                    }
                }
                invalidate();
            }
            if (isRecording || inTopic) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public DubbingWaveformNew(Context context) {
        this(context, null);
    }

    public DubbingWaveformNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        pxPerSecond = PX_PER_SECOND_DP * getResources().getDisplayMetrics().density;
        recordPaint.setColor(Color.parseColor("#fdbd39"));
        reviewPaint.setColor(Color.parseColor("#38afff"));
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void bindRecorder(DubbingshowAudioRecoder recorder) {
        this.recorder = recorder;
        invalidate();
    }

    public void setSoundFile(CheapSoundFile soundFile) {
        this.soundFile = soundFile;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setForbidTouch(boolean forbidTouch) {
        this.forbidTouch = forbidTouch;
    }

    public void setIsRecording(boolean recording) {
        this.isRecording = recording;
        // Removing the pending ticker first keeps a single ticker chain; passing false just stops
        // it.
        removeCallbacks(ticker);
        if (recording) {
            post(ticker);
        }
    }

    /**
     * 发帖录音：一直跟着录音位置走，并通知 Over8SecListener
     */
    public void setInTopic() {
        // reset does not clear this flag.
        inTopic = true;
        removeCallbacks(ticker);
        post(ticker);
    }

    public void setOver8SecListener(Over8SecListener listener) {
        this.over8SecListener = listener;
    }

    /**
     * 回顾开始的时间（毫秒），-1 为没有回顾
     */
    public void setReviewStartTime(float time) {
        this.reviewStartTime = time;
        invalidate();
    }

    public void setReviewStartTime(int time) {
        setReviewStartTime((float) time);
    }

    /**
     * 游标所在的时间（毫秒）
     */
    public int getIndicatorPosition() {
        return (int) indicatorTime;
    }

    /**
     * 游标移到 time（毫秒），录音也退回到这里
     */
    public void seekTo(long time) {
        indicatorTime = Math.max(0, time);
        // The recorder is moved only when it is not recording; while recording, only the indicator
        // jumps.
        if (recorder != null && !recorder.isRecording()) {
            recorder.moveToPrevious(indicatorTime);
        }
        invalidate();
    }

    public void seekToForceDraw(long time) {
        seekTo(time);
        forceRedraw();
    }

    public void seekToForceDraw(int time) {
        seekToForceDraw((long) time);
    }

    /**
     * 只移动游标，不动录音
     */
    public void seekToWithoutRecorder(long time) {
        indicatorTime = Math.max(0, time);
        invalidate();
    }

    public void seekToWithoutRecorder(int time) {
        seekToWithoutRecorder((long) time);
    }

    public void reset() {
        indicatorTime = 0;
        reviewStartTime = -1;
        over8SecCalled = false;
        soundFile = null;
        mode = MODE_DUBBING;
        invalidate();
    }

    public void reDraw() {
        // postInvalidate can be called from a non-UI thread.
        postInvalidate();
    }

    public void forceRedraw() {
        invalidate();
    }

    private float timeToX(double seconds) {
        // E.g. width 1080, 180 px per second and the indicator at 2000 ms: a bar starting at 3 s
        // is drawn at x 720.
        return (float) (getWidth() / 2f + (seconds - indicatorTime / 1000.0) * pxPerSecond);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        if (soundFile != null && soundFile.getNumFrames() > 0) {
            int[] gains = soundFile.getFrameGains();
            // Starting at 1 keeps the division defined when all gains are 0.
            int max = 1;
            for (int g : gains) {
                max = Math.max(max, g);
            }
            // E.g. 1024 samples per frame at 44100 Hz is about 0.023 s per bar.
            double frameSeconds = (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
            for (int i = 0; i < gains.length; i++) {
                drawBar(canvas, i * frameSeconds, frameSeconds, (float) gains[i] / max, mid);
            }
        } else if (recorder != null) {
            List<Double> volumes = recorder.getVolumes();
            double blockSeconds = (double) DubbingshowAudioRecoder.SAMPLES_PER_VOLUME / DubbingshowAudioRecoder.SAMPLE_RATE;
            for (int i = 0; i < volumes.size(); i++) {
                // 16 位采样的平均幅度最大约 45 分贝
                drawBar(canvas, i * blockSeconds, blockSeconds, (float) Math.min(1, volumes.get(i) / 45), mid);
            }
        }
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), indicatorPaint);
    }

    private void drawBar(Canvas canvas, double start, double length, float level, float mid) {
        float x = timeToX(start);
        // Subtracts 1 px as a gap between bars; at 180 px per second, a 0.023 s bar is about 3.2
        // px wide.
        float w = Math.max(1, (float) (length * pxPerSecond) - 1);
        // Bars lying entirely off either edge are skipped.
        if (x + w < 0 || x > getWidth()) {
            return;
        }
        // The review color needs review mode, a set start time, and the bar's start in ms at or
        // after it; any other mode value draws as dubbing.
        Paint paint = mode == MODE_REVIEW && reviewStartTime >= 0 && start * 1000 >= reviewStartTime ? reviewPaint : recordPaint;
        // At least 1 px, so silence still draws a thin line around the middle.
        float h = Math.max(1, level * mid);
        canvas.drawRect(x, mid - h, x + w, mid + h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (forbidTouch) {
            // Returns false so touches pass on. forbidTouch defaults to true, so dragging is off
            // until setForbidTouch(false) is called.
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchX = event.getX();
            // Claiming the down event is needed to receive the later moves.
            return true;
        case MotionEvent.ACTION_MOVE:
            // Dragging right moves time back: 90 px at 180 px per second is 500 ms earlier.
            long time = indicatorTime - (long) ((event.getX() - lastTouchX) / pxPerSecond * 1000);
            lastTouchX = event.getX();
            // Capped at the recorded length, and seekTo then clamps values below 0; without a
            // recorder there is no upper cap.
            long max = recorder != null ? recorder.getRecordedTime() : Long.MAX_VALUE;
            seekTo(Math.min(time, max));
            if (over8SecListener != null) {
                over8SecListener.onTimeChanged((int) indicatorTime);
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker so it does not keep reposting after the view leaves the window.
        removeCallbacks(ticker);
    }

    public interface Over8SecListener {
        /**
         * 录音超过 8 秒
         */
        void onOver8Sec();

        /**
         * 游标时间（毫秒）变了
         */
        void onTimeChanged(int time);
    }
}
