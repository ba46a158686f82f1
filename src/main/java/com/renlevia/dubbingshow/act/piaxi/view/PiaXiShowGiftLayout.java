/*
 * Plays incoming gift messages as combo animations on two GiftFrameLayout slots and queues
 * whatever cannot play yet. update turns one message into one GiftSendModel per receiver and hands
 * each to processGift. processGift raises the combo serial of a matching model that is already
 * playing or queued, starts the model on a free slot, or queues it. When a slot calls
 * animationEnd, queued models go back through processGift until both slots are busy, and
 * sendClicked callbacks reach the OnEventListener as user ids.
 */
package com.renlevia.dubbingshow.act.piaxi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.EventHandler;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.GiftFrameLayout;
import com.renlevia.dubbingshow.act.piaxi.giftanimation.GiftSendModel;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaXiShowGiftLayout extends LinearLayout implements DataChangedHandler<Gift>, EventHandler{

    public static final String TAG = PiaXiShowGiftLayout.class.getSimpleName();
    private View layout;
    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout[] giftFrameLayouts;

    public OnEventListener onEventListener;

    /**
     * Unbounded, so put never blocks; it is read and written only by processGift, animationEnd and
     * clearAll.
     */
    private LinkedBlockingQueue<GiftSendModel> blockingQueue;

    public PiaXiShowGiftLayout(Context context) {
        super(context);
        initViews(context);
    }

    public PiaXiShowGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PiaXiShowGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PiaXiShowGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context){
        layout = LayoutInflater.from(context).inflate(R.layout.view_show_gift_layout, null);
        giftLayout1 = (GiftFrameLayout) layout.findViewById(R.id.gift_layout1);
        giftLayout2 = (GiftFrameLayout) layout.findViewById(R.id.gift_layout2);
        addView(layout);

        giftFrameLayouts = new GiftFrameLayout[2];
        giftFrameLayouts[0] = giftLayout1;
        giftFrameLayouts[1] = giftLayout2;

        for(GiftFrameLayout giftFrameLayout : giftFrameLayouts){
            // Both slots report back to this layout through EventHandler, which is what drives
            // animationEnd and sendClicked.
            giftFrameLayout.setEventHandler(this);
        }

        blockingQueue = new LinkedBlockingQueue<>();

    }

    @Override
    public void animationEnd() {
        // At most the size at entry is drained, so models that processGift puts back during the
        // loop are not polled again in this call. With three queued and one slot free, the first
        // model starts, both slots are then busy, and two stay queued.
        for(int n = blockingQueue.size(); n > 0; n--){
            GiftSendModel giftSendModel = blockingQueue.poll();
            if(giftSendModel == null){
                break;
            }
            processGift(giftSendModel);
            if(giftLayout1.isShowing() && giftLayout2.isShowing()){
                break;
            }
        }
    }

    @Override
    public void sendClicked(int userid) {
        if(onEventListener != null){
            onEventListener.onSendUserClick(userid);
        }
    }

    @Override
    public void update(Gift model) {
        // Only animated gifts with outlid 0 or less are shown. v holds a JSON array with one
        // object per receiver giving its uname, serial and s_code, and each object becomes a model
        // with count 1. A parse error stops the rest of the array and is only logged.
        if(model.getAnim() != 0 && model.getOutlid() <= 0){
            Log.e(TAG, model.toString());
            try {
                JSONArray jsonArray = new JSONArray(model.getV());
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GiftSendModel giftSendModel = new GiftSendModel(model.getUname(), jsonObject.getString("uname"),
                            model.getImg(), 1, model.getAnim(), model.getUnit(), Integer.valueOf(model.getUid()), jsonObject.getInt("serial"),
                            jsonObject.getInt("s_code"),model.getPl(),model.getUimg(),model.getBadge());
                    processGift(giftSendModel);
                    Log.e(TAG, "blockingQueue.size:"+blockingQueue.size());
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }

    private void processGift(GiftSendModel giftSendModel){
        GiftFrameLayout giftFrameLayout = checkThisGiftShowing(giftSendModel);
        // No slot is playing this gift. A queued model with the same receiver, sender, image and
        // s_code takes the higher serial: queued 3 and incoming 5 leaves the queued model at 5.
        if(giftFrameLayout == null){
            /***
             * 计算区分礼物状态;
             */
            boolean alreadyInQueue = false;
            for(GiftSendModel giftSendModeltemp : blockingQueue){
                if(giftSendModel.getR_uname().equals(giftSendModeltemp.getR_uname())
                        && giftSendModel.getS_uname().equals(giftSendModeltemp.getS_uname())
                        && giftSendModel.getImg().equals(giftSendModeltemp.getImg())
                        && giftSendModel.getS_code() == giftSendModeltemp.getS_code()){
                    if(giftSendModel.getSerial() > giftSendModeltemp.getSerial()){
                        giftSendModeltemp.setSerial(giftSendModel.getSerial());
                    }
                    alreadyInQueue = true;
                }
            }
            // With a free slot the model starts there. If both slots are busy but a queued match
            // took its serial, no slot is found and the incoming model is dropped; otherwise it is
            // queued.
            if(!giftLayout1.isShowing() || !giftLayout2.isShowing() || alreadyInQueue){
                /***
                 * 在空闲的布局上播放.
                 */
                for(GiftFrameLayout giftlayout : giftFrameLayouts){
                    if(!giftlayout.isShowing()){
                        giftlayout.startAnimation(giftSendModel);
                        return;
                    }
                }
            }else{
                /***
                 * 正在执行 但 阻塞队列使用.
                 */
                try {
                    blockingQueue.put(giftSendModel);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }else{
            /***
             * 正在执行 且 可执行礼物数发放.
             */
            if(giftFrameLayout.isCanAddNum()){
                if(giftSendModel.getSerial() > giftFrameLayout.getCurrentModel().getSerial()){
                    giftFrameLayout.getCurrentModel().setSerial(giftSendModel.getSerial());
                }
            }else{
                boolean alreadyInQueue = false;
                for(GiftSendModel giftSendModeltemp : blockingQueue){
                    if(giftSendModel.getR_uname().equals(giftSendModeltemp.getR_uname())
                            && giftSendModel.getS_uname().equals(giftSendModeltemp.getS_uname())
                            && giftSendModel.getImg().equals(giftSendModeltemp.getImg())
                            && giftSendModel.getS_code() == giftSendModeltemp.getS_code()){
                        if(giftSendModel.getSerial() > giftSendModeltemp.getSerial()){
                            giftSendModeltemp.setSerial(giftSendModel.getSerial());
                        }
                        alreadyInQueue = true;
                    }
                }
                if(!alreadyInQueue){
                    try {
                        blockingQueue.put(giftSendModel);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the first slot whose checkExists accepts the model, or null.
     */
    private GiftFrameLayout checkThisGiftShowing(GiftSendModel sendModel){
        for(GiftFrameLayout  giftFrameLayout : giftFrameLayouts){
            if(giftFrameLayout.checkExists(sendModel)){
                return giftFrameLayout;
            }
        }
        return null;
    }

    /**
     * Drops every queued gift and clears each slot's animation.
     */
    public void clearAll(){
        if(blockingQueue != null){
            blockingQueue.clear();
        }
        for(GiftFrameLayout giftlayout : giftFrameLayouts){
            giftlayout.clearAnimation();
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.Gift;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener{
        void onSendUserClick(int userId);
    }

}
