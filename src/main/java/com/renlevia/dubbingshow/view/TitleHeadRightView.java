/*
 * A small header widget with a sync button that toggles between an idle state showing the VIP
 * image and a loading state showing a spinning image. Each tap flips isLoad, switches which image
 * is visible and the button label, and starts or clears a rotation animation loaded from resources
 * with a linear interpolator.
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

public class TitleHeadRightView extends RelativeLayout {


    private ImageView load;
    private ImageView vipImg;
    private TextView btnSync;
    private Animation operatingAnim;
    boolean isLoad = false;
    public TitleHeadRightView(Context context) {
        super(context);
        init(context);
    }

    public TitleHeadRightView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }


    public TitleHeadRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleHeadRightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context){
        // During construction the view has no parent yet, so the layout is inflated unattached and
        // the returned view is added with addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.right_view,(ViewGroup) this.getParent());
        load = (ImageView) view.findViewById(R.id.load);
        vipImg = (ImageView) view.findViewById(R.id.vip_img);
        btnSync = (TextView) view.findViewById(R.id.btnSync);

        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.title_view_set);
        // A linear interpolator keeps the rotation at constant speed rather than easing in and
        // out.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        btnSync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toLoad(!isLoad);
            }
        });
        addView(view);
    }

    /**
     * Loading hides the VIP image, shows the spinner and restarts its animation; idle reverses
     * that and stops the rotation.
     */
    private void toLoad(boolean isLoad){
        this.isLoad = isLoad;
        if(isLoad){
            vipImg.setVisibility(GONE);
            load.setVisibility(VISIBLE);
            btnSync.setText("同步中");
            startRotate();
            return;
        }
        load.setVisibility(GONE);
        vipImg.setVisibility(VISIBLE);
        btnSync.setText("同步");
        stopRotate();
    }

    private void startRotate(){
        if(operatingAnim!=null){
            // Clearing first restarts the animation from its beginning if it was already running.
            load.clearAnimation();
            load.startAnimation(operatingAnim);
        }
    }

    private void stopRotate(){
        if(operatingAnim!=null){
            // Only clears once the animation has started, so stopping a spinner that never ran
            // does nothing.
            if(operatingAnim.hasStarted()){
                load.clearAnimation();
            }
        }
    }
}
