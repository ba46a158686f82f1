/*
 * Animates a point around a heart-shaped outline fitted to this view's current size, and hands
 * each position to a registered listener instead of drawing anything itself. getPathAnimator
 * returns a builder. Its start builds the path from the present width and height, so it should run
 * after layout. It then measures the path with PathMeasure and drives a 0-to-1 ValueAnimator whose
 * value picks a distance along the path. The view keeps the running animator so that release can
 * cancel it and drop the listener.
 */
package com.evsavio.viewsdk.biganim.love;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Runs along a heart-shaped path centred in the view and reports each position, so LoveView can
 * trace it. The path is the heart curve x = 16sin³t, y = 13cos t - 5cos 2t - 2cos 3t - cos 4t,
 * scaled to the view.
 */
public class GiftPathView extends View {

    /**
     * Receives the same float array on every update, overwritten each frame, so copy it to keep a
     * position.
     */
    public interface OnAnimationPositionUpdateListener {
        void onPositionUpdate(float[] currentPosition);
    }

    private OnAnimationPositionUpdateListener positionUpdateListener;
    /**
     * Set by AnimatorBuilder.start; a second start replaces it without cancelling the earlier
     * animator.
     */
    private ValueAnimator animator;

    public GiftPathView(Context context) {
        super(context);
    }

    public GiftPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPositionUpdateListener(OnAnimationPositionUpdateListener listener) {
        this.positionUpdateListener = listener;
    }

    public AnimatorBuilder getPathAnimator() {
        return new AnimatorBuilder(this);
    }

    public void release() {
        if (animator != null) {
            // Cancelling runs the animator's end callbacks, so a registered ListenerEnd still
            // fires; the position listener is cleared afterwards.
            animator.cancel();
            animator = null;
        }
        positionUpdateListener = null;
    }

    private Path createHeartPath() {
        Path path = new Path();
        // The curve spans 32 units across and about 29 down, so dividing by 40 leaves a margin.
        // E.g. a 400×300 view gives scale 7.5 and a heart about 240 pixels wide; a zero-sized view
        // collapses it to one point.
        float scale = Math.min(getWidth(), getHeight()) / 40f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 101 points run from t = 0 to 2π, so the last point lands back on the first and closes
        // the outline without close().
        for (int i = 0; i <= 100; i++) {
            double t = Math.PI * 2 * i / 100;
            float x = (float) (16 * Math.pow(Math.sin(t), 3));
            float y = (float) (13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t));
            if (i == 0) {
                // Screen y grows downward, so y is subtracted to keep the heart upright.
                path.moveTo(cx + x * scale, cy - y * scale);
            } else {
                path.lineTo(cx + x * scale, cy - y * scale);
            }
        }
        return path;
    }

    public static class AnimatorBuilder {
        private GiftPathView view;
        private int delay = 0;
        /**
         * Default run time in milliseconds when duration is never called.
         */
        private int duration = 350;
        private Interpolator interpolator;
        private ListenerStart listenerStart;
        private ListenerEnd listenerEnd;

        AnimatorBuilder(GiftPathView view) {
            this.view = view;
        }

        public AnimatorBuilder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public AnimatorBuilder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorBuilder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimatorBuilder listenerStart(ListenerStart listenerStart) {
            this.listenerStart = listenerStart;
            return this;
        }

        public AnimatorBuilder listenerEnd(ListenerEnd listenerEnd) {
            this.listenerEnd = listenerEnd;
            return this;
        }

        public void start() {
            // The path is built here, not in the builder's constructor, so it uses the view's size
            // at start time.
            final PathMeasure measure = new PathMeasure(view.createHeartPath(), false);
            final float[] position = new float[2];
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            view.animator = animator;
            animator.setStartDelay(delay);
            animator.setDuration(duration);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Fraction times length gives the distance travelled; e.g. 0.5 on a 600-pixel
                    // outline lands 300 pixels along from the point at t = 0.
                    measure.getPosTan(measure.getLength() * (Float) animation.getAnimatedValue(), position, null);
                    if (view.positionUpdateListener != null) {
                        view.positionUpdateListener.onPositionUpdate(position);
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listenerStart != null) {
                        listenerStart.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listenerEnd != null) {
                        listenerEnd.onAnimationEnd();
                    }
                }
            });
            animator.start();
        }

        public interface ListenerStart {
            void onAnimationStart();
        }

        public interface ListenerEnd {
            void onAnimationEnd();
        }
    }
}
