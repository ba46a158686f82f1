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

public class UserFragment extends BaseFragment implements
        NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener,
        NewUpSourceAdapter.OnEventListener,
        NewSpaceSquareAdapter.OnEventListener,
        FilmCollectionAdapter.OnEventListener,
        SpacePiaLiveListAdapter.OnEventListener {

    private static final String TAG = "UserFragment";

    /**
     * These dialog views are static, shared by all UserFragment instances rather than owned by
     * one.
     */
    private static LinearLayout dialogBgView;
    private static TextView txtTitle_alertdialog;
    private static TextView txtContent_alertdialog;
    private static Button btnSubmit_alertdialog;
    private static Button btnCancel_alertdialog;
    private static PopupWindow alertdialog_popupWindow;
    private static View alertdialog_view;

    private CustomReportView customReportView;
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
    private SpaceForwardParam spaceForwardParam;
    private RelativeLayout other;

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
     * Stays "0" when the host is not UserActivity.
     */
    private String uid = "0";

    private int type = 1;
    /**
     * Paging counters are 1-based, one per list, so each tab keeps its own position.
     */
    private int filmPage = 1, originalFilmPage = 1, singleFilmPage = 1, cooperFilmPage = 1,
            coleectPage = 1, postPage = 1, sourcePage = 1, societyPage = 1;
    private String cid = "0";
    /**
     * Per-list flags that track whether a list still needs to be refreshed, one per tab.
     */
    private boolean source_needrefresh = true, reprint_needrefresh = true, post_needrefresh = true, live_needrefresh = true,
            society_needrefresh = true, collect_needrefresh = true, film_needrefresh = true, original_needrefresh = true,
            single_needrefresh = true, cooper_needrefresh = true, square_needrefresh = true;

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
     * A static flag, shared across instances and kept for the life of the process.
     */
    public static boolean isFirstShow = true;
    private int blurHeight;
    private ImageView img_view;
    private Bitmap newBitmap;

    /**
     * Film sub-tab ids, paired with filmTab below.
     */
    private static final int FILM_ALL_TAB = 1, FILM_ORIGINAL_TAB = 2, FILM_SINGLE_TAB = 3, FILM_COOPER_TAB = 4,
            FILM_COLLECT_TAB = 5, FILM_SOCIETY_TAB = 6;

    /**
     * Sub-tab ids under the "more" tab, paired with moreTab below.
     */
    private static final int MORE_REPRINT_TAB = 1, MORE_POST_TAB = 2, MORE_LIVE_TAB = 3;

    private RelativeLayout source_tab, single_tab, coor_tab, more_tab;
    private TextView source_text, single_text, coor_text, more_text, head_reprint_more, head_post_more, head_live_more;

    private TextView head_riginal_film, head_single_film, head_cooper_film, head_all_film, head_coor_film, head_reprint_film;

    private LinearLayout head_view_film, head_view_more, head_view_tab;

    private int filmTab = 1, moreTab = 1;
    /**
     * Top-level tab ids. currenttab starts at FILM_TAB (1).
     */
    private static final int FILM_TAB = 1, COOR_TAB = 2, SOURCE_TAB = 3, MORE_TAB = 4;

    public int USERVIEW_STATE = 0;

    private TextView sixin;

    private User userinfo;

    private UserExtra userExtra;

    private int old_relation = -1;
    private int oldSourceId = 0;
    public boolean isRelationChanged = false;


    private NewUpSourceAdapter updateSourceAdapter;
    private CirclesDetailNewAdapter postAdapter;
    private SpacePiaLiveListAdapter liveAdapter;

    private LinearLayout noworks;

    private TextView noworksPrompt;
    private Button noworksSubmit;
    private boolean getListHasDone = true;
    private boolean postCanLoadMore = true;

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

    private boolean fromVideoDetail = false;
    private double startAlpha;
    private double step;
    @Bind(R.id.titleBar)
    RelativeLayout titleBar;

    private MyBroadcastReceiver broadcastReceiver;
    private ImageView applyImg;
    private ImageView darenunion_img;
    private View imgEdit;
    private EditText content;
    private int forwardId = 0;
    private boolean isFinish = false;

    // Fades the title bar background out step by step until it is fully transparent.
    private Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // If the background is missing, nothing is rescheduled and the fade stops at whatever
            // alpha was last set.
            if (titleBar.getBackground() != null) {
                // The step is recomputed from the current alpha on every tick, so the fade slows
                // down geometrically instead of falling linearly.
                step = startAlpha / 5.0;
                double nextAlpha = startAlpha - step;
                startAlpha = nextAlpha;
                // Each tick keeps 80% of the previous alpha (step is a fifth of it), so the fade
                // never reaches zero on its own. Below 1.0 it snaps to 0 to end the chain. For
                // example 255, 204, 163.2, 130.56 and so on, truncated to an int when applied.
                if (nextAlpha < 1.0) {
                    nextAlpha = 0.0;
                }
                titleBar.getBackground().setAlpha((int) nextAlpha);
                if (nextAlpha == 0.0) {
                    // Reaching zero clears any pending 4132 messages and posts no new one, which
                    // ends the fade.
                    alphaHandler.removeMessages(4132);
                } else {
                    // Each later tick runs 10 ms after this one, until the clamp above fires.
                    alphaHandler.sendEmptyMessageDelayed(4132, 10L);
                }
            }
        }
    };

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    public static UserFragment newInstance(Bundle bundle) {
        // The bundle must be non-null, since getInt is called on it before anything else.
        Log.e(TAG, "newInstance: called index:" + bundle.getInt("index"));
        UserFragment userFragment = new UserFragment();
        userFragment.setArguments(bundle);
        return userFragment;
    }

    private List<SpaceForwardItem> reprintFilmInfoItems = new ArrayList<SpaceForwardItem>();
    private List<SingleFilmInfo> singleFilmInfoItems = new ArrayList<SingleFilmInfo>();
    private List<TopicPostItem> topicItems = new ArrayList<TopicPostItem>();
    private List<SpaceLiveItem> liveItems = new ArrayList<SpaceLiveItem>();
    private List<UpdateSourceItem> updateSourceItems = new ArrayList<UpdateSourceItem>();
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<FilmCollectionItem>();
    private String sourceId = "0";
    private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
    boolean isCanLoadMore = true, isFirstShowAll = true;
    public boolean isFirstLoad = true;
    private ImageView imgCp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read only when hosted by UserActivity. Otherwise uid stays "0" and
        // type stays 1.
        if (getActivity() instanceof UserActivity) {
            uid = getActivity().getIntent().getStringExtra("uid");
            Log.e(TAG, "testerror onCreate: uid:" + uid);
            type = getActivity().getIntent().getIntExtra("type", 1);
            position = getActivity().getIntent().getIntExtra("position", 0);
            // A null or empty uid closes the host activity. This method still returns normally
            // after finish().
            if (uid == null || TextUtil.isEmpty(uid)) {
                toast("请重新进入");
                getActivity().finish();
            }
        }
    }

    private boolean canScroll;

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
        // Any non-null arguments switch this fragment into video-detail mode, not just a bundle
        // built for that purpose.
        if (getArguments() != null) {
            fromVideoDetail = true;
        }
        userFragment = inflater.inflate(R.layout.act_user_new, null);
        // A static field, so it holds the most recently created host activity for every instance.
        mContext = getActivity();
        mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
        // Binding has to happen before initView and setListener, which rely on the @Bind fields
        // being populated.
        ButterKnife.bind(this, userFragment);
        initView();
        setListener();
        // The receiver passes the broadcast's "coverimg" extra to refreshCover. It is registered
        // each time the view is created.
        IntentFilter intentFilter = new IntentFilter(
                "com.renlevia.dubbingshow.SETCOVER_SUCCESS");
        broadcastReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        Log.e(TAG, "onCreateView: title is null" + (title == null ? "true" : "false"));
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

    public void setNotInitView() {
        // Video-detail mode requires the arguments to carry a "videoDetail" entry. setFakePara
        // dereferences it with no null check.
        videoDetail = (VideoDetail) getArguments().getSerializable("videoDetail");
        setFakePara();
    }

    private void setFakePara() {
        ((UserHeadView) fake_userfragment.findViewById(R.id.userHeadView))
                .setUserHead(videoDetail.getUser_head(), videoDetail.getIs_vip(), 0, UserHeadSizeUtil.biggerSize2);
        ((TextView) fake_userfragment.findViewById(R.id.username)).setText(videoDetail.getUser_name());
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String coverimg = intent.getStringExtra("coverimg");
            refreshCover(coverimg);
        }
    }

    private void lockTopic(final TopicPostItem circleItem) {
        // An is_lock of 0 means the topic is unlocked. That path asks for a reason and locks it
        // (1); the other path confirms and unlocks (0).
        if (circleItem.getIs_lock() == 0) {
            // The earlier dialog is only dropped here. A fresh one is always built below.
            if (deleteTopicDialog != null)
                deleteTopicDialog = null;
            deleteTopicDialog = new DeleteTopicDialog(getActivity(), "请填写锁定用户帖子的原因哦~");
            deleteTopicDialog.setListener(new DeleteTopicDialog.DeleteTopicListener() {

                @Override
                public void toDelete(String content) {
                    // The text typed into the dialog becomes the lock reason sent to the server.
                    lockedTopic(1, circleItem, content);
                }
            });
            deleteTopicDialog.setCanceledOnTouchOutside(false);
            deleteTopicDialog.show();
        } else {
            DialogUtil.showMyDialog(getActivity(), "提示", "确定解锁该帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    // Unlocking sends an empty reason.
                    lockedTopic(0, circleItem, "");
                }
            });
        }
    }

    private void goneTopic(final TopicPostItem circleItem) {
        DialogUtil.showMyDialog(getActivity(), "提示", "确定隐藏这个帖子吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                // The circle, topic and user ids are sent as strings.
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(circleItem.getCircle_id()), String.valueOf(circleItem.getTopic_id()), String.valueOf(circleItem.getUser_id()));
                HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_HIDE, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // The confirm dialog closes on any HTTP success, even if the API reports
                        // failure. The local item is not changed by hiding.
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


    private void lockedTopic(final int is_lock, final TopicPostItem circleItem, String content) {
        // The reason is URI-encoded before being placed in the request parameters.
        CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(circleItem.getCircle_id()), String.valueOf(circleItem.getTopic_id()), String.valueOf(circleItem.getUser_id()), is_lock, Uri.encode(content));
        HttpHelper.exePostUrl(getActivity(), HttpConfig.POST_TOPIC_LOCK, circlesDeleteTopicParam, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The dialog to close depends on which path started the request. Locking used
                // deleteTopicDialog; unlocking used the DialogUtil dialog. It is closed before the
                // response is parsed.
                if (is_lock == 1)
                    deleteTopicDialog.dismiss();
                else
                    DialogUtil.dismiss();
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    // The local item is updated only when the API reports success, so the list
                    // reflects server state. On HTTP failure only the base handler runs and the
                    // dialog stays open.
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

}
