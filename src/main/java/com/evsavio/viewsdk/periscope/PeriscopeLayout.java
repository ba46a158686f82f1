/*
 * Each addHeart call adds a new ImageView with a random heart drawable at the bottom centre. It
 * plays a half-second fade and grow, then a three-second flight while fading out, and removes the
 * view when the sequence ends. The flight follows a curve that BezierEvaluator computes from two
 * random control points toward a random point on the top edge. Every heart runs its own animators,
 * so many can be in flight at once, and each uses the layout's size at the moment it is added.
 */
package com.evsavio.viewsdk.periscope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evsavio.viewsdk.R;

import java.util.Random;

/**
 * 点赞飘心：每次 addHeart 在底部中间放一颗随机颜色的心，沿贝塞尔曲线向上飘并渐隐，结束后移除
 */
public class PeriscopeLayout extends RelativeLayout implements IPeriscopeLayout {

    /**
     * One of these is picked uniformly at random for each heart.
     */
    private static final int[] HEARTS = {R.drawable.live_icon_heart_1, R.drawable.live_icon_heart_2,
            R.drawable.live_icon_heart_3, R.drawable.live_icon_heart_4, R.drawable.live_icon_heart_5};

    private Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[random.nextInt(HEARTS.length)]);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(500);
        enter.playTogether(alpha, scaleX, scaleY);

        // 起点在底部中间，终点在顶部的随机位置，两个控制点在中间的随机位置
        int width = getWidth();
        int height = getHeight();
        // setX and setY place the top-left corner, so half the drawable's width and its full
        // height are subtracted; e.g. a 720×1000 layout and a 60×60 drawable start at (330, 940).
        PointF start = new PointF((width - heart.getDrawable().getIntrinsicWidth()) / 2f,
                height - heart.getDrawable().getIntrinsicHeight());
        // The check avoids nextInt(0), which throws, when the layout has no width yet.
        PointF end = new PointF(width > 0 ? random.nextInt(width) : 0, 0);
        ValueAnimator fly = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(width, height, true), randomPoint(width, height, false)), start, end);
        fly.setDuration(3000);
        fly.setInterpolator(new LinearInterpolator());
        fly.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setX(p.x);
                heart.setY(p.y);
                // Replaces the alpha left by the enter animation, fading linearly from 1 to 0
                // across the flight.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter, fly);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing on end keeps finished hearts from piling up in the layout.
                removeView(heart);
            }
        });
        set.start();
    }

    // 控制点：lower 为 true 时在下半部分，否则在上半部分
    private PointF randomPoint(int width, int height, boolean lower) {
        // Math.max keeps nextInt's bound positive when height is 0 or 1; e.g. height 800 gives
        // half 400, a lower y in 400..799 and an upper y in 0..399.
        int half = Math.max(1, height / 2);
        return new PointF(width > 0 ? random.nextInt(width) : 0, random.nextInt(half) + (lower ? half : 0));
    }
}
