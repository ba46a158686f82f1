package com.renlevia.dubbingshow.act.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.circles.dialog.DeleteTopicDialog;
import com.renlevia.dubbingshow.adapter.CirclesDetailNewAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.ITopicVoice;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.AudioMedia;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelView;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.SpaceFilmPostParam;
import com.evsavio.appsdk.modle.SpacePostParam;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import android.graphics.Color;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.cirlces.CircleUserBlackParam;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.view.FooterView;
import android.widget.AbsListView;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.ScrollVideoVPFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.adapter.CirclesDetailAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.evsavio.appsdk.modle.collection.FilmCollectionModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionParam;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareMineParam;
import com.evsavio.appsdk.modle.mine.CircleDetailModel;
import com.evsavio.appsdk.modle.mine.SpaceLiveModel;
import com.evsavio.appsdk.utils.GlobalUtils;
import org.json.JSONException;
import android.view.ViewTreeObserver;
import android.widget.Toast;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.ChangeUserInfoActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.evsavio.appsdk.modle.mine.CancleFansParam;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import com.renlevia.dubbingshow.act.society.FilmListAddActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.litesuits.common.utils.InputMethodUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;
import java.io.InputStream;
import java.io.IOException;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import java.io.File;
import android.app.Activity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.FilmCollectionListActivity;
import com.renlevia.dubbingshow.entity.SourceItem;

/**
 * Implements the event interfaces of the list adapters, so the adapters call back into this
 * fragment to refresh (toRefresh, startToRefresh, toSetRefresh), to ask for login (toLogin), to
 * open screens (toGoFilmList, startActivityForResult, startPreviewMaterialActivity) and to start a
 * cooperation (startCoopera).
 */
public class UserFragment extends BaseFragment implements
        NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener,
        NewUpSourceAdapter.OnEventListener,
        NewSpaceSquareAdapter.OnEventListener,
        FilmCollectionAdapter.OnEventListener,
        SpacePiaLiveListAdapter.OnEventListener {

    private static final String TAG = "UserFragment";

    /**
     * Static so the static showAlertDialogWindow and hideAlertDialogWindow can reach them without
     * an instance. Every instance writes dialogBgView in initView, initViewLast and onResume, so
     * it points at the mask view of whichever instance touched it last.
     */
    private static LinearLayout dialogBgView;
    private static TextView txtTitle_alertdialog;
    private static TextView txtContent_alertdialog;
    private static Button btnSubmit_alertdialog;
    private static Button btnCancel_alertdialog;
    private static PopupWindow alertdialog_popupWindow;
    private static View alertdialog_view;

    private CustomReportView customReportView;
    /**
     * Static context used by showAlertDialogWindow to inflate its layout. onCreateView and
     * onResume set it to the current activity; onDestroy sets it to null only when the finishing
     * activity is the one stored here.
     */
    private static Context mContext;
    private ReportView reportView;
    private ITopicVoice currentVoiceView;
    private PerformLevelView performLevelView;
    private PerformLevelView performLevelView1;
    private RelativeLayout level;
    private TextView levelCount;
    private TextView societyCount;

    private TextView fanscount;
    private TextView followcount;
    private TextView follow_status;
    private TextView introduceBriefly;
    private TextView vipDescription;
    /**
     * Request parameters for the reprint list; setHttpStr builds them from uid and the forwardId
     * cursor.
     */
    private SpaceForwardParam spaceForwardParam;
    private RelativeLayout other;

    /**
     * True when the last album page held at least 10 items; the scroll listener and the films tab
     * click read it to decide on load-more and the footer.
     */
    boolean collectCanLoadMore;
    private DeleteTopicDialog deleteTopicDialog;

    @Bind(R.id.btnReload)
    TextView btnReload;

    @Bind(R.id.mTitle)
    TextView mTopTitle;

    @Bind(R.id.btnRight)
    ImageView btnRight;

    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @Bind(R.id.title)
    RelativeLayout title;

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.photo)
    TextView photo;

    @Bind(R.id.fake_userfragment)
    View fake_userfragment;
    /**
     * Id of the profile owner, as a decimal string. onCreate reads it from the intent when the
     * host is UserActivity, and toGetUserInfo(String) replaces it for other hosts. initAdapter,
     * setHttpStr and several callbacks pass it to Integer.parseInt, so it must hold a number
     * before adapters are built.
     */
    private String uid = "0";

    /**
     * Starting top tab from the intent extra "type" (default 1); initView copies it into
     * currenttab.
     */
    private int type = 1;
    /**
     * Page numbers start at 1. The scroll listener raises the counter of the active list before a
     * load-more request, and the list callbacks lower it again when a later page comes back empty
     * or the request fails, so the next scroll asks for the same page again.
     */
    private int filmPage = 1, originalFilmPage = 1, singleFilmPage = 1, cooperFilmPage = 1,
            coleectPage = 1, postPage = 1, sourcePage = 1, societyPage = 1;
    /**
     * Cursor for the cooperation list. "0" asks for the first page and makes the success callback
     * clear cooperateItems; after each success it holds the coopera_id of the last item received.
     */
    private String cid = "0";
    /**
     * A true flag means that list must be fetched again the next time its tab is chosen; each
     * list's success callback sets its own flag to false, and the tab click handlers read them to
     * choose between a new request and reusing the current adapter.
     */
    private boolean source_needrefresh = true, reprint_needrefresh = true, post_needrefresh = true, live_needrefresh = true,
            society_needrefresh = true, collect_needrefresh = true, film_needrefresh = true, original_needrefresh = true,
            single_needrefresh = true, cooper_needrefresh = true, square_needrefresh = true;

    /**
     * Active top tab: 1 films, 2 cooperation requests, 3 uploaded sources, 4 "more" (reprints,
     * posts, lives). These are the same numbers as FILM_TAB, COOR_TAB, SOURCE_TAB and MORE_TAB
     * below; the code compares against the literals.
     */
    private int currenttab = 1;

    private View userinfo_container;

    private NewUserSpaceFilmAdapter filmAdapter;

    private NewUserSpaceReprintAdapter reprintFilmAdapter;

    private RelativeLayout userinfo_cover;

    private RelativeLayout rl;

    private RelativeLayout textHeight;

    private UserHeadView userHeadView;
    private UserHeadView userHeadView1;

    private ImageView gender;

    private TextView username;

    private View cp_big_view;

    private View cp_small_view;

    private DubbingShowApplication mDubbingShowApplication;

    /**
     * While true, setCount shows the sum of the "more" lists on the fourth tab label; a tap on any
     * "more" sub-tab sets it to false. It is static, so every instance shares it.
     */
    public static boolean isFirstShow = true;
    /**
     * Cover height in pixels. It starts at 318dp for one's own profile and 378dp for others, and
     * the summary layout listener in setHeadViewListener subtracts 14dp or 28dp for short
     * summaries. doTitleAlpha uses it as the scroll distance for a fully opaque title bar, and
     * blurBitmap uses it as the height of the cover bitmap.
     */
    private int blurHeight;
    private ImageView img_view;
    private Bitmap newBitmap;

    /**
     * Films sub-tab numbers held in filmTab. The code compares filmTab against the literals 1 to
     * 6; 5 is the album list and 6 the society list.
     */
    private static final int FILM_ALL_TAB = 1, FILM_ORIGINAL_TAB = 2, FILM_SINGLE_TAB = 3, FILM_COOPER_TAB = 4,
            FILM_COLLECT_TAB = 5, FILM_SOCIETY_TAB = 6;

    /**
     * "More" sub-tab numbers held in moreTab: 1 reprints, 2 posts, 3 lives.
     */
    private static final int MORE_REPRINT_TAB = 1, MORE_POST_TAB = 2, MORE_LIVE_TAB = 3;

    private RelativeLayout source_tab, single_tab, coor_tab, more_tab;
    private TextView source_text, single_text, coor_text, more_text, head_reprint_more, head_post_more, head_live_more;

    private TextView head_riginal_film, head_single_film, head_cooper_film, head_all_film, head_coor_film, head_reprint_film;

    private LinearLayout head_view_film, head_view_more, head_view_tab;

    /**
     * Selected sub-tab of the films tab and of the "more" tab; each keeps its value while other
     * top tabs are shown.
     */
    private int filmTab = 1, moreTab = 1;
    private static final int FILM_TAB = 1, COOR_TAB = 2, SOURCE_TAB = 3, MORE_TAB = 4;

    /**
     * 1 when the logged-in user is viewing their own profile, 0 otherwise; initViewLast and each
     * profile success set it. Every check in this class treats 2 the same as 1.
     */
    public int USERVIEW_STATE = 0;

    private TextView sixin;

    private User userinfo;

    private UserExtra userExtra;

    /**
     * Relation code saved when the profile loads; -1 until then. Going by setRelation, clearFans,
     * follow and cancelFollow, 0 means the viewer follows the owner, 1 mutual follow, 2 the owner
     * follows the viewer, 3 no relation. The follow button decides between follow and unfollow
     * from this value.
     */
    private int old_relation = -1;
    private int oldSourceId = 0;
    /**
     * Set after follow, unfollow or fan removal; setdata then hands the new relation and the list
     * position back to the host activity as its result.
     */
    public boolean isRelationChanged = false;


    private NewUpSourceAdapter updateSourceAdapter;
    private CirclesDetailNewAdapter postAdapter;
    private SpacePiaLiveListAdapter liveAdapter;

    private LinearLayout noworks;

    private TextView noworksPrompt;
    private Button noworksSubmit;
    /**
     * False while a load-more request is in flight. Every list callback sets it back to true on
     * success and failure, and the scroll listener starts a new page only when it is true.
     */
    private boolean getListHasDone = true;
    /**
     * True when the last posts page held at least 10 items; read by the scroll listener for
     * moreTab 2.
     */
    private boolean postCanLoadMore = true;

    /**
     * Guard for the summary layout listener in setHeadViewListener, so its sizing runs once per
     * call.
     */
    private int mCount = 0;

    private String getinfo;
    private View layout;
    private int position;
    private PopupWindow popupWindow;
    private AudioMedia audioMedia;
    MediaPlayer mp;
    private String tabstr;
    private String tabmd5str;
    private String retpath;
    private String retBgm;
    private String retSrt;
    private String retTitle;
    private String retFrom;
    private String retSourceID;
    private SpacePostParam spacePostParam;
    private boolean isGetUserInfo = true;
    private SpaceLiveParam spaceLiveParam;

    private ImageView popDelete;

    private FilmCollectionAdapter filmCollectionAdapter;

    private NewSpaceSquareAdapter squareAdapter;

    private VideoDetail videoDetail;

    /**
     * Set in onCreateView whenever the fragment has arguments, meaning it was created by
     * newInstance(Bundle). Back buttons then return to the parent ScrollVideoVPFragment, and a
     * placeholder header is shown until the profile loads.
     */
    private boolean fromVideoDetail = false;
    /**
     * Current alpha and decrement used by alphaHandler while it fades the title bar background.
     */
    private double startAlpha;
    private double step;
    @Bind(R.id.titleBar)
    RelativeLayout titleBar;

    private MyBroadcastReceiver broadcastReceiver;
    private ImageView applyImg;
    private ImageView darenunion_img;
    private View imgEdit;
    private EditText content;
    /**
     * Cursor for the reprint list: 0 asks for the first page and makes the callback replace the
     * list; after a success it holds the forward_id of the last item in the adapter.
     */
    private int forwardId = 0;
    private boolean isFinish = false;

    // Fades the title bar background out step by step until it is fully transparent.
    private Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only runs once a background exists; doTitleAlpha is what sets one on titleBar.
            if (titleBar.getBackground() != null) {
                // Each message removes a fifth of the current value, so alpha falls by a factor of
                // 0.8 per tick. From 255 it goes 204, 163.2, 130.6 and so on, dropping below 1 on
                // the 25th message, about a quarter of a second at 10 ms per message.
                step = startAlpha / 5.0;
                double nextAlpha = startAlpha - step;
                startAlpha = nextAlpha;
                // Geometric decay never reaches zero by itself, so anything under 1 is forced to
                // 0; that is what ends the loop.
                if (nextAlpha < 1.0) {
                    nextAlpha = 0.0;
                }
                titleBar.getBackground().setAlpha((int) nextAlpha);
                // At zero, pending messages are removed and no new one is queued; otherwise the
                // next step is posted 10 ms later.
                if (nextAlpha == 0.0) {
                    alphaHandler.removeMessages(4132);
                } else {
                    alphaHandler.sendEmptyMessageDelayed(4132, 10L);
                }
            }
        }
    };

    /**
     * With no arguments, onCreateView leaves fromVideoDetail false and back buttons finish the
     * activity.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * The bundle must not be null, since getInt is called on it. Any arguments make
     * fromVideoDetail true, and onCreateView then reads a VideoDetail under "videoDetail" for the
     * placeholder header.
     */
    public static UserFragment newInstance(Bundle bundle) {
        Log.e(TAG, "newInstance: called index:" + bundle.getInt("index"));
        UserFragment userFragment = new UserFragment();
        userFragment.setArguments(bundle);
        return userFragment;
    }

    /**
     * Backing lists handed to the adapters in initAdapter; the callbacks change these lists in
     * place and then notify the adapter, so the adapter sees the change.
     */
    private List<SpaceForwardItem> reprintFilmInfoItems = new ArrayList<SpaceForwardItem>();
    private List<SingleFilmInfo> singleFilmInfoItems = new ArrayList<SingleFilmInfo>();
    private List<TopicPostItem> topicItems = new ArrayList<TopicPostItem>();
    /**
     * The live callback reassigns this field to the response list and passes it on through
     * liveAdapter.updateData.
     */
    private List<SpaceLiveItem> liveItems = new ArrayList<SpaceLiveItem>();
    /**
     * The sources callback reassigns this field to the latest page only, while the adapter's own
     * list holds all pages; the scroll listener reads the last item here for the next sourceId
     * cursor.
     */
    private List<UpdateSourceItem> updateSourceItems = new ArrayList<UpdateSourceItem>();
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<FilmCollectionItem>();
    private String sourceId = "0";
    private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
    /**
     * isCanLoadMore is the load-more flag of the cooperation list. While isFirstShowAll is true,
     * setCount shows the total film count on the films tab label; a tap on any film sub-tab sets
     * it to false.
     */
    boolean isCanLoadMore = true, isFirstShowAll = true;
    /**
     * True until the first profile request succeeds; while true, the profile request shows the
     * loading overlay when it starts and the no-network overlay when it fails.
     */
    public boolean isFirstLoad = true;
    private ImageView imgCp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof UserActivity) {
            uid = getActivity().getIntent().getStringExtra("uid");
            Log.e(TAG, "testerror onCreate: uid:" + uid);
            type = getActivity().getIntent().getIntExtra("type", 1);
            position = getActivity().getIntent().getIntExtra("position", 0);
            // Without a profile id the fragment cannot build adapters or requests, so the activity
            // is closed.
            if (uid == null || TextUtil.isEmpty(uid)) {
                toast("请重新进入");
                getActivity().finish();
            }
        }
    }

    /**
     * Set by the summary layout listener when the summary has more than two lines; the summary
     * touch listener acts only while it is true.
     */
    private boolean canScroll;

    /**
     * Last head image URL and VIP flag shown. setHeadViewListener redraws the head only when
     * either differs from the new profile, so each refresh does not reload the same image.
     */
    private String user_head = "1";
    private String summary = "1";
    public LoginPopWindow loginPopWindow;
    private StartCooperaWindow startCooperaWindow;
    private int vip = 0;
    private SpaceFilmPostParam spaceFilmPostParam;
    private TextView mTitle;
    private TextView mContent;
    private TextView ok;
    private View userFragment;
    @Bind(R.id.btnBack)
    TextView btnBack;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any arguments at all mark the video-detail mode; newInstance() gives none.
        if (getArguments() != null) {
            fromVideoDetail = true;
        }
        userFragment = inflater.inflate(R.layout.act_user_new, null);
        mContext = getActivity();
        mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
        // Binding must come before initView and setListener, because both use the bound views such
        // as swipeLayout and staggeredGridView.
        ButterKnife.bind(this, userFragment);
        initView();
        setListener();
        // Receives cover changes made elsewhere and passes the new image URL to refreshCover;
        // onDestroyView unregisters it.
        IntentFilter intentFilter = new IntentFilter(
                "com.renlevia.dubbingshow.SETCOVER_SUCCESS");
        broadcastReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        Log.e(TAG, "onCreateView: title is null" + (title == null ? "true" : "false"));
        // Shows the owner's head and name from the VideoDetail argument until the real profile
        // arrives.
        if (fromVideoDetail) {
            setNotInitView();
        }
        return userFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the VideoDetail argument and fills the placeholder header with it; the profile success
     * callback hides that header one second later.
     */
    public void setNotInitView() {
        videoDetail = (VideoDetail) getArguments().getSerializable("videoDetail");
        setFakePara();
    }

    private void setFakePara() {
        ((UserHeadView) fake_userfragment.findViewById(R.id.userHeadView))
                .setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(), 0, UserHeadSizeUtil.biggerSize2);
        ((TextView) fake_userfragment.findViewById(R.id.username)).setText(videoDetail.getUser_name());
    }

    /**
     * A missing "coverimg" extra reaches refreshCover as null, which draws the default cover.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String coverimg = intent.getStringExtra("coverimg");
            refreshCover(coverimg);
        }
    }

    /**
     * Toggles a topic's lock. An unlocked topic asks for a reason in a DeleteTopicDialog and sends
     * lock state 1; a locked one asks only for confirmation and sends 0 with an empty reason. The
     * reason dialog is kept in a field so lockedTopic can dismiss it after the server answers.
     */
    private void lockTopic(final TopicPostItem circleItem) {
        if (circleItem.getIs_lock() == 0) {
            if (deleteTopicDialog != null)
                deleteTopicDialog = null;
            deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写锁定用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {

                @Override
                public void toDelete(String content) {
                    lockedTopic(1, circleItem, content);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        } else {
            DialogUtil.showMyDialog(getActivity(), "提示", "确定解锁该帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    lockedTopic(0, circleItem, "");
                }
            });
        }
    }

    /**
     * Asks for confirmation, then posts a hide request with the circle, topic and author ids. On
     * success it only shows a toast; the item stays in the post list.
     */
    private void goneTopic(final TopicPostItem circleItem) {
        DialogUtil.showMyDialog(getActivity(), "提示", "确定隐藏这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(circleItem.getCircle_id()), String.valueOf(circleItem.getTopic_id()), String.valueOf(circleItem.getUser_id()));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismiss();
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (apiModel != null && apiModel.isSuccess()) {
                            DubbingToast.create().showMsg(getActivity(), "此贴已隐藏");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });


    }


    /**
     * Sends the lock or unlock request with the reason URI-encoded. On success it closes the
     * dialog that was used, the reason dialog for a lock and the DialogUtil dialog for an unlock.
     */
    private void lockedTopic(final int is_lock, final TopicPostItem circleItem, String content) {
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(circleItem.getCircle_id()), String.valueOf(circleItem.getTopic_id()), String.valueOf(circleItem.getUser_id()), is_lock, Uri.encode(content));
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (is_lock == 1)
                    deleteTopicDialog.dismiss();
                else
                    DialogUtil.dismiss();
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    // Only the local item changes and no notify is made; the next menu picks its
                    // lock or unlock label from this value.
                    circleItem.setIs_lock(is_lock);
                    if (is_lock == 1) {
                        DubbingToast.create().showMsg(getActivity(), "此贴已锁定");
                    } else {
                        DubbingToast.create().showMsg(getActivity(), "此贴已解锁");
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
     * Deletes a post from the list. With isAdmin the user must give a reason, which is URI-encoded
     * into a five-argument request; otherwise a plain confirmation sends the four-argument request
     * without reason. On success the item is removed from postAdapter's list and the adapter is
     * notified.
     */
    private void deleteArticle(final boolean isAdmin,final TopicPostItem item){
        if(isAdmin) {
            if(deleteTopicDialog!=null){
                deleteTopicDialog = null;
            }
            deleteTopicDialog = new DeleteTopicDialog(getActivity(),"请填写删除用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
                @Override
                public void toDelete(String cont) {
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()), String.valueOf(item.getCircle_user_id()),Uri.encode(cont));

                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam,
                            new ProgressHandler(getActivity(), true) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    // The reason dialog is closed only by this success callback.
                                    deleteTopicDialog.dismiss();
                                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));
                                        postAdapter.getmList().remove(item);
                                        postAdapter.notifyDataSetChanged();

                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);

                                }
                            });
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        }else {
            DialogUtil.showMyDialog(getActivity(), "提示", "确定删除这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // Here the confirmation closes before the request is sent, unlike the admin
                    // branch, which keeps its reason dialog open until the server answers.
                    DialogUtil.dismiss();
                    CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(item.getCircle_id()),
                            String.valueOf(item.getTopic_id()), String.valueOf(item.getUser_id()),String.valueOf(item.getCircle_user_id()));

                    HttpHelper.exePostUrl(getActivity(), HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam,
                            new ProgressHandler(getActivity(), true) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    super.onSuccess(statusCode, headers, response);
                                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                    if (apiModel != null && apiModel.isSuccess()) {
                                        DubbingToast.create().showMsg(getActivity(), getString(R.string.delete_success));

                                        postAdapter.getmList().remove(item);
                                        postAdapter.notifyDataSetChanged();

                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    super.onFailure(statusCode, headers, throwable, errorResponse);

                                }
                            });

                }
            });
        }
    }

    /**
     * Mutes the post's author after asking for a reason; the author id fills both user fields of
     * the request. The success toast names a fixed seven-day period, and no duration is sent from
     * here.
     */
    private void toAnExcuse(final TopicPostItem item){
        if(deleteTopicDialog!=null){
            deleteTopicDialog = null;
        }
        deleteTopicDialog = new DeleteTopicDialog(getActivity(),"请填写禁言该用户的原因哦~");
        deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {
            @Override
            public void toDelete(String cont) {
                CircleUserBlackParam circlesDeleteTopicParam = new CircleUserBlackParam(item.getUser_id(),
                        String.valueOf(item.getTopic_id()),item.getUser_id(),Uri.encode(cont));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_USER_BLACK, circlesDeleteTopicParam,
                        new ProgressHandler(getActivity(), true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                super.onSuccess(statusCode, headers, response);

                                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                                deleteTopicDialog.dismiss();
                                if(apiModel != null && apiModel.isSuccess()){
                                    // Toast text only; the length of the mute is decided outside
                                    // this request.
                                    DubbingToast.create().showMsg(getActivity(), "此用户已禁言7天");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);

                            }
                        });
            }
        });
        deleteTopicDialog.setCanceledOnTouchOutside(false);
        deleteTopicDialog.show();
    }

    /**
     * Builds every list adapter over the shared backing lists. It needs a numeric uid and the
     * dialogBgView and customReportView from initView, so it runs from initViewLast. Calling it
     * again creates new adapters over the same lists, so items already loaded stay.
     */
    private void initAdapter() {
        filmAdapter = new NewUserSpaceFilmAdapter(mContext, singleFilmInfoItems, dialogBgView, mDubbingShowApplication, Integer.parseInt(uid),this,this,customReportView);
        reprintFilmAdapter = new NewUserSpaceReprintAdapter(mContext, reprintFilmInfoItems, mDubbingShowApplication, Integer.parseInt(uid),this);
        squareAdapter = new NewSpaceSquareAdapter(mContext, cooperateItems, Integer.parseInt(uid),this);
        postAdapter = new CirclesDetailNewAdapter(mContext, topicItems, new CirclesDetailNewAdapter.OnEventListener() {
            @Override
            public void showDialog(final boolean isAdmin, final boolean isMine, final TopicPostItem item) {
                // A guest first gets the login popup; after a login the whole profile and current
                // list reload.
                if (DubbingShowApplication.mUser == null) {
                    //还未登录
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
                    }
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                        @Override
                        public void afterLogin(User user) {
                            swipeLayout.setRefreshing(true);
                            getUserInfo(true, true, true);
                        }
                    });
                    loginPopWindow.show(dialogBgView);
                } else {
                    // The menu depends on ownership and admin rights: own post without admin
                    // rights gives delete and forward; own post as admin adds lock or unlock;
                    // another's post as admin gives report, mute, lock or unlock, hide, delete
                    // with reason, forward; another's post without admin rights gives report and
                    // forward. Labels and listeners go in as parallel arrays in matching order.
                    if (isMine) {
                        //主题是自己发布的
                        if (!isAdmin) {
                            customReportView.show(dialogBgView, new String[]{"删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            deleteArticle(false,item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });
                        } else {
                            //是admin
                            String lockStr = "锁帖";
                            // The label follows the item's current lock state, which lockedTopic
                            // updates after a success.
                            if(item.getIs_lock() == 1){
                                lockStr = "解锁";
                            }
                            customReportView.show(dialogBgView, new String[]{lockStr, "删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            lockTopic(item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            deleteArticle(false,item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });
                        }
                    } else {
                        //主题不是自己发布
                        if (isAdmin) {
                            //是admin
                            String lockStr = "锁帖";
                            if(item.getIs_lock() == 1){
                                lockStr = "解锁";
                            }
                            customReportView.show(dialogBgView, new String[]{"举报", "禁言",lockStr,"隐藏","删除", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            if (reportView != null) {
                                                reportView = null;
                                            }
                                            // A new ReportView is made for each tap, with the
                                            // author, topic and circle ids as strings.
                                            reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getUser_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getCircle_id()));
                                            reportView.show();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            toAnExcuse(item);

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            lockTopic(item);

                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            goneTopic(item);
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                                // Only in this menu does delete get the admin flag,
                                                // so here a deletion needs a reason.
                                                deleteArticle(isAdmin,item);
                                        }
                                    },

                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());

                                        }
                                    }
                            });
                        } else {
                            //不是admin
                            customReportView.show(dialogBgView, new String[]{"举报", "转发至私信"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            if (reportView != null) {
                                                reportView = null;
                                            }
                                            reportView = new ReportView(getActivity(), getActivity(), 4, String.valueOf(item.getUser_id()), String.valueOf(item.getTopic_id()), String.valueOf(item.getCircle_id()));
                                            reportView.show();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            JumpUtil.jumpChat(getActivity(), item.getCircle_title(), String.valueOf(item.getCircle_id()),
                                                    item.getContent(), item.getTopic_id());
                                        }
                                    }
                            });

                        }
                    }
                }

            }

            @Override
            public void toLogin() {
                toCheckLogin();
            }
        }, TopicManager.audioListener);
        // Lives and albums are sized from the screen width in Config.
        liveAdapter = new SpacePiaLiveListAdapter(mContext, liveItems, Config.screen_width, Integer.parseInt(uid), this);
        updateSourceAdapter = new NewUpSourceAdapter(mContext, updateSourceItems, this);
        filmCollectionAdapter = new FilmCollectionAdapter(mContext, filmCollectionItem, Config.screen_width, uid, dialogBgView, this,customReportView);

    }

    /**
     * Order matters: the mask view and windows are created before initHeadView and initViewLast
     * use them, and currenttab takes the intent's type before any tab is drawn. Only a
     * UserActivity host gets initViewLast here; other hosts reach it through
     * toGetUserInfo(String).
     */
    private void initView() {
        dialogBgView = (LinearLayout)userFragment.findViewById(R.id.dialogBgView);;
        // 下拉刷新控件
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#FFFFFF"));
        swipeLayout.setColorSchemeResources(R.color.titlebar_bg);
        // 发起合作窗口
        startCooperaWindow = new StartCooperaWindow(mContext, mDubbingShowApplication, true);
        customReportView = new CustomReportView(getActivity());
        // 当前tab
        currenttab = type;
        // Default cover height in pixels; initUserInfo sets it again for each profile load.
        blurHeight = DimenUtil.dip2px(mContext, 318);
        initHeadView();
        if (getActivity() instanceof UserActivity) {
            initViewLast();
        }
    }

    /**
     * Decides whether this is the viewer's own profile: a user, a positive user id and a non-empty
     * token are all needed, then uid must match that id. It then builds the adapters and, for
     * one's own profile only, attaches the film adapter right away: two columns with 8dp spacing
     * on tab 1, one column without spacing on the others.
     */
    private void initViewLast() {
        dialogBgView = (LinearLayout)userFragment.findViewById(R.id.dialogBgView);
        if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0
                && AppSdk.getInstance().getToken() != null && AppSdk.getInstance().getToken().length() != 0) {
            if (uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                USERVIEW_STATE = 1;
            } else {
                USERVIEW_STATE = 0;
            }
        } else {
            USERVIEW_STATE = 0;
        }
        initAdapter();
        if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
            if (currenttab == 1) {
                staggeredGridView.setColumnCount(2);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8));
                staggeredGridView.setAdapter(filmAdapter);
            } else if (currenttab == 2) {
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setAdapter(filmAdapter);
            } else if (currenttab == 3) {
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setAdapter(filmAdapter);
            } else {
                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 0));
                staggeredGridView.setColumnCount(1);
                staggeredGridView.setAdapter(filmAdapter);
            }
        }
    }

    //加载用户信息的headview
    private void initHeadView() {
        userinfo_container = View.inflate(mContext, R.layout.new_user_head_view, null);
        staggeredGridView.addHeaderView(userinfo_container);
        if(CommonUtils.isNetworkConnect(mContext))
            staggeredGridView.addFooterView(new FooterView(mContext,2));
        img_view = (ImageView) userinfo_container.findViewById(R.id.img_view);
        societyCount = (TextView) userinfo_container.findViewById(R.id.societyCount);
        sixin = (TextView) userinfo_container.findViewById(R.id.sixin);
        other = (RelativeLayout) userinfo_container.findViewById(R.id.other);
        follow_status = (TextView)userinfo_container.findViewById(R.id.follow_status);
        userHeadView = (UserHeadView) userinfo_container
                .findViewById(R.id.userHeadView);
        cp_big_view = userinfo_container.findViewById(R.id.cp_big_view);
        cp_small_view = userinfo_container.findViewById(R.id.cp_small_view);
        imgCp = (ImageView) userinfo_container.findViewById(R.id.img_cp);
        levelCount = (TextView) userinfo_container.findViewById(R.id.count);
        mContent = (TextView) userinfo_container.findViewById(R.id.content);
        textHeight = (RelativeLayout) userinfo_container.findViewById(R.id.textHeight);
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        darenunion_img = (ImageView)userinfo_container.findViewById(R.id.darenunion_img);
        vipDescription = (TextView) userinfo_container.findViewById(R.id.vip_description);
        applyImg = (ImageView)userinfo_container.findViewById(R.id.apply_img);
        userHeadView1 = (UserHeadView) userinfo_container
                .findViewById(R.id.userHeadView1);
        performLevelView = (PerformLevelView)userinfo_container.findViewById(R.id.performLevelView);
        performLevelView1 = (PerformLevelView) userinfo_container.findViewById(R.id.swLevelView);
        level = (RelativeLayout) userinfo_container.findViewById(R.id.level);

        userinfo_cover = (RelativeLayout) userinfo_container
                .findViewById(R.id.userinfo_cover);
        username = (TextView) userinfo_container.findViewById(R.id.username);
        gender = (ImageView) userinfo_container.findViewById(R.id.gender);
        imgEdit = userinfo_container.findViewById(R.id.imgEdit);
        rl = (RelativeLayout) userinfo_container.findViewById(R.id.rl);
        single_tab = (RelativeLayout) userinfo_container.findViewById(R.id.single_tab);
        single_text = (TextView) userinfo_container.findViewById(R.id.single_text);
        coor_tab = (RelativeLayout) userinfo_container.findViewById(R.id.coor_tab);
        coor_text = (TextView) userinfo_container.findViewById(R.id.coor_text);
        more_tab = (RelativeLayout) userinfo_container.findViewById(R.id.more_tab);
        more_text = (TextView) userinfo_container.findViewById(R.id.more_text);
        source_tab = (RelativeLayout) userinfo_container.findViewById(R.id.source_tab);
        source_text = (TextView) userinfo_container.findViewById(R.id.source_text);
        followcount = (TextView) userinfo_container.findViewById(R.id.followcount);
        fanscount = (TextView) userinfo_container.findViewById(R.id.fanscount);
        noworks = (LinearLayout) userinfo_container
                .findViewById(R.id.noworks);

            // Rows of sub-tabs under the top tabs; setColor shows the film row or the "more" row
            // and hides both for tabs 2 and 3.
            head_view_tab = (LinearLayout) userinfo_container.findViewById(R.id.head_view_tab);

            head_view_film = (LinearLayout) userinfo_container.findViewById(R.id.head_view_film);
            head_all_film = (TextView) userinfo_container.findViewById(R.id.head_all_film);
            head_riginal_film = (TextView) userinfo_container.findViewById(R.id.head_riginal_film);
            head_single_film = (TextView) userinfo_container.findViewById(R.id.head_single_film);
            head_cooper_film = (TextView) userinfo_container.findViewById(R.id.head_cooper_film);
            head_reprint_film = (TextView) userinfo_container.findViewById(R.id.head_reprint_film);
            head_coor_film = (TextView) userinfo_container.findViewById(R.id.head_coor_film);
        head_view_more = (LinearLayout) userinfo_container.findViewById(R.id.head_view_more);
        head_post_more = (TextView) userinfo_container.findViewById(R.id.head_post_more);
        head_live_more = (TextView) userinfo_container.findViewById(R.id.head_live_more);
        head_reprint_more = (TextView) userinfo_container.findViewById(R.id.head_reprint_more);
        noworksPrompt = (TextView) userinfo_container
                .findViewById(R.id.noworks_prompt);
        noworksSubmit = (Button) userinfo_container
                .findViewById(R.id.noworks_submit);
        // Returning true consumes the long press on the summary so no other long-press handling
        // starts.
        mContent.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // While the profile text can scroll, keep the touch for it instead of the swipe refresh
        mContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the summary is longer than two lines and not at both scroll ends.
                // It returns false so the TextView still scrolls itself through its
                // ScrollingMovementMethod; the listener only stops the list and the
                // pull-to-refresh from taking the gesture, and gives it back on ACTION_UP.
                if ((canVerticalScroll(mContent) && canScroll)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        swipeLayout.setEnabled(false);
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        swipeLayout.setEnabled(true);
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * True when the text is taller than its padded box or already scrolled. Example: layout height
     * 120, view height 80, no padding gives a difference of 40, so scrollY 0 returns true. If the
     * text is shorter, say 40 inside 80, the difference is -40, and scrollY 0 fails both tests and
     * returns false.
     */
    protected boolean canVerticalScroll(TextView editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //计算控件
        int scrollRange = editText.getLayout().getHeight();
        //除去padding的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //容器可滚动的距离
        int scrollDifference = scrollRange - scrollExtent;
        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Works only while the header or the first row is the first visible item. Alpha grows with how
     * far the header top has moved above the list top, reaching 255 after blurHeight pixels.
     * Example: blurHeight 900 and header top -450 give 450 * 255 / 900 = 127, above 100, so the
     * title text shows.
     */
    private void doTitleAlpha(int firstVisibleItem) {
        if (firstVisibleItem <= 1) {
            // Before the header is laid out its height is 0, and the title is left as it is.
            if (userinfo_container.getHeight() == 0)
                return;
            int scrolly = userinfo_container.getTop();
            // A header pulled down below the top gives a positive value; it counts as no scroll.
            scrolly = scrolly > 0 ? 0 : scrolly;
            int all = blurHeight;
            int alhpa = -scrolly * 255 / all;
            alhpa = alhpa > 255 ? 255 : alhpa;
            alhpa = alhpa < 0 ? 0 : alhpa;
            if (100 < alhpa) {
                mTopTitle.setVisibility(View.VISIBLE);
            } else {
                mTopTitle.setVisibility(View.GONE);
            }
            titleBar.setBackgroundColor(getResources().getColor(
                    R.color.titlebar_bg));
            titleBar.getBackground().setAlpha(alhpa);
        }
    }


    /**
     * Entry point for hosts other than UserActivity: sets the profile id, builds the adapters
     * through initViewLast, then loads. It must run after onCreateView, since it uses the views
     * bound there.
     */
    public void toGetUserInfo(String uid) {
        this.uid = uid;
        initViewLast();
        Log.e("UserFragment", "testerror toGetUserInfo: uid:" + uid);
        toGetUserInfo();
    }


    /**
     * Loads the profile and the current list without resetting paging, then highlights the current
     * top tab.
     */
    public void toGetUserInfo() {
        getUserInfo(false, true, true);
        setColor();
    }

    public void toTestButterKnife(){
        mTopTitle.setText("吃的撒发达");
    }


    private void setListener() {
        // A null listener still makes these views clickable, so taps on the title bar, overlays,
        // empty view and mask are consumed instead of reaching the views behind them.
        titleBar.setOnClickListener(null);
        title.setOnClickListener(null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In video-detail mode the back button returns to the video page through the
                // parent fragment; the cast expects the parent to be a ScrollVideoVPFragment.
                if (fromVideoDetail) {
                    Log.e("UserFragment", "testerror onClick: getParentFragment() is null" + (getParentFragment() == null ? "null" : "not null"));
                    Log.e("UserFragment", "testerror onClick: getParentFragment() is null" + (getParentFragment() instanceof ScrollVideoVPFragment ? "ScrollVideoVPFragment" : "not ScrollVideoVPFragment"));
                    ((ScrollVideoVPFragment) getParentFragment()).toVideoFragment();
                } else {
                    getActivity().finish();
                }
            }
        });
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the live config, which sets ConfigValueUtil.isShowLive and so the live
                // sub-tab's visibility, before reloading.
                ConfigValueUtil.getLiveConfigValue(getActivity());
                toGetUserInfo();
            }
        });
        noworks.setOnClickListener(null);
        dialogBgView.setOnClickListener(null);
        //私信
        sixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDubbingShowApplication.mUser == null) {
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(),
                                mDubbingShowApplication);
                    }
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                        @Override
                        public void afterLogin(User user) {
                            swipeLayout.setRefreshing(true);
                            getUserInfo(true,true,true);
                        }
                    });
                    loginPopWindow.show(dialogBgView);
                } else {
                    // Opening a chat needs the loaded profile, since the relation, id, nickname,
                    // head and badge level come from userinfo.
                    Intent intent = new Intent(mContext, ChatNewActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("relation", userinfo.getRelation());
                    b.putString("youruserid", userinfo.getUserid() + "");
                    b.putString("nickname", userinfo.getNickname());
                    b.putString("userhead", userinfo.getHeadsmall());
                    b.putInt("darenunion", userinfo.getDarenunion());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        societyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserSpaceSocietyListActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        followcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the profile has loaded do nothing.
                if (userinfo != null) {
                    MobclickAgent.onEvent(mContext, "space", "关注");
                    Intent intent = new Intent(mContext, FollowAndFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("userid", userinfo.getUserid());
                    // The extra "from" = -1 is added only on one's own profile.
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    intent.putExtras(bundle);
                    // On return, onActivityResult reloads the profile and list for this request
                    // code.
                    startActivityForResult(intent, UserActivity.REQUEST_CHANGE_SOCIAL);
                }
            }
        });
        fanscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    MobclickAgent.onEvent(mContext, "space", "粉丝");
                    Intent intent = new Intent(mContext, MyFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("userid", userinfo.getUserid());
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UserActivity.REQUEST_CHANGE_SOCIAL);
                }
            }
        });
        follow_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    if (mDubbingShowApplication.mUser == null) {
                        if (loginPopWindow == null) {
                            loginPopWindow = new LoginPopWindow(getActivity(),
                                    mDubbingShowApplication);
                        }
                        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                            @Override
                            public void afterLogin(User user) {
                                swipeLayout.setRefreshing(true);
                                getUserInfo(true,true,true);
                            }
                        });
                        loginPopWindow.show(dialogBgView);
                    } else {
                        // Relation 0 or 1 means the viewer follows the owner, so a tap unfollows;
                        // 2 or 3 follows. The start value -1 matches neither, so taps do nothing
                        // until the profile is in.
                        if (old_relation == 0 || old_relation == 1) {
                            cancelFollow();
                        } else if (old_relation == 2 || old_relation == 3) {
                            follow();
                        }
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromVideoDetail) {
                    Log.e("UserFragment", "testerror onClick1: getParentFragment() is null" + (getParentFragment() == null ? "null" : "not null"));
                    Log.e("UserFragment", "testerror onClick2: getParentFragment() is null" + (getParentFragment() instanceof ScrollVideoVPFragment ? "ScrollVideoVPFragment" : "not ScrollVideoVPFragment"));
                    ((ScrollVideoVPFragment) getParentFragment()).toVideoFragment();
                } else {
                    back();
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                getUserInfo(true,true,true);
            }
        });
        // Pauses image loading during flings (not during slow scrolls) and passes every event on
        // to the inner listener.
        staggeredGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Load-more is allowed only when no page request is pending, and each list
                        // has its own flag: albums use collectCanLoadMore, the society list always
                        // allows it, other film lists ask filmAdapter, cooperation uses
                        // isCanLoadMore, sources and reprints ask their adapters, posts use
                        // postCanLoadMore, and lives never page.
                        if(getListHasDone){
                            boolean canLoadMore = true;
                            if(currenttab==1){
                                if(filmTab==5){
                                    canLoadMore=collectCanLoadMore;
                                }else if(filmTab==6){
                                    canLoadMore=true;
                                }else{
                                    canLoadMore=filmAdapter.isCanLoadMore();
                                }
                            }else if(currenttab==2){
                                canLoadMore=isCanLoadMore;
                            }else if(currenttab==3){
                                canLoadMore = updateSourceAdapter.isCanLoadMore();
                            }else if(currenttab==4){
                                if(moreTab==2){
                                        canLoadMore = postCanLoadMore;
                                }else if(moreTab==3){
                                    canLoadMore = false;
                                }else if(moreTab==1){
                                    canLoadMore = reprintFilmAdapter.isCanLoadMore();
                                }
                            }
                            // Fires when the last visible row is the last or second-to-last
                            // position, that is the footer or the final item. Example: header, 20
                            // items and a footer give a count of 22, so last positions 20 or 21
                            // start the next page.
                            if (canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1)) {
                                // Page-numbered lists raise their counter here; cooperation and
                                // reprints move by the cid and forwardId cursors that their
                                // callbacks set.
                                if (currenttab == 1) {
                                    if (filmTab == 1) {
                                        filmPage++;
                                    } else if (filmTab == 3) {
                                        singleFilmPage++;
                                    } else if (filmTab == 4) {
                                        cooperFilmPage++;
                                    } else if (filmTab == 5) {
                                        coleectPage++;
                                    } else if (filmTab == 6) {
                                        societyPage++;
                                    }
                                } else if (currenttab == 3) {
                                    // With no sources there is no last id to page from, so nothing
                                    // is requested.
                                    if (updateSourceItems.size() == 0) {
                                        break;
                                    }
                                    sourceId = updateSourceItems.get(updateSourceItems.size() - 1).getId();
                                    sourcePage++;
                                } else if (currenttab == 4) {
                                    if (moreTab == 2) {
                                        postPage++;
                                    }
                                }
                                // Marks a page request as pending; setHttpStr must run before
                                // getUserFilms, which reads the parameters it builds.
                                getListHasDone = false;
                                setHttpStr(currenttab);
                                getUserFilms(currenttab);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                doTitleAlpha(firstVisibleItem);

            }
        }));

        single_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts when coming from another top tab, or when the film list is marked stale. A
                // stale sub-tab is fetched again from page 1; otherwise its adapter and layout are
                // restored without a request.
                if (currenttab != 1 || film_needrefresh) {
                    currenttab = 1;
                    setColor();
                    if(filmTab==1 && film_needrefresh){
                        filmPage = 1;
                        refreshFilms();
                    }else if(filmTab==3&&single_needrefresh){
                        singleFilmPage = 1;
                        refreshFilms();
                    }else if(filmTab==4&&cooper_needrefresh){
                        cooperFilmPage = 1;
                        refreshFilms();
                    }else if(filmTab==5&&collect_needrefresh){
                        coleectPage = 1;
                        refreshFilms();
                    }else if(filmTab==6&&society_needrefresh){
                        societyPage = 1;
                        refreshFilms();
                    }else {
                        if(filmTab == 5){
                            staggeredGridView.setAdapter(filmCollectionAdapter);
                            if (staggeredGridView.getFooterViewsCount() == 0 && collectCanLoadMore)
                                staggeredGridView.addFooterView(new FooterView(mContext, 2));
                            else staggeredGridView.removeFooterView();
                            staggeredGridView.setGridPadding(0,0,0,0);
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext,8f));
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((cooperateItems.size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
                        }else{
                            showFilmAdapter();
                        }
                    }
                }
            }
        });

        source_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stale source list is fetched again; otherwise the source adapter is restored
                // in one column without a footer.
                if (currenttab != 3 || source_needrefresh) {
                    currenttab = 3;
                    setColor();
                    if (source_needrefresh) {
                        sourcePage = 1;
                        refreshFilms();
                    } else {
                        staggeredGridView.setAdapter(updateSourceAdapter);
                        staggeredGridView.setGridPadding(0,0,0,0);
                        staggeredGridView.setChildItemMargin(0);
                        staggeredGridView.removeFooterView();
                        staggeredGridView.setColumnCount(1);
                        setNoWorksView((updateSourceAdapter.getmList().size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOURCE);
                    }
                }
            }
        });
        more_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For moreTab 1 the forwardId cursor goes back to 0 so the reprint list restarts
                // from the top; lives have no paging.
                if (currenttab != 4 || reprint_needrefresh) {
                    currenttab = 4;
                    setColor();
                    if (moreTab == 1 && reprint_needrefresh) {
                        forwardId = 0;
                        refreshFilms();
                    }else if(moreTab==3&&live_needrefresh){
                        refreshFilms();
                    }else if(moreTab==2&&post_needrefresh){
                        postPage = 1;
                        refreshFilms();
                    } else {
                        if(moreTab==3){
                            staggeredGridView.setAdapter(liveAdapter);
                            staggeredGridView.removeFooterView();
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext,8f));
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((liveItems.size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_LIVE);
                        }else if(moreTab==2){
                            staggeredGridView.setAdapter(postAdapter);
                            staggeredGridView.setGridPadding(0,0,0,0);
                            staggeredGridView.setChildItemMargin(0);
                            staggeredGridView.removeFooterView();
                            staggeredGridView.setColumnCount(1);
                            setNoWorksView((postAdapter.getCount() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_POST);
                        }else if(moreTab==1){
                            staggeredGridView.setAdapter(reprintFilmAdapter);
                            if(staggeredGridView.getFooterViewsCount()==0&&reprintFilmAdapter.isCanLoadMore()){
                                staggeredGridView.addFooterView(new FooterView(mContext,2));
                            }else{
                                staggeredGridView.removeFooterView();
                            }
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8f));
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((reprintFilmAdapter.getmList().size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_REPRINT);
                        }
                    }
                }
            }
        });

        coor_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stale cooperation list restarts from cursor "0"; otherwise the adapter is
                // restored in one column.
                if (currenttab != 2 || square_needrefresh) {
                    currenttab = 2;
                    setColor();
                    if (square_needrefresh) {
                        cid = "0";
                        refreshFilms();
                    } else {
                        staggeredGridView.setAdapter(squareAdapter);
                        staggeredGridView.setGridPadding(0,0,0,0);
                        staggeredGridView.setChildItemMargin(0);
                        staggeredGridView.removeFooterView();
                        staggeredGridView.setColumnCount(1);
                        setNoWorksView((squareAdapter.getCount() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
                    }
                }
            }
        });
        // Every film sub-tab tap works the same way: the tab label switches from the total to that
        // sub-tab's count, the sub-tab is highlighted, its page counter goes back to 1, and the
        // profile and list are fetched again whatever their stale flags say.
        head_all_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 1;
                if(userinfo!=null){
                    single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
                }
                setHeadViewTextColor();
                filmPage = 1;
                refreshFilms();
            }
        });
        head_single_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 3;
                if(userinfo!=null){
                    single_text.setText(Util.getCountStr(userinfo.getSingelfilmcount()) + " 单人");
                }
                setHeadViewTextColor();
                singleFilmPage = 1;
                refreshFilms();

            }
        });
        head_cooper_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 4;
                if(userinfo!=null){
                    single_text.setText(Util.getCountStr(userinfo.getCooperafilmcount()) + " 合作");
                }
                setHeadViewTextColor();
                cooperFilmPage = 1;
                refreshFilms();
            }
        });
        head_reprint_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 5;
                if(userExtra!=null){
                    single_text.setText(Util.getCountStr(userExtra.getAlbum_count()) + " 合辑");
                }
                setHeadViewTextColor();
                coleectPage = 1;
                refreshFilms();
            }
        });
        head_coor_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 6;
                if(userExtra!=null){
                    single_text.setText(Util.getCountStr(userExtra.getUnion_film_count())+" 社团");
                }
                setHeadViewTextColor();
                societyPage = 1;
                refreshFilms();
            }
        });
        // Every "more" sub-tab tap sets the static isFirstShow to false, so setCount from then on
        // shows the chosen sub-tab's count instead of the combined total.
        head_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShow = false;
                moreTab = 3;
                if(userExtra!=null){
                    more_text.setText(Util.getCountStr(userExtra.getLive_count())+" 直播");
                }
                setMoreHeadViewTextColor();
                refreshFilms();
            }
        });
        head_post_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShow = false;
                moreTab = 2;
                if(userinfo!=null){
                    more_text.setText(Util.getCountStr(userinfo.getTopic_count())+" 帖子");
                }
                setMoreHeadViewTextColor();
                postPage = 1;
                refreshFilms();
            }
        });
        head_reprint_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShow = false;
                moreTab = 1;
                if(userinfo!=null){
                    more_text.setText(Util.getCountStr(userinfo.getForwardCount())+" 转发");
                }
                setMoreHeadViewTextColor();
                forwardId = 0;
                refreshFilms();
            }
        });
        // Opens the owner's photo list; the "from" = -1 extra marks one's own profile.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userinfo!=null){
                    MobclickAgent.onEvent(mContext,"space","相册");
                    Intent intent = new Intent(mContext, UserPhotoListActivity.class);
                    Bundle bundle = new Bundle();
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    bundle.putInt("userid", userinfo.getUserid());
                    intent.putExtras(bundle);
                    startActivityForResult(intent,3);
                }
            }
        });
    }
    /**
     * Selects the empty-list prompt and its action button in setNoWorksView. Every list uses
     * OTHER_NO_WORK when someone else's profile is shown, and the MY_ values only on one's own.
     */
    public enum NOWORKTYPE {
        MY_NO_FILM,
        MY_NO_POST,
        MY_NO_REPRINT,
        MY_NO_SOURCE,
        OTHER_NO_WORK,
        MY_NO_LIVE,
        MY_NO_COLLECT,
        MY_NO_SOCIETY,
    }


    /***
     * 显示视频列表的适配器及相关操作
     */
    private void showFilmAdapter() {
        // The footer is added only when none exists and more pages remain; in every other case it
        // is removed.
        staggeredGridView.setAdapter(filmAdapter);
        if (staggeredGridView.getFooterViewsCount() == 0 && filmAdapter.isCanLoadMore()) {// 可加载更多时添加底部
            staggeredGridView.addFooterView(new FooterView(mContext, 2));
        } else {
            staggeredGridView.removeFooterView();
        }
        staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8.0F));
        staggeredGridView.setColumnCount(2);

        // 列表为空时显示空页面
        if (filmTab == 6) {
            // Empty check is on the adapter's list; the society sub-tab gets its own prompt.
            setNoWorksView(filmAdapter.getmList().size() != 0 ? false : true,
                    USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOCIETY);
        } else {
            setNoWorksView(filmAdapter.getmList().size() != 0 ? false : true,
                    USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
        }
    }

    /***
     * 设置“更多”子选项卡的字体颜色和背景
     **/
    private void setMoreHeadViewTextColor() {
        head_reprint_more.setTextColor(Color.parseColor("#9F9F9F"));
        head_post_more.setTextColor(Color.parseColor("#9F9F9F"));
        head_live_more.setTextColor(Color.parseColor("#9F9F9F"));

        head_reprint_more.setBackgroundResource(R.color.transparent);
        head_post_more.setBackgroundResource(R.color.transparent);
        head_live_more.setBackgroundResource(R.color.transparent);
        if (moreTab == 1) {
            head_reprint_more.setTextColor(Color.parseColor("#ff6a52"));
            head_reprint_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (moreTab == 2) {
            head_post_more.setTextColor(Color.parseColor("#ff6a52"));
            head_post_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (moreTab == 3) {
            head_live_more.setTextColor(Color.parseColor("#ff6a52"));
            head_live_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        }
    }

    /***
     * 高亮选中的视频子选项卡
     */
    private void setHeadViewTextColor() {
        head_all_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_single_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_cooper_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_reprint_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_coor_film.setTextColor(Color.parseColor("#9F9F9F"));


        head_all_film.setBackgroundResource(R.color.transparent);
        head_single_film.setBackgroundResource(R.color.transparent);
        head_cooper_film.setBackgroundResource(R.color.transparent);
        head_reprint_film.setBackgroundResource(R.color.transparent);
        head_coor_film.setBackgroundResource(R.color.transparent);


        //根据标示变色
        if (filmTab == 1) {
            head_all_film.setTextColor(Color.parseColor("#ff6a52"));
            head_all_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 3) {
            head_single_film.setTextColor(Color.parseColor("#ff6a52"));
            head_single_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 4) {
            head_cooper_film.setTextColor(Color.parseColor("#ff6a52"));
            head_cooper_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 5) {
            head_reprint_film.setTextColor(Color.parseColor("#ff6a52"));
            head_reprint_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 6) {
            head_coor_film.setTextColor(Color.parseColor("#ff6a52"));
            head_coor_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        }

    }

    /***
     * 重新加载用户的信息
     */
    public void refreshFilms() {
        // Shows the refresh spinner and reloads everything. Because resetPage is true,
        // refreshPageAndCanLoadMore resets the current list's page or cursor, so the page resets
        // in the tab handlers come to the same value.
        isGetUserInfo = false;
        swipeLayout.setRefreshing(true);
        getUserInfo(true, true, true);
    }

    /**
     * 是否显示举报提示
     **/
    public boolean isShow() {
        // Lets the host ask whether the action menu is open, for example before handling a back
        // action.
        if (customReportView != null && customReportView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 关闭举报提示
     **/
    public void closeCustom() {
        customReportView.hide();
    }


    /**
     * 返回的逻辑
     **/
    public void back() {
        // setResult is called through setdata before finish so the host receives the changed
        // relation.
        isFinish = true;
        setdata();
        getActivity().finish();
    }

    /***
     * 给四个选项卡设置颜色
     *
     **/
    private void setColor() {
        // All four tab labels are reset to grey, then the active one is highlighted; tabs 1 and 4
        // show their sub-tab rows, tabs 2 and 3 hide the sub-tab area.
        single_text.setTextColor(Color.parseColor("#858585"));
        more_text.setTextColor(Color.parseColor("#858585"));
        source_text.setTextColor(Color.parseColor("#858585"));
        coor_text.setTextColor(Color.parseColor("#858585"));
        if (currenttab == 1) {
            single_text.setTextColor(Color.parseColor("#fd5800"));
            head_view_tab.setVisibility(View.VISIBLE);
            head_view_film.setVisibility(View.VISIBLE);
            head_view_more.setVisibility(View.GONE);
        } else if (currenttab == 4) {
            more_text.setTextColor(Color.parseColor("#fd5800"));
            head_view_tab.setVisibility(View.VISIBLE);
            head_view_film.setVisibility(View.GONE);
            head_view_more.setVisibility(View.VISIBLE);
        } else if (currenttab == 3) {
            head_view_tab.setVisibility(View.GONE);
            source_text.setTextColor(Color.parseColor("#fd5800"));
        } else if (currenttab == 2) {
            head_view_tab.setVisibility(View.GONE);
            coor_text.setTextColor(Color.parseColor("#fd5800"));
        }
    }

    /***
     * 刷新一下page 和加载更多
     */
    private void refreshPageAndCanLoadMore() {
        // Resets only the active list's page or cursor; other lists keep theirs until they are
        // reloaded. Film sub-tabs 1, 3 and 4 also turn filmAdapter's load-more back on, and lives
        // have nothing to reset.
        if (currenttab == 1) {
            if (filmTab == 1) {
                filmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 3) {
                singleFilmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 4) {
                cooperFilmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 5) {
                coleectPage = 1;
            } else if (filmTab == 6) {
                societyPage = 1;
            }
        } else if (currenttab == 3) {
            sourcePage = 1;
            sourceId = "0";
        } else if (currenttab == 2) {
            cid = "0";
        } else if (currenttab == 4) {
            if (moreTab == 2) {
                postPage = 1;
            } else if (moreTab == 1) {
                forwardId = 0;
            }
        }
    }

    /***
     * 获取用户信息
     * @param resetPage 是否重置加载之后的page
     * @param getUserinfo 为true时才去获取用户信息
     * @param getFilms 是否重新获取用户的视频
     */
    public void getUserInfo(boolean resetPage, boolean getUserinfo, final boolean getFilms) {
        // Flow: optionally reset paging, then fetch the profile; in its success callback,
        // optionally build parameters and fetch the current list. With getUserinfo false only the
        // list is fetched.
        if (resetPage) {
            refreshPageAndCanLoadMore();
        }
        if (getUserinfo) {//当为true的时候，去获取用户信息
            // Logged-out viewers ask for the profile with only the owner's id; logged-in viewers
            // also send their id and token.
            if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0
                    || AppSdk.getInstance().getToken() == null || AppSdk.getInstance().getToken().length() == 0) {
                getinfo = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + uid;
            } else {
                getinfo = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid="
                        + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
            }

            HttpClient.get(getinfo, String.valueOf(uid), null, new HandleOldServerErrorHandler(mContext, true) {

                @Override
                public void onStart() {
                    // Overlays appear only for the first load, so pull-to-refresh does not cover
                    // the page.
                    super.onStart();
                    if (isFirstLoad) {
                        title.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.VISIBLE);
                        noNetContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // The overlays and placeholder header are hidden one second after success.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The null check on the bound title view guards against the view
                            // having been unbound in onDestroyView before the callback ran.
                            if (title != null && !getActivity().isFinishing()) {
                                fake_userfragment.setVisibility(View.GONE);
                                title.setVisibility(View.GONE);
                                loadingContainer.setVisibility(View.GONE);
                                noNetContainer.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                    if (title != null && !getActivity().isFinishing()) {
                        isFirstLoad = false;

                        userinfo = Util.praseUserResponse(response);//从返回的getinfo接口解析出信息对象
                        userExtra = Util.praseUserExtrarResponse(response);//根据对象解析出其他信息

                        // Own-profile state is checked again on each load, since the viewer may
                        // have logged in or out meanwhile.
                        if (String.valueOf(AppSdk.getInstance().getUserid()).equals(uid)) {
                            USERVIEW_STATE = 1;
                        }
                        else {
                            USERVIEW_STATE = 0;
                        }

                        if ( USERVIEW_STATE == 1
                                || USERVIEW_STATE == 2) {// 判断token是否为空
                            // If the response carries no token, the token of the app user, or else
                            // the SDK token, is copied in, so replacing the global user below
                            // keeps one.
                            if (TextUtil.isEmpty(userinfo.getToken())) {
                                if (!TextUtil.isEmpty(DubbingShowApplication.mUser.getToken()) || !TextUtil.isEmpty(AppSdk.getInstance().getToken())) {
                                    if (!TextUtil.isEmpty(DubbingShowApplication.mUser.getToken())) {
                                        userinfo.setToken(DubbingShowApplication.mUser.getToken());
                                    } else {
                                        userinfo.setToken(AppSdk.getInstance().getToken());
                                    }
                                }
                            }

                            // On one's own profile the loaded profile becomes the app's current
                            // user and is saved in the SDK.
                            DubbingShowApplication.mUser = userinfo;
                            AppSdk.getInstance().setUserWrapper(userinfo,userExtra);//保存当前用户信息
                        }
                        Log.e("UserFragment", "onSuccess: testerror before initUserInfo");
                        // initUserInfo must run before initVipLayout; both read userExtra, which
                        // was parsed just above.
                        initUserInfo(userinfo);//初始化用户的信息
                        Log.e("UserFragment", "onSuccess: testerror after initUserInfo");
                        initVipLayout(userinfo);//初始化用户会员信息
                        Log.e("UserFragment", "onSuccess: testerror after initVipLayout");


                        if (getFilms) {
                            oldSourceId = 0;
                            setHttpStr(currenttab);//设置请求地址
                            getUserFilms(currenttab);//从网络上获取信息
                        }
                        Log.e("UserFragment", "onSuccess: testerror after getUserFilms");
                        // Runs whether or not the list was requested, so albums and lives take the
                        // owner's display name from this profile.
                        toRefreshAdapter1();//重新刷新适配器
                        Log.e("UserFragment", "onSuccess: testerror after toRefreshAdapter1");
                        if (fromVideoDetail) {
                            staggeredGridView.setAdapter(filmAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // On failure the current tab's list is emptied and its adapter attached again;
                    // the no-network overlay appears only if nothing has ever loaded. Tab 3 falls
                    // into the final branch.
                    if (swipeLayout != null && !getActivity().isFinishing()) {
                        swipeLayout.setRefreshing(false);
                        loadingContainer.setVisibility(View.GONE);
                        fake_userfragment.setVisibility(View.GONE);
                        if (isFirstLoad) {
                            noNetContainer.setVisibility(View.VISIBLE);
                        }
                        noworksSubmit.setVisibility(View.GONE);
                        noworksPrompt.setVisibility(View.GONE);
                        staggeredGridView.removeFooterView();
                        // 根据当前的tab重置相对应的列表adapter
                        if (currenttab == 1) {
                            filmAdapter.getmList().clear();
                            cid = "0";//重置联合创作的id
                            staggeredGridView.setAdapter(filmAdapter);
                        } else if (currenttab == 2) {
                            cooperateItems.clear();
                            staggeredGridView.setAdapter(squareAdapter);
                        } else if (currenttab == 4) {
                            reprintFilmAdapter.getmList().clear();
                            staggeredGridView.setAdapter(reprintFilmAdapter);
                        } else {
                            updateSourceAdapter.getmList().clear();
                            staggeredGridView.setAdapter(updateSourceAdapter);
                        }
                    }
                }

            });
        } else {
            if (getFilms) {
                setHttpStr(currenttab);//根据当前的标示设置请求地址
                getUserFilms(currenttab);//根据当前标示获取电影
            }
        }

    }


    /**
     * 刷新适配器
     */
    public void toRefreshAdapter1() {// 刷新适配器
        // A friend remark takes the place of the nickname only when the viewer follows the owner
        // (relation 0 or 1) and a remark exists.
        if ((userinfo != null) && (filmAdapter != null) && (userExtra != null)) {
            if ((userExtra != null )
                    &&(userinfo.getRelation() == 0 || userinfo.getRelation() == 1)
                    && !TextUtil.isEmpty(userExtra.getFriendRemark())) {
                liveAdapter.setNickName(userExtra.getFriendRemark());
                filmCollectionAdapter.setFilmParam(userExtra.getFriendRemark(), userinfo.getHeadsmall(),userinfo.getDarenunion());
            } else {
                liveAdapter.setNickName("");
                filmCollectionAdapter.setFilmParam(userinfo.getNickname(), userinfo.getHeadsmall(),userinfo.getDarenunion());

            }
        }
        if (filmAdapter != null)
            filmAdapter.notifyDataSetChanged();
        if (filmCollectionAdapter != null) {
            filmCollectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startToRefresh() {
        cid = "0";
        isGetUserInfo = false;

        swipeLayout.setRefreshing(true);
        getUserInfo(true, true, true);
    }

    @Override
    public void toLogin() {
        toCheckLogin();
    }


    /**
     * Sends the request for the current tab and sub-tab using the parameters setHttpStr built, so
     * setHttpStr must be called just before. Each callback first returns if the activity is
     * finishing or the views are unbound, then stops the spinner and clears the pending-page
     * state.
     */
    private void getUserFilms(final int type) {
        if (type == 1) {
            //影视
            if (filmTab == 1 || filmTab == 3 || filmTab == 4 || filmTab == 6) { //1为最新 3为单人 4为多人
                HttpHelper.exeGet(mContext, HttpConfig.GET_FILM_LIST, spaceFilmPostParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("UserFragment","onSuccess: testerror after getUserFilms onSuccess");
                        if (getActivity().isFinishing() || swipeLayout == null)
                            return;
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        // Only the active sub-tab is marked fresh; the final branch covers the
                        // society sub-tab.
                        if (filmTab == 1) {
                            film_needrefresh = false;
                        } else if (filmTab == 3) {
                            single_needrefresh = false;
                        } else if (filmTab == 4) {
                            cooper_needrefresh = false;
                        } else {
                            society_needrefresh = false;
                        }
                        List<SingleFilmInfo> filmInfos = null;
                        List<SingleFilmInfo> list = new ArrayList<SingleFilmInfo>();
                        try {
                            // A JSON error leaves filmInfos null, which the code below treats as
                            // an empty page.
                            filmInfos = Util.praseMyFilmInfoResponse(response.getJSONArray("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("UserFragment","testerror onSuccess: response:"+response.toString()+"spaceFilmPostParam:"+spaceFilmPostParam.toString());
                        }
                        // Coming from a one-column tab, the grid goes back to two columns with 8dp
                        // spacing.
                        if (staggeredGridView.getColumnCount() == 1) {
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                    mContext, 8));
                            staggeredGridView.setColumnCount(2);
                        }
                        if (!(staggeredGridView.getAdapter() instanceof NewUserSpaceFilmAdapter)) {
                            staggeredGridView.setAdapter(filmAdapter);

                        }
                        // A first page replaces the list and decides on the empty view; later
                        // pages append.
                        if ((filmTab == 1 && filmPage == 1)
                                || (filmTab == 3 && singleFilmPage == 1)
                                || (filmTab == 4 && cooperFilmPage == 1)|| (filmTab == 6 && societyPage == 1)) {
                            if(filmTab == 6){
                                setNoWorksView((filmInfos == null || filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_SOCIETY);
                            }else {
                                setNoWorksView((filmInfos == null || filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                            }
                            filmAdapter.getmList().clear();
                            list.clear();
                            if (list.size() > 0) {
                                    noworks.setVisibility(View.GONE);
                            }
                            if (filmInfos != null) {
                                list.addAll(filmInfos);
                            }
                            filmAdapter.getmList().addAll(list);
                            // An empty list is notified here, and any
                            // ArrayIndexOutOfBoundsException from the notify is swallowed;
                            // non-empty lists are notified at the end.
                            if (filmAdapter.getmList().size() == 0) {
                                try {
                                    filmAdapter.notifyDataSetChanged();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                }
                            }


                        } else {
                            //不是第一次下拉刷新
                            if (filmInfos == null || filmInfos.size() == 0) {
                                if (filmTab == 1) {
                                    filmPage--;
                                } else if (filmTab == 3) {
                                    singleFilmPage--;
                                } else if (filmTab == 4) {
                                    cooperFilmPage--;
                                }else {
                                    societyPage--;
                                }

                            } else {
                                filmAdapter.getmList().addAll(filmInfos);
                            }
                        }
                        // Pages hold at most 10 items, so a shorter page is the last. Example: 7
                        // items remove the footer and stop load-more; 10 items keep or add the
                        // footer.
                        if (filmInfos == null || filmInfos.size() < 10) {
                            //加载完成，取消滑动下拉
                            staggeredGridView.removeFooterView();
                            filmAdapter.setCanLoadMore(false);
                        } else {
                            if (staggeredGridView.getFooterViewsCount() == 0) {
                                staggeredGridView.addFooterView(new FooterView(mContext, 2));
                            }
                            filmAdapter.setCanLoadMore(true);
                        }
                        if (filmAdapter.getmList().size() > 0) {
                            filmAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null)
                            return;
                        Log.e("UserFragment","onSuccess: testerror after getUserFilms onFailure");
                        getListHasDone = true;
                        isGetUserInfo = true;
                        // On failure a counter above 1 goes back one step so the same page is
                        // asked for again; it never goes below 1.
                        if (filmTab == 1) {
                            if (1 < filmPage)
                                filmPage--;
                        } else if (filmTab == 3) {
                            if (1 < singleFilmPage)
                                singleFilmPage--;
                        } else if (filmTab == 4) {
                            if (1 < cooperFilmPage)
                                cooperFilmPage--;
                        } else {
                            if (1 < societyPage)
                                societyPage--;
                        }
                    }
                });
            } else if (filmTab == 5) { //收藏
                // Albums are paged by coleectPage and shown in FilmCollectionAdapter, not
                // filmAdapter.
                HttpHelper.exeGet(mContext, HttpConfig.GET_ALBUM_LIST, new FilmCollectionParam(uid,coleectPage), new TipsViewHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        try {
                            FilmCollectionModel filmCollectionModel = Json.get().toObject(response.toString(), FilmCollectionModel.class);
                            logd(String.valueOf(filmCollectionModel));
                            getListHasDone = true;
                            // This stays true after a success, so choosing the films tab again
                            // with the album sub-tab active fetches the albums again instead of
                            // reusing them.
                            collect_needrefresh = true;
                            swipeLayout.setRefreshing(false);
                            if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                                List<FilmCollectionItem> list = filmCollectionModel.data;
                                // Page 1 replaces the list; later pages append.
                                if (coleectPage == 1) {
                                    filmCollectionItem.clear();
                                }
                                // A full page of 10 or more means more may follow; this flag
                                // drives the footer here and the scroll listener.
                                if (list.size() >= 10) {
                                    collectCanLoadMore = true;
                                } else {
                                    collectCanLoadMore = false;
                                }
                                filmCollectionItem.addAll(list);
                                filmCollectionAdapter.updateData(filmCollectionItem);
                                if (collectCanLoadMore) {
                                    if (staggeredGridView.getFooterViewsCount() == 0) {
                                        staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                    }
                                } else {
                                    staggeredGridView.removeFooterView();
                                }

                                setNoWorksView(filmCollectionItem.size() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_COLLECT);
                                if (!(staggeredGridView.getAdapter() instanceof FilmCollectionAdapter)) {
                                    staggeredGridView.setAdapter(filmCollectionAdapter);

                                }
                                if (staggeredGridView.getColumnCount() == 1) {
                                    staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                            mContext, 8));
                                    staggeredGridView.setColumnCount(2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        // When albums are already shown and currentPage is above 1 the failure is
                        // a toast; otherwise the no-network overlay appears.
                        if (filmCollectionItem.size() > 0 && currentPage > 1) {
                            toast(R.string.network_not_good);
                        } else {
                            noNetContainer.setVisibility(View.VISIBLE);
                        }
                        if (coleectPage > 1) {
                            coleectPage--;
                        }
                    }
                });

            }
        } else if (type == 4) {//发帖
            if (moreTab == 2) {
                // Posts are paged by postPage and shown in one column.
                HttpHelper.exeGet(mContext, HttpConfig.GET_SPACE_TOPIC_LIST, spacePostParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        post_needrefresh = false;
                        try {
                            CircleDetailModel circleDetailModel = Json.get().toObject(response.toString(), CircleDetailModel.class);
                            if (circleDetailModel != null && circleDetailModel.hasResult()) {
                                List<TopicPostItem> list = circleDetailModel.data;
                                // Pinned marks are cleared so no post shows as pinned in the
                                // profile list.
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    list.get(i1).setIs_top(0);
                                }
                                if (!(staggeredGridView.getAdapter() instanceof CirclesDetailAdapter)) {
                                    staggeredGridView.setAdapter(postAdapter);
                                }
                                // Page 1 replaces the list and sets the empty view; on later pages
                                // the counter rolls back when the adapter holds no items,
                                // otherwise the page is appended.
                                if (postPage == 1) {
                                    topicItems.clear();
                                    topicItems.addAll(list);
                                    setNoWorksView(postAdapter.getCount() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_POST);
                                } else { //不是第一次下拉刷新
                                    if (postAdapter.getCount() == 0) {
                                        postPage--;
                                    } else {
                                        topicItems.addAll(list);
                                    }
                                }
                                postAdapter.notifyDataSetChanged();
                                // The footer follows whether this page had any items, while
                                // postCanLoadMore uses the 10-item rule. Example: a page of 4
                                // posts keeps the footer but stops further paging.
                                if (list.size() > 0) {
                                    if (staggeredGridView.getFooterViewsCount() == 0) {
                                        staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                    }
                                } else {
                                    staggeredGridView.removeFooterView();
                                }
                                staggeredGridView.setGridPadding(0, 0, 0, 0);
                                staggeredGridView.setChildItemMargin(0);
                                if (staggeredGridView.getColumnCount() != 1) {
                                    staggeredGridView.setColumnCount(1);
                                }
                                postCanLoadMore = list.size() >= 10;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        if (postPage > 1)
                            postPage--;
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            } else if (moreTab == 1) { //转帖
                // Reprints are paged by the forwardId cursor instead of a page number.
                HttpHelper.exeGet(mContext, HttpConfig.POST_LIST_FORWARD, spaceForwardParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        reprint_needrefresh = false;
                        SpaceForwardModel filmCollectionModel = Json.get().toObject(response.toString(), SpaceForwardModel.class);
                        if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                            List<SpaceForwardItem> filmInfos = filmCollectionModel.data;
                            if (!(staggeredGridView.getAdapter() instanceof NewUserSpaceReprintAdapter)) {
                                staggeredGridView.setAdapter(reprintFilmAdapter);

                            }

                            if (filmInfos.size() < 10) {
                                //加载完成，取消滑动下拉
                                staggeredGridView.removeFooterView();
                                reprintFilmAdapter.setCanLoadMore(false);
                            } else {
                                if (staggeredGridView.getFooterViewsCount() == 0) {
                                    staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                }
                                reprintFilmAdapter.setCanLoadMore(true);
                            }
                            // Cursor 0 means a first page: replace the list and decide on the
                            // empty view; any other cursor appends a non-empty page.
                            if (forwardId == 0) {
                                setNoWorksView((filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_REPRINT);
                                reprintFilmAdapter.getmList().clear();
                                reprintFilmAdapter.getmList().addAll(filmInfos);
                            } else {
                                if (filmInfos == null || filmInfos.size() == 0) {

                                } else {
                                    reprintFilmAdapter.getmList().addAll(filmInfos);
                                }
                            }
                            reprintFilmAdapter.notifyDataSetChanged();
                            // The cursor moves to the forward_id of the last item held, and
                            // setHttpStr sends it with the next load-more.
                            if (reprintFilmAdapter.getmList().size() > 0) {
                                forwardId = reprintFilmAdapter.getmList().get(reprintFilmAdapter.getmList().size() - 1).getForward_id();
                            }
                            if (staggeredGridView.getColumnCount() == 1) {
                                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                        mContext, 8));
                                staggeredGridView.setColumnCount(2);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            } else if (moreTab == 3) { //直播
                // Lives have no paging: each response replaces the whole list, and the footer is
                // always removed.
                HttpHelper.exeGet(mContext, HttpConfig.GET_MY_LIVES, spaceLiveParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        live_needrefresh = false;
                        staggeredGridView.removeFooterView();
                        SpaceLiveModel spaceLiveModel = Json.get().toObject(response.toString(), SpaceLiveModel.class);
                        // The list is cleared first, so a response without a result leaves an
                        // empty list and the empty view.
                        liveItems.clear();
                        if (spaceLiveModel != null && spaceLiveModel.hasResult()) {
                            liveItems = spaceLiveModel.data;
                        }
                        setNoWorksView(liveItems.size() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_LIVE);
                        liveAdapter.updateData(liveItems, false);
                        if (!(staggeredGridView.getAdapter() instanceof SpacePiaLiveListAdapter)) {
                            staggeredGridView.setAdapter(liveAdapter);

                        }
                        if (staggeredGridView.getColumnCount() == 1) {
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                    mContext, 8));
                            staggeredGridView.setColumnCount(2);
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            }
        } else if (type == 3) { //素材
            // Sources use the older client, with the URL and key string built by setHttpStr.
            HttpClient.get(tabstr, tabmd5str, null, new HandleOldServerErrorHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    source_needrefresh = false;
                    try {
                        // The field now holds only this page; if parsing throws, it keeps the
                        // previous value.
                        updateSourceItems = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!(staggeredGridView.getAdapter() instanceof NewUpSourceAdapter)) {
                        staggeredGridView.setAdapter(updateSourceAdapter);
                    }
                    // The 10-item rule sets the adapter's load-more flag; the footer is removed
                    // either way.
                    if (updateSourceItems.size() < 10) {
                        //加载完成，取消滑动下拉
                        staggeredGridView.removeFooterView();
                        updateSourceAdapter.setCanLoadMore(false);
                    } else {
                        staggeredGridView.removeFooterView();
                        updateSourceAdapter.setCanLoadMore(true);
                    }
                    // First page replaces the adapter's list; a later empty page rolls the counter
                    // back.
                    if (sourcePage == 1) {
                        setNoWorksView((updateSourceItems.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_SOURCE);
                        updateSourceAdapter.getmList().clear();
                        updateSourceAdapter.getmList().addAll(updateSourceItems);

                    } else {
                        if (updateSourceItems == null || updateSourceItems.size() == 0) {
                            sourcePage--;
                        } else {
                            updateSourceAdapter.getmList().addAll(updateSourceItems);
                        }
                    }
                    updateSourceAdapter.notifyDataSetChanged();
                    staggeredGridView.setGridPadding(0, 0, 0, 0);
                    staggeredGridView.setChildItemMargin(0);
                    staggeredGridView.removeFooterView();
                    if (staggeredGridView.getColumnCount() != 1) {
                        staggeredGridView.setColumnCount(1);
                    }
                    source_needrefresh = false;

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    if (1 < sourcePage)
                        sourcePage--;
                }
            });
        } else {
            // Cooperation requests are paged by the cid cursor, sent with the owner's id.
            HttpHelper.exeGet(mContext,HttpConfig.SQUARE_MINE,new SquareMineParam(cid,uid),new HandleServerErrorHandler(mContext,true){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    square_needrefresh = false;
                    // Load-more stays off unless this page is full and moves the cursor forward.
                    isCanLoadMore = false;
                    try {
                        SquareHomeModel homeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                        if (homeModel != null && homeModel.hasResult()) {
                            List<CooperateItem> list = homeModel.data;
                            if (list != null && list.size() > 0) {
                                setNoWorksView(false,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                                staggeredGridView.removeFooterView();
                                if (!(staggeredGridView.getAdapter() instanceof NewSpaceSquareAdapter)) {
                                    staggeredGridView.setAdapter(squareAdapter);

                                }
                                // Cursor "0" means a first page, so earlier items are dropped.
                                if ("0".equals(cid)){
                                    cooperateItems.clear();
                                }
                                for (int i = 0;i<list.size();i++){
                                    CooperateItem item = list.get(i);
                                    // The parsed value is taken as seconds and turned into an
                                    // absolute millisecond time from now. Example: 3600 becomes
                                    // the current time plus 3,600,000 ms, stored back as text.
                                    long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                    item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis()+tempTime*1000));
                                }
                                cooperateItems.addAll(list);
                                squareAdapter.notifyDataSetChanged();
                                loge(cooperateItems.toString());
                                // If the last item's id equals the cursor just sent, the response
                                // added nothing new, so the cursor and load-more stay as they are
                                // and paging stops.
                                if (!cooperateItems.get(cooperateItems.size()-1).getCoopera_id().equals(cid)){
                                    cid = cooperateItems.get(cooperateItems.size()-1).getCoopera_id();
                                    if (10 <= list.size()) {
                                        isCanLoadMore = true;
                                        if (staggeredGridView.getFooterViewsCount() == 0) {
                                            staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                        }
                                    } else {
                                        staggeredGridView.removeFooterView();
                                    }
                                }
                            } else {
                                // An empty response shows the empty view only when nothing has
                                // been loaded before; the footer is removed in both cases.
                                if (cooperateItems.size() == 0){
                                    if (!(staggeredGridView.getAdapter() instanceof NewSpaceSquareAdapter)) {
                                        staggeredGridView.setAdapter(squareAdapter);

                                    }
                                    setNoWorksView(true,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                                }
                                staggeredGridView.removeFooterView();
                            }
                            // Switches to one column without spacing if another tab left a
                            // different layout.
                            if (staggeredGridView.getColumnCount() != 1) {
                                staggeredGridView.setGridPadding(0, 0, 0, 0);
                                staggeredGridView.setChildItemMargin(0);
                                staggeredGridView.removeFooterView();
                                staggeredGridView.setColumnCount(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                }
            });
        }
    }

    /**
     * Shows or hides the empty view, then sets its prompt and button. The prompt and button are
     * made visible only when a network is present; otherwise they keep their last visibility,
     * which the profile failure handler sets to gone. Several types then hide the button again.
     */
    public void setNoWorksView(boolean isShow, NOWORKTYPE workType) {
        noworks.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (CommonUtils.isNetworkConnect(mContext)) {
            noworksPrompt.setVisibility(View.VISIBLE);
            noworksSubmit.setVisibility(View.VISIBLE);
        }
        switch (workType) {
            case MY_NO_FILM://我没有电影
                noworksPrompt.setText(getString(R.string.space_my_no_film));
                // The cooperative sub-tab gets a different button label; on the all-films sub-tab
                // the button opens the source list without a result, on others it records the
                // start point and waits for a result with request code 1.
                if(filmTab == 4){
                    noworksSubmit.setText("合作配音");
                }else{
                    noworksSubmit.setText("立刻配音");
                }
                noworksSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filmTab == 1) {
                            Intent intent = new Intent(mContext, SourceListActivity2.class);
                            startActivity(intent);
                        } else {
                            mDubbingShowApplication.startfrom = Config.START_FROM_SOURCELIST;
                            startActivityForResult(SourceListActivity2.class,1);
                        }
                    }
                });
                break;
            case MY_NO_REPRINT://我没有转载
                noworksPrompt.setText(getString(R.string.space_my_no_reprint));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_POST://我没有帖子
                noworksPrompt.setText(getString(R.string.space_my_no_post));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_SOURCE://我没有素材
                noworksPrompt.setText(getString(R.string.space_my_no_source));
                noworksSubmit.setText("上传素材");
                noworksSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button opens the system video picker; the result is checked under
                        // REQUEST_PICK_VIDEO in onActivityResult.
                        openAlbum();
                    }
                });
                break;
            case OTHER_NO_WORK://他人没有作品
                noworksPrompt.setText(getString(R.string.space_other_no_work));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_LIVE: //我没有直播
                noworksPrompt.setText(getString(R.string.space_my_no_live));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_COLLECT: //我没有收藏
                noworksPrompt.setText(getString(R.string.space_my_no_collect));
                noworksSubmit.setVisibility(View.GONE);
                break;
            case MY_NO_SOCIETY: //我没有社团
                noworksPrompt.setText(getString(R.string.space_my_no_society));
                noworksSubmit.setVisibility(View.GONE);
                break;
            default:

                break;

        }
    }
    public void openAlbum(){
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
    }


    /**
     * Builds the parameters for getUserFilms from the tab, sub-tab and paging state. The viewer's
     * id and token are 0 and "" when logged out.
     */
    private void setHttpStr(int tmpTab) {
        int cur_uid = 0;
        String token = "";
        if (mDubbingShowApplication.mUser != null) {
            cur_uid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        if (tmpTab == 1) {
            Log.e("UserFragment","testerror: new SpaceFilmPostParam:uid:"+uid);
            // filmTab 1, 3, 4 and 6 map to the second argument 0, 1, 2 and 3 with their own page
            // counters; the album sub-tab builds its parameters in getUserFilms.
            if (filmTab == 1) {
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 0, filmPage);
            } else if (filmTab == 3) {
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 1, singleFilmPage);
            } else if(filmTab == 4){
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 2, cooperFilmPage);
            } else if(filmTab ==6){
                spaceFilmPostParam = new SpaceFilmPostParam(uid, 3, societyPage);
            }
        } else if (tmpTab == 3) {
            // The key joins owner id, viewer id and cursor with "|". Example: uid "12", viewer 34,
            // sourceId "0" give "12|34|0".
            tabstr = com.renlevia.dubbingshow.util.HttpConfig.GET_MYSOURCELIST + "&suid=" + uid +"&uid=" + cur_uid + "&id=" + sourceId +  "&isFilter=0" + "&token=" + token;
            tabmd5str = uid + "|" + cur_uid + "|" + sourceId ;
        } else if (tmpTab == 4) {//个人中心其他
            if (moreTab == 2) {
                spacePostParam = new SpacePostParam(uid, postPage);
            } else if(moreTab == 3){
                spaceLiveParam = new SpaceLiveParam(uid);
            }  else if (moreTab == 1) {
                spaceForwardParam = new SpaceForwardParam(uid, forwardId);
            }
        }
    }

    /**
     * 初始化用户信息
     *
     * @param user
     */
    private void initUserInfo(User user) {
        if(USERVIEW_STATE == 1){
            other.setVisibility(View.GONE);
            blurHeight = DimenUtil.dip2px(mContext, 318);
        }else{
            blurHeight = DimenUtil.dip2px(mContext, 378);
            other.setVisibility(View.VISIBLE);
        }
        initPerformLevel();
        initCpLevel();
        setHeadViewListener();
        // Saves the relation that the follow button's next tap acts on.
        old_relation = user.getRelation();
        // The live sub-tab appears only when the live config allows it.
        if(ConfigValueUtil.isShowLive){
            head_live_more.setVisibility(View.VISIBLE);
        }else {
            head_live_more.setVisibility(View.GONE);
        }
    }

    /**
     * Confirms, then posts the blacklist request with the owner as the blocked id and the viewer's
     * id and token; the key is "viewer|owner". On success, local chat messages and the
     * conversation with this user are deleted.
     */
    private void blackListToService() {
        DialogUtil.showMyDialog(mContext, "提示", "加入黑名单后该秀友不能再私信你,且你们的私信会被删除。", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                String strUrl = com.renlevia.dubbingshow.util.HttpConfig.POST_MESSAGE_USERBLACK + "&buid=" + uid + "&uid=" + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
                String strMd5 = AppSdk.getInstance().getUserid() + "|" + uid;
                HttpClient.post(strUrl, strMd5, null, new HandleOldServerErrorHandler(getActivity(),true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismiss();
                        Common result = new Common(response, false);
                        if (result.getSuccess()) {
                            Toast.makeText(getActivity(), "加入黑名单成功", Toast.LENGTH_SHORT).show();
                            MsgManager.deleteChatMsgByUserId(uid, String.valueOf(AppSdk.getInstance().getUserid()));
                            MsgManager.deleteConversationByUserId(uid, String.valueOf(AppSdk.getInstance().getUserid()));
                        } else {
                            Toast.makeText(getActivity(), "加入黑名单失败，请检查该用户是否已经在黑名单内并重试。", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    /**
     * Removes the owner from the viewer's fans. On success, relation 1 (mutual) becomes 0 (the
     * viewer still follows) and 2 becomes 3 (no relation); the label is updated and the page
     * reloads.
     */
    private void clearFans() {
        DialogUtil.showMyDialog(mContext, "提示", "确定移除该粉丝吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                CancleFansParam cancleFansParam = new CancleFansParam(uid);
                HttpHelper.exePostUrl(mContext, HttpConfig.POST_CANCEL_FANS, cancleFansParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismiss();
                        ApiModel mModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if(null!=mModel){
                            if(mModel.isSuccess()){
                                if(userinfo.getRelation() == 1){
                                    userinfo.setRelation(0);
                                }else if(userinfo.getRelation() == 2){
                                    userinfo.setRelation(3);
                                }
                                setRelation(userinfo.getRelation());
                                swipeLayout.setRefreshing(true);
                                getUserInfo(true,true,true);
                                isRelationChanged = true;
                                Toast.makeText(getActivity(),"移除成功",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    /**
     * Sets up the header actions. One's own profile shows the edit icon and a right-button menu
     * for creating an album; someone else's shows the follow button and, after a login check, a
     * menu with blacklist, plus remove fan when the owner follows the viewer (relation 1 or 2).
     */
    private void setHeadViewListener() {
        btnRight.setVisibility(View.VISIBLE);
        if(USERVIEW_STATE==1 || USERVIEW_STATE == 2){
            imgEdit.setVisibility(View.VISIBLE);
            follow_status.setVisibility(View.GONE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customReportView.show(dialogBgView, new String[]{"创建合辑"}, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MobclickAgent.onEvent(mContext, "space","创建合辑");
                                    showAddPop();
                                    customReportView.hide();
                                }
                            }
                    });

                }
            });
        }else{
            imgEdit.setVisibility(View.GONE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toCheckLogin()) {
                        if(userinfo.getRelation() == 1 || userinfo.getRelation() == 2 ){
                            customReportView.show(dialogBgView, new String[]{"加入黑名单", "移除粉丝"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            blackListToService();
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customReportView.hide();
                                    clearFans();
                                }
                            }
                            });
                        }else{
                            customReportView.show(dialogBgView, new String[]{"加入黑名单"}, new View.OnClickListener[]{
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            customReportView.hide();
                                            blackListToService();
                                        }
                                    }
                            });
                        }
                    }
                }
            });
            follow_status.setVisibility(View.VISIBLE);
            // The relation is saved again here so the follow button acts on the value just loaded.
            old_relation = userinfo.getRelation();
            setRelation(userinfo.getRelation());
        }

        // Tapping the head opens the profile info screen with the loaded data; a friend remark is
        // passed only when the viewer follows the owner.
        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "space","头像");

                Intent intent = new Intent(mContext, ChangeUserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nickname", userinfo.getNickname());
                if(userinfo.getRelation() == 1 || userinfo.getRelation() == 0){
                    bundle.putBoolean("isRelation", true);
                }
                if(userExtra != null && (userinfo.getRelation() == 1 || userinfo.getRelation() == 0)){
                    if(!TextUtil.isEmpty(userExtra.getFriendRemark())){
                        bundle.putString("remark_name",userExtra.getFriendRemark());
                    }
                }
                bundle.putString("usersummary", userinfo.getSummary() == null ? "" : userinfo.getSummary());
                bundle.putString("userhead", userinfo.getHeadbig());
                bundle.putInt("gender", userinfo.getGender());
                bundle.putString("address", userinfo.getAddress());
                bundle.putInt("darenunion", userinfo.getDarenunion());
                bundle.putInt("gold", userinfo.getGold());
                bundle.putInt("userid", userinfo.getUserid());
                bundle.putInt("vip", userExtra.getIs_vip());
                if (userExtra != null) {
                    bundle.putString("headoriginal", userExtra.getHeadoriginal());
                    bundle.putString("birthday", userExtra.getBirthday());
                }

                bundle.putStringArrayList("badgelist", (ArrayList<String>) userinfo.getBadgeList());

                intent.putExtras(bundle);
                startActivityForResult(intent, UserActivity.REQUEST_CHANGE_USERINFO);
            }
        });
        if (userinfo.getGender() == 1) {
            gender.setImageResource(R.drawable.gender_men);
        } else if (userinfo.getGender() == 2) {
            gender.setImageResource(R.drawable.gender_women);
        }
        // The head is redrawn only when its URL or the VIP flag changed since the last load.
        if (!userinfo.getHeadbig().equals(user_head) || vip != userExtra.getIs_vip()) {
            user_head = userinfo.getHeadbig();
            vip = userExtra.getIs_vip();
            userHeadView.setUserHead(user_head,userExtra.getIs_vip(), 0, UserHeadSizeUtil.biggerSize2);
        }
        // VIP users get cp_big_view hidden but kept in the layout.
        if(userExtra.getIs_vip() == 1){
            cp_big_view.setVisibility(View.INVISIBLE);
        }else{
            cp_big_view.setVisibility(View.VISIBLE);
        }
        // The name shows the friend remark when the viewer follows the owner and a remark exists;
        // otherwise the nickname.
        if(userinfo!=null && (userinfo.getRelation() == 1 || userinfo.getRelation() == 0) &&userExtra !=null && !TextUtil.isEmpty(userExtra.getFriendRemark())){
            username.setText(userExtra.getFriendRemark());
        }else{
            username.setText(userinfo.getNickname());
        }
        setCount();

        Util.setSpaceDarenPrompt(darenunion_img, userinfo.getDarenunion());

        followcount.setText("关注" + "  " + Util.getCountStr(userinfo.getFollowcount()));
        societyCount.setText("社团" + " " + Util.getCountStr(userExtra.getUnion_count()));
        fanscount.setText("粉丝" + "  " + Util.getCountStr(userinfo.getFanscount()));

        mContent.setText(TextUtil.isEmpty(userinfo.getSummary())?"主人很懒，什么都没留下~":userinfo.getSummary());
        photo.setText(""+userinfo.getPhotocount());

        // Reset so the layout listener added below does its sizing once. The listener removes
        // itself after its first pass.
        mCount = 0;
        // Size the summary area and the cover once, after the summary text has been laid out
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(mCount == 0){
                    // Sizes the summary box and cover from the line count. More than two lines:
                    // 36dp and the text scrolls. Two lines: 28dp, cover 14dp shorter. One line:
                    // 14dp, cover 28dp shorter. Example: another user's profile with a one-line
                    // summary gets a cover of 378 - 28 = 350dp.
                    int count = mContent.getLineCount();
                    canScroll = false;
                    if(2 < count){
                        canScroll = true;
                        textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 36);
                    }else{
                        if(1 < count){
                            textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 28);
                            blurHeight = blurHeight - DensityUtils.dp2px(mContext, 14);
                        }else{
                            textHeight.getLayoutParams().height = DensityUtils.dp2px(mContext, 14);
                            blurHeight = blurHeight - DensityUtils.dp2px(mContext, 28);
                        }
                    }
                    // The cover image is loaded only after blurHeight is final, since blurBitmap
                    // crops to that height.
                    userinfo_cover.getLayoutParams().height = blurHeight;
                    refreshCover(userinfo.getCoverimage());
                }
                mCount = 1;
                mContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * UserPhotoListActivity.NOT_SET returns without touching the shown cover. A null or empty URL
     * draws the default cover, and so does a failed load; a loaded bitmap is scaled and cropped to
     * the cover size.
     */
    public void refreshCover(String coverimage){
        if (coverimage !=null && coverimage.equals(UserPhotoListActivity.NOT_SET)) {
            return;
        }
        if (coverimage !=null && !coverimage.equals("")) {
            ImageLoader.getInstance().loadImage(coverimage, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    blurBitmap(null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null)
                        blurBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }else{
            blurBitmap(null);
        }
    }


    /**
     * Creates the album popup once and reuses it, clearing the text and setting the listeners
     * again on each show. A valid name is non-empty and at least two characters after trimming and
     * passes CommonUtils.isValidNickname3; it then opens FilmListAddActivity, whose result carries
     * the chosen film ids back under REQUEST_FILM_SPACE.
     */
    private void showAddPop() {
        if (popupWindow == null) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.film_collection_pop, null);
            popDelete = (ImageView) layout.findViewById(R.id.pop_delete);
            ok = (TextView) layout.findViewById(R.id.ok);
            content = (EditText) layout.findViewById(R.id.content);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        content.setText("");
        popDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(getActivity());
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = content.getText().toString();
                if (TextUtil.isEmpty(title.trim())) {
                    toast("合辑名称不能为空");
                } else if (title.trim().length() < 2) {
                    toast("合辑名称不能少于两个字符");
                } else if (!CommonUtils.isValidNickname3(title)){
                    toast("合辑名称只支持中英文、数字、下划线、空格或减号");
                } else {
                    InputMethodUtils.hideSoftInput(getActivity());
                    popupWindow.dismiss();
                    Intent intent = new Intent(mContext, FilmListAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isUnion", false);
                    bundle.putString("spaceUserId", uid);
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UserActivity.REQUEST_FILM_SPACE);
                }

            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Showing through post waits until the mask view has been through the queue, so it has a
        // window token when showAtLocation runs.
        dialogBgView.post(new Runnable() {

            @Override
            public void run() {
                popupWindow.showAtLocation(dialogBgView, Gravity.CENTER, 0, 0);
            }
        });

    }

    /**
     * Creates the album from the chosen films with the title URI-encoded; on success shows a toast
     * and reloads the page.
     */
    private void toAddFilmCollection(String title, String filmIds) {
        FilmCollectionAddParam filmCollectionAddParam = new FilmCollectionAddParam(Uri.encode(title), uid, filmIds);
        HttpHelper.exePost(getActivity(), HttpConfig.POST_FILM_ALBUM, filmCollectionAddParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null) {
                        if (apiModel.isSuccess()) {
                            Toast.makeText(getActivity(), "创建成功", Toast.LENGTH_SHORT).show();
                            toRefresh();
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
     * Writes the counts on the tab labels. The films label shows the total until a sub-tab is
     * chosen, then that sub-tab's count. The "more" label shows the sum while isFirstShow is true:
     * with 3 reprints, 2 lives and 5 posts that is 10, or 8 when lives are hidden by the config.
     */
    private void setCount() {
        if(userinfo!=null){
            if (isFirstShowAll) {
                single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
            } else {
                if (filmTab == 1) {
                    single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
                } else if (filmTab == 3) {
                    single_text.setText(Util.getCountStr(userinfo.getSingelfilmcount()) + " 单人");
                } else if (filmTab == 4) {
                    single_text.setText(Util.getCountStr(userinfo.getCooperafilmcount()) + " 合作");
                } else if (filmTab == 5) {
                    if (userExtra != null) {
                        single_text.setText(Util.getCountStr(userExtra.getAlbum_count()) + " 合辑");
                    }
                } else if (filmTab == 6) {
                    if (userExtra != null) {
                        single_text.setText(Util.getCountStr(userExtra.getUnion_film_count()) + " 社团");
                    }
                }
            }
            source_text.setText(Util.getCountStr(userinfo.getSourcecount()) + " 素材");
            if (userExtra != null) {
                coor_text.setText(Util.getCountStr(userExtra.getInvite_coopera_count()) + " 求合作");
            }
            if (userExtra != null) {
                if (isFirstShow) {
                    int count = 0;
                    if(ConfigValueUtil.isShowLive) {
                        count = userinfo.getForwardCount() + userExtra.getLive_count() + userinfo.getTopic_count();
                    }else {
                        count = userinfo.getForwardCount() + userinfo.getTopic_count();
                    }
                    more_text.setText(Util.getCountStr(count) + " 更多");
                } else {
                    if(moreTab==1){
                        more_text.setText(Util.getCountStr(userinfo.getForwardCount()) + " 转发");
                    }else if(moreTab==3){
                        more_text.setText(Util.getCountStr(userExtra.getLive_count()) + " 直播");
                    }else if(moreTab==2){
                        more_text.setText(Util.getCountStr(userinfo.getTopic_count()) + " 帖子");
                    }
                }
            }
        }
    }

    /**
     * Despite its name, no blur is applied: the bitmap, or the default cover when null, is
     * stretched to a square of side max(screen width, blurHeight) and then cropped by zoomBitmap
     * to screen width by blurHeight. Example: screen 1080, blurHeight 1050 gives a 1080 square
     * cropped to its lower 1080 x 1050.
     */
    private void blurBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = readBitMap(mContext, R.drawable.space_bg_default1);
        }
        if (bitmap != null) {
            Bitmap mBitmap;
            if (blurHeight < Config.screen_width) {
                mBitmap = scaleImage(bitmap, Config.screen_width, Config.screen_width);
            } else {
                mBitmap = scaleImage(bitmap, blurHeight, blurHeight);
            }
            if (mBitmap != null) {
                // zoomBitmap recycles mBitmap, so only the cropped result is kept.
                newBitmap = zoomBitmap(mBitmap, Config.screen_width, blurHeight);

                img_view.setImageBitmap(newBitmap);
            }
        }
    }

    /**
     * Decodes a drawable resource at ARGB_8888 and closes the raw stream in finally, whether or
     * not decoding succeeds.
     */
    private Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept. Example: 540 x 300
     * to 1080 x 1080 uses factors 2.0 and 3.6. Returns null for a null input.
     */
    public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        // 得到图片的宽，高

        int width = bm.getWidth();

        int height = bm.getHeight();

        // 计算缩放比例

        float scaleWidth = ((float) newWidth) / width;

        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);

        return newbm;

    }

    /**
     * Crops relative to the screen width. If h is greater, the sides are trimmed evenly: a 1200
     * square with w 1080 starts at x 60 and keeps 1080 x 1200. If h is smaller, the top is cut so
     * the bottom h rows remain. The source bitmap is recycled after the crop, and null is returned
     * if creation throws.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        Bitmap newbmp = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.i("TAG", "zoomBitmap---width:" + width + "---height:" + height);
        float startX = 0, startY = 0;
        if (Config.screen_width < h) {
            startX = (width - w) / 2;
        } else if (h < Config.screen_width) {
            startY = height - h;
        }
        try {
            newbmp = Bitmap.createBitmap(bitmap, (int) startX, (int) startY, (int) (width - startX * 2), (int) (height - startY), null, false);
            if (bitmap != null) {
                bitmap.recycle();
            }
            return newbmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newbmp;
    }

    /**
     * Chooses the badge text beside the name from getDarenunion(). Values 100 and 101 show the
     * description with their own colours and application links; 1 shows a pink badge line; any
     * other value shows nothing unless the profile is the viewer's own and applying is allowed, or
     * applying is closed and a description exists.
     */
    private void initVipLayout(User userinfo) {
        vipDescription.setMaxWidth(Config.screen_width - DensityUtils.dp2px(mContext, 70));
        vipDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (userinfo.getDarenunion() != 100 && userinfo.getDarenunion() != 101) {
            if (userinfo.getDarenunion() == 1) {
                applyImg.setVisibility(View.GONE);
                vipDescription.setVisibility(View.VISIBLE);
                vipDescription.setTextColor(Color.parseColor("#FF7586"));
                // The profile is the viewer's own exactly when its user id equals the SDK's
                // logged-in id.
                if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null && userExtra.getIs_can_apply() == 1) {
                    vipDescription.setText("配音秀达人");
                    applyImg.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(4, 0, 0, 0);
                    applyImg.setLayoutParams(params);
                    applyImg.setImageResource(R.drawable.icon_identity_right);
                    applyImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.verUrl1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (userExtra != null && userExtra.getIs_can_apply() == 0) {
                    if (!TextUtil.isEmpty(userinfo.getDaren_desc().trim())) {
                        vipDescription.setText(userinfo.getDaren_desc().trim());
                    } else {
                        vipDescription.setText("配音秀达人");
                    }
                } else {
                    vipDescription.setText("配音秀达人");
                }
            } else {
                applyImg.setVisibility(View.GONE);
                vipDescription.setVisibility(View.GONE);
                vipDescription.setText("");
                if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null && userExtra.getIs_can_apply() == 1) {
                    vipDescription.setVisibility(View.VISIBLE);
                    vipDescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_identity, 0, 0, 0);
                    vipDescription.setText(" 身份认证");
                    vipDescription.setTextColor(Color.parseColor("#FFFFFF"));
                    vipDescription.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, AdActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.verUrl1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (userExtra != null && userExtra.getIs_can_apply() == 0) {
                    vipDescription.setVisibility(View.VISIBLE);
                    vipDescription.setText(userinfo.getDaren_desc().trim());
                    vipDescription.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        } else {
            vipDescription.setVisibility(View.VISIBLE);
            vipDescription.setText(userinfo.getDaren_desc().trim());
            if (userinfo.getDarenunion() == 100) {
                vipDescription.setTextColor(Color.parseColor("#75B5FF"));
                applyImg.setVisibility(View.VISIBLE);
                applyImg.setImageResource(R.drawable.anniu_rukou);
                applyImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", "蓝V认证申请");
                        bundle.putString("url", Config.lvUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if (userinfo.getDarenunion() == 101) {
                vipDescription.setTextColor(Color.parseColor("#FFC61A"));
                // For 101 the application arrow is hidden, though its click handler is still set.
                applyImg.setVisibility(View.GONE);
                applyImg.setImageResource(R.drawable.anniu_rukou);
                applyImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AdActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventtitle", "黄V认证申请");
                        bundle.putString("url", Config.hvUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reads the partner relation from the JSON string in userExtra.getCp(). The row is hidden
     * first and shown only when status is 1; a relation value of exactly 100 picks the golden
     * icon, anything else the pink one. Tapping opens the partner's own profile. Invalid JSON is
     * logged and the row stays hidden.
     */
    private void initCpLevel() {
        rl.setVisibility(View.GONE);
        if (userExtra != null &&
                !TextUtil.isEmpty(userExtra.getCp())) {
            try {
                JSONObject jsonObject = new JSONObject(userExtra.getCp());
                if (jsonObject.optInt("status") == 1) {
                    rl.setVisibility(View.VISIBLE);
                    String head = jsonObject.optString("user_head");
                    String nickname = jsonObject.optString("user_name");
                    final int id = jsonObject.optInt("user_id", 0);
                    int is_verified = jsonObject.optInt("verified", 0);
                    int value = jsonObject.optInt("relation_value", 0);
                    int is_vip = jsonObject.optInt("is_vip", 0);
                    if (value == 100) {
                        imgCp.setImageResource(R.drawable.space_video_icon_cp_golden);
                    } else {
                        imgCp.setImageResource(R.drawable.space_video_icon_cp_pink);
                    }
                    levelCount.setText("" + value);

                    if (is_vip == 1) {
                        cp_small_view.setVisibility(View.GONE);
                    } else {
                        cp_small_view.setVisibility(View.VISIBLE);
                    }


                    userHeadView1.setUserHead(head, is_vip, is_verified, UserHeadSizeUtil.midSize1);
                    rl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", "" + id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Shows the performer and scriptwriter levels; the level row opens the level detail screen
     * only on one's own profile.
     */
    private void initPerformLevel() {
        if (level != null && userExtra != null) {

            level.setVisibility(View.VISIBLE);
            performLevelView.toSetText(userExtra.getPerform_level(), 1);
            performLevelView1.toSetText(userExtra.getScriptwriter_level(), 0);
            level.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
                        MobclickAgent.onEvent(mContext, "space", "个人等级");
                        Intent intent = new Intent(mContext, PersonalLevelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userhead", userinfo.getHeadbig());
                        bundle.putString("username", userinfo.getNickname());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * alertDialog弹出窗
     *
     * @param parent       弹窗依附的视图
     * @param title        标题
     * @param content      内容
     * @param submitTitle  确定按钮内容，为空时隐藏
     * @param cancelTitle  取消按钮内容，为空时隐藏
     * @param submit_click 确定按钮事件
     * @param obj          此参数存放submit_click按钮的tag，可在onclick事件中通过submitView.getTag()获得。为空时此按钮Tag为null
     */
    public static void showAlertDialogWindow(final View parent, String title, String content, String submitTitle, String cancelTitle, View.OnClickListener submit_click, Object obj) {
        dialogBgView.setVisibility(View.VISIBLE);
        if (alertdialog_popupWindow == null) {
            alertdialog_view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);

            alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        btnSubmit_alertdialog.setOnClickListener(submit_click);
        btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBgView.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null) alertdialog_popupWindow.dismiss();
            }
        });
        // The caller's object rides on the submit button as its tag, for the submit listener to
        // read back.
        btnSubmit_alertdialog.setTag(obj);

        txtTitle_alertdialog.setText(title + ":");
        txtContent_alertdialog.setText(content);
        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);

            float scalilength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424, mContext.getResources().getDisplayMetrics());
            int len = Math.round(scalilength);
            btnCancel_alertdialog.setWidth(len);
        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }

        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);
        }

        // Any dismissal, including a tap outside, hides the mask again.
        alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                dialogBgView.setVisibility(View.GONE);
            }
        });

        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        alertdialog_popupWindow.setFocusable(true);
        alertdialog_popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside can dismiss the popup.
        alertdialog_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Call only after showAlertDialogWindow has created the popup, since it is read without a null
     * check.
     */
    public static void hideAlertDialogWindow() {
        dialogBgView.setVisibility(View.GONE);
        if (alertdialog_popupWindow.isShowing()) {
            alertdialog_popupWindow.dismiss();
        }
    }

    /**
     * Updates the loaded profile and the follow button text: 0 and 1 show followed and mutual
     * texts, 2 and 3 the follow prompt. old_relation is not changed here; the next profile load
     * sets it.
     */
    public void setRelation(int relation) {
        if (userinfo != null) {
            userinfo.setRelation(relation);
            if (relation == 0) {
                follow_status.setText("已关注");
            } else if (relation == 1) {
                follow_status.setText("互相关注");
            } else if (relation == 3) {
                follow_status.setText("关注");
            } else if (relation == 2) {
                follow_status.setText("关注");
            }
        }
    }

    /**
     * Posts a follow request for the owner. On success the new relation comes from old_relation: 1
     * stays 1, 2 (owner follows viewer) becomes mutual 1, anything else becomes 0. A User holding
     * the relation and owner id is stored on the application object, and the page reloads.
     */
    private void follow() {
        LiveFollowParam param = new LiveFollowParam(userinfo.getUserid());

        HttpHelper.exePostUrl(mContext, "Api/User/PostFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if ((UserFragment.this.old_relation == 1)) {
                        userinfo.setRelation(1);
                        mDubbingShowApplication.changeuser = new User(1, Integer.valueOf(uid));
                    } else {
                        if (old_relation == 2) {
                            userinfo.setRelation(1);
                        } else {
                            userinfo.setRelation(0);
                        }
                        mDubbingShowApplication.changeuser = new User(0, Integer.valueOf(uid));
                    }
                    setRelation(UserFragment.this.userinfo.getRelation());
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                    isRelationChanged = true;

                    // The response is passed on to the recommend-follow dialog.
                    RecommendFollowDialog.showDialog(mContext, response);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }


    /**
     * Posts an unfollow request. On success mutual (1) becomes 2, since the owner still follows
     * the viewer, and anything else becomes 3; the application object gets relation 3 whatever the
     * old value.
     */
    private void cancelFollow() {
        LiveFollowParam param = new LiveFollowParam(Integer.valueOf(userinfo.getUserid()));

        HttpHelper.exePostUrl(mContext, "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (UserFragment.this.old_relation == 1) {
                        userinfo.setRelation(2);
                    } else {
                        userinfo.setRelation(3);
                    }
                    setRelation(UserFragment.this.userinfo.getRelation());

                    mDubbingShowApplication.changeuser = new User(3, Integer.valueOf(uid));
                    isRelationChanged = true;
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cooperation preview that returns with the same code as request and result starts that
        // cooperation from the returned item.
        if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
            CooperateItem cooperateItem = (CooperateItem) data.getSerializableExtra("item");
            startCoopera(cooperateItem, dialogBgView);
        }

        // The early returns in this block leave the whole method, so the
        // checks further down are skipped for those results.
        if (resultCode == Activity.RESULT_OK) {
            // Missing "itemSize" counts as 0, so a missing extra also reloads the profile and
            // list.
            if (requestCode == UserActivity.REQUEST_COLLECT_FILM_LIST && data != null) {
                if (data.getIntExtra("itemSize", 0) == 0)
                    getUserInfo(true, true, true);
            } else if (requestCode == UserActivity.REQUEST_CHANGE_USERINFO && data != null) {
                // With "isWantFresh" on one's own profile, a full reload runs. Otherwise, for
                // one's own profile, a changed nickname or gender is copied into the app user and
                // SDK user, and only the profile reloads: no page reset and no list request.
                if (data.getBooleanExtra("isWantFresh", false) && uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                    USERVIEW_STATE = 1;
                    toGetUserInfo();
                } else {
                    if (uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                        if (!TextUtil.isEmpty(data.getStringExtra("nick"))) {
                            mDubbingShowApplication.mUser.setNickname(data.getStringExtra("nick"));
                            AppSdk.getInstance().getUser().setNickname(data.getStringExtra("nick"));
                        }
                        if (data.getIntExtra("gender", 0) != 0) {
                            mDubbingShowApplication.mUser.setGender(data.getIntExtra("gender", 0));
                            AppSdk.getInstance().getUser().setGender(data.getIntExtra("gender", 0));
                        }
                    }
                    getUserInfo(false, true, false);

                }
            } else if (requestCode == UserActivity.REQUEST_FILM_SPACE) {
                if (data == null) return;
                if (!TextUtil.isEmpty(data.getStringExtra("filmIds")) && !TextUtil.isEmpty(data.getStringExtra("title")))
                    toAddFilmCollection(data.getStringExtra("title"), data.getStringExtra("filmIds"));
            } else if (requestCode == UserActivity.REQUEST_CHANGE_SOCIAL) {
                getUserInfo(true, true, true);
            } else if (requestCode == UserActivity.REQUEST_CHANGE_DETAIL && data != null) {
                // Relation -1 means the detail screen sent none.
                int relation = data.getIntExtra("relation", -1);
                if (relation != -1)
                    setRelation(relation);

                // A deleted or changed film triggers a full refresh and skips the scroll below.
                if (data.getBooleanExtra("isdeleted", false) || data.getBooleanExtra("isChanged", false)) {
                    toRefreshSingleAdapter();
                    return;
                }
                if (!TextUtils.isEmpty(data.getStringExtra("filmId"))) {

                    // Scrolls to the first film whose id matches, in the films or reprint list;
                    // other tabs do nothing.
                    if (currenttab == 1) {
                        if (filmAdapter != null && filmAdapter.getmList().size() > 0) {
                            for (int i = 0; i < filmAdapter.getmList().size(); i++) {
                                if (data.getStringExtra("filmId").equals(filmAdapter.getmList().get(i).getFilmid())) {
                                    staggeredGridView.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    } else if (currenttab == 4) {
                        if (reprintFilmAdapter != null && reprintFilmAdapter.getmList().size() > 0) {
                            for (int i = 0; i < reprintFilmAdapter.getmList().size(); i++) {
                                if (data.getStringExtra("filmId").equals(reprintFilmAdapter.getmList().get(i).getFilm_id())) {
                                    staggeredGridView.smoothScrollToPosition(i);
                                    break;
                                }
                            }
                        }
                    }

                }
            } else if (requestCode == UserActivity.REQUEST_FILM_LIST) {
                if (data == null) return;
                if (data.getBooleanExtra("isChanged", false)) {
                    toRefreshSingleAdapter();
                }

            } else if (requestCode == 1509) {
                // Without data, or on someone else's profile, only a message is shown: the
                // returned "msg", or else a default text. On one's own profile "fromUser" reloads
                // the posts; otherwise the returned topic is offered for deletion.
                if (data == null || !("" + AppSdk.getInstance().getUserid()).equals(uid)) {
                    if (data != null && !TextUtil.isEmpty(data.getStringExtra("msg"))) {
                        DubbingToast.create().showMsg(mContext, data.getStringExtra("msg"));
                        return;
                    }
                    DubbingToast.create().showMsg(mContext, "圈子不存在或已被删除");
                    return;
                }
                if (data.getBooleanExtra("fromUser", false)) {
                    freshArticle();
                    return;
                }
                TopicItem topicItem = (TopicItem) data.getSerializableExtra("topicItem");
                deleteTopic(topicItem);
            }
        }

        // Runs for any result code; a null intent returns. The picked file must exist, be at least
        // 1000 bytes, last more than 8 seconds and less than VideoClipActivity.MAX_TIME plus 1000
        // ms, and end in mp4, mov, avi or mkv; it is then opened in VideoClipActivity.
        if (requestCode == Config.REQUEST_PICK_VIDEO) {
            if (data == null) return;
            Uri uri = data.getData();

            String uploadVideoUrl = Util.getPath(mContext, uri);
            File f = new File(uploadVideoUrl);
            if (!f.exists()) {
                Toast.makeText(mContext, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            if (f.length() < 1000) {
                Toast.makeText(mContext, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                long duration = MediaUtil.getFileDuration(uploadVideoUrl);
                if (duration >= VideoClipActivity.MAX_TIME + 1000) {
                    Toast.makeText(mContext, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (duration <= 8 * 1000) {
                    Toast.makeText(mContext, "请选择长度大于8秒钟的素材", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }
            // The last three characters are the extension. Example: "clip.MOV" gives "MOV", which
            // equalsIgnoreCase accepts.
            String type = uploadVideoUrl.substring(uploadVideoUrl.length() - 3,
                    uploadVideoUrl.length());
            if (type.equalsIgnoreCase("mp4") || type.equalsIgnoreCase("mov")
                    || type.equalsIgnoreCase("avi") || type.equalsIgnoreCase("mkv")) {
            } else {
                Toast.makeText(mContext, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
                return;
            }

            mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
            Intent intent = new Intent(mContext, VideoClipActivity.class);
            intent.putExtra("videoPath", uploadVideoUrl);

            startActivityForResult(intent, Config.REQUEST_UPLOAD);
        } else if (requestCode == Config.REQUEST_UPLOAD) {
            if (data == null) return;
            refreshFilms();
            retSourceID = data.getStringExtra("sourceid");
            retpath = data.getStringExtra("uploadVideoUrl");
            retTitle = data.getStringExtra("sourcetitle");
            retFrom = data.getStringExtra("from");
            retSrt = data.getStringExtra("srt");
            retBgm = data.getStringExtra("bgm");
            showOutSourceDialog();
        }

        // Reloads only the current list; getUserinfo false skips the profile request.
        if (requestCode == Config.REQUEST_FORWARD_COOPER && data != null) {
            if (data.getBooleanExtra("needRefresh", false))
                getUserInfo(true, false, true);
        }

        // 登录授权的返回结果交给登录弹窗处理
        if (requestCode == 32973) {
            if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Shown only when the upload returned a source id; continuing opens CushionActivity with the
     * stored upload fields and the current user's id.
     */
    private void showOutSourceDialog() {
        if (retSourceID != null) {
            DialogUtil.showMyDialog(mContext, "提示", "素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    DialogUtil.dismiss();
                    Intent intent = new Intent(mContext, CushionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceid", retSourceID);
                    bundle.putString("uploadVideoUrl", retpath);
                    bundle.putString("sourcetitle", retTitle);
                    bundle.putString("from", retFrom);
                    bundle.putString("uploadSrtUrl", retSrt);
                    bundle.putString("uploadBgUrl", retBgm);
                    bundle.putInt("userid", mDubbingShowApplication.mUser.getUserid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Offers to delete a post whose circle no longer exists. The request uses the viewer's id and
     * "0" as the last field. On success, items matching both circle and topic id are removed from
     * the list, and a full reload follows 200 ms later.
     */
    public void deleteTopic(final TopicItem topicItem) {

        DialogUtil.showMyDialog3(mContext, "", "圈子已被删除，需要将该帖子删除吗？", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtil.dismiss();
            }
        }, "删除", new DialogUtil.OnConfirmListener() {

            @Override
            public void onClick() {
                DialogUtil.dismiss();
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(topicItem.getCircle_id()),
                        String.valueOf(topicItem.getTopic_id()), String.valueOf(AppSdk.getInstance().getUserid()), String.valueOf(0));
                HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            if(postAdapter.getmList().size()>0){
                                for(int i=0;i<postAdapter.getmList().size();i++){
                                    if(topicItem.getCircle_id()==postAdapter.getmList().get(i).getCircle_id() && topicItem.getTopic_id()==postAdapter.getmList().get(i).getTopic_id()){
                                        postAdapter.getmList().remove(postAdapter.getmList().get(i));
                                    }
                                }
                            }
                            postAdapter.notifyDataSetChanged();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    getUserInfo(true, true, true);
                                }
                            }, 200);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    /**
     * Does nothing until the post adapter and bound views exist.
     */
    public void freshArticle() {
        if (postAdapter != null && swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }


    /**
     * Marks the owner as having no album, then reloads everything; nothing happens before the
     * profile has loaded.
     */
    public void toRefreshSingleAdapter() {
        if (userinfo != null) {
            if (userExtra != null) {
                userExtra.setExists_album(0);
                toRefresh();
            }
        }
    }

    /**
     * Hands back the relation and list position only when the relation changed; otherwise no
     * result is set.
     */
    private void setdata() {
        if (userinfo != null && isRelationChanged) {
            Intent it = new Intent();
            it.putExtra("relation", userinfo.getRelation());
            it.putExtra("position", position);
            getActivity().setResult(Activity.RESULT_OK, it);
        }
    }

    /**
     * Adapter callback; ignored until initAdapter has run.
     */
    @Override
    public void toRefresh() {
        if (filmAdapter != null) {
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }

    /**
     * Opens the album's film list as a non-union album; its return is handled under
     * REQUEST_COLLECT_FILM_LIST.
     */
    @Override
    public void toGoFilmList(FilmCollectionItem collectionItem, String unionId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", collectionItem.getTitle());
        bundle.putString("albumId", collectionItem.getAlbum_id());
        bundle.putString("spaceUserId", unionId);
        bundle.putBoolean("isUnion", false);
        startActivityForResult(FilmCollectionListActivity.class, bundle, UserActivity.REQUEST_COLLECT_FILM_LIST);
    }

    @Override
    public void OnDeleteFilmListener() {
        // Jumps to the top at once, then 200 ms later resets the active list's page or cursor and
        // reloads the profile and list.
        staggeredGridView.resetToTop();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 重置当前 tab 的分页
                if (currenttab == 1) {
                    if (filmTab == 1) {
                        filmPage = 1;
                    } else if (filmTab == 3) {
                        singleFilmPage = 1;
                    } else if (filmTab == 4) {
                        cooperFilmPage = 1;
                    }
                } else if (currenttab == 4) {
                    if (moreTab == 1) {
                        forwardId = 0;
                    }

                }

                getUserInfo(true, true, true);
            }
        }, 200);
    }


    /**
     * Adapter callback that starts dubbing an uploaded source: it records the start point and the
     * current source on the application object, with an empty nickname if the profile has not
     * loaded, and opens CushionActivity with request code 1.
     */
    @Override
    public void startActivityForResult(UpdateSourceItem item) {

        String nickName = "";
        if (userinfo != null) {
            nickName = userinfo.getNickname();
        }

        mDubbingShowApplication.startfrom = Config.START_FROM_USER;
        mDubbingShowApplication.currentSourceItem = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(), item.get_from(), item.getGender(), nickName, Integer.parseInt(uid));
        mDubbingShowApplication.uploadShareImg = item.getImgurl();

        Bundle bundle = new Bundle();
        bundle.putSerializable("updatesourceInfo", item);
        bundle.putInt("userid", Integer.parseInt(uid));
        bundle.putString("sourceid", item.getVideoid());
        bundle.putString("sourcetitle", item.getTitle());
        startActivityForResult(CushionActivity.class, bundle, 1);
    }

    @Override
    public void startPreviewMaterialActivity(UpdateSourceItem item) {
        // Needs the profile loaded, since the nickname is read without a null check.
        String nickName = userinfo.getNickname();
        SourceItem sourceItem = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(), item.get_from(), item.getGender(), nickName, Integer.parseInt(uid));
        mDubbingShowApplication.currentSourceItem = sourceItem;
        mDubbingShowApplication.uploadShareImg = item.getImgurl();
        Bundle bundle = new Bundle();
        bundle.putSerializable("updatesourceInfo", sourceItem);
        bundle.putString("sourcePicUrl", sourceItem.getImageUrl());
        bundle.putInt("userid", Integer.parseInt(uid));
        bundle.putString("sourceid", item.getVideoid());
        bundle.putString("sourcetitle", item.getTitle());
        startActivity(CostarredSourcePreviewActivity.class, bundle);

    }

    /**
     * Takes as the viewer's role the name of the last role with status 0, since later matches
     * overwrite earlier ones. Example: roles A(0), B(1), C(0) give "C". The download then starts
     * through StartCooperaWindow with the item's source, audio and owner details.
     */
    @Override
    public void startCoopera(CooperateItem item, View view) {
        List<CooperateItem.RolesEntity> listRoles = item.getRoles();
        String sourceRole = "";
        for (CooperateItem.RolesEntity rolesEntity : listRoles) {
            if (rolesEntity.getStatus() == 0) {
                sourceRole = rolesEntity.getName();
            }
        }
        mDubbingShowApplication.uploadShareImg = item.getImg_url();
        startCooperaWindow.downloadCdAudio(item.getSource_id(), item.getSource_user_id(), item.getCoo_type(), item.getAudio_url(), item.getUser_id(),
                item.getUser_name(), sourceRole, Long.valueOf(item.getCoopera_id()), view, item.getBgm_params(),
                item.getAudio_type(), 0, item.getUser_head(), 0);
    }

    /**
     * True only while the films tab shows the society sub-tab.
     */
    public boolean isSociety() {
        boolean issociety = false;
        issociety = currenttab == 1 && filmTab == 6;
        return issociety;
    }

    /**
     * Returns true when a user is logged in. Otherwise it shows the login popup, whose login
     * reloads the whole page, and returns false so the caller stops.
     */
    public boolean toCheckLogin() {
        boolean islogin = true;
        if (DubbingShowApplication.mUser == null) {
            islogin = false;
            if (loginPopWindow == null) {
                loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
            }
            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                @Override
                public void afterLogin(User user) {
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                }
            });
            loginPopWindow.show(dialogBgView);
        }
        return islogin;
    }

    @Override
    public void toSetRefresh() {
        if (liveAdapter != null) {
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which the late network callbacks check through
        // swipeLayout and title. The receiver registered in onCreateView is removed here.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drop the static references to a finishing host activity and its views.
        if (getActivity() != null && getActivity().isFinishing() && mContext == getActivity()) {
            mContext = null;
            dialogBgView = null;
            txtTitle_alertdialog = null;
            txtContent_alertdialog = null;
            btnSubmit_alertdialog = null;
            btnCancel_alertdialog = null;
            alertdialog_popupWindow = null;
            alertdialog_view = null;
        }
    }

    @Override
    public void onResume() {
        Log.e("UserFragment", "onResume: ");
        super.onResume();
        // Points the static context and mask back at this instance, since another instance may
        // have replaced them while this one was in the background.
        mContext = getActivity();
        // 弹窗使用的遮罩层
        dialogBgView = (LinearLayout) userFragment.findViewById(R.id.dialogBgView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("UserFragment", "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.e("UserFragment", "onViewStateRestored: ");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops topic audio that TopicManager may be playing for the post list.
        TopicManager.stopTopicVoice();
    }

}
