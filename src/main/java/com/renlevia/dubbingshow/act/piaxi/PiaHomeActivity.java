/*
 * Runs one live drama-reading room from start to finish. It gets the room detail from the intent
 * or the live Detail API, logs into the NetEase IM service and enters the chat room, then calls
 * initPiaXi. For mRole 1 or 2, initPiaXi creates or joins an AVChat channel once audio permissions
 * are granted; otherwise it plays the room's pull stream through NEMediaPlayer. Custom chat-room
 * and IM messages are unwrapped from DubbingAttachment and handed to MessageManager, which passes
 * them to the subscribed views and presenters and to update(). update() applies mic order, game,
 * red-packet, manager and notice changes. Leaving goes through exitLiving, which calls the exit
 * API, stops playback and exits the chat room before finishing.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.Manifest;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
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
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.renlevia.dubbingshow.act.piaxi.presenter.GiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.service.DubbingMessageService;
import com.renlevia.dubbingshow.util.ClientIDUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.receiver.ConnectivityChangeReceiver;
import com.evsavio.appsdk.utils.GlobalUtils;
import org.greenrobot.eventbus.EventBus;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.PiaXiSettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.sina.weibo.sdk.utils.LogUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveDetailModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailParam;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBankParam;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.user.User;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import com.renlevia.dubbingshow.entity.Mp3Info;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.evsavio.viewsdk.utils.DisplayUtils;
import java.io.File;
import android.view.Gravity;
import android.view.Window;
import com.renlevia.dubbingshow.presenter.LiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.LiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.MicUserListPresenter;
import com.renlevia.dubbingshow.presenter.PeriscopePresenter;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.piaxi.LiveSetItem;
import com.evsavio.appsdk.modle.piaxi.SetManageParam;
import java.util.ArrayList;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.piaxi.dialog.GenerateRadPacketDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaBlackListDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaUserInfoDialog;
import com.renlevia.dubbingshow.act.piaxi.view.OnClickItemHeaderListener;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.evsavio.appsdk.modle.enums.PiaXiRole;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.user.LiveUserInfo;
import butterknife.OnClick;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListModel;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.renlevia.dubbingshow.ui.MyGroupActivity;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.netease.neliveplayer.NELivePlayer;
import com.evsavio.appsdk.modle.piaxi.ExitLiveParam;
import com.evsavio.appsdk.modle.piaxi.entity.EnterGame;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.PunishGame;
import com.evsavio.appsdk.modle.piaxi.entity.SetManage;
import com.evsavio.appsdk.modle.piaxi.entity.SpeakState;
import com.evsavio.appsdk.modle.piaxi.entity.StartGame;
import com.evsavio.appsdk.modle.piaxi.entity.UserCome;
import org.json.JSONException;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.app.DialogFragment;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketDetailDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.DownLoadProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evsavio.appsdk.modle.piaxi.redpacket.OpenRedPacket;
import com.evsavio.appsdk.utils.AnimatorUtils;
import com.renlevia.dubbingshow.permission.MPermission;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionDenied;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionGranted;
import com.renlevia.dubbingshow.permission.annotation.OnMPermissionNeverAskAgain;
import com.renlevia.dubbingshow.permission.util.MPermissionUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.evsavio.appsdk.modle.piaxi.CommonLiveParam;
import com.evsavio.appsdk.modle.piaxi.JoinRoomModel;
import com.evsavio.appsdk.modle.piaxi.RejectRoomParam;
import com.evsavio.appsdk.utils.MediaUtil;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import android.content.BroadcastReceiver;
import android.content.Context;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.loopj.android.http.AsyncHttpClient;
import com.evsavio.appsdk.modle.PostChannelParam;
import com.evsavio.appsdk.modle.piaxi.PayLiveParam;
import com.evsavio.appsdk.modle.piaxi.live.PayLiveModel;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.modle.user.UserWrapper;

/**
 * Pia戏直播间
 **/
public class PiaHomeActivity extends BaseActivity implements
        LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

    private static final String TAG = "PiaHomeActivity";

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

    /**
     * Two reusable layout params for tvGoal, both built in initViews. stopGuess applies the
     * match-parent one so the answer text spans the row. The game branches of update apply the
     * wrap one, which places tvGoal right of ivGame during a countdown or a counting game.
     */
    RelativeLayout.LayoutParams tvGoalMatch;
    RelativeLayout.LayoutParams tvGoalWrap;

    /**
     * Sent as the imgurl field of the end-of-song message that stopSongGame builds; this class
     * never changes it from its empty start value.
     */
    public String startUrl = "";

    /**
     * 1 when the logged-in user is a room manager, otherwise 0. Every change is copied into the
     * static piaIsMange, and many branches (mic button image, role type, notice editing) check
     * this value before the server role.
     */
    private int isManage = 0;

    /**
     * Echo-cancellation mode string passed unchanged as the first argument of
     * LiveManager.joinChannel for both deputy and owner.
     */
    private String aecType = "audio_effect_mode_platform_builtin_priority";//回声消除模式

    /**
     * Static copy of isManage that can be read without a reference to this activity. initViews
     * resets it to 0 each time a room screen is built.
     */
    public static int piaIsMange = 0;

    /**
     * Guards startAudioService and stopAudioService so each acts only on a real transition. A
     * second start while a stream runs does nothing, and a stop with no stream is skipped.
     */
    private boolean isBgServiceRunning = false;//服务是否正在运行

    /**
     * Room detail, taken from the intent extra or filled by getLiveDetailInfo. Most handlers
     * dereference it without a null check, so they assume the detail is already loaded.
     */
    public LiveDetailData liveDetailData;//直播间详情

    /**
     * Asset stream of the current sound effect, placed past the 44-byte WAV header.
     * onAudioFrameFilter reads it frame by frame. Non-null means an effect is still being mixed,
     * which makes effect() refuse a new one. Every method that touches it is synchronized.
     */
    InputStream effectinputStream;

    /**
     * Layout params for tvGuessGame. initPiaXi creates them with a role-dependent top margin, and
     * the song-game branch of update changes the same object again.
     */
    private LinearLayout.LayoutParams lp1;

    /**
     * Local role: 0 listener, 1 deputy on the mic, 2 as given by the server for the owner. It
     * starts as the server role and is changed by joinRoom, stopUserMic and mic-down messages. It
     * decides whether audio comes from the pull stream or from the AVChat channel.
     */
    private int mRole;//用户的角色-主播和观众

    private String title = "看pia戏，就来配音秀直播";
    private String weibo = "";
    private String weixin = "";
    private boolean isFirst = true;
    /**
     * Room id read from the intent in initData; 0 when the extra is missing. Copied into the
     * static piaLiveId in initViews.
     */
    private int liveId;
    public static int piaLiveId;
    /**
     * NetEase chat-room id, copied from the detail in toInitDetaiView. It is also used as the
     * AVChat room name and as the target of custom group messages.
     */
    private long nimRoomID;

    /**
     * Set to true only for the not-logged-in paid-room response (code 21881). If the user then
     * cancels the login popup, piaLogin's cancel listener finishes the activity.
     */
    private boolean isNeedCharged = false;//是否需要收费
    /**
     * Set when an enter-game message (19) brings gameId 0. The song-game runnables delayed by 3 s
     * check it so that a game closed in the meantime does not restart the countdown or rewrite the
     * answer text.
     */
    private boolean isStopTimer = false;//停止计时器
    /**
     * One-shot flags for isTimerDesc: isSetPlay makes the "playing" look apply on the first tick
     * only, and isSetTimer does the same for the switch to the countdown. The start-question
     * branch resets both.
     */
    private boolean isSetPlay;

    /**
     * Countdown that shows the remaining time of the background song, from a duration given by
     * BackgroundMusicView. It is cancelled before a new song, on pause and on stop.
     */
    private CountDownTimer musicTimer;//计时器

    /**
     * Length of one guess-song round: 30 000 ms. isTimerDesc shows "playing" while more than 15 s
     * remain and a seconds countdown for the last 15.
     */
    private static long time = 30 * 1000;//倒计时三十秒
    private long newDuration;
    /**
     * timer runs the guess-song round (isTimerDesc). timer1 is the five-minute room timer from
     * initTimer that drives the share hint and the follow prompt.
     */
    private CountDownTimer timer;
    private CountDownTimer timer1;

    private boolean isSetTimer = false;

    /**
     * Answer and singer of the current guess-song question, from its JSON. answer also names the
     * downloaded file and fills the answer text in stopGuess.
     */
    private String answer = "";
    private String singer = "";
    private final String dir_path = Common.LIVE_MUSIC_DIR;
    private Dialog progressDown;
    private Gift pushGift;

    /**
     * True only while the user's own background song is mixed. onAudioMixingEvent updates
     * bgMusicView only when it is set. downloadBGM and stopSongGame clear it so that game audio is
     * not reported as the user's song.
     */
    private boolean isPlayMusic = false;
    /**
     * True while a gift animation plays for role 2. While it is set, new background songs start at
     * volume 0 and toControlVolume reports it to the music view.
     */
    private boolean isShowGift = false;
    private int gameType = 0;
    /**
     * Set by the first tick of the guess-song timer and cleared when the timer finishes.
     * cancleTimer cancels only while it is set, so an idle or finished timer is never cancelled.
     */
    private boolean isInTmier = false;
    /**
     * Mute state saved just before onCall silences a caller, so that status 0 restores the user's
     * own choice instead of always unmuting.
     */
    private boolean localAudioMuted = false;
    /**
     * Time of the last own "talking" broadcast. onReportSpeaker sends again only after more than
     * 2000 ms.
     */
    private long lastCallUserTalkingTime;

    private ILiveGiftRankListPresenter liveGiftRankListPresenter;
    private ILiveUserRankListPresenter liveUserRankListPresenter;
    private LiveUserGiftDetailGridPresenter liveUserGiftDetailGridPresenter;
    private IMicUserListPresenter micUserListPresenter;
    private IGiftPresenter giftPresenter;
    private IPeriscopePresenter periscopePresenter;

    /**
     * Two players: mediaPlayer plays asset effects locally through STREAM_MUSIC, and mMediaPlayer
     * plays the room's pull stream for listeners. They are created and released on separate paths.
     */
    private MediaPlayer mediaPlayer;
    NEMediaPlayer mMediaPlayer = null;

    private TelephonyManager telephonyManager;
    private PhoneListener phoneListener;
    private ShareWechatReceiver mReceiver;
    private MonitoHomeReceiver monitoHomeReceiver = new MonitoHomeReceiver();
    /**
     * Height of the comment area after the first layout pass (favorView height minus 50 dp). The
     * notice-dependent resize in showNoticeByRoleType starts from this value.
     */
    private int originalCommentLayoutHeight;
    private InviteMicDialog inviteMicDialog;
    private RelativeLayout.LayoutParams rl;
    /**
     * Set once the share-text request returns code 0. showShareWindow fetches again while it is
     * false.
     */
    private boolean isGetShareContent = false;
    private PiaShowAnchorDialog piaShowAnchorDialog;
    /**
     * Set when the user leaves to share the room into a message. onResume then closes the share
     * window that is still open.
     */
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

    /**
     * isPresenterInit makes initPresenter run only once, although toInitDetaiView may run again
     * after login or payment. isAlreadyInit does the same for the notice comment posted in
     * initPiaXi.
     */
    private boolean isPresenterInit = false;
    private boolean isAlreadyInit = false;
    /**
     * Set by a non-global MsgEvent and cleared when the private-message entry is opened.
     * PiaFunctionWindow uses it to show its unread tip.
     */
    private boolean hasMessageEvent = false;

    /**
     * Anchor ids used to tag comments: slot 0 is the owner, slots 1 and 2 are the two mic seats.
     * add/removeCommentAnchorTag only change slots 1 and 2.
     */
    private String[] lastAnchors = new String[3];

    /**
     * Whether the notice bar is visible. The delayed resize in showNoticeByRoleType shrinks the
     * comment area by 27 dp when it is set.
     */
    private boolean isShowLiveNotice = false;
    private int gameId = 0;

    /**
     * Keeps the "switch back" warning to one per leave: MonitoHomeReceiver sets it after warning
     * and onResume clears it.
     */
    private boolean isUserLeaveActivity = false;
    /**
     * Set by onDisconnected and cleared by onConnected, which reloads the mic seats only when it
     * was set. A connect event without an earlier disconnect triggers no reload.
     */
    private boolean isNetworkDisconnected = false;


    //消息接收
    private final Observer<List<IMMessage>> iMMessageObserver = new Observer<List<IMMessage>>() {
        // Delivers only attachments of type DubbingAttachment; other message types are ignored.
        // The object inside is passed on unchanged to MessageManager.
        @Override
        public void onEvent(List<IMMessage> mMessages) {
            for (int i = 0; i < mMessages.size(); i++) {
                IMMessage mMessage = mMessages.get(i);
                if (mMessage.getAttachment() instanceof DubbingAttachment) {
                    MessageManager.getInstance().directDelivery(((DubbingAttachment) mMessage.getAttachment()).getObject());
                }
            }
        }
    };

    /**
     * Like iMMessageObserver, but it also drops attachments whose object is null and logs each
     * delivered object.
     */
    private Observer<List<ChatRoomMessage>> chatRoomMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> mMessages) {
            for (int i = 0; i < mMessages.size(); i++) {
                ChatRoomMessage mMessage = mMessages.get(i);
                if (mMessage.getAttachment() instanceof DubbingAttachment) {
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

    /**
     * Stops the pull stream on an outgoing call, and only for listeners. Deputies and owners keep
     * their AVChat audio.
     */
    private PhoneReceiver registerReceiver = new PhoneReceiver(new PhoneReceiver.IPhoneListener() {
        @Override
        public void callOut() {
            Log.d(TAG, "callOut isPhoneCall true");
            if (mRole != 1 && mRole != 2) {
                stopAudioService();
            }
        }
    });

    /**
     * What codes of the two messages mHandler handles: a stream reconnect and a local sound
     * effect.
     */
    private int MESSAGE_ID_RECONNECTING = 4132;
    private int MESSAGE_ID_SIDEEFFECT = 4133;

    //重连直播流，或播放assets中的音效
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                // With no network it only reschedules itself (5 s later, through
                // sendReconnectMessage), so it keeps retrying until the network is back or the
                // messages are cleared.
                if (!StreamUtils.isNetworkAvailable(PiaHomeActivity.this)) {
                    Log.e(TAG, "network error sendReconnectMessage");
                    sendReconnectMessage();
                } else {
                    try {
                        // Reuses the current NEMediaPlayer: reset, the same play URL, then
                        // prepareAsync. The onPrepared listener set in startAudioService starts
                        // playback again.
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(liveDetailData.getPlay_url());
                        mMediaPlayer.prepareAsync(PiaHomeActivity.this);
                        Log.e(TAG, "call mMediaPlayer.start");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == MESSAGE_ID_SIDEEFFECT) {
                // Asset file name placed in msg.obj by effect().
                String name = (String) msg.obj;
                AssetFileDescriptor fileDescriptor = null;
                try {
                    fileDescriptor = getAssets().openFd(name);
                    // Created on the first effect and reused afterwards. Its completion listener
                    // resets it, so the next effect finds it idle.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        // STREAM_MUSIC makes effects follow the media volume
                        // rather than the ringer.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                                Log.e(TAG, "handleMessage: mediaPlayer end time");
                            }
                        });
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.e(TAG, "handleMessage: mediaPlayer error what:" + what + "   extra:" + extra);
                                return false;
                            }
                        });
                    }
                    // setDataSource is accepted only in the idle state, so reset comes first. This
                    // covers an earlier effect that is still playing or has failed.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    // Synchronous prepare on the main thread; the source is a local asset.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    Log.e(TAG, "handleMessage: mediaPlayer start time");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The caller must close the AssetFileDescriptor, and MediaPlayer allows this
                    // once setDataSource has returned. The finally block closes it on both success
                    // and failure.
                    if (fileDescriptor != null) {
                        try {
                            fileDescriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    private CustomReportView customReportView;

    /**
     * Asked together by requestLivePermission before joining the AVChat channel as deputy or
     * owner.
     */
    protected final static String[] LIVE_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE
    };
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
            postChannelId(avChatData);
        }

        @Override
        public void onJoinRoomFailed(int code) {
            Toast.makeText(PiaHomeActivity.this,
                    "\u8fdb\u5165\u76f4\u64ad\u95f4\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5" + code, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onJoinRoomException(String msg) {
            Toast.makeText(PiaHomeActivity.this,
                    "\u8fdb\u5165\u76f4\u64ad\u95f4\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5" + msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Order matters: the views must be bound before initViews, liveId must be read before
     * subscribeMessage hooks its token, and giftPresenter must exist before it is subscribed.
     * Detail loading itself starts from loadDataStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window for the soft keyboard so the comment input stays above it, and keeps
        // the keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_pia_home);
        ButterKnife.bind(this);
        // A device ClientID is needed by the detail, exit and reject requests and is compared with
        // speaker keys. A UUID saved on the SD card is preferred; otherwise a combined id is made
        // and saved for next time.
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

        // initData sets liveId, optional detail and gift; initViews sizes views and wires the
        // music panels; then receivers, share text, gift presenter, message subscription, EventBus
        // and IM observers are registered.
        initData();

        initViews();

        initPushManager();

        registerReceiver();

        getShareContent();

        initBigGiftPresenter();

        subscribeMessage();

        EventBus.getDefault().register(this);

        registerImMessageService();

        // Sends AVChat state callbacks (onReportSpeaker, onAudioFrameFilter, onAudioMixingEvent
        // and others) to this activity; onDestroy turns them off with false.
        LiveManager.getInstance().observeAVChatState(this, true);
    }

    /**
     * 初始化大礼物布局
     */
    private void initBigGiftPresenter() {
        // Built in onCreate, when mRole is still 0; initPresenter later passes the real role
        // through setRole.
        giftPresenter = new GiftPresenter(this, mRole, meteorLayout,
                goldAnimLayout, liveGiftToastView, giftLovePathView, cherryLayout);
        giftPresenter.setListener(new GiftPresenter.IGiftListener() {
            @Override
            public void jumpRoom(Gift gift) {
                // Unsubscribes first so that no room messages reach the views while the exit
                // request runs. quitLiving with needjump true then opens the gift's target room
                // once the exit is done.
                unSubscribeMessage();
                quitLiving(true, gift, false);
            }

            @Override
            public void onCall(int status) {
                Log.e("GiftPresenter", "onCall status:" + status);
                // Only participants with AVChat audio are muted. Status 1 or 2 saves the current
                // mute state and forces mute; status 0 restores the saved state.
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
                // For role 2 a gift animation sets the mixing volume to 0 and marks isShowGift so
                // songs started meanwhile are silent too.
                if (mRole == 2) {
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_MIXING_STREAM_VOLUME, 0.000f);
                    isShowGift = true;
                }
            }

            @Override
            public void end() {
                if (mRole == 2) {
                    isShowGift = false;
                    // Restores the slider-based mixing volume 0.04 + vol × 0.4 / 100. Slider 50
                    // gives 0.04 + 0.2 = 0.24; slider 0 leaves a floor of 0.04.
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
        // Copies the gift into a new Gift whose lid is the target room (outlid) and whose gv is 0.
        // The new screen reads it as pushGift and replays it locally in toInitDetaiView.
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

        // A new activity is started; this instance finishes afterwards in preformFinish.
        Intent i=new Intent(this, PiaHomeActivity.class);
        i.putExtra("liveId", liveID);
        i.putExtra("gift", giftval);
        startActivity(i);
    }

    /**
     * 注册网易IM消息服务
     */
    private void registerImMessageService() {
        // The status observer only logs. The two message observers are the entry point for all
        // room messages and are removed in onDestroy.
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
        // First link of the chain login, enterChatRoom, initPiaXi. A failure here only shows a
        // toast, so the room stays without a stage setup.
        LoginInfo info = new LoginInfo(account, token);
        NIMManager.getInstance().doLogin(info, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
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
        // Success calls initPiaXi, which sets up telephony, layout, the media path and the stage
        // image. Failures show a toast only.
        NIMManager.getInstance().enterChatRoom(roomId, new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                logd("enterChatRoom : " + param.toString());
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
        // Initialises the push SDK and registers the intent service; called again after a login
        // from piaLogin.
        PushManager.getInstance().initialize(getApplicationContext(), null);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), DubbingMessageService.class);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        initLiveDetail();

    }

    /**
     * Detail passed in the intent skips the network fetch. A null detail, including after a failed
     * paid check, is fetched again.
     */
    private void initLiveDetail() {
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
        // Three receivers: WeChat share and pay results, CLOSE_SYSTEM_DIALOGS to notice home or
        // recents, and network changes. All three are unregistered in onDestroy.
        mReceiver = new ShareWechatReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        registerReceiver(mReceiver, mFilter);

        IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(monitoHomeReceiver, homeFilter);

        registerReceiver(connectivityChangeReceiver, ConnectivityChangeReceiver.networkFilter);
    }


    private void subscribeMessage() {
        // The token (the room id) is hooked before any subscriber is added. The mic-list and
        // periscope presenters are subscribed later, in initPresenter.
        MessageManager.getInstance().hookSubscribeToken(GlobalUtils.getString(liveId));
        MessageManager.getInstance().subscribe(homeFunctions);
        MessageManager.getInstance().subscribe(homeGiftOnline);
        MessageManager.getInstance().subscribe(homeRoleLayout);
        MessageManager.getInstance().subscribe(showgiftLayout);
        MessageManager.getInstance().subscribe(giftPresenter);
        MessageManager.getInstance().subscribe(this);
        MessageManager.getInstance().subscribe(liveStrView);
    }

    /**
     * Runs only once: it is called from jumpRoom before leaving and again from onDestroy, and the
     * flag turns the second call into a no-op.
     */
    private void unSubscribeMessage() {
        if (!isUnSubscribeAll) {
            MessageManager.getInstance().unSubscribeAll();
        }
        isUnSubscribeAll = true;
    }

    private void initData() {
        // liveId defaults to 0 when the extra is missing. liveDetailData and pushGift stay null
        // unless the caller passed them.
        liveId = getIntent().getIntExtra("liveId", 0);
        liveDetailData = (LiveDetailData) getIntent().getSerializableExtra("liveDetailData");
        pushGift = (Gift) getIntent().getSerializableExtra("gift");
    }


    /**
     * 获取直播间数据
     */
    private void getLiveDetailInfo() {
        // Statuses of the response: 1 means the room has ended (open share_url or toast, then
        // finish); -1 means not started yet (show the overlay but still join); other values
        // continue normally.
        LiveDetailParam liveDetailParam = new LiveDetailParam(liveId, StaticObj.ClientID);
        HttpHelper.exeGet(this, "Api/live/Detail", liveDetailParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    LiveDetailModel liveDetailModel = Json.get().toObject(response.toString(), LiveDetailModel.class);

                    // Only a successful model with a result sets liveDetailData. Every other case
                    // goes to the error-code branch below.
                    if (liveDetailModel != null && liveDetailModel.isSuccess() && liveDetailModel.hasResult()) {//获取数据
                        logd(liveDetailModel.toString());
                        liveDetailData = liveDetailModel.data;
                        if (liveDetailData.getStatus() == 1) {//当前直播间已结束,跳转回看
                            if (!TextUtil.isEmpty(liveDetailData.getShare_url())) {
                                Intent intent = new Intent(PiaHomeActivity.this, AdActivity.class);
                                intent.putExtra("url", liveDetailData.getShare_url());
                                startActivity(intent);
                            } else {
                                toast("该直播已结束");
                            }
                            // Finishes in both ended cases, so no chat-room login starts for an
                            // ended room.
                            finish();
                        } else {
                            if (liveDetailData.getStatus() == -1) {//还没开始直播
                                tishi.setText("还没有开始直播哟~");
                                rlBg.setVisibility(View.VISIBLE);
                            }
                            // Reads nim_msg from the raw response, not from the model, and sends
                            // each entry to the chat room as a custom group message with no
                            // callback.
                            JSONObject job = response.getJSONObject("data");
                            JSONArray jsonArray = job.getJSONArray("nim_msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String json = jsonArray.optString(i);
                                NIMManager.getInstance().sendCustomGroupMessage(liveDetailData.getNim_room_id(), new JSONObject(json), null);
                            }
                            Logger.e("PiaHomeActivity", "url: " + liveDetailData.getPlay_url());
                            toInitDetaiView();
                            // is_train 1 means the user already holds a mic slot: a notice is
                            // shown and the mic button shows the waiting image.
                            if (liveDetailData.getIs_train() == 1) {//之前已抢到连麦机会
                                DialogUtil.showMyDialog2(PiaHomeActivity.this, "", "亲爱的秀友，您之前秒杀了本直播间的连麦机会，请准备好上麦！！\n", "我知道了", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                            }
                        }
                    } else {
                        if (liveDetailModel != null && !TextUtils.isEmpty(liveDetailModel.msg)) {
                            toast(liveDetailModel.msg);
                        }
                        if (liveDetailModel != null) {
                            // 21880 is a paid room for a logged-in user, so the pay dialog is
                            // shown. 21881 is a paid room without login, so the login popup opens
                            // and a cancel finishes. Any other code, or a null model, finishes.
                            if (liveDetailModel.code == 21880) {//付费直播处理
                                isNeedCharged = false;
                                showPayLiveDialog(liveId, liveDetailModel.data);
                            } else if (liveDetailModel.code == 21881) {//未登录付费直播处理
                                isNeedCharged = true;
                                isCheckPiaLogin(dialogBg1);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any HTTP failure shows the network toast and closes the screen.
                toast(R.string.network_not_good);
                finish();
            }
        });
    }

    /**
     * 调用初始化view
     */
    private void toInitDetaiView() {
        // nimRoomID and mRole are set before login because the chat-room and AVChat callbacks read
        // them.
        nimRoomID = liveDetailData.getNim_room_id();
        mRole = liveDetailData.getRole();
        doLoginYunXin(liveDetailData.getNim_acc_id(), liveDetailData.getNim_token());
        // setListener runs again on every reload and replaces the click listeners. initPresenter
        // guards itself with isPresenterInit.
        setListener();
        initPresenter();

        if (pushGift != null) {
            // A gift passed in from a room jump is delivered locally through LocalMessageUtil, so
            // it shows as if it had arrived from the room.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocalMessageUtil.deliveryGiftMessage(liveId, pushGift);
                }
            });
        }
    }

    /**
     * 初始化直播间：来电监听、布局、计时器、角色与舞台图片
     */
    private void initPiaXi() {
        Logger.e("PiaHomeActivity", "url: " + liveDetailData.getPlay_url());
        // A listener left from an earlier run is stopped first, so only one PhoneListener is
        // registered when initPiaXi runs again after a reload.
        telephonyManager = (TelephonyManager) getSystemService(PiaHomeActivity.this.TELEPHONY_SERVICE);
        if (phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = new PhoneListener();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter phoneFilter = new IntentFilter();
        registerReceiver(registerReceiver, phoneFilter);

        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (liveDetailData.getRole() == 2) {
            // Top margin is the stage height plus 92 dp for role 2 or 58 dp otherwise. On a 1080
            // px wide screen the stage part is 1080 × 9 / 16 = 607 px.
            lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), (Config.screen_width * 9 / 16) + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
        } else {
            lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), (Config.screen_width * 9 / 16) + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
        }
        tvGuessGame.setLayoutParams(lp1);

        // Restarts the five-minute timer 500 ms later, so a reload never leaves two timers
        // running.
        stopTimer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTimer();
            }
        }, 500);

        imgShare.setVisibility(View.GONE);
        if (liveDetailData.getRole() == 2) {
            musicButton.setVisibility(View.VISIBLE);
        } else {
            musicButton.setVisibility(View.GONE);
        }
        // Roles 1 and 2 go through createRoom, permissions and joinChannel. Everyone else plays
        // the pull stream and gets no music button.
        if (liveDetailData.getRole() == 2 || liveDetailData.getRole() == 1) {
            if (liveDetailData.getRole() == 1) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
            } else {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            }
            Log.e("PiaHomeActivity", "createRoom");
            createRoom();
        } else {
            startAudioService(liveDetailData.getPlay_url());
            musicButton.setVisibility(View.GONE);
        }

        //管理员处理
        if (liveDetailData.getManage_user() != null && liveDetailData.getManage_user().size() > 0) {
            for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                if (liveDetailData.getManage_user().get(i).getUser_id() == AppSdk.getInstance().getUserid()) {
                    isManage = 1;
                    piaIsMange = isManage;
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    setRoleType(2);
                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                    break;
                }
            }
        }

        gameId = liveDetailData.getGame_id();
        gameType = liveDetailData.getGame_type();
        setGameIcon();

        homeGiftOnline.setGiftValueCount(GlobalUtils.getString(liveDetailData.getGift_value()))
                .setOnlineCount(GlobalUtils.getString(liveDetailData.getCount()))
                .setOnCumulateCount(GlobalUtils.getString(liveDetailData.getUv_count()));


        // The owner is marked as master anchor before being placed in the master seat; the two
        // role users fill the deputy seats.
        liveDetailData.getOwner_user().setMasterAnchor(true);
        homeRoleLayout.setMasterAnchor(homeRoleLayout.getMasterAnchor(), liveDetailData.getOwner_user());

        homeRoleLayout.setMasterAnchor(homeRoleLayout.getDeputyAnchorOne(), liveDetailData.getRole1_user());
        homeRoleLayout.setMasterAnchor(homeRoleLayout.getDeputyAnchorTwo(), liveDetailData.getRole2_user());

        // Asks the gift-bank list over EventBus for its first page of this room.
        EventBus.getDefault().post(new LiveGiftBankParam(liveDetailData.getLive_id(), 1, 0));

        // The notice comment is posted once per screen, not again on each reload.
        if (!isAlreadyInit) {
            isAlreadyInit = true;
            EventBus.getDefault().post(new Comment(1000, GlobalUtils.getString(liveDetailData.getNotice()), "", "10000"));
        }

        // Sends a local user-coming message only when someone other than the owner is logged in.
        if (liveDetailData.getOwner_user() != null && sdk.getUserid() != 0 && sdk.getUserid() != liveDetailData.getOwner_user().getUser_id()) {
            LocalMessageUtil.deliveryUserComingMessage(0);
        }
        showRoomRanking(liveDetailData.getRank());

        // Stage image: with no game, img_url. For game type 0, cur_srt_img, then game_url, then
        // img_url. For types 1 and 2, game_url, then img_url. Any other type uses img_url.
        if (gameId == 0) {
            toSetHomeStageImage(liveDetailData.getImg_url());
        } else if (gameType == 0) {
            if (!TextUtil.isEmpty(liveDetailData.getCur_srt_img())) {
                toSetHomeStageImage(liveDetailData.getCur_srt_img());
            } else if (!TextUtil.isEmpty(liveDetailData.getGame_url())) {
                toSetHomeStageImage(liveDetailData.getGame_url());
            } else {
                toSetHomeStageImage(liveDetailData.getImg_url());
            }
        } else if (gameType == 1 || gameType == 2) {
            if (!TextUtil.isEmpty(liveDetailData.getGame_url())) {
                toSetHomeStageImage(liveDetailData.getGame_url());
            } else {
                toSetHomeStageImage(liveDetailData.getImg_url());
            }
            if (liveDetailData.getGame_type() == 2) {
            }
        } else {
            toSetHomeStageImage(liveDetailData.getImg_url());
        }

    }

    /**
     * 获取当前用户与主播的关系
     */
    private void getUserInfoRelation() {
        // Only for logged-in users who are not role 2, and only when the owner id is known. If the
        // owner's relation to the user is neither 0 nor 1, the follow dialog appears.
        if (mRole != 2 && AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0) {
            if (liveDetailData != null && liveDetailData.getOwner_user() != null && liveDetailData.getOwner_user().getUser_id() != 0) {
                String getinfo = HttpConfig.GET_USERINFO + "&suid=" + liveDetailData.getOwner_user().getUser_id() + "&uid=" + AppSdk.getInstance().getUserid()
                        + "&token=" + AppSdk.getInstance().getToken();
                String getinfomd5 = String.valueOf(liveDetailData.getOwner_user().getUser_id());
                HttpClient.get(getinfo, getinfomd5, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        User userinfo = Util.praseUserResponse(response);
                        if (userinfo != null && userinfo.getRelation() != 0 && userinfo.getRelation() != 1) {
                            showAuchorPiaxi();
                        }

                    }
                });
            }
        }
    }

    private void initTimer() {
        // Five-minute timer with one-minute ticks. The tick handles the share hint for role 2;
        // onFinish handles the follow prompt for others.
        timer1 = new CountDownTimer(300000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining time into whole minutes; 179 500 ms gives
                // 2. The hint appears while 2 to 3 minutes remain and only for role 2.
                if (millisUntilFinished / 1000 / 60 == 2 && liveDetailData.getRole() == 2) {
                    // The hint shows unless both stored values for this room are present: the
                    // saved room id equals liveId and the shown flag is true. Opening the "more"
                    // menu stores both.
                    if (PiaXiSettingUtil.getPiaLiveId(PiaHomeActivity.this, liveId) != liveId) {
                        imgShare.setVisibility(View.VISIBLE);
                    } else {
                        if (!PiaXiSettingUtil.getLiveShow(PiaHomeActivity.this, liveId)) {
                            imgShare.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Same check with the "not login" keys, which follow() and toDismiss store, so the
                // follow prompt is asked at most until the user answers it once.
                if (mRole != 2 && AppSdk.getInstance().getUserid() > 0) {
                    if (PiaXiSettingUtil.getN0tloginPiaLiveId(PiaHomeActivity.this, liveId) != liveId) {
                        getUserInfoRelation();
                    } else {
                        if (!PiaXiSettingUtil.getN0tloginLiveShow(PiaHomeActivity.this, liveId)) {
                            getUserInfoRelation();
                        }
                    }
                }
            }
        }.start();
    }

    private void stopTimer() {
        if (timer1 != null) {
            timer1.cancel();
        }
    }


    /**
     * 创建直播房间
     */
    private void createRoom() {
        // Any success leads to requestLivePermission, and the granted permission leads to
        // joinChannel.
        LiveManager.getInstance().createRoom(String.valueOf(nimRoomID), new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                Log.e("PiaHomeActivity", "createRoom onSuccess");
                requestLivePermission();
            }

            @Override
            public void onFailed(int i) {
                Log.e("PiaHomeActivity", "createRoom onFailed:" + i);
                // 417 is treated as "room already exists", so the permission and join steps still
                // run. Other codes only log, and the user stays outside the channel.
                if (i == 417) {//如果房间已经存在
                    Log.e("PiaHomeActivity", "room exist, enter room");
                    requestLivePermission();
                } else {
                    LogUtil.e("PiaHomeActivity", "create room failed, code:" + i);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("PiaHomeActivity", "createRoom onException:" + throwable.getMessage());
            }
        });
    }
	private void initViews() {
		// Static room state is reset for the new screen. The telephony fields are cleared so
		// initPiaXi later finds no earlier phone listener.
		piaLiveId = liveId;
		isManage = 0;
		piaIsMange = isManage;
		registerReceiver = null;
		phoneListener = null;
		telephonyManager = null;
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
		customReportView = new CustomReportView(PiaHomeActivity.this);
		// 适配头部大图view
		homeStageImage.getLayoutParams().height = Config.screen_width * 9 / 16;
		tvGoalMatch = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvGoalMatch.rightMargin = DensityUtils.dp2px(this, 10f);
		tvGoalMatch.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tvGoalWrap = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvGoalWrap.rightMargin = DensityUtils.dp2px(this, 10f);
		tvGoalWrap.addRule(RelativeLayout.RIGHT_OF, R.id.ivGame);
		tvGoalWrap.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Punishment text is placed relative to the stage: left 9/64 of the width (1080 gives 151
		// px), top 42 % of the width, or 45 % at 480 px and below.
		if (Config.screen_width > 480) {
			lp.setMargins(Config.screen_width * 9 / 64, Config.screen_width
					* 42 / 100, 0, 0);
		} else {
			lp.setMargins(Config.screen_width * 9 / 64, Config.screen_width
					* 45 / 100, 0, 0);
		}
		tvPunish.setLayoutParams(lp);
		rl = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 40f));
		// Top block is placed at 3/16 and 3/10 of the width (1080 gives 202 and 324 px). The
		// start-game branches of update move it again.
		rl.setMargins(Config.screen_width * 3 / 16, Config.screen_width * 3
				/ 10, 0, 0);
		rlTop.setLayoutParams(rl);
		rlBg.getLayoutParams().height = Config.screen_width * 9 / 16;
		// setOnClickListener makes the view clickable even with a null listener, so the overlay
		// takes taps instead of passing them to the stage below.
		rlBg.setOnClickListener(null);
		// 适配礼物动画View
		((FrameLayout.LayoutParams) showgiftLayout.getLayoutParams()).topMargin = DimenUtil.dip2px(this, 86) + Config.screen_width * 9 / 16 -DimenUtil.dip2px(this, 60);
		// 适配大礼物动画View
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).topMargin = DimenUtil.dip2px(this, 65);
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).width = Config.screen_width * 2 / 5;
		((FrameLayout.LayoutParams) bigGiftLayout.getLayoutParams()).height = Config.screen_width * 2 / 5 + 20;
		giftPopWindow = new GiftPopWindow(this, null, false, false);
		// The gift-bank fragment comes from the layout, while the comment fragment is added by
		// code just below.
		giftBankFragment = (PiaXiGiftBankFragment) getSupportFragmentManager().findFragmentById(R.id.home_gift_bank_fragment);
		// The measure listener is registered before the comment fragment is added. Both finish
		// later: the measure on the first layout pass, the fragment on commit.
		measureCommentLayout();
		createCommentFragmentToLayout();
		if (drawerLayout != null) {
			drawerLayout.setScrimColor(Color.TRANSPARENT);
			drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				// Opening the drawer closes the comment editor and the share window so they do not
				// lie under it, then refreshes the drawer's game list.
				@Override
				public void onDrawerOpened(View drawerView) {
					if (postCommentView != null && postCommentView.isShown()) {
						postCommentView.hide();
						postCommentViewBg.setVisibility(View.GONE);
					}
					if (piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
						piaSharePopWindow.dismiss();
						dialogBg.setVisibility(View.GONE);
					}
					liveStrView.toFresh(gameId, gameType);

				}

				@Override
				public void onDrawerClosed(View drawerView) {
					hideInputKeyBroad();
				}

				@Override
				public void onDrawerStateChanged(int newState) {

				}
			});

		}
		//背景音乐的方法
		//热歌
		internetMusicView.setLiveId(liveId);
		internetMusicView.setOnEventListener(new InternetMusicView.OnEventListener() {
			@Override
			public void onClickItem(int position) {
				//声音VIEW
				bgAudioView.setVisibility(View.VISIBLE);
				bgAudioView.toFresh(position);

			}
		});
		//声音
		bgAudioView.setLiveId(liveId);
		bgAudioView.setOnEventListener(new BackgroundAudioView.OnEventListener() {
			@Override
			public void back() {
				// Back from the audio list hides it only when the music panel behind it is
				// visible, and always refreshes the local list.
				if (bgMusicView != null && bgMusicView.getVisibility() == View.VISIBLE) {
					bgAudioView.setVisibility(View.GONE);
				}
				if (localMusicView != null) {
					localMusicView.resetList();
				}
			}

			@Override
			public void stopMusic() {
				// Uses the static play flag of BackgroundMusicView; nothing is stopped when no
				// song is marked as playing.
				if(BackgroundMusicView.isPlay){
					AVChatManager.getInstance().stopAudioMixing();
					if(musicTimer != null) {
						musicTimer.cancel();
					}
					bgMusicView.setPic();
				}
			}
		});
		//添加音乐view
		localMusicView.setOnEventListener(new LocalMusicView.OnEventListener() {
			@Override
			public void back(List<Mp3Info> mp3Infos) {
				localMusicView.setVisibility(View.GONE);
				bgMusicView.setMusicList(mp3Infos);
			}

			@Override
			public void toAddMusic(boolean isMe) {
				if (isMe) {
					bgAudioView.setVisibility(View.VISIBLE);
					bgAudioView.toFresh(0);
				} else {
					internetMusicView.fresh();
				}
			}

			@Override
			public boolean canDelete(Mp3Info mp3Info) {
				// A song matching the current item by URL, title and artist cannot be removed
				// while it plays. When it is not playing the player is reset and removal is
				// allowed; any other song may be removed.
				if (bgMusicView.item != null && mp3Info.getUrl().equals(bgMusicView.item.getUrl())
						&& mp3Info.getTitle().equals(bgMusicView.item.getTitle()) && mp3Info.getArtist().equals(bgMusicView.item.getArtist())) {
					if (BackgroundMusicView.isPlay) {
						toast("当前歌曲正在播放中， 不可移除");
					    return false;
                    }else{
                        bgMusicView.reset();
                        return true;
                    }
				}
				return true;
			}
		});
		bgMusicView.setOnEventListener(new BackgroundMusicView.OnEventListener() {
			@Override
			public void getMusicList(List<Mp3Info> mp3Infos) {
				localMusicView.setVisibility(View.VISIBLE);
				localMusicView.setList(mp3Infos);
			}

			@Override
			public void toSmile() {
				// Each button names a WAV asset; effect() plays it locally and mixes it into the
				// outgoing audio.
				effect("hahaha.wav");
			}

			@Override
			public void toApplaud() {
				effect("guzhang.wav");
			}

			@Override
			public void toCheer() {
				effect("jianjiao.wav");
			}

			@Override
			public void toHiss() {
				effect("jianxiao.wav");
			}

			@Override
			public void toWuya() {
				effect("wuya.wav");
			}

			@Override
			public void toLanghao() {
				effect("langhao.wav");
			}

			@Override
			public void toStartPlayer(long duration, File musicPath, boolean isGoOn) {
				// Any running song and its timer are stopped before the new one starts, so only
				// one song is mixed at a time.
				isPlayMusic = true;
				if(musicTimer != null){
					musicTimer.cancel();
				}
				AVChatManager.getInstance().stopAudioMixing();
				if(isShowGift){
					// While a gift animation plays the song starts at volume 0 (0 × 0.4 / 100).
					// Otherwise it uses the slider formula, e.g. slider 100 gives 0.44.
					AVChatManager.getInstance().startAudioMixing(musicPath.getAbsolutePath(),false,false,0,0 * 0.4f / 100);
				}else {
					AVChatManager.getInstance().startAudioMixing(musicPath.getAbsolutePath(), false, false, 0, 0.04f + bgMusicView.getVol() * 0.4f / 100);
				}
				newDuration = duration;
				// newDuration drops by 1000 on each tick and is shown by the music view; a 180 000
				// ms song shows 179 000 on the first tick.
				musicTimer = new CountDownTimer(newDuration, 1000) {
					@Override
					public void onTick(long l) {
						newDuration = newDuration - 1000;
						bgMusicView.setTime(newDuration);
					}

					@Override
					public void onFinish() {

					}
				}.start();
			}

			@Override
			public void toPausePlayer() {
				AVChatManager.getInstance().stopAudioMixing();
				if(musicTimer != null){
					musicTimer.cancel();
				}
			}

			@Override
			public void toBack() {
				openLock();
			}

			@Override
			public boolean toCloseSongGame() {
				// Returns whether a guess-song game is running. The music view uses the result,
				// and the dialog lets the host close the game with closeLiveGame(true).
				boolean isGame = false;
				if(liveStrView != null){
					isGame = liveStrView.isSong();
				}
				if (isGame) {
					DialogUtil.showMyDialog4(
							PiaHomeActivity.this,
							"",
							"猜歌名正在进行中，点击确定将关闭该游戏",
							"确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									liveStrView.closeLiveGame(true);
								}
							}, "取消", new DialogUtil.OnConfirmListener() {
								@Override
								public void onClick() {
									DialogUtil.dismiss();

								}
							});

				}
				return isGame;
			}

			@Override
			public boolean toControlVolume() {
				return isShowGift;
			}
		});
	}

	private void measureCommentLayout() {
		// Runs only on the first global layout and then removes itself (the method name changed at
		// API 16). Later layout passes keep the measured height.
		layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= 16) {
					layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Comment height is favorView height minus 50 dp; with 900 px at density 3 this is
				// 900 − 150 = 750 px. The like-animation area takes the full height.
				originalCommentLayoutHeight = favorView.getHeight() - DisplayUtils.dp2px(50);
				homeCommentLayout.getLayoutParams().height = originalCommentLayoutHeight;
				periscopeBg.getLayoutParams().height = favorView.getHeight();
			}
		});
	}


	private void createCommentFragmentToLayout() {
		// commit is asynchronous. setListener only uses homeCommentFragment after the detail
		// request returns, and the fragment is attached by then.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		homeCommentFragment = PiaXiCommentFragment.newInstance();
		transaction.replace(R.id.home_comment_layout, homeCommentFragment);
		transaction.commit();
	}

    private void initPresenter() {
        // Runs once per screen even when toInitDetaiView runs again. The presenters are built here
        // because they need liveId, nimRoomID and mRole from the detail.
        if (!isPresenterInit) {
            isPresenterInit = true;
            if (liveStrView != null)
                liveStrView.setPara(liveId, nimRoomID, (2 == mRole ? true : false), this, homeRoleLayout);
            periscopePresenter = new PeriscopePresenter(this, periscopeView, liveId, nimRoomID);
            micUserListPresenter = new MicUserListPresenter(this, micUserListView, liveId, mRole, nimRoomID);

            micUserListPresenter.setListener(new MicUserListPresenter.IMicUserListListener() {
                public void receiveInvite() {
                    // The invite dialog is created once and reused. Each invite resets its timer.
                    // OK calls joinRoom and cancel calls rejectRoom.
                    if (inviteMicDialog == null) {
                        inviteMicDialog = new InviteMicDialog(PiaHomeActivity.this);
                        inviteMicDialog.setListener(new InviteMicDialog.IInviteMicListener() {

                            public void doOK() {
                                joinRoom();
                            }

                            public void cancel() {
                                rejectRoom();
                            }
                        });
                    }
                    inviteMicDialog.resetTime();
                    inviteMicDialog.show();

                }

                public void showUserInfo(int userId) {
                    showUserInfoDialog(userId);
                }

                public void cutUserMic(int userID) {
                    stopUserMic(userID);
                }

                public void back() {
                    openLock();
                }

                @Override
                public void clickMine() {
                    joinRoom();
                }
            });

            // Tapping a row opens the gift-detail grid for that sender; back unlocks the drawer
            // that was locked when the list opened.
            liveUserRankListPresenter = new LiveUserRankListPresenter(liveUserRankListView, liveUserRankListView, new LiveUserRankListPresenter.ILiveUserRankCliclkListener() {
                @Override
                public void toDetail(int ownUserid, int receiveUserid, int sendUserid, String userName) {
                    liveUserGiftDetailGridPresenter.showView(ownUserid, liveId, sendUserid, userName);
                }

                @Override
                public void back() {
                    openLock();
                }
            });
            liveUserRankListView.setLiveId(liveId);
            liveGiftRankListPresenter = new LiveGiftRankListPresenter(liveGiftRankListView, liveGiftRankListView);
            liveGiftRankListView.setLiveId(liveId);
            liveGiftRankListPresenter.setListener(new LiveGiftRankListPresenter.LiveGiftRankrListListener() {
                @Override
                public void onBack() {
                    openLock();
                }
            });
            liveUserGiftDetailGridPresenter = new LiveUserGiftDetailGridPresenter(this, liveUserGiftDetailGridView);
            // giftPresenter was created in onCreate with the role not yet known, so it gets the
            // loaded role here.
            giftPresenter.setRole(mRole);
            // Subscribed here, not in subscribeMessage, because they do not exist until the detail
            // is loaded.
            MessageManager.getInstance().subscribe(micUserListPresenter);
            MessageManager.getInstance().subscribe(periscopePresenter);

        }
    }

    private void stopUserMic(int userID) {
        // Acts only when the user is taking their own mic away: they become a listener, leave the
        // AVChat room and start the pull stream. Other ids are ignored here.
        if (userID == sdk.getUserid()) {
            homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            musicButton.setVisibility(View.GONE);
            mRole = 0;
            if (giftPresenter != null) {
                giftPresenter.setRole(mRole);
            }
            try {
                LiveManager.getInstance().leaveRoom(nimRoomID + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            startAudioService(liveDetailData.getPlay_url());
        }
    }

    private void follow() {
        // On success both "not login" flags are stored for this room so that initTimer's onFinish
        // does not prompt again, and the dialog is closed.
        LiveFollowParam param = new LiveFollowParam(liveDetailData.getOwner_user().getUser_id(), 0, liveId);
        HttpHelper.exePostUrl(this, "Api/User/PostFollow", param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.litesuits.android.log.Log.d("PiaHomeActivity", response.toString());
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("关注成功");
                    PiaXiSettingUtil.setN0tloginPiaLiveId(PiaHomeActivity.this, liveId, liveId);
                    PiaXiSettingUtil.setN0tloginLiveShow(PiaHomeActivity.this, true, liveId);
                    piaShowAnchorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    /**
     * Does nothing without detail or owner. The dialog cannot be cancelled, so the user must
     * follow or dismiss it, and both store the flags.
     */
    private void showAuchorPiaxi() {
        if (liveDetailData == null)
            return;
        if (liveDetailData.getOwner_user() == null)
            return;
        piaShowAnchorDialog = new PiaShowAnchorDialog(this, liveDetailData);
        piaShowAnchorDialog.setPiaShowAnchorListene(new PiaShowAnchorDialog.PiaShowAnchorListener() {
            public void toFollow() {
                follow();

            }

            @Override
            public void toDismiss() {
                piaShowAnchorDialog.dismiss();
                PiaXiSettingUtil.setN0tloginPiaLiveId(PiaHomeActivity.this, liveId, liveId);
                PiaXiSettingUtil.setN0tloginLiveShow(PiaHomeActivity.this, true, liveId);
            }
        });
        piaShowAnchorDialog.setCancelable(false);
        Window window = piaShowAnchorDialog.getWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_report_dialog);
        piaShowAnchorDialog.show();

    }

    private void showOutPiaxi() {
        // The two callbacks differ: the no-argument one closes the dialog and exits with isChecked
        // false; the boolean one exits with true, which the exit API receives as 1.
        piaOutDialog = new PiaOutDialog(this, mRole == 2);
        piaOutDialog.setPiaListener(new PiaOutDialog.PiaOutListener() {
            public void toOutPiaxi() {
                piaOutDialog.dismiss();
                quitLiving(false, null, false);
            }

            @Override
            public void toOutPiaxi(boolean isChecked) {
                quitLiving(false, null, true);
            }
        });
        piaOutDialog.show();
    }


    public boolean isCheckPiaLogin(View v) {
        // Returns false and opens the login popup anchored to v when no user is logged in; the
        // popup also clears v's click listener.
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            piaLogin(v);
            return false;
        }

        return true;
    }

    private void piaLogin(View v) {
        v.setOnClickListener(null);
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            // After login the detail is fetched again, which runs the whole init chain for the
            // logged-in user.
            public void afterLogin(User user) {
                isFirst = true;
                initPushManager();
                getLiveDetailInfo();
            }
        });
        loginPopWindow.setOnCancelListener(new LoginPopWindow.OnCancelListener() {
            public void onCanceled() {
                if (isNeedCharged) {
                    finish();
                }
            }
        });
        loginPopWindow.show(v);
    }

    private void setManage(final LiveSetItem item, final int type, final int userId) {
        // type 0 adds a manager and any other value removes one. The local manage_user list is
        // updated to match the server, and the set dialog is rebuilt to show it.
        SetManageParam mComplaintParam = new SetManageParam(liveId, userId, type);
        HttpHelper.exePostUrl(this, "api/Live/SetManage", mComplaintParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (mApiModel != null && mApiModel.isSuccess()) {
                    if (type != 0) {//取消

                        // Stops after the first match, so removing from the list during the loop
                        // skips no element.
                        for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                            if (userId == liveDetailData.getManage_user().get(i).getUser_id()) {
                                liveDetailData.getManage_user().remove(liveDetailData.getManage_user().get(i));
                                break;
                            }
                        }
                        if (piaSetDialog != null && piaSetDialog.isShowing()) {
                            piaSetDialog.dismiss();
                        }
                        showPiaSetDialog();
                    } else {
                        // The detail may have no manager list yet, so an empty one is created
                        // before the first add.
                        if (liveDetailData.getManage_user() == null) {
                            List<LiveDetailData.ManageUserBean> mList = new ArrayList<LiveDetailData.ManageUserBean>();
                            liveDetailData.setManage_user(mList);
                        }
                        LiveDetailData.ManageUserBean manageUserBean = new LiveDetailData.ManageUserBean(item.getUser_id(),
                                1, item.getUser_name(), item.getUser_head(), item.getUnion_type(), item.getVerified(),
                                item.getPerform_level(), item.getScriptwriter_level(), item.getCp_value(), item.getBadge_url(),
                                item.getGender(), item.getIs_vip());
                        liveDetailData.getManage_user().add(manageUserBean);
                        setTubeView.setVisibility(View.GONE);
                        showPiaSetDialog();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    private void showPiaSetDialog() {
        // A new dialog is built every time, so it always shows the current manage_user list.
        if (piaSetDialog != null) {
            piaSetDialog = null;
        }
        piaSetDialog = new PiaSetDialog(this, liveDetailData.getManage_user());
        piaSetDialog.setPiaSetListener(new PiaSetDialog.PiaSetListener() {
            @Override
            public void toAddUser() {
                piaSetDialog.dismiss();
                setTubeView.setVisibility(View.VISIBLE);
                // Only list sizes 1 and 2 fill ids; an empty list, or one with more than two
                // entries, passes 0 for both.
                int userId1 = 0;
                int userId2 = 0;
                if (setTubeView.getLiveId() == 0) {
                    setTubeView.setLiveId(liveId);
                }
                if (liveDetailData.getManage_user() != null) {
                    if (liveDetailData.getManage_user().size() == 1) {
                        userId1 = liveDetailData.getManage_user().get(0).getUser_id();
                    } else if (liveDetailData.getManage_user().size() == 2) {
                        userId1 = liveDetailData.getManage_user().get(0).getUser_id();
                        userId2 = liveDetailData.getManage_user().get(1).getUser_id();
                    }
                }
                setTubeView.setUserId(userId1, userId2);
                setTubeView.setPiaSetListener(new SetTubeView.PiaSetListener() {
                    @Override
                    public void addUser(LiveSetItem item) {
                        setManage(item, 0, item.getUser_id());
                    }

                    @Override
                    public void onBack() {
                        setTubeView.setVisibility(View.GONE);
                        showPiaSetDialog();
                    }
                });
            }

            @Override
            public void toCancle(LiveDetailData.ManageUserBean manageUserBean) {
                setManage(null, 1, manageUserBean.getUser_id());
            }
        });
        piaSetDialog.show();
    }

    /**
     * 显示用户信息页
     */
    public void showUserInfoDialog(int userId) {
        // Needs a login. An id of 0 is ignored, and with no network only a toast is shown.
        if(isCheckPiaLogin(dialogBg1)) {
            if (userId == 0) {
                return;
            }
            if (!CommonUtils.isNetworkAvailable(this)) {
                toast(R.string.network_not_good);
            }else {
                boolean isMine = false;
                if (userId == sdk.getUserid()) {
                    isMine = true;
                }
                int anchorOneUserId = 0;
                int anchorTwoUserId = 0;
                boolean isShow = false;
                // isShow is true when the target sits on a visible mic seat or is the owner; the
                // dialog receives it together with the viewer's role and manager flag.
                if(homeRoleLayout.getDeputyAnchorOne().getVisibility()==View.VISIBLE){
                    anchorOneUserId = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag().getUser_id();
                }
                if(homeRoleLayout.getDeputyAnchorTwo().getVisibility()==View.VISIBLE){
                    anchorTwoUserId = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag().getUser_id();
                }
                if(userId==anchorOneUserId || userId==anchorTwoUserId||userId== liveDetailData.getOwner_user().getUser_id()){
                    isShow = true;
                }
                PiaUserInfoDialog piaUserInfoDialog = new PiaUserInfoDialog(this, liveId, userId, nimRoomID, mRole, isMine, isShow, isManage == 1, customReportView, dialogBg1, liveDetailData);
                piaUserInfoDialog.setListener(new PiaUserInfoDialog.PiaUserInfoListener() {
                    @Override
                    public void toSpace() {
                        Intent intent1 = new Intent(PiaHomeActivity.this, SocietySpaceActivity.class);
                        intent1.putExtra("societyid", userId);
                        startActivity(intent1);
                    }

                    @Override
                    public void report(boolean report, LiveUserInfo data) {
                        if (reportView != null) {
                            reportView = null;
                        }
                        // A report from the owner's card uses type 3 and the owner id; any other
                        // report uses type 7 with the shown user's id.
                        if (report) {
                            if (liveDetailData == null) return;
                            //主播举报3以主播的id为准
                            reportView = new ReportView(PiaHomeActivity.this, PiaHomeActivity.this, 3, String.valueOf(liveDetailData.getOwner_user().getUser_id()), String.valueOf(liveId));
                        } else {
                            reportView = new ReportView(PiaHomeActivity.this, PiaHomeActivity.this, 7, String.valueOf(data.getUser_id()), "", String.valueOf(liveId));
                        }
                        reportView.show();
                    }

                    @Override
                    public void followStateChanged() {
                        //更新用户列表
                        if (micUserListPresenter != null) {
                            micUserListPresenter.updateList();
                        }
                    }

                    @Override
                    public void cutMic(int userID) {
                        stopUserMic(userID);
                    }
                });


                piaUserInfoDialog.show();
            }
        }
    }


    /**
     * 显示直播间黑名单
     */
    private void showLiveBlackListDialog() {
        PiaBlackListDialog blackListDialog = new PiaBlackListDialog(this, liveId);
        blackListDialog.show();
    }

    /**
     * 显示礼物PopupWindow 角色选择
     *
     * @param type 角色类型  1：主播2：右侧1号3：右侧2号 ，-1 其他
     */
    private void setGiftRolePopupWindow(int type) {
        // Collects the occupied seats in the order master, seat one, seat two. type tells the
        // popup which one was tapped (1 to 3) or −1 for the general button.
        List<LiveUser> list = new ArrayList<LiveUser>();
        LiveUser liveUser = homeRoleLayout.getMasterAnchor().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
        if (liveUser != null) {
            list.add(liveUser);
        }
        giftPopWindow.setUserList(list,type);
        giftPopWindow.showGiftLayout(0L,0L, dialogBg, true, liveId,liveDetailData.getNim_room_id());

    }

    /**
     * 各种监听事件
     */
    private void setListener() {
        if (localMusicView != null) {
            // Also runs on every reload of the detail and replaces the listeners below.
            localMusicView.setShow(liveDetailData.getIs_show_network_bgm() == 1);
        }
        //总榜
        homeGiftOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liveGiftRankListPresenter.showView(liveId);
                closedLock();
            }
        });


        //主播
        homeRoleLayout.getMasterAnchor().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getMasterAnchor().getLiveUserForTag();
                if (liveUser != null) {
                    // Tapping one's own head opens one's gift rank list and locks the drawer;
                    // anyone else's head opens the user card.
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(1);
                }
            }
        });
        //右侧1号麦
        homeRoleLayout.getDeputyAnchorOne().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag();
                if (liveUser != null) {
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(2);
                }
            }
        });
        //右侧2号麦
        homeRoleLayout.getDeputyAnchorTwo().setUserHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveUser liveUser = homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag();
                if (liveUser != null) {
                    if (SupportInterface.sdk.getUserid() == liveUser.getUser_id()) {
                        liveUserRankListPresenter.showView(liveUser.getUser_id());
                        closedLock();
                    } else {
                        showUserInfoDialog(liveUser.getUser_id());
                    }
                }
            }
        }).setGiftBoxClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(3);
                }
            }
        });

        //底部按钮
        //更多
        homeFunctions.setFunctionMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening "more" uses up the share hint and stores both flags, so initTimer does
                // not show it again in this room.
                if (imgShare.getVisibility()==View.VISIBLE){
                    PiaXiSettingUtil.setPiaLiveId(PiaHomeActivity.this,liveId,liveId);
                    PiaXiSettingUtil.setLiveShow(PiaHomeActivity.this,true,liveId);
                    imgShare.setVisibility(View.GONE);
                }
                piaFunctionWindow = new PiaFunctionWindow(activity);
                piaFunctionWindow.show(hasMessageEvent, mRole==2, isManage, new PiaFunctionWindow.OnFunctionItemClick() {
                    @Override
                    public void onItemClick(View v) {
                        switch (v.getId()) {
                            case R.id.private_msg_button:
                                if (isCheckPiaLogin(dialogBg1)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("liveId", liveId);
                                    startActivity(PiaNewMssageActivity.class, bundle);
                                    hasMessageEvent = false;
                                    if (piaFunctionWindow != null) {
                                        piaFunctionWindow.setMessageTipViewGone();
                                    }
                                }
                                break;
                            case R.id.forward_button:
                                showShareWindow(dialogBg);
                                break;
                            case R.id.set_button:
                                if (liveDetailData != null) {
                                    showPiaSetDialog();
                                }
                                break;
                            case R.id.black_button:
                                showLiveBlackListDialog();
                                break;
                            case R.id.red_packet_button:
                                GenerateRadPacketDialog generateRadPacketDialog = GenerateRadPacketDialog.newInstance(liveDetailData);
                                generateRadPacketDialog.show(getSupportFragmentManager(), "GenerateRadPacketDialog");
                            default:
                                break;
                        }
                    }
                });
            }
        }).setFunctionCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    showPostCommentView(null);
                }
            }
        }).setJokeArticlesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
                liveStrView.toFresh(gameId,gameType);
            }
        }).setSendGiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    setGiftRolePopupWindow(-1);
                }
            }
        }).setPrivateMsgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckPiaLogin(dialogBg1)) {
                    Intent intent = new Intent(PiaHomeActivity.this, PiaNewMssageActivity.class);
                    intent.putExtra("liveId", liveId);
                    startActivity(intent);
                }
            }
        }).setShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareWindow(dialogBg);
            }
        }).setRoleType(PiaXiRole.AUDIENCE);
        //设置角色
        setRoleType(liveDetailData.getRole());


        //评论点击
        homeCommentFragment.setOnItemUserHeaderClickListener(new OnClickItemHeaderListener() {
            @Override
            public void onClickHeadClick(String userId) {
                // Non-numeric ids from the comment list throw and are ignored.
                try {
                    showUserInfoDialog(Integer.parseInt(userId));
                } catch (Exception e) {
                }
            }
        });

        setCommentAnchorTag();
        giftBankFragment.setOnItemUserHeaderClickListener(new OnClickItemHeaderListener() {
            @Override
            public void onClickHeadClick(String userId) {
                showUserInfoDialog(Integer.parseInt(userId));
            }
        });
        //送礼点击
        showgiftLayout.setOnEventListener(new PiaXiShowGiftLayout.OnEventListener() {
            @Override
            public void onSendUserClick(int userid) {
                showUserInfoDialog(userid);
            }
        });

        //显示直播间通告
        showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
        //显示红包
        if (liveDetailData.getRed_packet_id() != 0) {
            redPacketBtn.setVisibility(View.VISIBLE);
            RedPacket redPacket = new RedPacket();
            redPacket.setRid("" + liveDetailData.getRed_packet_id());
            redPacket.setRtime(liveDetailData.getRed_packet_date());
            redPacketBtn.setTag(redPacket);
            shakeRedPacket(redPacketBtn);
        }


    }

    /**
     * 设置评论主播标签用户
     */
    private void setCommentAnchorTag() {
        //主播身份标签
        if (liveDetailData.getOwner_user() != null) {
            // Fills the three anchor slots from the detail. Slots whose user is null keep their
            // old value.
            lastAnchors[0] = GlobalUtils.getString(liveDetailData.getOwner_user().getUser_id());
        }
        //麦上身份标签
        if (liveDetailData.getRole1_user() != null) {
            lastAnchors[1] = GlobalUtils.getString(liveDetailData.getRole1_user().getUser_id());
        }

        if (liveDetailData.getRole2_user() != null) {
            lastAnchors[2] = GlobalUtils.getString(liveDetailData.getRole2_user().getUser_id());
        }
        homeCommentFragment.setMasterAnchor(lastAnchors[0]);

        homeCommentFragment.setAnchorTagToCommentItem(lastAnchors);
    }

    /**
     * 根据修改的数据移除相应的标签
     */
    private void removeCommentAnchorTag(String updateAnchor) {
        // Starts at index 1, so the owner's slot 0 is never cleared; only the first matching seat
        // slot is emptied.
        if (updateAnchor == null || lastAnchors == null) {
            return;
        }

        for (int i = 1; i < lastAnchors.length; i++) {
            if (lastAnchors[i] != null && lastAnchors[i].equals(updateAnchor)) {
                lastAnchors[i] = null;
                break;
            }
        }
    }

    /**
     * 根据修改的数据添加相应的标签
     */
    private void addCommentAnchorTag(String addAnchor) {
        // Fills the first empty seat slot. With both occupied the id is dropped, and an id already
        // present is not checked for.
        if (addAnchor == null || lastAnchors == null) {
            return;
        }

        for (int i = 1; i < lastAnchors.length; i++) {
            if (lastAnchors[i] == null) {
                lastAnchors[i] = addAnchor;
                break;
            }
        }
    }

    private void showFunctionView() {
        if (bottomView != null && !bottomView.isShown()) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void hideFunctionView() {
        if (bottomView != null && bottomView.isShown()) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据角色类型展示广播栏
     */
    private void showNoticeByRoleType(int role, String live_notice) {
        // Owner and managers always see the bar, with a hint when the notice is empty. Others see
        // it only when there is text.
        marquee.requestFocus();
        if (role == 2 || isManage == 1) {//首席和管理都能进行修改
            if (TextUtils.isEmpty(live_notice)) {
                marquee.setText(getString(R.string.add_notice_tip));
            } else {
                marquee.setText(live_notice);
            }
            isShowLiveNotice = true;
            marqueeLayout.setVisibility(View.VISIBLE);
        } else {//观众不允许修改
            if (TextUtils.isEmpty(live_notice)) {
                marqueeLayout.setVisibility(View.GONE);
                isShowLiveNotice = false;
            } else {
                marquee.setText(live_notice);
                marqueeLayout.setVisibility(View.VISIBLE);
                isShowLiveNotice = true;
            }
        }
        // Waits 500 ms so the first-layout height is likely measured. The notice bar takes 27 dp:
        // 750 − 81 = 669 px at density 3.
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                int layoutHeight = isShowLiveNotice ? originalCommentLayoutHeight - DisplayUtils.dp2px(27.0F) : originalCommentLayoutHeight;
                homeCommentLayout.getLayoutParams().height = layoutHeight;
                homeCommentLayout.requestLayout();
            }
        }, 500);
    }

    /**
     * 设置角色
     */
    private void setRoleType(int type) {
        // Only 0, 1 and 2 are mapped; other values leave the bar unchanged.
        switch (type) {
            case 0:
                homeFunctions.setRoleType(PiaXiRole.AUDIENCE);
                break;
            case 1:
                homeFunctions.setRoleType(PiaXiRole.Deputy_Anchor);
                break;
            case 2:
                homeFunctions.setRoleType(PiaXiRole.MASTER_Anchor);
                break;
        }
    }

    @OnClick({R.id.marquee, R.id.home_close, R.id.music_button, R.id.joke_articles_button, R.id.red_packet_btn,
            R.id.home_microphone, R.id.bg_view, R.id.post_Comment_View_bg})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.bg_view://点赞效果区域
                clickLike();
                break;
            case R.id.home_close://退出直播间
                handleback();
                break;
            case R.id.marquee:
                // Only owner and managers need a login to open the notice, because they can edit
                // it; listeners open it read-only without login.
                if (isRtcAnchor()) {//用户为主播或管理员角色
                    if (!isCheckPiaLogin(dialogBg1)) {
                        return;
                    }
                }
                NoticeFragmentDialog noticeFragmentDialog = NoticeFragmentDialog.newInstance(liveDetailData, isManage);
                // For editors the bottom bar is hidden while the dialog is open and shown again on
                // dismiss.
                noticeFragmentDialog.show(getSupportFragmentManager(), new NoticeFragmentDialog.OnWindowStateListener() {
                    @Override
                    public void onShownDialogWindow() {
                        if (isRtcAnchor()) {//主播或管理员才能进行此操作
                            hideFunctionView();
                        }
                    }

                    @Override
                    public void onDismissDialogWindow() {
                        if (isRtcAnchor()) {//主播或管理员才能进行此操作
                            showFunctionView();
                        }
                    }
                });
                break;
            case R.id.red_packet_btn://红包
                if (!isCheckPiaLogin(dialogBg1)) {
                    return;
                }
                // The tag holds the current RedPacket. A null tag, after a packet was taken or
                // expired, makes the tap do nothing.
                if (redPacketBtn != null && redPacketBtn.getTag() != null) {
                    RedPacket redPacket = (RedPacket) redPacketBtn.getTag();
                    RedPacketOpenDialog openDialog = RedPacketOpenDialog.newInstance(GlobalUtils.getString(liveId), redPacket.getRid(), 1);
                    openDialog.setmListener(this);
                    openDialog.show(getSupportFragmentManager(), "openDialog");
                }
                break;
            case R.id.post_Comment_View_bg://编辑弹幕的时候
                hidePostCommentView();
                break;
            case R.id.music_button://背景音乐
                bgMusicView.setVisit();
                closedLock();
                break;
            case R.id.joke_articles_button:
                drawerLayout.openDrawer(Gravity.END);
                liveStrView.toFresh(gameId, gameType);
                break;
            case R.id.home_microphone://麦克风
                if (!isCheckPiaLogin(dialogBg1)) {
                    return;
                }
                // Managers and the owner open the mic list. A deputy gets the leave-mic dialog for
                // themselves. Anyone else asks the server whether they are already queued.
                if (isManage == 1) {//管理员不需要通过抢麦来进入麦序
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showView();
                        closedLock();
                    }
                } else if (liveDetailData.getRole() == 2) {
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showView();
                        closedLock();
                    }
                } else if (mRole == 1) {//用户为副主播
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showCutDownDialog(sdk.getUserid(), sdk.getUser().getNickname(), 0);
                    }
                } else {
                    getMicUserList();

                }
                // Any mic tap clears the new-application tip shown by message 14.
                homeMicrophoneTip.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public void clickLike() {
        // Likes need a login; periscopePresenter is null until the detail has loaded.
        if (!isCheckPiaLogin(dialogBg1)) {
            return;
        }
        if (periscopePresenter != null)
            periscopePresenter.clickLike();
    }

    /**
     * 获取麦序列表是否有自己的id
     */
    private void getMicUserList() {
        // Without a user id no request is sent. The room's user list decides between an apply
        // dialog and a leave-queue dialog.
        if (sdk.getUserid() == 0)
            return;
        MicUserListParam param = new MicUserListParam(liveId);
        HttpHelper.exeGet(this, "api/live/GetRoomUsers", param, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                final MicUserListModel model = Json.get().toObject(response.toString(), MicUserListModel.class);
                if (model != null && model.hasResult()) {
                    MicUserListData micUserListData = model.data;
                    List<MicUserData> list = micUserListData.getUsers();
                    boolean isHas = false;
                    // Scans the whole list; several entries with the same id give the same result
                    // as one.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserId() == SupportInterface.sdk.getUserid()) {
                            isHas = true;
                        }
                    }
                    if (!isHas) {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                        DialogUtil.showMyDialog(PiaHomeActivity.this, "", "您确定要抢麦吗?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                applyMic();
                            }
                        });
                    } else {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                        DialogUtil.showMyDialog(PiaHomeActivity.this, "", "您确定要退出麦序吗?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                if (micUserListPresenter != null)
                                    micUserListPresenter.cutUserMic(SupportInterface.sdk.getUserid(), SupportInterface.sdk.getUser().getNickname(), 0, false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    private void closedLock() {
        // closedLock and openLock come in pairs: each panel that locks the drawer when opened
        // unlocks it when hidden, as handleback does.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void openLock() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 申请上麦
     */
    private void applyMic() {
        MicUserListParam param = new MicUserListParam(liveId);
        // On success a manager keeps the normal mic image and anyone else sees the waiting image.
        // The server messages that follow handle the rest.
        HttpHelper.exePostUrl(this, "api/live/ApplyRoom", param, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                com.litesuits.android.log.Log.d("PiaHomeActivity", response.toString());
                if (model != null && model.isSuccess()) {
                    toast("抢麦成功");
                    if (isManage == 1) {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    } else {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 主播或者管理员
     */
    private boolean isRtcAnchor() {
        // Uses the server role from the detail, not mRole, so a user given the mic does not count
        // as anchor here.
        return (liveDetailData != null && (liveDetailData.getRole() == 2 || isManage == 1));
    }

    private void hidePostCommentView() {
        if (postCommentView != null && postCommentView.isShown()) {
            postCommentView.hide();
            postCommentViewBg.setVisibility(View.GONE);
        }
    }


    private void showPostCommentView(String atUserName) {
        // The bottom bar is hidden while typing and comes back through the dismiss listener.
        bottomView.setVisibility(View.GONE);
        postCommentViewBg.setVisibility(View.VISIBLE);
        postCommentView.show(liveId, liveDetailData.getNim_room_id(), atUserName);
        postCommentView.setDismissListener(new PiaPostCommentView.OnDismissListener() {
            @Override
            public void onDismissWindow() {
                showFunctionView();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        if (homeFunctions != null) {
            if (!msgEvent.isGlobal()) {
                homeFunctions.setMsgTipVisibility(true);
                hasMessageEvent = true;
            }
        }
    }

    /**
     * 获取分享的文案
     */
    private void getShareContent() {
        // Parameter 11 selects the config to read. Code 0 marks the text as loaded even when data
        // is empty. The data string is itself JSON and is parsed a second time.
        FilmShareParam filmShareParam = new FilmShareParam(11);
        HttpHelper.exeGet(this, "Api/Film/GetConfigValue", filmShareParam, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        isGetShareContent = true;
                        if (!TextUtil.isEmpty(response.optString("data"))) {
                            JSONObject jsonObject = new JSONObject(response.optString("data"));
                            weibo = jsonObject.optString("live_weibo");
                            weixin = jsonObject.optString("live_weixin");
                            // The texts are pushed into the share window only if it already
                            // exists. Otherwise showShareWindow reads the fields when it opens.
                            if (piaSharePopWindow != null) {
                                piaSharePopWindow.setWx(weixin);
                                piaSharePopWindow.setWeibo(weibo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 展示分享框
     */
    private void showShareWindow(View v) {
        // An earlier failed fetch is retried. The window opens at once with the current texts,
        // which may still be empty until the retry returns.
        if (!isGetShareContent) {
            getShareContent();
        }
        if (piaSharePopWindow == null) {
            piaSharePopWindow = new PiaSharePopWindow(this, (DubbingShowApplication) getApplication(), this, nimRoomID);
        }
        piaSharePopWindow.setLiveId(liveId);
        piaSharePopWindow.setWeibo(weibo);
        piaSharePopWindow.setWx(weixin);
        piaSharePopWindow.setShareHandler(shareHandler);
        piaSharePopWindow.show(this, v,
                liveDetailData.getShare_url(),
                liveDetailData.getImg_url(),
                liveDetailData.getOwner_user().getUser_name() + "正在直播，小伙伴们快来围观~",
                title,
                String.valueOf(liveDetailData.getOwner_user().getUser_id()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result arrives as a new intent. Success reports the share through the
        // share window with the SINA type.
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                toast("提交分享成功");
                piaSharePopWindow.postShare(Config.SINA);
            }

            @Override
            public void onWbShareCancel() {
                toast("取消分享");
            }

            @Override
            public void onWbShareFail() {
                toast("提交分享失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleback();
    }

    // Closes the topmost open panel or popup; with nothing open, asks to leave the room.
    private void handleback() {
        // Closes one layer per back press, in the order checked. 8388613 equals Gravity.END, the
        // side where the drawer opens.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            dialogBg1.setVisibility(View.GONE);
        } else if (liveUserGiftDetailGridPresenter != null && liveUserGiftDetailGridPresenter.isShown()) {
            liveUserGiftDetailGridPresenter.hideView();
        } else if (liveUserRankListPresenter != null && liveUserRankListPresenter.isShown()) {
            liveUserRankListPresenter.hideView();
            openLock();
        } else if (liveGiftRankListPresenter != null && liveGiftRankListPresenter.isShown()) {
            liveGiftRankListPresenter.hideView();
            openLock();
        } else if (setTubeView != null && setTubeView.getVisibility() == View.VISIBLE) {
            setTubeView.setVisibility(View.GONE);
            showPiaSetDialog();
        } else if (drawerLayout.isDrawerOpen(8388613)) {
            drawerLayout.closeDrawer(8388613);
        } else if (bgAudioView != null && bgAudioView.getVisibility() == View.VISIBLE) {
            bgAudioView.toExit();
        } else if (internetMusicView != null && internetMusicView.getVisibility() == View.VISIBLE) {
            internetMusicView.setVisibility(View.GONE);
        } else if (localMusicView != null && localMusicView.getVisibility() == View.VISIBLE) {
            localMusicView.onBack();
        } else if (bgMusicView != null && bgMusicView.getVisibility() == View.VISIBLE) {
            bgMusicView.setGone();
        } else if (piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        } else if (micUserListPresenter != null && micUserListPresenter.isShown()) {
            micUserListPresenter.hideView();
            openLock();
        } else if (postCommentView != null && postCommentView.isShown()) {
            postCommentView.hide();
            postCommentViewBg.setVisibility(View.GONE);
        } else if (piaFunctionWindow != null && piaFunctionWindow.isShowing()) {
            piaFunctionWindow.dismiss();
        } else if (mRole != 2 && mRole != 1) {
            DialogUtil.showMyDialog(this, "", "您确定要退出吗?", "取消", "确定",
                    new DialogUtil.OnConfirmListener() {
                        @Override public void onClick() {
                            DialogUtil.dismiss();
                            quitLiving(false, null, false);
                        }
                    });
        } else {
            showOutPiaxi();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // After returning from sharing into a message, the share window that is still open is
        // closed.
        if (isShareMsg && piaSharePopWindow != null && piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        // Clears the leave-warning flag so the next home or recents press warns again.
        if (isUserLeaveActivity) {
            isUserLeaveActivity = false;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cleanup covers message subscriptions, receivers, the phone listener, EventBus, AVChat
        // observing, the effect stream and the five-minute timer.
        unSubscribeMessage();
        unregisterReceiver(mReceiver);
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
        }
        unregisterReceiver(monitoHomeReceiver);
        unregisterReceiver(connectivityChangeReceiver);
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, 0);
        }
        EventBus.getDefault().unregister(this);
        LiveManager.getInstance().observeAVChatState(this, false);
        clearEffect();

        stopTimer();
        if (bgMusicView != null) {
        }
        // Deputies and the owner leave the AVChat room; listeners have their pull stream stopped
        // below.
        if (mRole == 2 || mRole == 1) {
            LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
        }

        NIMManager.getInstance().unregisterChatRoomObserver(chatRoomMessageObserver);
        NIMManager.getInstance().unregisterMessageObserver(iMMessageObserver);
        stopAudioService();
        // Handler messages are cleared before the players are released, so no queued reconnect or
        // effect touches a released player.
        clearmHandler();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (periscopePresenter != null) {
            periscopePresenter.release();
        }
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
            giftPresenter = null;
        }
    }

    /**
     * Synchronized with effect() and onAudioFrameFilter, so the stream is not closed during a
     * frame read. Whatever happens, it ends up null.
     */
    private synchronized void clearEffect() {
        try {
            if (effectinputStream != null) {
                effectinputStream.close();
                effectinputStream = null;
                Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream 12" +
                        (effectinputStream == null ? "is null" : "not null"));
            }
        } catch (IOException e) {
            effectinputStream = null;
            e.printStackTrace();
        } finally {
            effectinputStream = null;
        }
    }

    private void startAudioService(String mPlayUrl) {
        // Acts only when no stream is running and a URL is given. Any older player is released
        // first, then a new one is prepared asynchronously and starts in onPrepared.
        if (!isBgServiceRunning && mPlayUrl != null) {
            isBgServiceRunning = true;
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            try {
                mMediaPlayer = (mPlayUrl != null) ? new NEMediaPlayer() : null;
                mMediaPlayer.setBufferStrategy(0);
                mMediaPlayer.setHardwareDecoder(false);
                mMediaPlayer.setOnPreparedListener(new NELivePlayer.OnPreparedListener() {
                    @Override public void onPrepared(NELivePlayer neLivePlayer) {
                        neLivePlayer.start();
                    }
                });
                mMediaPlayer.setOnInfoListener(new NELivePlayer.OnInfoListener() {
                    @Override public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
                        return false;
                    }
                });
                mMediaPlayer.setOnCompletionListener(new NELivePlayer.OnCompletionListener() {
                    @Override public void onCompletion(NELivePlayer neLivePlayer) {

                    }
                });

                mMediaPlayer.setOnErrorListener(new NELivePlayer.OnErrorListener() {
                    @Override public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
                        // Error −10000 schedules a reconnect 5 s later; other errors are only
                        // logged.
                        if (what == -10000) {
                            Log.e("PiaHomeActivity", "onError: mMediaPlayer network -10000 error");
                            sendReconnectMessage();
                        }
                        Log.e("PiaHomeActivity",
                                "onError: mMediaPlayer network error:" + what + ":" + extra);
                        return false;
                    }
                });

                mMediaPlayer.setDataSource(mPlayUrl);
                mMediaPlayer.prepareAsync(this);
            } catch (IOException ex) {
                Log.e("PiaHomeActivity", "Unable to open content: " + mPlayUrl, ex);
            } catch (IllegalArgumentException ex) {
                Log.e("PiaHomeActivity", "Unable to open content: " + mPlayUrl, ex);
            }
        }
    }

    private void stopAudioService() {
        // Pending reconnects are removed first, so a delayed message cannot restart the player
        // just released.
        if (this.isBgServiceRunning) {
            this.isBgServiceRunning = false;
            mHandler.removeMessages(MESSAGE_ID_RECONNECTING);
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer = null;
        }
    }

    private void sendReconnectMessage() {
        // Clears every pending message and callback on mHandler, so at most one reconnect is
        // queued, 5 s ahead.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 5000);
    }

    private void exitLiving(final boolean needjump, final Gift gift, final boolean isChecked) {
        // The loading dialog blocks input until the exit request returns.
        final Dialog progressDialog = ProgressDialog.createLoadingDialog(this, null);
        progressDialog.show();

        ExitLiveParam exitLiveParam = new ExitLiveParam(liveId,
                isChecked ? 1 : 0, StaticObj.ClientID);
        HttpHelper.exePostUrl(PiaHomeActivity.this, "Api/live/ExitLive", exitLiveParam,
                new HandleServerErrorHandler(getBaseContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        outPiaXi();
                        progressDialog.cancel();
                        preformFinish(needjump, gift);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        Log.e("PiaHomeActivity", "exitLiving onFailure");
                        progressDialog.cancel();
                        // If the exit request fails and isChecked is set, the user must confirm
                        // leaving. Otherwise the screen closes at once. Both paths clean up with
                        // outPiaXi and then preformFinish.
                        if (isChecked) {
                            DialogUtil.showMyDialog5(PiaHomeActivity.this, "",
                                    "当前网络异常，继续退出不会保存本次直播？",
                                    "取消",
                                    new View.OnClickListener() {
                                        @Override public void onClick(View v) {
                                            DialogUtil.dismiss();
                                        }
                                    }, "退出",
                                    new DialogUtil.OnConfirmListener() {
                                        @Override public void onClick() {
                                            if (piaOutDialog != null && piaOutDialog.isShowing()) {
                                                piaOutDialog.dismiss();
                                            }
                                            DialogUtil.dismiss();
                                            outPiaXi();
                                            preformFinish(needjump, gift);
                                        }
                                    });
                        } else {
                            outPiaXi();
                            preformFinish(needjump, gift);
                        }
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

    private void outPiaXi() {
        // Clears gift animations, stops the listener stream and empties the cached comment draft.
        clearAnimation();
        stopAudioService();
        clearCacheWords();
    }

    private void clearAnimation() {
        showgiftLayout.clearAll();
        bigGiftLayout.clearAll();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 99 finishes when no user is logged in afterwards. 32973 goes to both popups. The
        // mobile-login result closes the login popup before passing it on.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
            if (piaSharePopWindow != null) {
                piaSharePopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                if (loginPopWindow.isShowing()) {
                    loginPopWindow.dismiss();
                }
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onLoginClick(boolean isUnion) {
        // A share into a group or private message needs a login; the bundle carries room, owner,
        // stream URL and the current online and gift counts.
        if (AppSdk.getInstance().getUserid() == 0 &&
                piaSharePopWindow != null &&
                piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        if (isCheckPiaLogin(dialogBg1)) {
            if (liveDetailData != null) {
                isShareMsg = true;
                Bundle bundle = new Bundle();
                bundle.putString("type", Config.LIVE_TYPE);
                bundle.putString("sourceId", String.valueOf(liveDetailData.getLive_id()));
                bundle.putString("sourceTitle", liveDetailData.getTitle());
                bundle.putString("sourceImg", liveDetailData.getImg_url());
                bundle.putInt("userId", liveDetailData.getOwner_user().getUser_id());
                bundle.putBoolean("isPiaMsg", true);
                bundle.putBoolean("isPia", false);
                bundle.putInt("liveId", liveId);
                bundle.putString("play_url", liveDetailData.getShare_url());
                bundle.putString("headimg", liveDetailData.getOwner_user().getUser_head());
                bundle.putInt("pc", (int) homeGiftOnline.getLineNumber());
                bundle.putInt("gc", (int) homeGiftOnline.getGiftValue());
                if (isUnion) {
                    startActivity(MyGroupActivity.class, bundle);
                } else {
                    startActivity(PrivateMsgContactActivity.class, bundle);
                }
            }
        }
    }

    @Override public void onLoginCheck() {
        if (AppSdk.getInstance().getUserid() == 0 &&
                piaSharePopWindow != null &&
                piaSharePopWindow.isShowing()) {
            piaSharePopWindow.dismiss();
            dialogBg.setVisibility(View.GONE);
        }
        if (!isCheckPiaLogin(dialogBg1)) {
        }
    }

    @Override
    public void update(final Protocol model) {
        Log.e("PiaHomeActivity", "update: " + model.toString());
        if (model.getT() == 1) {
            //自由聊天室
            if (isManage == 1) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            } else if (model.getV().equals("2")) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
            } else if (model.getV().equals("3")) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            }

        } else if (model instanceof UserCome && model.getT() == 7) {
            //用户进来
            if (liveDetailData != null && liveDetailData.getManage_user() != null && liveDetailData.getManage_user().size() > 0) {
                for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                    if (((UserCome) model).getUid().equals(String.valueOf(liveDetailData.getManage_user().get(i).getUser_id()))) {
                        if (model.getV().equals("1")) {
                            liveDetailData.getManage_user().get(i).setIs_line(0);
                        } else {
                            liveDetailData.getManage_user().get(i).setIs_line(1);
                        }
                    }

                }
            }

        } else if (model.getT() == 9) {
            //上下麦
            final MicroOrder microOrder = (MicroOrder) model;

            homeCommentFragment.setShow(true);
            // v "1" takes a user off a mic seat; any other value puts the uid on a seat. Both
            // update the comment tags, the game list and the gift popup's seat headers.
            if (microOrder.getV().equals("1")) {
                //房间里去除主播头像
                removeCommentAnchorTag(microOrder.getUid());
                if (liveStrView != null) {
                    liveStrView.toFreshGame();
                }
                // A user taken off the mic becomes a listener: the pull stream starts, the music
                // tools close and the user leaves the AVChat room. The stream check stops this
                // from running twice.
                if (!isBgServiceRunning && Integer.valueOf(microOrder.getUid()) == sdk.getUserid()) {
                    //开启传流服务
                    startAudioService(liveDetailData.getPlay_url());
                    mRole = 0;
                    if (giftPresenter != null) {
                        giftPresenter.setRole(mRole);
                    }
                    musicButton.setVisibility(View.GONE);
                    bgMusicView.setVisibility(View.GONE);
                    if (bgAudioView != null) {
                        bgAudioView.toExit();
                    }
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    try {
                        LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("PiaHomeActivity", "stopConference in update:" + e.getMessage());

                    }
                }
                setRoleType(mRole);
                // Manager tools are restored after setRoleType(mRole), which would otherwise reset
                // them to audience.
                if (isManage == 1) {
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    setRoleType(2);
                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                }
                if (giftPopWindow != null) {
                    giftPopWindow.removeBottomHeader(microOrder.getUid());
                }
            } else {
                addCommentAnchorTag(microOrder.getUid());
                if (liveStrView != null) {
                    liveStrView.toFreshGame();
                }
                if (giftPopWindow != null) {
                    LiveUser liveUser = new LiveUser();
                    liveUser.setUser_head(microOrder.getUimg());
                    liveUser.setUser_id(Integer.valueOf(microOrder.getUid()));
                    liveUser.setUser_name(microOrder.getUname());
                    liveUser.setBadge(microOrder.getBadge());
                    giftPopWindow.addBottomHeader(liveUser);
                }

            }

        } else if (model.getT() == 11) {
            //(t=11)设置直播状态(1完成  0开始  2开始前)
            if (model.getV().equals("1")) {
                //直播已结束
                tishi.setText("直播已经结束啦~");
                rlBg.setVisibility(View.VISIBLE);
                clearAnimation();
                if (mRole == 1 || mRole == 2) {
                    LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
                } else {
                    stopAudioService();
                }
            } else {
                rlBg.setVisibility(View.GONE);
            }
        } else if (model.getT() == 14) {
            //有新的直播申请(14)
            if (micUserListPresenter == null || !micUserListPresenter.isShown()) {
                homeMicrophoneTip.setVisibility(View.VISIBLE);
            }
        } else if (model.getT() == 15) {
            //重新编辑了直播信息(15)
            liveDetailData.setLive_notice(model.getV());
            showNoticeByRoleType(mRole, model.getV());
        }  else if (model.getT() == 16) {
            //房间排名(16)
            if (model.getV() != null) {
                // A non-numeric rank is ignored.
                try {
                    showRoomRanking(Integer.parseInt(model.getV()));
                } catch (Exception e) {

                }
            }
        }  else if (model instanceof RedPacket && model.getT() == 18) {
            //红包状态(18)
            if (model.getV().equals("0")) {
                redPacketBtn.setVisibility(View.VISIBLE);
                redPacketBtn.setTag(model);
                shakeRedPacket(redPacketBtn);
            } else {
                //红包被其它用户领取获更新用户信息
                getUserInfo();
                redPacketBtn.setVisibility(View.INVISIBLE);
                redPacketBtn.setTag(null);
            }

        } else if (model instanceof EnterGame && model.getT() == 19) {
            //状态0 没有游戏 进入房间
            if (!TextUtil.isEmpty(model.getV())) {
                // An empty v means no game (0), and then isStopTimer is set for the delayed
                // song-game runnables.
                gameId = Integer.parseInt(model.getV());
            } else {
                gameId = 0;
            }
            isStopTimer = gameId == 0 ? true : false;
            // With a round running, the timer is cancelled and the game views hide 500 ms later.
            // With no round they hide at once.
            if (isInTmier) {
                cancleTimer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvGuessGame.setVisibility(View.GONE);
                        gameLive.setVisibility(View.GONE);
                        tvPunish.setVisibility(View.GONE);
                        ivGame.setVisibility(View.GONE);
                        tvScope.setVisibility(View.GONE);
                        tvScopeCount.setVisibility(View.GONE);
                        tvGoal.setVisibility(View.GONE);
                        tvGoalCount.setVisibility(View.GONE);

                    }
                }, 500);
                isInTmier = false;
            } else {
                tvScope.setVisibility(View.GONE);
                tvScopeCount.setVisibility(View.GONE);
                tvGoal.setVisibility(View.GONE);
                tvGoalCount.setVisibility(View.GONE);
                ivGame.setVisibility(View.GONE);
                tvGuessGame.setVisibility(View.GONE);
                gameLive.setVisibility(View.GONE);
                tvPunish.setVisibility(View.GONE);
            }
            //恢复背景
            if (TextUtil.isEmpty(((EnterGame) model).getImg())) {
                toSetHomeStageImage(liveDetailData.getImg_url());


            } else {
                toSetHomeStageImage(((EnterGame) model).getImg());

            }

            //恢复游戏列表
            if (liveStrView.mLiveListItem != null) {
                liveStrView.mLiveListItem.setCurrent_srt_id(0);
            }
            gameType = ((EnterGame) model).getType();
            setGameIcon();

        } else if (model instanceof PunishGame && model.getT() == 20) {
            //惩罚 状态20
            int gId = ((PunishGame) model).getGid();
            //判断gameId是否为0
            if (gId != 0 && gId != gameId) {
                gameId = gId;   //赋值,游戏标识
                gameType = ((PunishGame) model).getType();
                //获取游戏类型图标
                switch (gameType) {
                    case 0:
                        gameIcon.setImageResource(R.drawable.live_button_lines);
                        break;
                    case 1:
                        gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                        break;
                    case 2:
                        gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                        break;
                }
            }
            if (isInTmier) {
                cancleTimer();
                isInTmier = false;
            }
            //恢复背景
            if (!TextUtil.isEmpty(((PunishGame) model).getImg())) {

                toSetHomeStageImage(((PunishGame) model).getImg());

            }
            String content = model.getV();
            ((PunishGame) model).getLog_img();
            gameLive.setVisibility(View.GONE);
            tvPunish.setVisibility(View.VISIBLE);

            //按游戏类型设置文字颜色
            if (((PunishGame) model).getType() == 1) {
                tvPunish.setTextColor(Color.parseColor("#000000"));
            } else if (((PunishGame) model).getType() == 2) {
                tvPunish.setTextColor(Color.parseColor("#ffffff"));
            }
            tvPunish.setText(content);

        } else if (model instanceof StartGame && model.getT() == 21) {
            //开始游戏 状态21
            try {
                int gId = ((StartGame) model).getGid();
                //判断gameId是否为0
                if (gId != 0 && gId != gameId) {
                    gameId = gId;   //赋值,游戏标识
                    gameType = ((StartGame) model).getType();
                    //获取游戏类型图标
                    switch (gameType) {
                        case 0:
                            gameIcon.setImageResource(R.drawable.live_button_lines);
                            break;
                        case 1:
                            gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                            break;
                        case 2:
                            gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                            break;
                    }
                    // The image from imgurl is set only for a newly seen song game whose as value
                    // is 1.
                    if (((StartGame) model).getType() == 1 && ((StartGame) model).getAs() == 1) {
                        //恢复背景
                        if (!TextUtil.isEmpty(((StartGame) model).getImgurl())) {

                            toSetHomeStageImage(((StartGame) model).getImgurl());
                        }
                    }
                }

                gameLive.setVisibility(View.VISIBLE);
                tvPunish.setVisibility(View.GONE);

                if (((StartGame) model).getType() == 2) {
                    //数数字游戏
                    JSONObject jsonObject = new JSONObject(model.getV());
                    if (!TextUtil.isEmpty(jsonObject.optString("img_url"))) {

                        toSetHomeStageImage(jsonObject.optString("img_url"));
                    }
                    rl.setMargins(Config.screen_width * 3 / 16, Config.screen_width * 30 / 100, 0, 0);
                    rlTop.setLayoutParams(rl);
                    tvGoal.setLayoutParams(tvGoalWrap);
                    tvGoalCount.setVisibility(View.VISIBLE);
                    tvScopeCount.setVisibility(View.VISIBLE);
                    tvGoal.setVisibility(View.VISIBLE);
                    tvScope.setVisibility(View.VISIBLE);
                    ivGame.setVisibility(View.GONE);
                    tvGoal.setTextSize(16);
                    tvGoalCount.setTextSize(32);
                    tvScope.setTextSize(16);
                    tvScopeCount.setTextSize(22);
                    tvGoal.setTextColor(Color.parseColor("#ffffff"));
                    tvScope.setTextColor(Color.parseColor("#ffffff"));
                    tvGoalCount.setTextColor(Color.parseColor("#ffffff"));
                    tvScopeCount.setTextColor(Color.parseColor("#ffffff"));

                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject1 = list.getJSONObject(i);
                        String key = jsonObject1.optString("key");
                        String value = jsonObject1.optString("value");
                        if (i == 0) {
                            tvGoal.setText(key);
                            if (((StartGame) model).getIs_show() == 0) {
                                tvGoalCount.setText("*");
                            } else {
                                tvGoalCount.setText(value);
                            }
                        } else if (i == 1) {
                            tvScope.setText(key);
                            tvScopeCount.setText(value);
                        }
                    }
                } else {
                    rl.setMargins(Config.screen_width * 2 / 16, Config.screen_width * 30 / 100, 0, 0);
                    rlTop.setLayoutParams(rl);
                    //开始答题
                    if (((StartGame) model).getAs() == 0) {
                        JSONObject jsonObject = new JSONObject(model.getV());
                        if (!TextUtil.isEmpty(jsonObject.optString("img_url"))) {

                            toSetHomeStageImage(jsonObject.optString("img_url"));
                        }
                        String audio = jsonObject.optString("audio_url").toString();
                        jsonObject.optString("logo_url").toString();
                        answer = jsonObject.optString("answer").toString();
                        singer = jsonObject.optString("singer").toString();
                        tvGoal.setLayoutParams(tvGoalWrap);
                        tvScope.setVisibility(View.GONE);
                        tvGoalCount.setVisibility(View.GONE);
                        tvScopeCount.setVisibility(View.GONE);
                        tvGoal.setVisibility(View.GONE);
                        ivGame.setVisibility(View.GONE);
                        isSetPlay = false;
                        isSetTimer = false;

                        //设置定时
                        if (mRole == 2 || mRole == 1) {
                            tvGoal.setTextSize(35);
                            tvGoalCount.setTextSize(18);
                            tvScope.setTextSize(16);
                            tvScopeCount.setTextSize(16);
                            tvGoal.setTextColor(Color.parseColor("#000000"));
                            tvScope.setTextColor(Color.parseColor("#000000"));
                            tvGoalCount.setTextColor(Color.parseColor("#000000"));
                            tvScopeCount.setTextColor(Color.parseColor("#000000"));
                            ivGame.setVisibility(View.VISIBLE);
                            tvGoal.setVisibility(View.VISIBLE);
                            tvGoalCount.setVisibility(View.VISIBLE);
                            tvGoalCount.setText("");
                            tvGoal.setText("");
                            isTimerDesc(time);

                            if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE || homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {

                                if (marquee.getVisibility() == View.VISIBLE) {
                                    lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                } else {
                                    lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                }

                                tvGuessGame.setLayoutParams(lp1);

                                tvGuessGame.setVisibility(View.VISIBLE);

                            } else {
                                tvGuessGame.setVisibility(View.GONE);
                            }
                        } else {
                            if (isInTmier) {
                                cancleTimer();
                                isInTmier = false;
                            }
                            // Listeners start 3 s later, after any earlier round is cancelled. If
                            // a game-end message came in the meantime (isStopTimer), nothing is
                            // shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isStopTimer) {
                                        tvGoal.setLayoutParams(tvGoalWrap);
                                        tvGoal.setTextSize(35f);
                                        tvGoalCount.setTextSize(18f);
                                        tvScope.setTextSize(16f);
                                        tvScopeCount.setTextSize(16f);
                                        tvGoal.setTextColor(Color.parseColor("#000000"));
                                        tvScope.setTextColor(Color.parseColor("#000000"));
                                        tvGoalCount.setTextColor(Color.parseColor("#000000"));
                                        tvScopeCount.setTextColor(Color.parseColor("#000000"));
                                        tvGoal.setText("");
                                        tvGoal.setVisibility(View.VISIBLE);
                                        ivGame.setVisibility(View.VISIBLE);
                                        tvGoalCount.setVisibility(View.VISIBLE);
                                        tvGoalCount.setText("");
                                        isTimerDesc(time);
                                        if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE || homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {
                                            if (marquee.getVisibility() == View.VISIBLE) {
                                                lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                            } else {
                                                lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                            }

                                            tvGuessGame.setLayoutParams(lp1);

                                            tvGuessGame.setVisibility(View.VISIBLE);

                                        } else {
                                            tvGuessGame.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, 3000);
                        }

                        // The deputy hides comments and is told to stay silent. The owner sees the
                        // answer and downloads the song to mix.
                        if (mRole == 1) {
                            homeCommentFragment.setShow(false);
                            tvScope.setVisibility(View.VISIBLE);
                            tvScope.setText("Tips：音乐结束前请勿说话");
                        }
                        if (mRole == 2) {
                            tvScope.setVisibility(View.VISIBLE);
                            tvScopeCount.setVisibility(View.VISIBLE);
                            tvScope.setText(getResources().getString(R.string.video_detail_2) + answer + getResources().getString(R.string.video_detail_3));
                            tvScopeCount.setText("");
                            downloadBGM(audio, answer);
                        }
                    } else {
                        if(mRole==1){
                            homeCommentFragment.setShow(true);

                        }
                        // When a question ends, anchors stop at once. Listeners wait 3 s, then
                        // show the answer unless the game was stopped, and isStopTimer is reset
                        // for the next round.
                        if (mRole == 2 || mRole == 1) {
                            cancleTimer();
                            stopGuess();
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    cancleTimer();
                                    if (!isStopTimer) {

                                        //吊起音频结束倒计时
                                        stopGuess();
                                    }
                                    isStopTimer = false;

                                }
                            }, 3000);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (model instanceof SetManage && model.getT() == 22) {
            //更新声卡管理   状态22
            //查看当前自己是否是声卡
            if (liveDetailData != null && liveDetailData.getOwner_user().getUser_id() != AppSdk.getInstance().getUserid()) {

                if (liveDetailData.getManage_user() == null) {
                    liveDetailData.setManage_user(new ArrayList());
                }
                //type 0 加入  1 删除
                if (((SetManage) model).getType() == 0) {       //设置管理员
                    LiveDetailData.ManageUserBean userBean = new LiveDetailData.ManageUserBean(((SetManage) model).getUid());
                    liveDetailData.getManage_user().add(userBean);
                    if (((SetManage) model).getUid() == AppSdk.getInstance().getUserid()) {
                        isManage = 1;
                        piaIsMange = isManage;
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                        setRoleType(2);
                        showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                    }
                } else {
                    //取消管理员
                    if (liveDetailData.getManage_user().size() != 0) {
                        for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                            if (liveDetailData.getManage_user().get(i).getUser_id() == ((SetManage) model).getUid()) {
                                //找到被取消的管理员
                                liveDetailData.getManage_user().remove(liveDetailData.getManage_user().get(i));
                                // When the current user loses manager status, the mic image falls
                                // back to waiting, or to "end" if they sit on a seat, and the role
                                // bar and notice are redrawn.
                                if (((SetManage) model).getUid() == AppSdk.getInstance().getUserid()) {
                                    isManage = 0;
                                    piaIsMange = isManage;
                                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                                    if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE && AppSdk.getInstance().getUserid() == homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag().getUser_id()) {
                                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
                                    }
                                    if (homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE && AppSdk.getInstance().getUserid() == homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag().getUser_id()) {
                                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
                                    }
                                    setRoleType(isManage);
                                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                                }

                                break;
                            }
                        }
                    }
                }
            }

        } else if (model instanceof SpeakState) {

            // Code 3 with v "2" for the current user removes them from the room through the normal
            // exit path.
            if (model.getT() == 3 && model.getV().equals("2") && ((SpeakState) model).getUid().equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                toast("您已被移出当前直播间");
                quitLiving(false, null, false);
            }

        }
    }

    private void stopGuess() {
        // Ends a round: game icon, count and hint hide and tvGoal spans the full width. The answer
        // is shown only when the game was not stopped and an answer exists.
        tvGoal.setLayoutParams(tvGoalMatch);
        tvGuessGame.setVisibility(View.GONE);
        ivGame.setVisibility(View.GONE);
        tvGoalCount.setVisibility(View.GONE);
        tvGoal.setVisibility(View.VISIBLE);
        tvScope.setVisibility(View.VISIBLE);
        tvScopeCount.setVisibility(View.GONE);

        tvGoal.setTextSize(16);
        if (!isStopTimer) {
            if(!TextUtil.isEmpty(answer)){
                tvGoal.setText(getResources().getString(R.string.video_detail_2) + answer + getResources().getString(R.string.video_detail_3));
            }
            else{
                tvGoal.setText("");
            }
            tvScope.setText("");
        } else {
            tvGoal.setText("");
            tvScope.setText("");
        }
    }


    public void isTimerDesc(long time){
        // For time 30 000 each tick gives the whole seconds left. Above 15 it shows "playing"
        // once. At 15 and below it switches to a seconds countdown, and the owner's song mixing
        // stops once.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long count = millisUntilFinished / 1000;
                if(count <= 15){
                    if (!isSetTimer) {
                        if(mRole == 2) {
                            AVChatManager.getInstance().stopAudioMixing();
                        }
                        if(mRole == 1){//播放的时候猜歌模式
                            tvScope.setText("");
                            tvScope.setVisibility(View.GONE);
                        }
                        tvGoal.setTextSize(35);
                        ivGame.setImageResource(R.drawable.live_icon_caigeming_time);
                        isSetTimer = true;
                    }
                    tvGoal.setText(count + "s");
                }
                else{
                    if (!isSetPlay) {
                        tvGoal.setTextSize(26);
                        ivGame.setImageResource(R.drawable.live_icon_caigeming_playing);
                        isSetPlay = true;
                        tvGoal.setText("播放中");
                    }
                }
                isInTmier = true;
            }

            @Override
            public void onFinish() {
                // On the natural end the owner stops the song and resets the drawer image, the
                // deputy sees comments again, and the answer is shown.
                isInTmier = false;
                if (liveDetailData.getRole() == 2) {
                        AVChatManager.getInstance().stopAudioMixing();
                        liveStrView.setChangeGameImage(false);
                }
                if(mRole == 1){
                    homeCommentFragment.setShow(true);
                }
                stopGuess();
            }
        }.start();

    }
    /**取消计数器**/
    private void cancleTimer(){
        // Cancels only while a round is ticking, using isInTmier.
        if(timer != null && isInTmier)
            timer.cancel();
    }

    /**
     * 下载背景音并开始播放
     * **/
    private void downloadBGM(final String audioUrl, final String answer) {
        // The file name comes from the last path part of the answer plus ".mp3". Older copies and
        // any .temp file are deleted before the download.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
            return;
        }
        if (bgMusicView !=null) {
            isPlayMusic = false;
            if (BackgroundMusicView.isPlay) {
                bgMusicView.reset();
            }
        }
        final File bgmFileTemp = new File(dir_path, new File(answer).getName()+".mp3");
        final String tempPath = bgmFileTemp.getAbsolutePath() + ".temp";
        final File tempFile = new File(tempPath);
        if (bgmFileTemp != null && bgmFileTemp.exists())
            bgmFileTemp.delete();
        if (tempFile != null && tempFile.exists())
            tempFile.delete();
        progressDown = DownLoadProgressDialog.createLoadingDialog(this ,"下载背景音中。。。");
        progressDown.show();
        // Downloads to the .temp file and renames it only on success, so a failed download never
        // leaves a partial .mp3.
        requestHandle = HttpClient.getVedioFile(audioUrl ,new FileAsyncHttpResponseHandler(tempFile) {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(int statusCode,Header[] headers, Throwable throwable,File file) {
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                // A full disk is detected from the exception message text; any other failure shows
                // the network toast.
                if (throwable instanceof IOException && throwable.getCause() != null && throwable.getMessage().contains("No space left on device")) {
                    DialogUtil.showMyDialog2(PiaHomeActivity.this ,"出错了","您的存储空间已满，无法下载素材，请先清理出空间再重试" ,"确定" ,new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                        }
                    });
                }else{
                    Toast.makeText(PiaHomeActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                file.renameTo(bgmFileTemp);
                Log.d("bgmFileTemp", file.getAbsolutePath()+"------" + bgmFileTemp.getAbsolutePath());
                //开始播放
                AVChatManager.getInstance().stopAudioMixing();
                // The user's own song is stopped before the game song is mixed with the slider
                // volume formula.
                AVChatManager.getInstance().startAudioMixing(bgmFileTemp.getAbsolutePath(), true, false, 100, 0.04f+bgMusicView.getVol() * 0.4f/100);
                liveStrView.setChangeGameImage(true);

            }
            @Override
            public void onFinish() {
                super.onFinish();
                progressDown.cancel();
            }
        });
    }

    @Override
    public DataMessageType subscribeMessageType() {
        // Message codes routed to update(); 3 is for the kick check in the SpeakState branch.
        return DataMessageType.X_PROTOCOL.setCode(new int[]{1, 3, 7, 9, 11, 14, 15, 16, 18, 19, 20, 21, 22});
    }


    //设置背景图
    private void toSetHomeStageImage(String url) {
        // The stage image is cached in memory and on disk, with a default image while loading or
        // on failure. The loaded bitmap is then stretched to the stage size.
        ImageLoader.getInstance().displayImage(url, homeStageImage, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pia_video_default_bg_new).showImageForEmptyUri(R.drawable.pia_video_default_bg_new).showImageOnFail(R.drawable.pia_video_default_bg_new).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.ARGB_8888).build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap scaleBm = scaleImage(loadedImage, Config.screen_width, Config.screen_width * 9 / 16);
                homeStageImage.setImageBitmap(scaleBm);
            }
        });
    }

    /**
     * Scales each axis on its own, ignoring aspect ratio: 640×480 to 1080×607 gives x 1.6875 and y
     * about 1.265. A null bitmap returns null.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / ((float) width);
        float scaleHeight = ((float) newHeight) / ((float) height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    //根据当前游戏设置游戏图标
    private void setGameIcon() {
        // gameId 0 shows the generic game icon; otherwise the icon follows gameType 0 to 2, and
        // other types keep the old icon.
        if (gameId == 0) {
            gameIcon.setImageResource(R.drawable.live_icon_game);
        } else {
            switch (gameType) {
                case 0:
                    gameIcon.setImageResource(R.drawable.live_button_lines);
                    break;
                case 1:
                    gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                    break;
                case 2:
                    gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                    break;
                default:
                    break;
            }
        }
        // An open drawer is refreshed so its list matches the new game.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            liveStrView.toFresh(gameId, gameType);
        }
    }

    private void shakeRedPacket(View targetView) {
        // Runs the "tada" animation with five repeats.
        ObjectAnimator animator = AnimatorUtils.tada(targetView);
        animator.setRepeatCount(5);
        animator.start();
    }

    //显示房间排名，超过999只显示999
    private void showRoomRanking(int ranking) {
        // Hidden when the room is not recommended. Over 999 it shows "999" at size 18, 100 to 999
        // use size 22, and lower ranks use size 18.
        if (liveDetailData == null)
            return;
        if (liveDetailData.getIs_recom() == 0) {
            rankingLayout.setVisibility(View.GONE);
            return;
        }
        rankingLayout.setVisibility(View.VISIBLE);
        rankingText.setVisibility(View.VISIBLE);
        if (ranking > 999) {
            rankingText.setTextSize(18);
            rankingText.setText("999");
        } else {
            if (ranking > 99) {
                rankingText.setTextSize(22);
            } else {
                rankingText.setTextSize(18);
            }
            rankingText.setText(GlobalUtils.getString(ranking));
        }
        img.setBackgroundResource(R.drawable.live_icon_ranking);
        img.setOnClickListener(null);
    }

    private void showDialog() {
        if (liveRecommendationDialog != null) {
            liveRecommendationDialog = null;
        }
        liveRecommendationDialog = new LiveRecommendationDialog(this);
        liveRecommendationDialog.show();
    }

    private void quitLiving(boolean needjump, Gift gift, boolean isChecked) {
        // The single exit path; all callers go through the exit API first.
        exitLiving(needjump, gift, isChecked);
    }

    private void clearCacheWords() {
        // Empties the cached comment draft so the next room does not start with text from this
        // one.
        sdk.getDataKeeper().put("pia_post_cache_words", "");
    }

    private void clearmHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void toChange(String url) {
        if(!TextUtil.isEmpty(url)) {
            toSetHomeStageImage(url);
            ImageOpiton.loadHighQualityImageView(url, homeStageImage);
        }
        else{
            toSetHomeStageImage(liveDetailData.getImg_url());
        }
    }

    @Override
    public void toSetIcon(int gameId,int gameType) {
        this.gameId = gameId;
        this.gameType = gameType;

        setGameIcon();
    }

    /**切歌或者播放结束时候发送消息给云信**/
    @Override
    public void stopSongGame() {
        cancleTimer();
        stopGuess();
        AVChatManager.getInstance().stopAudioMixing();
        if (bgMusicView !=null) {
            isPlayMusic = false;
            if (BackgroundMusicView.isPlay) {
                bgMusicView.reset();
            }
        }
        //发送
        String data = "{\"t\":21, \"v\":0, \"as\":1,\"lid\":" + liveId + ",\"gid\":" + gameId + ",\"type\":" + gameType + ",\"imgurl\":\"" + startUrl + "\"}";
        try {
            NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(data), new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onSuccess");
                }

                @Override
                public void onFailed(int code) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onFailed");

                }

                @Override
                public void onException(Throwable exception) {
                    com.litesuits.android.log.Log.i("sendCustomGroupMessage", "onException");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dissMiss() {
        DialogUtil.dismiss();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void preformFinish(boolean needjump, Gift gift) {
        // The chat room is left first. A jump opens the gift's room, and this screen always
        // finishes.
        NIMManager.getInstance().exitChatRoom(String.valueOf(nimRoomID));//退房间
        if (needjump&&gift!=null) {
            jumpNewPiaHome(gift);
        }
        finish();
    }

    @Override
    public void onPostNoticeSuccess(DialogFragment dg ,String notice) {
        liveDetailData.setLive_notice(notice);
        showNoticeByRoleType(mRole ,notice);
    }

    @Override
    public void onReadyExpire() {
        redPacketBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRedPacketGet() {
    }

    @Override
    public void onShowRedPacketDetail(OpenRedPacket openRedPacket) {
        RedPacketDetailDialog redPacketDetailDialog = RedPacketDetailDialog.newInstance(openRedPacket);
        redPacketDetailDialog.show(getSupportFragmentManager() ,"redPacketDetailDialog");
    }

	@Override
	public void onLiveEvent(int type) {
		Log.e("PiaHomeActivity", "onLiveEvent: " + type);

	}

	@Override
	public void onCallEstablished() {
		Log.e("PiaHomeActivity", "onCallEstablished: called");

	}

	@Override
	public void onJoinedChannel(final int code, String audioFile, String videoFile, int elapsed) {
		Log.e("PiaHomeActivity", "onJoinedChannel");

	}

	@Override
	public void onLeaveChannel() {
		Log.e("PiaHomeActivity", "onLeaveChannel");
	}

	@Override
	public void onUserJoined(final String account) {
		Log.e("PiaHomeActivity", "onUserJoined:" + account);
	}

	@Override
	public void onUserLeave(final String account, int event) {
		Log.e("PiaHomeActivity", "onUserLeave:" + account + "event:" + event);

	}

	@Override
	public void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy) {
		for (Iterator i = speakers.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			int value = speakers.get(key);
			if (value > 800) {
				if (System.currentTimeMillis() - lastCallUserTalkingTime > 2000) {
					if (key.equals(StaticObj.ClientID)) {
						lastCallUserTalkingTime = System.currentTimeMillis();
						Log.e("PiaHomeActivity", "onReportSpeaker sendmessage");
						try {
							// The nickname goes through JSONObject.quote so quotes or backslashes
							// in it keep the JSON valid.
							String str = "{\"t\":13,\"v\":\"1\",\"lid\":" + liveId + ",\"uid\":" + sdk.getUserid()
									+ ",\"uname\":" + JSONObject.quote(sdk.getUser().getNickname()) + "}";
							JSONObject jsonObject = new JSONObject(str);
							NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, jsonObject, null);
							// The message goes to the room and is also delivered locally, so this
							// screen reacts without waiting for an echo.
							MessageManager.getInstance().directDelivery(jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
	}

	@Override
	public void onProtocolIncompatible(int status) {

	}

	@Override
	public void onDisconnectServer(int code) {
		Log.e("PiaHomeActivity", "onDisconnectServer1");
		Log.e("PiaHomeActivity", "do nothing");

	}

	@Override
	public void onNetworkQuality(String user, int quality, AVChatNetworkStats stats) {
		Log.e("PiaHomeActivity", "onNetworkQuality: quality:" + quality);

	}

	@Override
	public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
		return false;
	}

	@Override
	public synchronized boolean onAudioFrameFilter(AVChatAudioFrame frame) {
		Log.e("PiaHomeActivity", "onAudioFrameFilter remaining:" + frame.data.remaining() + " capacity:" + frame.data.capacity());
		if (effectinputStream != null) {
			// New byte arrays are zero-filled, so a short final read leaves silence in the rest of
			// the effect buffer.
			byte[] buff = new byte[frame.data.remaining()];
			byte[] mixData = new byte[frame.data.remaining()];

			//read data from the effect stream
			try {
				int mixedLen = effectinputStream.read(buff);
				if (mixedLen != -1) {
					Log.e("PiaHomeActivity", "onAudioFrameFilter set effect");
					// get data from mic
					byte[] videoData = new byte[frame.data.remaining()];
					frame.data.get(videoData, 0, videoData.length);

					//merge two audio data
					byte[] mergeBytes = MediaUtil.mergeAudio(videoData, buff);
					// Replaces the frame buffer with the mixed bytes, which are sent instead of
					// the raw mic data.
					frame.data = ByteBuffer.wrap(mergeBytes);
				} else {
					Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream close");
					effectinputStream.close();
					effectinputStream = null;
					Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream 12" + (effectinputStream == null ? "is null" : "not null"));
				}
			} catch (IOException e) {
				Log.e("PiaHomeActivity", "onAudioFrameFilter effectinputStream" + e.getMessage());
				e.printStackTrace();
				return false;
			}

		}

		return true;
	}

	@Override
	public void onAudioDeviceChanged(int device) {

	}

	@Override
	public void onAudioMixingEvent(int id) {
		Log.d("onAudioMixingEvent", "onAudioMixingEvent: " + id);
		// Passes the event on to the music view only while a user song is playing, not game audio.
		if (id == 3104 || id == 3104) {
			if (isPlayMusic) {
				bgMusicView.setStatus();
			}
		}
	}

	@Override
	public void onSessionStats(AVChatSessionStats stats) {
		Log.e("PiaHomeActivity", "onSessionStats: " + stats.toString());

	}

	@Override
	public void onFirstVideoFrameAvailable(String account) {

	}

	@Override
	public void onVideoFpsReported(String account, int fps) {

	}

	@Override
	public void onFirstVideoFrameRendered(String user) {

	}

	@Override
	public void onVideoFrameResolutionChanged(String user, int width, int height, int rotate) {

	}

	@Override
	public void onAVRecordingCompletion(String account, String filePath) {

	}

	@Override
	public void onAudioRecordingCompletion(String filePath) {

	}

	@Override
	public void onLowStorageSpaceWarning(long availableSize) {

	}

	@Override
	public void onConnectionTypeChanged(int netType) {
		Log.e("PiaHomeActivity", "onConnectionTypeChanged: " + netType);
	}

	@Override
	public void onTakeSnapshotResult(String account, boolean success, String file) {

	}

	private void joinRoom() {
		// On success the server's nim_msg is sent to the room and the user becomes a deputy (mRole
		// 1). They then get permissions and the AVChat channel, stop the pull stream, and a local
		// mic-up message is sent.
		final CommonLiveParam commonLiveParam = new CommonLiveParam(liveId);
		HttpHelper.exePostUrl(this, "Api/live/JoinRoom", commonLiveParam, new HandleServerErrorHandler(getBaseContext(), true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JoinRoomModel apiModel = Json.get().toObject(response.toString(), JoinRoomModel.class);

					if (apiModel.isSuccess()) {

						apiModel.data.getLive_token();
						final String jsonString = apiModel.data.getNim_msg();

						//send nim message
						try {
							NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(jsonString), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (isManage == 1) {
							homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
						} else {
							homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
						}

						// deputy anchor
						mRole = 1;
						if (giftPresenter != null) {
							giftPresenter.setRole(mRole);
						}
						requestLivePermission();

						stopAudioService();

						// 本地构造连麦消息
						pushLiveUserMessage();
						if (homeFunctions != null) {
							homeFunctions.setRoleType(PiaXiRole.Deputy_Anchor);
							musicButton.setVisibility(View.GONE);
						}
					} else {
						DubbingToast.create().showMsg(PiaHomeActivity.this, apiModel.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void pushLiveUserMessage() {
		// Builds the local user from the cached account. Without a user wrapper, an empty LiveUser
		// is still delivered.
		try {
			LiveUser liveUser = new LiveUser();
			if (sdk.getUserWrapper() != null && sdk.getUser() != null) {
				User user = sdk.getUser();
				liveUser.setUser_id(user.getUserid());
				liveUser.setPerform_level(sdk.getUserWrapper().getUserExtra().getPerform_level());
				liveUser.setUser_name(user.getNickname());
				liveUser.setMasterAnchor(false);
				liveUser.setShowGiftBox(true);
				liveUser.setVerified(user.getDarenunion());
				liveUser.setUser_head(user.getHeadbig());
				liveUser.setScriptwriter_level(sdk.getUserWrapper().getUserExtra().getScriptwriter_level());
				liveUser.setBadge(sdk.getUserWrapper().getUserExtra().getBadge_url());
				try {
					if (AppSdk.getInstance().getUserWrapper().getUserExtra().getCp() != null) {
						// The cp field is a JSON string; its relation value is used only when
						// status is 1.
						JSONObject jObject = new JSONObject(AppSdk.getInstance().getUserWrapper().getUserExtra().getCp());
						if (jObject.optInt("status") == 1) {
							liveUser.setCp_value(jObject.optInt("relation_value"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			//主动模拟广播
			LocalMessageUtil.deliveryMicroUpMessage(liveUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void rejectRoom() {
		// Tells the server that the mic invitation was refused.
		final RejectRoomParam rejectRoomParam = new RejectRoomParam(StaticObj.ClientID, liveId);
		HttpHelper.exePostUrl(this, "Api/live/RejectRoom", rejectRoomParam, new HandleServerErrorHandler(getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				try {
					ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void reloadPiaXiRoleData() {
		// Reloads the seat users from the server after a network drop.
		final MicUserListParam param = new MicUserListParam(liveId);
		HttpHelper.exeGet(this, "api/live/GetRoomUsers", param, new HandleServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				MicUserListModel model = Json.get().toObject(response.toString(), MicUserListModel.class);
				if (model.data != null) {
					homeRoleLayout.resetRoleLayoutData(model.data.getUsers());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	public void startPostCommentActivity(Comment item) {
		// Opens the comment editor with the comment's author as the @ target; needs a login and a
		// name.
		if (isCheckPiaLogin(dialogBg1)) {
			if (item != null && item.getUname() != null) {
				showPostCommentView(item.getUname());
			}
		}
	}

	protected void requestLivePermission() {
		// The result arrives in onRequestPermissionsResult, which MPermission turns into one of
		// the three annotated methods below.
		MPermission.with(this)
				.addRequestCode(100)
				.permissions(LIVE_PERMISSIONS)
				.request();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.e("PiaHomeActivity", "onRequestPermissionsResult");
		MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@OnMPermissionGranted(100)
	public void onLivePermissionGranted() {
		Log.e("PiaHomeActivity", "onLivePermissionGranted");
		Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();

		// A deputy joins without a publish URL; the owner passes the room's publish URL. Other
		// roles do not join.
		if (mRole == 1) {
			Log.e("PiaHomeActivity", "call joinChannel as vice anchor");
			LiveManager.getInstance().joinChannel(aecType, String.valueOf(nimRoomID), true, null, false, onEventListener);
		} else if (mRole == 2) {
			Log.e("PiaHomeActivity", "call joinChannel as anchor");
			LiveManager.getInstance().joinChannel(aecType, String.valueOf(nimRoomID), true, liveDetailData.getPublish_url(), false, onEventListener);
		}
	}

	@OnMPermissionDenied(100)
	public void onLivePermissionDenied() {
		Log.e("PiaHomeActivity", "onLivePermissionDenied");
		List<String> deniedPermissions = MPermission.getDeniedPermissions(this, LIVE_PERMISSIONS);
		String tip = "您拒绝了权限" + MPermissionUtil.toString(deniedPermissions) + "，无法开启直播";
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	@OnMPermissionNeverAskAgain(100)
	public void onLivePermissionDeniedAsNeverAskAgain() {
		// Names the permissions blocked for good and, if some can still be asked, lists them too.
		List<String> deniedPermissions
				= MPermission.getDeniedPermissionsWithoutNeverAskAgain(this, LIVE_PERMISSIONS);
		List<String> neverAskAgainPermission = MPermission.getNeverAskAgainPermissions(this, LIVE_PERMISSIONS);
		StringBuilder sb = new StringBuilder();
		sb.append("无法开启直播，请到系统设置页面开启权限");
		sb.append(MPermissionUtil.toString(neverAskAgainPermission));
		if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
			sb.append("下次询问请授予权限");
			sb.append(MPermissionUtil.toString(deniedPermissions));
		}
		Toast.makeText(this, sb.toString(), Toast.LENGTH_LONG).show();
	}

    /**
     * 播放assets中的音效，上一个音效未播完时只做提示
     * @param path
     */
    private synchronized void effect(String path) {
        // Starts local playback through mHandler and opens the same asset for mixing into the
        // outgoing audio. The 44-byte skip leaves only sample data.
        if (effectinputStream == null) {
            Log.e("PiaHomeActivity","call effect effectinputStream is null");
            Message message = Message.obtain();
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
        // On failure it retries every 30 s through the base handler until the server accepts the
        // channel id.
        PostChannelParam postChannelParam = new PostChannelParam(liveId, data.getChatId());
        HttpHelper.exePostUrl(this, "api/live/PostChannelId", postChannelParam, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                Log.w("PiaHomeActivity",
                        "onSuccess(int, Header[], JSONObject) was not overriden, but callback was received");
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                Log.w("PiaHomeActivity",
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
        // Reloads the user's own data and keeps the current token when the response has none.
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
        // gold_type 2 is priced in diamonds, any other value in gold coins.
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
                        DialogUtil.dismiss();
                        finish();
                    }
                });
    }

    public void postPayLive(long liveId) {
        // On success the local balances are updated from the response and loadDataStart fetches
        // the room detail again, now paid.
        PayLiveParam param = new PayLiveParam(liveId);

        HttpHelper.exePostUrl(this, param, new SampleProgressHandler<PayLiveModel>(
                PayLiveModel.class, this, false) {
            @Override
            public void onSuccess(PayLiveModel model) {
                if (model.isSuccess()) {
                    UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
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

    public class MonitoHomeReceiver extends BroadcastReceiver {
        /**
         * Reads the reason extra of CLOSE_SYSTEM_DIALOGS to spot home, recents, lock or assist.
         */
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
                    // Warns logged-in deputies and the owner once that leaving harms the live
                    // audio; onResume allows the next warning.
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
                        if (piaSharePopWindow.isShareTimeline == false) {
                            boolean result = intent.getBooleanExtra("result", false);
                            if (result) {
                                piaSharePopWindow.postShare(Config.WEIXIN);
                                if (piaSharePopWindow.isShowing()) {
                                    piaSharePopWindow.dismiss();
                                    dialogBg.setVisibility(View.GONE);
                                }
                            } else {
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
                    // After the call, deputies and the owner call switchMicEnable twice in a row,
                    // while listeners restart the pull stream.
                    if (mRole == 1 || mRole == 2) {
                        LiveManager.getInstance().switchMicEnable();
                        LiveManager.getInstance().switchMicEnable();
                    } else {
                        startAudioService(liveDetailData.getPlay_url());
                    }
                    break;

            }
        }
    }

}
