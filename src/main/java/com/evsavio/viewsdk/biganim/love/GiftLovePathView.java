/*
 * Plays a one-shot gift effect from an inflated layout holding a LoveView, a GiftPathView and a
 * final heart ImageView. startGiftAnimation shows this view and resets the LoveView. It then feeds
 * every position the GiftPathView animator reports into the LoveView, which traces it while the
 * heart image animates alongside. When the path animator ends, the LoveView stops, every child and
 * this view are hidden, and the LoveAnimListener is told. release clears and nulls all three
 * children, so startGiftAnimation must not run after it.
 */
package com.evsavio.viewsdk.biganim.love;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsavio.viewsdk.R;
import com.evsavio.viewsdk.utils.DisplayUtils;

public class GiftLovePathView extends FrameLayout {

    private static final String TAG = GiftLovePathView.class.getSimpleName();

    /**
     * Implemented by LoveView, whose release recycles its bitmaps.
     */
    public interface LoveReleaseListener {
        public void release();
    }

    private GiftPathView mGiftPathView;
    private LoveView mLoveView;
    private ImageView mImageView; // 最终的爱心图片

    /**
     * Path animation length in seconds; zero or negative selects the 6000 ms default.
     */
    private int duration;
    /**
     * Optional; null skips both callbacks.
     */
    private LoveAnimListener loveAnimListener;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLoveAnimListener(LoveAnimListener loveAnimListener) {
        this.loveAnimListener = loveAnimListener;
    }

    public GiftLovePathView(Context context) {
        this(context, null);
    }

    public GiftLovePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftLovePathView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before initViews because inflating the layout constructs the LoveView, whose
        // constructor calls DisplayUtils.dp2px.
        DisplayUtils.init(context);
        initViews();
    }

    private void initViews() {
        // Inflated with a null root, so addView attaches it with FrameLayout's default
        // match_parent params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_love_gift, null);
        mLoveView = (LoveView) view.findViewById(R.id.love_view);
        mGiftPathView = (GiftPathView) view.findViewById(R.id.gift_path_view);
        mImageView = (ImageView) view.findViewById(R.id.image_oval); // 最终的爱心图片
        addView(view);
    }

    public void startGiftAnimation() {
        setVisibility(VISIBLE);

        // Drops the previous trace and shows the LoveView again, since the previous run's end hid
        // it.
        mLoveView.resetView();
        mGiftPathView.setPositionUpdateListener(new GiftPathView.OnAnimationPositionUpdateListener() {
            @Override
            public void onPositionUpdate(float[] currentPosition) {
                mLoveView.updatePosition(currentPosition);
            }
        });

        // Starts 100 ms after start(); seconds become milliseconds, e.g. duration 3 gives 3000 ms
        // and duration 0 gives 6000 ms.
        mGiftPathView.getPathAnimator()
                .delay(100)
                .duration(duration > 0 ? (duration * 1000 > 2000 ?  duration * 1000 : duration * 1000) : 6000)
                .interpolator(new AccelerateDecelerateInterpolator())
                .listenerStart(new GiftPathView.AnimatorBuilder.ListenerStart() {
                    @Override
                    public void onAnimationStart() {
                        Log.e(TAG, "Path view onAnimationStart");
                        // Arms the LoveView so the next position moves the pen instead of drawing
                        // a line from an old point.
                        mLoveView.startUpdatePosition();
                        if (loveAnimListener != null) {
                            loveAnimListener.startLoveAnim();
                        }
                    }
                })
                .listenerEnd(new GiftPathView.AnimatorBuilder.ListenerEnd() {

                    @Override
                    public void onAnimationEnd() {
                        Log.e(TAG, "path view onAnimationEnd");
                        mLoveView.endUpdatePosition();
                        // The LoveView has already recycled its bitmaps by the time everything is
                        // hidden here.
                        clearAllAnimationAndResetLayout();
                        Log.e(TAG, "oval onAnimationEnd");
                        if (loveAnimListener != null) {
                            loveAnimListener.endLoveAnim();
                        }

                    }
                }).start();
        // Runs at once, so the heart image starts about 100 ms before the delayed path animator.
        startOvalImageAnim();
    }

    // 开始最终的爱心图片动画
    private void startOvalImageAnim() {
        Animation alphaAnim = AnimationUtils.loadAnimation(
                getContext(), R.anim.love_ovel_anim);
        mImageView.startAnimation(alphaAnim);
        mImageView.setVisibility(VISIBLE);
        // Fill-after keeps the image in its final animated state until
        // clearAllAnimationAndResetLayout clears it.
        alphaAnim.setFillAfter(true);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.e(TAG, "oval onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    // 所有动画结束后，重置原始状态。
    private void clearAllAnimationAndResetLayout() {
        // Clearing drops the fill-after state so the next run starts from the animation's first
        // frame.
        mImageView.clearAnimation();
        mImageView.setVisibility(GONE);
        if (mLoveView != null)
            mLoveView.setVisibility(View.INVISIBLE);
        setVisibility(GONE);
    }

    /**
     * Final teardown; this instance cannot be started again afterwards.
     */
    public void release() {
        clearAllAnimationAndResetLayout();

        if (mGiftPathView != null) {
            mGiftPathView.release();
            mGiftPathView = null;
        }
        if (mLoveView != null) {
            mLoveView.release();
            mLoveView = null;
        }
        if (mImageView != null) {
            mImageView.clearAnimation();
            mImageView = null; // 最终的爱心图片
        }
    }

    /**
     * startLoveAnim fires when the path animator starts, after its delay; endLoveAnim fires after
     * the view is reset and hidden.
     */
    public interface LoveAnimListener {
        void startLoveAnim();

        void endLoveAnim();
    }

}
