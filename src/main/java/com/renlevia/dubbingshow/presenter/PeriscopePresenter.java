/*
 * Drives the floating-heart animation for a live room in two directions. Local taps draw a heart
 * at once and are batched into one like message, which is sent to the group chat room one second
 * after the first tap of a burst. Like counts received from others are added up, capped at 200,
 * and replayed as hearts spread evenly over one-second cycles on a main-looper handler. release()
 * clears every pending handler message and callback, so nothing queued runs after it.
 */
package com.renlevia.dubbingshow.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.litesuits.android.log.Log;
import com.netease.nimlib.sdk.RequestCallback;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.entity.LightHeart;
import com.evsavio.viewsdk.periscope.IPeriscopeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriscopePresenter implements IPeriscopePresenter {
    private static final String TAG = PeriscopePresenter.class.getSimpleName();

    private IPeriscopeLayout iPeriscopeLayout;
    private Context context;
    private int liveId;
    private long nimRoomID;

    public PeriscopePresenter(Context context, IPeriscopeLayout iPeriscopeLayout, int liveId, long nimRoomID){
        this.iPeriscopeLayout = iPeriscopeLayout;
        this.context = context;
        this.liveId = liveId;
        this.nimRoomID = nimRoomID;
        // Reset so that the first successful send from this presenter is echoed into the local
        // chat list.
        bsendLikeClick = false;
    }

    /**
     * Taps in the current batch; firstClickTime marks the start of the batch window, and 0 means
     * no batch has started yet.
     */
    private int count = 0;
    private long firstClickTime = 0;

    private static final int MAX_LIKE_COUNT = 200;
    private static final long DELAY_TIME = 1000;

    private boolean bsendLikeClick = false;
    @Override
    public void clickLike(){
        iPeriscopeLayout.addHeart();
        long currentTime = System.currentTimeMillis();
        long differ = currentTime - firstClickTime;
        // The very first tap, or a tap more than DELAY_TIME after the batch start, opens a new
        // batch and schedules exactly one send for it; taps inside the window only increment
        // count.
        if(differ > DELAY_TIME || firstClickTime == 0){
            firstClickTime = currentTime;
            count = 0;
            // The runnable reads the field count when it runs, not when it is scheduled, so taps
            // made during the window are included: taps at 0, 300 and 600 ms produce one
            // postLike(3) at 1000 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postLike(count);
                }
            },DELAY_TIME);
        }
        count ++;
    }


    /**
     * likeCount is the number of received likes still to be shown, postLikeTime is when the last
     * batch of hearts was scheduled, and pushCount is the number of hearts per batch.
     */
    private int likeCount = 0;
    private long postLikeTime = 0;
    private int pushCount = 0;
    private static final int TYPE_ADD_LIKE = 101;
    private static final int TYPE_RECEIVE_LIKE = 102;
    /**
     * TYPE_ADD_LIKE draws one heart; TYPE_RECEIVE_LIKE runs one cycle and reschedules itself while
     * likeCount > 0, so the loop stops once every received like has been shown.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TYPE_ADD_LIKE:
                    if(iPeriscopeLayout != null){
                        iPeriscopeLayout.addHeart();
                    }
                    break;
                case TYPE_RECEIVE_LIKE:
                    if(likeCount > 0){
                        calculatePushCount();
                        long delayTime = receiveLike();
                        // Dropping any queued cycle keeps at most one pending TYPE_RECEIVE_LIKE.
                        if(hasMessages(TYPE_RECEIVE_LIKE)){
                            removeMessages(TYPE_RECEIVE_LIKE);
                        }
                        sendEmptyMessageDelayed(TYPE_RECEIVE_LIKE, delayTime);
                    }
                    break;
            }
        }
    };

    private long receiveLike(){
        Log.d(TAG,"receiveLike pushCount = "+pushCount);
        long currentTime = System.currentTimeMillis();
        long sinceLast = currentTime - postLikeTime;
        // Called less than a second after the previous batch, it returns only the remaining wait
        // so that the handler retries then: 400 ms after the last batch it returns 600.
        if(sinceLast < DELAY_TIME){
            return DELAY_TIME - sinceLast;
        }
        postLikeTime = currentTime;
        likeCount = likeCount - pushCount;
        // Drops hearts left over from the previous batch before the new batch is scheduled.
        if(handler.hasMessages(TYPE_ADD_LIKE)){
            handler.removeMessages(TYPE_ADD_LIKE);
        }
        // pushCount is at least 1 here because calculatePushCount runs just before every call;
        // with pushCount 20, hearts go out at 0, 50, …, 950 ms.
        long delayTime = DELAY_TIME / pushCount;
        long sendTime = 0;
        for(int i = 0; i < pushCount; i ++){
            handler.sendEmptyMessageDelayed(TYPE_ADD_LIKE, sendTime);
            sendTime += delayTime;
        }
        return DELAY_TIME;
    }

    private void postLike(int count){
        Log.d(TAG,"postLike count = "+count);
        sendLikeClickMsg(count);
    }
    @Override
    public void update(LightHeart model){
        // v holds the received count as a decimal string; Integer.parseInt throws
        // NumberFormatException otherwise, and that is not caught here.
        int receiveCount = Integer.parseInt(model.getV());
        Log.d(TAG,"update receiveCount "+receiveCount);
        if(likeCount < 0){
            likeCount = 0;
        }
        likeCount = likeCount + receiveCount;
        // Cap example: 190 pending plus 30 received gives 200.
        if(likeCount > MAX_LIKE_COUNT){
            likeCount = MAX_LIKE_COUNT;
        }
        calculatePushCount();
        if(handler.hasMessages(TYPE_RECEIVE_LIKE)){
            handler.removeMessages(TYPE_RECEIVE_LIKE);
        }
        // Starts a cycle at once; receiveLike still keeps the one-second gap through postLikeTime.
        handler.sendEmptyMessage(TYPE_RECEIVE_LIKE);
    }

    //计算push数量
    private void calculatePushCount(){
        // Exactly 200 gives 10 per batch while 101–199 gives 20; 51–100 gives 10, 26–50 gives 5,
        // 11–25 gives 3, and anything lower gives 1. Subtracting a batch at any tier never takes
        // likeCount below 0.
        if(likeCount == MAX_LIKE_COUNT){
            pushCount = 10;
        }else if(likeCount > 100){
            pushCount = 20;
        }else if(likeCount > 50){
            pushCount = 10;
        }else if(likeCount > 25){
            pushCount = 5;
        }else if(likeCount > 10){
            pushCount = 3;
        }else{
            pushCount = 1;
        }
    }

    /**
     * 发送点赞数量
     */
    private void sendLikeClickMsg(int count){
        try {
            // cp is relation_value from the user's cp JSON, used only when its status is 1 and 0
            // otherwise; a malformed cp string is logged and leaves 0.
            int cp = 0;
            try {
                if (AppSdk.getInstance().getUserWrapper() != null &&
                        AppSdk.getInstance().getUserWrapper().getUserExtra() != null &&
                        AppSdk.getInstance().getUserWrapper().getUserExtra().getCp() != null)
                {
                    String cpStr = AppSdk.getInstance().getUserWrapper().getUserExtra().getCp();
                    if (cpStr != null) {
                        org.json.JSONObject jObject = new org.json.JSONObject(cpStr);
                        if (jObject.optInt("status") == 1) {
                            cp = jObject.optInt("relation_value");
                        }
                    }
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // Type t 6 carries the tap count in v; JSONObject.quote escapes the nickname and adds
            // its surrounding quotes. Any exception while building or sending is caught by the
            // outer catch, and that batch is dropped.
            String jsonStr = String.format("{\"lid\":\"%d\",\"t\":6, \"v\": \"%d\",\"uname\":%s,\"uid\":\"%d\",\"pl\":%d,\"cp\":%d,\"badge\":\"%s\"}", liveId, count
                    , JSONObject.quote(AppSdk.getInstance().getUser().getNickname()) ,AppSdk.getInstance().getUserid(), AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level(), cp,AppSdk.getInstance().getUserWrapper().getUserExtra().getBadge_url());//peformerlevel
            final JSONObject jsonObject = new JSONObject(jsonStr);
            NIMManager.getInstance().sendCustomGroupMessage(nimRoomID ,jsonObject,new RequestCallback<Void>(){
                @Override
                public void onSuccess(Void param) {
                    // Only the first successful send per presenter is delivered locally; later
                    // successes and all failures add nothing to the chat list.
                    if(!bsendLikeClick)
                    {
                        bsendLikeClick = true;
                        LocalMessageUtil.deliveryMessage(jsonObject);//根据上传云信 在本地成功发送才显示到聊天列表
                    }
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.LightHeart;
    }

    @Override
    public void release() {
        // Passing null removes every queued heart, every cycle and any pending batch runnable, so
        // no send happens after release.
        handler.removeCallbacksAndMessages(null);
        iPeriscopeLayout = null;
        context = null;
        liveId = 0;
    }
}
