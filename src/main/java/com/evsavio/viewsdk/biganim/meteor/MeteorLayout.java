/*
 * Shows a rain of gift images that fly from beyond the right edge, down and to the left, until
 * they pass the left edge. start builds COUNT single-image animators and plays them together in
 * one AnimatorSet. When an image finishes, its end callback removes its view and, while the same
 * run is still active, launches a replacement, so about COUNT images stay in flight. A runnable
 * posted when the set starts ends the run after DURATION_TIME seconds: it clears isRunning,
 * removes all views and notifies the listener. currentTAG, the start time of the run, lets
 * callbacks tell an earlier run from the current one.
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

/**
 * 礼物特效- 雨
 */
public class MeteorLayout extends RelativeLayout implements IMeteorLayout {
    private static final String TAG = MeteorLayout.class.getSimpleName();
    /**
     * Number of images launched at start; the respawn in AnimEndListener keeps the count at this
     * level while running.
     */
    private int COUNT = 20; // 礼物数量
    /**
     * Read only when the set starts, so setDuration changes the next posted stop, not one that is
     * already posted.
     */
    private int DURATION_TIME = 14; // 持续时间 单位: 秒
    private IMeteorListener listener; // 监听器
    //图片资源
    private Drawable[] drawables;
    //随机器
    private Random random = new Random();
    // 装载动画
    List<Animator> animators = new ArrayList<>();
    //动画集合
    private AnimatorSet animatorSet;
    // 延时结束任务
    private Runnable stopRunnable;

    //imageView的宽高
    private int[] dWidth;
    private int[] dHeight;
    //图片的数量
    private int drawableSize;

    /**
     * Set from the first measure pass where a size was zero and kept after that, so later resizes
     * do not move the start or end points.
     */
    private int mWidth;//控件宽
    private int mHeight;//控件高

    //标识正在下落的礼物图片
    private long currentTAG;
    // 是否还在进行动画
    private boolean isRunning = false;

    public MeteorLayout(Context context) {
        super(context);
        init();
    }

    public MeteorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeteorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MeteorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Index i means the same image in drawables, dWidth and dHeight; getSingleAnim relies on these
     * arrays staying parallel.
     */
    private void init() {
        drawables = new Drawable[2];
        Drawable d1 = getResources().getDrawable(R.drawable.gift_live_meteor_1);
        Drawable d2 = getResources().getDrawable(R.drawable.gift_live_meteor_2);

        drawables[0] = d1;
        drawables[1] = d2;

        drawableSize = drawables.length;
        dHeight = new int[2];
        dWidth = new int[2];
        dHeight[0] = d1.getIntrinsicHeight();
        dWidth[0] = d1.getIntrinsicWidth();
        dHeight[1] = d2.getIntrinsicHeight();
        dWidth[1] = d2.getIntrinsicWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mWidth == 0 || mHeight == 0) {
            mWidth = this.getMeasuredWidth();
            mHeight = this.getMeasuredHeight();
        }
    }

    @Override
    public void start() {
        Log.e(TAG, "onAnimation Start");
        // Set before the old set is ended below, so end callbacks from the old animators see a
        // stale tag and do not spawn replacements into the new run.
        currentTAG = System.currentTimeMillis();
        // Drops a stop still pending from an earlier run, which would otherwise clear this run
        // partway through.
        MeteorLayout.this.removeCallbacks(stopRunnable);
        if (animatorSet != null) {
            animatorSet.end();
            animatorSet = null;
        }
        if (animators != null) {
            animators.clear();
            animators = null;
        }
        animators = new ArrayList<>();

        //添加数据属性动画
        for (int i = 0; i < COUNT; i++) {
            ValueAnimator valueAnimator = getSingleAnim(currentTAG);
            // Null only after release, when dWidth is gone, so no view is added then.
            if (valueAnimator != null) {
                animators.add(valueAnimator);
            }
        }

        Log.d(TAG, "animators size = " + animators.size());

        animatorSet = new AnimatorSet();// 动画集合
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunning = true;

                //延时结束动画
                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "stop Animator!!!");
                        isRunning = false;
                        MeteorLayout.this.removeAllViews();
                        //结束动画
                        if (listener != null) {
                            listener.endAnim();
                        }
                    }
                };
                // Seconds become milliseconds, so the default 14 gives 14000 ms.
                MeteorLayout.this.postDelayed(stopRunnable, DURATION_TIME * 1000);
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
    public void setDuration(int time) {
        // Value is in seconds.
        this.DURATION_TIME = time;
    }

    @Override
    public void setListener(IMeteorListener onAnimationListener) {
        this.listener = onAnimationListener;
    }

    @Override
    public void release() {
        // Nulling dWidth makes getSingleAnim return null, and nulling animators makes end
        // callbacks return early, so nothing respawns after release.
        listener = null;
        drawables = null;
        dHeight = null;
        dWidth = null;

        if (animators != null) {
            animators.clear();
            animators = null;
        }

        MeteorLayout.this.removeCallbacks(stopRunnable);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * 随机图片的缩放，样式大小
     *
     * @return 缩放比例
     */
    private float randomImageScale() {
        float scale = 0.8f; // 0.3 - 1.0
        // nextInt(20) gives 0 to 19, so the scale runs from 0.3 to about 0.97; for example 5 gives
        // 0.3 + 0.5 * 0.2 = 0.4, 12 gives 0.6, and 17 gives 0.9.
        int scaleRandom = random.nextInt(20);
        if (scaleRandom <= 10) {
            // 11 / 20
            scale = 0.3f + scaleRandom / 10.0f * 0.2f;
        } else if (scaleRandom >= 14) {
            // 6 / 20
            scale = 0.8f + (scaleRandom - 14) / 6.0f * 0.2f;
        } else {
            // 3 / 20
            scale = 0.5f + (scaleRandom - 11) / 3.0f * 0.3f;
        }
        return scale;
    }

    /**
     * 创建俩点之间的直线
     *
     * @param tag 当前动画的tag
     * @return
     */
    private ValueAnimator getSingleAnim(final long tag) {
        if (dWidth == null) {
            return null;
        }

        // Picks drawable 0 or 1 with equal chance.
        int randomNum = random.nextInt(drawableSize);

        float scale = randomImageScale();
        // Scales the intrinsic size; a 200 by 100 image at 0.4 becomes 80 by 40.
        int width = (int) (dWidth[randomNum] * scale);
        int height = (int) (dHeight[randomNum] * scale);

        ImageView mImg = new ImageView(getContext());
        mImg.setImageDrawable(drawables[randomNum]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        mImg.setLayoutParams(layoutParams);

        // The view is added before its animator exists, so it first sits at the layout's default
        // position until the first update moves it.
        MeteorLayout.this.addView(mImg);


        PointF pointF0 = randomStartPointF();
        PointF pointF1 = calculateEndPointF(pointF0, width, height);
        // Duration depends on the horizontal distance only, so every image moves sideways at the
        // same rate.
        int duration = calculateAnimSpeed(pointF0, pointF1);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new LinearEvaluator(), pointF0, pointF1);
        valueAnimator.addUpdateListener(new BezierListener(mImg));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setTarget(mImg);
        valueAnimator.setDuration(duration);


        // Stamps the view with the run's tag; AnimEndListener compares it with currentTAG.
        TagView tagView = new TagView(mImg, tag);

        valueAnimator.addListener(new AnimEndListener(tagView));

        return valueAnimator;
    }

    /**
     * 根据起点坐标与终点坐标的水平距离 计算动画播放时长
     *
     * @param pointF0
     * @param pointF1
     * @return
     */
    private int calculateAnimSpeed(PointF pointF0, PointF pointF1) {
        float speed = 0.6f;

        // Start x is at least mWidth and end x is negative, so this distance is always positive.
        float rHight = pointF0.x - pointF1.x;

        // Gives milliseconds at 0.6 px per ms; a distance of 1600 gives 2666 ms.
        return (int) (rHight / speed);
    }

    /**
     * 随机起点坐标
     *
     * @return
     */
    private PointF randomStartPointF() {
        PointF pointF = new PointF();
        //图片左上角最高点为 -3/4 控件高
        float startMax = -mHeight * 3 / 4;
        // 控件高，按 1/10 分段
        float Y = mHeight;
        int height = random.nextInt(10);
        // Ten steps of a tenth of the height, so y runs from -0.75 to +0.15 of the height; for
        // example a step of 3 with height 1000 gives -750 + 300 = -450.
        float y = startMax + height * Y / 10.0f;
        // Starts between one and two widths to the right, off screen; requires a measured width
        // above zero, since Random.nextInt rejects zero.
        pointF.set(mWidth + random.nextInt(mWidth), y);
        return pointF;
    }

    /**
     * 计算终点坐标
     *
     * @param pointF0
     * @return
     */
    private PointF calculateEndPointF(PointF pointF0, int width, int height) {
        PointF pointF = new PointF();
        // Ends one image width left of the edge, so the image has fully left the view.
        float endX = -width;
        float relativeX = Math.abs(endX - pointF0.x);
        // The drop equals the horizontal travel times height over width, so the path follows the
        // image's aspect ratio; a 100 by 50 image starting at x 1500 travels 1600 sideways and
        // drops 800.
        float endY = pointF0.y + relativeX * height / width;
        pointF.set(endX, endY);
        return pointF;
    }


    /**
     * tag and view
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

    /**
     * 位置更新监听器
     */
    private class BezierListener implements ValueAnimator.AnimatorUpdateListener {
        //运动的对象
        private View target;

        BezierListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取当前点坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);

            // Over the last tenth, alpha falls linearly from 1 to 0; at fraction 0.95 it is 0.05 *
            // 10 = 0.5.
            if (animation.getAnimatedFraction() > 0.9f) {
                float alpha = 1 - animation.getAnimatedFraction();
                alpha *= 10;
                target.setAlpha(alpha);
            }
        }
    }

    /**
     * 动画监听器
     */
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
            //移除旧的view
            MeteorLayout.this.removeView(tagView.view);
            if (animators == null) {
                return;
            }

            //从动画集合中移除 此次动画
            animators.remove(animation);
            Log.d(TAG, "tagView.tag = " + tagView.tag + " , currentTAG = " + currentTAG);
            // Respawns only while the stop runnable has not fired and no newer start has replaced
            // this run.
            if (isRunning && tagView.tag == currentTAG) { // 重新 start 以后，currentTAG会改变
                Log.e(TAG, "New Value Animator ");
                //添加新的动画
                ValueAnimator valueAnimator = getSingleAnim(tagView.tag);
                if (valueAnimator != null) {
                    animators.add(valueAnimator);
                    // Started on its own, not through animatorSet, so ending or cancelling that
                    // set does not reach it.
                    valueAnimator.start();
                }
            } else {
                //已停止
                animators.clear();
                tagView.release();
                tagView = null;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public interface IMeteorListener {
        public void endAnim();
    }
}
