/*
 * Runs a falling-money animation: images picked at random fall straight down from above the view
 * to its bottom edge while an image at the bottom steps through six pictures. start() builds COUNT
 * fall animators plus one bottom-image animator and plays them together in an AnimatorSet. Each
 * fall that ends removes its view and, while isRunning is true, starts a replacement fall. When
 * the set starts, it posts stopRunnable, which after DURATION_TIME seconds clears isRunning,
 * removes every child and calls the listener. The view must already be measured with a nonzero
 * width before start(), since start x comes from random.nextInt(mWidth).
 */
package com.evsavio.viewsdk.biganim.gold;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavio.viewsdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 仿照直播的礼物动画
 */

public class GoldAnimLayout extends RelativeLayout implements IGoldAnimLayout{

    private static final String TAG = GoldAnimLayout.class.getSimpleName();

    /**
     * Number of falls created by each start(); each ending fall is replaced while running, so
     * about this many stay on screen.
     */
    private int COUNT = 20; //下落数量
    /**
     * Read at start() for both the stop delay and the bottom animator's length, so a change
     * applies only to the next run.
     */
    private int DURATION_TIME = 14;  //持续时长 单位：秒
    /**
     * Parallel with dWidth and dHeight: index i in all three refers to the same image.
     */
    private Drawable[] drawables;        //要绘制的图形
    private int[] dWidth;   //图像宽度
    private int[] dHeight;  //图像高度
    private Random random = new Random();
    private AnimatorSet animatorSet;
    private int drawableSize;

    /**
     * Holds the fall animators that are still live plus the bottom animator; AnimEndListener uses
     * membership here to decide whether to spawn a replacement.
     */
    List<Animator> animators = new ArrayList<>();

    private ImageView bottomIMG;
    /**
     * Last bottom level applied, so setBottomIMG only swaps the image when the level changes;
     * reset to 0 by start().
     */
    private int currentLevel;

    /**
     * True from the set's start until stopRunnable runs; while false, ending falls are not
     * replaced.
     */
    private boolean isRunning = false;
    private Runnable stopRunnable;

    private int mWidth, mHeight;

    private IGoldAnimListener listener;

    public interface IGoldAnimListener{
        void endAnim();
    }

    public GoldAnimLayout(Context context) {
        super(context);
        init();
    }

    public GoldAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoldAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GoldAnimLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        drawables = new Drawable[7];
        Drawable drawable1 = getResources().getDrawable(R.drawable.gift_live_icon_chaopiao1);
        Drawable drawable2 = getResources().getDrawable(R.drawable.gift_live_icon_chaopiao2);
        Drawable drawable3 = getResources().getDrawable(R.drawable.gift_live_icon_money_small);
        Drawable drawable4 = getResources().getDrawable(R.drawable.gift_live_icon_money1);
        Drawable drawable5 = getResources().getDrawable(R.drawable.gift_live_icon_money2);
        Drawable drawable6 = getResources().getDrawable(R.drawable.gift_live_icon_money3);
        Drawable drawable7 = getResources().getDrawable(R.drawable.gift_live_icon_yuanbao);

        drawables[0] = drawable1;
        drawables[1] = drawable2;
        drawables[2] = drawable3;
        drawables[3] = drawable4;
        drawables[4] = drawable5;
        drawables[5] = drawable6;
        drawables[6] = drawable7;
        drawableSize = drawables.length;
        initDrawableWidthAndHeight();
    }

    private void initDrawableWidthAndHeight() {
        dHeight = new int[drawableSize];
        dWidth = new int[drawableSize];

        for (int i = 0; i < drawableSize;i++) {
            Drawable drawable = drawables[i];
            dHeight[i] = drawable.getIntrinsicHeight();
            dWidth[i] = drawable.getIntrinsicWidth();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first nonzero measurement is kept, so later size changes do not move start or
        // end points.
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            Log.d(TAG, "onMeasure mWidth = " + mWidth + " , mHeight = " + mHeight);
        }
    }

    /**
     * 开始执行动画
     */
    @Override
    public void start() {
        // Cancels a stop still pending from an earlier run, which would otherwise end the new run
        // too early.
        removeCallbacks(stopRunnable);
        if (animatorSet != null && animatorSet.isRunning()) {
            // Cleared first, so the falls that end with the set are not replaced.
            isRunning = false;
            animatorSet.end();
            animatorSet = null;
        }
        // The new list leaves falls from the earlier run out of it, so their end callbacks find
        // nothing to remove.
        if (animators != null) {
            animators.clear();
            animators = null;
        }
        currentLevel = 0;

        animators = new ArrayList<>();

        for (int i = 0; i < COUNT; i++) {
            ValueAnimator animator = getSingleAnim();
            if (animator != null) {
                animators.add(animator);
            }
        }
        Log.d(TAG, "animators size = " + animators.size());

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
            animatorSet = null;
        }

        // Adds the bottom animator to the same list, so the set plays it together with the falls.
        addGoldAnim();

        animatorSet = new AnimatorSet();
        // An AnimatorSet's interpolator is applied to each child animation, so every fall moves at
        // constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e(TAG, "onAnimation Start");
                isRunning = true;

                // Built at set start, so the countdown begins when playback begins, not when
                // start() is called.
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "stop Animator!!!");
                        isRunning = false;
                        removeAllViews();
                        if (listener != null) {
                            listener.endAnim();
                        }
                    }
                };
                // Seconds to milliseconds; the default 14 gives a 14000 ms delay.
                postDelayed(stopRunnable, DURATION_TIME * 1000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    @Override
    public void setDuration(int mDurationTime) {
        DURATION_TIME = mDurationTime;
    }

    @Override
    public void setListener(IGoldAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // With dWidth cleared, getSingleAnim returns null, so a later start() builds only the
        // bottom animator. With animators null, ending falls spawn no replacement.
        listener = null;
        drawables = null;
        dHeight = null;
        dWidth = null;
        if (animators != null) {
            animators.clear();
            animators = null;
        }
    }

    /**
     * 随机生成图片的缩放比例
     */
    private float randomImageScale() {
        // i is 0 to 19, in three bands: 0 to 10 gives 0.3 to 0.5 (i=5 gives 0.4), 11 to 13 gives
        // 0.5, 0.6 and 0.7, and 14 to 19 gives 0.8 up to about 0.967.
        int i = random.nextInt(20);
        float scale;
        if (i <= 10) {
            scale = 0.3f + (i / 10f) * 0.2f;
        } else if (i >= 14) {
            scale = 0.8f + (i - 14) / 6f * 0.2f;
        } else {
            scale = 0.5f + (i - 11) / 3f * 0.3f;
        }
        return scale;
    }

    /**
     * 生成单个图形的动画
     */
    private ValueAnimator getSingleAnim(){
        if ((dWidth == null)) {
            return null;
        }

        int randomNum = random.nextInt(drawableSize);
        // Fixed at 1, so each image is drawn at the drawable's intrinsic size.
        float scale = 1.0f;
        final int imageW = (int) (dWidth[randomNum] * scale);
        final int imageH = (int) (dHeight[randomNum] * scale);

        final ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[randomNum]);

        LayoutParams lp = new LayoutParams(imageW, imageH);
        imageView.setLayoutParams(lp);
        // Index 0 puts each fall beneath children added earlier, so falls added later still draw
        // behind bottomIMG.
        addView(imageView, 0);

        PointF startP = randomStartPointF();
        PointF endP = calculateEndPointF(startP, imageW, imageH);
        // Duration comes from the vertical distance, so every fall moves at the same speed
        // whatever its start height.
        int time = calculateAnimSpeed(startP, endP);

        goldAnimEvaluator evaluator = new goldAnimEvaluator();

        ValueAnimator animator = ValueAnimator.ofObject(evaluator, startP, endP);
        animator.addUpdateListener(new BezierListener(imageView));
        animator.addListener(new AnimEndListener(imageView));
        animator.setInterpolator(new LinearInterpolator());
        animator.setTarget(imageView);
        animator.setDuration(time);
        return animator;
    }

    /**
     * 添加黄金雨底部图形
     */
    private void addGoldAnim() {
        bottomIMG = new ImageView(getContext());

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.topMargin=20;
        bottomIMG.setLayoutParams(lp);
        addView(bottomIMG);

        // Runs from 0 to 15 over DURATION_TIME seconds. With 14 seconds, the value reaches 1 after
        // about 0.93 s, which shows the first bottom image.
        ValueAnimator animator = ValueAnimator.ofInt(0, 15);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int int_value = (int) animation.getAnimatedValue();
               setBottomIMG(int_value);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DURATION_TIME * 1000);
        animators.add(animator);
    }

    private void setBottomIMG(int int_value) {
        // Maps 0 to level 0, then each pair of values to one level (1–2 to 1, 3–4 to 2, and so
        // on), and 11 to 15 to level 6. For example, value 6 gives level 3 and rain3.
        int level;
        if (int_value < 1) {
            level = 0;
        } else if (int_value < 3) {
            level = 1;
        } else if (int_value < 5) {
            level = 2;
        } else if (int_value < 7) {
            level = 3;
        } else if (int_value < 9) {
            level = 4;
        } else if (int_value < 11) {
            level = 5;
        } else {
            level = 6;
        }

        // The level starts at 0, so the empty level 0 is never set again at start; bottomIMG
        // starts with no image anyway.
        if (currentLevel != level) {
            currentLevel = level;
            switch (currentLevel) {
                case 0:
                    bottomIMG.setImageResource(0);
                    break;
                case 1:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain1);
                    break;
                case 2:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain2);
                    break;
                case 3:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain3);
                    break;
                case 4:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain4);
                    break;
                case 5:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain5);
                    break;
                case 6:
                    bottomIMG.setImageResource(R.drawable.gift_live_money_rain6);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据速度生成动画时长
     */
    private int calculateAnimSpeed(PointF startP, PointF endP) {
        // Speed is 0.6 px per ms. With mHeight 1000, start y -1000 and image height 100, the end y
        // is 900 and the distance 1900, so the fall lasts 3166 ms. A zero distance keeps the 2000
        // ms default.
        float speed = 0.6f;
        int tempT = 2000;
        float dis = endP.y - startP.y;
        if (dis != 0) {
            tempT = (int) (dis / speed);
        }
        return tempT;
    }

    /**
     * 随机生成图形的开始下落坐标
     */
    private PointF randomStartPointF() {
        PointF pointF = new PointF();

        // randomY is 0 to 9, so the start y runs from -mHeight to -0.1·mHeight in tenths and every
        // image starts above the top edge. With mHeight 1000 and randomY 3, y is -700.
        float highestY = -mHeight;  //最高点的Y坐标
        float Y = mHeight;
        int maxRandom = 10;
        int randomY = random.nextInt(maxRandom);
        float finalY = highestY + randomY * Y / maxRandom;
        // x lies in [0, mWidth), so an image can start partly past the right edge.
        pointF.set(random.nextInt(mWidth), finalY);
        Log.d(TAG, "startP x = "+pointF.x + " , startP y = "+pointF.y);
        return pointF;
    }

    /**
     * 计算图形的结束坐标 与开始下落坐标X坐标相同，Y坐标为底部减去图形高度
     * @param startP    开始下落坐标
     * @param imageWidth     图形宽度
     * @param imageHeight    图形高度
     */
    private PointF calculateEndPointF(PointF startP, int imageWidth, int imageHeight) {
        PointF pointF = new PointF();

        // Keeping the start x makes each fall a straight vertical drop. End y puts the image's
        // bottom on the layout's bottom edge.
        float x = startP.x;
        float y = mHeight - imageHeight;
        pointF.set(x, y);
        Log.d(TAG, "endP x = "+pointF.x + " , endP y = "+pointF.y);

        return pointF;
    }

    //动画结束监听
    private class AnimEndListener implements ValueAnimator.AnimatorListener {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Removes the view as each fall ends, so finished images do not build up as children.
            removeView(target);
            // Replacements are started on their own and are not part of animatorSet. This list
            // only tracks which fall animators are live; one that a restart dropped from it is
            // not replaced.
            if (animators != null && animators.remove(animator)) {
                // After stopRunnable clears isRunning, the first fall to end empties the list, so
                // every later end finds nothing to remove and spawns nothing.
                if (!isRunning) {  //isRunning false时 不再生成新的图形动画
                    animators.clear();
                } else {   //动画结束后添加新的图形动画
                    ValueAnimator valueAnimator = getSingleAnim();
                    if (valueAnimator != null) {
                        animators.add(valueAnimator);
                        valueAnimator.start();
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    //设置动画轨迹及透明度
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //取出估值器计算出的x y值赋给view，最后10%的进度逐渐淡出
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha falls linearly from 1 at fraction 0.9 to 0 at fraction 1; at 0.95 it is 0.5.
            if (animation.getAnimatedFraction() > 0.9f) {
                float alpha = (1 - animation.getAnimatedFraction()) * 10;
                target.setAlpha(alpha);
            }
        }
    }
}
