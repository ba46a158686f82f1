package com.renlevia.dubbingshow.act.piaxi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.loopj.android.http.AsyncHttpClient;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.PostChannelParam;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.PayLiveParam;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.live.PayLiveModel;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.appsdk.utils.GlobalUtils;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 不同类型的主播,观众进入直播间,挂断电话,打开其他应用的处理方法也不同
 */
public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener,
        DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {
    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;
    @Bind(R.id.bg_audio_view)
    BackgroundAudioView bgAudioView;

    public LiveDetailData liveDetailData;

    @Bind(R.id.dialog_bg)
    LinearLayout dialogBg;

    private int liveId;//直播Id

    private PiaSharePopWindow piaSharePopWindow;
    private int MESSAGE_ID_SIDEEFFECT = 4133;
    /**
     * Non-null while an effect is in progress; effect() refuses to start another until it is null
     * again.
     */
    InputStream effectinputStream;
    /**
     * Roles 1 and 2 take the mic and background-sound path in the receivers below; any other value
     * plays the live stream through the audio service.
     */
    private int mRole;

    /**
     * 播放assets中的音效，上一个音效未播完时只做提示
     * @param path
     */
    private synchronized void effect(String path) {
        // The stream doubles as a busy flag: a new effect starts only while it is null, and
        // nothing here sets it back to null. If opening the asset fails it stays null, so the next
        // call tries again.
        if (effectinputStream == null) {
            Log.e("PiaHomeActivity","call effect effectinputStream is null");
            Message message = Message.obtain();
            // The handler message carrying the path is sent before the stream is opened; the
            // handler must not rely on the stream already being set.
            message.what = MESSAGE_ID_SIDEEFFECT;
            message.obj = path;
            mHandler.sendMessage(message);
            try {
                effectinputStream = getAssets().
                        open(path);
                //跳过WAV文件头
                effectinputStream.skip(44);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Log.e("PiaHomeActivity","call effect effectinputStream is not null");
            toast("之前音效还没播完呢");
        }
    }


    //投递频道Id给服务器
    private void postChannelId(final AVChatData data) {
        PostChannelParam postChannelParam = new PostChannelParam(liveId, data.getChatId());
        HttpHelper.exePostUrl(this, "api/live/PostChannelId", postChannelParam, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                AsyncHttpClient.log.w("PiaHomeActivity",
                        "onSuccess(int, Header[], JSONObject) was not overriden, but callback was received");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                AsyncHttpClient.log.w("PiaHomeActivity",
                        "onFailure(int, Header[], Throwable, JSONObject) was not overriden, but callback was received",
                        throwable);
                //进行重连操作
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        postChannelId(data);
                    }
                }, 30 * 1000);
            }
        });


    }
    public void getUserInfo() {
        // Skips the request when there is no user or the user id is 0.
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            return;
        }
        final int uid = sdk.getUserid();
        String token = sdk.getUser().getToken();
        String url = HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid=" + uid + "&token=" + token;
        String tag = String.valueOf(uid);
        HttpClient.get(url, tag, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    User userinfo = Util.praseUserResponse(response);
                    UserExtra userExtra = Util.praseUserExtrarResponse(response);
                    String token = SupportInterface.sdk.getUser().getToken();
                    // Keeps the locally held token when the profile response carries none, so
                    // replacing the wrapper does not log the user out.
                    if(userinfo.getToken()==null){
                        userinfo.setToken(token);
                    }
                    User userinfo2 = userinfo;
                    AppSdk.getInstance().setUserWrapper(userinfo2,userExtra);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void showPayLiveDialog(final long liveId, LiveDetailData data) {
        StringBuilder sb = new StringBuilder();
        String unit;
        // Gold type 2 is priced in diamonds; every other value falls back to gold coins.
        if (data.getGold_type() == 2) {
            unit = " 个钻石。";
        } else {
            unit = " 金币。";
        }
        if (data != null) {
            sb.append("收听 ").append(data.getOwner_user().getUser_name()).append(" 的直播 【")
                    .append(data.getTitle()).append("】需要支付 ")
                    .append(data.getTotal_fee()).append(unit);
        }
        DialogUtil.showMyDialog6(this, "", GlobalUtils.getString(sb.toString()), "立即支付",
                new OnClickWrapperListener(1000L) {
                    @Override
                    public void onWrapperClick(View v) {
                        postPayLive(liveId);
                    }
                }, "取消", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // Declining to pay closes the room as well as the dialog, since the live
                        // cannot be heard without paying.
                        DialogUtil.dismiss();
                        finish();
                    }
                });
    }

    public void postPayLive(long liveId) {
        PayLiveParam param = new PayLiveParam(liveId);

        HttpHelper.exePostUrl(this, param, new SampleProgressHandler<PayLiveModel>(
                PayLiveModel.class, this, false) {
            @Override
            public void onSuccess(PayLiveModel model) {
                // The dialog is dismissed only on success, so a failed payment leaves it open for
                // another try.
                if (model.isSuccess()) {
                    UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
                    // Both cached balances are overwritten with the server's values before the
                    // room data is reloaded.
                    userWrapper.getUser().setGold(model.data.getGold1());
                    userWrapper.getUserExtra().setGold2(model.data.getGold2());
                    toast("支付成功~");
                    loadDataStart();
                    DialogUtil.dismiss();
                } else if (!TextUtils.isEmpty(model.msg)) {
                    toast(model.msg);
                }
            }

            @Override
            public void onError(String msg) {
                if (msg != null){
                    toast(msg);
                }
            }
        });
    }

    //录音、直播时触发home键
    private boolean isUserLeaveActivity = false;

    public class MonitoHomeReceiver extends BroadcastReceiver {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";

        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        private static final String SYSTEM_DIALOG_REASON_LOCK = "lock";
        private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) ||
                        SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason) ||
                        SYSTEM_DIALOG_REASON_LOCK.equals(reason) ||
                        SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                    // Only a logged-in user in role 1 or 2 is warned, because only those roles
                    // keep the live running from this device.
                    if (!isUserLeaveActivity && SupportInterface.sdk.getUserid() != 0 && (mRole == 2 || mRole == 1)) {
                        DubbingToast.create().showMsg(PiaHomeActivity.this, "请切回配音秀，否则会影响直播", 1);
                        isUserLeaveActivity = true;
                    }
                }
            }
        }
    }

    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                    if (piaSharePopWindow != null) {
                        // A false flag means the share went to a single chat, and true means it
                        // went to the timeline. The timeline flag is reset on every result so the
                        // next share defaults to a chat.
                        if (piaSharePopWindow.isShareTimeline == false) {
                            boolean result = intent.getBooleanExtra("result", false);
                            if (result) {
                                piaSharePopWindow.postShare(Config.WEIXIN);
                                if (piaSharePopWindow.isShowing()) {
                                    piaSharePopWindow.dismiss();
                                    dialogBg.setVisibility(View.GONE);
                                }
                            } else {
                                // On a failed or cancelled share the dimmed background stays
                                // visible with the share window.
                                dialogBg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            piaSharePopWindow.isShareTimeline = false;
                            boolean code = intent.getBooleanExtra("result", false);
                            if (code) {
                                piaSharePopWindow.postShare(Config.FRIENDCIRCLE);
                                if (piaSharePopWindow.isShowing()) {
                                    piaSharePopWindow.dismiss();
                                    dialogBg.setVisibility(View.GONE);
                                }

                            } else {
                                dialogBg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class PhoneListener extends PhoneStateListener {
        //当电话呼叫状态发生改变的时候，这个方法将会被执行
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Log.d("PiaHomeActivity", "onCallStateChanged state = " + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:  //来电或通话中
                    // Only one background source is stopped: music is checked first, through its
                    // static flag, and audio only if music is not playing.
                    if (mRole == 1 || mRole == 2) {
                        if(BackgroundMusicView.isPlay){
                            bgMusicView.stop();
                        }else if(bgAudioView.isPlay) {
                            bgAudioView.toStop();
                        }
                    } else {
                        stopAudioService();
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:  //挂机
                    Log.d("PiaHomeActivity", "onCallStateChanged isPhoneCall false");
                    if (mRole == 1 || mRole == 2) {
                        // Called twice in a row. If it toggles, the mic ends in the state it had
                        // before the call.
                        LiveManager.getInstance().switchMicEnable();
                        LiveManager.getInstance().switchMicEnable();
                    } else {
                        // Needs liveDetailData to be loaded. Android reports the current state as
                        // soon as the listener is registered, so this branch can run then as well
                        // as after a hang-up.
                        startAudioService(liveDetailData.getPlay_url());
                    }
                    break;

            }
        }
    }
}
