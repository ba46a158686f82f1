/*
 * A single speaker slot showing avatar, name, level or host label and gift box, plus an avatar
 * background image that fades in when startShowState is called. Callers fill the slot through the
 * chainable setters, and the bound LiveUser lives in the view tag. realShowState fades the
 * background in once and re-arms a single hide callback, so a stream of calls keeps it visible
 * until 1500 ms after the last one.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.evsavio.appsdk.modle.piaxi.LiveUser;

public class PiaXiRoleView extends LinearLayout {

    private View layout;

    private ImageView userState;
    private ImageView userHead;
    private ImageView userHeadBg;
    private ImageView userDarenunion;
    private ImageView userGiftBox;
    private TextView userName;
    private TextView userTag;

    /**
     * Kept for realShowState, which casts it to Activity; a view built with any other Context
     * throws ClassCastException there.
     */
    private Context mContext;

    public PiaXiRoleView(Context context) {
        super(context);
        initViews(context);
    }

    public PiaXiRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaXiRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PiaXiRoleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        this.mContext = context;
        layout = LayoutInflater.from(context).inflate(R.layout.view_pia_xi_role, null);

        userState = (ImageView) layout.findViewById(R.id.user_state);
        userHead = (ImageView) layout.findViewById(R.id.user_head);
        userHeadBg = (ImageView) layout.findViewById(R.id.user_head_bg);
        userDarenunion = (ImageView) layout.findViewById(R.id.darenunion);
        userGiftBox = (ImageView) layout.findViewById(R.id.user_gift_box);
        userName = (TextView) layout.findViewById(R.id.user_name);
        userTag = (TextView) layout.findViewById(R.id.user_tag);

        addView(layout);
    }

    /**
     * Start show state.
     * @param model user talk state
     */
    public void startShowState(int model){
        // Talk states 3 and 2 highlight at once and 1 highlights after 5 seconds; any other value
        // does nothing.
        if(model == 3){
            realShowState();
        }else if(model == 2){
            realShowState();
        }else if(model == 1){
            userHead.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realShowState();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Start show State.
     * @param onMic on mic user
     */
    public void startShowState(boolean onMic){
        // Delayed posts are never cancelled, so several calls each run realShowState later, and
        // each run pushes the hide back again.
        if(onMic){
            realShowState();
        }else{
            userHead.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realShowState();
                }
            }, 4500);
        }
    }

    /**
     * True from the fade's start until the hide runnable runs; while it is true, further calls
     * skip the fade and only extend the hide timer.
     */
    private boolean isAnimated = false;
    private void realShowState(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isAnimated){
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            isAnimated = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            userHeadBg.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    userHeadBg.startAnimation(alphaAnimation);
                    userHeadBg.setVisibility(VISIBLE);
                }
                // Removing before reposting keeps a single pending hide: calls at 0 ms and 1000 ms
                // hide the background at 2500 ms, not at 1500 ms.
                userHead.removeCallbacks(run);
                userHead.postDelayed(run, 1500);
            }
        });
    }

    /**
     * Hides the avatar background and clears isAnimated so the next call fades it in again.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            userHeadBg.setVisibility(GONE);
            isAnimated = false;
        }
    };

    /***
     * set event listener here
     *
     * click user head listener
     */
    public PiaXiRoleView setUserHeadClickListener(View.OnClickListener listener){
        userHead.setOnClickListener(listener);
        return this;
    }

    /**
     * user gift here
     */
    public PiaXiRoleView setGiftBoxClickListener(View.OnClickListener listener){
        userGiftBox.setOnClickListener(listener);
        return this;
    }

    public PiaXiRoleView setUserName(String name){
        userName.setText(name);
        return this;
    }

    public PiaXiRoleView setUserCpTag(int cpValue){
        return this;
    }

    public PiaXiRoleView setUserHead(String headUrl){
        userHead.requestLayout();
        ImageOpiton.loadRoundImageView(headUrl, userHead);
        return this;
    }

    public PiaXiRoleView setUserDarenunion(){
        return this;
    }

    public PiaXiRoleView setUserTagName(boolean isMasterAnchor, String tag){
        userTag.setText(tag);
        setUserTagImage(getResources().getDrawable(isMasterAnchor ? R.drawable.live_icon_houseowner : R.drawable.live_icon_grade));
        return this;
    }

    private void setUserTagImage(Drawable drawable){
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        userTag.setCompoundDrawables(drawable,null,null,null);
    }

    public void setUserGiftBox(boolean isAnchor){
        // False uses GONE, so the gift box takes no space.
        userGiftBox.setVisibility(isAnchor == true ? VISIBLE : GONE);
    }

    /**
     * Returns the bound LiveUser, or null for a free slot; a tag that is not a LiveUser throws
     * ClassCastException.
     */
    public LiveUser getLiveUserForTag(){
        return getTag() != null ? (LiveUser)getTag() : null;
    }
}
