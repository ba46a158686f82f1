/*
 * Runs an endless stream of meteor images across this layout. start spawns COUNT ImageViews at
 * random points left of and above the view and moves each linearly to a point right of it, at 0.2
 * px/ms, fading over the last tenth. Each finished animator removes its view and, while running
 * and still of the current generation tag, spawns a replacement, keeping the count steady. After
 * DURATION_TIME seconds, stopRunnable clears running state and views, then restarts the cycle 200
 * ms later with a new tag.
 */
package com.evsavio.viewsdk.biganim.meteor;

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

public class CpMeteorLayout extends RelativeLayout {

    private static final String TAG = CpMeteorLayout.class.getSimpleName();

    /**
     * Two entries loaded from the same resource; picked at random per meteor.
     */
    private Drawable[] drawables;
    /**
     * Intrinsic sizes, indexed like drawables and used as each ImageView's layout size.
     */
    private int[] dHeight;
    private int[] dWidth;
    private int drawableSize;
    /**
     * Captured at the first measure with a nonzero size; later size changes are ignored.
     */
    private int mWidth;
    private int mHeight;
    private int COUNT = 6;//总的数量
    /**
     * In seconds; 150 schedules the stop after 150000 ms.
     */
    private int DURATION_TIME = 150;//持续时间(秒) 时间到了自动移除
    private AnimatorSet animatorSet;
    private Random random = new Random();
    /**
     * Live animators: finished ones are removed and replacements appended.
     */
    List<Animator> animators = new ArrayList<>();
    /**
     * Generation stamp from start; animators carrying an older tag never respawn.
     */
    private long currentTAG;//唯一标签
    /**
     * True from the set's start until stopRunnable runs; replacements spawn only while true.
     */
    private boolean isRunning = false;
    /**
     * Toggled on every start point so consecutive meteors alternate between two vertical bands.
     */
    private boolean isFirst = false;
    private Runnable stopRunnable;

    public CpMeteorLayout(Context context) {
        super(context);
        init();
    }

    public CpMeteorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CpMeteorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CpMeteorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        drawables = new Drawable[2];
        Drawable drawable1 = getResources().getDrawable(R.drawable.cp_icon_prop_accelerate_liuxing);
        Drawable drawable2 = getResources().getDrawable(R.drawable.cp_icon_prop_accelerate_liuxing);
        drawables[0] = drawable1;
        drawables[1] = drawable2;
        drawableSize = drawables.length;
        dHeight = new int[2];
        dWidth = new int[2];
        dHeight[0] = drawable1.getIntrinsicHeight();
        dWidth[0] = drawable1.getIntrinsicWidth();
        dHeight[1] = drawable2.getIntrinsicHeight();
        dWidth[1] = drawable2.getIntrinsicWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            Log.d(TAG, "onMeasure mWidth = " + mWidth + " , mHeight = " + mHeight);
        }
    }

    public void start() {
        Log.e(TAG, "onAnimation Start");
        // A new tag makes any earlier animators ending after this point die out instead of
        // respawning.
        currentTAG = System.currentTimeMillis();
        removeCallbacks(stopRunnable);
        if (animatorSet != null) {
            // Ending the set ends its children, whose listeners remove their views while the old
            // list still exists.
            animatorSet.end();
            animatorSet = null;
        }
        //先加载一大波 让屏幕内容持续
        if (animators != null) {
            animators.clear();
            animators = null;
        }
        animators = new ArrayList<>();
        // After release, getSingleAnim returns null, so the set may hold no animators.
        for (int i = 0; i < COUNT; i++) {
            ValueAnimator singleAnim = getSingleAnim(currentTAG);
            if (singleAnim != null) {
                animators.add(singleAnim);
            }
        }
        Log.d(TAG, "animators size = " + animators.size());
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunning = true;
                //规定时间后停止动画
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "stop Animator!!!");
                        isRunning = false;
                        // With isRunning false, animators that end from here on do not respawn.
                        removeAllViews();
                        //过一小会 再重新播放动画
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Restarts with a new tag and a fresh set of COUNT meteors.
                                start();
                            }
                        }, 200);
                    }
                };
                postDelayed(stopRunnable, DURATION_TIME * 1000);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("CpMeteorLayout", "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Log.d("CpMeteorLayout", "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Log.d("CpMeteorLayout", "onAnimationRepeat");
            }
        });
        animatorSet.start();
    }

    /**
     * After this, getSingleAnim returns null, so start produces no meteors.
     */
    public void release() {
        removeAllViews();
        drawables = null;
        dHeight = null;
        dWidth = null;
        if (animators != null) {
            animators.clear();
            animators = null;
        }
    }

    /**
     * 图片缩放比例，固定为1
     *
     * @return
     */
    private float randomImageScale() {
        // Fixed at 1, so each meteor uses its drawable's intrinsic size.
        return 1;
    }

    private ValueAnimator getSingleAnim(long tag) {
        if (dWidth == null) {
            return null;
        }
        // Index 0 or 1, since drawableSize is 2.
        int rNum = random.nextInt(drawableSize);//0到drawableSize-1随机数
        float scale = randomImageScale();
        int imageW = (int) (dWidth[rNum] * scale);
        int imageH = (int) (dHeight[rNum] * scale);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawables[rNum]);
        LayoutParams lp = new LayoutParams(imageW, imageH);
        imageView.setLayoutParams(lp);
        // Added before animating; BezierListener positions it with setX/setY on each frame.
        addView(imageView);
        PointF startP = randomStartPointF(imageW);
        PointF endP = calculateEndPointF(startP, imageW, imageH);
        // Duration depends only on horizontal distance, giving the same speed for every meteor.
        int speed = calculateAnimSpeed(startP, endP);
        LinearEvaluator evaluator = new LinearEvaluator();
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, startP, endP);
        valueAnimator.addUpdateListener(new BezierListener(imageView));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(imageView);
        valueAnimator.setDuration(speed);
        // Ties the view to this generation so AnimEndListener can decide whether to respawn.
        TagView tagView = new TagView(imageView, tag);
        valueAnimator.addListener(new AnimEndListener(tagView));
        return valueAnimator;
    }

    /**
     * 按 0.2 pixel/MS 的速度计算动画时长(毫秒)
     *
     * @param startP
     * @param endP
     * @return
     */
    private int calculateAnimSpeed(PointF startP, PointF endP) {
        float speed = 0.2F;
        // Always positive, since the start x is negative and the end x is at least mWidth; e.g.
        // start x -50 and end x 1500 give 1550 / 0.2 = 7750 ms.
        float distance = endP.x - startP.x;
        return (int) (distance / speed);
    }

    /**
     * 将其放在屏幕左边外，上下位置交替随机
     *
     * @param imageWidth
     * @return
     */
    private PointF randomStartPointF(int imageWidth) {
        PointF pointF = new PointF();
        float x = -imageWidth;
        // Integer arithmetic, e.g. mHeight 1000 gives -750.
        float min = -mHeight * 3 / 4;
        float totalH = mHeight;
        int divide = 8;//将高度分为8份
        int factor = random.nextInt(divide);//0到7
        float y;
        // With mHeight 1000, this branch gives y from -750 to 125, and the other from -1625 down
        // to -750 (an eighth is 125).
        if (isFirst) {
            isFirst = isFirst ? false : true;
            y = min + totalH * factor / divide;
        } else {
            isFirst = isFirst ? false : true;
            y = min - totalH * factor / divide;
        }
        pointF.set(x, y);
        Log.d(TAG, "startP x = " + pointF.x + " , startP y = " + pointF.y);
        return pointF;
    }


    /**
     * 结束点在屏幕右边外，沿图片宽高比例的斜线移动
     *
     * @param startP
     * @param imageWidth
     * @return
     */
    private PointF calculateEndPointF(PointF startP, int imageWidth, int imageHeight) {
        PointF pointF = new PointF();
        // x lies in [mWidth, 2 * mWidth); Random.nextInt throws if mWidth is still 0.
        float x = mWidth + random.nextInt(mWidth);
        // Keeps the image's height/width slope, e.g. a 100 x 50 image from (-100, -750) to x 1500
        // moves 1600 across and 800 down, ending at y 50.
        float y = Math.abs(x - startP.x) * imageHeight / imageWidth + startP.y;
        pointF.set(x, y);
        Log.d(TAG, "endP x = " + pointF.x + " , endP y = " + pointF.y);
        return pointF;
    }


    /**
     * 只针对x,y
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            Log.d(TAG, "onAnimationUpdate x = " + pointF.x + " , y = " + pointF.y);
            // Fades linearly over the last 10%, e.g. fraction 0.95 gives alpha 0.5 and 1.0 gives
            // 0.
            if (animation.getAnimatedFraction() > 0.9F) {
                float alpha = (1.0F - animation.getAnimatedFraction()) * 10;
                target.setAlpha(alpha);
            }
        }
    }

    /**
     * Pairs a meteor view with the generation tag it was created under.
     */
    class TagView {
        public View view;
        public long tag;

        public TagView(View view, long tag) {
            this.view = view;
            this.tag = tag;
        }

        public void release() {
            view = null;
            tag = 0;
        }
    }

    private class AnimEndListener implements Animator.AnimatorListener {

        private TagView tagView;

        public AnimEndListener(TagView tagView) {
            this.tagView = tagView;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The view is removed whether or not a replacement follows.
            removeView(tagView.view);
            if (animators != null) {
                animators.remove(animation);
                //移除后再添加
                Log.d(TAG, "tagView.tag = " + tagView.tag + " , currentTAG = " + currentTAG);
                // Respawns only for the current generation while running, keeping the meteor count
                // constant.
                if (isRunning && tagView.tag == currentTAG) {
                    Log.e(TAG, "New Value Animator ");
                    ValueAnimator valueAnimator = getSingleAnim(tagView.tag);
                    if (valueAnimator != null) {
                        animators.add(valueAnimator);
                        valueAnimator.start();
                    }
                } else {//不重复前一个的循环 直接销毁掉
                    // Clears the whole shared list, not just this entry, and drops this listener's
                    // view reference.
                    animators.clear();
                    tagView.release();
                    tagView = null;
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
