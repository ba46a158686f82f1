/*
 * Shows large gift announcements one at a time. The update method reads a Gift's JSON array into
 * one GiftSendModel per entry and passes each to processGift. If nothing is on screen, processGift
 * fills the text and image, runs a scale AnimatorSet and then slides the view 230dp to the left
 * over 400 ms. If an announcement is already showing, the entry waits in the queue instead. When
 * the slide ends, the view is hidden, isShowing is cleared and animationEnd takes the next queued
 * entry, so the isShowing flag and the queue together keep announcements strictly in sequence.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.EventHandler;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.GiftAnimationUtil;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.GiftSendModel;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaXiBigGiftLayout extends LinearLayout implements DataChangedHandler<Gift>, EventHandler {
    public static final String TAG = PiaXiBigGiftLayout.class.getSimpleName();

    private View layout;
    private TextView sender;
    private ImageView img;

    private Context mContext;
    /**
     * Holds announcements that arrive while one is on screen. It is unbounded, so put never has to
     * wait for space.
     */
    private LinkedBlockingQueue<GiftSendModel> blockingQueue;

    private boolean isShowing=false;//是否正在显示大礼物
    private EventHandler eventHandler;


    public PiaXiBigGiftLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PiaXiBigGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaXiBigGiftLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @TargetApi(21)
    public PiaXiBigGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    private void initViews(Context context){
        mContext=context;
        blockingQueue=new LinkedBlockingQueue<>();
        // Inflating with a null root drops the root's layout_ attributes, so addView gives the
        // content this LinearLayout's default layout params.
        layout= LayoutInflater.from(context).inflate(R.layout.view_big_gift_layout,null);
        sender=(TextView)layout.findViewById(R.id.sender);
        img=(ImageView)layout.findViewById(R.id.img);
        addView(layout);
    }
    @Override
    public void animationEnd(){
        // poll returns null on an empty queue, which leaves the view idle until the next update.
        GiftSendModel giftSendModel=blockingQueue.poll();
        if (giftSendModel!=null){
            processGift(giftSendModel);
        }

    }

    @Override
    public void sendClicked(int userid) {

    }

    @Override
    public   synchronized void update(Gift model) {
        // Only gifts with anim of 10 or more are handled here; smaller values are ignored. The uid
        // must be numeric text, because Integer.valueOf throws NumberFormatException, which the
        // JSONException handler does not catch.
        if (model.getAnim() >= 10) {
            Log.e(TAG, model.toString());
            try {
                JSONArray jsonArray=new JSONArray(model.getV());
                // Each array element becomes a separate announcement with count 1. For example, an
                // array of two objects shows the first at once, and the second is queued because
                // isShowing is already true.
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    GiftSendModel giftSendModel=new GiftSendModel(model.getUname(),
                            jsonObject.getString("uname"),
                            model.getImg(), 1, model.getAnim(),
                            model.getUnit(), Integer.valueOf(model.getUid()), jsonObject.getInt("serial"),
                            jsonObject.getInt("s_code"),
                            model.getPl(), model.getUimg(), model.getCp(),model.getBadge());
                    if (giftSendModel.getAnim()>=10){
                        processGift(giftSendModel);
                    }

                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }
    private void setView(GiftSendModel giftSendModel){
        // Builds text such as "A 送给 B 一朵" from the sender name "A", the receiver name "B" and the
        // unit "朵".
        sender.setText(giftSendModel.getS_uname()+" 送给 "+giftSendModel.getR_uname()+" 一"+giftSendModel.getUnit());
        ImageOpiton.loadImageView(giftSendModel.getImg(),img);

    }

    private void processGift(GiftSendModel giftSendModel){
        if (isShowing) {
            try {
                blockingQueue.put(giftSendModel);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // Set before any animation starts so that gifts arriving during the scale or slide
            // phases are queued rather than drawn over this one.
            isShowing = true;
            setView(giftSendModel);
            setVisibility(VISIBLE);
            // Moves from the current position to 230dp left, with no vertical movement.
            Animation translateAnimation=new TranslateAnimation(0,-DimenUtil.dip2px(mContext,230),0,0);
            translateAnimation.setDuration(400);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    System.out.println(123);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before the flag is cleared and the queue is drained, so
                    // the next gift becomes visible again through processGift.
                    setVisibility(INVISIBLE);
                    isShowing = false;
                    animationEnd();
                }
            });
            AnimatorSet animatorSet=GiftAnimationUtil.scaleBigGiftNum(this,giftSendModel.getAnim(),DimenUtil.dip2px(mContext,50));
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The slide begins only after the whole scale set has finished, which keeps
                    // the two phases in order.
                    startAnimation(translateAnimation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            animatorSet.start();
        }
    }

    /**
     * Drops queued announcements and clears the view Animation. The isShowing flag is not touched
     * here.
     */
    public void clearAll() {
        if (blockingQueue!=null){
            blockingQueue.clear();
        }
        clearAnimation();
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.Gift;
    }
}
