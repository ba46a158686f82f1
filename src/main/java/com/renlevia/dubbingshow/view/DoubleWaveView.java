/*
 * Draws translucent gradient humps along the bottom of the view that rise and fall with the volume
 * values passed to setVolumn. Each call above a small threshold adds an AnimItem with a random
 * hump count, colour index and start position. A ValueAnimator then drives the item's height up
 * and back down twice and removes it at the end. A Timer asks for a redraw every 30 ms while any
 * item exists, and onDraw rebuilds one path per item from its current height. initShader must run
 * before setVolumn, because it sets the sizes and the static MARGIN and MAX_WAVE_COUNT that
 * setVolumn uses.
 */
package com.renlevia.dubbingshow.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DoubleWaveView extends View {
    private static final String TAG = "DoubleWaveView";
    private Paint mPaint1;
    private Paint mPaint2;
    private Paint mPaint3;
    private Paint mPaint4;
    private int width;
    private int height;
    private Path mPath1;
    private Path mPath2;
    private Path mPath3;
    private Path mPath4;

    private boolean isShaderInit = false;
    /**
     * Live items; setVolumn adds them and each item's animator removes it at its end, while onDraw
     * and the timer thread read the list.
     */
    private List<AnimItem> itemList = new ArrayList<>();
    /**
     * Four paints and four paths indexed by AnimItem.shaderIndex; items with the same index reuse
     * one path, which onDraw resets before drawing each item.
     */
    private List<Paint> paintList = new ArrayList<>();
    private List<Path> pathList = new ArrayList<>();
    //一个波峰或者低谷的宽度
    private int waveWidth = 140;
    private int waveLowWidth = 50;
    //底部的最大高度
    private int maxBottomHeight = 35;
    //波浪最高点
    private int limitHeight = 35;
    //波峰的数量
    public static int MAX_WAVE_COUNT = 7;
    /**
     * Upper bound on live items; setVolumn adds none once the list holds this many.
     */
    public static final int MAX_ANIM_COUNT = 8;
    private boolean debug = false;

    private Timer timer;

    /**
     * Static; each instance's initShader resets it to 8% of its width.
     */
    private static int MARGIN = 150;

    /**
     * A width or height of 0 is replaced in init by the screen width and by 60 dp.
     */
    public DoubleWaveView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        init();
    }

    /**
     * Attribute constructors leave width and height at 0, so init falls back to the screen width
     * and 60 dp.
     */
    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (width == 0) {
            width = Config.screen_width;
        }
        if (height == 0) {
            height = DimenUtil.dip2px(getContext(), 60);
        }
        mPath1 = new Path();
        mPath2 = new Path();
        mPath3 = new Path();
        mPath4 = new Path();
        mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setAntiAlias(true);
        //设置抗抖动
        mPaint1.setDither(true);
        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setAntiAlias(true);
        //设置抗抖动
        mPaint2.setDither(true);
        mPaint3 = new Paint();
        mPaint3.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint3.setAntiAlias(true);
        //设置抗抖动
        mPaint3.setDither(true);
        mPaint4 = new Paint();
        mPaint4.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint4.setAntiAlias(true);
        //设置抗抖动
        mPaint4.setDither(true);
        // Runs on a background thread and only posts invalidation, every 30 ms, while items exist;
        // onDetachedFromWindow cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (itemList != null && itemList.size() > 0) {
                    postInvalidate();
                }
            }
        }, 0, 30);
        initShader();
    }

    /**
     * The gradients run diagonally from the top-left corner to (width, height) and repeat beyond
     * that point. The loop lowers MAX_WAVE_COUNT until that many humps fit between the margins.
     * With width 1080, MARGIN is 86 and 908 px remain, so a waveWidth of 180 px gives 5 humps,
     * since 6 would need 1080.
     */
    private void initShader() {//缩放比例大于总像素点值会循环显示
        mPaint1.setShader(new LinearGradient(0, 0, width, height, new int[]{0x6F99FFC9, 0xD599D7FF, 0x6F937AFF}, null, Shader.TileMode.REPEAT));
        mPaint2.setShader(new LinearGradient(0, 0, width, height, new int[]{0x89FFD274, 0x99B5EF86, 0x8900A8FF}, null, Shader.TileMode.REPEAT));
        mPaint3.setShader(new LinearGradient(0, 0, width, height, new int[]{0x6FFFC1C1, 0x6FCFCFFF, 0x6F9CFFD3}, null, Shader.TileMode.REPEAT));
        mPaint4.setShader(new LinearGradient(0, 0, width, height, new int[]{0x6FE292FF, 0x6FFFDB9C, 0x6FF0B5CF}, null, Shader.TileMode.REPEAT));
        paintList.add(mPaint1);
        paintList.add(mPaint2);
        paintList.add(mPaint3);
        paintList.add(mPaint4);
        pathList.add(mPath1);
        pathList.add(mPath2);
        pathList.add(mPath3);
        pathList.add(mPath4);
        isShaderInit = true;
        MARGIN = (int) (width * 0.08f);
        maxBottomHeight = DimenUtil.dip2px(getContext(), 5);
        waveWidth = DimenUtil.dip2px(getContext(), 60);
        limitHeight = DimenUtil.dip2px(getContext(), 30);
        while (width - MARGIN * 2 - waveWidth * MAX_WAVE_COUNT < 0) {
            MAX_WAVE_COUNT--;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach keeps the timer made in init; a new timer is made only after a detach
        // has cancelled and cleared the old one.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (itemList != null && itemList.size() > 0) {
                        postInvalidate();
                    }
                }
            }, 0, 30);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are read from the canvas on every frame and replace the values set at
        // construction.
        height = canvas.getHeight();
        width = canvas.getWidth();
        int bottom = canvas.getHeight();
        for (AnimItem item : itemList) {
            Path mPath = pathList.get(item.shaderIndex);
            mPath.reset();
            int position = item.postion;
            int count = item.count;
            // Both offsets equal dx/maxHeight, capped at 1, times maxBottomHeight. An item at dx
            // 20 with maxHeight 40 gives half of maxBottomHeight, so the base under the humps
            // lifts as the humps rise.
            int bottomoffset = (int) (((item.dx * 1.0f / item.maxHeight) > 1 ? 1 : (item.dx * 1.0f / item.maxHeight)) * maxBottomHeight);
            int waveHighheight = (int) (((item.dx * 1.0f / item.maxHeight) > 1 ? 1 : (item.dx * 1.0f / item.maxHeight)) * maxBottomHeight);
            float endwidth = 0;
            // The path starts at the bottom-left corner and curves up to the item's start position
            // on the lifted base.
            mPath.moveTo(0, bottom);
            mPath.quadTo(0, bottom, position, bottom - bottomoffset);
            float startwidth = 0;
            for (int i = 0; i < count; i++) {
                startwidth = position + waveWidth * i;
                //一个波峰和波谷的样式
                mPath.cubicTo(startwidth + waveWidth / 4, bottom - waveHighheight, startwidth + waveWidth / 4, bottom - item.dx, startwidth + waveWidth / 2, bottom - item.dx);
                mPath.cubicTo(startwidth + waveWidth * 3 / 4, bottom - item.dx, startwidth + waveWidth * 3 / 4, bottom - waveHighheight, startwidth + waveWidth, bottom - waveHighheight);
                if (i == count - 1) {
                    endwidth = startwidth + waveWidth;
                }
            }
            // After the last hump the path curves to the bottom-right corner and closes along the
            // bottom edge, so the fill covers everything under the humps.
            mPath.quadTo(endwidth, bottom - bottomoffset, width, height);
            mPath.lineTo(0, height);
            mPath.close();
            canvas.drawPath(mPath, paintList.get(item.shaderIndex));
        }
    }

    /**
     * Volumes above 0.5 first add extra items at 0.6 and 0.2 of the volume, recursively. For 0.9
     * this adds items for 0.324, 0.108, 0.54, 0.18 and then 0.9, in that order, each still subject
     * to the MAX_ANIM_COUNT limit.
     */
    public void setVolumn(float volumn) {
        if (volumn > 0.5) {
            setVolumn(volumn * 0.6f);
            setVolumn(volumn * 0.2f);
        }
        if (volumn > 0.01f && itemList.size() < MAX_ANIM_COUNT) {
            AnimItem animItem = new AnimItem();
            // temp lies between 0 and MAX_WAVE_COUNT - 3; nextInt requires MAX_WAVE_COUNT to be
            // above 2.
            int temp = new Random().nextInt(MAX_WAVE_COUNT - 2);
            if (debug) {
                animItem.count = 5;
                animItem.shaderIndex = 2;
            } else {
                if (itemList.size() <= 2) {
                    // temp never exceeds MAX_WAVE_COUNT - 2, so while at most two items are live
                    // the new item gets MAX_WAVE_COUNT humps.
                    temp = (temp > MAX_WAVE_COUNT - 2 ? temp : MAX_WAVE_COUNT);
                    animItem.count = temp;
                } else if (itemList.size() > 6) {
                    int count = 0;
                    for (AnimItem mAnimItem : itemList) {
                        count += mAnimItem.count;
                    }
                    if (count / itemList.size() < MAX_WAVE_COUNT / 2) {
                        temp = (temp > MAX_WAVE_COUNT - 2 ? temp : MAX_WAVE_COUNT);
                        animItem.count = temp;
                    } else
                        animItem.count = 2;
                } else
                    animItem.count = temp + 2;
                animItem.shaderIndex = (new Random().nextInt(4));
            }
            animItem.volumn = volumn;

            // scope is the free width left for the start position, and nextInt needs it above 0.
            // The position then lands between MARGIN and MARGIN + scope - 1, so the humps end
            // before the right margin of the screen width.
            int scope = (Config.screen_width - MARGIN * 2) - waveWidth * animItem.count;
            if (debug) {
                if (animItem.postion == 0 && itemList.size() == 0) {
                    animItem.postion = (MARGIN + new Random().nextInt(scope));
                } else {
                    animItem.postion = itemList.get(0).postion;
                }
            } else
                animItem.postion = (MARGIN + new Random().nextInt(scope));
            // The volume is scaled so that 0.65 or more reaches the full limitHeight, and the peak
            // never falls below maxBottomHeight + 5; for example, 0.325 gives half of limitHeight.
            float mVolumn = (volumn / 0.65f) > 1 ? 1 : (volumn / 0.65f) ;
            animItem.maxHeight = Math.max((int) (limitHeight * mVolumn), maxBottomHeight + 5);
            itemList.add(animItem);
            startItemAnim(animItem, animItem.maxHeight);
        }

    }

    /**
     * Animates dx from 0 to maxHeight and back to 0 in 500 ms, then repeats once, so an item lives
     * about one second before onAnimationEnd removes it. In debug mode it repeats forever and is
     * never removed.
     */
    public void startItemAnim(final AnimItem animItem, int maxHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, maxHeight, 0);
        valueAnimator.setDuration(500);
        if (debug) {
            valueAnimator.setRepeatCount(-1);
        } else
            valueAnimator.setRepeatCount(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only dx changes here; the timer's redraws pick up the new value.
                animItem.dx = (int) animation.getAnimatedValue();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                itemList.remove(animItem);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private class AnimItem {
        // 0,1,2,3
        private int shaderIndex;
        //波峰的数量 high
        private int count;
        private float volumn;

        /**
         * 波浪上动的距离
         **/
        private int dx;

        private int postion;

        private int maxHeight;
    }
}
