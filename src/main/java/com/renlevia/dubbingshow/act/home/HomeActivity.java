/*
 * Runs the app's main screen: four bottom tabs backed by fragments that are created on first use,
 * plus tab badges, update checks, push and deep-link routing, and login prompts. onCreate binds
 * the views and opens tab 0. It then schedules delayed work (visit log, version check, push
 * settings, routing of the launch intent) and a repeating timer that refreshes a server time
 * value. Server counters are stored in shared fields of the application object, and setTipAndCount
 * turns them into tab badges; onResume and EventBus login or logout events trigger those
 * refreshes. Every tab switch goes through updateTabs, and lastTab records the open tab, which
 * badge and live-tip code then checks.
 */
package com.renlevia.dubbingshow.act.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.caricature.DiffuseSoundActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.dubbing.AttentionLiveView;
import com.renlevia.dubbingshow.act.feedback.FeedbackActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.mine.NewsActivity;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.novice.DubbingNoviceActivity;
import com.renlevia.dubbingshow.act.piaxi.ApplyLiveActivity;
import com.renlevia.dubbingshow.act.piaxi.CreateLiveActivity;
import com.renlevia.dubbingshow.act.piaxi.FindingsOfAuditActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.SubmitLiveInfoActivity;
import com.renlevia.dubbingshow.act.society.SocietyUploadActivity;
import com.renlevia.dubbingshow.act.task.AdUtil;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.entity.VersionInfo;
import com.renlevia.dubbingshow.eventbus.PushEvent;
import com.renlevia.dubbingshow.eventbus.ShowNoviceTask;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.receiver.AlarmReceiver;
import com.renlevia.dubbingshow.service.DubbingMessageService;
import com.renlevia.dubbingshow.service.SyncDraftService;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.CooperInviterActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.ui.ThemeActivity;
import com.renlevia.dubbingshow.ui.TodayRecommendActivity;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.BaiduLocationClient;
import com.renlevia.dubbingshow.util.CTelephoneInfo;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.NetWorkUtils;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.BadgeView;
import com.renlevia.dubbingshow.view.CommonPopWindow;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.LoadingViewNew;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MusicPlayViewNew;
import com.renlevia.dubbingshow.view.NoviceEnterPopWindow;
import com.renlevia.dubbingshow.view.NoviceEnterTipPopWindow;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.HttpHelperWrapper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.banner.AppExitBannerModel;
import com.evsavio.appsdk.modle.banner.AppExitBannerParam;
import com.evsavio.appsdk.modle.dubbing.LiveModel;
import com.evsavio.appsdk.modle.dubbing.LiveParam;
import com.evsavio.appsdk.modle.login.LoginHistory;
import com.evsavio.appsdk.modle.login.LoginHistoryModel;
import com.evsavio.appsdk.modle.login.NullParam;
import com.evsavio.appsdk.modle.mine.MyNoticeCountBean;
import com.evsavio.appsdk.modle.mine.MyNoticeCountModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.syncdraft.SimpleParam;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Names such as sdk, activity, mDubbingShowApplication, getHandler, toast, loge and
 * startActivity(Class) are not declared here, so they are inherited from BaseActivity or its
 * parents. Two statics, mInstance and mLoginPopWindow, expose this screen and its login window to
 * other code.
 */
public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity";
    @Bind(R.id.iv_mine_badge)
    ImageView ivMineBadge;
    @Bind(R.id.iv_news_badge)
    ImageView ivNewsBadge;
    @Bind(R.id.iv_dubbing_badge)
    ImageView ivDubbingBadge;
    @Bind(R.id.iv_Circles_badge)
    ImageView ivCirclesBadge;
    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.loading)
    LoadingViewNew loading;
    @Bind(R.id.content)
    TextView content;

    public View getAttentionBgView() {
        return attentionBgView;
    }

    /**
     * Overlay with live info for followed users; the back key hides it together with
     * attentionBgView before it would exit.
     */
    @Bind(R.id.live_atten_view)
    AttentionLiveView liveView ;
    @Bind(R.id.chat_message_badge)
    BadgeView chatMessageBadge;
    @Bind(R.id.btn_more)
    ImageView btnMore;
    @Bind(R.id.dialogBgView)
    View dialog_bg;
    @Bind(R.id.dubbingBgView)
    View dubbing_bg;
    @Bind(R.id.dashang)
    RelativeLayout dashang;
    @Bind(R.id.xiubao)
    RelativeLayout xiubao;
    /**
     * Card overlay that hides when tapped (listener set in onCreate) or when back is pressed.
     */
    @Bind(R.id.cpBgView)
    RelativeLayout cpBgView;

    public RelativeLayout getCpBgView() {
        return cpBgView;
    }

    @Bind(R.id.attentionBgView)
    View attentionBgView;

    public TextView getContent() {
        return content;
    }
    public RelativeLayout getDashang() {
        return dashang;
    }
    public void setDashang(RelativeLayout dashang) {
        this.dashang = dashang;
    }

    public View getDubbing_bg() {
        return dubbing_bg;
    }
    public View getDialog_bg() {
        return dialog_bg;
    }
    public void setDialog_bg(View dialog_bg) {
        this.dialog_bg = dialog_bg;
    }
    @Bind(R.id.ivDubbingTab)
    ImageView ivDubbingTab;
    @Bind(R.id.ivCirclesTab)
    ImageView ivCirclesTab;
    @Bind({R.id.ivNewsTab})
    ImageView ivNewsTab;
    @Bind(R.id.ivMineTab)
    ImageView ivMineTab;
    @Bind(R.id.tvDubbingTab)
    TextView tvDubbingTab;
    @Bind(R.id.tvCirclesTab)
    TextView tvCirclesTab;
    @Bind(R.id.tvNewsTab)
    TextView tvNewsTab;
    @Bind(R.id.tvMineTab)
    TextView tvMineTab;
    /**
     * Number badge on the mine tab; setTipAndCount shows it when mineCount is positive and
     * otherwise falls back to the plain ivMineBadge dot.
     */
    @Bind(R.id.msg_count)
    TextView msgCount;
    /**
     * Animated live banner that takes the place of ivCirclesTab while followed users are live;
     * getLiveShow shows it and updateTabs(1) removes it.
     */
    @Bind(R.id.rlCircles)
    RelativeLayout rlCircles;
    @Bind(R.id.musicPlayView)
    MusicPlayViewNew musicPlayView ;

    public LoadingViewNew getLoading() {
        return loading;
    }
    public void setLoading(LoadingViewNew loading) {
        this.loading = loading;
    }

    public AttentionLiveView getLiveView() {
        return liveView;
    }

    /**
     * Novice pop-up windows are built on first use and then reused, so their listeners are set
     * only once.
     */
    private NoviceEnterPopWindow noviceEnterPopWindow;
    private NoviceEnterTipPopWindow noviceEnterTipPopWindow;
    private CommonPopWindow noviceGraduationPopWindow;

    /**
     * Popup that shows update download progress; while it is showing, the back key cancels this
     * activity's requests and closes it.
     */
    private PopupWindow downloaddialog;

    /**
     * Installed version name; testVersion compares the server's version string against it with
     * equals.
     */
    private String version;
    /**
     * Each fragment stays null until its tab is first opened, unless getFragments found it by tag
     * after recreation.
     */
    private DubbingFragment dubbingFragment;
    private AttentionFragment attentionFragment;
    private MineNewFragment mineFragment;
    private CommunityFragment topicFragment;
    /**
     * Launch extra "tab"; the value 1 routes to goAttention during onCreate.
     */
    private int tab;
    /**
     * Set to this screen in onCreate so other screens can reach it statically.
     */
    public static Activity mInstance = null;

    /**
     * Snapshot of the signed-in user; it is refreshed in onCreate, onActivityResult, updateTabs(3)
     * and getUserInfo, and push type 6 reads its id.
     */
    private User user;
    private String unionId;
    private int verified;

    Handler mHandler;

    @Bind({R.id.ying_dao})
    RelativeLayout yingDao;

    @Bind(R.id.img_hot)
    ImageView imgHot;

    /**
     * Index of the tab now shown; it is -1 until the first updateTabs call and 0 to 3 after it.
     */
    protected int lastTab = -1;

    private FragmentManager fragmentManager;

    public BaiduLocationClient baiduLocationClient = new BaiduLocationClient();
    /**
     * Request code for a video picked for upload to a society; onActivityResult matches it and
     * validates the file.
     */
    private static int REQUEST_CHOOSE_VIDEO = 0x1024;

    /**
     * Shared login window; goLogin creates it once, and onDestroy dismisses it and sets it back to
     * null.
     */
    public static LoginPopWindow mLoginPopWindow = null;
    /**
     * Share helper; it receives result code 32973 only when no login window exists.
     */
    private Share mShare;
    private int index;
    @Bind(R.id.attention_count)
    TextView attentionCount;
    /**
     * Time in ms of the last live-tip request; getLiveShow sends a new one only after 60,000 ms
     * have passed.
     */
    private long mTime = 0; // 定时器每次获取时间
    /**
     * Live ids that the banner last reacted to; each fresh server reply is compared against this
     * list.
     */
    public List<String> mList = new ArrayList<String>(); // 获取数据临时存放集合1

    /**
     * Runs from 1.0 to 1.0, so nothing fades; showHotImg uses its 1000 ms duration purely as a
     * delay.
     */
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
    /**
     * Cleared when result code 1500 comes back.
     */
    boolean isNewUserRecommendActivityCalled = false;

    /**
     * Closes only the top layer per press, checked in this order: download popup, card overlay,
     * live overlay, hot image (ignored), report views of the community and attention fragments;
     * the last fallback is the double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (downloaddialog != null && downloaddialog.isShowing()) {
            // Cancels this activity's pending requests, which stops the running update download
            // before the popup closes.
            com.renlevia.dubbingshow.util.HttpClient.cancel(HomeActivity.this, true);
            downloaddialog.dismiss();
            getDialog_bg().setVisibility(View.GONE);
        } else if (cpBgView.getVisibility() == View.VISIBLE) {
            cpBgView.setVisibility(View.GONE);
        } else if (liveView != null && liveView.getVisibility() == View.VISIBLE) {
            liveView.setVisibility(View.GONE);
            attentionBgView.setVisibility(View.GONE);
        } else if (imgHot != null && imgHot.getVisibility() == View.VISIBLE) {
            // 热门图片显示期间不响应返回
        } else if (topicFragment != null && topicFragment.getCustomReportView() != null && topicFragment.getCustomReportView().isShowing()) {
            topicFragment.getCustomReportView().hide();
        } else if (attentionFragment != null && attentionFragment.getCustomReportView() != null && attentionFragment.getCustomReportView().isShowing()) {
            attentionFragment.getCustomReportView().hide();
        } else {
            exit();
        }
    }

    /**
     * Sends the new intent through the same push and deep-link routing as launch; a pending
     * StaticObj.pushData still wins over the intent's URI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().getData();
        Log.e(TAG, "test:onNewIntent");
        processPushMsg(intent);
    }

    /**
     * Decides the value once: while the stored value is 0 it writes 2 when no one is signed in and
     * 1 when a user is. Because only 0 is overwritten, the first launch's state is kept for good.
     */
    private void checkFirstLogin() {
        if (sdk.getDataKeeper().getInt("checkFirstLogin",0) == 0) {
            if (sdk.getUser() == null || sdk.getUserid() == 0) {
                sdk.getDataKeeper().putInt("checkFirstLogin",2);
            } else {
                sdk.getDataKeeper().putInt("checkFirstLogin",1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and initViews must come after the bind,
        // because updateTabs changes the bound tab views.
        setContentView(R.layout.act_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        checkFirstLogin();
        version = CommonUtils.getVersionName(HomeActivity.this);// 获取当前版本信息
        mShare = Share.getInstance(this, mDubbingShowApplication);
        // The 120 ms duration applies to the shared scale animation that plays every time the
        // more-button icon changes.
        scaleAnimation.setDuration(120);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        // Published before the EventBus registration so that event handlers and other screens see
        // the same instance.
        mInstance = this;
        // Registered for the SystemEvent and ShowNoviceTask handlers below; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        AdUtil.initHandler(this);
        user = AppSdk.getInstance().getUser();
        // Resets the cached live-apply status to 0, so the first live tap in a session asks the
        // server through getLiveStatus.
        SettingUtil.setPiaLiveStatu(this, 0);
        // Posts the push client id early if the push SDK already supplied it; registerGtui posts
        // it again after login.
        if(!TextUtil.isEmpty(StaticObj.ClientID)){
            postPushToken(this, StaticObj.ClientID);
        }

        // Tab 1 in the launch extra goes through goAttention, which opens tab 0 and then selects
        // its attention section.
        tab = getIntent().getIntExtra("tab",0);
        if (tab == 1) {
            goAttention();
        }
        // A nonzero index extra switches to that tab; 0 keeps the tab 0 that initViews already
        // opened.
        index = getIntent().getIntExtra("index", 0);
        if (index != 0) {
            updateTabs(index);
        }
        // Clears every notification this app has posted, since opening the home screen counts as
        // seeing them.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        // Runs 500 ms after creation, after the routing block queued below at 300 ms, so routing
        // happens first.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HttpHelperWrapper.postVisitLog(HomeActivity.this);
                Log.d("postvisitlog", "postvisitlog");
                testVersion();
                // Push and privacy settings are per user, so they are fetched only when a user is
                // signed in.
                if (AppSdk.getInstance().getUser() != null) {
                    getPushStatus();
                }
            }
        }, 500);
        // Routes the launch intent after 300 ms: pending push data first, then the linkurl extra,
        // if present, by link_type.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processPushMsg(getIntent());
                if (TextUtil.isEmpty(getIntent().getStringExtra("linkurl"))) {
                    return;
                }
                // link_type 1 opens the system browser, 0 (also the default when missing) opens
                // the in-app web page, 2 treats linkurl as JSON naming a work.
                if (getIntent().getIntExtra("link_type", 0) == 1) { // 浏览器打开
                    // 需要通过intent来跳转浏览器
                    Uri uri = Uri.parse(getIntent().getStringExtra("linkurl").trim());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("link_type", 0) == 0) // 跳到链接
                {
                    Intent intent = new Intent(HomeActivity.this, AdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", getIntent().getStringExtra("linkurl").trim());
                    bundle.putString("eventtitle", TextUtil.isEmpty(getIntent().getStringExtra("title")) ? "" : getIntent().getStringExtra("title").trim());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (getIntent().getIntExtra("link_type", 0) == 2) // 跳到点赞作品
                {
                    // Expects JSON such as {"ObjectId":12,"ObjectUserId":34}; a missing key throws
                    // JSONException, which is logged and nothing opens.
                    String fid = getIntent().getStringExtra("linkurl");
                    try {
                        JSONObject jsonObject = new JSONObject(fid);
                        long filmid = jsonObject.getLong("ObjectId");
                        long userid = jsonObject.getLong("ObjectUserId");
                        Intent intent = new Intent(HomeActivity.this, ScrollVideoDetailActivity.class);
                        intent.putExtra("filmid", String.valueOf(filmid));
                        intent.putExtra("userid", userid);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 300);

        // Starts the repeating server-time refresh; onDestroy cancels it.
        initTimerTask();

        // 退出界面 非跳转
        getAppExitBannerDelayed();

        // Starts the push SDK with the application context and routes its messages to
        // DubbingMessageService.
        PushManager.getInstance().initialize(this.getApplicationContext(), null);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DubbingMessageService.class);
        PushManager.getInstance().turnOnPush(this);

        getCpBgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCpBgView().setVisibility(View.GONE);
            }
        });
        xiubao.setOnClickListener(null);
        AppSdk.getInstance();
        Log.e(TAG, "devicetoken:" + AppSdk.getDevicetoken());
        // Draft sync starts only for VIP users whose stored draft setting is 0.
        if (SupportInterface.sdk.getUserWrapper().getUserExtra() != null && SupportInterface.sdk.getUserWrapper().getUserExtra().getIs_vip() == 1) {
            if (SettingUtil.getUserConfigDraft(this) == 0) {
                Log.e("SyncDraftService", "startSyncService in HomeActivity");
                Intent intent = new Intent(this, SyncDraftService.class);
                startService(intent);
            }
        }

        Log.e(TAG, "onCreate: sdk.getDataKeeper().get(\"first_init_local_history\", true):" + sdk.getDataKeeper().get("first_init_local_history", true));
        // Downloads login history until a call succeeds; the flag is cleared only on a successful
        // reply, so a failed call is retried at the next launch.
        if (sdk.getDataKeeper().get("first_init_local_history", true)) {
            HttpHelper.exeGet(HomeActivity.this, "Api/User/GetLoginHistory", new NullParam(), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    LoginHistoryModel model = Json.get().toObject(response.toString(), LoginHistoryModel.class);
                    loge("LoginHistoryModel:" + model);
                    if (model != null && model.hasResult()) {
                        SupportInterface.sdk.getDataKeeper().put("first_init_local_history", false);
                        List<LoginHistory> list = model.data;
                        // Reverses the list and keeps at most three entries: [a,b,c,d,e] becomes
                        // [e,d,c,b,a], then [e,d,c], which is saved.
                        Collections.reverse(list);
                        if(list.size() > 0){
                            if(list.size() > 3){
                                list = list.subList(0,3);
                            }
                            OrmHelper.save(list);
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    private PhoneBindDialog phoneBindDialog;
    /**
     * Builds a new phone-binding dialog on each call; it can't be cancelled by back or outside
     * taps, so the user has to act in it.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * 定时器刷新音圈数据
     */
    private void getLiveShow() {
        // Skipped while tab 1 is open and throttled to once per 60,000 ms through mTime, so
        // repeated onResume calls don't flood the server.
        if (lastTab != 1) {
            if (System.currentTimeMillis() - mTime >= 1000 * 60) {
                mTime = System.currentTimeMillis();
                HttpHelper.exeGet(this, "Api/live/GetFollowLiveTip_New", new LiveParam(), new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        LiveModel model = Json.get().toObject(response.toString(), LiveModel.class);
                        if (model != null && model.hasResult()) {
                            List<String> mItems = model.data; // 获取数据
                            // The stored id set is read only to seed mList when mList is still
                            // empty, for example after a restart.
                            SharedPreferences sp = getSharedPreferences("home_live_list", MODE_PRIVATE);
                            Set<String> set = new HashSet<>();
                            // A non-empty reply means some followed users are live; an empty or
                            // null list takes the else branch and hides the banner.
                            if (mItems != null && mItems.size() > 0) {
                                Set<String> setall = sp.getStringSet("home_live_list", set);
                                if (setall.size() > 0 && mList.size() == 0) {
                                    mList.addAll(setall);
                                }
                                if (mList.size() > 0) {
                                    boolean isShow = false; // 是否显示动态圈
                                    String all = "";
                                    // The known ids are joined with commas. A returned id counts
                                    // as new when it is not found in that text as a whole entry.
                                    for (int j = 0; j < mList.size(); j++) {
                                        all += mList.get(j) + ",";
                                    }
                                    for (int i = 0; i < mItems.size(); i++) {
                                        // Example: mList ["12","34"] gives ",12,34,"; a returned
                                        // "3" is checked as ",3,", which isn't found, so it counts
                                        // as new even though "34" contains a 3.
                                        if (!("," + all).contains("," + mItems.get(i) + ",")) {
                                            isShow = true;
                                            break;
                                        }
                                    }
                                    // Only a reply with at least one new id replaces mList and
                                    // restarts the banner; a reply made only of known ids changes
                                    // nothing.
                                    if (isShow) {
                                        mList.clear();
                                        mList.addAll(mItems);
                                        rlCircles.setVisibility(View.VISIBLE);
                                        musicPlayView.startPlay();
                                        ivCirclesTab.setVisibility(View.GONE);
                                    }
                                } else {
                                    // No ids were known yet, so any live reply is new: store it
                                    // and show the banner.
                                    mList.clear();
                                    mList.addAll(mItems);
                                    musicPlayView.startPlay();
                                    rlCircles.setVisibility(View.VISIBLE);
                                    ivCirclesTab.setVisibility(View.GONE);
                                }
                            } else {
                                // Nobody is live: forget the ids, stop the animation and bring
                                // back the plain tab icon.
                                mList.clear();
                                musicPlayView.stopPlay();
                                rlCircles.setVisibility(View.GONE);
                                ivCirclesTab.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        }
    }

    private void testimei() {
        CTelephoneInfo cTelephoneInfo = CTelephoneInfo.getInstance(this);
        cTelephoneInfo.setCTelephoneInfo();
        DialogUtil.showMyDialog2(this, "imei", "model:" + Build.MODEL + "device:" + Build.DEVICE + "board:"
                + Build.BOARD + "brand:" + Build.BRAND + "product" + Build.PRODUCT, "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
            }
        });
    }


    private void showLocalNotifaction() {
        boolean notifactionSetted = sdk.getDataKeeper().get("SHOW_NOTIFACTION", true);
        if (notifactionSetted) {
            try {
                JSONArray jsonArray = new JSONArray("[{\"type\":4,\"title\":\"你怎么还单身？一句话怼回去！\",\"id\":\"30514318\"},{\"type\":4,\"title\":\"城里人真会玩！哈哈哈哈哈哈哈哈哈~\",\"id\":\"26154384\"},{\"type\":4,\"title\":\"驾校潜规则横行，女学员抱腿痛哭！\",\"id\":\"28047899\"}]");
                for (int i = 0; i < 3; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Intent intent = new Intent(this, AlarmReceiver.class);
                    intent.putExtra("pushmsg", jsonObject.toString());
                    intent.putExtra("noticationIndex", i + 1);
                    PendingIntent pi = PendingIntent.getBroadcast(this, i, intent, 0);
                    AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    Log.e(TAG, "showLocalNotifaction: time:" + getStepTime(i));
                    am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + getStepTime(i), pi);
                }
                sdk.getDataKeeper().put("SHOW_NOTIFACTION", false);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    private long getStepTime(int step) {
        long stepTime = 24 * 3600 * 1000;
        switch (step) {
            case 1:
                stepTime = 7 * 24 * 3600 * 1000;
                break;
            case 2:
                stepTime = 30L * 24 * 3600 * 1000;
                break;
        }
        return stepTime;
    }

    private void initTimerTask() {
        // The TimerTask runs on the Timer's own thread, so it posts getP to the main handler and
        // the request starts on the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("dubbingshow.p", "getP");
                        getP();
                    }
                });

            }
        };
        timer1 = new Timer();
        // The first run comes after 500 ms, then every 7,200,000 ms (2 hours). onDestroy cancels
        // this task and its timer.
        timer1.scheduleAtFixedRate(timerTask, 500, 1000 * 60 * 60 * 2);
    }

    TimerTask timerTask;
    Timer timer1;

    /**
     * Asks for config key 9 and, when code is 0, parses "time" with DateUtils. The result is
     * stored under key "m" only when it is positive.
     */
    private void getP() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", 9);

        HttpClient.getNoNetCheck(HomeActivity.this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("mytest.amen", "data:" + response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        long t = DateUtils.getDateStrTime(response.getString("time"));
                        if (t > 0) {
                            AppSdk.getInstance().getDataKeeper().put("m", t);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request schedules its own retry 60,000 ms later; this retry chain runs
                // apart from the two-hour timer until a request succeeds.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getP();
                    }
                }, 60 * 1000);
            }
        }, false);
    }


    /**
     * Fetches the user's config and writes area, privacy and per-type push switches into
     * SettingUtil. The stored 0/1 values are then read by the settings screens and the message
     * code.
     */
    private void getPushStatus() {
        MsgUtil.getUserConfig(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {
            @Override
            public void getData(Object obj) {
                UserConfigBean userConfigBean = (UserConfigBean) obj;
                List<PushInfo> list = userConfigBean.getPush();
                // Area code -1 means none is set. Otherwise the first city entry whose id matches
                // and whose type is 1 becomes currentArea and is saved as "id name".
                if (userConfigBean.getArea_code() != -1) {
                    if (mDubbingShowApplication.citylist != null && mDubbingShowApplication.citylist.size() > 0) {
                        for (int i = 0; i < mDubbingShowApplication.citylist.size(); i++) {
                            if (mDubbingShowApplication.citylist.get(i).getId() == userConfigBean.getArea_code() && mDubbingShowApplication.citylist.get(i).getType() == 1) {
                                mDubbingShowApplication.currentArea = mDubbingShowApplication.citylist.get(i);
                                SettingUtil.setLocation(HomeActivity.this, mDubbingShowApplication.currentArea.getId() + " " + mDubbingShowApplication.currentArea.getName());
                                break;
                            } else {
                                // Each entry that doesn't match clears currentArea before the next
                                // one is checked, so currentArea ends up null unless an entry
                                // matches. With ids [5,9] and code 9, index 0 clears it and index
                                // 1 sets it.
                                mDubbingShowApplication.currentArea = null;
                            }
                        }
                    }
                }
                // A message_right of 0 is stored as 0; any other value is stored as 1.
                if (userConfigBean.getMessage_right() == 0) { // 设置隐私推送
                    SettingUtil.setUserConfigRight(HomeActivity.this, 0);
                } else {
                    SettingUtil.setUserConfigRight(HomeActivity.this, 1);
                }
                for (PushInfo pushInfo : list) {
                    // A push entry of type 4 with status 0 turns the global exposure flag on; any
                    // other status turns it off.
                    if (pushInfo.getType() == 4) {
                        StaticObj.isExposureEnadble = pushInfo.getStatus() == 0 ? true : false;
                    }
                }

                if (list.size() > 0) {
                    // Keyed by push type, so for a duplicated type the later entry wins.
                    HashMap<Integer, PushInfo> map = new HashMap<Integer, PushInfo>();
                    for (int i = 0; i < list.size(); i++) {
                        map.put(list.get(i).getType(), list.get(i));
                    }
                    // Types 0, 1 and 2 default to 1 when missing; the other types default to 0. A
                    // present entry stores 0 for status 0 and 1 for any other status.
                    if (map.get(0) == null) { // 点赞
                        SettingUtil.setUserConfigZan(HomeActivity.this, 1);
                    } else {
                        if (map.get(0).getStatus() == 0) {
                            SettingUtil.setUserConfigZan(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigZan(HomeActivity.this, 1);
                        }
                    }
                    if (map.get(1) == null) { // 评论
                        SettingUtil.setUserConfigPinglun(HomeActivity.this, 1);
                    } else {
                        if (map.get(1).getStatus() == 0) {
                            SettingUtil.setUserConfigPinglun(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigPinglun(HomeActivity.this, 1);
                        }
                    }

                    if (map.get(2) == null) { // 关注
                        SettingUtil.setUserConfigFans(HomeActivity.this, 1);
                    } else {
                        if (map.get(2).getStatus() == 0) {
                            SettingUtil.setUserConfigFans(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigFans(HomeActivity.this, 1);
                        }
                    }

                    if (map.get(3) == null) { // 帖子
                        SettingUtil.setUserConfigTiezi(HomeActivity.this, 0);
                    } else {
                        if (map.get(3).getStatus() == 0) {
                            SettingUtil.setUserConfigTiezi(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigTiezi(HomeActivity.this, 1);
                        }
                    }

                    if (map.get(5) == null) {
                        SettingUtil.setUserConfigDetailRight(HomeActivity.this, 0);
                    } else {
                        if (map.get(5).getStatus() == 0) {
                            SettingUtil.setUserConfigDetailRight(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigDetailRight(HomeActivity.this, 1);
                        }
                    }

                    if (map.get(7) == null) { // 搜索到我
                        SettingUtil.setUserConfigFriend(HomeActivity.this, 0);
                    } else {
                        if (map.get(7).getStatus() == 0) {
                            SettingUtil.setUserConfigFriend(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigFriend(HomeActivity.this, 1);
                        }

                    }

                    if (map.get(10) == null) { // 直播
                        SettingUtil.setUserConfigLive(HomeActivity.this, 0);
                    } else {
                        if (map.get(10).getStatus() == 0) {
                            SettingUtil.setUserConfigLive(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigLive(HomeActivity.this, 1);
                        }

                    }

                    if (map.get(11) == null) { // 分享
                        SettingUtil.setUserConfigShare(HomeActivity.this, 0);
                    } else {
                        if (map.get(11).getStatus() == 0) {
                            SettingUtil.setUserConfigShare(HomeActivity.this, 0);
                        } else {
                            SettingUtil.setUserConfigShare(HomeActivity.this, 1);
                        }

                    }
                } else {
                    // An empty push list applies the same defaults as missing entries: 1 for types
                    // 0 to 2, 0 for the rest.
                    SettingUtil.setUserConfigZan(HomeActivity.this, 1);
                    SettingUtil.setUserConfigPinglun(HomeActivity.this, 1);
                    SettingUtil.setUserConfigFans(HomeActivity.this, 1);
                    SettingUtil.setUserConfigTiezi(HomeActivity.this, 0);
                    SettingUtil.setUserConfigDetailRight(HomeActivity.this, 0);
                    SettingUtil.setUserConfigFriend(HomeActivity.this, 0);
                    SettingUtil.setUserConfigLive(HomeActivity.this, 0);
                    SettingUtil.setUserConfigShare(HomeActivity.this, 0);

                }

            }
        });
    }

    /**
     * Handles a stored push payload first; only when none is pending does it read the intent's URI
     * as a deep link.
     */
    private void processPushMsg(Intent newintent) {
        Log.e(TAG, "data2:" + StaticObj.pushData);
        Log.e(TAG, "data1:" + newintent.getData());
        // StaticObj.pushData is shared global state holding the JSON of the last tapped push; an
        // empty string means nothing is pending.
        if (StaticObj.pushData != null && !StaticObj.pushData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(StaticObj.pushData);
                switch (jsonObject.getInt("type")) {
                    case 1:
                        intent = new Intent(this, TodayRecommendActivity.class);
                        Bundle bundle = new Bundle();
                        // Push text fields arrive URL-encoded and are decoded as UTF-8 before
                        // display.
                        bundle.putString("title", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(this, ThemeActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("eventtitle", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
                        bundle2.putInt("eventid", Integer.valueOf(jsonObject.getString("id")));
                        intent.putExtras(bundle2);
                        startActivity(intent);

                        break;
                    case 3:
                        intent = new Intent(this, AdActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("eventtitle", URLDecoder.decode(jsonObject.getString("title"), "utf-8"));
                        bundle3.putString("url", URLDecoder.decode(jsonObject.getString("url"), "utf-8"));
                        intent.putExtras(bundle3);
                        startActivity(intent);
                        break;
                    case 4:
                        MobclickAgent.onEvent(this, "play_video1", "推送");
                        Properties prop = new Properties();
                        prop.setProperty("name", "推送");
                        StatService.trackCustomKVEvent(this, "video_push", prop);
                        JumpUtil.jumpToSingleDetail(this, jsonObject.getString("id"));
                        break;
                    case 5:
                        intent = new Intent(this, CooperInviterActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        // Opens the fan list of the signed-in user, using the user snapshot taken
                        // in onCreate or a later refresh.
                        int uid = user.getUserid();
                        intent = new Intent(this, MyFansActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putInt("userid", uid);
                        intent.putExtras(bundle6);
                        startActivity(intent);

                        break;
                    case 7:
                    // Types 7, 8, 9 and 11 all open the message list, the same as unknown types.
                    case 8:
                    case 9:
                    case 11:
                        intent = new Intent(this, NewsActivity.class);
                        startActivity(intent);
                        break;
                    case 10://话题
                        // Missing topic fields default to 0, and ttype defaults to 1. Type 1 opens
                        // the topic, type 2 opens the reply thread; other values open nothing.
                        int cid = jsonObject.optInt("cid");
                        int tid = jsonObject.optInt("tid");
                        int ttype = jsonObject.optInt("ttype",1);//1是话题，2是跟帖评论
                        int tuid = jsonObject.optInt("tuid");
                        if(ttype == 1){
                            JumpUtil.jumpArticleDetailNew(this,cid,tid,true);
                        }else if(ttype == 2){
                            JumpUtil.jumpCommentPostActivity(this,cid+"",tid+"",tuid+"","跟帖","","-1",true);
                        }
                        break;
                    case 12:
                        intent = new Intent(this, PiaHomeActivity.class);
                        // Missing live id defaults to 0.
                        intent.putExtra("liveId", jsonObject.optInt("id", 0));
                        startActivity(intent);
                        break;
                    case 13:
                        intent = new Intent(this, FeedbackActivity.class);
                        intent.putExtra("chat_mode", true);
                        startActivity(intent);
                        break;
                    default:
                        intent = new Intent(this, NewsActivity.class);
                        startActivity(intent);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally on every path, so the same push is never routed twice by a
                // later onNewIntent or onCreate.
                StaticObj.pushData = "";
            }
        } else {
            if (newintent.getData() != null) {
                Uri uri = newintent.getData();
                Log.e("weixiazai", "test:" + uri.toString());
                String auth = uri.getAuthority();
                // A deep link needs an authority and at least one path segment; the first segment
                // carries the id, for example film/123 opens work 123.
                if (auth == null || uri.getPathSegments().isEmpty()) {
                    return;
                }
                if (auth.equals("record")) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(HomeActivity.this, CushionActivity.class);
                    bundle.putString("sourceid", uri.getPathSegments().get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (auth.equals("film")) {
                    JumpUtil.jumpToSingleDetail(this, uri.getPathSegments().get(0));
                } else if (auth.equals("user")) {
                    Intent intent = new Intent(HomeActivity.this, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uri.getPathSegments().get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (auth.equals("url")) {
                    // The url authority builds a web address from a fixed prefix plus the first
                    // path segment and opens it in the in-app web page.
                    Intent intent = new Intent(HomeActivity.this, AdActivity.class);
                    Bundle bundle = new Bundle();
                    Log.e("weixiazai", "url:http://dubbing.example/" + uri.getPathSegments().get(0));
                    bundle.putString("url", "http://dubbing.example/" + uri.getPathSegments().get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (auth.equals("live")) {
                    Intent intent = new Intent(HomeActivity.this, PiaHomeActivity.class);
                    try {
                        // A non-numeric live id is logged and the link is dropped before any
                        // screen opens.
                        intent.putExtra("liveId", Integer.valueOf(uri.getPathSegments().get(0)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Fetches unread counters by type into the application object, then redraws the badges.
     * mineCount is the sum of types 3, 5, 8 and 21.
     */
    private void getMyNewNoticeCount() {
        HttpHelper.exeGet(this, HttpConfig.GET_NOTICE_COUNT, new LiveFollowParam(), new HandleServerErrorHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    MyNoticeCountModel apiModel = Json.get().toObject(response.toString(), MyNoticeCountModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        List<MyNoticeCountBean> mList = apiModel.data;
                        if (mList != null && mList.size() > 0) {

                            // mineCount is reset only when the reply has entries, and then rebuilt
                            // from scratch so earlier totals don't pile up.
                            mDubbingShowApplication.mineCount = 0;
                            for (int i = 0; i < mList.size(); i++) {
                                if (mList.get(i).getType() == 2) // 关注
                                {
                                    mDubbingShowApplication.attentionCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 3) // 我的->消息
                                {
                                    mDubbingShowApplication.commentCount = mList.get(i).getCount();
                                    mDubbingShowApplication.mineCount += mDubbingShowApplication.commentCount;
                                } else if (mList.get(i).getType() == 5) // 我的->邀请
                                {
                                    mDubbingShowApplication.coorCount = mList.get(i).getCount();
                                    mDubbingShowApplication.mineCount += mDubbingShowApplication.coorCount;
                                } else if (mList.get(i).getType() == 8) // 我的->社友约配
                                {
                                    mDubbingShowApplication.societyCount = mList.get(i).getCount();
                                    mDubbingShowApplication.mineCount += mDubbingShowApplication.societyCount;
                                } else if (mList.get(i).getType() == 12) // 我的->话题
                                {
                                    mDubbingShowApplication.topicCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 14)
                                {
                                    mDubbingShowApplication.circleCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 15)
                                {
                                    mDubbingShowApplication.friendCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 16) // 意见反馈
                                {
                                    mDubbingShowApplication.feedCount = mList.get(i).getCount();
                                    if (mDubbingShowApplication.feedCount > 0) {
                                        mDubbingShowApplication.needFeedbackPoint = true;
                                    }
                                } else if (mList.get(i).getType() == 18)
                                {
                                    mDubbingShowApplication.fansCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 19)
                                {
                                    mDubbingShowApplication.goldCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 20)
                                {
                                    mDubbingShowApplication.diamondCount = mList.get(i).getCount();
                                } else if (mList.get(i).getType() == 21)
                                {
                                    // Adds the locally stored single-chat count. Example: type 3 =
                                    // 2, type 5 = 1, type 21 = 4 with 3 stored gives
                                    // singleChatCount 7 and mineCount 2 + 1 + 7 = 10.
                                    mDubbingShowApplication.singleChatCount = mList.get(i).getCount() + (int) SupportInterface.sdk.getDataKeeper().get("singleChatCount", 0L);
                                    mDubbingShowApplication.mineCount += mDubbingShowApplication.singleChatCount;
                                } else if (mList.get(i).getType() == 22)
                                {
                                    mDubbingShowApplication.groupChatCount = mList.get(i).getCount();
                                    // Sets the group-chat delta to 0 so that setTipAndCount adds
                                    // the full local group count on top of the fresh server value.
                                    addedGroupChatCount = 0;
                                } else if (mList.get(i).getType() == 23)
                                {
                                    // The stranger-chat total also adds its locally stored count
                                    // but is not added to mineCount.
                                    mDubbingShowApplication.srangerChatCount = mList.get(i).getCount() + (int) SupportInterface.sdk.getDataKeeper().get("strangerChatCount", 0L);
                                } else if (mList.get(i).getType() == 25)
                                {
                                    mDubbingShowApplication.medalCount = mList.get(i).getCount();
                                }
                            }

                        }
                        // Redraws only after a reply that reports success; any exception while
                        // parsing is logged and leaves the badges unchanged.
                        setTipAndCount();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed request still redraws the badges from the counts already held.
                setTipAndCount();


            }
        });
    }

    /**
     * Local group-chat unread count already added to groupChatCount; setTipAndCount adds only the
     * change since its last call.
     */
    private int addedGroupChatCount = 0;

    /**
     * Redraws the mine, community and circles badges from the shared counters and tells the mine
     * and community fragments to refresh theirs. It is safe to call repeatedly because the
     * group-chat count is added as a delta.
     */
    public void setTipAndCount() {
        // Any pending counter or flag shows something on the mine tab: a number when mineCount >
        // 0, otherwise the plain dot.
        if (mDubbingShowApplication.mineCount > 0 || mDubbingShowApplication.needFeedbackPoint
                || mDubbingShowApplication.needsetPoint || mDubbingShowApplication.friendCount > 0
                || mDubbingShowApplication.fansCount > 0 || mDubbingShowApplication.goldCount > 0
                || mDubbingShowApplication.diamondCount > 0 || mDubbingShowApplication.medalCount > 0) {
            RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(this, 30));
            countParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (mDubbingShowApplication.mineCount > 0) {
                ivMineBadge.setVisibility(View.GONE);
                msgCount.setVisibility(View.VISIBLE);
                msgCount.setTextSize(8);
                // Width grows with the digits: below 10 gets 45 dp, 10 to 99 gets 54 dp, 100 and
                // above gets 53 dp and shows "•••". On 480 px wide screens the text shrinks from 8
                // to 7 or 5.
                if (mDubbingShowApplication.mineCount < 100) {
                    if (mDubbingShowApplication.mineCount < 10) {
                        countParams.width = DensityUtils.dp2px(this, 45);
                    } else {
                        countParams.width = DensityUtils.dp2px(this, 54);
                    }
                    if (Config.screen_width == 480) {
                        msgCount.setTextSize(7);
                    }
                    ivMineTab.setLayoutParams(countParams);
                    msgCount.setText(String.valueOf(mDubbingShowApplication.mineCount));
                } else {
                    countParams.width = DensityUtils.dp2px(this, 53);
                    ivMineTab.setLayoutParams(countParams);
                    if (Config.screen_width == 480) {
                        msgCount.setTextSize(5);
                    }
                    msgCount.setText("•••");
                }

            } else {
                // No message count but another flag is pending: the tab icon keeps its 30 dp width
                // and only the dot shows.
                countParams.width = DensityUtils.dp2px(this, 30);
                ivMineTab.setLayoutParams(countParams);
                msgCount.setVisibility(View.GONE);
                ivMineBadge.setVisibility(View.VISIBLE);
            }
        } else {
            msgCount.setVisibility(View.GONE);
            ivMineBadge.setVisibility(View.GONE);
        }

        if (mineFragment != null) {
            mineFragment.setPointAndCount();
        }
        // Local group conversations are counted only for a signed-in user with a token.
        if ((AppSdk.getInstance().getUserid() > 0) && (AppSdk.getInstance().getUser() != null && !TextUtil.isEmpty(AppSdk.getInstance().getToken()))) {
            int count = 0;
            List<ConversationItem> conversationItems = MsgManager.QueryConversationsGroup(String.valueOf(AppSdk.getInstance().getUserid()));
            if (conversationItems != null && conversationItems.size() > 0) {
                for (int i = 0; i < conversationItems.size(); i++) {
                    count += conversationItems.get(i).getCount();
                }
            }
            // Example: server gives 5 and addedGroupChatCount is 0; a local count of 3 makes 8 and
            // stores 3. A later call with local count 4 adds 4 - 3, making 9.
            mDubbingShowApplication.groupChatCount += count - addedGroupChatCount;
            addedGroupChatCount = count;
        }


        // The community fragment shows the count itself once it exists; before that setSheQu
        // drives the tab dot.
        if (topicFragment != null) {
            topicFragment.setTopPoint(mDubbingShowApplication.groupChatCount);
        } else {
            setSheQu(mDubbingShowApplication.groupChatCount);
        }

        // The circles dot shows only while another tab is open; opening tab 1 clears
        // attentionCount on the next redraw.
        if (lastTab != 1) {
            if (mDubbingShowApplication.attentionCount > 0) {
                ivCirclesBadge.setVisibility(View.VISIBLE);
            } else {
                ivCirclesBadge.setVisibility(View.GONE);
            }
        } else {
            mDubbingShowApplication.attentionCount = 0;
        }
    }


    /**
     * Fragments restored by tag must be found before updateTabs(0), or it would add a second copy
     * of the dubbing fragment.
     */
    private void initViews(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        getFragments(savedInstanceState);
        updateTabs(0);
    }

    /**
     * isShowDubbing is true while the more-button shows the dubbing icon; isDubbing is true while
     * tab 0 is open; mType is the mode last passed to setMoreView.
     */
    boolean isShowDubbing = true;
    private boolean isDubbing = true;
    private int mType = 1;


    /**
     * Mode 0 switches the more-button to the live icon, and any other mode switches it back to
     * dubbing. The icon and its animation change only when the state actually flips, so repeated
     * calls with the same mode do nothing.
     */
    public void setMoreView(int aType) {
        this.mType = aType;
        if (mType == 0){
            if (isShowDubbing) {
                btnMore.setBackgroundResource(R.drawable.home_icon_live);
                btnMore.startAnimation(scaleAnimation);
                isShowDubbing = !isShowDubbing ? true : false;
            }
        } else {
            if (!isShowDubbing) {
                btnMore.setBackgroundResource(R.drawable.home_icon_dubbing_new);
                btnMore.startAnimation(scaleAnimation);
                isShowDubbing = !isShowDubbing ? true : false;
            }
        }
    }

    /**
     * Asks the server for the live-host application state and caches it: status 1 stores 1
     * (blocked), 4 stores 2 (approved) and opens live creation, any other status stores 0.
     */
    private void getLiveStatus() {
        HttpHelper.exeGet(this, "Api/Live/GetLiveApplyStatus", new SimpleParam(), new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess()) {
                    try {
                        JSONObject jsonObject = response.getJSONObject("data");
                        int count = jsonObject.optInt("failure_count");
                        int status = jsonObject.optInt("status");
                        String reason = jsonObject.optString("reason");
                        if (status == 1) {
                            SettingUtil.setPiaLiveStatu(HomeActivity.this, 1);
                            toast("您暂时不能申请主播认证哦~");
                        } else if (status == 4) {
                            SettingUtil.setPiaLiveStatu(HomeActivity.this, 2);
                            startActivity(new Intent(HomeActivity.this, CreateLiveActivity.class));
                        } else {
                            SettingUtil.setPiaLiveStatu(HomeActivity.this, 0);
                            // At three or more failed attempts today only a toast is shown;
                            // otherwise status 0 opens the application form, 2 opens the info
                            // form, and anything else shows the audit result with its reason.
                            if (3 <= count) {
                                toast("您今天的认证次数已达到3次，请明天再试");
                            } else {
                                if (status == 0) {
                                    startActivity(ApplyLiveActivity.class);
                                } else if (status == 2) {
                                    startActivity(SubmitLiveInfoActivity.class);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("reason", reason);
                                    bundle.putInt("status", status);
                                    startActivity(FindingsOfAuditActivity.class, bundle);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Stores the group-chat count and shows the community tab dot only when it is positive.
     */
    public void setSheQu(int count) {
        mDubbingShowApplication.groupChatCount = count;

        if (mDubbingShowApplication.groupChatCount > 0) {
            ivNewsBadge.setVisibility(View.VISIBLE);
        } else {
            ivNewsBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by processPushMsg's push branches, which assign it before each start.
     */
    Intent intent = null;

    /**
     * Scales from 80% to 120% around the view's centre; onCreate sets it to 120 ms, and the
     * more-button plays it on every icon change.
     */
    ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f
            , Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Shows the hot image for the 1000 ms no-op fade, then opens DiffuseSoundActivity and hides
     * the image 500 ms later. The back key is ignored while the image is visible.
     */
    public void showHotImg() {
        alphaAnimation.setDuration(1000);
        imgHot.setVisibility(View.VISIBLE);
        imgHot.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(DiffuseSoundActivity.class);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgHot.setVisibility(View.GONE);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    int val1 = 1;
    int val2 = 1;
    int val3 = 1;
    int val4 = 100;

    /**
     * Handles the bottom bar, the more-button, the reward view and the guide overlay.
     */
    @OnClick({R.id.dubbingTab, R.id.circlesTab, R.id.newsTab, R.id.mineTab, R.id.btn_more, R.id.dashang, R.id.ying_dao})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_more:
                MobclickAgent.onEvent(this, "home_page", "加号");
                // The more-button starts a live show only in live mode with tab 0 open; in every
                // other case it opens the material list.
                if(mType == 0 && isDubbing){
                    // Login, network and a bound phone number are required in that order, and each
                    // failed check stops the tap.
                    if ((AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0 || TextUtils.isEmpty(AppSdk.getInstance().getToken()))) {
                        goLogin(0);
                        return;
                    }
                    if (!CommonUtils.isNetworkAvailable(this)) {
                        toast(R.string.network_not_good);
                        return;
                    }

                    if (AppSdk.getInstance().getUserWrapper() != null && (AppSdk.getInstance().getUser() != null) && (AppSdk.getInstance().getUserWrapper().getUserExtra() != null) && TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {   //用户绑定检查
                        showDialog();
                        return;
                    }

                    // A cached status of 1 or 2 is used straight away; only the unknown state 0
                    // asks the server.
                    if (SettingUtil.getPiaLiveStatu(this) == 1) {
                        toast("您暂时不能申请主播认证哦~");
                    } else if (SettingUtil.getPiaLiveStatu(this) == 2) {
                        MobclickAgent.onEvent(this, "home_page", "进入底栏直播");
                        startActivity(new Intent(this, CreateLiveActivity.class));
                    } else {
                        getLiveStatus();
                    }
                }else{
                    // Without network the offline material list opens; otherwise the newer list
                    // opens with its own entry animation.
                    if (!CommonUtils.isNetworkAvailable(this)) {
                        startActivity(SourceListActivity.class);
                    } else {
                        startActivity(SourceListActivity2.class);
                        overridePendingTransition(R.anim.activity_open,0);
                    }
                }
                break;
            case R.id.dubbingTab:
                isDubbing = true;
                setMoreView(mType);
                if(lastTab != 0){
                    updateTabs(0);
                }else{
                    // Tapping the open dubbing tab again scrolls its content to the top instead of
                    // rebuilding it.
                    dubbingFragment.goTop();
                }
                break;
            case R.id.circlesTab:
                isDubbing = false;
                // Leaving tab 0 always puts the dubbing icon back on the more-button.
                if (!isShowDubbing) {
                    isShowDubbing = !isShowDubbing ? true : false;
                    btnMore.setBackgroundResource(R.drawable.home_icon_dubbing_new);
                    btnMore.startAnimation(scaleAnimation);
                }
                MobclickAgent.onEvent(HomeActivity.this, "circle", "圈子页面");
                MobclickAgent.onEvent(HomeActivity.this, "home_page", "圈子");
                MobclickAgent.onEvent(HomeActivity.this, "home_page", "进入圈子");
                if (lastTab != 1) {
                    updateTabs(1);
                }
                break;
            case R.id.newsTab:
                isDubbing = false;
                if (!isShowDubbing) {
                    isShowDubbing = !isShowDubbing ? true : false;
                    btnMore.setBackgroundResource(R.drawable.home_icon_dubbing_new);
                    btnMore.startAnimation(scaleAnimation);
                }
                if (lastTab != 2) {
                    updateTabs(2);
                }
                break;
            case R.id.mineTab:
                isDubbing = false;
                if (!isShowDubbing) {
                    isShowDubbing = !isShowDubbing ? true : false;
                    btnMore.setBackgroundResource(R.drawable.home_icon_dubbing_new);
                    btnMore.startAnimation(scaleAnimation);
                }
                MobclickAgent.onEvent(this, "home_page", "我的");
                MobclickAgent.onEvent(HomeActivity.this, "home_page", "进入我的");
                if (lastTab != 3) {
                    updateTabs(3);
                }
                break;
            case R.id.ying_dao:
                // Hiding the guide also stores the flag so the guide stays dismissed on later
                // launches.
                SupportInterface.sdk.getDataKeeper().put("needNewGuideTip1", false);
                yingDao.setVisibility(View.GONE);
                break;
        }

    }

    private void clearTabsTxt(TextView tvTab){
        tvTab.setTextColor(Color.parseColor("#747474"));
    }

    private void setTabsTxt(TextView tvTab){
        tvTab.setTextColor(Color.parseColor("#FF785A"));
    }

    /**
     * Each name doubles as the fragment tag used in updateTabs and getFragments, so renaming one
     * loses restored fragments.
     */
    public enum TAB {
        TAB0("配音"), TAB1("圈子"), TAB2("消息"), TAB3("我的");
        String name;

        private TAB(String name) {
            this.name = name;
        }
    }

    /**
     * After recreation the fragment manager already holds the tagged fragments, so they are picked
     * up rather than created again; on a fresh start all stay null.
     */
    private void getFragments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dubbingFragment = (DubbingFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB0.name);
            attentionFragment = (AttentionFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB1.name);
            topicFragment = (CommunityFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB2.name);
            mineFragment = (MineNewFragment) getSupportFragmentManager().findFragmentByTag(TAB.TAB3.name);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels the repeating timer and its thread and drops the shared login window, so neither
     * holds on to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        timerTask.cancel();
        timer1.cancel();
        if (mLoginPopWindow != null) {
            mLoginPopWindow.dismiss();
            mLoginPopWindow = null;
        }
    }

    /**
     * Each return to the screen refreshes counters and live tips for a signed-in user, and closes
     * the login window unless it is waiting for a re-login.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
            Log.d("dubbingshow.home", "getMyNoticeCount called");
            getMyNewNoticeCount();
            getLiveShow();
        }
        if (mLoginPopWindow != null) {
            if (!mLoginPopWindow.needReLogin) {
                mLoginPopWindow.dismiss();
            }
        }
    }


    /**
     * Live tips are requested only for a signed-in user; getLiveShow then applies its own tab and
     * 60-second checks.
     */
    private void toGetLive() {
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
            getLiveShow();
        }
    }

    /**
     * Switches tabs in one transaction: reset all tab styles, hide every fragment, highlight the
     * chosen tab, then show its fragment or add it with its TAB tag.
     */
    private void updateTabs(int aindex) {
        clearSelectionTab();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有Fragment
        hideFragments(transaction);
        setTabPressed(aindex);
        switch (aindex) {
            case 0:
                toGetLive();
                if (null == dubbingFragment) {
                    dubbingFragment = new DubbingFragment();
                    transaction.add(R.id.container, dubbingFragment, TAB.TAB0.name);
                } else {
                    // Hiding and showing a fragment doesn't run its lifecycle callbacks, so the
                    // dubbing fragment's onResume and onPause are called directly to start or stop
                    // its work.
                    dubbingFragment.onResume();
                    transaction.show(dubbingFragment);
                }
                TopicManager.stopTopicVoice();
                break;
            case 1:
                if (null == attentionFragment) {
                    attentionFragment = new AttentionFragment();
                    transaction.add(R.id.container, attentionFragment, TAB.TAB1.name);
                } else {
                    transaction.show(attentionFragment);
                    attentionFragment.onResume();
                }
                // Opening tab 1 consumes the live banner: it turns back into the tab icon, the
                // animation stops, and the fragment is asked to show its live view.
                if(rlCircles.getVisibility() == View.VISIBLE){
                    ivCirclesTab.setVisibility(View.VISIBLE);
                    rlCircles.setVisibility(View.GONE);
                    musicPlayView.stopPlay();
                    attentionFragment.toShowLiveView();
                }
                // Tabs 1 to 3 depend on the dubbing fragment existing, which initViews ensures by
                // opening tab 0 first.
                dubbingFragment.onPause();
                break;
            case 2:
                toGetLive();
                if (null == topicFragment) {
                    topicFragment = new CommunityFragment();
                    transaction.add(R.id.container, topicFragment, TAB.TAB2.name);
                } else {
                    transaction.show(topicFragment);
                }
                dubbingFragment.onPause();
                TopicManager.stopTopicVoice();
                break;
            case 3:
                toGetLive();
                if (null == mineFragment) {
                    mineFragment = new MineNewFragment();
                    transaction.add(R.id.container, mineFragment, TAB.TAB3.name);
                } else {
                    transaction.show(mineFragment);
                    user = AppSdk.getInstance().getUser();
                    mineFragment.refreshCount();
                }
                dubbingFragment.onPause();
                TopicManager.stopTopicVoice();
                break;
            default:
                break;
        }

        // lastTab changes before commit, and the commit itself runs later, so code that checks
        // lastTab right after this sees the new tab even before its fragment is visible.
        lastTab = aindex;
        transaction.commit();
    }

    private void handleUserState() {
        try {
            if (SupportInterface.sdk.getUserWrapper() != null && SupportInterface.sdk.getUserWrapper().getUserExtra() != null && !SupportInterface.sdk.getDataKeeper().get("novice_completed", false)) {
                getUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens tab 0 and, 500 ms later, asks its fragment to select the attention section; the delay
     * lets the asynchronous fragment commit finish first.
     */
    public void goAttention(){
        updateTabs(0);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dubbingFragment.onAttentionTabSelect();
            }
        }, 500);
    }

    /**
     * Reuses the shared login window but replaces its listener on each call, so only the latest
     * caller's type is used after login.
     */
    public void goLogin(final int type) {
        if (null == mLoginPopWindow) {
            mLoginPopWindow = new LoginPopWindow(HomeActivity.this, mDubbingShowApplication);
        }
        mLoginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

            @Override
            public void afterLogin(User mUser) {
                // Success is judged from the application's static user, not from the mUser
                // argument.
                if (DubbingShowApplication.mUser == null) {
                    Toast.makeText(HomeActivity.this, getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();

                } else {
                    if (type == 1){
                        refreshNews();
                    }
                    // Once signed in, the task list is reloaded only when the dubbing tab is open.
                    if (dubbingFragment != null && lastTab == 0) {
                        dubbingFragment.getTaskList();
                    }
                }
            }
        });
        mLoginPopWindow.show(getDialog_bg());
    }

    /**
     * Resets all four tabs to grey icons and grey text before one is highlighted.
     */
    private void clearSelectionTab() {
        ivDubbingTab.setImageResource(R.drawable.home_icon_gray);
        clearTabsTxt(tvDubbingTab);
        ivCirclesTab.setImageResource(R.drawable.home_icon_guanzhu_gray);
        clearTabsTxt(tvCirclesTab);
        ivNewsTab.setImageResource(R.drawable.home_icon_circles_normal);
        clearTabsTxt(tvNewsTab);
        ivMineTab.setImageResource(R.drawable.home_icon_mine_normal);
        clearTabsTxt(tvMineTab);
    }

    /**
     * Highlights the chosen tab in orange and logs the analytics event; choosing tab 1 also hides
     * its circles dot at once.
     */
    private void setTabPressed(int aindex) {
        switch (aindex) {
            case 0:
                ivDubbingTab.setImageResource(R.drawable.home_icon_orange);
                setTabsTxt(tvDubbingTab);
                break;
            case 1:
                MobclickAgent.onEvent(this,"home_page","关注");
                ivCirclesBadge.setVisibility(View.GONE);
                ivCirclesTab.setImageResource(R.drawable.home_icon_guanzhu_orange);
                setTabsTxt(tvCirclesTab);
                break;
            case 2:
                MobclickAgent.onEvent(this,"home_page","圈子");
                ivNewsTab.setImageResource(R.drawable.home_icon_circles_checked);
                setTabsTxt(tvNewsTab);
                break;
            case 3:
                MobclickAgent.onEvent(this,"home_page","我的");
                ivMineTab.setImageResource(R.drawable.home_icon_mine_checked);
                setTabsTxt(tvMineTab);
                break;
        }
    }

    /**
     * Hides every fragment that exists, so that exactly one is visible after updateTabs shows the
     * chosen one.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != dubbingFragment) {
            transaction.hide(dubbingFragment);
        }
        if (null != topicFragment) {
            transaction.hide(topicFragment);
        }
        if (null != attentionFragment) {
            transaction.hide(attentionFragment);
        }
        if (null != mineFragment) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Reloads the user first, then sends the result to a single branch chosen by request code. The
     * early returns inside the video branches skip the final super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        user = AppSdk.getInstance().getUser();
        if (requestCode == 99) {
            if (user == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1500) {
            isNewUserRecommendActivityCalled = false;
        } else if (requestCode == 32973) {
            // Result 32973 goes to the login window when one exists and to the share helper
            // otherwise.
            if (mLoginPopWindow != null) {
                mLoginPopWindow.onActivityResult(requestCode, resultCode, data);
            } else {
                mShare.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (mLoginPopWindow != null) {
                mLoginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.RESPONSE_DELETE_FILM) {
            dubbingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.RESPONSE_NEAR_FILM) {
            dubbingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == Config.CHANGE_AREA || requestCode == Config.REQUEST_ATTENTION_ZAN || requestCode == Config.REQUEST_SOCIETY_SPACE_FOLLOW || requestCode == Config.REQUEST_USERSPACE_FOLLOW) {
            dubbingFragment.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_kAITONG_MOBILE) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 2000) {//新手教程跳转
            loge("------ REQUEST_DUBBING_NOVICE ----- ");
            getUserInfo();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_VIDEO) {  //从相册选择视频结果
            if (data == null) {
                return;
            }
            try {
                Uri uri = data.getData();
                String fPath = Util.getPath(this, uri);
                // Only paths ending in lower-case mp4 or mov are accepted here.
                if (!fPath.endsWith("mp4") && !fPath.endsWith("mov")) {
                    Toast.makeText(this, getString(R.string.choice_mp4_file), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    File f = new File(fPath);
                    if (!f.exists()) {
                        Toast.makeText(this, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
                        return;
                    } else if (f.length() > 1024 * 1024 * 150) {
                        Toast.makeText(this, getString(R.string.choice_smaller_file), Toast.LENGTH_LONG).show();
                        return;
                    } else {

                        Intent intent = new Intent(this, SocietyUploadActivity.class);
                        intent.putExtra("unionId",unionId);
                        intent.putExtra("verified",verified);
                        intent.putExtra("video_path_key", fPath);
                        // Passes the checked path to the society upload screen under request code
                        // 4133.
                        startActivityForResult(intent, 4133);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.cannot_find_file2), Toast.LENGTH_LONG).show();
            }

        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_PICK_VIDEO) {
            Uri uri = data.getData();
            String videoPath = Util.getPath(this, uri);
            File file = new File(videoPath);
            if(!file.exists()){// 视频是否真实存在
                Toast.makeText(this,"该视频不存在，请重新选择",Toast.LENGTH_SHORT).show();
                return;
            }
            // Files under 1000 bytes are treated as broken and refused before their duration is
            // read.
            if(file.length() < 1000){// 视频是否有错误
                Toast.makeText(this,"该视频有误，请重新选择",Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                long duration = MediaUtil.getFileDuration(videoPath);
                // Accepted durations are at least 8000 ms and below MAX_TIME + 1000 ms; a file
                // whose duration can't be read is refused.
                if (duration >= VideoClipActivity.MAX_TIME + 1000) {
                    Toast.makeText(this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(duration < 8 * 1000){
                    Toast.makeText(this, "素材长度不得低于8s", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this,"该视频有误，请重新选择",Toast.LENGTH_SHORT).show();
                return;
            }

            // The check uses the last three characters ignoring case, so "clip.MKV" passes as mkv.
            String suffix = videoPath.substring(videoPath.length() - 3, videoPath.length());
            if (suffix.equalsIgnoreCase("mp4") ||
                    suffix.equalsIgnoreCase("mov") ||
                    suffix.equalsIgnoreCase("avi") ||
                    suffix.equalsIgnoreCase("mkv")) {
                // Marks the flow as started from home before clipping; the clip screen's
                // REQUEST_UPLOAD result comes back to showOutSourceDialog.
                mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
                Intent intent = new Intent(this, VideoClipActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivityForResult(intent, Config.REQUEST_UPLOAD);
            } else {
                Toast.makeText(this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
                return;
            }
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_UPLOAD) {
            showOutSourceDialog(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Offers dubbing right away once an upload returns a source id; without an id, or without
     * data, nothing is shown. Continuing passes the upload's URLs and title to the dubbing screen
     * together with the signed-in user's id.
     */
    private void showOutSourceDialog(Intent data) {
        if (data != null) {
            final String retSourceID = data.getStringExtra("sourceid");
            final String retpath = data.getStringExtra("uploadVideoUrl");
            final String retTitle = data.getStringExtra("sourcetitle");
            final String retFrom = data.getStringExtra("from");
            final String retSrt = data.getStringExtra("srt");
            final String retBgm = data.getStringExtra("bgm");
            if (retSourceID != null) {
                DialogUtil.showMyDialog(this, "提示", "素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        Intent intent = new Intent(HomeActivity.this, CushionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sourceid", retSourceID);
                        bundle.putString("uploadVideoUrl", retpath);
                        bundle.putString("sourcetitle", retTitle);
                        bundle.putString("from", retFrom);
                        bundle.putString("uploadSrtUrl", retSrt);
                        bundle.putString("uploadBgUrl", retBgm);
                        bundle.putInt("userid", DubbingShowApplication.mUser.getUserid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            }
        }
    }

    /**
     * Quits on a second press within 1000 ms. firstTime starts at 0, so a first press at any real
     * time shows the hint; another press 700 ms later exits.
     */
    private void exit() {
        if (1000 < System.currentTimeMillis() - firstTime) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            firstTime = System.currentTimeMillis();
        } else {
            handleExitApp();
        }
    }

    /**
     * Time of the last back press that showed the exit hint.
     */
    long firstTime = 0;

    private void showExitAppWindow() {
        DialogUtil.showExitAppAdWindow(this, exitBanner != null ? exitBanner.getImg_url() : null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitBanner != null && GlobalUtils.isHttpUrl(exitBanner.getUrl())) {
                    JumpUtil.jumpAdActivity(activity, exitBanner.getUrl(), "");
                }
            }
        }, new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                handleExitApp();
            }
        });
    }

    /**
     * Deletes the temp folder's files, finishes, then kills the process and calls System.exit, so
     * nothing after this runs.
     */
    private void handleExitApp() {
        Util.deleteFolderFile(Common.TEMP_DIR, ".");
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Reloads the signed-in user's profile and extras and publishes them to AppSdk and
     * DubbingShowApplication; without a signed-in user it returns at once.
     */
    public void getUserInfo() {
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            return;
        }
        int uid = sdk.getUserid();
        String token = sdk.getUser().getToken();
        // The user id goes into both the suid and uid query values and is also passed as the
        // request's md5 argument.
        String url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid=" + uid + "&token=" + token;
        String md5 = String.valueOf(uid);
        com.renlevia.dubbingshow.util.HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(HomeActivity.this.getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    User userinfo = Util.praseUserResponse(response);
                    UserExtra userExtra = Util.praseUserExtrarResponse(response);
                    String token = SupportInterface.sdk.getUser().getToken();
                    // Keeps the current token when the profile reply has none, so the global user
                    // stays signed in.
                    if (userinfo.getToken() == null) {
                        userinfo.setToken(token);
                    }
                    user = userinfo;
                    AppSdk.getInstance().setUserWrapper(user, userExtra);  //更新全局user
                    DubbingShowApplication.mUser = user;
                    rereshMine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e(TAG, "onFailure");
            }
        });
    }

    /**
     * TYPE_QUIT clears counts and resets the screen for a logged-out state; type -2 reloads
     * everything for a newly signed-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        if (systemEvent.getType() == (SystemEvent.TYPE_QUIT)) { // 解绑提示状态
            clearTipStatus();
            SettingUtil.setPiaLiveStatu(this, 0);
            rereshMine();
            setTipAndCount();
            refreshCircles();
            refreshAttention();
            refreshDubbingCount();
            // Logging out also removes a visible live banner and restores the grey circles icon.
            if(rlCircles.getVisibility() == View.VISIBLE){
                rlCircles.setVisibility(View.GONE);
                musicPlayView.stopPlay();
                ivCirclesTab.setVisibility(View.VISIBLE);
                ivCirclesTab.setImageResource(R.drawable.home_icon_guanzhu_gray);
            }
        } else if (systemEvent.getType() == (-2)) { // 绑定状态
            rereshMine();
            refreshCircles();
            if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
                getMyNewNoticeCount();
                getLiveShow();
            }
            refreshAttention();
            // After login the push client id is posted for the new user, and the push and user
            // configs are fetched again.
            registerGtui();
            getPushStatus();
            ConfigValueUtil.getUserConfig(this, mDubbingShowApplication);
        }


    }

    /**
     * Lets the dubbing fragment hide its count views after logout.
     */
    private void refreshDubbingCount() {
        if (dubbingFragment != null) {
            dubbingFragment.toGone();
        }
    }

    /**
     * Reads the client id from the push SDK and posts it only when a user is signed in and the id
     * is non-empty; a read failure is logged and leaves the id empty.
     */
    private void registerGtui() {
        String clientid = "";
        try {
            clientid = PushManager.getInstance().getClientid(this);// 个推
            String staticClientId = StaticObj.ClientID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppSdk.getInstance().getUserid() != 0 && !TextUtil.isEmpty(clientid)) {
            postPushToken(this, clientid);
        }
    }

    /**
     * Sends the device token to the server through HttpHelperWrapper.
     */
    private void postPushToken(Context context, String devicetoken) {
        HttpHelperWrapper.postDeviceToken(context, devicetoken);
    }

    private void refreshAttention() {
        if (attentionFragment != null) {
        }
    }

    /**
     * Reloads the community fragment's lists, if it exists, after login or logout.
     */
    private void refreshCircles() {
        if (topicFragment != null) {
            topicFragment.loadDataStart();
            topicFragment.societyListFragmentFresh();
        }
    }

    private void refreshNews() {
    }

    /**
     * 通知接收
     *
     * @param pushEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent pushEvent) {
    }

    /**
     * EventBus asks this screen to offer the novice area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowNoviceTask task) {
        showNoviceEnterPopWindow();
    }

    /**
     * 清空提示状态
     */
    public void clearTipStatus() {
        mDubbingShowApplication.resetCount();
        addedGroupChatCount = 0;
    }

    /**
     * 刷新我的页面
     */
    public void rereshMine() {
        if (mineFragment != null) {
            mineFragment.initView();
        }

    }

    /**
     * Checks the server's version info: a forced update opens a blocking update window, otherwise
     * a newer version sets the settings dot and may offer an update.
     */
    private void testVersion() {
        String url = com.renlevia.dubbingshow.util.HttpConfig.UPGRADE_INFO;
        get(url, "", null, new HandleOldServerErrorHandler(HomeActivity.this.getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                final VersionInfo obj = new VersionInfo(response);
                if (obj.getIsForce() == 1) {
                    DialogUtil.showForceUpdateWindow(HomeActivity.this, new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            showDownLoad(obj, true);
                        }
                    }, obj.getSummary(), "立即升级");
                } else {
                    try {
                        // Any version string that differs from the installed one, with a non-empty
                        // download URL, counts as an update.
                        if (!obj.getVersion().equals(version) && obj.getDownUrl().length() != 0) {
                            mDubbingShowApplication.needsetPoint = true;

                            logd("当前忽略版本：" + SupportInterface.sdk.getDataKeeper().get("key_update_ignore_version", ""));
                            // A version the user chose to skip still keeps the settings dot but no
                            // longer opens the dialog.
                            if(!SupportInterface.sdk.getDataKeeper().get("key_update_ignore_version", "").equals(obj.getVersion())){
                                showUpdateDialog(obj);
                            }
                        } else {
                            mDubbingShowApplication.needsetPoint = false;

                        }
                        // Redraws the badges so the mine tab reflects the needsetPoint change.
                        setTipAndCount();
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Update now goes through the network-type warning, unless NetWorkUtils reports type 1, where
     * the download starts at once. Later stores this version as skipped for testVersion.
     */
    private void showUpdateDialog(final VersionInfo obj) {
        DialogUtil.showUpdateTipDialog(activity, getString(R.string.tips),GlobalUtils.getString(obj.getSummary()),getString(R.string.update_next), getString(R.string.update_now), new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                try {
                    DialogUtil.dismiss();
                    NetWorkUtils mNetWorkUtils = new NetWorkUtils(activity);
                    if(mNetWorkUtils.getNetType() != 1){
                        showNetDialog(obj);
                    }else{
                        showDownLoad(obj, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                if(obj.getVersion() != null){
                    SupportInterface.sdk.getDataKeeper().put("key_update_ignore_version", obj.getVersion());
                }
            }
        });
    }

    /**
     * Warns before downloading on the current network; continue starts a normal, cancellable
     * download.
     */
    private void showNetDialog(final VersionInfo obj) {
        DialogUtil.showUpdateTipDialog(activity, getString(R.string.update_down_tip),getString(R.string.update_down_tip_text), getString(R.string.update_down_cancel), getString(R.string.update_down_continue), new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                showDownLoad(obj, false);
            }
        },null);
    }

    /**
     * Shows a progress popup over the dimmed background and downloads the package to a fixed file.
     * The file is handed to the system installer only when its signatures match the installed app.
     */
    private void showDownLoad(final VersionInfo versionInfo, boolean force) {
        // 是否设置强制升级 true-强制升级,false-正常升级
        getDialog_bg().setVisibility(View.VISIBLE);
        View download_view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloaddialog_view, null);
        final TextView download_process = (TextView) download_view.findViewById(R.id.download_process);
        ImageView cancel = (ImageView) download_view.findViewById(R.id.cancel);
        // 传入宽高
        downloaddialog = new PopupWindow(download_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps on the dimmed background are cleared so they can't dismiss the download.
        getDialog_bg().setOnClickListener(null);
        // 强制性更新去除X图标
        if (force) {
            // Forced updates hide the cancel icon, so the download can't be stopped from the
            // popup.
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel stops this activity's requests, which ends the download, then removes
                    // the popup and the dim.
                    com.renlevia.dubbingshow.util.HttpClient.cancel(HomeActivity.this, true);
                    getDialog_bg().setVisibility(View.GONE);
                    if (downloaddialog != null) {
                        downloaddialog.dismiss();
                    }
                }
            });
        }
        downloaddialog.setAnimationStyle(R.style.anim_alert_dialog); // 动画
        downloaddialog.setFocusable(false);
        downloaddialog.setOutsideTouchable(false);
        downloaddialog.showAtLocation(container, Gravity.CENTER, 0, 0);
        final String url = versionInfo.getDownUrl();
        if(url == null || url.equals("")){
            return;
        }
        String dirpath = Common.DOWNLOAD_DIR;
        // Any earlier download at this fixed path is deleted first so a stale or partial file
        // isn't reused.
        final File tmp = new File(dirpath + "/RalraZo.apk");
        if (tmp.exists()) {
            tmp.delete();
        }
        com.renlevia.dubbingshow.util.HttpClient.getFile(this, url, "", null, new FileAsyncHttpResponseHandler(tmp) {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Toast.makeText(activity, R.string.downloadingfail, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCodes, Header[] headers, File file) {
                try {
                    if (download_process != null) {
                        download_process.setText("0%");
                    }
                    downloaddialog.dismiss();
                    getDialog_bg().setVisibility(View.GONE);
                    // A package signed differently from the installed app is deleted and reported
                    // as a failed download.
                    if (!hasSameSignature(tmp)) {
                        tmp.delete();
                        Toast.makeText(HomeActivity.this, R.string.downloadingfail, Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Opens the package installer on the downloaded file through a VIEW intent
                    // with the package-archive type.
                    intent.setDataAndType(Uri.fromFile(tmp), "application/vnd.android.package-archive");
                    startActivity(intent);
                } catch (Exception e) {
                    if (download_process != null) {
                        download_process.setText("0%");
                    }
                    Toast.makeText(HomeActivity.this, R.string.downloadingfail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (totalSize <= 0) {
                    return;
                }
                // Integer percent of the bytes received: 3,500,000 of 10,000,000 bytes gives 35. A
                // total of 0 or less is skipped to avoid dividing by zero.
                int all = Float.valueOf(bytesWritten * 100 / totalSize).intValue();
                if (download_process != null) {
                    download_process.setText(all + "%");
                }
            }

        });
    }

    /**
     * Compares the signer sets of the downloaded archive and the installed app, ignoring their
     * order; any missing data or exception gives false.
     */
    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null) {
                return false;
            }
            Set<Signature> archiveSigs = new HashSet<Signature>(Arrays.asList(archive.signatures));
            Set<Signature> installedSigs = new HashSet<Signature>(Arrays.asList(installed.signatures));
            return archiveSigs.equals(installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Offers the novice area. Yes records the click and opens the novice screen; no shows the
     * follow-up tip, which records the click when acknowledged.
     */
    public void showNoviceEnterPopWindow() {
        if (noviceEnterPopWindow == null) {
            noviceEnterPopWindow = new NoviceEnterPopWindow(this);
            noviceEnterPopWindow.setLinstener(new NoviceEnterPopWindow.OnNoviceClickListener() {
                @Override
                public void onEnterNo() {
                    MobclickAgent.onEvent(HomeActivity.this, "home_page", "以后进入新手区");
                    showNoviceTipPopWindow();
                }

                @Override
                public void onEnterYes() {
                    keepUserClickNovicePopWindowState();
                    MobclickAgent.onEvent(HomeActivity.this, "home_page", "进入新手区");
                    startActivity(DubbingNoviceActivity.class);
                }
            });
        }
        noviceEnterPopWindow.show();
    }

    public void showNoviceTipPopWindow() {
        if (noviceEnterTipPopWindow == null) {
            noviceEnterTipPopWindow = new NoviceEnterTipPopWindow(this);
            noviceEnterTipPopWindow.setKnowClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    keepUserClickNovicePopWindowState();
                }
            });
        }
        noviceEnterTipPopWindow.show();
    }

    /**
     * Only the first call builds and shows the window; later calls find the field already set and
     * do nothing. Confirming marks the novice track as completed.
     */
    public void showNoviceGraduationPopWindow() {
        if (noviceGraduationPopWindow == null) {
            noviceGraduationPopWindow = new CommonPopWindow(this);
            noviceGraduationPopWindow.show(R.layout.view_novice_graduate_completed, false, new CommonPopWindow.OnHandleViewListener() {
                @Override
                public void onHandleView(View view) {
                }

                @Override
                public void onConfirm() {
                    keepUserNoviceCompletedState();
                }
            });
        }
    }

    /**
     * 记录用户点击了新手弹窗引导
     */
    private void keepUserClickNovicePopWindowState() {
        // Stores the flag once the user either enters the novice area or acknowledges its tip.
        sdk.getDataKeeper().put("first_come_novice", true);
    }

    private void keepUserNoviceCompletedState() {
        // Stored once the user confirms the graduation window.
        sdk.getDataKeeper().put("novice_completed", true);
    }

    /**
     * Exit banner fetched after start; it stays null until a reply parses.
     */
    private AppExitBannerModel.AppExitBanner exitBanner;

    /**
     * 延迟获取退出弹窗信息
     */
    private void getAppExitBannerDelayed() {
        // Waits 3000 ms after start and then fetches the banner, keeping it only when the data
        // parses into a non-null object.
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                HttpHelper.exeGet(activity, new AppExitBannerParam(), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            loge(response.toString());
                            String data = response.getString("data");
                            if (data != null) {
                                AppExitBannerModel.AppExitBanner banner = Json.get().toObject(data, AppExitBannerModel.AppExitBanner.class);
                                if (banner != null) {
                                    exitBanner = banner;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }, 3 * 1000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Starts location updates and turns the results into shared city and GPS state, falling back
     * to saved values when no fix is available.
     */
    public void getGps() {
        baiduLocationClient.init(getApplicationContext());
        baiduLocationClient.setDbLocationListener(new BaiduLocationClient.DBLocationListener() {

            @Override
            public void onReceiveCityName(String city) {
                Log.e("DubbingshowApplication", "city: " + city);
                // Any result other than the client's failure text counts as a real city name.
                if (!city.equals("无法定位")) {
                    mDubbingShowApplication.cityName = city;
                    for (AreaItem areaItem : mDubbingShowApplication.citylist) {
                        // The first city item of type 1 whose name appears inside the reported
                        // name sets cityCode, which is also stored for rankings.
                        if (areaItem.getName() != null && (city.contains(areaItem.getName())) && areaItem.getType() == 1) {
                            mDubbingShowApplication.cityCode = areaItem.getId();
                            StaticObj.cityCode = mDubbingShowApplication.cityCode;
                            SettingUtil.setRankLocation(getApplicationContext(), mDubbingShowApplication.cityCode + "");
                            break;
                        }
                    }

                    String location = SettingUtil.getLocation(getApplicationContext());
                    Log.e("DubbingshowApplication", "onReceiveCityName: location" + location);
                    if (!TextUtil.isEmpty(location)) {
                        // The saved location is "id name", for example "110 Name", which becomes
                        // an area with id 110 and type 1.
                        String[] strs = location.split(" ");
                        AreaItem areaItem = new AreaItem();
                        areaItem.setId(Integer.valueOf(strs[0]));
                        areaItem.setName(strs[1]);
                        areaItem.setType(1);
                        mDubbingShowApplication.currentArea = areaItem;
                        Log.e("DubbingshowApplication", "currentArea: " + mDubbingShowApplication.currentArea.toString());
                    }

                } else {
                    // When the city can't be found, the last saved ranking city code is restored
                    // instead.
                    String locCode = SettingUtil.getRankLocation(getApplicationContext());
                    if (!TextUtil.isEmpty(locCode)) {
                        StaticObj.cityCode = Integer.parseInt(locCode);
                    }

                }

            }

            @Override
            public void onReceiveLog(double lon, double lan) {
                mDubbingShowApplication.longitude = lon;
                mDubbingShowApplication.latitude = lan;
                // Double.MIN_VALUE in either coordinate means no fix; the saved "lon lat" string,
                // for example "116.4 39.9", then becomes gps "116.4,39.9".
                if (mDubbingShowApplication.longitude == Double.MIN_VALUE || mDubbingShowApplication.latitude == Double.MIN_VALUE) {
                    String msg = SettingUtil.getNearLocation(HomeActivity.this);
                    if (!msg.equals("")) {
                        String[] loc = msg.split(" ");
                        StaticObj.gps = Double.parseDouble(loc[0]) + "," + Double.parseDouble(loc[1]);
                    }
                } else {
                    // A real fix is published as "lon,lat" and saved with a space between the
                    // values for use the next time there is no fix.
                    StaticObj.gps = mDubbingShowApplication.longitude + "," + mDubbingShowApplication.latitude;
                    SettingUtil.setNearLocation(getApplicationContext(), mDubbingShowApplication.longitude + " " + mDubbingShowApplication.latitude);
                }
                Log.e("DubbingshowApplication", "onReceiveCityName: gps" + StaticObj.gps);
            }
        });
        baiduLocationClient.startLocation();
    }

}
