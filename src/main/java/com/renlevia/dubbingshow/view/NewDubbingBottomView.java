/*
 * Bottom control bar of the dubbing screen: a three-page pager (original playback, recording,
 * audition) that opens on the middle page, a tab strip linked to it, withdraw and complete
 * buttons, and a sliding prompt animation. Each page click first locks or unlocks the host
 * activity's toolbar through toggleBottomViewVisible, then calls the activity's preview, dubbing
 * or review with the current status and redraws the button with setImage. This class never assigns
 * status after its initializer; it only reads it. setFullScreen swaps the layout between a bottom
 * row and a right-hand column, and in full screen the whole view slides right by rightTranslate to
 * hide together with the activity's seek bar.
 */
package com.renlevia.dubbingshow.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.ui.DubbingNewActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewDubbingBottomView extends RelativeLayout {

    /**
     * The host screen, obtained by casting the context; its fields such as more, imgMusic,
     * btnHorizontal, isStartDubbing and isMove are read and changed directly from here.
     */
    private DubbingNewActivity mActivity;
    /**
     * The three page views in pager order: index 0 holds buttonOriginal, 1 holds ivDubbing, 2
     * holds buttonAudition.
     */
    ArrayList<View> views;
    private SetScrollViewpager viewpager;
    private CenterLockLinearLayout cl;
    private MyPagerAdapter vpAdapter;

    public ImageView buttonWithdraw;
    public ImageView buttonComplete;
    public ImageView buttonOriginal;
    public WaterWaveView buttonDubbing;
    public ImageView ivDubbing;
    public ImageView buttonAudition;
    /**
     * Read by the click handlers, toggleBottomViewVisible, playing and setImage to pick both the
     * action and the drawable; its values are the constants below.
     */
    public int status = STATUS_PREPARED;
    public static final int STATUS_PREPARED = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_EDNED = 3;
    public static final int STATUS_RESET = 4;
    public static final int STATUS_FORBIDDEN = 5;

    private float downX;
    private float downY;

    public View guideStep3;
    /**
     * Holds the last slide started by show/hideMediaController; while it runs, page clicks do
     * nothing past the toolbar toggle, and further slides are refused.
     */
    public ObjectAnimator objectAnimator;

    private boolean needButtonGone;
    private View lookOriginalPrompt;
    private View lookOriginalTv;
    private View lookOriginalContainer;
    private View dot;//全屏时需要移动位置
    private FrameLayout videoContainer;

    public NewDubbingBottomView(Context context) {
        super(context);
        init();
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame, so visibility follows the page live: withdraw appears
            // only on the middle page once dubbing has started and the waveform indicator is past
            // 0; in full screen both buttons stay hidden.
            if (!isFullSreen) {
                if (position == 0 || position == 2) {
                    buttonWithdraw.setVisibility(View.GONE);
                } else {
                    if (mActivity.isStartDubbing && mActivity.dubbingWaveform.getIndicatorPosition() != 0) {
                        buttonWithdraw.setVisibility(View.VISIBLE);
                    } else {
                        buttonWithdraw.setVisibility(View.GONE);
                    }
                }
            } else {
                buttonWithdraw.setVisibility(View.GONE);
                buttonComplete.setVisibility(View.GONE);
            }
        }

        // Fades the buttons in from 10% to full alpha over 500 ms; withdraw stays hidden on page 0
        // or while the activity reports isMove, and complete appears only when the activity's
        // isTrue is set.
        private void buttonAnimation(int position) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
            alphaAnimation.setDuration(500);
            if (position == 0) {
                buttonWithdraw.setVisibility(View.GONE);
            } else {
                if (mActivity.isMove) {
                    buttonWithdraw.setVisibility(View.GONE);
                } else {
                    buttonWithdraw.setVisibility(View.VISIBLE);
                    buttonWithdraw.clearAnimation();
                    buttonWithdraw.startAnimation(alphaAnimation);
                }
            }
            if (mActivity.isTrue) {
                buttonComplete.setVisibility(View.VISIBLE);
                buttonComplete.clearAnimation();
                buttonComplete.startAnimation(alphaAnimation);
            }
        }


        @Override
        public void onPageSelected(int position) {
            // The page index is passed straight to the activity as its mode, so page order here
            // must match what setMode expects.
            mActivity.setMode(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //等待动画完成
    public boolean isWaitAnimationFinished = false;

    public NewDubbingBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewDubbingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setVideoCotainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }

    private void init() {
        // Any other context type throws ClassCastException here, so this view can only be inflated
        // inside DubbingNewActivity.
        mActivity = (DubbingNewActivity) getContext();
        LayoutInflater.from(mActivity).inflate(R.layout.fragment_dubbing_bottom, this);
        initView();
        setListener();
        // Must follow initView, which attaches the adapter; the bar always opens on the dubbing
        // page.
        viewpager.setCurrentItem(1);
    }

    public boolean canPreview = false;

    public void setCanPreview(boolean isCanPreview) {
        // The flag goes to the pager, then the tab strip and adapter are refreshed so both redraw
        // with it.
        viewpager.setIsCanPreview(isCanPreview);
        cl.refreshState();
        vpAdapter.notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        viewpager.setCurrentItem(item);
        // The tab strip's text sizes are recalculated after each programmatic page change.
        cl.resizeTextSize();
    }

    public int getCurrentItem() {
        return viewpager.getCurrentItem();
    }

    public boolean isCanScroll() {
        return viewpager.isCanScroll();
    }

    public void setCanScroll(boolean isCanScroll) {
        viewpager.setIsCanScroll(isCanScroll);
    }

    public void setPreviewHide() {
        // Locking swipes first keeps the user from paging onto the tab the strip is about to hide.
        viewpager.setIsCanScroll(false);
        cl.hidePreview();
    }

    public void setPreviewShow() {
        viewpager.setIsCanScroll(true);
        cl.showPreview();
    }

    private void initView() {
        viewpager = (SetScrollViewpager) findViewById(R.id.viewpager);
        cl = (CenterLockLinearLayout) findViewById(R.id.cl);
        buttonWithdraw = (ImageView) findViewById(R.id.withdraw);
        buttonComplete = (ImageView) findViewById(R.id.complete);
        lookOriginalPrompt = findViewById(R.id.look_original_prompt);
        lookOriginalTv = findViewById(R.id.look_original_tv);
        lookOriginalContainer = findViewById(R.id.look_original_container);
        dot = findViewById(R.id.dot);

        // The strip is linked before initViewpager attaches the adapter; setCanPreview then needs
        // both cl and vpAdapter, so this order must hold.
        cl.setViewpager(viewpager);
        buttonWithdraw.setVisibility(View.GONE);
        buttonComplete.setVisibility(View.GONE);
        initViewpager();
        setCanPreview(false);
    }

    private void initViewpager() {
        views = new ArrayList<View>();
        // All three pages inflate the same item layout; each keeps only its own button reference,
        // looked up by the shared id.
        View v1 = LayoutInflater.from(mActivity).inflate(R.layout.dubbing_bottom_viewpager_item, null);
        buttonOriginal = (ImageView) v1.findViewById(R.id.button);
        buttonOriginal.setContentDescription("buttonOriginal");
        views.add(v1);

        View v2 = LayoutInflater.from(mActivity).inflate(R.layout.dubbing_bottom_viewpager_item, null);
        ivDubbing = (ImageView) v2.findViewById(R.id.button);
        ivDubbing.setContentDescription("ivDubbing");
        // The guide view is taken from the middle page only.
        guideStep3 = v2.findViewById(R.id.guide_step3);
        ivDubbing.setImageResource(R.drawable.dubbing_btn_record);
        views.add(v2);

        View v3 = LayoutInflater.from(mActivity).inflate(R.layout.dubbing_bottom_viewpager_item, null);
        buttonAudition = (ImageView) v3.findViewById(R.id.button);
        buttonAudition.setContentDescription("buttonAudition");
        views.add(v3);

        vpAdapter = new MyPagerAdapter(views);
        viewpager.setAdapter(vpAdapter);

    }

    /**
     * GONE, not INVISIBLE, so the hidden audition button takes no space on its page.
     */
    public void hideAudition(boolean bHide) {
        if (!bHide) {
            buttonAudition.setVisibility(View.VISIBLE);
        } else {
            buttonAudition.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar toggle runs even while a slide is animating; only the playback call, image and
     * controller toggle are skipped then. setImage reads status after preview returns, so any
     * change the activity makes to it is what gets drawn.
     */
    public void buttonOriginalClick() {
        toggleBottomViewVisible();
        if (objectAnimator == null || !objectAnimator.isRunning()) {
            MobclickAgent.onEvent(mActivity, "dubbing_progress1", "高级原声");
            mActivity.preview(status);
            setImage(buttonOriginal, status);
            playing();
            setMediaControllerListener();
        }
    }

    public void buttonAuditionClick() {
        toggleBottomViewVisible();
        if (objectAnimator == null || !objectAnimator.isRunning()) {
            MobclickAgent.onEvent(mActivity, "dubbing_progress1", "高级试听");
            mActivity.review(status);
            setImage(buttonAudition, status);
            playing();
            setMediaControllerListener();
        }
    }

    public void buttonDubbingClick() {
        // The analytics event is logged on every tap, including taps rejected while the intro
        // animation is still pending.
        MobclickAgent.onEvent(mActivity, "dubbing_progress1", "高级配音");
        // Until isWaitAnimationFinished is set, a tap only asks the activity to run its waiting
        // animation and recording does not start.
        if (isWaitAnimationFinished) {
            toggleBottomViewVisible();
            if (objectAnimator == null || !objectAnimator.isRunning()) {
                mActivity.dubbing(status);
                setImage(ivDubbing, status);
                playing();
                mActivity.isMove = false;
                // The full-screen controls are toggled only when tapping from the paused state.
                if (status == STATUS_PAUSED) {
                    setMediaControllerListener();
                }
            }
        } else {
            mActivity.waitingAnimation();
        }
    }

    private void setListener() {
        viewpager.addOnPageChangeListener(onPageChangeListener);

        buttonOriginal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttonOriginalClick();
            }
        });
        ivDubbing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity's first-use check runs before every dubbing tap, including those
                // that end in waitingAnimation.
                mActivity.checkIsFirstFast();
                buttonDubbingClick();
            }
        });

        if (buttonAudition != null)
            buttonAudition.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    buttonAuditionClick();
                }
            });

        buttonWithdraw.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Touches on the withdraw button are fed to the pager so a swipe starting on it
                // still pages; returning false lets the button handle the same event too.
                viewpager.onTouchEvent(ev);
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        // Same forwarding as withdraw, so the complete button does not block swiping.
        buttonComplete.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewpager.onTouchEvent(event);
                return false;
            }
        });
    }

    /**
     * Prepared and paused lock the toolbar (reset false); every other status, playing included,
     * unlocks it.
     */
    public void toggleBottomViewVisible() {
        if (status == STATUS_PAUSED || status == STATUS_PREPARED) {
            toggleBottomView(false);
        } else {
            toggleBottomView(true);
        }
    }

    public void toggleBottomView(boolean reset) {
        // In full screen the toolbar is left as it is in both directions.
        if (!isFullSreen) {
            if (!reset) {
                // Locking greys out and disables more, music and horizontal, disables the tab
                // strip and the activity's buttons, and shows the role switch.
                mActivity.more.setImageResource(R.drawable.dubbing_button_more_forbid);
                mActivity.more.setClickable(false);
                mActivity.imgMusic.setBackgroundResource(R.drawable.checkbox_no_button);
                mActivity.imgMusic.setClickable(false);
                mActivity.btnHorizontal.setImageResource(R.drawable.dubbing_icon_horizontal_forbid);
                mActivity.btnHorizontal.setClickable(false);
                cl.setCanClickable(false);
                mActivity.setButtonEnable(false);
                mActivity.setSwichRoleVisibility(true);
            } else {
                // Unlocking restores withdraw only on the dubbing page, without the waveform check
                // used while scrolling.
                if (getCurrentItem() == 1) {
                    buttonWithdraw.setVisibility(View.VISIBLE);
                }
                mActivity.more.setImageResource(R.drawable.dubbing_button_more);
                mActivity.more.setClickable(true);
                mActivity.imgMusic.setBackgroundResource(R.drawable.checkbox_button);
                mActivity.imgMusic.setClickable(true);
                mActivity.btnHorizontal.setImageResource(R.drawable.dubbing_icon_horizontal);
                mActivity.btnHorizontal.setClickable(true);
                cl.setCanClickable(true);
                mActivity.setButtonEnable(true);
            }
        }
    }

    public void setMediaControllerListener() {
        // Only in full screen and not when forbidden: each call flips the controls between slid in
        // and slid out.
        if (isFullSreen && status != STATUS_FORBIDDEN) {
            if (isMediaControllerShowing)
                hideMediaController();
            else
                showMediaController();
        }
    }

    /**
     * The drawable is chosen by the pager's current page, not by which button v is; for example
     * page 1, STATUS_PLAYING and full screen gives the horizontal record-pause image. Statuses not
     * listed for a page leave the image unchanged, and only page 1 changes the enabled state.
     */
    private void setImage(View v, int status) {
        if (viewpager.getCurrentItem() == 0) {
            if (status == STATUS_PREPARED) {
                ((ImageView) v).setImageResource(R.drawable.dubbing_btn_preview);
            } else if (status == STATUS_PLAYING) {
                ((ImageView) v).setImageResource(
                        isFullSreen ? R.drawable.dubbing_btn_preview_reset_horizontal : R.drawable.dubbing_btn_preview_reset);
            }
        } else if (viewpager.getCurrentItem() == 1) {
            if (status == STATUS_PREPARED || status == STATUS_PAUSED) {
                ((ImageView) v).setImageResource(R.drawable.dubbing_btn_record);
                v.setEnabled(true);
            } else if (status == STATUS_PLAYING) {
                ((ImageView) v).setImageResource(isFullSreen ? R.drawable.dubbing_btn_record_pause_horizontal : R.drawable.dubbing_btn_record_pause);
                v.setEnabled(true);
            } else if (status == STATUS_FORBIDDEN) {
                ((ImageView) v).setImageResource(R.drawable.dubbing_button_dub_forbid);
                // STATUS_FORBIDDEN disables the record button as well as swapping its image, so it
                // ignores clicks until another status re-enables it.
                v.setEnabled(false);
            }
        } else if (viewpager.getCurrentItem() == 2) {
            if (status == STATUS_PREPARED) {
                ((ImageView) v).setImageResource(R.drawable.dubbing_btn_review);
            } else if (status == STATUS_PLAYING) {
                ((ImageView) v).setImageResource(
                        isFullSreen ? R.drawable.dubbing_btn_review_reset_horizontal : R.drawable.dubbing_btn_review_reset);
            }
        }
    }

    private void playing() {
        // Same lock as toggleBottomView(false), applied only once status reads playing and only
        // outside full screen.
        if (!isFullSreen && status == STATUS_PLAYING) {
            mActivity.more.setImageResource(R.drawable.dubbing_button_more_forbid);
            mActivity.more.setClickable(false);
            mActivity.imgMusic.setBackgroundResource(R.drawable.checkbox_no_button);
            mActivity.imgMusic.setClickable(false);
            mActivity.btnHorizontal.setImageResource(R.drawable.dubbing_icon_horizontal_forbid);
            mActivity.btnHorizontal.setClickable(false);
            cl.setCanClickable(false);
            mActivity.setButtonEnable(false);
            mActivity.setSwichRoleVisibility(true);
        }
    }

    /**
     * Serves the fixed list of prebuilt page views; each view is its own page key, so
     * isViewFromObject is a plain identity check.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        public int getCount() {
            return views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removing only detaches the view; it stays in the list and is re-added when the page
         * returns.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the prebuilt view to the pager and returns the same view as the key
         * isViewFromObject compares against.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int index) {
            return views.get(index);
        }
    }

    public void setBtnDubbingImg() {
        setImage(ivDubbing, status);
    }

    public void setLookOriginalBeforeAnim() {

        lookOriginalContainer.setVisibility(View.VISIBLE);
        lookOriginalPrompt.setVisibility(View.VISIBLE);
        lookOriginalTv.setVisibility(View.VISIBLE);
    }

    /**
     * Full-screen flag read by the scroll listener, toolbar toggle, setImage and the prompt
     * animation.
     */
    private boolean isFullSreen = false;

    public void setFullScreen(boolean fullScreen) {

        // An unchanged mode does nothing, so repeated calls do not re-run the layout swap, prompt
        // animation or slide reset.
        if (isFullSreen != fullScreen) {

            isFullSreen = fullScreen;

            cl.setFullScreen(fullScreen);

            viewpager.setOrientation(fullScreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            // 10 dp, used as the dot's right margin in the full-screen column.
            int bottomMargin = DimenUtil.dip2px(mActivity, 10);

            // These are RelativeLayout.LayoutParams because this class extends RelativeLayout; the
            // casts assume both views are direct children of a RelativeLayout.
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            LayoutParams params2 = (LayoutParams) cl.getLayoutParams();
            if (fullScreen) {
                // Entering full screen treats the controls as showing, so the first toggle slides
                // them out.
                isMediaControllerShowing = true;
                // The pager becomes a 240 dp wide, full-height column that scrolls vertically.
                viewpager.getLayoutParams().width = DimenUtil.dip2px(getContext(), 240);
                viewpager.getLayoutParams().height = LayoutParams.MATCH_PARENT;

                // addRule with 0 removes a rule; the tab strip moves from bottom-centre to the
                // right edge, vertically centred.
                params2.addRule(ALIGN_PARENT_BOTTOM, 0);
                params2.addRule(ALIGN_PARENT_RIGHT);
                params2.addRule(CENTER_HORIZONTAL, 0);
                params2.addRule(CENTER_VERTICAL);

                // The dot moves from above the strip to its left.
                params.addRule(ABOVE, 0);
                params.addRule(LEFT_OF, R.id.cl);
                params.addRule(CENTER_HORIZONTAL, 0);
                params.addRule(CENTER_VERTICAL);
                params.bottomMargin = 0;
                params.rightMargin = bottomMargin;

                buttonWithdraw.setVisibility(View.GONE);
                buttonComplete.setVisibility(View.GONE);

                stopLookOriginalPromptAnim();
            } else {
                // Back to a 184 dp tall, full-width row that scrolls horizontally.
                viewpager.getLayoutParams().height = DimenUtil.dip2px(getContext(), 184);
                viewpager.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                // Restores the bottom-centred strip with the dot 5 dp above it.
                params2.addRule(ALIGN_PARENT_BOTTOM, TRUE);
                params2.addRule(ALIGN_PARENT_RIGHT, 0);
                params2.addRule(CENTER_HORIZONTAL, TRUE);
                params2.addRule(CENTER_VERTICAL, 0);

                params.addRule(ABOVE, R.id.cl);
                params.addRule(LEFT_OF, 0);
                params.addRule(CENTER_HORIZONTAL);
                params.addRule(CENTER_VERTICAL, 0);
                params.bottomMargin = DimenUtil.dip2px(getContext(), 5);
                params.rightMargin = 0;

                //完成是可见的，撤销仅在配音页且已开始配音时可见
                buttonWithdraw.setVisibility(getCurrentItem() == 1 && mActivity.isStartDubbing
                        && mActivity.dubbingWaveform.getIndicatorPosition() != 0 ? View.VISIBLE : View.GONE);
                // Complete is always shown outside full screen; withdraw uses the same rule as the
                // scroll listener.
                buttonComplete.setVisibility(View.VISIBLE);
                startLookOriginalPromptAnim();

                // If the controls were slid out when leaving full screen, they are moved back by
                // rightTranslate at once.
                if (!isMediaControllerShowing)
                    resetMediaController();//显示seekbar在下面，如果退出全屏的时候再退回去
            }
        }
    }

    public boolean isFullSreen() {
        return isFullSreen;
    }


    private boolean isMediaControllerShowing = true;

    public void showMediaController() {
        // Refused when already showing or while a slide runs; otherwise slides left by
        // rightTranslate from the current translation over 300 ms.
        if (!isMediaControllerShowing && (objectAnimator == null || (objectAnimator != null && !objectAnimator.isRunning()))) {
            isMediaControllerShowing = true;
            mActivity.showOrHideSeekBar(true);
            Log.d("mytest.bottomview", "isMediaControllerShowing=" + isMediaControllerShowing);

            float fromX = getTranslationX();
            objectAnimator = ObjectAnimator.ofFloat(this, "translationX", fromX, fromX - rightTranslate);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    public void hideMediaController() {
        if (isMediaControllerShowing && (objectAnimator == null || (objectAnimator != null && !objectAnimator.isRunning()))) {
            isMediaControllerShowing = false;
            mActivity.showOrHideSeekBar(false);
            Log.d("mytest.bottomview", "isMediaControllerShowing=" + isMediaControllerShowing);

            // rightTranslate is measured once, at the first hide, and reused after:
            // raw_screen_height minus the dot's left edge, e.g. 1920 and 1600 give 320 px.
            if (rightTranslate == 0) {
                rightTranslate = Config.raw_screen_height - dot.getLeft();
            }

            float fromX = getTranslationX();
            objectAnimator = ObjectAnimator.ofFloat(this, "translationX", fromX, fromX + rightTranslate);
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    /**
     * Stays 0 until the first hide measures it.
     */
    private int rightTranslate = 0;//dot到左边的具离如果不是0 就是一个有效值

    //立即移回隐藏前的位置
    private void resetMediaController() {
        // A zero-length animator jumps back at once; it is not stored in objectAnimator, so it
        // never blocks the show/hide guards.
        float fromX = getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", fromX, fromX - rightTranslate);
        animator.setDuration(0);
        animator.start();
    }

    public void startLookOriginalPromptAnim() {
        // Runs only outside full screen and while the saved setting dubbing_guide_original is
        // false, which is also its default; otherwise the prompt is hidden.
        if (!isFullSreen && !(Boolean) SettingUtil.getParam(mActivity, "dubbing_guide_original", false)) {
            setLookOriginalBeforeAnim();

            AnimationSet as = new AnimationSet(true);
            as.setInterpolator(new LinearInterpolator());
            // The prompt drifts 25 dp right while fading to transparent, each cycle lasting 2000
            // ms after a 500 ms start offset.
            int dix = DimenUtil.dip2px(getContext(), 25);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dix, 0, 0);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setStartOffset(500);
            translateAnimation.setDuration(2000);
            translateAnimation.setRepeatCount(99999);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setStartOffset(500);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setRepeatCount(99999);

            as.addAnimation(translateAnimation);
            as.addAnimation(alphaAnimation);

            // setAnimation plus startNow starts the set at once on the prompt, which
            // setLookOriginalBeforeAnim has just made visible.
            lookOriginalPrompt.setAnimation(as);
            as.startNow();
        } else {
            stopLookOriginalPromptAnim();
        }
    }

    public void stopLookOriginalPromptAnim() {
        // Clearing the animation before hiding stops the repeating set from running on the hidden
        // view.
        lookOriginalPrompt.clearAnimation();
        lookOriginalContainer.setVisibility(View.GONE);
        lookOriginalPrompt.setVisibility(View.GONE);
        lookOriginalTv.setVisibility(View.GONE);
    }
}
