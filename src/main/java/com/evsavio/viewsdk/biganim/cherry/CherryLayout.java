/*
 * Shows a cherry frame animation and then sprinkles falling petal images across this layout for a
 * set number of seconds. start() adds the cherry ImageView and plays its frames; when the frames
 * end, startPetalAnimation() launches COUNT petals together. Each petal is its own ImageView moved
 * along a random curved path by a ValueAnimator, and it is replaced when it lands while isRunning
 * is true. A runnable posted when the petal set starts clears isRunning, removes all child views,
 * drops the animators and calls the listener. Every path is built from mWidth and mHeight, so the
 * layout must be measured before start().
 */
package com.evsavio.viewsdk.biganim.cherry;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavio.viewsdk.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CherryLayout extends RelativeLayout implements ICherryLayout {

    private static final String TAG = CherryLayout.class.getSimpleName();
    //动画总时长(秒)
    private int DURATION_TIME = 12;
    /**
     * Number of petals launched together by startPetalAnimation(); replacements keep about this
     * many falling while isRunning is true.
     */
    private int COUNT = 25;
    private Random random = new Random();

    private Drawable[] drawables;
    private int drawableSize;
    private int[] dWidth;
    private int[] dHeight;
    /**
     * mWidth and mHeight are the measured size, taken once in onMeasure; every random point and
     * bound is derived from them.
     */
    private int mWidth;
    private int mHeight;

    private ICherryListener listener;

    /**
     * Petal animators now in flight. Each AnimEndListener removes its own animator from this list
     * and may add a replacement.
     */
    List<Animator> animators = new ArrayList<>();
    private AnimatorSet animatorSet;
    /**
     * True from the start of the petal set until stopRunnable fires; AnimEndListener checks it to
     * decide whether a landed petal is replaced.
     */
    private boolean isRunning = false;
    /**
     * Kept in a field so that a later startPetalAnimation() can cancel a stop still pending from
     * an earlier run.
     */
    private Runnable stopRunnable;


    private ImageView cherryImageView;
    private AnimationDrawableCompat frameAnimationCompat;

    /**
     * Called once, when the timed run ends and the petal views have been removed.
     */
    public interface ICherryListener {
        void endAnim();
    }

    public CherryLayout(Context context) {
        this(context, null);
    }

    public CherryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CherryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first non-zero measurement is kept, so later size changes do not move the petal
        // paths.
        if (mWidth == 0 || mHeight == 0) {
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            Log.d(TAG, "onMeasure mWidth = " + mWidth + " , mHeight = " + mHeight);
        }
    }

    private void init() {
        DisplayUtils.init(getContext());
        setupPetalDrawable();
    }

    private void setupPetalDrawable() {
        // Six petal images; getSingleAnim() picks one of them at random by index.
        drawables = new Drawable[6];
        drawables[0] = addPetalDrawable(R.drawable.live_icon_gift_huaban1);
        drawables[1] = addPetalDrawable(R.drawable.live_icon_gift_huaban2);

        drawables[2] = addPetalDrawable(R.drawable.live_icon_gift_huaban3);

        drawables[3] = addPetalDrawable(R.drawable.live_icon_gift_huaban4);

        drawables[4] = addPetalDrawable(R.drawable.live_icon_gift_huaban5);

        drawables[5] = addPetalDrawable(R.drawable.live_icon_gift_huaban_6);

        drawableSize = drawables.length;
        initDrawableWidthAndHeight();
    }

    /**
     * Caches intrinsic sizes per drawable index, so each petal view can be sized without asking
     * the drawable again.
     */
    private void initDrawableWidthAndHeight() {
        dHeight = new int[drawableSize];
        dWidth = new int[drawableSize];
        for (int i = 0; i < drawableSize; i++) {
            Drawable d = drawables[i];
            dHeight[i] = d.getIntrinsicHeight();
            dWidth[i] = d.getIntrinsicWidth();
        }
    }


    private Drawable addPetalDrawable(int res) {
        Drawable drawable = getResources().getDrawable(res);
        return drawable;
    }

    private void startCherryImageViewAnimation() {
        cherryImageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        cherryImageView.setLayoutParams(lp);
        // The cherry sits 20% of the height down from the top, e.g. 200 px when mHeight is 1000.
        lp.topMargin = (int) (mHeight * 0.2f);
        lp.addRule(RelativeLayout.START_OF);
        // The cherry becomes a child before any petal is added, which lets getSingleAnim() insert
        // petals at index 1.
        addView(cherryImageView);

        startCherryAnimation();
    }

    private void startCherryAnimation() {
        AnimationDrawable frameAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.cherry_anim);
        frameAnimationCompat = new AnimationDrawableCompat(frameAnimation);
        cherryImageView.setImageDrawable(frameAnimationCompat);
        frameAnimation.setDither(true);
        // The main petal burst waits for the cherry frames to finish.
        frameAnimationCompat.setFrameEndListener(new AnimationDrawableCompat.OnFrameEndListener() {
            @Override
            public void onFrameEnd() {
                startPetalAnimation();
            }
        });
        frameAnimationCompat.start();

        // 1200 ms after the cherry starts, six single petals begin falling before the main burst.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 6; i++) {
                    petalAnimationDelay();
                }
            }
        }, 1200);

    }


    /**
     * Starts one petal on its own, outside any AnimatorSet. Its end listener still spawns
     * replacements once isRunning is true.
     */
    private void petalAnimationDelay() {
        animators = new ArrayList<>();
        ValueAnimator valueAnimator = getSingleAnim();
        if(valueAnimator != null) {
            animators.add(valueAnimator);
            valueAnimator.start();
        }
    }

    @Override
    public void start() {
        startCherryImageViewAnimation();
    }

    private void startPetalAnimation() {
        removeCallbacks(stopRunnable);
        // Ends any set still running so that two sets never drive petals at once. isRunning is
        // cleared first, so the petals that end with it are not replaced.
        if (animatorSet != null && animatorSet.isRunning()) {
            isRunning = false;
            animatorSet.end();
            animatorSet = null;
        }

        // Landed petals from an earlier run are no longer tracked here; they end and remove their
        // own views.
        if (animators != null) {
            animators.clear();
            animators = null;
        }
        //初始化路径
        animators = new ArrayList<>();

        // Petals whose drawables were released come back null and are skipped, so the set can hold
        // fewer than COUNT.
        for (int i = 0; i < COUNT; i++) {
            ValueAnimator animator = getSingleAnim();
            if(animator != null) {
                animators.add(animator);
            }
        }

        Log.d(TAG, "animators size = " + animators.size());

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
            animatorSet = null;
        }
        //同时执行所有的动画
        animatorSet = new AnimatorSet();
        //花动画线性插值
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        // The set's end callbacks are left empty; the timed stop is driven only by stopRunnable.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Log.e(TAG, "onAnimation Start");
                // Set on start, not on creation, so petals that end before the set starts are not
                // replaced.
                isRunning = true;
                // 动画时长(秒)换算为毫秒
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "stop Animator!!!");
                        isRunning = false;
                        // Removes the cherry and every petal view at once, rather than waiting for
                        // each petal to land.
                        removeAllViews();
                        releaseAnimatorsViews();
                        if (listener != null) {
                            listener.endAnim();
                        }
                    }
                };
                // Seconds are turned into milliseconds, e.g. the default 12 gives a stop 12000 ms
                // after the petals start.
                postDelayed(stopRunnable, DURATION_TIME*1000);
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

    /**
     * Shared by the timed stop and release(); each field is checked for null, so calling it twice
     * is harmless.
     */
    private void releaseAnimatorsViews() {
        if (animators != null) {
            animators.clear();
            animators = null;
        }
        if (animatorSet != null) {
            // Listeners are removed before cancel(), so the set's callbacks do not run during
            // teardown.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        if (frameAnimationCompat != null) {
            frameAnimationCompat = null;
        }

        if (cherryImageView != null) {
            cherryImageView.clearAnimation();
            cherryImageView = null;
        }
    }

    /**
     * 设置动画时长
     *
     * @param duration
     */
    @Override
    public void setDuration(int duration) {
        // Read only when the next petal set starts, so changing it during a run does not move a
        // stop that is already posted.
        DURATION_TIME = duration;
    }


    /**
     * 设置回调,一次动画结束后会回调,然后需要销毁当前View.
     * @param listener 接口
     */
    @Override
    public void setListener(ICherryListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // With drawables null, getSingleAnim() returns null, so no further petals can be created
        // after release.
        listener = null;
        drawables = null;
        releaseAnimatorsViews();
    }

    /**
     * Builds one petal: a random image at its intrinsic size, a random start, two control points
     * and an end. The duration comes from the vertical drop, and listeners move, fade and finally
     * remove the view. Returns null once drawables has been released.
     */
    private ValueAnimator getSingleAnim() {
        if (drawables == null) {
            return null;
        }
        int randomNum = random.nextInt(drawableSize);
        // 图片缩放比例
        float scale = randomImageScale();
        // 花的大小
        int imageW = (int) (dWidth[randomNum] * scale);
        int imageH = (int) (dHeight[randomNum] * scale);

        ImageView imageView = new ImageView(getContext());

        imageView.setImageDrawable(drawables[randomNum]);
        LayoutParams lp = new LayoutParams(imageW, imageH);
        imageView.setLayoutParams(lp);

        // Index 1 puts the petal just after the first child, the cherry image, so later petals go
        // below earlier ones in drawing order.
        addView(imageView, 1);
        // The tag keeps the drawable index; BezierListener rotates only petals that use drawable
        // 0.
        imageView.setTag(randomNum);
        //起点、两个控制点和终点控制路线
        PointF startP = randomStartPointF();
        PointF oneP = getPointOne(startP);
        PointF towP = getPointTwo(oneP);
        PointF endP = calculateEndPointF(towP, imageW, imageH);
        // Speed depends only on vertical distance, so petals with different horizontal drift fall
        // at the same rate.
        int duration = calculateAnimSpeed(startP, endP);
        CherryEvaluator cherryEvaluator = new CherryEvaluator(oneP, towP);
        ValueAnimator animator = ValueAnimator.ofObject(cherryEvaluator, startP, endP);
        animator.addUpdateListener(new BezierListener(imageView));
        animator.addListener(new AnimEndListener(imageView));
        animator.setInterpolator(new LinearInterpolator());
        animator.setTarget(imageView);
        animator.setDuration(duration);
        return animator;
    }

    private PointF getPointOne(PointF startP) {
        PointF pointF = new PointF();
        // x is picked between the start x and the right edge, so the path drifts rightward.
        int boundX = mWidth - (int) startP.x;
        pointF.x = startP.x + random.nextInt(boundX);
        // Adds between mHeight/6 and mHeight/2. For mHeight 1000 that is 166 plus 0..332, so
        // 166..498 px lower than the start.
        pointF.y = startP.y + random.nextInt(mHeight / 3) + mHeight / 6;
        return pointF;
    }

    private PointF getPointTwo(PointF oneP) {
        PointF pointF = new PointF();
        int boundX = mWidth - (int) oneP.x;
        int boundY = mHeight - (int) oneP.y;
        pointF.x = oneP.x + random.nextInt(boundX);
        // If the first control point is already below the bottom, a 100 px range is used instead
        // of a height-based one.
        pointF.y = (int) oneP.y + random.nextInt(boundY > 0 ? boundY : 100);
        return pointF;
    }

    /**
     * 计算终点的x，y值
     * 根据随机点和宽度限制
     *
     * @param towP 随机点
     * @return
     */
    private PointF calculateEndPointF(PointF towP, int imageWidth, int imageHeight) {
        PointF pointF = new PointF();
        // The end x is kept between the second control point and the right edge.
        float x = towP.x + random.nextInt((int) (mWidth - towP.x));
        // Drops up to a third of the height further; the 30 px range is used when mHeight is below
        // 3.
        float y = towP.y + random.nextInt(mHeight / 3 > 0.0f ? (int) (mHeight / 3) : 30);
        pointF.set(x, y);
        return pointF;
    }

    /**
     * 随机开始点
     *
     * @return 起点
     */
    private PointF randomStartPointF() {
        PointF pointF = new PointF();
        // With mHeight 1000, y is 200 + 0..332, so starts fall in the upper-middle band of the
        // layout.
        float finalY = mHeight / 5 + random.nextInt(mHeight / 3);
        // Integer division gives -mWidth/3; with mWidth 900, x ranges from -300 to 599, so some
        // petals enter from off the left edge.
        float finalX = -mWidth / 3 + random.nextInt(mWidth);
        pointF.set(finalX, finalY);
        return pointF;
    }

    /**
     * 随机图片放大缩小比例
     *
     * @return
     */
    private float randomImageScale() {
        // Always 1, so petals keep their intrinsic size.
        return 1.0f;
    }

    /**
     * 根据起始点坐标算出下放距离并计算时间
     *
     * @param startP 起点
     * @param endP   终点
     * @return
     */
    private int calculateAnimSpeed(PointF startP, PointF endP) {
        // 0.3 px per ms. A 600 px drop gives 600 / 0.3 = 2000 ms; a zero drop keeps the 4000 ms
        // default.
        float speed = 0.3f;
        int duration = 4000;
        float distance = Math.abs(endP.y - startP.y);
        if (distance != 0) {
            duration = (int) (distance / speed);
        }
        return duration;
    }

    /**
     * 贝塞尔的监听器
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The evaluator returns a PointF on the path, which is written straight to the view
            // position.
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // 开始透明度渐变
            if (animation.getAnimatedFraction() > 0.9f) {
                // Over the last 10% the alpha falls linearly to 0, e.g. at fraction 0.95 it is (1
                // - 0.95) * 10 = 0.5.
                float alpha = (1f - animation.getAnimatedFraction()) * 10;
                target.setAlpha(alpha);
            }

            // A drawable-0 petal turns through 180 degrees over its whole fall.
            if(target.getTag() != null && (int)target.getTag() == 0) {
                target.setRotation(180*animation.getAnimatedFraction());
            }
        }
    }

    /**
     * 动画监听的目的：
     * 1.移除view，释放内存
     * 2.从动画集合中删除当前动画，当一个动画执行完时再付一个动画
     */
    private class AnimEndListener implements Animator.AnimatorListener {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Each petal view is removed as soon as its own animator ends.
            removeView(target);
            target = null;
            if (animators != null) {
                // A replacement petal is started only while the timed run is active, which keeps
                // the count roughly steady until stopRunnable clears isRunning.
                animators.remove(animation);
                //在动画时长内重复开始
                if (isRunning) {
                    //再添加新的花动画进集合
                    ValueAnimator valueAnimator = getSingleAnim();
                    if(valueAnimator != null) {
                        animators.add(valueAnimator);
                        valueAnimator.start();
                    }
                }else{
                    // After the run, the first petal to land clears the list, which drops tracking
                    // of any petals still falling.
                    animators.clear();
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
