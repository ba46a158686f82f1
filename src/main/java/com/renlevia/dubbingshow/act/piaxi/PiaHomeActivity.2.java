package com.renlevia.dubbingshow.act.piaxi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.presenter.GiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.GiftAndOnlineNumberView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBottomFunctionView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiShowGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGiftToastView;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.service.DubbingMessageService;
import com.renlevia.dubbingshow.util.ClientIDUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.receiver.ConnectivityChangeReceiver;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.biganim.cherry.CherryLayout;
import com.evsavio.viewsdk.biganim.gold.GoldAnimLayout;
import com.evsavio.viewsdk.biganim.love.GiftLovePathView;
import com.evsavio.viewsdk.biganim.meteor.MeteorLayout;
import org.greenrobot.eventbus.EventBus;

public class PiaHomeActivity extends BaseActivity implements
        LiveStrView.OnEventListener,
        PiaSharePopWindow.OnLoginClickListener,
        DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,
        RedPacketOpenDialog.OnRedPacketStatueListener,AVChatStateObserver  {

    @Bind(R.id.showgift_layout)
    PiaXiShowGiftLayout showgiftLayout;
    @Bind(R.id.meteor_layout)
    MeteorLayout meteorLayout;
    @Bind(R.id.gold_anim_layout)
    GoldAnimLayout goldAnimLayout;
    @Bind(R.id.live_gift_toast_view)
    LiveGiftToastView liveGiftToastView;
    @Bind(R.id.love_anim_layout)
    GiftLovePathView giftLovePathView;
    @Bind(R.id.cherry_layout)
    CherryLayout cherryLayout;

    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    @Bind(R.id.home_gift_online)
    GiftAndOnlineNumberView homeGiftOnline;
    @Bind(R.id.home_functions)
    PiaXiBottomFunctionView homeFunctions;
    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;

    public LiveDetailData liveDetailData;
    private int liveId;

    private ShareWechatReceiver mReceiver;
    private Gift pushGift;
    private IGiftPresenter giftPresenter;
    private int mRole;
    private boolean isShowGift = false;

    private boolean localAudioMuted = false;

    /**
     * 是否已取消全部消息订阅
     */
    private boolean isUnSubscribeAll = false;

    private MonitoHomeReceiver monitoHomeReceiver = new MonitoHomeReceiver();
    private boolean isNetworkDisconnected = false;
    /**
     * 网络连接状态改变
     */
    private final ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver() {
        @Override
        protected void onDisconnected() {
            isNetworkDisconnected = true;
            loge("\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u662f\u5426\u65ad\u5f00 \uff1a " + isNetworkDisconnected);
        }

        @Override
        protected void onConnected() {
            // Reloads role data only after an actual disconnect was seen, so a connected callback
            // without a prior drop triggers no reload.
            if (isNetworkDisconnected) {
                isNetworkDisconnected = false;
                loge("\u5f53\u524d\u7f51\u7edc\u72b6\u6001\u662f\u5426\u65ad\u5f00 \uff1a " + isNetworkDisconnected);
                reloadPiaXiRoleData();
            }
        }

        @Override
        protected void on4GConnected() {

        }
    };

    protected final int LIVE_PERMISSION_REQUEST_CODE = 100;

    /**
     * 音视频房间加入结果回调
     */
    LiveManager.OnEventListener onEventListener = new LiveManager.OnEventListener() {
        @Override
        public void onJoinRoomSuccess(AVChatData avChatData) {
            Log.e("PiaHomeActivity", "onJoinRoomSuccess: called");
            // On a successful join, the audio/video channel data is passed on to postChannelId.
            postChannelId(avChatData);
        }

        @Override
        public void onJoinRoomFailed(int code) {
            // The failure toast appends the error code or message so the cause can be seen.
            Toast.makeText(PiaHomeActivity.this,
                    "\u8fdb\u5165\u76f4\u64ad\u95f4\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5" + code, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onJoinRoomException(String msg) {
            Toast.makeText(PiaHomeActivity.this,
                    "\u8fdb\u5165\u76f4\u64ad\u95f4\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5" + msg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keeps the display on for the whole time this screen is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pia_home);
        // Views must be bound before any step below that uses them, such as the gift presenter or
        // message subscriptions.
        ButterKnife.bind(this);
        // Fills the shared client id once per process: an id saved on external storage is reused
        // first; otherwise a combined id is generated and saved. If both are empty, ClientID stays
        // empty.
        if (TextUtil.isEmpty(StaticObj.ClientID)) {
            ClientIDUtil clientIDUtil = new ClientIDUtil(this);
            if (!TextUtil.isEmpty(clientIDUtil.recoverDeviceUuidFromSD())) {
                StaticObj.ClientID = clientIDUtil.recoverDeviceUuidFromSD();
            } else {
                String id = clientIDUtil.getCombinedId();
                if (!TextUtil.isEmpty(id)) {
                    StaticObj.ClientID = id;
                    clientIDUtil.saveDeviceUuidToSD(id);
                }
            }
        }

        // Order matters: initData sets liveId before subscribeMessage hooks the subscription token
        // with it, and initBigGiftPresenter must create giftPresenter before subscribeMessage
        // subscribes it.
        initData();

        initViews();

        initPushManager();

        registerReceiver();

        getShareContent();

        initBigGiftPresenter();

        subscribeMessage();

        EventBus.getDefault().register(this);

        registerImMessageService();

        // Registers this activity as the audio/video state observer through LiveManager.
        LiveManager.getInstance().observeAVChatState(this, true);
    }

    /**
     * 初始化大礼物布局
     */
    private void initBigGiftPresenter() {
        giftPresenter = new GiftPresenter(this, mRole, meteorLayout,
                goldAnimLayout, liveGiftToastView, giftLovePathView, cherryLayout);
        giftPresenter.setListener(new GiftPresenter.IGiftListener() {
            @Override
            public void jumpRoom(Gift gift) {
                unSubscribeMessage();
                quitLiving(true, gift, false);
            }

            @Override
            public void onCall(int status) {
                Log.e("GiftPresenter", "onCall status:" + status);
                // Only roles 1 and 2 react to call status. Status 1 or 2 forces the local audio
                // silent and first saves the current mute state; status 0 restores that saved
                // state instead of simply unmuting, so a user who had muted themselves stays muted
                // after the call.
                if (mRole == 1 || mRole == 2) {
                    if (status == 2 || status == 1) {
                        Log.e("GiftPresenter", "onCall slience");
                        localAudioMuted = LiveManager.getInstance().isLocalAudioMuted();
                        LiveManager.getInstance().doSlience(true);
                    } else if (status == 0) {
                        Log.e("GiftPresenter", "onCall not slience");
                        LiveManager.getInstance().doSlience(localAudioMuted);
                    }
                }
            }

            @Override
            public void start() {
                if (mRole == 2) {
                    // While a gift animation plays for role 2, the mixed music stream is muted and
                    // isShowGift marks it; end() resets both.
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_MIXING_STREAM_VOLUME, 0.000f);
                    isShowGift = true;
                }
            }

            @Override
            public void end() {
                if (mRole == 2) {
                    isShowGift = false;
                    // Restores mixing volume from the background-music slider: 0.04 plus 0.4 per
                    // 100 slider units. A value of 50 gives 0.04 + 0.2 = 0.24, 0 gives 0.04 and
                    // 100 gives 0.44.
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_MIXING_STREAM_VOLUME, 0.04f + (bgMusicView.getVol() * 0.4f / 100));
                }
            }
        });
    }

    /**
     * 进入新的直播间，开启新的直播间界面
     */
    private void jumpNewPiaHome(Gift gift) {
        //跳转直播间
        int liveID = gift.getOutlid();
        // Builds a fresh gift for the target room: lid is set to the outgoing live id and gv is
        // reset to 0, the other fields are copied.
        Gift giftval = new Gift(gift.getT(), gift.getV());
        giftval.setUid(gift.getUid());
        giftval.setUname(gift.getUname());
        giftval.setLid("" + gift.getOutlid());
        giftval.setGn(gift.getGn());
        giftval.setAnim(gift.getAnim());
        giftval.setGv(0);
        giftval.setImg(gift.getImg());
        giftval.setPl(gift.getPl());
        giftval.setUnit(gift.getUnit());
        giftval.setUimg(gift.getUimg());

        Intent i=new Intent(this, PiaHomeActivity.class);
        // The "liveId" and "gift" keys must match the ones read in initData of the new instance.
        i.putExtra("liveId", liveID);
        i.putExtra("gift", giftval);
        startActivity(i);
    }

    /**
     * 注册网易IM消息服务
     */
    private void registerImMessageService() {
        NIMManager.getInstance().observerUserOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                loge(code.toString());
            }
        });
        NIMManager.getInstance().registerMessageObserver(iMMessageObserver);
        NIMManager.getInstance().registerChatRoomObserver(chatRoomMessageObserver);
    }

    /**
     * 登录云信聊天室
     *
     * @param account 云信帐号
     * @param token   对应云信的token
     */
    private void doLoginYunXin(String account, String token) {
        LoginInfo info = new LoginInfo(account, token);
        NIMManager.getInstance().doLogin(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Entering the chat room needs liveDetailData to be set, because its room id is
                // read here.
                enterChatRoom(String.valueOf(liveDetailData.getNim_room_id()));
            }

            @Override
            public void onFailed(int code) {
                loge("doLogin :" + code);
                toast("\u767b\u5f55\u76f4\u64ad\u804a\u5929\u5ba4\u51fa\u9519\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5~");
            }

            @Override
            public void onException(Throwable exception) {
                loge("exception :" + exception.getMessage());
                toast("\u767b\u5f55\u76f4\u64ad\u804a\u5929\u5ba4\u51fa\u9519\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5~");
            }
        });
    }

    /**
     * 进入云信聊天室
     *
     * @param roomId 聊天室id
     */
    private void enterChatRoom(String roomId) {
        NIMManager.getInstance().enterChatRoom(roomId, new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                logd("enterChatRoom : " + param.toString());
                // Further setup starts only after both the login and the room entry have
                // succeeded; any failure only shows a toast and stops the chain.
                initPiaXi();
            }

            @Override
            public void onFailed(int code) {
                logd("enterChatRoom code : " + code);
                toast("\u8fdb\u5165\u76f4\u64ad\u804a\u5929\u5ba4\u51fa\u9519\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5~");
            }

            @Override
            public void onException(Throwable exception) {
                logd("enterChatRoom Exception : " + exception.getMessage());
                toast("\u8fdb\u5165\u76f4\u64ad\u804a\u5929\u5ba4\u51fa\u9519\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5~");
            }
        });
    }

    /**
     * 初始化个推推送
     */
    private void initPushManager() {
        // Uses the application context for the push SDK instead of this activity.
        PushManager.getInstance().initialize(getApplicationContext(), null);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DubbingMessageService.class);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        initLiveDetail();

    }

    private void initLiveDetail() {
        // Detail data passed in the intent skips the network fetch; otherwise it is loaded first.
        if (liveDetailData == null) {
            getLiveDetailInfo();
        } else {
            toInitDetaiView();
        }
    }

    @Override
    public View findRealView() {
        return super.findRealView();
    }

    /**
     * 注册广播接收器 充值、分享、网络状态改变
     */
    private void registerReceiver() {
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        registerReceiver(mReceiver, mFilter);

        // This broadcast is sent when the Home or recent-apps key closes system dialogs, which
        // lets the activity react to leaving via Home.
        IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(monitoHomeReceiver, homeFilter);

        // The connectivity receiver is registered here alongside the share and pay receivers.
        registerReceiver(connectivityChangeReceiver, ConnectivityChangeReceiver.networkFilter);
    }


    private void subscribeMessage() {
        // The token is derived from liveId, which is 0 when the intent carried no id.
        MessageManager.getInstance().hookSubscribeToken(GlobalUtils.getString(liveId));
        MessageManager.getInstance().subscribe(homeFunctions);
        MessageManager.getInstance().subscribe(homeGiftOnline);
        MessageManager.getInstance().subscribe(homeRoleLayout);
        MessageManager.getInstance().subscribe(showgiftLayout);
        MessageManager.getInstance().subscribe(giftPresenter);
        MessageManager.getInstance().subscribe(this);
        MessageManager.getInstance().subscribe(liveStrView);
    }

    private void unSubscribeMessage() {
        // Guarded so unSubscribeAll runs at most once, even when both a room jump and a normal
        // exit call this.
        if (!isUnSubscribeAll) {
            MessageManager.getInstance().unSubscribeAll();
        }
        isUnSubscribeAll = true;
    }

    private void initData() {
        // A missing "liveId" extra yields 0, and missing detail or gift extras yield null.
        liveId = getIntent().getIntExtra("liveId", 0);
        liveDetailData = (LiveDetailData) getIntent().getSerializableExtra("liveDetailData");
        pushGift = (Gift) getIntent().getSerializableExtra("gift");
    }

}
