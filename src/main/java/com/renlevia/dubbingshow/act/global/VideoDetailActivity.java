package com.renlevia.dubbingshow.act.global;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SelectAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.PcdnUtil;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.ComicsMoreView;
import com.renlevia.dubbingshow.view.CommentViewCompat;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DoubleWaveView;
import com.renlevia.dubbingshow.view.ExposureDialog;
import com.renlevia.dubbingshow.view.GiftContributeLayout;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelSmallView;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.RewardView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.renlevia.dubbingshow.view.UpdateTitelDialog;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.renlevia.dubbingshow.view.VideoPayDialog;
import com.renlevia.dubbingshow.view.danmaku.DanmakuControl;
import com.litesuits.common.assist.Network;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.media.VoiceTask;
import com.evsavio.appsdk.modle.AlbumFilmDetail;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.DanmuModel;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.detail.VideoWachTimeParam;
import com.evsavio.appsdk.modle.global.VideoDetaiItem;
import com.evsavio.appsdk.modle.global.VideoDetailParam;
import com.evsavio.appsdk.modle.mine.GetAudioVolumnModel;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener, VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener, VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {

    private static final String TAG = "VideoDetailActivity";
    private TextView tvVideoDetailTitle;
    private SharePopWindow mSharePopWindow;
    private TextView tvVideoDetailTime;
    private TextView tvVideoPlayNum;
    private ExposureDialog exposureDialog;
    private GiftPopWindow giftPopWindow;

    private PerformLevelSmallView performLevelView;
    private TextView toSource;
    private ImageView cp_bottom, cp_top, satisfied_img;
    private RelativeLayout cp_rl;
    private TextView satisfied_tv;
    private View noNet;
    private AdvertView advertView;
    DoubleWaveView doubleWaveView;
    private LinearLayout videoPersonRolesLayout;
    private LinearLayout videoUnionRolesLayout;

    private VideoDetail videoDetail;
    private LoginPopWindow loginPopWindow;
    private TextView tvPlayNumOut;
    private UserHeadView userHeadView;
    private VideoDetailTailView videoDetailTailView;
    private TextView tvPlayInTip;
    private TextView tvPlayOutTip;
    private RewardView rewardView;
    private CpNickNameView cpNickNameView;
    BottomCustomDialogView bottomCustomDialogView;
    private boolean isClose = false;
    private boolean isCollection = false;//是否收藏
    //视频是否已播放完
    private boolean isComplete = false;
    private String filmTitle;
    private long eventid;
    private boolean showGift = false;
    private long filmUserId;
    private List<VideoDetaiItem> lists = new ArrayList<>();
    private List<VideoDetail.RolesEntity> roles;
    private StartCooperaWindow startCooperaWindow;
    private ImageView ivPlayToast;
    private static long lastClickTime;
    private TextView btnSendDanmu;
    private View viewSelect;
    private ListView lv;
    private GridView gridView;
    private RadioButton btnCloseDanma;
    private TextView etDanmuContent;
    private DanmakuControl mDanmakuControl;
    private List<DanmuModel> danmuList;
    private LinearLayout videoDanmuLayout;
    private WbShareHandler shareHandler;
    List<CommentItem> commentList = new ArrayList<CommentItem>();
    private RecyclerView recyclerViewSelect;
    boolean isFollowed = false;
    boolean isdeleted = false;
    private boolean isFirstStar = false;
    private boolean isShowPostComment = false;
    private boolean firstLoadComment = true;
    private boolean isFristLoad = true;
    private boolean hasShowBanner = false;
    private boolean isUnionVideo = false;
    private boolean isLoadAblumFirst = true;
    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;
    private String exposureNeedGoldNumber = "";
    private boolean isGetApiConfigValue = false;
    private String weibo = "";
    private String wx = "";
    private boolean isDeleteFilm = false;
    private long loadCompletedTime = 0;

    int prevVolSecs = 0;
    GetAudioVolumnModel audioVolumnModel;

    CommonBaseAdapter<VideoDetail.RolesEntity> adapter;
    private List<AlbumFilmDetail> albumFilmDetails;
    private AlphaAnimation animationFadeIn;
    private AlphaAnimation animationFadeOut;
    @Bind(R.id.bottom_line)
    RelativeLayout bottomLine;
    @Bind(R.id.btn_dubbing)
    ImageView btnDubbing;
    private TextView btnReload;
    private ImageView btnVideoDetailFollow;
    private ComicsMoreView comicsMoreView;
    @Bind(R.id.comment_view_compat)
    CommentViewCompat commentViewCompat;
    private int currentPosition;
    private VoiceTask currentTask;
    private VideoDetailCommentAdapter detailCommentAdapter;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private View emptyDataView;
    private String filmId;
    @Bind(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;
    private GiftContributeLayout giftContributeLayout;
    private boolean isChat;
    private CommentItem lastTarget;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private View loading;
    private DanmakuView mDanmakuView;
    private ShareWechatReceiver mReceiver;
    private long mTime1;
    private String oldFilmId;
    private PhoneBindDialog phoneBindDialog;
    private BroadcastReceiver powerReceiver;
    private ReportView reportView;
    private SelectAdapter selectAdapter;
    private TextView sendGift;
    @Bind(R.id.sticky_layout)
    RelativeLayout stickyLayout;
    private ImageView toTopImg;
    private VideoDetailUnionRolesAdapter unionRolesAdapter;
    private UpdateTitelDialog updateTitelDialog;
    private View videoDetailHeader;
    @Bind(R.id.video_detail_review)
    TextView videoDetailReview;
    @Bind(R.id.video_detail_send_gift)
    TextView videoDetailSendGift;
    @Bind(R.id.video_detail_view)
    View videoDetailView;
    private View videoHeader;
    private RelativeLayout videoParentLayout;
    private VideoPayDialog videoPayDialog;
    private SubtitleMediaPlayerView videoPlayer;
    @Bind(R.id.video_share_point_tip)
    ImageView videoSharePointTip;
    private boolean isprivacychanged = false;
    private int privacytype = 0;
    boolean isSticky = false;
    boolean isFulled = false;
    private boolean isDanmuClose = false;
    private boolean isChange = false;
    // 延迟加载曝光和接口配置
    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            getExposureConfigValue();
            getApiConfigValue();
        }
    };
    View.OnClickListener jumpToUserSpace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the details have loaded are ignored.
            if (videoDetail != null) {
                jumpToUserInfo(videoDetail.getUnion_type(), videoDetail.getUser_id(), videoDetail.getUser_name(),
                        videoDetail.getUser_head(), videoDetail.getVerified());
            }
        }
    };
    private long cid = 0;
    private int sort = 2;
    private long mTime = 0;
    private boolean isPostDanmaku = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the keyboard opens for comments or danmaku.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_video_detail);
        // Must follow setContentView and come before initViews, which already uses the bound
        // listView and loadMoreListViewContainer.
        ButterKnife.bind(this);
        // Runs before the views are built, so filmId and vTime are set before anything loads or
        // plays.
        handleIntent(getIntent());
        initViews();
        registerReceiver();
        setAdapter();
        setListener();
        getConfigValue();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initNetworkStateReceiver();
        // Exposure and API config are fetched 2000 ms after creation rather than during it.
        runUiThreadDelay(delayTask, 2000);
        giftPopWindow = new GiftPopWindow(VideoDetailActivity.this, this, false, false);
        startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);

    }


    private void getVolumns(int userid) {
        VideoDetailParam videoDetailParam = new VideoDetailParam(filmId, String.valueOf(userid));
        HttpHelper.exeGet(this, HttpConfig.GET_AUDIO_VOLS,
                videoDetailParam, new HandleServerErrorHandler(this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        VideoDetailActivity.this.loge(response.toString());
                        try {
                            // A failed parse is only logged, so audioVolumnModel keeps its
                            // previous value, possibly null.
                            audioVolumnModel = Json.get().toObject(response.toString(), GetAudioVolumnModel.class);
                            Log.e(TAG, "onSuccess1: " + audioVolumnModel.data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "onSuccess1: Exception" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // Failures are logged under the same tag prefix as success, so the message
                        // text is the only way to tell them apart.
                        Log.e(TAG, "onSuccess1:onFailure " + throwable.getMessage());
                    }
                });
    }

    private double vTime;

    //跳到传入的播放位置
    private void setTime() {
        // vTime holds seconds as a double and toSeek takes milliseconds, e.g. 12.5 becomes 12500.
        // The intent default of 0.0, or any negative value, means no seek.
        if (0 < vTime) {
            int newTime = (int) (vTime * (1000));
            videoPlayer.toSeek(newTime);
        }
    }

    private VideoDetail.FeeBean feeBean;

    private void startVideo() {
        feeBean = videoDetail.getFee();
        // Only the last branch auto-starts playback and takes focus. The first two branches only
        // set the cover image and the stream path, so the user has to start playback. The first
        // runs unless the play setting is 1025, or is 1024 without a mobile connection. The second
        // runs when the fee's is_pay is 0.
        if (SettingUtil.getPlaySet(activity) != 1025 && (SettingUtil.getPlaySet(activity) != 1024 || Network.isMobileConnected(activity))) {
            videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
            String url = PcdnUtil.pcdnUrl(this, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" + url);
            videoPlayer.setSaveVideoPath(url);
            setTime();
        } else if (feeBean != null && feeBean.getIs_pay() == 0) {
            videoPlayer.setPrepareImagePath(videoDetail.getImg_url());
            String url = PcdnUtil.pcdnUrl(activity, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" + url);
            videoPlayer.setSaveVideoPath(url);
            setTime();
        } else {
            String url = PcdnUtil.pcdnUrl(this, videoDetail.getFilm_url());
            Log.e(TAG, "startVideo:videoDetail.getFilm_url(): " + videoDetail.getFilm_url() + "   url:" + url);
            videoPlayer.setVideoAndImagePath(url, videoDetail.getImg_url());
            setTime();
            videoPlayer.requestFocus();
            videoPlayer.autoStartPlay(true);
        }
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: called");
        super.onResume();
        // Share and login popups still open when the user returns, e.g. from a share or login
        // screen, are closed together with the dim background. The login popup stays when
        // needReLogin is set.
        if (mSharePopWindow != null && mSharePopWindow.loginPopWindow != null && mSharePopWindow.loginPopWindow.isShowing()) {
            mSharePopWindow.loginPopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        }
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        }
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
        danmakuPause();
        if (commentViewCompat != null) {
            commentViewCompat.handPause();
        }
        stopPlayingVoice();

    }

    @Override
    protected void onStop() {
        if (this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            onZoomSmaller();
        }
        // The player and danmaku are paused again 200 ms after stop, on top of the pause already
        // done in onPause.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.onPause();
                danmakuPause();
            }
        }, 200);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers and the EventBus subscription are released here. Playback is stopped
        // after super.onDestroy.
        unregisterReceiver(powerReceiver);
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        stopPlayVoiceTask();
        danmakuDestory();
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
        if (commentViewCompat != null) commentViewCompat.handDestroy();
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: called");
        handleFinish();
    }

    private void handleFinish() {
        // Each back press closes only the top layer, in this order: fullscreen player, bottom
        // dialog, login popup, comment view, exposure dialog, gift popup, share popup. The watch
        // time is posted and the screen left only when none of these is open.
        if (videoPlayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            onZoomSmaller();
        } else if (bottomCustomDialogView != null && bottomCustomDialogView.isShowing()) {
            bottomCustomDialogView.hide();
        } else if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        } else if (commentViewCompat.getVisibility() == View.VISIBLE) {
            commentViewCompat.hide();
        } else if (exposureDialog != null && exposureDialog.isShowing()) {
            exposureDialog.closeDialog();
            // The reference is dropped after closing, so the next back press moves on to the next
            // layer.
            exposureDialog = null;
        } else if (giftPopWindow != null && giftPopWindow.isShowing()) {
            giftPopWindow.dismiss();
        } else if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        } else {
            postComicWatchTime(videoPlayer.getCurrentPlayPosition());
        }
    }

    private void postComicWatchTime(int time) {
        // Without loaded details there is no user id to send, so the screen is left without
        // posting the watch time.
        if (videoDetail == null) {
            toBack();
        } else {
            // The player reports milliseconds and the server receives seconds as a string, e.g.
            // 83500 becomes "83.5".
            double newTime = (double) time / (double) 1000;
            VideoWachTimeParam courceDeleteAndApplyParam = new VideoWachTimeParam(filmId, videoDetail.getUser_id(), String.valueOf(newTime));
            // toBack runs on both success and failure, so a failed upload never keeps the user on
            // this screen.
            HttpHelper.exePostUrl(this, HttpConfig.POST_COMIC_WATCH_TIME, courceDeleteAndApplyParam, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    toBack();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    toBack();
                }
            });
        }


    }

    private void toBack() {
        videoPlayer.stopPlayback();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // These extras are the result for the caller. The returned filmId is oldFilmId, not the
        // current filmId.
        bundle.putBoolean("isprivacychanged", isprivacychanged);
        bundle.putBoolean("isdeleted", isdeleted);
        // relation is left out when the details never loaded.
        if (videoDetail != null) {
            bundle.putInt("relation", videoDetail.getUser_relation());
        }
        bundle.putBoolean("isDeleteFilm", isDeleteFilm);
        bundle.putString("filmId", oldFilmId);
        // isChange and favorite are added only when something changed and the details were loaded.
        // Otherwise the caller sees neither key.
        if (isChange && videoDetail != null) {
            bundle.putBoolean("isChange", isChange);
            bundle.putInt("favorite", videoDetail.getIs_favorite());
        }
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private long mExitTime = 0;

    private void handleIntent(Intent data) {
        filmId = data.getStringExtra("filmid");
        // Surrounding whitespace is trimmed, so an id of only spaces counts as empty and closes
        // the screen.
        filmId = filmId != null ? filmId.trim() : filmId;
        if (TextUtils.isEmpty(filmId)) {
            toast("参数错误");
            finish();
        } else {
            // These extras are read only for a valid id. Otherwise the fields keep their defaults.
            showGift = data.getBooleanExtra("showGift", false);
            filmUserId = data.getLongExtra("userid", 0);
            eventid = data.getLongExtra("eventid", 0);
            filmTitle = data.getStringExtra("filmtitle");
            vTime = data.getDoubleExtra("time", 0.0d);
            isShowPostComment = data.getBooleanExtra("isShowPostComment", false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result arrives as a new intent. Only a successful share reports the
        // share to the server through the share popup.
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                toast("提交分享成功");
                mSharePopWindow.toPostShare();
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

    private void initViews() {
        // The Weibo handler is registered before the other views, because onNewIntent relies on
        // it.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        initUserInfoViews();
        initVideoViews();
        initVideoDetailViews();
        initEmptyFootView();
        loading = findViewById(R.id.loadingContainer);
        noNet = findViewById(R.id.noNetContainer);
        btnReload = (TextView) findViewById(R.id.btnReload);
        toTopImg = (ImageView) findViewById(R.id.top_img);
        toTopImg.setVisibility(View.GONE);
        toTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelection jumps at once, and the smooth scroll then settles at position 0
                // even if the list is still flinging.
                listView.setSelection(0);
                listView.smoothScrollToPosition(0);
                toTopImg.setVisibility(View.GONE);
            }
        });
        bottomCustomDialogView = new BottomCustomDialogView(this);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // With auto load on, reaching the footer pages in more comments through
        // loadCommentListData without a tap.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadCommentListData();
            }
        });
        showShareTipView();
    }

}
