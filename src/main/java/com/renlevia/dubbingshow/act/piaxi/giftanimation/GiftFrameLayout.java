/*
 * Shows one gift banner (sender avatar, name and level, receiver name, gift image and a running
 * count), animated in from the left, held, then faded out. A caller passes a GiftSendModel to
 * startAnimation. The row and then the gift fly in, the count steps up from the model's serial
 * toward any raised serial, and a hold timer of anim seconds runs. The fade starts only once the
 * count has caught up. currentModel, starNum, isShowing and canAddNum are shared by these animator
 * callbacks and reset when the fade ends, after which EventHandler.animationEnd is called.
 */
package com.renlevia.dubbingshow.act.piaxi.giftanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.NumView;

import java.util.ArrayList;
import java.util.List;

public class GiftFrameLayout extends FrameLayout {

    /**
     * Count currently displayed. It is set from the model's serial in setModel, raised one at a
     * time while it lags behind the serial, and reset to 1 when the fade ends.
     */
    int starNum = 1;
    int repeatCount = 0;
    RelativeLayout anim_rl;
    ImageView anim_gift;
    ImageView userHead;
    TextView anim_sname;//赠送人名称
    NumView anim_num;
    TextView anim_rname;//接收人名称
    TextView dengji;//等级

    /**
     * Receives taps and the end-of-animation call; may be null, in which case both are skipped.
     */
    private EventHandler eventHandler;
    /**
     * Model being shown, or null when idle. It is cleared in the fade's end callback, so
     * checkExists returns false between banners.
     */
    private GiftSendModel currentModel;
    /**
     * True from the start of the first fly-in until the fade set ends.
     */
    private boolean isShowing = false;
    /**
     * Turns false once the fade has started, so a caller can tell the banner can no longer count
     * up; it is true again after the fade ends.
     */
    private boolean canAddNum = true;
    private LayoutInflater mInflater;

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public GiftFrameLayout(Context context) {
        this(context, null);
    }


    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    private void initView() {
        // Inflated without attaching, so the returned view is the layout's own root; it is then
        // added explicitly below.
        View view = mInflater.inflate(R.layout.giftanimation, this, false);
        anim_rl = (RelativeLayout) view.findViewById(R.id.animation_person_rl);
        anim_gift = (ImageView) view.findViewById(R.id.animation_gift);
        dengji = (TextView) view.findViewById(R.id.dengji);
        userHead = (ImageView) view.findViewById(R.id.userhead);
        anim_num = (NumView) view.findViewById(R.id.animation_num);
        anim_sname = (TextView) view.findViewById(R.id.gift_sname_tv);
        anim_rname = (TextView) view.findViewById(R.id.gift_rname_tv);

        addView(view);

        anim_sname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the call when no handler is set or when no model is held between banners.
                if (eventHandler != null && currentModel != null)
                    eventHandler.sendClicked(currentModel.getS_userid());
            }
        });
        userHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventHandler != null && currentModel != null)
                    eventHandler.sendClicked(currentModel.getS_userid());
            }
        });
    }

    /**
     * Hides the gift image and count before the fly-in. The gift reappears when its own fly-in
     * starts, and the count when that fly-in ends.
     */
    public void hideView() {
        anim_gift.setVisibility(INVISIBLE);
        anim_num.setVisibility(INVISIBLE);
    }

    public GiftSendModel getCurrentModel() {
        return currentModel;
    }

    /**
     * True only while a model is held and it matches on gift image, receiver name, sender name and
     * combo code. The serial is not compared, so a later message in the same combo still matches.
     */
    public boolean checkExists(GiftSendModel giftSendModel) {
        return currentModel != null && currentModel.getImg().equals(giftSendModel.getImg())
                && currentModel.getR_uname().equals(giftSendModel.getR_uname())
                && currentModel.getS_uname().equals(giftSendModel.getS_uname())
                && currentModel.getS_code() == giftSendModel.getS_code();
    }

    public void setModel(GiftSendModel model) {
        this.currentModel = model;
        // Starting the displayed count at the serial means a fresh banner shows its serial at once
        // instead of counting up from 1.
        this.starNum = model.getSerial();
        this.dengji.setText("LV" + model.getPl());
        if (!TextUtils.isEmpty(model.getImg())) {
            ImageOpiton.loadImageView(model.getImg(), anim_gift);
        }
        if (!TextUtils.isEmpty(model.getS_uname())) {
            anim_sname.setText(model.getS_uname());
            NickNameViewCompat.injectCpImageTag(anim_sname, model.getCp_value(), true);
        }
        ImageOpiton.loadRoundImageView(model.getuImg(), userHead);

        if (!TextUtils.isEmpty(model.getR_uname())) {
            anim_rname.setText("赠送 " + model.getR_uname());
        }

    }

    public boolean isCanAddNum() {
        return canAddNum;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public AnimatorSet startAnimation(GiftSendModel giftSendModel) {
        setModel(giftSendModel);
        hideView();
        // The row slides in over 400 ms from one view width off the left edge to its laid-out
        // position. Its start listener makes the layout visible and opaque again after a previous
        // fade.
        final ObjectAnimator flyFromLtoR = GiftAnimationUtil.createFlyFromLtoR(anim_rl, -getWidth(), 0, 400, new OvershootInterpolator());
        flyFromLtoR.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
                setAlpha(1f);
                isShowing = true;
                anim_num.setNum(starNum);
                Log.i("TAG", "flyFromLtoR A start");
            }
        });
        // Played after the row, so the gift image lands second and the count appears only once the
        // gift has arrived.
        final ObjectAnimator flyFromLtoR2 = GiftAnimationUtil.createFlyFromLtoR(anim_gift, -getWidth(), 0, 400, new DecelerateInterpolator());
        flyFromLtoR2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                anim_gift.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim_num.setVisibility(VISIBLE);
            }
        });

        // Right after setModel the difference passed here is zero. The end of this animation is
        // routed through num, which decides between counting further and holding.
        final ObjectAnimator scaleGiftNum = GiftAnimationUtil.scaleGiftNum(this.anim_num, currentModel.getSerial() - starNum);
        scaleGiftNum.addListener(num);
        // The end of the first fade step hides the whole layout. The second step then runs on the
        // hidden view, and the next fly-in restores visibility and alpha.
        final ObjectAnimator fadeAnimator = GiftAnimationUtil.createFadeAnimator(this, 0, -100f, 300, 400);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        final ObjectAnimator fadeAnimator2 = GiftAnimationUtil.createFadeAnimator(this, 100f, 0f, 20, 0);

        List<Animator> flyitems = new ArrayList<Animator>();
        final AnimatorSet animatorSetfly = new AnimatorSet();
        flyitems.add(flyFromLtoR);
        flyitems.add(flyFromLtoR2);
        animatorSetfly.playSequentially(flyitems);
        // The count animation begins only after both fly-ins have finished.
        animatorSetfly.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scaleGiftNum.start();
            }
        });
        PropertyValuesHolder anim4 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1f, 1f);
        PropertyValuesHolder anim5 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1f, 1f);
        // Scales from 1 to 1, so nothing moves: it is a hold timer of anim seconds. For example,
        // anim 3 gives 3000 ms, and anim 0 gives 1 ms, so the banner fades almost at once.
        waitAnimation = ObjectAnimator.ofPropertyValuesHolder(this, anim4, anim5).setDuration(giftSendModel.getAnim() == 0 ? 1 : giftSendModel.getAnim() * 1000);
        waitAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Rechecks the serial after the hold, so a serial raised on the held model during
                // the wait restarts counting. For example, with starNum 3 and the serial raised
                // from 3 to 5, this shows 4, then num shows 5 and starts the hold again. Otherwise
                // the fade begins and no more counts are accepted.
                if (currentModel.getSerial() - starNum > 0 && currentModel.getSerial() != 1) {
                    starNum++;
                    anim_num.setNum(starNum);
                    ObjectAnimator scaleGiftNum = GiftAnimationUtil.scaleGiftNum(GiftFrameLayout.this.anim_num, currentModel.getSerial() - starNum);
                    scaleGiftNum.addListener(num);
                    scaleGiftNum.start();
                } else {
                    // animatorSetfade is read from the field when this callback runs. It is
                    // assigned in startAnimation before the fly-in starts, so it is already set by
                    // then.
                    animatorSetfade.start();
                    canAddNum = false;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        List<Animator> fadeitems = new ArrayList<Animator>();
        animatorSetfade = new AnimatorSet();
        fadeitems.add(fadeAnimator);
        fadeitems.add(fadeAnimator2);
        animatorSetfade.playSequentially(fadeitems);
        animatorSetfade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the shared state before notifying the handler, so a handler that starts
                // the next banner sees an idle layout.
                currentModel = null;
                starNum = 1;
                isShowing = false;
                canAddNum = true;
                if (eventHandler != null)
                    eventHandler.animationEnd();
            }
        });

        animatorSetfly.start();
        // Returns the fade set without starting it; the hold timer's end callback starts it.
        return animatorSetfade;
    }

    AnimatorSet animatorSetfade;
    private ObjectAnimator waitAnimation;

    /**
     * Shared by every count animation. Each repeat bumps the displayed count by one, and the end
     * either starts another count for the remaining difference or starts the hold timer.
     */
    AnimatorListenerAdapter num = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            starNum++;
            anim_num.setNum(starNum);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Both conditions must hold to keep counting; with serial 1 the banner never counts
            // and goes straight to the hold.
            if (currentModel.getSerial() - starNum > 0 && currentModel.getSerial() != 1) {
                starNum++;
                anim_num.setNum(starNum);
                ObjectAnimator scaleGiftNum = GiftAnimationUtil.scaleGiftNum(GiftFrameLayout.this.anim_num, currentModel.getSerial() - starNum);
                scaleGiftNum.addListener(num);
                scaleGiftNum.start();
            } else {
                waitAnimation.start();
            }
        }
    };


}
