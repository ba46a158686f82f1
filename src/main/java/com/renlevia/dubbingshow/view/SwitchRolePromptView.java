/*
 * Draws a white outlined capsule over the image and animates it as a repeating pulse driven by
 * Handler ticks. Each 50 ms tick advances a time counter, fades the alpha, grows a scale factor
 * and invalidates. onDraw reads those fields to scale the canvas about the centre and stroke the
 * path. start and stop restart or cancel the tick chain, and the attach and detach callbacks park
 * and resume it while the view is off the window.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.Random;

public class SwitchRolePromptView extends ImageView {
    private Paint mPaint;

    public SwitchRolePromptView(Context context) {
        super(context);
        init();
    }

    public SwitchRolePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchRolePromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * One cycle is 1600 ms of 50 ms ticks, which is 32 ticks before the counters reset.
     */
    private final int TOTLA_TIME = 1600;
    private final int DURATION_UNIT = 50;
    /**
     * These dp-based initializers run after the super constructor returns, so getContext() is
     * already set, and they run before init().
     */
    private final int VIBRATE_OFFSET = DimenUtil.dip2px(getContext(), 1);//抖动的位移
    private Handler handler;
    private float circleRadiu = DimenUtil.dip2px(getContext(), 10);
    private int currentTime;
    private int circleAlpha = 255;
    private float[] circleX;
    private float[] circleY;
    private boolean isStopDraw = false;
    private float strokeWidth = DimenUtil.dip2px(getContext(), 0.5f);
    private float width = DimenUtil.dip2px(getContext(), 46);
    private float height = DimenUtil.dip2px(getContext(), 30);
    private float addStep = DimenUtil.dip2px(getContext(), 10);
    private float scaleMultiple = 1;
    private boolean resumeOnAttach = false;

    {
        // The no-argument Handler binds to the Looper of the constructing thread, so ticks and the
        // fields they change stay on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                currentTime += DURATION_UNIT;
                // Alpha falls linearly with elapsed time: at 800 ms it is 255 * 0.5 = 127 after
                // the int cast, and at 1600 ms it is 0.
                circleAlpha = (int) (255 * (1 - currentTime * 1f / TOTLA_TIME));
                // Scale grows by 1/64 per tick and reaches 1 + 32/64 = 1.5 at the end of a cycle.
                scaleMultiple = scaleMultiple + 1 / 64f;//0.015625f
                // With scale at most 1.5 the divisor is at most 0.9, so this never shrinks the
                // width; the clamps below hold it between 0.5 px and 0.5 dp.
                strokeWidth = strokeWidth / (scaleMultiple * 0.6f);
                if (strokeWidth < 0.5)
                    strokeWidth = 0.5f;
                if (strokeWidth > DimenUtil.dip2px(getContext(), 0.5f))
                    strokeWidth = DimenUtil.dip2px(getContext(), 0.5f);
                invalidate();
                if (currentTime < TOTLA_TIME) {
                    sendEmptyMessageDelayed(0, DURATION_UNIT);
                } else {
                    // Time, stroke and scale restart here, but alpha stays 0 until the next tick
                    // recomputes it, and the chain keeps running until stop() or detach.
                    currentTime = 0;
                    strokeWidth = DimenUtil.dip2px(getContext(), 0.5f);
                    scaleMultiple = 1;
                    sendEmptyMessageDelayed(0, DURATION_UNIT);
                }
            }
        };
    }

    /**
     * Each call restarts the tick chain. stop() removes every pending tick.
     */
    public void start() {
        // Removing first leaves only one pending tick, so repeated calls never run two chains;
        // currentTime is not reset.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        isStopDraw = false;
    }


    public void stop() {
        handler.removeMessages(0);
        // With the flag set onDraw skips the capsule, and invalidate removes it at once while the
        // image stays.
        isStopDraw = true;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            handler.sendEmptyMessageDelayed(0, DURATION_UNIT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Remembers whether a tick was pending so attaching can resume the pulse, and drops it so
        // nothing fires while detached.
        resumeOnAttach = handler.hasMessages(0);
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStopDraw) {
            circleX = new float[]{(float) getWidth() / 2 - VIBRATE_OFFSET, (float) getWidth() / 2, (float) getWidth() / 2 + VIBRATE_OFFSET};
            circleY = new float[]{(float) getHeight() / 2 - VIBRATE_OFFSET, (float) getHeight() / 2, (float) getHeight() / 2 + VIBRATE_OFFSET};

            int wave = new Random().nextInt(3);//生成随机数0,1,2
            if (wave == 1)
                wave = new Random().nextInt(3);

            mPaint.setAlpha(circleAlpha);

            mPaint.setStrokeWidth(strokeWidth);
            canvas.scale(scaleMultiple, scaleMultiple, getWidth() / 2f, getHeight() / 2f);
            Path path = new Path();

            // Left half-oval from bottom round to top, straight top and bottom edges, then a right
            // half-oval from top round to bottom form the capsule outline.
            RectF leftRectF = new RectF();
            leftRectF.set(addStep, addStep / 2, getWidth() / 3f + addStep, height - addStep / 2);
            path.addArc(leftRectF, 90, 180);

            path.moveTo(getWidth() / 3f - 0, addStep / 2);
            path.lineTo(getWidth() / 3f * 2 + 0, addStep / 2);
            path.moveTo(getWidth() / 3f - 0, height - addStep / 2);
            path.lineTo(getWidth() / 3f * 2 + 0, height - addStep / 2);

            RectF rightRectF = new RectF();
            rightRectF.set(width - addStep * 2, addStep / 2, getWidth() - addStep, height - addStep / 2);
            path.addArc(rightRectF, -90, 180);

            canvas.drawPath(path, mPaint);

        }
    }
}
