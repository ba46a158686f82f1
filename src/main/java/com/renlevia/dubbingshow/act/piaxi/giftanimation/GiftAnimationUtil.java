/*
 * Builds the property animators for gift effects without starting them; callers start, combine or
 * cancel what they get back. Each one targets View properties by name, so moves are relative to
 * the view's layout position and scales are relative to its normal size.
 */
package com.renlevia.dubbingshow.act.piaxi.giftanimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 礼物动画：从左飞入、数字缩放、淡出上移
 */
public class GiftAnimationUtil {

    /**
     * 横向从 start 移到 end
     */
    public static ObjectAnimator createFlyFromLtoR(View target, float start, float end, int duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", start, end);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 纵向从 start 移到 end，同时透明度从 1 变到 0，延迟 startDelay 毫秒开始
     */
    public static ObjectAnimator createFadeAnimator(View target, float start, float end, int duration, int startDelay) {
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", start, end);
        // Alpha always runs from 1 to 0 whatever the view's current alpha, so a half-faded view
        // jumps back to opaque at the start.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, translationY, alpha);
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 连击数字放大再缩回，repeatCount 为额外重复的次数
     */
    public static ObjectAnimator scaleGiftNum(View target, int repeatCount) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.7f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.7f, 0.8f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        // Negative counts are clamped to 0, and each pass lasts 400 ms. With repeatCount 2 the
        // view plays three pulses of 1.7, 0.8, 1 in 1200 ms.
        animator.setRepeatCount(Math.max(0, repeatCount));
        animator.setDuration(400);
        return animator;
    }

    /**
     * 大礼物：弹出放大 anim 次，然后上移 distance 像素并淡出
     */
    public static AnimatorSet scaleBigGiftNum(View target, int anim, int distance) {
        ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1.2f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1.2f, 1f));
        pop.setInterpolator(new OvershootInterpolator());
        // anim counts the total pops, so anim 3 repeats twice: 3 × 500 ms plus the 400 ms exit
        // gives 1900 ms. An anim of 1 or less plays a single pop.
        pop.setRepeatCount(Math.max(0, anim - 1));
        pop.setDuration(500);
        // distance is negated so the view rises. It ends transparent and offset, so a reused view
        // needs its translation and alpha reset.
        ObjectAnimator out = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY", 0f, -distance),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        out.setDuration(400);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(pop, out);
        return set;
    }
}
