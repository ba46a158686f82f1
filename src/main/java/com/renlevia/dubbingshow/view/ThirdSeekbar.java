/*
 * A SeekBar that adds a third, grey progress band beyond the secondary progress, draws its own
 * white circular thumb whose radius animates, and mirrors a millisecond position and duration into
 * two optional TextViews as mm:ss. Callers feed it time through setTotalTime and setCurrentTime,
 * which convert to progress against the max captured at construction. An internal change listener
 * forwards each event to an external listener and then, depending on the mode, pulls progress back
 * so it does not pass the secondary or third progress. A preview flag disables touch, swaps the
 * progress drawable and adds two fixed end blocks in onDraw.
 */
package com.renlevia.dubbingshow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ThirdSeekbar extends SeekBar {

    private final int PROGRESS_COLOR = Color.parseColor("#fd5800");
    private final int PREVIEW_BACKGROUND_COLOR = Color.parseColor("#80000000");
    private final int THIRD_COLOR = 0xff969696;
    /**
     * Captured from getMax() in each constructor, so a later setMax does not change the scale used
     * for time-to-progress conversion and band positions.
     */
    public final int MAX_PROGRESS;

    public static final int NORMAL_MODE = 0;
    /**
     * Modes for the clamp in the internal listener: secondary mode caps progress at the secondary
     * progress, third mode caps it at thirdProgress.
     */
    public static final int LESS_THAN_SECONDARY_MODE = 4132;
    public static final int LESS_THAN_THIRD_MODE = 4133;

    private int mode;

    private Paint mProgressPaint, mBackgroundPaint, mThirdPaint, mThumbPaint;
    private SimpleDateFormat timeFormat;

    private SeekBar.OnSeekBarChangeListener externalSeekListener;

    private long currentTime;
    private long totalTime;

    private TextView currentTimeView, allTimeView;

    private boolean isCanTouch;

    /**
     * Position of the grey band's right end, on the same 0..MAX_PROGRESS scale as progress.
     */
    private int thirdProgress;

    /**
     * Kept by the setThumb override; onDraw uses its bounds to place the drawn circle.
     */
    private Drawable thumb;

    private View animView;

    private boolean isShowSeekView;
    private boolean isDubbingPreview;

    /**
     * Radius in pixels of the white circle drawn over the thumb, animated between 2dp and 9dp.
     */
    private int curRadius;

    public ThirdSeekbar(Context context) {
        super(context);
        MAX_PROGRESS = this.getMax();
        thirdProgress = 0;
        // Starts at 1000 so setCurrentTime divides by a non-zero duration even before setTotalTime
        // is called.
        totalTime = 1000;
        mode = NORMAL_MODE;
        isShowSeekView = true;
        isDubbingPreview = false;
        curRadius = DimenUtil.dip2px(getContext(), 2);
        init();
    }

    public ThirdSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        MAX_PROGRESS = this.getMax();
        thirdProgress = 0;
        totalTime = 1000;
        mode = NORMAL_MODE;
        isShowSeekView = true;
        isDubbingPreview = false;
        curRadius = DimenUtil.dip2px(getContext(), 2);
        init();
    }

    public ThirdSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MAX_PROGRESS = this.getMax();
        thirdProgress = 0;
        totalTime = 1000;
        mode = NORMAL_MODE;
        isShowSeekView = true;
        isDubbingPreview = false;
        curRadius = DimenUtil.dip2px(getContext(), 2);
        init();
    }

    private void init() {

        this.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.dubbing_progressbar));

        mThirdPaint = new Paint();
        mThirdPaint.setColor(THIRD_COLOR);

        mThumbPaint = new Paint();
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setAntiAlias(true);

        timeFormat = new SimpleDateFormat("mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Centers the thumb over the progress position; relies on the thumb field already being
        // set through the setThumb override.
        setThumbOffset(thumb.getIntrinsicWidth() / 2);
        // The bar keeps this listener for itself; callers register through
        // setMyOnSeekBarChangeListener so their events are forwarded instead of replacing the
        // clamp.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The external listener sees the raw value first; with thirdProgress 60 in third
                // mode, a drag to 75 reports 75, then setProgress(60) below fires
                // onProgressChanged again with 60 and fromUser false.
                if (externalSeekListener != null)
                    externalSeekListener.onProgressChanged(seekBar, progress, fromUser);
                if (mode == LESS_THAN_SECONDARY_MODE && progress > getSecondaryProgress()) {
                    ThirdSeekbar.this.setProgress(getSecondaryProgress());
                    ThirdSeekbar.this.invalidate();
                } else if (mode == LESS_THAN_THIRD_MODE && progress > thirdProgress) {
                    ThirdSeekbar.this.setProgress(thirdProgress);
                    ThirdSeekbar.this.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (externalSeekListener != null)
                    externalSeekListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (externalSeekListener != null)
                    externalSeekListener.onStopTrackingTouch(seekBar);
            }
        });
        // Touch starts enabled; setThumbSmall and setThumbBig also use this flag as the toggle
        // that keeps each animation from rerunning.
        isCanTouch = true;
    }


    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * Use this instead of setOnSeekBarChangeListener, which would replace the internal clamping
     * listener.
     */
    public void setMyOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.externalSeekListener = listener;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        setTime();
    }

    /**
     * Maps a millisecond position onto progress: with totalTime 120000, currentTime 30000 and a
     * max of 100, progress is 0.25 * 100 = 25 and the labels read 00:30 and 02:00.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        if (currentTime > this.totalTime) currentTime = this.totalTime;
        // A zero duration resets progress to 0 without updating the labels.
        if (totalTime == 0) {
            setProgress(0);
        } else {
            this.setProgress((int) (1.0f * currentTime / this.totalTime * MAX_PROGRESS));
            setTime();
        }
    }

    /**
     * Formats both values as mm:ss in UTC so milliseconds read as elapsed minutes and seconds,
     * e.g. 125000 becomes 02:05; does nothing until both label views are attached, and writes
     * 00:00 into both if formatting throws.
     */
    private void setTime() {
        if (this.currentTimeView != null && this.allTimeView != null) {
            try{
            this.currentTimeView.setText(timeFormat.format(currentTime));
            this.allTimeView.setText(timeFormat.format(totalTime));
            }catch(Exception e){
                e.printStackTrace();
                currentTimeView.setText("00:00");
                allTimeView.setText("00:00");

            }
        }
    }

    /**
     * Shrinks the thumb circle from 9dp to 2dp over 50 ms and disables touch; the isCanTouch check
     * makes repeated calls do nothing until setThumbBig runs.
     */
    public void setThumbSmall() {
        if (isCanTouch) {
            isCanTouch = false;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(DimenUtil.dip2px(getContext(), 9), DimenUtil.dip2px(getContext(), 2));
            valueAnimator.setDuration(50);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    curRadius = (int) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Reverse of setThumbSmall: re-enables touch and grows the circle from 2dp to 9dp, only when
     * touch is currently off.
     */
    public void setThumbBig() {
        if (!isCanTouch) {
            isCanTouch = true;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(DimenUtil.dip2px(getContext(), 2), DimenUtil.dip2px(getContext(), 9));
            valueAnimator.setDuration(50);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    curRadius = (int) valueAnimator.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.start();
        }
    }

    public void setIsShowSeekView(boolean isShowSeekView) {
        this.isShowSeekView = isShowSeekView;
    }

    public int getThirdProgress() {
        return thirdProgress;
    }

    /**
     * Also pulls the current progress down to the new value whenever it is ahead, whatever the
     * mode, then redraws the band.
     */
    public void setThirdProgress(int progress) {
        this.thirdProgress = progress;
        if (this.getProgress() > progress) {
            this.setProgress(progress);
        }
        this.invalidate();
    }

    /**
     * Attaching a view also shrinks the thumb and turns touch off.
     */
    public void setAnimView(View v) {
        this.animView = v;
        setThumbSmall();
    }


    public void setAllTimeView(TextView allTimeView) {
        this.allTimeView = allTimeView;
    }

    public void setCurrentTimeView(TextView currentTimeView) {
        this.currentTimeView = currentTimeView;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    public Drawable getMyThumb() {
        return this.thumb;
    }

    /**
     * Only turning preview on has an effect: touch is disabled, the paints for the two end blocks
     * are created and the alternate progress drawable is set; passing false only clears the flag.
     */
    public void setIsDubbingPreview(boolean isDubbingPreview) {
        this.isDubbingPreview = isDubbingPreview;
        if (isDubbingPreview) {
            this.isCanTouch = false;
            mProgressPaint = new Paint();
            mProgressPaint.setColor(PROGRESS_COLOR);
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setColor(PREVIEW_BACKGROUND_COLOR);
            this.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.dubbing_progressbar2));
        }
    }

    public void setIsCanTouch(boolean isCanTouch) {
        this.isCanTouch = isCanTouch;
    }

    /**
     * While touch is off every event returns false, so no drag starts and the event goes back to
     * the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanTouch) {
            return super.onTouchEvent(event);
        } else
            return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Preview mode paints a 10dp orange block at the left end and a half-transparent black
        // block at the right end, each as tall as the suggested minimum height and centered
        // vertically.
        if (isDubbingPreview) {
            int progressWidth = this.getWidth();
            int progressHeight = this.getHeight();

            int itemwidth = DimenUtil.dip2px(getContext(), 10);
            int itemleft = 0;
            Rect r = new Rect();
            r.set(itemleft,
                    (int) (progressHeight / 2f - this.getSuggestedMinimumHeight() / 2f),
                    itemwidth,
                    (int) (progressHeight / 2f + this.getSuggestedMinimumHeight() / 2f + 0.5f));
            canvas.drawRect(r, mProgressPaint);
            // Moving the left edge 1dp right makes the right block 9dp wide.
            r.left = progressWidth - itemwidth + DimenUtil.dip2px(getContext(), 1);
            r.right = progressWidth;
            canvas.drawRect(r, mBackgroundPaint);
        }

        try {
            // The grey band is drawn only when thirdProgress is ahead of both other progresses,
            // spanning from the larger of them to thirdProgress.
            if (thirdProgress > this.getSecondaryProgress() && thirdProgress > this.getProgress()) {
                int progressWidth = this.getWidth();
                int progressHeight = this.getHeight();
                // Converts a progress value to an x coordinate: the linear share of the width
                // minus a correction that is zero at mid-scale and equals the right padding at
                // either end; with max 100, width 1000, right padding 20 and value 75, x = 750 -
                // 25*2/100*20 = 740. Despite its name this is the rect's right edge.
                int itemwidth = (int) (thirdProgress * 1f * progressWidth / MAX_PROGRESS - (thirdProgress - MAX_PROGRESS / 2.0f) * 2 / MAX_PROGRESS * this.getPaddingRight());
                int itemleft;
                if (this.getSecondaryProgress() > this.getProgress())
                    itemleft = (int) (this.getSecondaryProgress() * 1f * progressWidth / MAX_PROGRESS - (this.getSecondaryProgress() - MAX_PROGRESS / 2.0f) * 2 / MAX_PROGRESS * this.getPaddingRight());
                else
                    itemleft = (int) (this.getProgress() * 1f * progressWidth / MAX_PROGRESS - (this.getProgress() - MAX_PROGRESS / 2.0f) * 2 / MAX_PROGRESS * this.getPaddingRight());
                Rect r = new Rect();
                r.set(itemleft,
                        (int) (progressHeight / 2f - this.getSuggestedMinimumHeight() / 2f),
                        itemwidth,
                        (int) (progressHeight / 2f + this.getSuggestedMinimumHeight() / 2f + 0.5f));
                canvas.drawRect(r, mThirdPaint);
            }
            // Draws the white circle at the thumb bounds' center, shifted by left padding minus
            // thumb offset to match where the thumb lands on the canvas; any exception here or in
            // the band is printed and the rest of these extras is skipped for the frame.
            if (isShowSeekView) {
                Rect bounds = this.getMyThumb().getBounds();
                canvas.drawCircle((bounds.centerX() + this.getPaddingLeft() - this.getThumbOffset()), bounds.centerY(), (float) curRadius, mThumbPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void layoutAnimView() {
        Rect bounds = this.getMyThumb().getBounds();
        if (animView != null) {
            animView.setTranslationX(bounds.centerX() + getLeft() + (getThumbOffset() - getPaddingLeft()) / 2f + (bounds.width() - animView.getWidth()) / 2f);
            animView.setTranslationY(((ViewGroup) getParent()).getTop() + bounds.centerY() - (animView.getHeight() / 2) + getTop());
        }
    }
}
