/*
 * Runs the screen that plays one dubbed video and shows its author, roles, gifts, danmaku and
 * paged comment thread. onCreate reads the film id from the intent, inflates three header views
 * into the comment ListView and wires the listeners. The loadDataStart override then calls
 * loadVideoDetailData, whose success handler stores videoDetail and fans out to the user views,
 * playback start, album, reward, comment-page and gift-ranking requests. The fields videoDetail,
 * filmId, the comment cursor cid with sort, and the isSticky/isFulled flags are shared state that
 * most callbacks read. Leaving goes through handleFinish, which closes one overlay per back press
 * before posting the watch position and returning a result bundle from toBack.
 */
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
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.util.Config;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectParam;
import java.util.Properties;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.AbsListView;
import com.renlevia.dubbingshow.act.pay.PayListActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.PlayTipDialog;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.pay.VideoGoldParam;
import com.evsavio.appsdk.modle.user.UserWrapper;
import tv.danmaku.ijk.media.MediaVideoView;
import android.widget.Toast;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Logger;
import tv.danmaku.ijk.media.MediaPlayerController;
import tv.danmaku.ijk.media.OnMediaPlayerStateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import butterknife.OnClick;
import com.renlevia.dubbingshow.act.mine.VIPActivity;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.evsavio.appsdk.modle.detail.DanmuParam;
import com.evsavio.appsdk.modle.detail.DetailChangeTitleParam;
import java.net.URLEncoder;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import com.renlevia.dubbingshow.adapter.VideoDetailListAdapter;
import com.renlevia.dubbingshow.span.ClickableCommentMethod;
import com.renlevia.dubbingshow.span.ClickableImageSpan;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.VideoTitleImageView;
import com.evsavio.appsdk.modle.global.Channel;
import com.evsavio.appsdk.utils.GlobalUtils;
import android.content.res.Configuration;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Util;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.modle.gift.GiftContributeModel;
import com.evsavio.appsdk.modle.gift.GiftContributeParam;
import com.evsavio.appsdk.modle.global.DetailAlbumFilmModel;
import com.evsavio.appsdk.modle.global.DetailAlbumFilmParam;
import com.evsavio.appsdk.modle.global.VideoCommentItemModel;
import com.evsavio.appsdk.modle.global.VideoCommentItemParam;
import com.evsavio.appsdk.modle.global.VideoDetailModel;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;
import com.evsavio.appsdk.modle.society.SocietyInfoModel;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.modle.user.User;
import android.os.Build;
import android.os.Handler;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.evsavio.appsdk.modle.SpaceFilmTopParam;
import com.evsavio.appsdk.modle.detail.PostDeleteCommomParam;
import com.evsavio.appsdk.modle.global.PostCommentVoiceParam;
import com.evsavio.appsdk.modle.global.PostTextCommentParam;
import com.evsavio.appsdk.modle.global.VideoAdvertModel;
import com.evsavio.appsdk.modle.global.VideoAdvertParam;
import com.evsavio.appsdk.modle.global.VideoDetaiTailParam;
import com.evsavio.appsdk.modle.global.VideoDetailTailModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import java.io.File;
import java.io.UnsupportedEncodingException;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import android.content.IntentFilter;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.media.VoiceError;
import com.evsavio.appsdk.media.VoiceListener;
import com.evsavio.appsdk.media.VoiceManager;
import com.evsavio.appsdk.modle.global.PostDanmakuParam;
import com.evsavio.appsdk.modle.global.VideoDanmakuListModel;
import com.evsavio.appsdk.modle.global.VideoDanmakuListParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import java.util.HashMap;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import com.renlevia.dubbingshow.eventbus.PostDanmakuEvent;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.global.DisinclineFilmParam;
import com.evsavio.appsdk.modle.global.WatchFilmParam;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the callbacks of the comment adapter, union roles adapter, advert view, tail view,
 * share window and gift window, so those widgets report clicks back here and this activity runs
 * the resulting requests and navigation.
 */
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
    /**
     * Danmaku hidden by the viewer. loadVideoDetailData resets it to false on every successful
     * detail load, and setDanmu copies it into the close button's selected state.
     */
    private boolean isClose = false;
    /**
     * Written only by setCollection from videoDetail.getIs_favorite(); the favourite click reads
     * it to choose between delete and collect.
     */
    private boolean isCollection = false;//是否收藏
    //视频是否已播放完
    private boolean isComplete = false;
    private String filmTitle;
    private long eventid;
    /**
     * From the "showGift" intent extra. loadGiftContributeList opens the gift window once when
     * this is true and then clears it, so the panel appears only after the first successful
     * ranking load.
     */
    private boolean showGift = false;
    /**
     * Owner id from the "userid" extra, 0 when absent. getApiConfigValue overwrites it with the
     * detail's user id once videoDetail is loaded.
     */
    private long filmUserId;
    /**
     * Recommendations for the tail view. loadVideoTail replaces the list mid-playback, and the
     * completion handler and toLoadVideoTail pass it to videoDetailTailView.
     */
    private List<VideoDetaiItem> lists = new ArrayList<>();
    private List<VideoDetail.RolesEntity> roles;
    private StartCooperaWindow startCooperaWindow;
    private ImageView ivPlayToast;
    /**
     * Static, so the 1.5 s full-screen debounce in onZoomBiger is measured across every instance
     * of this activity, not per screen.
     */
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
    /**
     * Backing list shared with detailCommentAdapter. loadCommentListData clears it when loading
     * the first page (cid 0) and appends every later page.
     */
    List<CommentItem> commentList = new ArrayList<CommentItem>();
    private RecyclerView recyclerViewSelect;
    /**
     * Follow state used by the union follow button. setUserRelation sets it true for relation 0 or
     * 1 and false for 3 (and for 2 on personal videos); the button then calls cancelFollow or
     * follow.
     */
    boolean isFollowed = false;
    /**
     * Returned to the caller in toBack's bundle; set to true only after a delete request succeeds.
     */
    boolean isdeleted = false;
    /**
     * Guards the first-play analytics in onFirstPlay so they fire once per activity.
     */
    private boolean isFirstStar = false;
    /**
     * From the "isShowPostComment" extra; showPostCommentNow opens the comment composer after the
     * first comment page when this is true.
     */
    private boolean isShowPostComment = false;
    /**
     * True until the first comment page has been processed; showPostCommentNow reads it before it
     * is cleared, so the auto-open happens only once.
     */
    private boolean firstLoadComment = true;
    /**
     * True until a detail load succeeds. loadDataStart shows the loading overlay only while it is
     * true, and the reload button sets it again so a retry shows the overlay.
     */
    private boolean isFristLoad = true;
    /**
     * Decides the end-of-video overlay: the first completion requests an advert, later completions
     * show the tail view directly.
     */
    private boolean hasShowBanner = false;
    /**
     * Set in showUserViews from union_type == 1. The danmaku pause, resume, seek and destroy
     * helpers do nothing unless it is true.
     */
    private boolean isUnionVideo = false;
    /**
     * Lets loadVideoDetailData fetch the album only on its first success, so reloads and episode
     * switches keep the already loaded album list.
     */
    private boolean isLoadAblumFirst = true;
    private PowerManager pManager;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Gold cost of an exposure, from config key 6. It stays empty until getExposureConfigValue
     * answers, and while empty showExposureWidow refetches it instead of opening the dialog.
     */
    private String exposureNeedGoldNumber = "";
    /**
     * Set when the key-11 config request answers with code 0; the reload button and
     * showShareWindow refetch while it is still false.
     */
    private boolean isGetApiConfigValue = false;
    /**
     * Share configuration strings from the key-11 config, handed to the share window when it is
     * built or when the config arrives later.
     */
    private String weibo = "";
    private String wx = "";
    /**
     * Set when the "not interested" request succeeds and returned to the caller in toBack's bundle
     * together with oldFilmId.
     */
    private boolean isDeleteFilm = false;
    /**
     * Taken from the sdk clock each time showUserViews starts playback on a non-reload render.
     */
    private long loadCompletedTime = 0;

    /**
     * Last whole second whose volume sample was sent to the wave view, so a sample is applied only
     * when the playback second changes.
     */
    int prevVolSecs = 0;
    /**
     * Per-second volume samples for VIP videos, filled by getVolumns and read by the play-percent
     * listener.
     */
    GetAudioVolumnModel audioVolumnModel;

    CommonBaseAdapter<VideoDetail.RolesEntity> adapter;
    /**
     * Episodes of the film's album, set by loadDetailAlbumFilm; null until that request succeeds,
     * which also skips the comic branch in onCompleted.
     */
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
    /**
     * Index of the playing film within albumFilmDetails. It is set when the album loads and
     * advanced by one when onAdapterItemClick switches after the end of playback; onCompleted
     * compares size with currentPosition + 1 to detect the last episode.
     */
    private int currentPosition;
    /**
     * Voice comment playback task currently owned by this screen; cancelled by stopPlayVoiceTask
     * and cleared when the task completes or fails.
     */
    private VoiceTask currentTask;
    private VideoDetailCommentAdapter detailCommentAdapter;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    private View emptyDataView;
    /**
     * Current film id as a trimmed string. Selecting another episode replaces it, and many
     * requests parse it with Integer or Long, which throw NumberFormatException on non-numeric
     * text.
     */
    private String filmId;
    @Bind(R.id.full_screen_layout)
    FrameLayout fullScreenLayout;
    private GiftContributeLayout giftContributeLayout;
    private boolean isChat;
    /**
     * Comment whose voice clip was last started; OnClickPlayVoice compares it by reference to
     * decide between stopping and switching.
     */
    private CommentItem lastTarget;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private View loading;
    private DanmakuView mDanmakuView;
    private ShareWechatReceiver mReceiver;
    /**
     * Timestamp of the last accepted favourite tap, shared by the text and the icon so a tap on
     * either counts within the same 1000 ms window.
     */
    private long mTime1;
    /**
     * Film id reported back as "filmId" in toBack; set only when the "not interested" request
     * succeeds, otherwise it stays null.
     */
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
    /**
     * Privacy change flag and value from changeHD, returned through toBack so the caller can
     * refresh its list.
     */
    private boolean isprivacychanged = false;
    private int privacytype = 0;
    /**
     * True while the player sits in stickyLayout as a small window after the list has scrolled
     * past the video header.
     */
    boolean isSticky = false;
    /**
     * True while the player is in full-screen landscape; onZoomBiger sets it and onZoomSmaller
     * clears it, and the scroll listener does nothing while it is set.
     */
    boolean isFulled = false;
    /**
     * Copy of the close button's selected state taken at the last toggle; damakuStart uses it to
     * decide whether to show the overlay at first play.
     */
    private boolean isDanmuClose = false;
    /**
     * Set when a favourite toggle succeeds; toBack then adds "isChange" and the current "favorite"
     * value to the result.
     */
    private boolean isChange = false;
    // 延迟加载曝光和接口配置
    private Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            getExposureConfigValue();
            getApiConfigValue();
        }
    };
    /**
     * Shared by the avatar and the nickname; does nothing until videoDetail is loaded.
     */
    View.OnClickListener jumpToUserSpace = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoDetail != null) {
                jumpToUserInfo(videoDetail.getUnion_type(), videoDetail.getUser_id(), videoDetail.getUser_name(),
                        videoDetail.getUser_head(), videoDetail.getVerified());
            }
        }
    };
    /**
     * Comment paging cursor: 0 requests the first page, and after each non-empty page it becomes
     * the id of that page's last comment.
     */
    private long cid = 0;
    /**
     * Comment order sent with each page request. Every successful page overwrites it with the
     * server's msg value, and switchOrder flips it between 0 and 1.
     */
    private int sort = 2;
    /**
     * Timestamp of the last accepted voice comment post, used for the one-second duplicate guard.
     */
    private long mTime = 0;
    /**
     * True while a danmaku post is in flight; postDanmakuData ignores new posts until onFinish
     * clears it.
     */
    private boolean isPostDanmaku = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning keeps the focused input visible by shifting the window rather than resizing the
        // layout around the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_video_detail);
        // Binding must come first: initViews adds headers to the bound listView and setListener
        // uses the bound commentViewCompat and btnDubbing.
        ButterKnife.bind(this);
        // When the id is missing, handleIntent calls finish(), which only schedules closing, so
        // the rest of onCreate still runs.
        handleIntent(getIntent());
        initViews();
        // Registers the share/pay receiver; onDestroy unregisters it along with powerReceiver.
        registerReceiver();
        // Runs after initViews because the three headers must be added before the adapter is set
        // on older Android versions.
        setAdapter();
        setListener();
        // Fetches config key 3, which sets the static Config.isForword flag.
        getConfigValue();
        // Registration lets the @Subscribe methods receive danmaku and system events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initNetworkStateReceiver();
        // Delays the exposure and share config requests by 2000 ms so they do not compete with the
        // first detail request.
        runUiThreadDelay(delayTask, 2000);
        // Both windows are created last; the gift buttons, gift ranking and startCoopera use them
        // only after user actions or network replies.
        giftPopWindow = new GiftPopWindow(VideoDetailActivity.this, this, false, false);
        startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);

    }


    /**
     * Fetches per-second volume samples for the film; loadVideoDetailData calls it only when
     * is_vip is 1, passing the owner id. A parse failure is logged and leaves audioVolumnModel as
     * it was, so the wave view keeps older data or stays idle.
     */
    private void getVolumns(int userid) {
        VideoDetailParam videoDetailParam = new VideoDetailParam(filmId, String.valueOf(userid));
        HttpHelper.exeGet(this, HttpConfig.GET_AUDIO_VOLS,
                videoDetailParam, new HandleServerErrorHandler(this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        VideoDetailActivity.this.loge(response.toString());
                        try {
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
                        Log.e(TAG, "onSuccess1:onFailure " + throwable.getMessage());
                    }
                });
    }

    /**
     * Start position in seconds from the "time" extra; 0.0 when absent.
     */
    private double vTime;

    //跳到传入的播放位置
    private void setTime() {
        // Converts seconds to the milliseconds toSeek expects: a vTime of 12.5 seeks to 12500.
        // Zero or negative leaves playback at the start.
        if (0 < vTime) {
            int newTime = (int) (vTime * (1000));
            videoPlayer.toSeek(newTime);
        }
    }

    private VideoDetail.FeeBean feeBean;

    /**
     * Chooses how playback begins. The first branch runs unless the play setting is 1025, or it is
     * 1024 while not on a mobile connection; like the second branch (an unpaid fee), it only sets
     * cover and path and waits for a tap. Otherwise the third branch sets both paths and starts
     * automatically. Every branch routes the film url through PcdnUtil.pcdnUrl and then applies
     * vTime.
     */
    private void startVideo() {
        // feeBean is cached here; doClick and isSetFeeBean read it later to block exposure and
        // sharing and to trigger the pay dialog.
        feeBean = videoDetail.getFee();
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
        // Leaves full screen before stopping so the orientation and window flags are restored when
        // the user returns.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onZoomSmaller();
        }
        // The pause is posted 200 ms later, so it runs after onStop returns and after the
        // full-screen teardown above.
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
        // Both receivers were registered in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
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

    /**
     * Closes the topmost layer per call in a fixed priority: full-screen player, bottom menu,
     * login window, comment composer, exposure dialog, gift window, share window. Only when none
     * is open does it report the watch position and leave.
     */
    private void handleFinish() {
        // A MATCH_PARENT player height is treated as full screen; normal mode uses
        // Config.vedio_height, set in initVideoViews and showUserViews.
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
            // Dropping the reference makes the next exposure tap build a fresh dialog.
            exposureDialog = null;
        } else if (giftPopWindow != null && giftPopWindow.isShowing()) {
            giftPopWindow.dismiss();
        } else if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
        } else {
            postComicWatchTime(videoPlayer.getCurrentPlayPosition());
        }
    }

    /**
     * Sends the position in seconds (12345 ms becomes "12.345") and leaves on success or failure
     * alike, so a network error never blocks exit. With no detail loaded it leaves at once without
     * a request.
     */
    private void postComicWatchTime(int time) {
        if (videoDetail == null) {
            toBack();
        } else {
            double newTime = (double) time / (double) 1000;
            VideoWachTimeParam courceDeleteAndApplyParam = new VideoWachTimeParam(filmId, videoDetail.getUser_id(), String.valueOf(newTime));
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

    /**
     * Builds the caller's result. "relation" is added only when a detail was loaded, and
     * "isChange" with "favorite" only after a favourite toggle succeeded.
     */
    private void toBack() {
        // Playback is stopped before finish so audio ends immediately rather than when the
        // activity is destroyed.
        videoPlayer.stopPlayback();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isprivacychanged", isprivacychanged);
        bundle.putBoolean("isdeleted", isdeleted);
        if (videoDetail != null) {
            bundle.putInt("relation", videoDetail.getUser_relation());
        }
        bundle.putBoolean("isDeleteFilm", isDeleteFilm);
        bundle.putString("filmId", oldFilmId);
        if (isChange && videoDetail != null) {
            bundle.putBoolean("isChange", isChange);
            bundle.putInt("favorite", videoDetail.getIs_favorite());
        }
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Timestamp of the last accepted buy tap in the pay dialog.
     */
    private long mExitTime = 0;

    private void handleIntent(Intent data) {
        filmId = data.getStringExtra("filmid");
        // Trimming before the empty check makes an id of only spaces count as missing.
        filmId = filmId != null ? filmId.trim() : filmId;
        if (TextUtils.isEmpty(filmId)) {
            toast("参数错误");
            finish();
        } else {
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
        // The Weibo SDK delivers its share result as a new intent; a success records the share
        // through the share window.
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
        // The share handler is created here and later handed to every share window built by
        // showShareWindow.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // The three header builders run in this order, so the ListView shows user info, then the
        // player, then the detail block above the comments.
        initUserInfoViews();
        initVideoViews();
        initVideoDetailViews();
        initEmptyFootView();
        loading = findViewById(R.id.loadingContainer);
        noNet = findViewById(R.id.noNetContainer);
        btnReload = (TextView) findViewById(R.id.btnReload);
        toTopImg = (ImageView) findViewById(R.id.top_img);
        toTopImg.setVisibility(View.GONE);
        // Jumps straight to the top and then smooth-scrolls; the scroll listener also hides this
        // button when the first item is reached.
        toTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                listView.smoothScrollToPosition(0);
                toTopImg.setVisibility(View.GONE);
            }
        });
        bottomCustomDialogView = new BottomCustomDialogView(this);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        // Automatic load-more calls loadCommentListData, which continues from the cursor cid left
        // by the previous page.
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadCommentListData();
            }
        });
        // Shows the share hint dot unless a share was already recorded today.
        showShareTipView();
    }

	/**
	 * 初始化EmptyFootView
	 */
	private void initEmptyFootView() {
		// Inflated once so showEmptyFootView and hideEmptyFootView add and remove the same
		// instance.
		emptyDataView = View.inflate(this, R.layout.view_video_comment_list_empty, null);
	}

	private void initUserInfoViews() {
		View userHeader = View.inflate(this, R.layout.view_video_detail_user_header, null);
		userHeadView = (UserHeadView) ButterKnife.findById(userHeader, R.id.userHeadView);
		cpNickNameView = (CpNickNameView) ButterKnife.findById(userHeader, R.id.cpNickNameView);
		tvVideoDetailTime = (TextView) ButterKnife.findById(userHeader, R.id.tv_video_detail_time);
		btnVideoDetailFollow = (ImageView) ButterKnife.findById(userHeader, R.id.btn_video_detail_follow);
		performLevelView = (PerformLevelSmallView) ButterKnife.findById(userHeader, R.id.performLevelView);
		performLevelView.setVisibility(View.GONE);
		doubleWaveView = (DoubleWaveView) ButterKnife.findById(userHeader, R.id.doubleWaveView);
		btnVideoDetailFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users get the login window; everything else needs the loaded
				// videoDetail.
				if (mDubbingShowApplication.mUser != null) {
					// Personal videos: relation 0 or 1 opens private chat with the author's head,
					// id, name, verification and relation; relation 2 or 3 sends a follow request.
					if (videoDetail.getUnion_type() == 0) {
						if (videoDetail.getUser_relation() == 0 || videoDetail.getUser_relation() == 1) {
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u79c1\u4fe1");
							Properties prop = new Properties();
							prop.setProperty("name", "\u79c1\u4fe1");
							StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_mail", prop);

							Intent intent = new Intent(VideoDetailActivity.this,ChatNewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("userhead",videoDetail.getUser_head());
							bundle.putString("youruserid",String.valueOf(videoDetail.getUser_id()));
							bundle.putString("nickname",videoDetail.getUser_name());
							bundle.putInt("darenunion", videoDetail.getVerified());
							bundle.putInt("relation", videoDetail.getUser_relation());
							intent.putExtras(bundle);
							startActivity(intent);
						} else if (videoDetail.getUser_relation() == 3 || videoDetail.getUser_relation() == 2) {
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u5173\u6ce8");
							Properties prop = new Properties();
							prop.setProperty("name", "\u5173\u6ce8");
							StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_follow", prop);
							follow();
						}
					} else {
						// Union videos: admins get no action; other users toggle between
						// cancelFollow and follow according to isFollowed.
						if (videoDetail.getIs_union_admin() != 1) {
							if (isFollowed) {
								cancelFollow();
							} else {
								follow();
							}
						}
					}
				} else {
					login();
				}
			}
		});

		// The user header is the first header of the comment list.
		listView.addHeaderView(userHeader);
	}

	private void initVideoViews() {
		videoHeader = View.inflate(this, R.layout.view_video_detail_video_header, null);
		videoParentLayout = (RelativeLayout) videoHeader.findViewById(R.id.video_parent_layout);
		videoPlayer = (SubtitleMediaPlayerView) videoHeader.findViewById(R.id.video_player);
		// Normal-mode height; handleFinish and backVideoNormal compare against MATCH_PARENT to
		// detect full screen.
		videoPlayer.getLayoutParams().height = Config.vedio_height;
		advertView = (AdvertView) videoHeader.findViewById(R.id.advertView);
		videoDetailTailView = (VideoDetailTailView) videoHeader.findViewById(R.id.videoDetailTailView);
		comicsMoreView = (ComicsMoreView) videoHeader.findViewById(R.id.comicsMoreView);
		toSource = (TextView) videoHeader.findViewById(R.id.to_source);
		cp_rl = (RelativeLayout) videoHeader.findViewById(R.id.cp_rl);
		cp_bottom = (ImageView) videoHeader.findViewById(R.id.cp_bottom);
		cp_top = (ImageView) videoHeader.findViewById(R.id.cp_top);
		// The danmaku view lives inside the video header, so it moves with the player into the
		// sticky and full-screen containers.
		mDanmakuView = (DanmakuView) videoHeader.findViewById(R.id.danmaku);
		listView.addHeaderView(videoHeader);
	}

	private void initVideoDetailViews() {
		videoDetailHeader = View.inflate(this, R.layout.view_video_detail_user, null);
		initVideoDanmuViews(videoDetailHeader);
		tvVideoDetailTitle = (TextView) ButterKnife.findById(videoDetailHeader, R.id.tv_video_detail_title);
		tvVideoPlayNum = (TextView) ButterKnife.findById(videoDetailHeader, R.id.tv_video_play_num);
		tvPlayNumOut = (TextView) ButterKnife.findById(videoDetailHeader, R.id.out_station_play_num);
		tvPlayOutTip = (TextView) ButterKnife.findById(videoDetailHeader, R.id.out_station_tip);
		tvPlayInTip = (TextView) ButterKnife.findById(videoDetailHeader, R.id.in_station_tip);
		lv = (ListView) ButterKnife.findById(videoDetailHeader, R.id.lv);
		sendGift = (TextView) ButterKnife.findById(videoDetailHeader, R.id.send_gift);
		ivPlayToast = (ImageView) ButterKnife.findById(videoDetailHeader, R.id.play_toast_iv);
		ivPlayToast.setVisibility(View.GONE);
		satisfied_tv = (TextView) ButterKnife.findById(videoDetailHeader, R.id.satisfied_tv);
		satisfied_img = (ImageView) ButterKnife.findById(videoDetailHeader, R.id.satisfied_img);
		viewSelect = ButterKnife.findById(videoDetailHeader, R.id.view_select);
		recyclerViewSelect = (RecyclerView) ButterKnife.findById(videoDetailHeader, R.id.recycler_view_select);
		initRecyclerView();
		giftContributeLayout = (GiftContributeLayout) ButterKnife.findById(videoDetailHeader, R.id.giftContributeLayout);
		rewardView = (RewardView)ButterKnife.findById(videoDetailHeader, R.id.reward_view);

		rewardView.setListener(new RewardView.IRewardViewListener() {
			@Override
			public boolean isLogin() {
				return checkLogin();
			}

			@Override
			public void paySuccess() {

			}
		});

		ivPlayToast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u64ad\u653e\u91cf\u95ee\u53f7");
				showPlayTipDialog();
			}
		});

		videoDetailSendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			// Both gift buttons use the same rule: a user id of 0 or less opens login; otherwise
			// the gift window opens for this film and its owner once the detail has loaded.
			int curUserId = SupportInterface.sdk.getUserid();
			if (curUserId <= 0) {
				login();
			} else {
				if (videoDetail != null) {
					giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
				}
			}
			}
		});

		sendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int curUserId = SupportInterface.sdk.getUserid();
				if (curUserId <= 0) {
					login();
				} else {
					if (videoDetail != null) {
						giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
					}
				}
			}
		});

		btnDubbing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the dubbing flow for this film's source; startDubbingCorp ignores taps
				// until videoDetail is loaded.
				startDubbingCorp();
			}
		});

		videoPersonRolesLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_person_layout);
		videoUnionRolesLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_union_layout);
		gridView = (GridView) ButterKnife.findById(videoDetailHeader, R.id.dubbing_roles_grid_view);
		// Third and last header; removeFullScreenView removes and re-adds it so it stays after the
		// video header.
		listView.addHeaderView(videoDetailHeader);
	}

	private void initRecyclerView() {
		// Horizontal strip of album episodes; the adapter is created once and reused if this runs
		// again.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerViewSelect.setLayoutManager(layoutManager);
		if (selectAdapter == null) {
			selectAdapter = new SelectAdapter(this);
		}
		recyclerViewSelect.setAdapter(selectAdapter);
	}

	private void initVideoDanmuViews(View videoDetailHeader) {
		videoDanmuLayout = (LinearLayout) ButterKnife.findById(videoDetailHeader, R.id.video_danmu_layout);
		btnCloseDanma = (RadioButton) ButterKnife.findById(videoDetailHeader, R.id.rb_close_danmu);
		etDanmuContent = (TextView) ButterKnife.findById(videoDetailHeader, R.id.et_dan_mu_content);
		btnSendDanmu = (TextView) ButterKnife.findById(videoDetailHeader, R.id.btn_send_dan_mu);
	}

	/**
	 * A danmaku flag of 1 disables danmaku: the close button shows selected, the overlay hides and
	 * both listeners are cleared so taps do nothing. Otherwise the button reflects isClose, the
	 * overlay appears only for union videos, and the input opens DanmakuContentActivity after a
	 * login check, passing the current play state.
	 */
	private void setDanmu() {
		if (videoDetail.getDanmaku() == 1) {
			btnCloseDanma.setSelected(true);
			etDanmuContent.setHint("弹幕功能已被禁止");
			mDanmakuControl.hide();
			mDanmakuView.setVisibility(View.GONE);
			etDanmuContent.setOnClickListener(null);
			btnCloseDanma.setOnClickListener(null);
		} else {
			btnCloseDanma.setSelected(isClose);
			if (!isClose && videoDetail.getUnion_type() == 1 && mDanmakuControl != null) {
				mDanmakuControl.show();
				mDanmakuView.setVisibility(View.VISIBLE);
			}
			etDanmuContent.setHint("发个弹幕玩玩~");
			etDanmuContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (checkLogin()) {
						Bundle b = new Bundle();
						b.putBoolean("playState", videoPlayer.getPlayState());
						// The entered text comes back in onActivityResult under REQUEST_POST_DANMU
						// and is posted through onEvent.
						startActivityForResult(DanmakuContentActivity.class, b, Config.REQUEST_POST_DANMU);
					}
				}
			});

			btnCloseDanma.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mDanmakuControl != null) {
						// Selected means hidden: a tap while selected shows the overlay and clears
						// isClose; otherwise it hides and sets isClose. The selected state is then
						// inverted to match.
						isDanmuClose = btnCloseDanma.isSelected();
						if (isDanmuClose) {
							isClose = false;
							mDanmakuControl.show();
							mDanmakuView.setVisibility(View.VISIBLE);
						} else {
							isClose = true;
							mDanmakuControl.hide();
							MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "\u5173\u95ed\u5f39\u5e55");
						}
						btnCloseDanma.setSelected(!isDanmuClose);
					}
				}
			});
		}
	}

	/**
	 * 显示联动赛赛道
	 */
	private void showUnionRolesLayout() {
		// Union videos replace the personal roles list with the union roles grid.
		videoPersonRolesLayout.setVisibility(View.GONE);
		videoUnionRolesLayout.setVisibility(View.VISIBLE);

		setUnionDetailRolesAdapter();
	}

	/**
	 * 设置收藏
	 */
	private void setCollection() {
		if (videoDetail != null) {
			satisfied_tv.setVisibility(View.VISIBLE);
			satisfied_img.setVisibility(View.VISIBLE);
			if (videoDetail.getIs_favorite() == 1) {
				satisfied_tv.setText("收藏");
				satisfied_tv.setTextColor(Color.parseColor("#FF7E61"));
				satisfied_img.setImageResource(R.drawable.video_icon_shoucang_red);
				isCollection = true;
			} else {
				satisfied_tv.setText("收藏");
				satisfied_tv.setTextColor(Color.parseColor("#59595E"));
				satisfied_img.setImageResource(R.drawable.video_icon_shoucang_gray);
				isCollection = false;
			}
			satisfied_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1000 < (System.currentTimeMillis() - mTime1)) {
						mTime1 = System.currentTimeMillis();
						if (isCollection) {
							delete(videoDetail.getComic_id());
						} else {
							collect(videoDetail.getComic_id());
						}
					}
				}
			});
			satisfied_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (1000 < (System.currentTimeMillis() - mTime1)) {
						mTime1 = System.currentTimeMillis();
						if (isCollection) {
							delete(videoDetail.getComic_id());
						} else {
							collect(videoDetail.getComic_id());
						}
					}
				}
			});
		}
	}

	/**
	 * 取消收藏
	 */
	private void delete(int id) {
		// A comic id of 0 sends nothing. On success, isChange makes toBack report the new state
		// and setCollection redraws both views.
		if (id != 0) {
			DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(id);
			HttpHelper.exePostUrl(this, HttpConfig.POST_DELETE_COMIC_FAVORITE, courceDeleteAndApplyParam,
					new ProgressHandler(this, true) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
							if (model != null && model.isSuccess()) {
								//请求成功
								VideoDetailActivity.this.toast("取消收藏成功");
								isChange = true;
								videoDetail.setIs_favorite(0);
								setCollection();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
		}
	}

	/**
	 * 添加收藏
	 */
	private void collect(int comic_id) {
		// Mirror of delete: same id-0 guard, same success handling, with the favourite set to 1.
		if (comic_id != 0) {
			DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comic_id);
			HttpHelper.exePostUrl(this, HttpConfig.POST_COMIC_FAVORITE, courceDeleteAndApplyParam,
					new ProgressHandler(this, true) {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
							if (model != null && model.isSuccess()) {
								//请求成功
								VideoDetailActivity.this.toast("收藏成功");
								isChange = true;
								videoDetail.setIs_favorite(1);
								setCollection();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
						}
					});
		}
	}

 	/**
     * 显示提示弹出框
     */
	private void showPlayTipDialog(){
		// Explains the play count; opened from the question-mark icon next to it.
		PlayTipDialog dialog = new PlayTipDialog(this);
	    dialog.show();
	}

 	/**
     * 设置有详介界面的Adapter
     */
	private void setUnionDetailRolesAdapter(){
		// The adapter is created and attached once; later calls only hand it the current roles and
		// redraw.
		roles = videoDetail.getRoles();
		if(unionRolesAdapter==null){
			unionRolesAdapter = new VideoDetailUnionRolesAdapter(this);
			gridView.setAdapter(unionRolesAdapter);
		}
		unionRolesAdapter.setRolesEntities(roles);
		unionRolesAdapter.notifyDataSetChanged();
	}

	  /**
     * 用户选择了某个电影，进行视频播放。
     */
	private void onAdapterItemClick(int film_Id,boolean isEnd){
		// Switches episodes without leaving the screen. The same id, compared ignoring case, is
		// ignored. When not at the end, the player panel is reset and suspended; at the end,
		// currentPosition advances by one. Danmaku is reset, end overlays are hidden, and the
		// detail reloads with isReload false so showUserViews restarts playback.
		MobclickAgent.onEvent(this, "detail","详情页连载点击");

		MobclickAgent.onEvent(this, "detail","观看连载");
		if(!CommonUtils.isNetworkAvailable(this)){
	    	toast(R.string.network_not_good);
	    }else {
	        String filmIDStr=String.valueOf(film_Id);
	    	if(!filmIDStr.equalsIgnoreCase(filmId)){
	    		filmId=filmIDStr;
	    		selectAdapter.setCurrentFilmId(filmIDStr);
	    		selectAdapter.notifyDataSetChanged();
	    		if(!isEnd){
	    			if(videoPlayer!=null){
	    				videoPlayer.resetPlayControllerPanle();
	    				videoPlayer.onSuspend();
	    			}
	    		}else{
					currentPosition++;
	    			if(videoPlayer!=null){
	    				videoPlayer.resetPlayControllerPanle();
	    			}
	    		}
				if(mDanmakuControl!=null){
					mDanmakuControl.resetDanmakus();
				}
				hideTailViewAndAdvertView();
	    		loadVideoDetailData(false);
	    	}
	    }
	}

    /** 加入小窗 */
	private void addStickyView() {
        // A view can have only one parent, so the player is removed from the header's container
        // before being added to stickyLayout in SMALL mode.
        videoParentLayout.removeAllViews();
		if (stickyLayout != null) {
			stickyLayout.removeAllViews();
			videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.SMALL);
			stickyLayout.addView(videoPlayer);
			stickyLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 移除小窗 */
	private void removeStickyView() {
        // Reverse of addStickyView: the player returns to videoParentLayout in NORMAL mode, and
        // the sticky container is emptied and hidden.
        videoParentLayout.removeAllViews();
		if (stickyLayout != null) {
			stickyLayout.removeAllViews();
			stickyLayout.setVisibility(View.GONE);
		}
		videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.NORMAL);
        videoParentLayout.addView(videoPlayer);
	}

	/** 完全全屏 */
	private void addFullScreenView() {
		// The whole video header, including the danmaku view, moves from the list into
		// fullScreenLayout.
		listView.removeHeaderView(videoHeader);
		if (fullScreenLayout != null) {
			fullScreenLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(detailCommentAdapter);
			fullScreenLayout.removeAllViews();
			FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT,
					Gravity.CENTER);
			try {
				// The header carried AbsListView params while in the list; FrameLayout params
				// centered at full size are needed in the new parent.
				videoHeader.setLayoutParams(flp);
			} catch (Exception e) {
				Log.e("VideoDetailActivity","addFullScreenView: e"+e.getMessage());
				e.printStackTrace();
			}
			videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.FULL);
			if(mDanmakuControl!=null){
				mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.FULL);
			}
			fullScreenLayout.addView(videoHeader);
		}
		// The fullscreen window flag is set last, after the header has moved.
		setFullScreen();
	}

	/** 移除全屏 */
	private void removeFullScreenView() {
		if (fullScreenLayout != null) {
			fullScreenLayout.removeAllViews();
			fullScreenLayout.setVisibility(View.GONE);
		}

		// The detail header is removed and re-added after the video header so the header order is
		// again user, player, detail.
		listView.removeHeaderView(videoDetailHeader);
		AbsListView.LayoutParams alp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		videoPlayer.setVideoShowMode(MediaVideoView.VideoMode.NORMAL);
		if(mDanmakuControl!=null){
			mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
		}

		// List headers need AbsListView params again, replacing the FrameLayout params set for
		// full screen.
		videoHeader.setLayoutParams(alp);
		listView.addHeaderView(videoHeader);
		listView.addHeaderView(videoDetailHeader);
		quitFullScreen();
	}

    /** 设置全屏 */
    private void setFullScreen() {
        // FLAG_FULLSCREEN hides the status bar; quitFullScreen clears it together with
        // FLAG_LAYOUT_NO_LIMITS.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 退出全屏 */
    private void quitFullScreen(){
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /** 显示小窗动画  */
    private Animation showStickyAnimation() {
		Animation mAlphaAction = new AlphaAnimation(0f, 1.0f);
		mAlphaAction.setDuration(300);
		return mAlphaAction;
	}

    /** 隐藏小窗动画  */
	private Animation hideStickyAnimation() {
		Animation mHideAlphaAction = new AlphaAnimation(1.0f, 0f);
		mHideAlphaAction.setDuration(100);
		return mHideAlphaAction;
	}

	/** 显示付费对话框 */
	private void showPayDialog(float f,int value){
		// A new dialog is built for each call with the current videoDetail and the two gold
		// balances passed in.
		if(videoPayDialog!=null){
			videoPayDialog = null;
		}
		videoPayDialog = new VideoPayDialog(this, videoDetail, f, value);
		videoPayDialog.setListener(new VideoPayDialog.VideoPayDialogListener() {

			@Override
			public void toBuy(final boolean isSingle, boolean isBuy) {

				// Taps within 1000 ms of the last accepted tap are ignored. isBuy opens the top-up
				// list; otherwise toPay buys one film (0) or the whole series (1).
				if(System.currentTimeMillis()-mExitTime>1000) {
					mExitTime = System.currentTimeMillis();
					//1000为防重复点击的时间间隔
					if (isBuy) {
						startActivity(new Intent(VideoDetailActivity.this, PayListActivity.class));
						videoPayDialog.dismiss();
					} else {
						toPay(isSingle ? 0 : 1);
					}
				}
			}
		});
		videoPayDialog.setCanceledOnTouchOutside(true);
		videoPayDialog.setCancelable(true);
		videoPayDialog.show();
	}

	/** 购买视频 */
	private void toPay(int paytype){
		// On success the user's two gold balances are updated from "gold1" and "gold2" in data,
		// and the film is marked paid. A returned film_url restarts playback directly; an empty
		// one reloads the detail with isReload false, which also restarts playback.
		VideoGoldParam param = new VideoGoldParam(filmId,videoDetail.getUser_id(),paytype);//0:单层 1:全集
		HttpHelper.exePostUrl(this, HttpConfig.POST_PAY_FILM, param, new ProgressHandler(this,true){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
				VideoDetailActivity.this.logd(response.toString());
				if (apiModel != null && apiModel.isSuccess()) {
					VideoDetailActivity.this.toast("购买成功");
					videoPayDialog.dismiss();

					//更新用户积分以及购买地址信息。
					JSONObject dataObject = response.optJSONObject("data");
					int gold1 = dataObject.optInt("gold1");
					double gold2 = dataObject.optDouble("gold2");
					UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
					userWrapper.getUser().setGold(gold1);
					userWrapper.getUserExtra().setGold2((float) gold2);
					/******************将播放地址更新为真实地址*********************/
					String url = dataObject.optString("film_url");
					videoDetail.getFee().setIs_pay(1);
					if(!TextUtil.isEmpty(url)){
						videoDetail.setFilm_url(url);
						startVideo();
					}else{
						loadVideoDetailData(false);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

		});
	}

	/**
	 * Returns true whenever the film has an unpaid fee, even when the login window appears instead
	 * of the pay dialog; returns false for free or already paid films.
	 */
	public boolean isSetFeeBean(){
		if(feeBean!=null&&feeBean.getIs_pay()==0){
			// checkLoginPay logs in through login1, whose reload uses isReload false so playback
			// restarts after login.
			if(checkLoginPay()){
				UserWrapper userWrapper = AppSdk.getInstance().getUserWrapper();
				showPayDialog(userWrapper.getUserExtra().getGold2(), userWrapper.getUser().getGold());
			}
			return true;
		}
		return false;
	}


    private void setListener() {

        userHeadView.setOnClickListener(jumpToUserSpace);
        cpNickNameView.setOnClickListener(jumpToUserSpace);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload shows the loading overlay again and retries the share config if it never
                // arrived.
                isFristLoad = true;
                loadDataStart();
                if(!isGetApiConfigValue) getApiConfigValue();
            }
        });

        videoPlayer.setOnPlayerControllerListener(new MediaPlayerController.OnPlayerControllerListener() {
            @Override
            public void onPlay() {
                // Starting playback stops any voice comment, resumes danmaku, removes the cover
                // and closes end-of-video overlays.
                hideSourceBtn();
                stopPlayingVoice();
                danmakuResume();
                videoPlayer.hideVideoImage();
                hideTailViewAndAdvertView();
                loge("--- panel onPlay --");
            }

            @Override
            public void onSeekPlay(int progress, long duration) {
                // Seeking moves the danmaku timeline to match; if the player is paused, danmaku is
                // paused again so it does not run ahead.
                danmakuSeekTo(duration);
                loge("--- panel onSeekPlay --");
                if(!videoPlayer.getPlayState()) danmakuPause();
            }

            @Override
            public void onPause() {
                showSourcBtn();
                danmakuPause();
                videoPlayer.showVideoImage();
                loge("--- panel onPause --");
            }

            @Override
            public void onResume() {
                hideSourceBtn();
                danmakuResume();
                videoPlayer.hideVideoImage();
                loge("--- panel onResume --");
            }

            @Override
            public void onZoomBig() {
                // Touch stays disabled until the delayed runnable below re-enables it 500 ms
                // later.
                videoPlayer.disableTouch(true);
                loge("onZoomBig called");
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "全屏");
                Properties prop = new Properties();
                prop.setProperty("name", "全屏");
                StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_screen", prop);
                onZoomBiger();
                // Full screen always starts playback, even if the video was paused when the button
                // was tapped.
                videoPlayer.autoStartPlay(true);
                loge("--- panel onZoomBig --");
                // Re-enable touch once the zoom transition has settled
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.disableTouch(false);
                    }
                },500);
            }

            @Override
            public void onZoomSmall() {
                onZoomSmaller();
                loge("--- panel onZoomSmall --");
            }
        });

       videoPlayer.setPlayerStateListener(new OnMediaPlayerStateListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                // Same condition as the first branch of startVideo, where playback waits for a
                // tap.
                if (SettingUtil.getPlaySet(activity) != 1025 && (SettingUtil.getPlaySet(activity) != 1024 || Network.isMobileConnected(activity))) {
                    showSourcBtn();
                }
            }
            @Override
            public void onFirstPlay() {
                super.onFirstPlay();
                if(!isFirstStar) {
                    Logger.d("play_video1", "播放成功");
                    MobclickAgent.onEvent(VideoDetailActivity.this, "play_success1", "播放成功");
                    Properties prop = new Properties();
                    prop.setProperty("name", "播放成功");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "play_success1", prop);
                    isFirstStar = true;
                }
                hideSourceBtn();
                // Danmaku starts only at the first frame, so comments line up with the video from
                // time 0.
                damakuStart();
                videoPlayer.hideVideoImage();
                loge("--- onFirstPlay --");
            }
            @Override
            public void onSeekPlay() {
                loge("--- onSeekPlay --");
                videoPlayer.hideVideoImage();
            }
            @Override
            public void onBufferStart() {
                super.onBufferStart();
                loge("--- onBufferStart --");
                // Buffering pauses danmaku; onBufferEnd resumes it only if the player is actually
                // playing.
                danmakuPause();
            }
            @Override
            public void onBufferEnd() {
                super.onBufferEnd();
                loge("--- onBufferEnd --");
                if(videoPlayer.getPlayState()) danmakuResume();
            }
            @Override
            public void onPause() {
                showSourcBtn();
                danmakuPause();
                videoPlayer.showVideoImage();
                loge("--- onPause --");
            }
            @Override
            public void onResume() {
                videoPlayer.hideVideoImage();
                loge("--- onResume --");
            }

            @Override
            public void onError(IMediaPlayer mp, int what, int extra) {
                loge("--- onError --");
                // After an error the danmaku timeline returns to 0 and pauses, as at completion.
                danmakuSeekTo(0);
                danmakuPause();
            }
            @Override
            public void onCompleted(IMediaPlayer mp) {
                if(!isComplete) {
                    Logger.d("play_video1", "播放完成");
                    MobclickAgent.onEvent(VideoDetailActivity.this, "play_complete1", "播放完成");
                    Properties prop = new Properties();
                    prop.setProperty("name", "播放完成");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "play_complete1", prop);
                    isComplete  = true;
                }
                // Completion first leaves full screen so the end overlays show in the normal
                // layout.
                backVideoNormal();
                // For a comic with a loaded album, the "more" view appears only after the last
                // episode: with 5 episodes it shows when currentPosition is 4. Otherwise the first
                // completion requests an advert (loadVideoAdvert falls back to the tail view) and
                // later ones show the tail view.
                if (albumFilmDetails != null && videoDetail.getComic_id() > 0) {
                    if(albumFilmDetails.size()==currentPosition+1){
                        comicsMoreView.showComicsMoreView(videoDetail.getComic_id());
                    }
                }else{
                    if(hasShowBanner) videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
                    if(!hasShowBanner){
                        loadVideoAdvert();
                        hasShowBanner = true;
                    }
                }
                showSourcBtn();
                danmakuSeekTo(0);
                danmakuPause();
                videoPlayer.showVideoImage();
                if (videoDetail.getComic_id() > 0 && albumFilmDetails!=null && albumFilmDetails.size() > 0 && albumFilmDetails.size() != currentPosition+1) {
                    for (int i = 0; i < albumFilmDetails.size() && currentPosition != i; i++) {
                    }
                }
            }
        });

        videoPlayer.setOnLoadImageListener(new SubtitleMediaPlayerView.OnLoadImageListener() {
            @Override
            public void onLoadImage(ImageView pic, String url) {
                if (url != null) {
                    loadImageView(url, pic);
                }
            }
        });

        // onPlayEightyPercent reports a watch through postWatchFilm; bashiPercentListener fetches
        // recommendations so lists is filled before playback ends. The 0.5 is passed to the player
        // controller together with the listener.
        videoPlayer.setEightyPercentListener(new MediaPlayerController.OnPlayEightyPercentListener() {
            @Override
            public void onPlayEightyPercent(int position,int duration) {
                Log.e("VideoDetailActivity", "onPlayEightyPercent: "+"duration:"+duration );
                try{
                    postWatchFilm(Integer.parseInt(filmId), videoDetail.getUser_id());
                }catch (Exception e){
                    // Ignore an invalid film id or missing detail
                }
            }

            @Override
            public void bashiPercentListener() {
                Log.d("loadVideoTail", "loadVideoTail");
                loadVideoTail();
            }
        }, 0.5);

        videoPlayer.setPlayPercentListener(new MediaPlayerController.OnPlayPercentListener() {

            @Override
            public void onPlayPercentListener(int percentStr, int duration) {

                // The reported value is divided by 100 and its integer part is the sample index:
                // 1234 gives 12.34, so data[12] is applied when data has more than 13 entries and
                // the previous second was not 12.
                Float secs = percentStr / 100.0f;
                // Drive the VIP volume wave from the per-second volume samples
                if (videoDetail.getIs_vip() == 1 && audioVolumnModel != null && audioVolumnModel.data != null && audioVolumnModel.data.length > secs.intValue() + 1) {
                    if (prevVolSecs != secs.intValue()) {
                        doubleWaveView.setVolumn(audioVolumnModel.data[secs.intValue()]);
                    }

                    prevVolSecs = secs.intValue();
                }
            }
        });

        toSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSource();
            }
        });

        // Both rules need !isFulled because full screen has already moved the video header out of
        // the list.
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Detach the sticky player view when scrolled back to the top
                if (!isFulled && isSticky && firstVisibleItem == 0) {
                    removeStickyView();
                    isSticky = false;
                    toTopImg.setVisibility(View.GONE);
                }

                // Attach the sticky player view once the header has scrolled away
                if (!isFulled && !isSticky && firstVisibleItem > 1) {
                    addStickyView();
                    isSticky = true;
                    toTopImg.setVisibility(View.VISIBLE);
                }
            }

        });

        commentViewCompat.setPostListener(new CommentViewCompat.OnClickSubmitListener() {
            @Override
            public void post(CommentViewCompat.Description desc, String desContent, CommentItem commentItem) {
                // Posting requires a bound phone number; without one the bind dialog opens and
                // nothing is sent.
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog();
                } else {
                    // Type 2 is a voice comment; its description holds the duration
                    if (2 == desc.getType()) {
                        postVoiceComment(desContent, Integer.parseInt(desc.getDesc()) , commentItem);
                    } else {
                        postTextComment(desContent,commentItem);
                    }
                }

            }
        });
        commentViewCompat.setRecorderListener(new CommentViewCompat.OnRecorderLister() {
            @Override
            public void onRecordStarted() {
                // Recording pauses the video and any playing voice comment so the microphone does
                // not pick them up.
                videoPlayer.onPause();
                stopPlayingVoice();
            }


            @Override
            public void onRecordCompleted(String voiceFile) {

            }

            @Override
            public void onRecordError() {

            }
        });
    }

    private void backVideoNormal() {
        // Leaves full screen only when the player height shows it is in full-screen mode.
        if (videoPlayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            onZoomSmaller();
        }
    }

    private void damakuStart(){
        if (mDanmakuControl != null) {
            // Show and hide are posted to the handler so they run on the main thread after the
            // current callback; the timeline starts at 0 only for union videos.
            if(isDanmuClose) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.hide();
                    }
                });
            }else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mDanmakuControl.show();
                    }
                });
                if(isUnionVideo)  mDanmakuControl.start(0);
            }
        }
    }

    private void danmakuPause(){
        // These four wrappers do nothing for non-union videos, which never create a danmaku
        // controller.
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.pause();
        }
    }

    private void danmakuResume(){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.resume();
        }
    }

    private void danmakuDestory(){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.destroy();
        }
    }

    private void danmakuSeekTo(long duration){
        if(this.isUnionVideo) {
            if (mDanmakuControl != null) mDanmakuControl.seek(duration);
        }
    }

    private void hideSourceBtn() {
        toSource.setVisibility(View.GONE);
        cp_rl.setVisibility(View.GONE);
    }

    private void showSourcBtn() {
        if(videoDetail !=null && !TextUtil.isEmpty(videoDetail.getSource_id()) && !"0".equals(videoDetail.getSource_id())) {
            toSource.setVisibility(View.GONE);
        }
    }

    private void startDubbingCorp() {
        // Nothing happens before the detail loads; without a network a toast is shown and the flow
        // stops.
        if(videoDetail != null){
            if (!CommonUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // These application fields carry the film's context into the dubbing screens opened
            // next.
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = filmId;
            mDubbingShowApplication.start_filmtitle = filmTitle;
            mDubbingShowApplication.start_userid = filmUserId;

            mDubbingShowApplication.currentSourceItem = new SourceItem(
                    videoDetail.getSource_id(), videoDetail.getImg_url(), "");

            MobclickAgent.onEvent(this, "dubbing1", "详情页配音按钮");
            Bundle bundle = new Bundle();
            bundle.putString("sourceid",videoDetail.getSource_id());
            bundle.putString("sourcetitle",filmTitle);
            bundle.putInt("fid", Integer.parseInt(filmId));

            // Event data is passed only when the event id is non-empty, not "0" and the title is
            // present; the id is parsed as an int.
            if(videoDetail.getEvent() != null && !TextUtil.isEmpty(videoDetail.getEvent().getId()) && !videoDetail.getEvent().getId().equals("0") && !TextUtil.isEmpty(videoDetail.getEvent().getTitle())){
                bundle.putInt("eventid",Integer.parseInt( videoDetail.getEvent().getId()));
                bundle.putString("eventtitle",videoDetail.getEvent().getTitle());
            }

            Intent intent = new Intent(VideoDetailActivity.this,CushionActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // The overlay shows only on the first load or after a reload tap; later loads refresh
        // silently.
        if (isFristLoad) {
            showLoading();
        }
        loadVideoDetailData(false);
    }

    /**
     * The three overlay helpers each set loading and no-network visibility as a pair, so exactly
     * one state is visible at a time.
     */
    private void showLoading() {

        loading.setVisibility(View.VISIBLE);
        noNet.setVisibility(View.GONE);
    }

    private void showRealViews() {
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.GONE);
    }

    private void showNoNet() {
        loading.setVisibility(View.GONE);
        noNet.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        // The adapter shares commentList, so loadCommentListData only edits the list and calls
        // notifyDataSetChanged.
        if (detailCommentAdapter == null)
            detailCommentAdapter = new VideoDetailCommentAdapter(this, commentList);
        listView.setAdapter(detailCommentAdapter);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.btnBack, R.id.btn_jump_report_video, R.id.video_detail_exposure, R.id.video_detail_review, R.id.video_detail_share})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack://返回
                handleFinish();
                break;
            case R.id.video_detail_exposure://点击曝光
                // A non-null feeBean marks a paid film, which cannot be exposed.
                if (feeBean != null) {
                    toast("付费视频不能曝光哦~");
                } else {
                    loge("曝光");
                    showExposureWidow();
                }
                break;
            case R.id.video_detail_review://点击评论

                loge("评论");
                // Commenting needs a loaded detail, a login and the convention flag; without the
                // flag the convention dialog opens first and accepting it opens the composer.
                if (videoDetail != null) {
                    if (mDubbingShowApplication.mUser != null) {
                        if (!sdk.getDataKeeper().get("convention", false)) {
                            showConventionDialog(this);
                        } else {
                            MobclickAgent.onEvent(this, "detail", "评论");
                            showCommentWindow(view, null);
                        }
                    } else {
                        login();
                    }
                }
                break;
            case R.id.video_detail_share://点击分享
                loge("分享");
                // A paid film can be shared only by its owner; anyone else gets a toast. Free
                // films are always shareable.
                if (feeBean != null && AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUser().getUserid() == videoDetail.getUser_id()) {
                    handleShareAction();
                } else if (feeBean != null) {
                    toast("付费视频不能分享哦~");
                } else {
                    handleShareAction();
                }
                break;
            case R.id.btn_jump_report_video:
                if (videoDetail == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                // The owner or a union admin gets the owner menu; everyone else gets the viewer
                // menu.
                if (sdk.getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
                    showMineCommendDetailWin();
                } else {
                    showActionWin();
                }
                break;
            default:
                break;
        }
    }

    private void handleShareAction() {
        if (videoDetail != null) {
            // Opening the share window records today's date, which hides the hint dot until the
            // next day.
            hideShareTipView();
            MobclickAgent.onEvent(this, "detail", "转发");
            showShareWindow(videoDetail, dialogBgView);
        }
    }

    private void showShareTipView() {
        // The dot is invisible when the stored share date is today and visible otherwise,
        // including when nothing is stored.
        String shareTime = SettingUtil.getShareTime(VideoDetailActivity.this);
        if (DateUtils.isToday(shareTime)) {
            videoSharePointTip.setVisibility(View.INVISIBLE);
        } else {
            videoSharePointTip.setVisibility(View.VISIBLE);
        }
    }

    private void hideShareTipView() {
        if (videoSharePointTip.isShown()) videoSharePointTip.setVisibility(View.GONE);
        SettingUtil.setShareTime(VideoDetailActivity.this, DateUtils.formatDate(System.currentTimeMillis()));
    }

    /**
     * 显示举报面板
     */
    private void showOtherCommendDetailWin() {
        if (videoDetail == null) {
            return;
        }
        if (this.reportView != null) {
            this.reportView = null;
        }
        // Report type 1 targets the film, sending the owner id and film id.
        reportView = new ReportView(this, VideoDetailActivity.this, 1, String.valueOf(videoDetail.getUser_id()), filmId);
        reportView.show();
    }



    /**
     * vip跳转
     */
    private void toVip() {
        // Logged-out users, or those missing a token, get the login window. VIP users can rename
        // the film; others are sent to the VIP page.
        if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0 || AppSdk.getInstance().getToken() == null
                || AppSdk.getInstance().getToken().length() == 0) {
            login();
            return;
        }
        if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 1) {
            balancePay();

        } else {
            startActivity(VIPActivity.class);
        }
    }

    /**
     * 显示修改作品名称对话框
     */
    private void balancePay() {
        // Opens the rename dialog prefilled with the current title; confirming calls changeHD with
        // only a title, leaving privacy unchanged.
        if (updateTitelDialog != null) {
            updateTitelDialog = null;
        }
        updateTitelDialog = new UpdateTitelDialog(VideoDetailActivity.this, videoDetail.getTitle());
        updateTitelDialog.setListener(new UpdateTitelDialog.IUpdateTitelDialogListener() {
            @Override
            public void clickSure(String content) {
                changeHD(content, "");
            }
        });
        updateTitelDialog.show();
    }

    /**
     * 非作者的操作菜单
     */
    private void showActionWin() {
        // Viewer menu of four entries: share, comment order, report and "not interested". The last
        // entry does not hide the menu itself; postDisinclineFilm hides it once the server
        // answers.
        String[] texts = new String[4];
        View.OnClickListener[] listeners = new View.OnClickListener[4];
        int count = 0;
        boolean showCancel = false;
        texts[count] = "分享";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                handleShareAction();
            }
        };
        count++;
        // The label depends on the current sort value; tapping flips the order and reloads the
        // first comment page.
        texts[count] = (sort == 0 ? "倒序查看评论" : "正序查看评论");
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                switchCommentOrderAndRefresh();
            }
        };
        count++;
        texts[count] = "举报";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                showOtherCommendDetailWin();
            }
        };
        count++;
        texts[count] = "对此作品不感兴趣";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDisinclineFilm(filmId, filmUserId);
            }
        };
        bottomCustomDialogView.show(dialogBgView, null, texts, listeners, showCancel, false);
    }

    /**
     * 作者或合作管理员的操作菜单
     */
    private void showMineCommendDetailWin() {
        // Owner menu. Both video kinds fill all five slots: union videos get rename, share,
        // danmaku toggle, delete and order; personal videos get rename, share, delete, privacy and
        // order.
        String[] texts = new String[5];
        View.OnClickListener[] listeners = new View.OnClickListener[5];
        int count = 0;
        boolean showCancel = true;
        boolean showvip = false;
        texts[count] = "修改作品名称";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVip();
                bottomCustomDialogView.hide();
            }
        };
        count++;
        texts[count] = "分享";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                handleShareAction();
            }
        };
        count++;
        if (videoDetail != null && videoDetail.getUnion_type() == 1) {
            // The label and the confirmed change follow the current flag: 1 offers enabling and
            // sends 0, otherwise it offers disabling and sends 1.
            if (videoDetail.getDanmaku() == 1) {
                texts[count] = "开启弹幕功能";
            } else {
                texts[count] = "关闭弹幕功能";
            }
            listeners[count] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    String msg;
                    if (videoDetail.getDanmaku() == 1) {
                        msg = "您确定开启弹幕功能吗？";
                    } else {
                        msg = "您确定关闭弹幕功能吗？";
                    }

                    DialogUtil.showMyDialog(VideoDetailActivity.this, "", msg, "取消", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            if (videoDetail.getDanmaku() == 1) {
                                changeDanmu(0);
                            } else {
                                changeDanmu(1);
                            }
                        }
                    });
                }
            };
            count++;
        }

        texts[count] = "删除视频";
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "删除作品");
                bottomCustomDialogView.hide();
                DialogUtil.showMyDialog(VideoDetailActivity.this, "删除作品", "您确定要删除作品", "取消", "删除", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        DialogUtil.dismiss();
                        // Union videos delete with the owner id, personal videos with "0".
                        if (videoDetail.getUnion_type() == 1) {
                            deleteUnionVideoDetail();
                        } else {
                            deleteVideoDetail();
                        }
                    }
                });
            }
        };
        count++;

        if (videoDetail != null && videoDetail.getUnion_type() == 0) {
            if (videoDetail.getPrivacy() == 1) {
                texts[count] = "设为公开视频";
            } else {
                texts[count] = "设为私密视频";
                // showvip is true only when the menu offers making a public film private.
                showvip = true;
            }
            listeners[count] =
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomCustomDialogView.hide();
                            String msg;
                            // A non-VIP user trying to make a public film private is sent to the
                            // VIP page instead of the confirmation.
                            if (AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip() == 0 && videoDetail.getPrivacy() == 0) {
                                startActivity(VIPActivity.class);
                            } else {
                                if (videoDetail.getPrivacy() == 1) {
                                    msg = "您确定要将作品设为公开作品";
                                } else {
                                    msg = "您确定要将作品设为私密作品";
                                }
                                DialogUtil.showMyDialog(VideoDetailActivity.this, "", msg, "取消", "确定", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                        if (videoDetail.getPrivacy() == 1) {
                                            changeHD("", "0");
                                        } else {
                                            changeHD("", "1");
                                        }
                                    }
                                });
                            }
                        }
                    };
            count++;
        }
        texts[count] = (sort == 0 ? "倒序查看评论" : "正序查看评论");
        listeners[count] = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCustomDialogView.hide();
                switchCommentOrderAndRefresh();
            }
        };

        bottomCustomDialogView.show(dialogBgView, null, texts, listeners, showCancel, showvip);
    }

    private void getComicDetail(int comicId) {
        DiffuseSoundCollectParam courceDeleteAndApplyParam = new DiffuseSoundCollectParam(comicId);
        // Reads the favourite flag for the comic from data and redraws the favourite views; a
        // missing data field is only logged.
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_ISFAVORITE, courceDeleteAndApplyParam, new ProgressHandler(this, false) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel myResultModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (myResultModel != null && myResultModel.isSuccess()) {
                    try {
                        videoDetail.setIs_favorite(response.getInt("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setCollection();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }


    /**
     * 更改弹幕状态
     *
     * @param danmu 状态(0= 开启，1=关闭)
     */
    private void changeDanmu(final int danmu) {
        // On success the film's danmaku flag is updated and setDanmu redraws the controls, so the
        // change shows without reloading the detail.
        DanmuParam mDanmuParam = new DanmuParam(filmId, videoDetail.getUser_id(), danmu);
        HttpHelper.exePostUrl(this, "api/Film/UpdateDanmakuStatus", mDanmuParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel result = Json.get().toObject(response.toString(), ApiModel.class);
                if (result != null && result.isSuccess()) {
                    videoDetail.setDanmaku(danmu);
                    setDanmu();
                    if (danmu == 1) {
                        toast("关闭弹幕功能成功");
                    } else {
                        toast("开启弹幕功能成功");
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
     * 修改标题或隐私设置
     *
     * @param title   新标题，为空时不修改
     * @param privacy 隐私设置(0公开，1私密)，为空时不修改
     */
    private void changeHD(final String title, final String privacy) {
        // The title is URL-encoded before sending. On success a title change closes the dialog and
        // redraws the title; a privacy change records the new value for toBack and reloads the
        // detail with isReload true, which does not restart playback.
        DetailChangeTitleParam detailChangeTitleParam = new DetailChangeTitleParam(filmId, videoDetail.getUser_id(), URLEncoder.encode(title), privacy);
        HttpHelper.exePost(this, HttpConfig.POST_UPDATE_FILM, detailChangeTitleParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel result = Json.get().toObject(response.toString(), ApiModel.class);
                if (result != null && result.isSuccess()) {
                    if (!TextUtil.isEmpty(title)) {
                        updateTitelDialog.dismiss();
                        videoDetail.setTitle(title);
                        setTitle(videoDetail);
                    } else if (!TextUtil.isEmpty(privacy)) {
                        isprivacychanged = true;
                        privacytype = Integer.parseInt(privacy);
                        videoDetail.setPrivacy(privacytype);
                        if (privacytype == 1) {
                            toast("设为私密视频成功");
                        } else {
                            toast("设为公开视频成功");
                        }
                        loadVideoDetailData(true);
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
     * 切换评论排序
     */
    private void switchCommentOrderAndRefresh() {
        // Without a connection the order is left unchanged; otherwise it flips and the first page
        // reloads.
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }
        switchOrder();
        refreshCommentList();
    }

    /**
     * Switch comment list order.
     */
    private void switchOrder() {
        // Only 0 and 1 are flipped; any other value is left as it is.
        if (sort == 0) {
            sort = 1;
        } else if (sort == 1) {
            sort = 0;
        }
    }

    /**
     * 显示评论窗口
     */
    private void showCommentWindow(View view, CommentItem data) {
        // The view argument is not read; null data opens a new comment, non-null data a reply to
        // that comment.
        commentViewCompat.show(data);
    }
    private void showExposureWidow() {
        // Private films cannot be exposed, with a different message for the owner. While the gold
        // cost is unknown it is fetched and the tap does nothing more, so the user must tap again.
        if(videoDetail!=null)
            if (videoDetail.getPrivacy() == 1) {
                if(sdk.getUserid()==videoDetail.getUser_id()){
                    DubbingToast.create().showMsg(this,"私密作品不能曝光，请先点击右上角公开作品");
                }else{
                    DubbingToast.create().showMsg(this,"私密作品不支持曝光");
                }
            } else {
                if (TextUtil.isEmpty(exposureNeedGoldNumber)) {
                    getExposureConfigValue();
                } else {
                    if (mDubbingShowApplication.mUser != null) {
                        exposureDialog = new ExposureDialog(this, mDubbingShowApplication, exposureNeedGoldNumber, filmId);
                       exposureDialog.setExposureListener(new ExposureDialog.OnExposureStateListener() {
                            @Override
                            public void onExposureSuccess(ApiModel model) {
                                handleExposureSuccessResult();
                               // Each outcome clears exposureDialog so the next tap builds a new
                               // one; on the no-money path it is cleared when the user cancels.
                               DubbingToast.create().show(activity, GlobalUtils.getString(model.msg));
                                exposureDialog = null;
                            }

                            @Override
                            public void onExposureFailure(ApiModel model) {

                                DialogUtil.showMyDialog2(VideoDetailActivity.this, getString(R.string.exposure_fail),
                                        getString(R.string.exposure_to_much), getString(R.string.ikonw), new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                            }
                                        });
                                exposureDialog = null;
                            }

                            @Override
                            public void onNoMoney() {

                                DialogUtil.showMyDialog(VideoDetailActivity.this, getString(R.string.no_golden), "您的金币好像不够哦~亲", getString(R.string.ohcancel),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DialogUtil.dismiss();
                                                exposureDialog.closeDialog();
                                                exposureDialog=null;
                                            }
                                        }, getString(R.string.comfirm), new DialogUtil.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                DialogUtil.dismiss();
                                            }
                                        });
                            }
                        });

                        exposureDialog.show();


                    } else {
                        login();
                    }
                }
            }
    }
    /**
     * Sends the exposure analytics event: "self" when the logged-in user owns the film, "others"
     * otherwise, including when logged out.
     */
    private void handleExposureSuccessResult(){
        Properties prop=new Properties();
        if(mDubbingShowApplication.mUser!=null){
            if(mDubbingShowApplication.mUser.getUserid()==videoDetail.getUser_id()){
                MobclickAgent.onEvent(this,"detail","自己曝光");
                prop.setProperty("name","自己曝光");
                StatService.trackCustomKVEvent(this,"exposure_self",prop);
            }else{
                MobclickAgent.onEvent(this, "detail", "帮TA曝光");
                prop.setProperty("name","曝光别人");
                StatService.trackCustomKVEvent(this,"exposure_others",prop);
            }
        }else{
            MobclickAgent.onEvent(this, "detail", "帮TA曝光");
            prop.setProperty("name","曝光别人");
            StatService.trackCustomKVEvent(this,"exposure_others",prop);
        }
    }
    /**
     * Renders the loaded detail. The header, title, danmaku controls and comment count are redrawn
     * on every call; with isReload false it also sets the source buttons, resets the player
     * height, starts playback, loads subtitles, builds the roles layout and reads the comic
     * favourite.
     */
    private void showUserViews(VideoDetail videoDetail, boolean isReload){
        isUnionVideo = videoDetail.getUnion_type() == 1 ? true : false;
        userHeadView.setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(),videoDetail.getVerified(), UserHeadSizeUtil.midSize);
        tvVideoDetailTime.setText(DateDistance.getSimpleDistanceTime(this, videoDetail.getTime()));
        setUserRelation(videoDetail);
        performLevelView.setVisibility(View.VISIBLE);
        if (videoDetail.getUnion_type() == 0) {
            bottomLine.setVisibility(View.VISIBLE);
            btnDubbing.setVisibility(View.VISIBLE);
            videoDetailView.setVisibility(View.VISIBLE);
            performLevelView.toSetText(this,videoDetail.getPerform_level(),1);
            // The nickname width reserves less room on your own film (109 dp instead of 199 dp)
            // because setUserRelation hides the follow button there.
            if (videoDetail.getUser_id() != sdk.getUserid()) {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0, mScreenWidth - DensityUtils.dp2px(this,199));
            } else {
                cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", videoDetail.getBadge_url(), videoDetail.getCp_value(), 0, mScreenWidth - DensityUtils.dp2px(this,109));
            }
        } else {
            bottomLine.setVisibility(View.GONE);
            btnDubbing.setVisibility(View.GONE);
            videoDetailView.setVisibility(View.GONE);
            performLevelView.toSetText(this,videoDetail.getPerform_level(),2);
            cpNickNameView.setNickName(videoDetail.getUser_name(), TextSizeUtil.bigSize, "#6A6A6A", "", 0, 0, mScreenWidth - DensityUtils.dp2px(this,195));
        }
        if(!isReload){
            // Films with no source id, or "0", hide the dubbing entry and its divider.
            if (TextUtil.isEmpty(videoDetail.getSource_id())||"0".equals(videoDetail.getSource_id())) {
                toSource.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
                btnDubbing.setVisibility(View.GONE);
                videoDetailView.setVisibility(View.GONE);
            }else{
                bottomLine.setVisibility(View.VISIBLE);
                btnDubbing.setVisibility(View.VISIBLE);
                videoDetailView.setVisibility(View.VISIBLE);
            }
            videoPlayer.getLayoutParams().height=Config.vedio_height;
            startVideo();
            if(videoDetail.getSrt_url()!=null){
                loadSrtFile();
            }
            loadCompletedTime = sdk.getCurrentTimeMillis();
        }
        setTitle(videoDetail);
        showGiftListLayout();
            if(!isReload){
                if(videoDetail.getUnion_type()==1){
                    showVideoDanmuLayout();
                    showUnionRolesLayout();
                }else{
                    showRolesLayout();
                }
                if (videoDetail.getComic_id() > 0) {
                    getComicDetail(videoDetail.getComic_id());
                }
            }
            setDanmu();
        // The count is capped in the label: 1000 or more shows as 999+, while 999 shows as is.
        if(999 < videoDetail.getComment_count()){
            videoDetailReview.setText("评论999+");
        } else {
            videoDetailReview.setText("评论" + GlobalUtils.getString(videoDetail.getComment_count()));
        }
    }

    private void setTitle(VideoDetail videoDetail) {
        // An event with a non-empty id other than "0" and a title takes precedence; otherwise the
        // first channel's code and name are used, with code 0 and an empty name when there is no
        // channel.
        if(videoDetail.getEvent()!=null&&!TextUtil.isEmpty(videoDetail.getEvent().getId())&&
                !videoDetail.getEvent().getId().equals("0")&&!TextUtil.isEmpty(videoDetail.getEvent().getTitle())){
                replaceChannelTitle(GlobalUtils.getString(videoDetail.getTitle()),videoDetail.getEvent());
        }else {
            replaceChannelTitle(videoDetail.getChannel() != null && videoDetail.getChannel().size() > 0 ? Integer.valueOf(videoDetail.getChannel().get(0).getCode()) : 0,
                    GlobalUtils.getString(videoDetail.getTitle()), GlobalUtils.getString(videoDetail.getChannel() != null && videoDetail.getChannel().size() > 0 ? videoDetail.getChannel().get(0).getName() : ""));
        }
        // Play counts are redrawn with the title, so a rename also refreshes them.
        setVideoPlayCount(videoDetail.getPlay_count(),videoDetail.getShare_play_count(),videoDetail.getIs_show_share_play_count());
    }

    private void setVideoPlayCount(int play_count,int share_play_count,int show_share_status){
        // A status of 1 shows the separate off-site count with its label and switches the on-site
        // label; otherwise only the single count is shown.
        if(show_share_status==1){
            tvPlayNumOut.setText(String.valueOf(share_play_count));
            tvPlayNumOut.setVisibility(View.VISIBLE);
            tvPlayOutTip.setVisibility(View.VISIBLE);
            tvPlayInTip.setText(R.string.in_station_play_num_str);
        }else {
            tvPlayNumOut.setVisibility(View.GONE);
            tvPlayOutTip.setVisibility(View.GONE);
            tvPlayInTip.setText(R.string.play_num_str);
        }
        tvVideoPlayNum.setText(String.valueOf(play_count));
    }
    public static Bitmap convertViewToBitmap(View view){
        // Measures with UNSPECIFIED so the unattached view takes its natural size, lays it out at
        // that size and returns its drawing cache as the bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        view.layout(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap=view.getDrawingCache();

        return bitmap;
    }

    private void replaceChannelTitle(String titleContent, final VideoDetail.EventBean eventBean) {
        // The 18-character placeholder (7 plus 11 letters) is covered by the image span, and the
        // title follows after a space, so the badge replaces the placeholder text.
        String regex_channel = "channel" + "abcdefghijk";
        SpannableString spanString = new SpannableString(regex_channel + " " + titleContent);
        VideoTitleImageView vtiv=new VideoTitleImageView(this,eventBean.getTitle(),1);
        Bitmap bitmap=convertViewToBitmap(vtiv);
        ClickableImageSpan channelSpan = new ClickableImageSpan(this,bitmap) {
            @Override
            public void onClick(ImageSpan widget, String url) {
                // Tapping the event badge opens its url in AdActivity; an empty url does nothing.
                if (!TextUtil.isEmpty(eventBean.getUrl())) {
                    Intent intent = new Intent(VideoDetailActivity.this, AdActivity.class);
                    intent.putExtra("url", eventBean.getUrl());
                    startActivity(intent);
                }
            }
        };
        spanString.setSpan(channelSpan, 0, regex_channel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVideoDetailTitle.setText(spanString);
        tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
    }
    private void replaceChannelTitle(final int channel, String titleContent, final String name) {
        // With no channel name the title is plain text with no badge.
        if (!TextUtil.isEmpty(name)) {
            String regex_channel = "channel" + "abcdefghijk";
            SpannableString spanString = new SpannableString(regex_channel + " " + titleContent);
            VideoTitleImageView vtiv=new VideoTitleImageView(this,name,1);
            Bitmap bitmap=convertViewToBitmap(vtiv);
            ClickableImageSpan channelSpan = new ClickableImageSpan(this,bitmap) {
                @Override
                public void onClick(ImageSpan widget, String url) {
                    MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "进入频道");
                    Intent intent = new Intent(VideoDetailActivity.this, ChannelActivity.class);
                    intent.putExtra("ccode", channel);
                    // The channel screen gets the code and the name with "频道" removed; code 0 also
                    // passes the current area id when one is set.
                    intent.putExtra("title", name.replace("频道", ""));
                    if(channel==0&&mDubbingShowApplication.currentArea!=null){
                        intent.putExtra("acode",mDubbingShowApplication.currentArea.getId());
                    }
                    startActivity(intent);
                }
            };
            spanString.setSpan(channelSpan, 0, regex_channel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVideoDetailTitle.setText(spanString);
            tvVideoDetailTitle.setMovementMethod(ClickableCommentMethod.getInstance());
        } else {
            tvVideoDetailTitle.setText(titleContent);
        }
    }

    private void showVideoDanmuLayout(){
        // The controller is created once, at which point the input row becomes visible; the
        // danmaku list is fetched on every call.
        if(mDanmakuControl==null){
            mDanmakuControl=new DanmakuControl(this);
            mDanmakuControl.setDanmakuView(mDanmakuView);
            mDanmakuControl.setDanmakuShowMode(DanmakuControl.DanmakuMode.NORMAL);
            videoDanmuLayout.setVisibility(View.VISIBLE);
        }
        loadDanmakuData();

    }

    private void setUserRelation(VideoDetail info) {
        // Your own film hides the button. Personal videos: relation 0 or 1 shows the chat icon, 2
        // or 3 the follow icon. Union videos: admins see a disabled "following" icon; otherwise 0
        // or 1 shows an enabled "following" icon, 2 a disabled one, 3 the follow icon.
        if (sdk.getUserid() == info.getUser_id()) {
            btnVideoDetailFollow.setVisibility(View.GONE);
        } else {
            int relation = info.getUser_relation();
            int unionType=info.getUnion_type();
            if(unionType==0){
                switch (relation) {
                    case 0:
                    case 1:
                        isFollowed = true;
                        btnVideoDetailFollow.setImageResource(R.drawable.ds_icon_video_chat);
                        btnVideoDetailFollow.setEnabled(true);
                        break;
                    case 2:
                        btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                        isFollowed = false;
                        break;
                    case 3:
                        btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                        btnVideoDetailFollow.setEnabled(true);
                        isFollowed = false;
                        break;
                }
            }else {
                if(info.getIs_union_admin()==1){
                    btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                    btnVideoDetailFollow.setEnabled(false);
                }else{
                    switch (relation) {
                        case 0:
                        case 1:
                            isFollowed = true;
                            btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                            btnVideoDetailFollow.setEnabled(true);
                            break;
                        case 2:
                            btnVideoDetailFollow.setImageResource(R.drawable.ds_all_button_following);
                            btnVideoDetailFollow.setEnabled(false);
                            break;
                        case 3:
                            isFollowed = false;
                            btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                            btnVideoDetailFollow.setEnabled(true);
                            break;
                    }
                }
            }
        }
    }



    private void showGiftListLayout() {


    }

    private void setListViewHeightBasedOnChildren(ListView listView, int itemCount) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Fixes the height at 53 dp per row so the nested list shows every row without scrolling:
        // 3 roles give 159 dp, converted to pixels.
        params.height = DensityUtils.dp2px(this,53) * itemCount;
        listView.setLayoutParams(params);
    }




    private void showRolesLayout() {
        if(videoDetail!=null){
            final List<VideoDetail.RolesEntity> roles=videoDetail.getRoles();
            // A new adapter is built on each call. Tapping a user resolves personal versus society
            // space, the cooperation button starts startCoopera, and the source button opens the
            // source preview.
            adapter=new VideoDetailListAdapter(this,roles);
            ((VideoDetailListAdapter) adapter).setOnEventListener(new VideoDetailListAdapter.OnEventListener() {
                @Override
                public void goUserActivity(int userid) {
                    getMysocietyInfo(userid);
                }

                @Override
                public void goCoor(VideoDetail.RolesEntity data,View view) {
                    startCoopera(data,view,roles);
                }

                @Override
                public void goSource() {
                    jumpToSource();
                }
            });
            lv.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv, roles.size());
        }
    }

    private View createCpLayoutView(List<VideoDetail.RolesEntity> roles) {

        // Adds a row for each of the first two roles whose cp value is positive; with fewer than
        // two roles the box stays empty but still gets the background.
        final LinearLayout cpLayout = new LinearLayout(this);
        cpLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        cpLayout.setLayoutParams(ll);
        if (roles != null && roles.size() >= 2) {
            for (int i = 0; i < 2; i++) {
                VideoDetail.RolesEntity item = roles.get(i);
                if (item.getCp_value() > 0) {
                    cpLayout.addView(createDubbingItemView(item));
                }
            }
        }
        cpLayout.setBackgroundResource(R.drawable.video_icon_name_cp);
        return cpLayout;
    }

    private View createDubbingItemView(final VideoDetail.RolesEntity roles) {
        View _view = View.inflate(this, R.layout.dubbing_table_item_new, null);
        TextView role = (TextView) _view.findViewById(R.id.role_name);
        final TextView dubbing = (TextView) _view.findViewById(R.id.dubbing_name);
        role.setText(roles.getRole());
        dubbing.setText(roles.getUser_name());
        // A role with user id 0 is grey and not clickable; assigned roles link to their user
        // through getMysocietyInfo.
        if (roles.getUser_id() == 0) {
            dubbing.setTextColor(Color.parseColor("#9f9f9f"));
        } else {
            dubbing.setTextColor(Color.parseColor("#4eade2"));
            dubbing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Properties prop = new Properties();
                    prop.setProperty("name", "个人配音表");
                    StatService.trackCustomKVEvent(VideoDetailActivity.this, "space_self", prop);
                    getMysocietyInfo(roles.getUser_id());
                }
            });
        }
        return _view;
    }


    private void getMysocietyInfo(final int societyid) {
        String url = "";
        // Old-style query url; when logged in it also carries the viewer's uid and token.
        if (DubbingShowApplication.mUser == null) {
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + societyid;
        } else {
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + societyid + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        }

        HttpClient.get(url, societyid + "", null, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.d("response",response.toString());
                User userinfo = Util.praseUserResponse(response);
                // A user_type of 1 triggers a society lookup for name, head and verification; any
                // other type opens the personal space with the id alone.
                if (userinfo.getUser_type() == 1) {
                    getSocietyInfo(societyid);
                } else {
                    jumpToUserInfo(0, societyid, "", "", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * 社团接口
     *
     * @param societyid
     */
    private void getSocietyInfo(final int societyid) {

        // On a result, opens the space page with the society's union type, name, head and
        // verification; parse errors are only logged.
        SocietyInfoParam societyInfoParam = new SocietyInfoParam(societyid + "");

        HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    SocietyInfoModel societyInfoModel = Json.get().toObject(response.toString(), SocietyInfoModel.class);
                    if (societyInfoModel != null && societyInfoModel.hasResult()) {
                        SocietyInfoItem societyInfoItem = societyInfoModel.data;
                        jumpToUserInfo(societyInfoItem.getUnion_type(), societyid, societyInfoItem.getUser_name(),
                                societyInfoItem.getUser_head(), societyInfoItem.getVerified());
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
     * 全屏click事件，1.5秒内的重复点击忽略
     */
    public void onZoomBiger() {
        // lastClickTime is updated even when a tap is rejected. Taps at 0, 1000 and 2000 ms: the
        // first passes if the previous one was older than 1.5 s, but the second and third are each
        // 1000 ms after the one before and are rejected.
        final long timec = System.currentTimeMillis();
        final long timeD = timec - lastClickTime;
        lastClickTime = timec;
        if (timeD < 1500){
            Log.e("VideoDetailActivity", "onZoomBiger returned in sake of time");
            return;
        }
        if (!isFulled) {
            isFulled = true;
            Log.e("VideoDetailActivity", "onZoomBiger called");
            // Forces landscape before moving the header, so the full-screen layout is built for
            // the new orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            addFullScreenView();
        }

    }

    public void onZoomSmaller() {
        // Does nothing unless full screen is active, so handleFinish, onStop and the screen-off
        // receiver can call it freely.
        if (isFulled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            removeFullScreenView();
            isFulled = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * isReload true refreshes text, relation, title and comments without touching playback; false
     * also restarts the player and rebuilds the roles layout. Both paths reset isClose and reload
     * the first comment page, the reward view and the gift ranking.
     */
    private void loadVideoDetailData(final boolean isReload) {
        String filmID = filmId.trim();
        VideoDetailParam detailParam = new VideoDetailParam(filmID, String.valueOf(filmUserId));
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL, detailParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                isFristLoad = false;
                showRealViews();
                logd(response.toString());

                try {
                    VideoDetailModel model = Json.get().toObject(response.toString(), VideoDetailModel.class);
                    // A missing result shows the server message, or a default when it is empty,
                    // and closes the screen; a parse exception shows the no-network overlay.
                    if (model.hasResult()) {
                        videoDetail = model.data;
                        if (videoDetail.getIs_vip() == 1) {
                            // Only VIP films fetch volume samples for the wave view.
                            getVolumns(videoDetail.getUser_id());
                        }
                        detailCommentAdapter.setVideoDetail(videoDetail);
                        // Resetting isClose before showUserViews lets setDanmu show the overlay
                        // again on every load.
                        isClose = false;

                        showUserViews(videoDetail, isReload);
                        if (isLoadAblumFirst) {
                            isLoadAblumFirst = false;
                            loadDetailAlbumFilm();
                        }
                        loadRewardView();
                        // Every detail load, including after posting, following or logging in,
                        // resets the cursor and fetches the first comment page.
                        refreshCommentList();

                        loadGiftContributeList();


                    } else {
                        String message = GlobalUtils.getString(model.msg);
                        if (TextUtil.isEmpty(message)) {
                            message = "作品不存在~";
                        }
                        DubbingToast.create().showMsg(VideoDetailActivity.this, message);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showNoNet();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showNoNet();
            }
        });
    }


    private void loadDetailAlbumFilm() {
        if (videoDetail == null) {
            return;
        }

        // The album is requested with the owner id and album id. The current film's index is
        // stored in currentPosition, and the strip scrolls to it 300 ms later, after the adapter
        // has been notified.
        DetailAlbumFilmParam detailParam = new DetailAlbumFilmParam(videoDetail.getUser_id(), videoDetail.getAlbum_id());
        HttpHelper.exeGet(this, HttpConfig.GET_DETAIL_ALBUM_LIST, detailParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.litesuits.android.log.Log.d("VideoDetailActivity", "loadDetailAlbumFilm " + response.toString());
                try {
                    DetailAlbumFilmModel model = Json.get().toObject(response.toString(), DetailAlbumFilmModel.class);
                    if (model != null && model.hasResult()) {
                        albumFilmDetails = model.data;
                        selectAdapter.setCurrentFilmId(filmId);
                        selectAdapter.notifyDataSetChanged();

                        int size = albumFilmDetails.size();
                        if (size > 0) {
                            viewSelect.setVisibility(View.VISIBLE);
                            for (int i = 0; i < size; i++) {
                                AlbumFilmDetail node = albumFilmDetails.get(i);
                                if (node.getFilm_id().equals(filmId)) {
                                    currentPosition = i;

                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerViewSelect.scrollToPosition(currentPosition);
                                        }
                                    }, 300);
                                    break;
                                }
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
     * 加载打赏数据
     */
    private void loadRewardView() {
        // Skipped unless the film has rewards enabled. A non-numeric film id is logged and 0 is
        // passed instead.
        if (videoDetail == null || videoDetail.getIs_reward() != 1) {
            return;
        }

        int id = 0;
        try {
            id = Integer.parseInt(filmId.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        rewardView.setUserId(sdk.getUserid());
        rewardView.getRewardInfo(id, videoDetail.getUser_id());
    }

    private void loadGiftContributeList() {
        // Without a connection a toast is shown and the ranking is left unchanged.
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }
        GiftContributeParam giftContributeParam = new GiftContributeParam(Long.valueOf(filmId), videoDetail.getUser_id(), 1, 0);
        HttpHelper.exeGet(this, HttpConfig.GET_USER_RANKS, giftContributeParam, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("VideoDetailActivity", "onSuccess: " + response.toString());
                GiftContributeModel giftContributeModel = Json.get().toObject(response.toString(), GiftContributeModel.class);
                if (giftContributeModel != null && giftContributeModel.isSuccess()) {

                    // The gift layout prefers the title from the intent, falling back to the
                    // detail title when it is empty.
                    giftContributeLayout.setView(giftContributeModel.data.getTotal_value(),
                            giftContributeModel.data.getUsers(), TextUtil.isEmpty(filmTitle) ? videoDetail.getTitle() : filmTitle, Long.valueOf(filmId),
                            videoDetail.getUser_id());
                    if (showGift) {
                        giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
                        showGift = false;
                    }

                } else {
                    DubbingToast.create().showMsg(VideoDetailActivity.this, giftContributeModel.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * 跳转到用户页
     *
     * @param userType 判断是否是社团 1是社团 其他是普通用户
     * @param userId   要跳转的用户id
     */
    private void jumpToUserInfo(int userType, int userId, final String username, final String userhead, final int verifyed) {

        // Type 1 opens the society space with its name, head and verification; any other type
        // opens the personal space by id. Both use CHANGE_USER as the request code.
        if (userType != 1) {
            MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "个人空间");
            Properties prop = new Properties();
            prop.setProperty("name", "个人空间");
            StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_space", prop);
            Intent intent = new Intent(this, UserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", userId + "");
            intent.putExtras(bundle);
            startActivityForResult(intent, Config.CHANGE_USER);
        } else {
            Intent intent = new Intent(this, SocietySpaceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("societyid", userId);
            bundle.putInt("verified", verifyed);
            bundle.putString("username", username);
            bundle.putString("userhead", userhead);
            intent.putExtras(bundle);
            startActivityForResult(intent, Config.CHANGE_USER);
        }
    }

    /**
     * 跳转到原声试听界面
     */
    private void jumpToSource() {

        // Three cases: still loading with a network shows a wait message, no detail and no network
        // shows a network error, and a loaded detail opens the source preview.
        if (videoDetail == null && CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "正在加载中，请稍后~", Toast.LENGTH_SHORT).show();
        } else if (videoDetail == null) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(this, "detail", "原声");

            Properties prop = new Properties();
            prop.setProperty("name", "原声");
            StatService.trackCustomKVEvent(this, "detail_material", prop);
            // The same application fields as startDubbingCorp, so a dubbing started from the
            // preview still knows this film.
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = filmId;
            mDubbingShowApplication.start_filmtitle = filmTitle;
            mDubbingShowApplication.start_userid = filmUserId;

            if (mDubbingShowApplication.currentSourceItem == null) {
                mDubbingShowApplication.currentSourceItem = new SourceItem();
            }
            mDubbingShowApplication.currentSourceItem.setImageUrl(videoDetail.getImg_url());
            Intent intent = new Intent(VideoDetailActivity.this, CostarredSourcePreviewActivity.class);
            // 添加参数
            intent.putExtra("sourceid", videoDetail.getSource_id());
            intent.putExtras(intent);
            // 启动
            startActivity(intent);
        }
    }


    private void loadCommentListData() {
        // Pages are keyed by cid and sort; the owner id is 0 until the detail is loaded.
        VideoCommentItemParam param = new VideoCommentItemParam(filmId, cid, videoDetail != null ? videoDetail.getUser_id() : 0, sort);
        HttpHelper.exeGet(this, "api/Film/Comments", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    VideoCommentItemModel model = Json.get().toObject(response.toString(), VideoCommentItemModel.class);
                    loge(response.toString());
                    if (model.hasResult()) {
                        // The server's msg replaces sort; non-numeric text throws, which the catch
                        // turns into an error toast.
                        sort = Integer.valueOf(model.msg);
                        List<CommentItem> list = model.data.getList();

                        boolean isCanLoadMore = false;
                        // A cursor of 0 means a fresh first page: the list scrolls to the top, the
                        // old comments are cleared and the empty footer is removed before new rows
                        // are added.
                        if (cid == 0) {
                            listView.setSelection(0);
                            listView.smoothScrollToPosition(0);
                            commentList.clear();
                            hideEmptyFootView();//当没有评论的时候清除footview,防止添加多个footview

                            detailCommentAdapter.notifyDataSetChanged();
                        }

                        if (list.size() > 0) {
                            commentList.addAll(list);
                            detailCommentAdapter.notifyDataSetChanged();

                            // More than 4 comments on a page allows loading another: a page of 10
                            // sets cid to the tenth comment's id and keeps paging, while a page of
                            // 3 ends it.
                            if (list.size() > 4) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                            cid = list.get(list.size() - 1).getComment_id();
                        } else {
                            // An empty page shows the "no comments" footer only when no comments
                            // are loaded at all.
                            if (commentList.size() == 0) {//没有评论的情况
                                showEmptyFootView();
                            } else {
                                hideEmptyFootView();
                            }
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        showPostCommentNow();
                        firstLoadComment = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(VideoDetailActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //首次加载评论且已登录时显示发表评论,未同意公约时先显示公约
    private void showPostCommentNow() {
        // checkLogin opens the login window as a side effect when logged out.
        if (isShowPostComment && firstLoadComment && checkLogin()) {
            if (!sdk.getDataKeeper().get("convention", false)) {
                showConventionDialog(this);
            } else {
                showCommentWindow(dialogBgView, null);
            }
        }
    }

    private void showDialog() {
        // The bind dialog cannot be dismissed by touching outside or pressing back.
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * 显示暂无评论
     */
    private void showEmptyFootView() {
        listView.addFooterView(emptyDataView);
    }

    private void hideEmptyFootView() {
        if (listView != null && emptyDataView != null
                && listView.getFooterViewsCount() > 1) {
            listView.removeFooterView(emptyDataView);
        }
    }

    /***
     * 写举报接口的方法
     */
    private void reportVideo(String reporttext, String fid) {
        // Builds a JSON body with the text, film id and device info. The remark is "android" +
        // release + ";" + model + ";" + SDK with spaces replaced by underscores: release "9",
        // model "ABC 1" and SDK "28" give "android9;ABC_1;28".
        if (!CommonUtils.isNetworkConnect(this)) {
            Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();

        } else {
            String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT;
            //用户相关属性准备
            int userid = 0;
            if (mDubbingShowApplication.mUser != null) {
                userid = mDubbingShowApplication.mUser.getUserid();
            }
            String brand = Build.VERSION.SDK;
            String model = Build.MODEL;
            String androidstring = Build.VERSION.RELEASE;
            String remark = ("android" + androidstring + ";" + model + ";" + brand).replace(" ", "_");
            String devicetoken = Util.getImei(this);
            String version = CommonUtils.getVersionName(this);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", userid);
                jsonObject.put("type", 2);
                jsonObject.put("content", URLEncoder.encode(reporttext));
                jsonObject.put("remark", TextUtil.isEmpty(fid) ? "" : fid);
                jsonObject.put("version", version);
                jsonObject.put("devicetoken", devicetoken);
                jsonObject.put("deviceinfo", remark);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpEntity entity = null;
            try {
                entity = new StringEntity(jsonObject.toString(),
                        "UTF-8");
                HttpClient.post(strUrl, "", this, entity,
                        new HandleOldServerErrorHandler(getBaseContext()) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                DubbingToast.create().showMsg(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.sendsuccess));

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                DubbingToast.create().showMsg(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.network_not_good));
                            }
                        });
            } catch (UnsupportedEncodingException e) {
                DubbingToast.create().showMsg(this, getString(R.string.network_not_good));
            }

        }
    }

    /***
     * 发送评论文本
     */
    private void postTextComment(String con, final CommentItem info) {
        String content = con;
        // Whitespace-only text is rejected with a toast.
        if (content.trim().length() == 0) {
            Toast.makeText(this, R.string.write_something, Toast.LENGTH_SHORT).show();
        } else {
            int uid = sdk.getUserid();
            if (uid <= 0) {
                login();//登陆
            }
            // A comment id of 0 posts a top-level comment; otherwise the text replies to that
            // comment.
            long cid = info == null ? 0 : info.getComment_id();
            PostTextCommentParam param = new PostTextCommentParam(filmId, URLEncoder.encode(content), cid);
            HttpHelper.exePost(this, HttpConfig.POST_TEXT_COMMENT, param, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    if (model.isSuccess()) {
                        Toast.makeText(VideoDetailActivity.this, R.string.sendsuccess, Toast.LENGTH_SHORT).show();
                        if (commentViewCompat != null)
                            commentViewCompat.hide();
                        // Reloading the detail with isReload true also refreshes the comment count
                        // and the first comment page.
                        loadVideoDetailData(true);//刷新评论
                    } else {
                        Toast.makeText(VideoDetailActivity.this, model.msg, Toast.LENGTH_SHORT).show();
                    }
                    //延时隐藏软键盘
                    Handler handler = new Handler();
                    // The keyboard is hidden 100 ms later whether or not the post succeeded.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideInputKeyBroad();
                        }
                    }, 100);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    /***
     * 发送语音评论
     */
    private void postVoiceComment(String localPath, int duration, CommentItem info) {
        // 一秒内的重复提交直接忽略
        if (System.currentTimeMillis() - mTime < 1000)
            return;
        mTime = System.currentTimeMillis();
        MobclickAgent.onEvent(this, "detail", "语音评论");
        long cid = 0;
        if (info != null) {
            cid = info.getComment_id();
        }
        // The upload name joins "film_voice_", the reply id and the current time; the whole file
        // is sent from offset 0.
        PostCommentVoiceParam param = new PostCommentVoiceParam(Long.parseLong(filmId), cid, duration, "film_voice_" + cid + sdk.getCurrentTimeMillis(), 1);
        HttpHelper.uploadMp3Audio(this, HttpConfig.FILM_COMMENT_VOICE, param, localPath, 0, new File(localPath).length(), new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                loge("respnse :" + response.toString());
                if (model != null && model.isSuccess()) {
                    toast("评论成功");
                    if (commentViewCompat != null)
                        commentViewCompat.hide();
                    if (!TextUtils.isEmpty(model.msg)) {
                        toast(GlobalUtils.getString(model.msg));
                    }
                    loadVideoDetailData(true);//更新评论
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /****
     * 刷新评论列表
     */
    private void refreshCommentList() {
        // Resetting the cursor makes loadCommentListData treat the reply as a fresh first page.
        cid = 0;
        loadCommentListData();
    }

    /***
     * 关注用户
     */
    private void follow() {
        // On success the detail reloads so setUserRelation redraws the button, and a
        // recommendation dialog is built from the response.
        LiveFollowParam param = new LiveFollowParam(videoDetail.getUser_id());
        HttpHelper.exePostUrl(this, "Api/User/PostFollow", param, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    loadVideoDetailData(true);//更新评论
                    DubbingToast.create().show(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.followsuccess));
                    RecommendFollowDialog.showDialog(VideoDetailActivity.this, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /***
     * 取消关注用户
     */
    private void cancelFollow() {
        // Unlike follow, success updates the button and flag locally without reloading the detail.
        LiveFollowParam param = new LiveFollowParam(videoDetail.getUser_id());
        HttpHelper.exePostUrl(this, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    isFollowed = false;
                    btnVideoDetailFollow.setImageResource(R.drawable.video_icon_guanzhu);
                    DubbingToast.create().show(VideoDetailActivity.this, VideoDetailActivity.this.getString(R.string.follow_cancle));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    //删除自己的作品
    private void deleteVideoDetail() {
        // Personal films are deleted with "0" as the second parameter; deleteUnionVideoDetail
        // passes the owner id instead.
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(filmId, "0");
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm", spaceFilmTopParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    //请求成功
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        isdeleted = true;
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putBoolean("isdeleted", isdeleted);
                        intent.putExtras(data);
                        // The result with "isdeleted" = true is set
                        // before finishing, so the caller receives it.
                        setResult(RESULT_OK, intent);
                        DubbingToast.create().show(VideoDetailActivity.this, "删除作品成功");
                        // handleFinish closes one open overlay if any; otherwise it posts the
                        // watch time and toBack replaces this result with its own bundle, which
                        // also carries isdeleted.
                        handleFinish();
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

    //删除圈子作品
    private void deleteUnionVideoDetail() {
        // Same flow as deleteVideoDetail, sending the owner's id for union films.
        SpaceFilmTopParam spaceFilmTopParam = new SpaceFilmTopParam(filmId, String.valueOf(videoDetail.getUser_id()));
        HttpHelper.exePostUrl(this, "api/Film/DeleteFilm", spaceFilmTopParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    //请求成功
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        isdeleted = true;
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putBoolean("isdeleted", isdeleted);
                        intent.putExtras(data);
                        setResult(RESULT_OK, intent);
                        DubbingToast.create().show(VideoDetailActivity.this, "删除作品成功");
                        handleFinish();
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
     * 评论举报
     *
     * @param reporttext
     */
    private void postReportComment(String reporttext, CommentItem info) {
        // Reports through the old query-string API; logged-out users send uid 0 and an empty
        // token. The second argument is "commentId|filmId|uid", for example "55|1001|7".
        if (TextUtil.isEmpty(filmId)) return;
        int rid = 0;
        String token = "";
        if (mDubbingShowApplication.mUser != null) {
            rid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_REPORT_COMMENT + "&cid=" + info.getComment_id() + "&oid=" + filmId + "&content="
                + URLEncoder.encode(reporttext) + "&uid=" + rid + "&token=" + token;
        String md5 = info.getComment_id() + "|" + filmId + "|" + rid;
        HttpClient.post(strUrl, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getBoolean("success")) {
                        Toast.makeText(VideoDetailActivity.this, "举报成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VideoDetailActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(VideoDetailActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 删除评论
     */
    private void deleteComment(CommentItem info) {
        // A missing or "0" film id sends nothing. Success reloads the first comment page and the
        // detail so the count updates.
        if (TextUtil.isEmpty(filmId) || filmId.equals("0")) return;
        PostDeleteCommomParam mPostDeleteCommomParam = new PostDeleteCommomParam(filmId, info.getComment_id());
        HttpHelper.exePostUrl(this, "Api/Film/DeleteComment", mPostDeleteCommomParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    refreshCommentList();
                    loadVideoDetailData(true);//更新评论
                    toast(R.string.deletecommentsuccess);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /***
     * 加载视频广告数据
     */
    private void loadVideoAdvert() {
        // Shows the advert when one is returned; an empty result or a failure shows the tail view
        // instead, so completion always ends with one overlay.
        VideoAdvertParam advertParam = new VideoAdvertParam(String.valueOf(filmId), String.valueOf(filmUserId));
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL_ADVERT, advertParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                VideoAdvertModel model = Json.get().toObject(response.toString(), VideoAdvertModel.class);
                if (model.hasResult()) {
                    showVideoAdvertView(new BannerItem(model.data));
                } else {
                    videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                videoDetailTailView.showTailView(VideoDetailActivity.this, videoDetail, lists, VideoDetailActivity.this);
            }
        });
    }

    //获取视频推荐数据
    public void loadVideoTail() {
        // lists is replaced only when a result arrives; otherwise the previous recommendations
        // stay.
        VideoDetaiTailParam videoDetaiTailParam = new VideoDetaiTailParam(String.valueOf(filmId), String.valueOf(filmUserId));
        HttpHelper.exeGet(this, HttpConfig.GET_FILM_TAIL, videoDetaiTailParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    VideoDetailTailModel model = Json.get().toObject(response.toString(), VideoDetailTailModel.class);
                    if (model != null && model.hasResult()) {
                        lists.clear();
                        lists = (List) model.data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }
    private void loadDanmakuData()
    {
        // The loaded danmaku are paused and hidden when added, so they only appear once
        // damakuStart runs at first play.
        VideoDanmakuListParam  param = new VideoDanmakuListParam(filmId,videoDetail!=null?videoDetail.getUser_id():0L);
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DANMAKU_LIST, param, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);
                loge(response.toString());
                VideoDanmakuListModel  model = Json.get().toObject(response.toString(),VideoDanmakuListModel.class);
                if(model.isSuccess())
                {
                    danmuList =  model.data;
                    if(danmuList!=null && mDanmakuView!=null)
                    {
                        mDanmakuControl.pause();
                        mDanmakuControl.hide();
                        mDanmakuControl.addDanmuList(danmuList);
                    }
                }
            }
        });
    }
    private void postDanmakuData(final String content,final double time)
    {
        // Only one post at a time; the flag is cleared in onFinish, which runs after both success
        // and failure.
        if(!isPostDanmaku)
        {
            isPostDanmaku = true;
            // The viewer's danmaku is shown locally right away, 2 s after the posting time so it
            // appears on screen: posted at 30.0 s, it shows at 32.0 s. The server receives the
            // original time.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(etDanmuContent!=null)
                    {
                        etDanmuContent.setText("");
                        InputMethodUtils.hideSoftInput(VideoDetailActivity.this);
                        if(mDanmakuControl!=null)
                        {
                            DanmuModel  danmumodel = new DanmuModel();
                            danmumodel.setUserId(sdk.getUserid());
                            danmumodel.setContent(content);
                            danmumodel.setTime(time+2.0);
                            mDanmakuControl.addSelfDanmaku(danmumodel);
                        }
                    }
                }
            });
            PostDanmakuParam  param = new PostDanmakuParam(filmId,filmUserId,content,time);
            HttpHelper.exePost(this, HttpConfig.VIDEO_POST_DANMAKU, param, new ProgressHandler(activity,true)
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response)
                {
                    super.onSuccess(statusCode, headers, response);
                    ApiModel model = Json.get().toObject(response.toString(),ApiModel.class);
                    loge(model.toString());
                    if(model.isSuccess())
                    {
                        MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "发弹幕");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
                {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
                @Override
                public void onFinish()
                {
                    super.onFinish();
                    isPostDanmaku = false;
                }
            });
        }

    }
    private void showVideoAdvertView(BannerItem bannerItem)
    {
        advertView.showAdvertView(this,bannerItem,this);
    }

    /**
     * After login the detail reloads with isReload true, keeping current playback; login1 differs
     * only in reloading with isReload false, which restarts playback.
     */
    private void login(){
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {

                if (videoDetail != null && videoDetail.getIs_reward() == 1) {
                    rewardView.setUserId(mUser.getUserid());
                }
                loadVideoDetailData(true);
            }
        });
        loginPopWindow.show(dialogBgView);
    }
    private void login1(){
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {

                if (videoDetail != null && videoDetail.getIs_reward() == 1) {
                    rewardView.setUserId(mUser.getUserid());
                }
                loadVideoDetailData(false);
            }
        });
        loginPopWindow.show(dialogBgView);
    }

    private boolean checkLogin(){
        // A missing user or a user id of 0 counts as logged out and opens the login window.
        if(sdk.getUser()== null  || sdk.getUserid() ==0){
            login();
            return false;
        }
        return true;
    }
    private boolean checkLoginPay(){
        if(sdk.getUser()== null  || sdk.getUserid() ==0){
            login1();
            return false;
        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 99 closes the screen if the user is still logged out; 32973 is forwarded to
        // both the login and share windows; the REQUEST_POST_DANMU result is posted through
        // onEvent as if it came from the event bus.
        if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        }else if (requestCode == 32973) {

            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
            if (mSharePopWindow != null) {
                mSharePopWindow.onActivityResult(requestCode, resultCode, data);
            }


        }else if (resultCode == RESULT_OK &&requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }else if(resultCode == RESULT_OK &&requestCode ==1501)
        {
            loadGiftContributeList();
        }else if(resultCode == RESULT_OK &&requestCode == Config.REQUEST_POST_DANMU)
        {
            onEvent(new PostDanmakuEvent(data.getStringExtra("content"), data.getBooleanExtra("isState", false)));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getApiConfigValue(){
        // Once the detail is loaded, its owner id replaces filmUserId for this and later requests.
        if(videoDetail !=null){
            filmUserId= Long.valueOf(videoDetail.getUser_id());
        }

        FilmShareParam filmShareParam = new FilmShareParam(11
                , filmId,filmUserId);

        HttpHelper.exeGet(VideoDetailActivity.this, "Api/Film/GetConfigValue", filmShareParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // data is itself a JSON string holding the weibo and wx values; an open share
                    // window is updated directly, otherwise showShareWindow uses the stored
                    // values.
                    if (response.getInt("code") == 0) {
                        isGetApiConfigValue = true;
                        if (!TextUtil.isEmpty(response.optString("data"))) {
                            JSONObject jsonObject = new JSONObject(response.optString("data"));
                            weibo = jsonObject.optString("weibo");
                            wx = jsonObject.optString("wx");
                            if (mSharePopWindow != null) {
                                mSharePopWindow.setWx(wx);
                                mSharePopWindow.setWeibo(weibo);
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
    //是否能转发
    private void getConfigValue() {
        // Config key 3: a data value of "1" sets the static Config.isForword to true, any other
        // number sets it false, and a failed request also sets it false.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "3");
        com.evsavio.appsdk.http.HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.litesuits.android.log.Log.d("mytest.amen", "data:" + response.toString());
                try {
                    if (response.getInt("code") == 0) {
                        String jsonObject = response.getString("data");
                        if (jsonObject != null) {
                            if(!TextUtil.isEmpty(jsonObject)&&(Integer.parseInt(jsonObject) == 1))
                                Config.isForword = true;
                            else
                                Config.isForword = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Config.isForword = false;
            }
        }, false);

    }
    //设置几金币可以曝光
    private void getExposureConfigValue() {
        // Config key 6: stores the exposure gold cost as text; a failure leaves the previous
        // value.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", "6");
        com.evsavio.appsdk.http.HttpClient.getNoNetCheck(this, "Api/Film/GetConfigValue", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                logd(response.toString());
                try {
                    if (response.getInt("code") == 0) {
                            exposureNeedGoldNumber = response.optString("data");
                        }
                    } catch(JSONException e){
                        e.printStackTrace();

                    }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        }, false);

    }
    private void loadSrtFile() {
        // Subtitles are cached in TEMP_DIR as "<filmId>.srt", so a later visit skips the download;
        // a failed download leaves the video without subtitles.
        final File srtFlie = new File(Common.TEMP_DIR + "/" + filmId + ".srt");
        if (srtFlie.exists()) {
            processSrtStart(srtFlie);
            loge("----- 下载的字幕已经存在了 --------");
        } else {
            HttpClient.getVedioFile(videoDetail.getSrt_url(), new FileAsyncHttpResponseHandler(srtFlie) {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    loge("下载字幕文件成功~");
                    processSrtStart(file);
                }
            });
        }
    }

    private void processSrtStart(File srtFlie) {
        // Each parsed entry is passed through SRTUtil.handleSRT into tempLists before the player
        // receives the list and starts showing it.
        List<SRTEntity> lits = SRTUtil.processSrtFilemore(srtFlie);
        List<SRTEntity> tempLists = new ArrayList<>();
        if (lits != null) {
            for (int i = 0; i < lits.size(); i++) {
                SRTEntity e = lits.get(i);
                SRTUtil.handleSRT(tempLists, e);
            }
        }
        if (videoPlayer != null) {
            videoPlayer.setVideoSubtitleData(tempLists);
            videoPlayer.startShowSubtitle();
        }
    }
    private void showShareWindow(VideoDetail videoDetail,View v)
    {
        // If the share config is still missing it is requested, and the current weibo and wx
        // values are used now; the reply updates this window later.
        if(!isGetApiConfigValue)
        {
            getApiConfigValue();
        }
        // A new window is built on every call with this film's data, the share handler and the
        // privacy setting.
        mSharePopWindow = new SharePopWindow(VideoDetailActivity.this, (DubbingShowApplication) getApplication(), this);
        mSharePopWindow.setVideoDetail(videoDetail);
        mSharePopWindow.setFilmId(filmId);
        mSharePopWindow.setWeibo(weibo);
        mSharePopWindow.setWx(wx);
        mSharePopWindow.setShareHandler(shareHandler);
        mSharePopWindow.setPrivacytype(videoDetail.getPrivacy());
        String share_title = "";
        if (videoDetail != null)
            share_title = "分享来自" + videoDetail.getUser_name() + "的配音秀作品";
        else
            share_title = getResources().getString(R.string.fromdubbingshow);

        mSharePopWindow.show(VideoDetailActivity.this, v, videoDetail.getShare_url(), videoDetail.getImg_url(),share_title,videoDetail.getTitle(), videoDetail.getFilm_url());
    }
    private void registerReceiver()
    {
        //创建BroadcastReceiver
        mReceiver = new ShareWechatReceiver();
        //创建IntentFilter
        IntentFilter mFilter = new IntentFilter();
        // One receiver handles both the WeChat share result and the WeChat pay result; onDestroy
        // unregisters it.
        mFilter.addAction(Config.SHARE_WECHAT_ACTION);
        mFilter.addAction(Config.PAY_WX_ACTION);
        //注册Receiver
        registerReceiver(mReceiver,mFilter);
    }

    @Override
    public void OnCommentClick(CommentItem item) {
        if (checkLogin()) {
            // The comment's author, the film's owner or a union admin get the manage menu (delete,
            // plus report and blacklist for others' comments); everyone else goes straight to the
            // report view.
            if (sdk.getUserid() == item.getUser_id() || sdk.getUserid() == videoDetail.getUser_id() || videoDetail.getIs_union_admin() == 1) {
                showCommentMineCMD1(item, sdk.getUserid() == item.getUser_id());
            } else {
                showOtherCommendDetail(item);
            }
        }
    }


    @Override
    public void OnReplyCommentClick(CommentItem item) {
        // Replying needs a loaded detail, a login and the convention flag, in that order.
        if (videoDetail != null) {
            if(checkLogin()) {
                if(!sdk.getDataKeeper().get("convention",false))
                {
                    showConventionDialog(this);
                    return;
                }
                showCommentWindow(null, item);
            }
        }
    }

    @Override
    public void OnJumpUserInfo(CommentItem item) {
        Properties prop = new Properties();
        prop.setProperty("name","评论者头像");
        StatService.trackCustomKVEvent(this, "space_review", prop);
        jumpToUserInfo(item.getUnion_type(), item.getUser_id(), item.getUser_name(), item.getUser_head(), item.getVerified());
    }

    private void stopPlayVoiceTask(){
        if (currentTask != null) {
            VoiceManager.getInstance().cancelCurrentTask(currentTask);
            currentTask = null;
        }
    }
    private void stopPlayingVoice(){
        if (lastTarget != null && lastTarget.isPlaying()) {
            lastTarget.setPlaying(false);
            clearVoiceAnim();
            lastTarget = null;
        }
        stopPlayVoiceTask();
    }
    private void clearVoiceAnim(){
        detailCommentAdapter.notifyDataSetChanged();
    }
    /**
     * Tapping the playing comment stops it. Tapping the same comment when stopped plays it again,
     * and tapping another comment switches to it. Every start pauses the video first.
     */
    @Override
    public void OnClickPlayVoice(View view, String path, final CommentItem item) {
        loge("lastTarget:" + lastTarget + " item :" + item + " same :" + (lastTarget == item));

        //暂停或继续播放
        if (lastTarget != null && lastTarget == item) {
            //暂停
            if (lastTarget.isPlaying()) {
                stopPlayVoiceTask();
                lastTarget.setPlaying(false);
                clearVoiceAnim();
                lastTarget = null;
                return;
            }
        } else {
            if (lastTarget != null) {
                lastTarget.setPlaying(false);
            }
            lastTarget = item;
        }
        stopPlayVoiceTask();
         videoPlayer.onPause();
        //开始播放
        currentTask = new VoiceTask().setUrl(path).setListener(new VoiceListener() {
            @Override
            public void onStart(VoiceTask task) {
                super.onStart(task);
                item.setPlaying(true);
                clearVoiceAnim();
            }

            @Override
            public void onCompleted(VoiceTask task) {
                item.setPlaying(false);
                clearVoiceAnim();
                currentTask = null;
            }

            @Override
            public void onError(VoiceTask task, VoiceError error) {
                super.onError(task, error);
                item.setPlaying(false);
                clearVoiceAnim();
                currentTask = null;
            }
        });

        VoiceManager.getInstance().executeNow(currentTask);
    }


    @Override
    public void OnJumpUserInfo(VideoDetail.RolesEntity item) {
        // Roles always open the personal space, even for society members.
        if (videoDetail != null){
            Properties prop = new Properties();
            prop.setProperty("name","社团配音表");
            StatService.trackCustomKVEvent(this, "space_corporation", prop);
            jumpToUserInfo(0, item.getUser_id(), "", "", 0);
        }
    }
    private void showOtherCommentCMD(final CommentItem item){
        // Two entries for others' comments: reply, after the login and convention checks, and
        // report.
        String[] contents = new String[2];
        View.OnClickListener[] listeners = new View.OnClickListener[2];
        if (item != null) {
            contents = new String[]{"回复此评论", "举报此评论"};
            listeners = new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    if (videoDetail != null) {
                       if(checkLogin()) {
                           if(!sdk.getDataKeeper().get("convention",false))
                           {
                               showConventionDialog(VideoDetailActivity.this);
                               return;
                           }
                           showCommentWindow(null, item);
                       }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomCustomDialogView.hide();
                    if(checkLogin()){
                        showOtherCommendDetail(item);
                    }
                }
            }};
        }
        bottomCustomDialogView.show(dialogBgView, null, contents, listeners, false, false);
    }


    private void showOtherCommendDetail(CommentItem commentItem) {
        if (videoDetail != null) {
            if (reportView != null) {
                reportView = null;
            }
            // Report type 5 targets a comment, sending the author id, comment id and film id.
            reportView = new ReportView(this, this, 5, String.valueOf(commentItem.getUser_id()), String.valueOf(commentItem.getComment_id()), filmId);
            reportView.show();
        }
    }

    private void createReportCommentAction(final CommentItem commentItem) {
        MobclickAgent.onEvent(this, "detail", "举报评论");
        DialogUtil.showMyDialog(this, "举报提示", "您确定要举报该评论？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                postReportComment("", commentItem);
                DialogUtil.dismiss();
            }
        });
    }

    private void showCommentMineCMD(final CommentItem commentItem, boolean isMine) {
        // Reply and delete for every comment; report and blacklist as well unless the comment is
        // your own, so the arrays hold 2 or 4 entries.
        int tipSize = 4, arg1Size = 4;
        if (isMine) {
            tipSize = 2;
            arg1Size = 2;
        }

        String[] names = new String[tipSize];
        View.OnClickListener[] listeners = new View.OnClickListener[arg1Size];

        if (commentItem != null) {
            names[0] = "回复此评论";
            names[1] = "删除此评论";
            listeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "回复评论");
                    bottomCustomDialogView.hide();
                    boolean isPrompt = SupportInterface.sdk.getDataKeeper().get("convention", false);
                    if (!isPrompt) {
                        showConventionDialog(VideoDetailActivity.this);
                        return;
                    }
                    if (videoDetail != null) {
                        if (mDubbingShowApplication.mUser != null) {
                            showCommentWindow(null, commentItem);
                        } else {
                            login();
                        }
                    }
                }
            };
            listeners[1] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDeleteCommentAction(commentItem);
                }
            };

            if (!isMine) {
                names[2] = "举报此评论";
                names[3] = "加入黑名单";
                listeners[2] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showOtherCommendDetail(commentItem);
                    }
                };
                listeners[3] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showAddBlackDialog(commentItem.getUser_id());
                    }
                };
            }
        }
        bottomCustomDialogView.show(dialogBgView, null, names, listeners, false, false);
    }

    private void showCommentMineCMD1(final CommentItem commentItem, boolean isMine) {
        // Own comments get only delete; an owner or admin acting on someone else's comment gets
        // delete, report and blacklist.
        int tipSize = 3, arg1Size = 3;
        if (isMine) {
            tipSize = 1;
            arg1Size = 1;
        }

        String[] names = new String[tipSize];
        View.OnClickListener[] listeners = new View.OnClickListener[arg1Size];

        if (commentItem != null) {
            names[0] = "删除此评论";
            listeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDeleteCommentAction(commentItem);
                }
            };

            if (!isMine) {
                names[1] = "举报此评论";
                names[2] = "加入黑名单";
                listeners[1] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showOtherCommendDetail(commentItem);
                    }
                };
                listeners[2] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showAddBlackDialog(commentItem.getUser_id());
                    }
                };
            }
        }
        bottomCustomDialogView.show(dialogBgView, null, names, listeners, false, false);
    }

    private void showAddBlackDialog(final int user_id) {
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "拉黑");
                addBlack(user_id);
            }
        });
    }

    private void addBlack(int user_id) {
        // Both success and failure replies show the server message when present; otherwise a fixed
        // failure text is shown.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
        } else {
            AddOrDelBlackParam param = new AddOrDelBlackParam(user_id);
            HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, param, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        BlackListDetailModel apiModel = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                        logd(String.valueOf(apiModel));
                        if (apiModel != null && apiModel.isSuccess()) {
                            toast(apiModel.msg);
                        } else {
                            if (apiModel != null && !TextUtil.isEmpty(apiModel.msg)) {
                                toast(apiModel.msg);
                            } else {
                                toast("拉黑失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    com.litesuits.android.log.Log.e("VideoDetailActivity", "onFailure: " + errorResponse);
                    toast(R.string.network_not_good);
                }
            });
        }
    }

    private void createDeleteCommentAction(final CommentItem commentItem) {
        bottomCustomDialogView.hide();
        DialogUtil.showMyDialog(this, "删除评论", "您确定要删除该评论?", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                // Voice playback is stopped before deleting so a removed comment does not keep
                // playing.
                stopPlayingVoice();
                deleteComment(commentItem);
                DialogUtil.dismiss();
            }
        });
    }

    @Override
    public void toLoadVideoTail() {
        videoDetailTailView.showTailView(this, videoDetail, lists, this);
    }

    @Override
    public void toRefreshVideo() {
        // Replay from the end overlays starts playback automatically.
        videoPlayer.autoStartPlay(true);
    }

    @Override
    public void toSendGift() {
        giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
    }

    private void hideTailViewAndAdvertView() {
        if (videoDetailTailView != null && videoDetailTailView.getVisibility() == View.VISIBLE) {
            videoDetailTailView.setVisibility(View.GONE);
        }

        if (advertView != null && advertView.getVisibility() == View.VISIBLE) {
            advertView.setVisibility(View.GONE);
        }

        if (comicsMoreView != null && comicsMoreView.getVisibility() == View.VISIBLE) {
            comicsMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginClick() {
        // Closes the share window first so the login window is not stacked under it; checkLogin
        // opens login when needed.
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        }
        if (!checkLogin()) {
        }
    }

    @Override
    public void toChat() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_error);
        } else {
            // Forwarding closes the share window and opens the contact picker with the film's id,
            // type, title, image and owner.
            if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                mSharePopWindow.dismiss();
                dialogBgView.setVisibility(View.GONE);
            }
            if (videoDetail != null) {
                MobclickAgent.onEvent(this, "share1", "转发至私信");
                Bundle bundle3 = new Bundle();
                bundle3.putString("sourceId", filmId);
                bundle3.putString("type", Config.VIDEO_TYPE);
                bundle3.putString("sourceTitle", videoDetail.getTitle());
                bundle3.putString("sourceImg", videoDetail.getImg_url());
                bundle3.putInt("userId", videoDetail.getUser_id());
                startActivity(PrivateMsgContactActivity.class, bundle3);
            }
        }
    }

    @Override
    public void onbeforeShow() {

    }

    @Override
    public void onSendGift(long giftvalue) {
        // After sending a gift, the contribution ranking is reloaded so totals reflect it.
        loadGiftContributeList();
    }

    /**
     * 弹出公约提示框
     *
     * @param context 上下文环境
     */
    public void showConventionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        final AlertDialog mAlertDialog = builder.create();
        View layout = LayoutInflater.from(context).inflate(R.layout.view_convention_layout, null);
        layout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores the convention flag and opens the composer; dismissing by
                // touching outside leaves the flag unset, so the dialog appears again next time.
                SupportInterface.sdk.getDataKeeper().put("convention", true);
                mAlertDialog.dismiss();
                showCommentWindow(dialogBgView, null);
            }
        });
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(layout);
        mAlertDialog.show();
    }

    @Subscribe
    public void onEvent(PostDanmakuEvent event) {
        if (event != null) {
            // Without a bound phone number the bind dialog opens and nothing is posted.
            String phone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
            if (TextUtil.isEmpty(phone)) {
                showDialog();
                return;
            }
            // The post time comes from the player position converted to seconds; isState true
            // resumes playback after the input screen closes.
            postDanmakuData(event.getContent(), GlobalUtils.getDoubleTimeSec(videoPlayer.getCurrentPlayPosition()));
            if (event.isState()) {
                videoPlayer.autoStartPlay(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent event) {
        int type = event.getType();
        // Type TYPE_QUIT or -2 refetches the forward config.
        if (type == SystemEvent.TYPE_QUIT || type == -2) {
            getConfigValue();
        }
    }

    private void initNetworkStateReceiver() {
        powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When the screen turns off in full screen, the player leaves full screen and
                // portrait is requested.
                if (Intent.ACTION_SCREEN_OFF.equals(action) && isFulled) {
                    onZoomSmaller();
                }
            }
        };
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(powerReceiver, powerFilter);
    }

    private void postDisinclineFilm(final String filmId, long filmuserId) {
        DisinclineFilmParam disinclineFilmParam = new DisinclineFilmParam(filmId, filmuserId);
        // On any server answer the menu is hidden; success records the film in oldFilmId with
        // isDeleteFilm so the caller can drop it from its list.
        HttpHelper.exePostUrl(this, disinclineFilmParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    bottomCustomDialogView.hide();
                    if (model != null && model.isSuccess()) {
                        isDeleteFilm = true;
                        oldFilmId = filmId;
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
     * 上报看视频信息
     */
    private void postWatchFilm(final int filmId, final int filmUserId) {
        WatchFilmParam disinclineFilmParam = new WatchFilmParam(filmId, filmUserId);
        // Reports a watch of the film; the result is only logged, and an error shows a network
        // toast.
        HttpHelper.exePostUrl(this, disinclineFilmParam, new SampleModelHandler<ApiModel>(ApiModel.class, this, true) {
            @Override
            public void onSuccess(ApiModel model) {
                loge(model.toString());
            }

            @Override
            public void onError(final String error) {
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * 合作
     */
    public void startCoopera(VideoDetail.RolesEntity rolesEntity, View imageView, List<VideoDetail.RolesEntity> roles) {
        String paramRole = "";
        // The second role's background parameters go to the cooperation window.
        if (roles.get(1) != null) {
            paramRole = roles.get(1).getCoo_bgm_params();
        }
        mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
        String desc = "";
        // The partner description is the first role whose name differs from the chosen one: with
        // roles A and B, choosing A gives "B".
        for (int i = 0; i < roles.size(); i++) {
            VideoDetail.RolesEntity entity = roles.get(i);
            if (!TextUtil.isEmpty(rolesEntity.getRole()) && !rolesEntity.getRole().equals(entity.getRole())) {
                desc = entity.getRole();
                break;
            }
        }
        // The film id is parsed with Integer.valueOf; the cooperation window downloads the chosen
        // role's audio and starts the flow.
        startCooperaWindow.downloadCdAudio(videoDetail.getSource_id(), videoDetail.getSource_user_id(), rolesEntity.getCoo_type(), rolesEntity.getUrl(),
                rolesEntity.getUser_id(), rolesEntity.getUser_name(), desc,
                Long.valueOf(rolesEntity.getCoo_id()), imageView, paramRole, rolesEntity.getAudio_type(), Integer.valueOf(filmId), rolesEntity.getUser_head(), 0);
    }

    /**
     * 分享
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        /**
         * Share results depend on isShareTimeline: false records a chat share, true records a
         * timeline share and resets the flag. Only a true "result" extra is recorded. Pay results
         * hand errCode, -100 when missing, to the reward view.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                    if (mSharePopWindow != null) {
                        if (!mSharePopWindow.isShareTimeline) {
                            boolean result = intent.getBooleanExtra("result", false);
                            if (result) {
                                mSharePopWindow.postShare(Config.WEIXIN);
                                mSharePopWindow.checkReprint();
                            }
                        } else {
                            mSharePopWindow.isShareTimeline = false;
                            boolean code = intent.getBooleanExtra("result", false);
                            if (code) {
                                mSharePopWindow.postShare(Config.FRIENDCIRCLE);
                                mSharePopWindow.checkReprint();
                            }
                        }
                    }
                } else if (TextUtils.equals(action, Config.PAY_WX_ACTION)) {
                    int errCode = intent.getIntExtra("errCode", -100);
                    rewardView.setResp(errCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
