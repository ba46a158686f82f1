package com.renlevia.dubbingshow.act.piaxi;

import android.Manifest;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.InviteMicDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.LiveRecommendationDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaFunctionWindow;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaOutDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaSetDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaShowAnchorDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.GiftAndOnlineNumberView;
import com.renlevia.dubbingshow.act.piaxi.view.InternetMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.LocalMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaPostCommentView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBigGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBottomFunctionView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiCommentFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiGiftBankFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiShowGiftLayout;
import com.renlevia.dubbingshow.act.piaxi.view.SetTubeView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGiftToastView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGifyRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserGiftDetailGridView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.mic.MicUserListView;
import com.renlevia.dubbingshow.act.piaxi.yunxin.DubbingAttachment;
import com.renlevia.dubbingshow.http.RequestHandle;
import com.renlevia.dubbingshow.presenter.ILiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.ILiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.presenter.IPeriscopePresenter;
import com.renlevia.dubbingshow.presenter.LiveUserGiftDetailGridPresenter;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.StreamUtils;
import com.renlevia.dubbingshow.view.CountDownTimer;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.netease.neliveplayer.NEMediaPlayer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.viewsdk.biganim.cherry.CherryLayout;
import com.evsavio.viewsdk.biganim.gold.GoldAnimLayout;
import com.evsavio.viewsdk.biganim.love.GiftLovePathView;
import com.evsavio.viewsdk.biganim.meteor.MeteorLayout;
import com.evsavio.viewsdk.periscope.PeriscopeLayout;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Pia戏直播间
 **/
public class PiaHomeActivity extends BaseActivity implements
        LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

    private static final String TAG = "PiaHomeActivity";

    /**
     * Upper bound for accompaniment volume on the 0 to 1 scale: 0.4f means 40% of full volume.
     */
    public static final float BG_MUSIC_MAX_VOLUMN = 0.4f;//伴奏最大音量

    @Bind(R.id.bg_view)
    LinearLayout bgView;
    @Bind(R.id.layout)
    FrameLayout layout;
    @Bind(R.id.bottom_view)
    RelativeLayout bottomView;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.favor_view)
    FrameLayout favorView;
    @Bind(R.id.dialog_bg)
    LinearLayout dialogBg;
    @Bind(R.id.home_stage_image)
    ImageView homeStageImage;
    @Bind(R.id.home_microphone)
    ImageView homeMicrophone;
    @Bind(R.id.home_microphone_tip)
    TextView homeMicrophoneTip;
    @Bind(R.id.home_functions)
    PiaXiBottomFunctionView homeFunctions;
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    @Bind(R.id.periscope_bg)
    RelativeLayout periscopeBg;
    @Bind(R.id.periscope_view)
    PeriscopeLayout periscopeView;
    @Bind(R.id.rl_bg)
    RelativeLayout rlBg;
    @Bind(R.id.dialog_bg1)
    LinearLayout dialogBg1;
    @Bind(R.id.music_button)
    RelativeLayout musicButton;
    @Bind(R.id.home_gift_online)
    GiftAndOnlineNumberView homeGiftOnline;
    @Bind(R.id.live_user_gift_detail_list_view)
    LiveUserGiftDetailGridView liveUserGiftDetailGridView;
    @Bind(R.id.live_user_rank_list_view)
    LiveUserRankListView liveUserRankListView;
    @Bind(R.id.live_gift_rank_list_view)
    LiveGifyRankListView liveGiftRankListView;
    @Bind(R.id.mic_user_list_view)
    MicUserListView micUserListView;
    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;
    @Bind(R.id.biggift_layout)
    PiaXiBigGiftLayout bigGiftLayout;
    @Bind(R.id.showgift_layout)
    PiaXiShowGiftLayout showgiftLayout;
    @Bind(R.id.local_music_view)
    LocalMusicView localMusicView;
    @Bind(R.id.internet_music_view)
    InternetMusicView internetMusicView;
    @Bind(R.id.set_tube_view)
    SetTubeView setTubeView;
    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;
    @Bind(R.id.bg_audio_view)
    BackgroundAudioView bgAudioView;
    @Bind(R.id.tishi)
    TextView tishi;
    @Bind(R.id.img_share)
    ImageView imgShare;
    @Bind(R.id.marquee)
    TextView marquee;
    @Bind(R.id.marquee_layout)
    RelativeLayout marqueeLayout;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.live_gift_toast_view)
    LiveGiftToastView liveGiftToastView;
    @Bind(R.id.gold_anim_layout)
    GoldAnimLayout goldAnimLayout;
    @Bind(R.id.ivGame)
    ImageView ivGame;
    @Bind(R.id.love_anim_layout)
    GiftLovePathView giftLovePathView;
    @Bind(R.id.red_packet_btn)
    ImageView redPacketBtn;

    @Bind(R.id.home_comment_layout)
    FrameLayout homeCommentLayout;
    @Bind(R.id.post_comment_view)
    PiaPostCommentView postCommentView;
    @Bind(R.id.post_Comment_View_bg)
    FrameLayout postCommentViewBg;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.game_live)
    RelativeLayout gameLive;
    @Bind(R.id.game_icon)
    ImageView gameIcon;

    @Bind(R.id.ranking_layout)
    FrameLayout rankingLayout;
    @Bind(R.id.ranking_text)
    TextView rankingText;
    @Bind(R.id.tv_goal)
    TextView tvGoal;
    @Bind(R.id.tv_goal_count)
    TextView tvGoalCount;
    @Bind(R.id.tv_scope)
    TextView tvScope;
    @Bind(R.id.tv_scope_count)
    TextView tvScopeCount;
    @Bind(R.id.tv_guess_game)
    TextView tvGuessGame;

    @Bind(R.id.cherry_layout)
    CherryLayout cherryLayout;
    @Bind(R.id.tv_punish)
    TextView tvPunish;

    @Bind(R.id.meteor_layout)
    MeteorLayout meteorLayout;

    RelativeLayout.LayoutParams tvGoalMatch;
    RelativeLayout.LayoutParams tvGoalWrap;

    public String startUrl = "";

    private int isManage = 0;

    /**
     * Echo cancellation mode, passed by name; the default is the platform built-in mode.
     */
    private String aecType = "audio_effect_mode_platform_builtin_priority";//回声消除模式

    /**
     * Static, so the value is shared across instances and is kept after this activity finishes.
     */
    public static int piaIsMange = 0;

    private boolean isBgServiceRunning = false;//服务是否正在运行

    public LiveDetailData liveDetailData;//直播间详情

    InputStream effectinputStream;

    private LinearLayout.LayoutParams lp1;

    private int mRole;//用户的角色-主播和观众

    private String title = "看pia戏，就来配音秀直播";
    private String weibo = "";
    private String weixin = "";
    private boolean isFirst = true;
    private int liveId;
    /**
     * Static like piaIsMange: one room id for the whole process, separate from the instance field
     * liveId.
     */
    public static int piaLiveId;
    private long nimRoomID;

    private boolean isNeedCharged = false;//是否需要收费
    private boolean isStopTimer = false;//停止计时器
    private boolean isSetPlay;

    private CountDownTimer musicTimer;//计时器

    /**
     * Thirty seconds in milliseconds: 30 * 1000 = 30000. It is static, so every instance shares
     * the same value.
     */
    private static long time = 30 * 1000;//倒计时三十秒
    private long newDuration;
    private CountDownTimer timer;
    private CountDownTimer timer1;

    private boolean isSetTimer = false;

    private String answer = "";
    private String singer = "";
    private final String dir_path = Common.LIVE_MUSIC_DIR;
    private Dialog progressDown;
    private Gift pushGift;

    private boolean isPlayMusic = false;
    private boolean isShowGift = false;
    private int gameType = 0;
    private boolean isInTmier = false;
    private boolean localAudioMuted = false;
    private long lastCallUserTalkingTime;

    private ILiveGiftRankListPresenter liveGiftRankListPresenter;
    private ILiveUserRankListPresenter liveUserRankListPresenter;
    private LiveUserGiftDetailGridPresenter liveUserGiftDetailGridPresenter;
    private IMicUserListPresenter micUserListPresenter;
    private IGiftPresenter giftPresenter;
    private IPeriscopePresenter periscopePresenter;

    private MediaPlayer mediaPlayer;
    NEMediaPlayer mMediaPlayer = null;

    private TelephonyManager telephonyManager;
    private PhoneListener phoneListener;
    private ShareWechatReceiver mReceiver;
    private MonitoHomeReceiver monitoHomeReceiver = new MonitoHomeReceiver();
    private int originalCommentLayoutHeight;
    private InviteMicDialog inviteMicDialog;
    private RelativeLayout.LayoutParams rl;
    private boolean isGetShareContent = false;
    private PiaShowAnchorDialog piaShowAnchorDialog;
    private boolean isShareMsg = false;
    private GiftPopWindow giftPopWindow;
    private LoginPopWindow loginPopWindow;
    private LiveRecommendationDialog liveRecommendationDialog;
    private PiaFunctionWindow piaFunctionWindow;
    private PiaOutDialog piaOutDialog;
    private PiaSetDialog piaSetDialog;
    private PiaSharePopWindow piaSharePopWindow;
    private PiaXiGiftBankFragment giftBankFragment;
    private PiaXiCommentFragment homeCommentFragment;
    private ReportView reportView;

    private WbShareHandler shareHandler;

    private boolean isPresenterInit = false;
    private boolean isAlreadyInit = false;
    private boolean hasMessageEvent = false;

    /**
     * Fixed at three slots; each stays null until a value is stored.
     */
    private String[] lastAnchors = new String[3];

    private boolean isShowLiveNotice = false;
    private int gameId = 0;

    private boolean isUserLeaveActivity = false;
    private boolean isNetworkDisconnected = false;


    //消息接收
    private final Observer<List<IMMessage>> iMMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> mMessages) {
            // Forwards only messages whose attachment is a DubbingAttachment; text and other
            // message types are skipped here.
            for (int i = 0; i < mMessages.size(); i++) {
                IMMessage mMessage = mMessages.get(i);
                if (mMessage.getAttachment() instanceof DubbingAttachment) {
                    MessageManager.getInstance().directDelivery(((DubbingAttachment) mMessage.getAttachment()).getObject());
                }
            }
        }
    };

    private Observer<List<ChatRoomMessage>> chatRoomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> mMessages) {
            for (int i = 0; i < mMessages.size(); i++) {
                ChatRoomMessage mMessage = mMessages.get(i);
                if (mMessage.getAttachment() instanceof DubbingAttachment) {
                    // A chat room attachment whose payload is null is dropped before logging,
                    // since toString() on it would throw.
                    if (((DubbingAttachment) mMessage.getAttachment()).getObject() != null) {
                        Log.e(TAG, ((DubbingAttachment) mMessage.getAttachment()).getObject().toString());
                        MessageManager.getInstance().directDelivery(((DubbingAttachment) mMessage.getAttachment()).getObject());
                    }
                }
            }
        }
    };

    //是否注销
    private boolean isUnSubscribeAll = false;

    private RequestHandle requestHandle;

    private PhoneReceiver registerReceiver = new PhoneReceiver(new PhoneReceiver.IPhoneListener() {
        @Override
        public void callOut() {
            Log.d(TAG, "callOut isPhoneCall true");
            // Only roles other than 1 and 2 have the background audio service stopped when the
            // phone places a call.
            if (mRole != 1 && mRole != 2) {
                stopAudioService();
            }
        }
    });

    /**
     * The handler tells its two jobs apart only by these what values, so the two must stay
     * distinct.
     */
    private int MESSAGE_ID_RECONNECTING = 4132;
    private int MESSAGE_ID_SIDEEFFECT = 4133;

    //重连直播流，或播放assets中的音效
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so both the stream reconnect and the sound effect playback
        // touch their players only on the UI thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                // With no network the reconnect is only re-queued, and nothing is reset. This
                // repeats until the network is back.
                if (!StreamUtils.isNetworkAvailable(PiaHomeActivity.this)) {
                    Log.e(TAG, "network error sendReconnectMessage");
                    sendReconnectMessage();
                } else {
                    try {
                        // Reset first: the player may already hold the old stream or be in an
                        // error state. setDataSource is only legal on a reset player.
                        mMediaPlayer.reset();
                        // Needs liveDetailData to be loaded already; the stream address is read
                        // again on every retry.
                        mMediaPlayer.setDataSource(liveDetailData.getPlay_url());
                        // Asynchronous prepare, so the UI thread does not block on the network.
                        // The activity is passed as the listener that is told when preparation
                        // ends.
                        mMediaPlayer.prepareAsync(PiaHomeActivity.this);
                        Log.e(TAG, "call mMediaPlayer.start");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MESSAGE_ID_SIDEEFFECT) {
                // For this message, obj must be a String naming a file under assets; any other
                // type fails the cast.
                String name = (String) msg.obj;
                try {
                    // An asset is stored inside the APK, so the descriptor covers the whole
                    // package file. The offset and length passed below pick out just this entry.
                    AssetFileDescriptor fileDescriptor = getAssets().openFd(name);
                    // Created on first use, then reused for every later effect, so only one effect
                    // sounds at a time.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        // 3 is AudioManager.STREAM_MUSIC, so effects follow the media volume
                        // rather than the ringer.
                        mediaPlayer.setAudioStreamType(3);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Resets after each effect so the player is idle again. The reset
                                // below still runs in case a new effect arrives before the old one
                                // completes.
                                mp.reset();
                                Log.e(TAG, "handleMessage: mediaPlayer end time");
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.e(TAG, "handleMessage: mediaPlayer error what:" + what + "   extra:" + extra);
                                // Returning false lets MediaPlayer go on to call the completion
                                // listener, which resets the player after an error too.
                                return false;
                            }
                        });
                    }
                    // A new effect cuts off one that is still playing, because the same player is
                    // reused.
                    mediaPlayer.reset();
                    // Without the offset and length, playback would start at the beginning of the
                    // APK rather than at the asset.
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // Synchronous prepare on the UI thread. This is acceptable only because the
                    // source is a small local asset.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    Log.e(TAG, "handleMessage: mediaPlayer start time");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private CustomReportView customReportView;

    /**
     * Microphone and phone state permissions, requested together at runtime before live audio can
     * start.
     */
    protected final static String[] LIVE_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };

}
