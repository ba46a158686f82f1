/*
 * Pull-to-refresh header that swaps one image between down, up and success drawables. While the
 * user pulls, onUIPositionChange picks down or up by comparing the position with the refresh
 * offset. setPtrFrameLayout installs a refresh-complete hook that replays an alpha animation. When
 * that animation ends, the hook shows the success image and resumes 200 ms later, holding back
 * completion until then. The inHook flag separates the hook's run from the run started by
 * onUIRefreshBegin.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DubbingAnimalHeader extends FrameLayout implements PtrUIHandler {
    private PtrFrameLayout mPtrFrameLayout;
    private ImageView target;
    AlphaAnimation alphaAnimation;
    boolean inHook;

    public DubbingAnimalHeader(Context context) {
        super(context);
        initView();
    }

    public DubbingAnimalHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DubbingAnimalHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Call this before a refresh: it gives the shared animation its duration and end listener and
     * registers the completion hook on the frame.
     */
    public void setPtrFrameLayout(PtrFrameLayout frame){
        final PtrUIHandlerHook mPtrUIHandlerHook = new PtrUIHandlerHook() {
            @Override
            public void run() {
                inHook = true;
                target.startAnimation(alphaAnimation);
            }
        };
        // The duration is set on the shared animation, so the run from onUIRefreshBegin also lasts
        // 200 ms.
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onUIRefreshBegin starts the same animation: only the hook's own run resumes the hook
                if (!inHook) {
                    return;
                }
                // Cleared before resuming so that a later run started by onUIRefreshBegin does not
                // resume the hook again.
                inHook = false;
                target.setBackgroundResource(R.drawable.photo_refresh_success);
                //这里需要重置状态
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //这里必须在UIThread中处理
                        mPtrUIHandlerHook.resume();
                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mPtrFrameLayout  = frame;
        mPtrFrameLayout.setRefreshCompleteHook(mPtrUIHandlerHook);
    }

    private void initView() {
        // In the constructor getParent() is still null, so the layout comes back unattached and is
        // added just below.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.animal_header_view, (ViewGroup) getParent());
        target = (ImageView) header.findViewById(R.id.img);
        // Runs from 1.0 to 1.0, so opacity never changes; the animation only serves as a timer.
        alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        addView(header);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // After a reset the header shows the down image again.
        target.setBackgroundResource(R.drawable.photo_refresh_down);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        target.startAnimation(alphaAnimation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        //下拉过程的状态的判断
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Stops any animation still running while the user pulls.
            target.clearAnimation();
            int mOffsetToRefresh = ptrIndicator.getOffsetToRefresh();
            int currentPos = ptrIndicator.getLastPosY();
            // With an offset of 100 px, a position of 80 shows the down image and 120 shows the up
            // image.
            if (currentPos < mOffsetToRefresh) {
                target.setBackgroundResource(R.drawable.photo_refresh_down);
            } else {
                target.setBackgroundResource(R.drawable.photo_refresh_up);
            }
        }
    }
}
