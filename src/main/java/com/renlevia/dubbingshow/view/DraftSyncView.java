/*
 * A compound sync button that switches between an idle state and a busy "syncing" state. Every
 * constructor calls init, which inflates the child layout, attaches it to this view and prepares a
 * rotation animation. After that, toLoad changes the enabled state, the icon visibility, the label
 * text and the animation together, so the view never shows a mix of the two states.
 */
package com.renlevia.dubbingshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

/**
 * 草稿箱 右侧同步按钮
 */

public class DraftSyncView extends RelativeLayout {
    private ImageView load, vipImg;
    private TextView btnSync;
    private Animation operatingAnim;
    /**
     * Holds the last value passed to toLoad.
     */
    boolean isLoad = false;

    public DraftSyncView(Context context) {
        super(context);
        init(context);
    }


    public DraftSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraftSyncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DraftSyncView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // getParent() is still null during construction, so inflate returns the layout root
        // without attaching it, and addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.right_view, (ViewGroup) this.getParent());
        load = (ImageView) view.findViewById(R.id.load);
        vipImg = (ImageView) view.findViewById(R.id.vip_img);
        btnSync = (TextView) view.findViewById(R.id.btnSync);
        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.title_view_set);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant pace instead of easing in and
        // out.
        operatingAnim.setInterpolator(lin);
        addView(view);
    }

    /**
     * Passing true disables clicks, swaps the badge for the spinning load icon and shows "同步中".
     * Passing false reverses all of these steps.
     */
    public void toLoad(boolean isUpdate) {
        isLoad = isUpdate;
        if (isUpdate) {
            setEnabled(false);
            vipImg.setVisibility(GONE);
            load.setVisibility(VISIBLE);
            btnSync.setText("同步中");
            startRotate();

        } else {
            setEnabled(true);
            load.setVisibility(GONE);
            vipImg.setVisibility(VISIBLE);
            btnSync.setText("同步");
            stopRotate();
        }
    }

    private void startRotate() {
        if (operatingAnim != null) {
            // Clearing first makes repeated toLoad(true) calls restart the animation instead of
            // stacking it.
            load.clearAnimation();
            load.startAnimation(operatingAnim);
        }
    }

    private void stopRotate() {
        // If the animation was never started, for example on an initial toLoad(false), clearing is
        // skipped.
        if (operatingAnim != null && operatingAnim.hasStarted()) {

            load.clearAnimation();
        }
    }
}
