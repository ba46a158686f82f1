/*
 * Queues gift messages from the live room and plays them either as full-screen animations or as
 * cross-room toasts, and silences gift sounds during phone calls. update routes each Gift: one
 * with a positive getOutlid goes to the toast queue; otherwise a "Love" gift, or one whose getAnim
 * is at least 10, is queued for animation once per element of its getV JSON array. startAnim takes
 * one queued gift and picks the animation view and sound by its getGn name. Each view's end
 * callback then schedules the next gift a second later on the main thread until the queue is
 * empty. isRunning stays true while that chain runs, so update only starts a chain when none is
 * active; after onDestroy the queue is null, so update must not be called again.
 */
package com.renlevia.dubbingshow.act.piaxi.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PhoneReceiver;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.view.gift.ILiveGiftToastView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGiftToastView;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.viewsdk.biganim.cherry.CherryLayout;
import com.evsavio.viewsdk.biganim.cherry.ICherryLayout;
import com.evsavio.viewsdk.biganim.gold.GoldAnimLayout;
import com.evsavio.viewsdk.biganim.gold.IGoldAnimLayout;
import com.evsavio.viewsdk.biganim.love.GiftLovePathView;
import com.evsavio.viewsdk.biganim.meteor.IMeteorLayout;
import com.evsavio.viewsdk.biganim.meteor.MeteorLayout;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftPresenter implements IGiftPresenter {
    private final static String TAG = GiftPresenter.class.getSimpleName();
    /**
     * Set by a ringing or answered call or by the PhoneReceiver callback, and cleared only when
     * the call state returns to idle; while true, startPlayer skips playback.
     */
    private boolean isPhoneCall = false;
    /**
     * Holds at most one player; playMusic releases the previous one before creating the next.
     */
    private MediaPlayer mPlayer;
    private Context context;
    private IGiftListener listener;
    /**
     * True from the start of an animation until an end callback finds the queue empty; update
     * checks it so only one chain of startAnim calls runs at a time.
     */
    private boolean isRunning;
    /**
     * Gift of the most recently shown cross-room toast, kept so a tap on the toast can jump to
     * that gift's room.
     */
    private Gift giftModel;
    /**
     * Gifts waiting for a full-screen animation, played one at a time in arrival order.
     */
    private LinkedBlockingQueue<Gift> giftLinkedBlockingQueue;
    /**
     * Gifts with a positive getOutlid waiting to be shown as toasts.
     */
    private LinkedBlockingQueue<Gift> allChannelGiftQueue;
    /**
     * Bound to the main looper so delayed startAnim and toast calls run on the UI thread that owns
     * the animation views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int mRole;
    private IMeteorLayout meteorLayout;
    private IGoldAnimLayout goldAnimLayout;
    private ILiveGiftToastView liveGiftToastView;
    private GiftLovePathView giftLovePathView;
    private ICherryLayout cherryLayout;
    private PhoneListener phoneListener;
    /**
     * Besides the phone-state listener, this PhoneReceiver callback also marks a call and stops
     * the current sound; it never clears the flag itself.
     */
    private PhoneReceiver registerReceiver = new PhoneReceiver(new PhoneReceiver.IPhoneListener() {
        @Override
        public void callOut() {
            Log.d(TAG, "callOut isPhoneCall true");
            isPhoneCall = true;
            stopPlayer();
        }
    });

    /**
     * All five views must be non-null, since init attaches listeners to each right away;
     * construction also registers a phone-state listener and a broadcast receiver, which onDestroy
     * removes.
     */
    public GiftPresenter(Context mContext, int mRole, MeteorLayout meteorLayout, GoldAnimLayout goldAnimLayout, ILiveGiftToastView liveGiftToastView, GiftLovePathView giftLovePathView, ICherryLayout cherryLayout) {
        this.context = mContext;
        this.mRole = mRole;
        this.meteorLayout = meteorLayout;
        this.goldAnimLayout = goldAnimLayout;
        this.liveGiftToastView = liveGiftToastView;
        this.giftLovePathView = giftLovePathView;
        this.cherryLayout = cherryLayout;
        init();
    }

    private void init() {
        giftLinkedBlockingQueue = new LinkedBlockingQueue<>();
        allChannelGiftQueue = new LinkedBlockingQueue<>();
        // Same pattern for each animation view: when one ends and more gifts wait, the next starts
        // after 1000 ms with isRunning left true; otherwise the chain stops and the listener is
        // told.
        meteorLayout.setListener(new MeteorLayout.IMeteorListener() {
            @Override
            public void endAnim() {
                Log.d(TAG, "endAnim");
                if (giftLinkedBlockingQueue.peek() != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnim();
                        }
                    }, 1000);
                } else {
                    isRunning = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
            }
        });
        goldAnimLayout.setListener(new GoldAnimLayout.IGoldAnimListener() {
            @Override
            public void endAnim() {
                Log.d(TAG, "endAnim");
                if (giftLinkedBlockingQueue.peek() != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnim();
                        }
                    }, 1000);
                } else {
                    isRunning = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
            }
        });
        liveGiftToastView.setListener(new LiveGiftToastView.ILiveGiftToastListener() {
            @Override
            public void end() {
                // After a toast ends, the next queued toast is shown a second later; an empty
                // queue ends the toast chain until update adds one.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLiveAllChannelToast();
                    }
                }, 1000);
            }

            @Override
            public void onViewClick() {
                // Roles 1 and 2 get a message instead of leaving the room; other roles jump to the
                // room of the gift last shown in the toast.
                if (mRole == 1 || mRole == 2) {
                    //主持人不能离开
                    Toast.makeText(context, "主播不能离开直播间", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null && giftModel != null) {
                        listener.jumpRoom(giftModel);
                    }
                }
            }
        });

        giftLovePathView.setLoveAnimListener(new GiftLovePathView.LoveAnimListener() {
            @Override
            public void startLoveAnim() {

            }

            @Override
            public void endLoveAnim() {
                // Unlike the other end callbacks, this one does not call the listener's end,
                // matching startAnim, which does not call start for Love gifts.
                if (giftLinkedBlockingQueue.peek() != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnim();
                        }
                    }, 1000);
                } else {
                    isRunning = false;
                }
            }
        });

        cherryLayout.setListener(new CherryLayout.ICherryListener() {
            @Override
            public void endAnim() {
                if (giftLinkedBlockingQueue.peek() != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startAnim();
                        }
                    }, 1000);
                } else {
                    isRunning = false;
                    if (listener != null) {
                        listener.end();
                    }
                }
            }
        });

        // 注册电话监听器
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new PhoneListener();
        // Call-state changes arrive at PhoneListener; onDestroy passes LISTEN_NONE with the same
        // instance to stop them.
        telephonyMgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        context.registerReceiver(registerReceiver, intentFilter);
    }

    /**
     * <P>@Description:展示动画   </p>
     */
    private void startAnim() {
        Log.d(TAG, "startAnim");
        // poll returns null on an empty queue, and then nothing starts. A name other than the four
        // below plays nothing, ends the current run and moves on to the next queued gift.
        Gift gift = giftLinkedBlockingQueue.poll();
        if (gift != null) {
            // listener.start fires before the name is checked, so an unknown name still produces a
            // start, followed by the end below.
            if (!"Love".equalsIgnoreCase(gift.getGn()) && listener != null)
                listener.start();
            // Name matching is case-insensitive; for example, a gift named 流星雨 with getAnim 12
            // plays its sound and passes 12 to the meteor view's setDuration before starting it.
            if ("流星雨".equalsIgnoreCase(gift.getGn())) {
                playMusic(R.raw.liuxingyu);
                meteorLayout.setDuration(gift.getAnim());
                meteorLayout.start();
                isRunning = true;
            } else if ("一掷千金".equalsIgnoreCase(gift.getGn())) {
                playMusic(R.raw.jinbi);
                goldAnimLayout.setDuration(gift.getAnim());
                goldAnimLayout.start();
                isRunning = true;
            } else if ("Love".equalsIgnoreCase(gift.getGn())) {
                giftLovePathView.setDuration(gift.getAnim());
                giftLovePathView.startGiftAnimation();
                isRunning = true;
            } else if ("樱花之恋".equalsIgnoreCase(gift.getGn())) {
                playMusic(R.raw.yinghuazhilian);
                cherryLayout.setDuration(gift.getAnim());
                cherryLayout.start();
                isRunning = true;
            } else {
                isRunning = false;
                if (listener != null)
                    listener.end();
                // The recursive call polls the next gift right away, so a run of unknown names is
                // consumed in one call, each with its own start and end pair.
                startAnim();
            }
        }
    }

    private void playMusic(int resid) {
        Log.d(TAG, "playMusic");
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // MediaPlayer.create returns null when the resource cannot be prepared, which startPlayer
        // checks for.
        mPlayer = MediaPlayer.create(context, resid);
        startPlayer();
    }

    private void startPlayer() {
        // During a call the player is created but not started, so that gift's sound is skipped
        // rather than delayed.
        if (mPlayer != null && !isPhoneCall)
            mPlayer.start();
    }

    private void stopPlayer() {
        // After stop, a MediaPlayer cannot start again without preparing, so the next sound always
        // goes through playMusic and a new player.
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();
    }


    /**
     * <P>@Description:展示全频道礼物提示 </p>
     */
    private void showLiveAllChannelToast() {
        if (liveGiftToastView != null) {
            // Takes at most one toast per call; an empty queue leaves giftModel unchanged.
            Gift model = allChannelGiftQueue.poll();
            if (model != null) {
                this.giftModel = model;
                liveGiftToastView.show(model.getUname(), model.getAnim(), model.getOutlid());
            }
        }
    }

    /**
     * <P>@Description:设置角色 </p>
     *
     * @param mRole 观众或者主讲人
     */
    @Override
    public void setRole(int mRole) {
        this.mRole = mRole;
    }

    @Override
    public void setListener(IGiftListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(Gift model) {
        Log.d(TAG, "model = " + model);
        // A positive getOutlid sends the gift to the toast queue and nothing else; such gifts
        // never animate.
        if (model != null && model.getOutlid() > 0) {
            allChannelGiftQueue.offer(model);
            showLiveAllChannelToast();
        } else if (model != null && "Love".equalsIgnoreCase(model.getGn()) || model != null && model.getAnim() >= 10) {
            try {
                // Only the array's length counts: a getV of "[1,2,3]" queues the same Gift three
                // times, so its animation plays three times with one-second gaps. If getV is not a
                // JSON array, nothing is queued and the stack trace is printed.
                JSONArray jsonArray = new JSONArray(model.getV());
                for (int i = 0; i < jsonArray.length(); i++) {
                    giftLinkedBlockingQueue.offer(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Starting only when idle leaves the end callbacks as the sole drivers of a running
            // chain; a failed parse still reaches here and may start gifts queued earlier.
            if (!isRunning) {
                startAnim();
            }
        }
    }

    /**
     * <P>@Description:订阅数据 </p>
     */
    @Override
    public DataMessageType subscribeMessageType() {
        // Only Gift messages reach update.
        return DataMessageType.Gift;
    }

    /**
     * <P>@Description:退出释放资源 </p>
     */
    @Override
    public void onDestroy() {
        // Removing pending callbacks first stops a delayed startAnim from running after the queue
        // is set to null below.
        handler.removeCallbacksAndMessages(null);
        if (giftLinkedBlockingQueue != null) {
            giftLinkedBlockingQueue.clear();
            giftLinkedBlockingQueue = null;
        }
        if (meteorLayout != null) {
            meteorLayout.release();
            meteorLayout = null;
        }
        if (goldAnimLayout != null) {
            goldAnimLayout.release();
            goldAnimLayout = null;
        }
        if (giftLovePathView != null) {
            giftLovePathView.release();
            giftLovePathView = null;
        }
        if (cherryLayout != null) {
            cherryLayout.release();
            cherryLayout = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Each registration made in init is undone here, so onDestroy must run once per
        // constructed presenter.
        context.unregisterReceiver(registerReceiver);
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyMgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    public interface IGiftListener {
        /**
         * <P>@Description:动画开始 </p>
         */
        void start();

        /**
         * <P>@Description: 动画结束</p>
         */
        void end();

        /**
         * <P>@Description: 跳转房间 </p>
         */
        void jumpRoom(Gift gift);

        /**
         * Receives the call state when a call starts or ends, not on every repeated state.
         */
        void onCall(int state);
    }

    private class PhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.d(TAG, "onCallStateChanged state = " + state);
            // Each transition into a call, or back to idle, reaches onCall once, because the flag
            // is tested before it is changed; every state stops the current sound.
            switch (state) {
            /**电话等待接听*/
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d(TAG, "onCallStateChanged isPhoneCall true");
                    if (!isPhoneCall && listener != null)
                        listener.onCall(state);
                    isPhoneCall = true;
                    stopPlayer();
                    break;
                /** 电话接听*/
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d(TAG, "onCallStateChanged isPhoneCall true");
                    if (!isPhoneCall && listener != null)
                        listener.onCall(state);
                    isPhoneCall = true;
                    stopPlayer();
                    break;
                /** 电话挂机*/
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(TAG, "onCallStateChanged isPhoneCall false");
                    if (isPhoneCall && listener != null)
                        listener.onCall(state);
                    // Idle clears the flag, so the next playMusic is heard; the sound stopped by
                    // the call stays stopped.
                    isPhoneCall = false;
                    stopPlayer();
                    break;
            }
        }

    }

}
