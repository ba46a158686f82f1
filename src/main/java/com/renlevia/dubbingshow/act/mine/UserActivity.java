/*
 * Shows one user's profile space: a header with cover, avatar, counts and follow state, above a
 * staggered grid that switches between films (all, single, cooperation, reprint and
 * cooperation-request sub-lists), posts, uploaded sources and lives. onCreate reads the uid extra,
 * builds the header and the six adapters, then getUserInfo fetches the profile; its success
 * handler fills the header and, when asked, calls setHttpStr to build the current tab's request
 * and getUserFilms to load that page. Each list keeps its own page counter or cursor and a
 * needs-refresh flag in fields shared by the tab clicks, the scroll listener and the network
 * callbacks, so setHttpStr must run before every getUserFilms call. A pull-to-refresh, real or
 * started by setRefreshing, restarts that chain through getUserInfo(true, true, true), and results
 * from child screens come back through onActivityResult.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.FilmCollectionActivity;
import com.renlevia.dubbingshow.act.society.FilmListAddActivity;
import com.renlevia.dubbingshow.adapter.CirclesDetailAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.ChangeUserInfoActivity;
import com.renlevia.dubbingshow.ui.ChatActivity;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.ui.VideoClipActivity;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.ResizeAnimation;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.CustomViewPager;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformLevelView;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.common.utils.InputMethodUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.SpaceFilmPostParam;
import com.evsavio.appsdk.modle.SpacePostParam;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareMineParam;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveModel;
import com.evsavio.appsdk.modle.mine.SpaceLiveParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter callback interfaces so the film, reprint, source and cooperation-request
 * adapters can ask the screen to show login, reload, redraw, open the collection list or start a
 * source screen; those overrides are near the end of the class.
 */
public class UserActivity extends BaseActivity implements NewUserSpaceFilmAdapter.OnFilmListListener, OnDeleteFilmListener,
		NewUpSourceAdapter.OnEventListener, NewSpaceSquareAdapter.OnEventListener {
 
	/**
	 * Request codes handed to startActivityForResult and matched again in onActivityResult; each
	 * must stay distinct from the other codes tested there, including the Config codes and the
	 * literals 1, 3, 1509 and 32973.
	 */
	public static int REQUEST_FILM_SPACE = 4176;// 创建合辑
	public static int REQUEST_FILM_LIST = 4177;// 用户合辑
	public static int REQUEST_COLLECT_FILM_LIST = 4178;
	public static int REQUEST_CHANGE_USERINFO = 99;// 去个人资料页
	public static int REQUEST_CHANGE_SOCIAL = 109;// 去粉丝、关注
	public static int REQUEST_CHANGE_DETAIL = 209;

	/**
	 * Sub-tabs of the film tab.
	 */
	private static final int FILM_ALL_TAB = 1;
	/**
	 * Values stored in filmTab; the all-films value 1 is the default, and each sub-list keeps its
	 * own page counter, needs-refresh flag and adapter choice keyed on these numbers.
	 */
	private static final int FILM_ORIGINAL_TAB = 2;
	private static final int FILM_SINGLE_TAB = 3;
	private static final int FILM_COOPER_TAB = 4;
	private static final int FILM_REPRINT_TAB = 5;
	private static final int FILM_COOR_TAB = 6;

	/**
	 * Bottom menu opened by the owner's right title button for batch delete and collection
	 * creation; onBackPressed closes it before anything else.
	 */
	private CustomReportView customReportView;
	/**
	 * Initial top tab from the "type" extra, default 1 (FILM_TAB); initView copies it into
	 * currenttab.
	 */
	private int type;
	/**
	 * Top tabs.
	 */
	private static final int POST_TAB = 2;
	/**
	 * Values compared with currenttab and received through the "type" extra. Anything that is not
	 * FILM_TAB, POST_TAB or SOURCE_TAB is handled as the live tab by initView's adapter choice and
	 * by the final else in getUserFilms.
	 */
	private static final int FILM_TAB = 1;
	private static final int SOURCE_TAB = 4;
	private static final int LIVE_TAB = 3;

	/**
	 * Created on first need by any click that requires login; onActivityResult forwards login
	 * results to it when it exists.
	 */
	public LoginPopWindow loginPopWindow;
	/**
	 * Space owner's id as a string from the "uid" extra; several places run Integer.parseInt on
	 * it, so it has to be numeric.
	 */
	private String uid;
	/**
	 * Caller's list position from the "position" extra, returned unchanged by setdata.
	 */
	private int position;
	/**
	 * Page numbers for the all, single and cooperation film lists, reprints, posts and sources,
	 * all starting at 1; the scroll listener advances the one for the visible list, and empty
	 * pages or failures step it back without going below 1.
	 */
	private int filmPage = 1;
	private int originalFilmPage = 1;
	private int singleFilmPage = 1;
	private int cooperFilmPage = 1;
	private int reprintPage = 1;
	private int postPage = 1;
	private int sourcePage = 1;
	/**
	 * Cursor for the cooperation-request list: "0" asks for the first page, afterwards it holds
	 * the coopera id of the last loaded item.
	 */
	private String cid = "0";
	/**
	 * Needs-refresh flags, true until the matching list has loaded once; a tab click reloads while
	 * its flag is true and otherwise only reattaches the cached adapter. The list callbacks are
	 * the only code that changes them, and they only clear them.
	 */
	private boolean post_needrefresh = true;// 帖子刷新
	private boolean live_needrefresh = true;// 直播刷新
	private boolean source_needrefresh = true;// 素材刷新
	private boolean film_needrefresh = true;// 作品刷新
	private boolean original_needrefresh = true;
	private boolean single_needrefresh = true;// 单人刷新
	private boolean cooper_needrefresh = true;// 合作刷新
	private boolean reprint_needrefresh = true;// 转发刷新
	private boolean square_needrefresh = true;// 求合作刷新
	/**
	 * Top tab on screen; read by nearly every request and callback to decide which list a response
	 * belongs to.
	 */
	private int currenttab = FILM_TAB;
	/**
	 * Film sub-list on screen, one of the FILM_*_TAB values.
	 */
	private int filmTab = FILM_ALL_TAB;
	/**
	 * 1 when the logged-in user views their own space, 0 otherwise; every check treats 1 and 2
	 * alike as the owner view, which gets the edit controls and the right title menu.
	 */
	public int USERVIEW_STATE = 0;// 1 为登录用户查看自己的空间
	/**
	 * Relation recorded when the header was last built; follow() reads it to choose between
	 * relation 1 and 0 after a successful follow.
	 */
	private int old_relation = -1;
	private int oldSourceId = 0;
	/**
	 * Serialises load-more: the scroll listener clears it before asking for a page and each list
	 * callback, success or failure, sets it again, so idle scroll events start at most one paging
	 * request at a time.
	 */
	private boolean getListHasDone = true;// 列表请求已经完成
	/**
	 * Set from the size of the last post page: 10 or more posts means another page may exist.
	 */
	private boolean postCanLoadMore = true;
	/**
	 * Cleared by refreshFilms and startToRefresh and set again by each list callback.
	 */
	private boolean isGetUserInfo = true;
	/**
	 * Profile of the space owner and its extra data, replaced by each successful profile load. For
	 * another user's space both stay null until that first response, which is why many click
	 * handlers check userinfo first.
	 */
	private User userinfo;
	private UserExtra userExtra;
	/**
	 * Profile request URL rebuilt on every getUserInfo call.
	 */
	private String getinfo;
	private View view;
	private View layout;
	private TextView vipDescription;
	private ImageView applyImg;
	private String tabstr;
	private CirclesDetailAdapter postAdapter;
	private SpacePiaLiveListAdapter liveAdapter;
	private NewUserSpaceFilmAdapter filmAdapter;
	private NewUserSpaceReprintAdapter reprintFilmAdapter;
	private NewSpaceSquareAdapter squareAdapter;
	private NewUpSourceAdapter updateSourceAdapter;
	/**
	 * Lists handed to the adapter constructors in initAdapter; later code mostly reaches the
	 * adapters' data through getmList().
	 */
	private List<SpaceForwardItem> reprintFilmInfoItems = new ArrayList<SpaceForwardItem>();
	private List<SingleFilmInfo> singleFilmInfoItems = new ArrayList<SingleFilmInfo>();
	private List<TopicItem> topicItems = new ArrayList<TopicItem>();
	private List<SpaceLiveItem> liveItems = new ArrayList<SpaceLiveItem>();
	private List<UpdateSourceItem> updateSourceItems = new ArrayList<UpdateSourceItem>();
	/**
	 * Cursor for the source list: "0" for the first page, then the id of the last source of the
	 * latest page.
	 */
	private String sourceId = "0";
	/**
	 * Second argument for HttpClient calls paired with tabstr; setHttpStr builds it from uid and
	 * the current cursor values.
	 */
	private String tabmd5str;
	private LinearLayout head_view_film;
	private LinearLayout head_view_tab;
	private TextView head_live_empty;
	private TextView head_all_film;
	private TextView head_riginal_film;
	private TextView head_single_film;
	private TextView head_cooper_film;
	private TextView head_reprint_film;
	private TextView head_coor_film;
	private RelativeLayout post_tab;
	private RelativeLayout single_tab;
	private RelativeLayout live_tab;
	private RelativeLayout source_tab;
	private LinearLayout noworks;
	private TextView noworksPrompt;
	private Button noworksSubmit;
	private TextView single_text;
	private TextView live_text;
	private TextView source_text;
	private TextView post_text;
	private TextView username;
	private TextView followcount;
	private TextView fanscount;
	private RelativeLayout userinfo_cover;
	private ImageView backgroudCover;
	private UserHeadView userHeadView;
	private UserHeadView userHeadView1;
	private RelativeLayout level;
	private PerformLevelView performLevelView;
	private PerformLevelView performLevelView1;
	private TextView follow_status;
	private TextView introduceBriefly;
	private TextView userPhoto;
	private CustomViewPager viewpager;
	private View viewpagerPromptOne;
	private View viewpagerPromptTwo;
	private ImageView blurCover;
	private StartCooperaWindow startCooperaWindow;
	private ImageView gender_img;
	private View userinfo_container;
	private ImageView darenunion_img;
	private EditText content;
	private TextView ok;
	private View imgEdit;
	private ImageView popDelete;
	public PopupWindow popupWindow;

	private View alertdialog_view;
	private TextView txtContent_alertdialog;
	private TextView txtTitle_alertdialog;
	private Button btnCancel_alertdialog, btnSubmit_alertdialog;
	private double startAlpha;// 保存移动前透明度
	private double step;// 每次递减的透明度

	private PopupWindow alertdialog_popupWindow;

	/**
	 * Cover heights for the two header pages: blurHeight (202dp) for page 0 and originalHeight
	 * from R.dimen.userhead_height for page 1. doTitleAlpha divides by the one for the shown page,
	 * and the page-change animation resizes between them.
	 */
	private int originalHeight;
	private int blurHeight;
	/**
	 * Both are written by blurBitmap's task; refreshViewpager draws nothing until both are
	 * non-null.
	 */
	private Drawable blurDrawable;
	private Drawable originalDrawable;

	/**
	 * Set after a follow or unfollow succeeds; setdata only returns a result to the caller when it
	 * is true.
	 */
	public boolean isRelationChanged = false;

	/**
	 * True until the first profile load succeeds; while true, getUserInfo shows the full-screen
	 * loading view and, on failure, the no-network view with its reload button.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Views bound by ButterKnife.bind in onCreate; they are null before that call.
	 */
	@Bind(R.id.btnReload)
	TextView btnReload;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.loadingContainer)
	RelativeLayout loadingContainer;
	@Bind(R.id.noNetContainer)
	RelativeLayout noNetContainer;
	@Bind(R.id.pulltorefresh_staggeredgrid)
	PullToRefreshStaggeredGridView mPullToRefreshListView;
	@Bind(R.id.dialogBgView)
	LinearLayout dialogBgView;
	@Bind(R.id.titleBar)
	RelativeLayout titleBar;
	@Bind(R.id.btnRight)
	TextView btnRight;
	@Bind(R.id.top_title)
	TextView top_title;
	@Bind(R.id.title)
	RelativeLayout title;
	@Bind(R.id.btnBack)
	TextView btnBack;

	/**
	 * Fades the title bar out after a pull-down: each message removes a fifth of startAlpha and
	 * reposts itself 10 ms later. Example: from 255 it goes 204, 163.2, 130.6 and so on, falling
	 * below 1 after about 25 ticks, roughly a quarter second.
	 */
	private Handler alphaHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Without a background there is nothing to fade, and since no message is reposted the
			// chain ends here.
			if (titleBar.getBackground() != null) {
				step = startAlpha / 5;
				startAlpha = startAlpha - step;
				double alpha = startAlpha;
				// Values under 1 snap to 0 because the geometric decay would otherwise never reach
				// 0 and the handler would run forever.
				if (alpha < 1)
					alpha = 0d;
				titleBar.getBackground().setAlpha((int) alpha);
				if (alpha == 0d) {
					// Also drops any message queued by a second start, so two chains cannot keep
					// running.
					alphaHandler.removeMessages(4132);
				} else {
					alphaHandler.sendEmptyMessageDelayed(4132, 10);
				}
			}
		};
	};
	
	/**
	 * Request parameters rebuilt by setHttpStr before each getUserFilms call for the film, live
	 * and post tabs.
	 */
	private SpaceFilmPostParam spaceFilmPostParam;
	private SpaceLiveParam spaceLiveParam;
	private SpacePostParam spacePostParam;
	private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
	/**
	 * Paging flag for the cooperation-request list only; the other lists use their adapter's flag
	 * or postCanLoadMore.
	 */
	boolean isCanLoadMore = true;
	/**
	 * Upload result saved from Config.REQUEST_UPLOAD so the continue-dubbing dialog can pass it to
	 * CushionActivity.
	 */
	private String retpath;
	private String retTitle;
	private String retFrom;
	private String retSrt;
	private String retBgm;
	private String retSourceID;
	/**
	 * Views of the first header page found in initViewpager; initCpLevel fills them from the cp
	 * JSON of userExtra.
	 */
	private RelativeLayout rl;
	private TextView levelCount;
	private ImageView imgCp;

	/**
	 * Order matters: ButterKnife binds before initData may finish the screen, initView needs the
	 * bound grid, setListener needs the views created by initHeadView, and the first network load
	 * starts only after listeners exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user);
		ButterKnife.bind(this);
		initData();
		// initData finishes the screen when it has no uid; nothing below may run then.
		if (isFinishing()) {
			return;
		}
		initView();
		setListener();
		toGetUserInfo();
	}

	
	/**
	 * Builds all six adapters up front over the field lists, so a tab switch only swaps the grid's
	 * adapter. userinfo is still null when filmAdapter is created; toRefreshAdapter1 hands it the
	 * profile later. A non-numeric uid throws NumberFormatException here.
	 */
	private void initAdapter(){
		filmAdapter = new NewUserSpaceFilmAdapter(UserActivity.this, userinfo, singleFilmInfoItems, dialogBgView,
				mDubbingShowApplication, Integer.parseInt(uid), this,this);
		reprintFilmAdapter = new NewUserSpaceReprintAdapter(this, reprintFilmInfoItems,
				mDubbingShowApplication, Integer.parseInt(uid), this);
		squareAdapter = new NewSpaceSquareAdapter(this, cooperateItems, Integer.parseInt(uid),
				this);
		postAdapter = new CirclesDetailAdapter(this, topicItems);
		liveAdapter = new SpacePiaLiveListAdapter(this, liveItems, mScreenWidth , Integer.parseInt(uid),mPullToRefreshListView);
		updateSourceAdapter = new NewUpSourceAdapter(this, updateSourceItems, this);

		
	}
	

	/**
	 * type defaults to 1, the film tab, and position to 0; an empty uid is treated like a missing
	 * one.
	 */
	private void initData() {
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getIntExtra("type", 1);
		position = getIntent().getIntExtra("position", 0);
		if (uid == null || TextUtil.isEmpty(uid)) {
			toast("请重新进入");
			finish();
		}
	}

	/**
	 * Decides whether the viewer owns the space. No logged-in user, an id of 0 or less, or an
	 * empty token gives 0; otherwise a uid equal to the logged-in id gives 1. For the owner, the
	 * header and adapter are filled at once from AppSdk's cached user, so the page shows before
	 * the network answers.
	 */
	private void initView() {

		startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);
		customReportView = new CustomReportView(this);
        currenttab = type;
		if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0 || AppSdk.getInstance().getToken() == null
				|| AppSdk.getInstance().getToken().length() == 0) {
			USERVIEW_STATE = 0;
		} else if (uid.equals( "" + AppSdk.getInstance().getUserid() )) {
			USERVIEW_STATE = 1;
		} else {
			USERVIEW_STATE = 0;
		}

		// Cover heights used by doTitleAlpha and by the page-change resize animation.
		originalHeight = getResources().getDimensionPixelSize(R.dimen.userhead_height);
		blurHeight = DimenUtil.dip2px(this, 202);
		
			
		initHeadView();
		initAdapter();
		if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
			userinfo = AppSdk.getInstance().getUser();
			userExtra = AppSdk.getInstance().getUserWrapper().getUserExtra();
			initUserInfo(userinfo);
			initVipLayout(userinfo);

			// Only the owner path attaches an adapter here; for other users the grid has none
			// until the first list response attaches the matching one.
			if (currenttab == FILM_TAB) {
				mPullToRefreshListView.getRefreshableView().setAdapter(filmAdapter);
			} else if (currenttab == POST_TAB) {
				mPullToRefreshListView.getRefreshableView().setAdapter(postAdapter);
			} else if (currenttab == SOURCE_TAB) {
				mPullToRefreshListView.getRefreshableView().setAdapter(updateSourceAdapter);
			} else {
				mPullToRefreshListView.getRefreshableView().setAdapter(liveAdapter);
			}
		}

	}

	/**
	 * Inflates the header once and adds it as the grid's header view before any adapter is set. A
	 * loading footer is added only when the network is up at this moment; later footers are added
	 * and removed by the list callbacks.
	 */
	private void initHeadView() {
		userinfo_container = View.inflate(this, R.layout.user_head_view, null);
		mPullToRefreshListView.getRefreshableView().addHeaderView(userinfo_container);
		if (CommonUtils.isNetworkConnect(this)) {
			FooterView footerView = new FooterView(this, 2);
			mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
		}
		follow_status = (TextView) userinfo_container.findViewById(R.id.follow_status);

		userinfo_cover = (RelativeLayout) userinfo_container.findViewById(R.id.userinfo_cover);
		username = (TextView) userinfo_container.findViewById(R.id.username);
		// Wider name limit on screens over 1000 px: 190dp instead of 145dp.
		if(Config.screen_width > 1000 ){
			username.setMaxWidth(DimenUtil.dip2px(this, 190));
		}else{
			username.setMaxWidth(DimenUtil.dip2px(this, 145));
		}
		single_tab = (RelativeLayout) userinfo_container.findViewById(R.id.single_tab);
		single_text = (TextView) userinfo_container.findViewById(R.id.single_text);

		post_tab = (RelativeLayout) userinfo_container.findViewById(R.id.post_tab);
		post_text = (TextView) userinfo_container.findViewById(R.id.post_text);

		live_tab = (RelativeLayout) userinfo_container.findViewById(R.id.live_tab);
		live_text = (TextView) userinfo_container.findViewById(R.id.live_text);

		view =  userinfo_container.findViewById(R.id.view);

		source_tab = (RelativeLayout) userinfo_container.findViewById(R.id.source_tab);
		source_text = (TextView) userinfo_container.findViewById(R.id.source_text);

		gender_img = (ImageView) userinfo_container.findViewById(R.id.gender_img);
		followcount = (TextView) userinfo_container.findViewById(R.id.followcount);
		fanscount = (TextView) userinfo_container.findViewById(R.id.fanscount);
		noworks = (LinearLayout) userinfo_container.findViewById(R.id.noworks);
		viewpager = (CustomViewPager) userinfo_container.findViewById(R.id.viewpager);
		viewpagerPromptOne = userinfo_container.findViewById(R.id.viewpager_prompt_one);
		viewpagerPromptTwo = userinfo_container.findViewById(R.id.viewpager_prompt_two);
		head_view_tab = (LinearLayout) userinfo_container.findViewById(R.id.head_view_tab);
		head_view_film = (LinearLayout) userinfo_container.findViewById(R.id.head_view_film);
		head_live_empty = (TextView) userinfo_container.findViewById(R.id.head_live_empty);
		head_all_film = (TextView) userinfo_container.findViewById(R.id.head_all_film);
		head_riginal_film = (TextView) userinfo_container.findViewById(R.id.head_riginal_film);
		head_single_film = (TextView) userinfo_container.findViewById(R.id.head_single_film);
		head_cooper_film = (TextView) userinfo_container.findViewById(R.id.head_cooper_film);
		head_reprint_film = (TextView) userinfo_container.findViewById(R.id.head_reprint_film);
		head_coor_film = (TextView) userinfo_container.findViewById(R.id.head_coor_film);
		noworksPrompt = (TextView) userinfo_container.findViewById(R.id.noworks_prompt);
		noworksSubmit = (Button) userinfo_container.findViewById(R.id.noworks_submit);

		backgroudCover = (ImageView) userinfo_container.findViewById(R.id.backgroud_cover);
		blurCover = (ImageView) userinfo_container.findViewById(R.id.blur_cover);
		
		// The live tab and its divider follow the remote switch ConfigValueUtil.isShowLive;
		// initUserInfo applies it again after each profile load.
		if(ConfigValueUtil.isShowLive){
			live_tab.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}else{
			live_tab.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Full load without resetting any page counter: profile first, then the current tab's list,
	 * and the top tab labels are recoloured for currenttab right away.
	 */
	private void toGetUserInfo(){
		getUserInfo(false, true, true);
		setColor();
	}

	// 标题栏透明度随滚动变化
	private void doTitleAlpha(int firstVisibleItem) {
		// Acts only while the header (position 0) or the first row is the first visible item;
		// further down the bar keeps its last alpha. Alpha is the scrolled-off part of the header
		// over the shown page's cover height, clamped to 0..255. Example: header top at -101 px on
		// page 0 with a 606 px blurHeight gives 101 * 255 / 606 = 42.
		if (firstVisibleItem <= 1) {
			// Before layout the header height is 0, so the title is just hidden.
			if (userinfo_container.getHeight() == 0) {
				top_title.setVisibility(View.GONE);
			} else {
				int top = userinfo_container.getTop();
				// A positive top, the header pushed down by a pull, counts as 0 so it cannot
				// produce a negative alpha.
				if (top > 0)
					top = 0;
				int dis;
				if (viewpager.getCurrentItem() == 0) {
					dis = blurHeight;
				} else {
					dis = originalHeight;
				}
				int alpha = -top * 255 / dis;
				if (alpha > 255)
					alpha = 255;
				if (alpha < 0)
					alpha = 0;
				// The colour is set again before setAlpha so the bar always has a colour drawable
				// to fade, even after another background was set.
				titleBar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
				titleBar.getBackground().setAlpha(alpha);
				if (alpha == 0) {
					top_title.setVisibility(View.GONE);
				} else {
					top_title.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Wires every click once. Passing null listeners to the loading, no-network, title, empty and
	 * dim views still makes them clickable, so their touches do not reach the grid behind them.
	 */
	private void setListener() {
		loadingContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		btnReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Reload refreshes the live-tab switch config first, then repeats the initial
			    // load.
			    ConfigValueUtil.getLiveConfigValue(UserActivity.this);
				toGetUserInfo();
			}
		});
		title.setOnClickListener(null);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		noworks.setOnClickListener(null);
		dialogBgView.setOnClickListener(null);
		// Needs the profile; the owner view passes from = -1 to the list screen. The request code
		// makes the return reload profile and list.
		followcount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					MobclickAgent.onEvent(UserActivity.this, "space", "关注");
					Intent intent1 = new Intent(UserActivity.this, FollowAndFansActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("userid", userinfo.getUserid());
					if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
						bundle.putInt("from", -1);
					}
					intent1.putExtras(bundle);
					startActivityForResult(intent1, REQUEST_CHANGE_SOCIAL);
				}

			}
		});

		fanscount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					MobclickAgent.onEvent(UserActivity.this, "space", "粉丝");
					Intent intent1 = new Intent(UserActivity.this, MyFansActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("userid", userinfo.getUserid());
					if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
						bundle.putInt("from", -1);
					}
					intent1.putExtras(bundle);
					startActivityForResult(intent1, REQUEST_CHANGE_SOCIAL);
				}

			}
		});

		// Logged-out viewers get the login popup, whose success refreshes the grid. Relations 0
		// and 1, shown by setRelation as followed and mutual, unfollow; relations 2 and 3 follow.
		follow_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					DubbingShowApplication application = UserActivity.this.mDubbingShowApplication;
					if (DubbingShowApplication.mUser == null) {
						if (loginPopWindow == null) {
							loginPopWindow = new LoginPopWindow(UserActivity.this, mDubbingShowApplication);
						}
						loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

							@Override
							public void afterLogin(User user) {
								mPullToRefreshListView.setRefreshing();
							}
						});
						loginPopWindow.show(dialogBgView);
					} else if (userinfo.getRelation() == 0 || userinfo.getRelation() == 1) {
						cancelFollow();
					} else if (userinfo.getRelation() == 2 || userinfo.getRelation() == 3) {
						follow();
					}
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
		// Every pull, including the programmatic setRefreshing calls made by tab switches and
		// refreshFilms, rewinds the visible list's cursor and reloads both profile and list.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

										@Override
										public void onRefresh(PullToRefreshBase refreshView) {
											getUserInfo(true, true, true);

										}
									});

		// PauseOnScrollListener pauses image loading only during flings (pauseOnScroll false,
		// pauseOnFling true) and forwards each event to the inner listener.
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(
				new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
						// 不滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Load-more runs only when idle with no paging request outstanding,
							// the visible list reports more pages, and the last visible position
							// is one of the last two, the footer or the item above it. The live
							// tab never pages.
							if (getListHasDone) {
								boolean canLoadMore = true;
								if (currenttab == FILM_TAB) {
									// Reprints and cooperation requests keep their own paging
									// flags; all, single and cooperation films share
									// filmAdapter's.
									if(filmTab == FILM_REPRINT_TAB){
										canLoadMore = reprintFilmAdapter.isCanLoadMore();
									}else if(filmTab == FILM_COOR_TAB){
										canLoadMore = isCanLoadMore;
									}else{
										canLoadMore = filmAdapter.isCanLoadMore();
									}
								} else if (currenttab == LIVE_TAB) {
									canLoadMore = false;
								} else if (currenttab == SOURCE_TAB) {
									canLoadMore = updateSourceAdapter.isCanLoadMore();
								} else if (currenttab == POST_TAB) {
									canLoadMore = postCanLoadMore;
								}
								if (canLoadMore
										&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
												.getLastVisiblePosition() == view.getCount() - 1)) {
									// Advances the counter of the visible list before setHttpStr
									// reads it. The cooperation-request list has no counter
									// because it pages by cid; everything that is neither film nor
									// source advances postPage, and the live tab cannot get here.
									if (currenttab == FILM_TAB) {
										if(filmTab == FILM_ALL_TAB){
											filmPage ++ ;
										}else if(filmTab == FILM_SINGLE_TAB){
											singleFilmPage ++;	
										}else if(filmTab == FILM_COOPER_TAB){
											cooperFilmPage ++;
										}else if(filmTab == FILM_REPRINT_TAB){
											reprintPage ++;
										}
									} else if (currenttab == SOURCE_TAB) {
										// Source paging is cursor based: with no loaded source
										// there is no last id, so nothing is requested.
										if(updateSourceItems.size() == 0){
											return ;
										}
										// The cursor is the id of the last item in
										// updateSourceItems, which the source callback sets to the
										// latest page only.
										sourceId = updateSourceItems.get(updateSourceItems.size() - 1).getId();
										sourcePage ++;
									} else {
										postPage++;
									}
									// Cleared before the request so further idle events do nothing
									// until a callback sets it back.
									getListHasDone = false;
									setHttpStr(currenttab);
									getUserFilms(currenttab);
								}
							}
							break;
						// 开始滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							// Changes that filmAdapter flags with isChange are applied only when
							// scrolling starts, flings or changes to another state, not the moment
							// they happen.
							if (currenttab == FILM_TAB) {
								if (filmAdapter != null && filmAdapter.isChange) {
									filmAdapter.notifyDataSetChanged();
									filmAdapter.isChange = false;
								}
							}
							break;
						// 正在滚动
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							if (currenttab == FILM_TAB) {
								if (filmAdapter != null && filmAdapter.isChange) {
									filmAdapter.notifyDataSetChanged();
									filmAdapter.isChange = false;
								}
							}
							break;
						default:
							if (currenttab == FILM_TAB) {
								if (filmAdapter != null && filmAdapter.isChange) {
									filmAdapter.notifyDataSetChanged();
									filmAdapter.isChange = false;
								}
							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						doTitleAlpha(firstVisibleItem);
					}
				}));
		// A scrollValue of 4132 starts the fade handler and hides the title. Any other value is
		// the pull offset in px, mapped over 250dp to 0..255 and kept in startAlpha as the fade's
		// starting point. Example: at density 3, 250dp is 750 px, so an offset of -300 gives 300 *
		// 255 / 750 = 102.
		mPullToRefreshListView.setPullDownTouchEventListener(new PullToRefreshBase.OnPullDownTouchEventListener() {

			@Override
			public void onPullDown(int scrollValue) {
				if (scrollValue == 4132) {
					alphaHandler.sendEmptyMessage(4132);
					top_title.setVisibility(View.GONE);
				} else {
					int dis;
					dis = DimenUtil.dip2px(UserActivity.this, 250);
					int alpha = -scrollValue * 255 / dis;
					if (alpha > 255)
						alpha = 255;
					if (alpha < 0)
						alpha = 0;
					titleBar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
					titleBar.getBackground().setAlpha(alpha);
					startAlpha = alpha;

					if (alpha == 0) {
						top_title.setVisibility(View.GONE);
					} else {
						top_title.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// 作品
		single_tab.setOnClickListener(new View.OnClickListener() {

			// Does nothing when the film tab is already shown and the all-films list has loaded
			// once. Otherwise the active sub-list reloads if it never loaded; a loaded
			// cooperation-request or reprint list only reattaches its adapter, footer, columns and
			// empty view, and any other loaded sub-list goes through showFilmAdapter. Only the
			// owner gets the right title button here.
			@Override
			public void onClick(View v) {
				if ((currenttab == FILM_TAB && !film_needrefresh)) {

				} else {

					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.VISIBLE);
					}
					currenttab = FILM_TAB;
					setColor();
					if (filmTab == FILM_ALL_TAB && film_needrefresh) {
						filmPage = 1;
						refreshFilms();
					} else if (filmTab == FILM_SINGLE_TAB && single_needrefresh) {
						singleFilmPage = 1;
						refreshFilms();
					} else if (filmTab == FILM_COOPER_TAB && cooper_needrefresh) {
						cooperFilmPage = 1;
						refreshFilms();
					} else if (filmTab == FILM_REPRINT_TAB && reprint_needrefresh) {
						reprintPage = 1;
						refreshFilms();
					} else if (filmTab == FILM_COOR_TAB && square_needrefresh) {
						cid = "0";
						refreshFilms();
					} else if(filmTab == FILM_COOR_TAB){
						mPullToRefreshListView.getRefreshableView().setAdapter(squareAdapter);
						// A footer goes in only when none exists and more pages remain; in every
						// other case any footer is removed.
						if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0 && isCanLoadMore) {
							FooterView footerView = new FooterView(UserActivity.this, 2);
							mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
						} else {
							mPullToRefreshListView.getRefreshableView().removeFooterView();
						}
						// Cooperation requests use a single column with no padding or margin,
						// unlike the two-column film grids.
						mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
						mPullToRefreshListView.getRefreshableView().setColumnCount(1);
						setNoWorksView(cooperateItems.size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK: NOWORKTYPE.MY_NO_FILM);
					}else if(filmTab == FILM_REPRINT_TAB){
						mPullToRefreshListView.getRefreshableView().setAdapter(reprintFilmAdapter);
						if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0 && reprintFilmAdapter.isCanLoadMore()) {
							FooterView footerView = new FooterView(UserActivity.this, 2);
							mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
						} else {
							mPullToRefreshListView.getRefreshableView().removeFooterView();
						}
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
						mPullToRefreshListView.getRefreshableView().setColumnCount(2);
						setNoWorksView(reprintFilmAdapter.getmList().size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK: NOWORKTYPE.MY_NO_REPRINT);

					}else{
						showFilmAdapter();
					}

				}
			}
		});

		// 素材
		source_tab.setOnClickListener(new View.OnClickListener() {

			// Does nothing when sources are already shown and loaded; otherwise an unloaded list
			// reloads from page 1 and a loaded one is reattached as a single column without
			// footer.
			@Override
			public void onClick(View v) {

				if ((currenttab == SOURCE_TAB && !source_needrefresh)) {

				} else {
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.GONE);
					}
					currenttab = SOURCE_TAB;
					setColor();
					if (source_needrefresh) {
						sourcePage = 1;
						refreshFilms();
					} else {
						mPullToRefreshListView.getRefreshableView().setAdapter(updateSourceAdapter);
						mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
						mPullToRefreshListView.getRefreshableView().removeFooterView();
						mPullToRefreshListView.getRefreshableView().setColumnCount(1);
						setNoWorksView(updateSourceAdapter.getmList().size() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOURCE);
					}
				}
			}
		});

		// 直播
		live_tab.setOnClickListener(new View.OnClickListener() {

			// Lives have no paging, so a loaded list is reattached without a footer in two
			// columns; an unloaded one reloads.
			@Override
			public void onClick(View v) {

				if ((currenttab == LIVE_TAB && !live_needrefresh)) {

				} else {
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.GONE);
					}
					currenttab = LIVE_TAB;
					setColor();
					if (live_needrefresh) {
						refreshFilms();
					} else {
						mPullToRefreshListView.getRefreshableView().setAdapter(liveAdapter);		
						mPullToRefreshListView.getRefreshableView().removeFooterView();
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
						mPullToRefreshListView.getRefreshableView().setColumnCount(2);
						setNoWorksView(liveItems.size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_LIVE);
					}
				}
			}
		});

		// 帖子
		post_tab.setOnClickListener(new View.OnClickListener() {

			// Same pattern as sources: a loaded post list is reattached as one column without
			// footer, an unloaded one reloads from page 1.
			@Override
			public void onClick(View v) {

				if ((currenttab == POST_TAB && !post_needrefresh)) {

				} else {

					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.GONE);
					}
					currenttab = POST_TAB;
					setColor();
					if (post_needrefresh) {
						postPage = 1;
						refreshFilms();
					} else {
						mPullToRefreshListView.getRefreshableView().setAdapter(postAdapter);
						mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
						mPullToRefreshListView.getRefreshableView().removeFooterView();
						mPullToRefreshListView.getRefreshableView().setColumnCount(1);
						setNoWorksView(postAdapter.getCount() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_POST);
					}
				}
			}
		});

		// 全部
		head_all_film.setOnClickListener(new View.OnClickListener() {

			// Sub-tab clicks always reload from page 1, loaded or not, and relabel the film-tab
			// counter with that sub-list's own count from the profile.
			@Override
			public void onClick(View v) {
				filmTab = FILM_ALL_TAB;
				if (userinfo != null) {
					single_text.setText(userinfo.getFilmcount() + " 作品");
				}

				setHeadViewTextColor();
				filmPage = 1;
				refreshFilms();
			}
		});

		// 单人
		head_single_film.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filmTab = FILM_SINGLE_TAB;
				if (userinfo != null) {
					single_text.setText(userinfo.getSingelfilmcount() + " 单人");
				}

				setHeadViewTextColor();
				singleFilmPage = 1;
				refreshFilms();
			}
		});

		// 合作
		head_cooper_film.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filmTab = FILM_COOPER_TAB;
				if (userinfo != null) {
					single_text.setText(userinfo.getCooperafilmcount() + " 合作");
				}

				setHeadViewTextColor();
				cooperFilmPage = 1;
				refreshFilms();
			}
		});

		head_reprint_film.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filmTab = FILM_REPRINT_TAB;
				if (userinfo != null) {
					single_text.setText(userinfo.getForwardCount() + " 转发");
				}

				setHeadViewTextColor();
				// The reprint adapter copies the film adapter's edit mode so batch editing stays
				// in step across sub-lists.
				reprintFilmAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
				reprintPage = 1;
				refreshFilms();
			}
		});

		head_coor_film.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting cid to "0" makes the next request return the first page and clears the
				// old items on arrival.
				filmTab = FILM_COOR_TAB;
				if (userinfo != null) {
					single_text.setText(" 求合作");
				}
				setHeadViewTextColor();
				cid = "0";
				refreshFilms();
			}
		});
	}
	
	/**
	 * Reattaches the shared film adapter used by the all, single and cooperation sub-lists, as two
	 * columns with a 1dp margin, and restores footer and empty view from the adapter's own state.
	 */
	private void showFilmAdapter(){
		mPullToRefreshListView.getRefreshableView().setAdapter(filmAdapter);
		if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0
				&& filmAdapter.isCanLoadMore()) {
			FooterView footerView = new FooterView(UserActivity.this, 2);
			mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
		} else {
			mPullToRefreshListView.getRefreshableView().removeFooterView();
		}
		mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
		mPullToRefreshListView.getRefreshableView().setColumnCount(2);
		setNoWorksView(filmAdapter.getmList().size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK: NOWORKTYPE.MY_NO_FILM);
	}

	/**
	 * Resets all five sub-tab labels to grey on a transparent background, then highlights the one
	 * matching filmTab; a value without a branch leaves all of them grey.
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
		if (filmTab == FILM_ALL_TAB) {
			head_all_film.setTextColor(Color.parseColor("#ff6a52"));
			head_all_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
		} else if (filmTab == FILM_SINGLE_TAB) {
			head_single_film.setTextColor(Color.parseColor("#ff6a52"));
			head_single_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
		} else if (filmTab == FILM_COOPER_TAB) {
			head_cooper_film.setTextColor(Color.parseColor("#ff6a52"));
			head_cooper_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
		} else if (filmTab == FILM_REPRINT_TAB) {
			head_reprint_film.setTextColor(Color.parseColor("#ff6a52"));
			head_reprint_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
		} else if(filmTab == FILM_COOR_TAB){
			head_coor_film.setTextColor(Color.parseColor("#ff6a52"));
			head_coor_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
		}
	}

	/**
	 * Loads nothing by itself: setRefreshing fires the pull-to-refresh listener, which calls
	 * getUserInfo(true, true, true). Callers set currenttab, filmTab and any page counter first.
	 */
	public void refreshFilms() {
		isGetUserInfo = false;
		mPullToRefreshListView.setRefreshing();
	}

	/**
	 * setdata has to run before finish so the result is set while the activity still returns it.
	 */
	private void back() {
		setdata();
		finish();
	}

	/**
	 * Greys the four top tab labels and highlights the current one. The film tab shows the sub-tab
	 * strip; the live tab hides the film sub-tabs and shows the strip and live hint only to the
	 * owner; sources and posts hide the strip.
	 */
	private void setColor() {
		single_text.setTextColor(Color.parseColor("#858585"));
		live_text.setTextColor(Color.parseColor("#858585"));
		source_text.setTextColor(Color.parseColor("#858585"));
		post_text.setTextColor(Color.parseColor("#858585"));

		if (currenttab == FILM_TAB) {
			single_text.setTextColor(Color.parseColor("#fd5800"));
			head_view_tab.setVisibility(View.VISIBLE);
			head_live_empty.setVisibility(View.GONE);
			head_view_film.setVisibility(View.VISIBLE);
		} else if (currenttab == LIVE_TAB) {
			live_text.setTextColor(Color.parseColor("#fd5800"));
			head_view_film.setVisibility(View.GONE);
			if (USERVIEW_STATE == 0) {
				head_view_tab.setVisibility(View.GONE);
				head_live_empty.setVisibility(View.GONE);
			} else {
				head_view_tab.setVisibility(View.VISIBLE);
				head_live_empty.setVisibility(View.VISIBLE);
			}

		} else if (currenttab == SOURCE_TAB) {
			head_view_tab.setVisibility(View.GONE);
			source_text.setTextColor(Color.parseColor("#fd5800"));
		} else if (currenttab == POST_TAB) {
			head_view_tab.setVisibility(View.GONE);
			post_text.setTextColor(Color.parseColor("#fd5800"));
		}
	}

	/**
	 * Rewinds only the cursor of the list on screen; other lists keep their page, so returning to
	 * them without a reload keeps their place. Lives have no cursor.
	 */
	private void refreshPageAndCanLoadMore() {
		if (currenttab == FILM_TAB) {
			if(filmTab == FILM_ALL_TAB){
				filmPage = 1;
			}else if(filmTab == FILM_SINGLE_TAB){
				singleFilmPage = 1;
			}else if(filmTab == FILM_COOPER_TAB){
				cooperFilmPage = 1;
			}else if(filmTab == FILM_REPRINT_TAB){
				reprintPage = 1;
			}else if(filmTab == FILM_COOR_TAB){
				cid = "0";
			}
			filmAdapter.setCanLoadMore(true);
		} else if (currenttab == SOURCE_TAB) {
			sourcePage = 1;
			sourceId = "0";
		} else if (currenttab == POST_TAB) {
			postPage = 1;
		}
	}

	/**
	 * resetPage rewinds the visible list, getUserinfo fetches the profile first, and getFilms
	 * loads the current tab. With getUserinfo true the list request is sent only from the
	 * profile's success handler, so a failed profile load also skips the list; with it false the
	 * list loads at once.
	 */
	public void getUserInfo(boolean resetPage, boolean getUserinfo, final boolean getFilms) {
		if (resetPage) {
			refreshPageAndCanLoadMore();
		}
		if (getUserinfo) {
			// Logged-out viewers ask for the profile by suid only; logged-in viewers also send
			// their uid and token.
			if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0 || AppSdk.getInstance().getToken() == null
					|| AppSdk.getInstance().getToken().length() == 0) {
				getinfo = HttpConfig.GET_USERINFO + "&suid=" + uid;
			} else {
				getinfo = HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid=" + AppSdk.getInstance().getUserid() + "&token="
						+ AppSdk.getInstance().getToken();
			}
			String getinfomd5 = String.valueOf(uid);
			boolean isShowToast = true;
			if(isFirstLoad){
				isShowToast = true;
			}
			HttpClient.get(getinfo, getinfomd5, null, new HandleOldServerErrorHandler(getBaseContext(), isShowToast) {
				
				@Override
				public void onStart() {
					super.onStart();
					// Only the very first load covers the screen; later loads rely on the
					// pull-to-refresh indicator.
					if(isFirstLoad){
						title.setVisibility(View.VISIBLE);
						loadingContainer.setVisibility(View.VISIBLE);
						noNetContainer.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					loadingContainer.setVisibility(View.GONE);
					noNetContainer.setVisibility(View.GONE);
					title.setVisibility(View.GONE);
					isFirstLoad = false;
					userinfo = Util.praseUserResponse(response);
					userExtra = Util.praseUserExtrarResponse(response);
					DubbingShowApplication application = mDubbingShowApplication;
					// When the loaded profile is the logged-in user's own, the global user takes
					// its fresh daren value and counts.
					if(DubbingShowApplication.mUser != null ){
						DubbingShowApplication application1 = mDubbingShowApplication;
						if(DubbingShowApplication.mUser.getUserid() != 0){
							DubbingShowApplication application2 = mDubbingShowApplication;
							if(DubbingShowApplication.mUser.getUserid() == userinfo.getUserid()){
								DubbingShowApplication application3 = mDubbingShowApplication;
								DubbingShowApplication.mUser.setDarenunion(userinfo.getDarenunion());
								DubbingShowApplication application4 = mDubbingShowApplication;
								DubbingShowApplication.mUser.setFanscount(userinfo.getFanscount());
								DubbingShowApplication application5 = mDubbingShowApplication;
								DubbingShowApplication.mUser.setFilmcount(userinfo.getFilmcount());
								DubbingShowApplication application6 = mDubbingShowApplication;
								DubbingShowApplication.mUser.setSingelfilmcount(userinfo.getSingelfilmcount());
								DubbingShowApplication application7 = mDubbingShowApplication;
								DubbingShowApplication.mUser.setCooperafilmcount(userinfo.getCooperafilmcount());
							}
						}
					}
					
					// In the owner view the fresh profile replaces DubbingShowApplication.mUser. A
					// response without a token keeps the previous user's token, or an empty string
					// when there was no user, so later requests built from mUser still carry it.
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						String token = "";
						DubbingShowApplication application1 = mDubbingShowApplication;
						if(DubbingShowApplication.mUser != null ){
							DubbingShowApplication application2 = mDubbingShowApplication;
							token = DubbingShowApplication.mUser.getToken();
						}
						if(userinfo.getToken() == null ){
							userinfo.setToken(token);
						}
						DubbingShowApplication application2 = mDubbingShowApplication;
						DubbingShowApplication.mUser = userinfo;
					}
					initUserInfo(userinfo);
					initVipLayout(userinfo);
					
					// The list request is built here, after mUser may have been replaced, because
					// setHttpStr reads the viewer's id and token from mUser.
					if (getFilms) {
						oldSourceId = 0;
						setHttpStr(currenttab);
						getUserFilms(currenttab);
					}
					// Runs even when getFilms is false so the film adapter always sees the new
					// profile and remark name.
					toRefreshAdapter1();
					
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// The current tab's list is emptied and reattached, pulling is limited to
					// pull-from-start, the footer and empty texts go away, and the no-network
					// screen appears only if nothing has loaded yet. Other tabs keep their data.
					super.onFailure(statusCode, headers, throwable, errorResponse);
					loadingContainer.setVisibility(View.GONE);
					if(isFirstLoad){
						title.setVisibility(View.VISIBLE);
						noNetContainer.setVisibility(View.VISIBLE);
					}
					noworksSubmit.setVisibility(View.GONE);
					noworksPrompt.setVisibility(View.GONE);
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mPullToRefreshListView.getRefreshableView().removeFooterView();
					mPullToRefreshListView.onRefreshComplete();
					if (currenttab == FILM_TAB) {
						filmAdapter.getmList().clear();
						cid = "0";
						mPullToRefreshListView.getRefreshableView().setAdapter(filmAdapter);
						// 6 is FILM_COOR_TAB; the owner's right button is hidden there after a
						// failure.
						if(6 == filmTab && (USERVIEW_STATE == 1 || USERVIEW_STATE == 2)){
							btnRight.setVisibility(View.GONE);
						}
					} else if (currenttab == POST_TAB) {
						postAdapter.getmList().clear();
						mPullToRefreshListView.getRefreshableView().setAdapter(postAdapter);
					} else if (currenttab == LIVE_TAB) {
						liveAdapter.getmList().clear();
						mPullToRefreshListView.getRefreshableView().setAdapter(liveAdapter);
					} else {
						updateSourceAdapter.getmList().clear();
						mPullToRefreshListView.getRefreshableView().setAdapter(updateSourceAdapter);
					}
				}
			});
		} else {
			if (getFilms) {
				setHttpStr(currenttab);
				getUserFilms(currenttab);
			}
		}

	}

	/**
	 * Passes profile and vip flag to the film adapter and sets the nickname override for film and
	 * live adapters: the viewer's remark name when the owner is followed (relation 0 or 1) and a
	 * remark exists, otherwise an empty string. Without both userinfo and userExtra only a redraw
	 * happens.
	 */
	public void toRefreshAdapter1() {
		if(userinfo != null && filmAdapter != null && userExtra != null){
			filmAdapter.setUsers(userinfo, userExtra.getIs_vip());
			if(userExtra != null && (userinfo.getRelation() == 0 || userinfo.getRelation() == 1) && !TextUtil.isEmpty(userExtra.getFriendRemark())){
				filmAdapter.setNickName(userExtra.getFriendRemark());
				liveAdapter.setNickName(userExtra.getFriendRemark());
			}else{
				filmAdapter.setNickName("");
				liveAdapter.setNickName("");
			}
		}
		if (filmAdapter != null) {
			filmAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Adapter callback; toCheckLogin shows the login popup when no user is logged in.
	 */
	@Override
	public void toLogin() {
		toCheckLogin();
	}

	/**
	 * Adapter-triggered reload: rewinds the cooperation-request cursor, then pull-to-refresh
	 * reloads the current tab.
	 */
	@Override
	public void startToRefresh(){
		cid = "0";
		isGetUserInfo = false;
		mPullToRefreshListView.setRefreshing();
	}

	/**
	 * Sends the list request for tab using the state setHttpStr built. Each success handler marks
	 * the list loaded, ends the refresh indicator, attaches its adapter if another one is showing,
	 * sets columns and footer, and replaces the list on the first page or appends on later ones;
	 * failures re-enable paging and step the page back.
	 */
	private void getUserFilms(int tab) {
		if (tab == FILM_TAB) {
			// All, single and cooperation films share one endpoint and filmAdapter;
			// spaceFilmPostParam carries the type 0, 1 or 2 and that sub-list's page.
			if(filmTab == FILM_ALL_TAB || filmTab == FILM_SINGLE_TAB || filmTab == FILM_COOPER_TAB){
				HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_FILM_LIST, spaceFilmPostParam, new HandleServerErrorHandler(this,true){
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
							btnRight.setVisibility(View.VISIBLE);
						}
						getListHasDone = true;
						isGetUserInfo = true;
						mPullToRefreshListView.onRefreshComplete();
						if (filmTab == FILM_ALL_TAB) {
							film_needrefresh = false;
						} else if (filmTab == FILM_SINGLE_TAB) {
							single_needrefresh = false;
						}else{
							cooper_needrefresh = false;
						}
						List<SingleFilmInfo> filmInfos = null;
						List<SingleFilmInfo> filmInfos1 = new ArrayList<SingleFilmInfo>();
						try {
							filmInfos = Util.praseMyFilmInfoResponse(response.getJSONArray("data"));
						} catch (JSONException e1) {
							e1.printStackTrace();
							filmInfos = new ArrayList<SingleFilmInfo>();
						}
						// Switches to two columns only when a one-column list was showing, so a
						// second layout pass is avoided.
						if (mPullToRefreshListView.getRefreshableView().getColumnCount() == 1) {
							mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
							mPullToRefreshListView.getRefreshableView().setColumnCount(2);
						}
						if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof NewUserSpaceFilmAdapter)){
							mPullToRefreshListView.getRefreshableView().setAdapter(filmAdapter);
						}
						// First page of the active sub-list: the contents are replaced and the
						// empty view is decided from the raw count.
						if ((filmTab == FILM_ALL_TAB && filmPage == 1) || (filmTab == FILM_SINGLE_TAB && singleFilmPage == 1) || (filmTab == FILM_COOPER_TAB && cooperFilmPage ==1)) {
							setNoWorksView(filmInfos.size() == 0,
									USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
							filmAdapter.getmList().clear();
							filmInfos1.clear();
							// The blank SingleFilmInfo goes first only on the all-films list, when
							// the response has at least one film and exists_album is 1; 10 films
							// then become 11 items.
							if (userinfo != null && userExtra != null && userExtra.getExists_album() == 1
									&& filmTab == FILM_ALL_TAB && filmInfos.size() > 0) {
								// 合辑入口占位项
								SingleFilmInfo space = new SingleFilmInfo();
								filmInfos1.add(space);
							}
							if (filmInfos1.size() > 0) {
								noworks.setVisibility(View.GONE);
							}
							filmInfos1.addAll(filmInfos);
							filmAdapter.getmList().addAll(filmInfos1);
							if (filmAdapter.getmList().size() == 0) {
								try{
									filmAdapter.notifyDataSetChanged();
								}catch(ArrayIndexOutOfBoundsException e){
									
								}
								setNoWorksView(filmAdapter.getmList().size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK
										: NOWORKTYPE.MY_NO_FILM);
							}
						} else {
							// An empty later page steps its counter back so the next scroll asks
							// for the same page again.
							if (filmInfos == null || filmInfos.size() == 0) {
								if (filmTab == FILM_ALL_TAB) {
									filmPage--;
								}else if(filmTab == FILM_SINGLE_TAB){
									singleFilmPage--;
								}else{
									cooperFilmPage--;
								}
							} else {
								filmAdapter.getmList().addAll(filmInfos);
							}
						}
						// Fewer than 10 films counts as the last page: footer removed and paging
						// stopped. Example: 7 films on page 3 ends paging, while exactly 10 keeps
						// the footer and allows page 4. The blank entry is not counted.
						if (filmInfos.size() < 10) {
							mPullToRefreshListView.getRefreshableView().removeFooterView();
							filmAdapter.setCanLoadMore(false);
						} else {
							if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
								FooterView footerView = new FooterView(UserActivity.this, 2);
								mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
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
						getListHasDone = true;
						isGetUserInfo = true;
						// Steps back the page the scroll listener advanced, never below 1.
						if(filmTab == FILM_ALL_TAB){
							if (1 < filmPage) {
								filmPage -= 1;
							}
						}else if(filmTab == FILM_SINGLE_TAB){
							if(1 < singleFilmPage){
								singleFilmPage -= 1;
							}
						}else{
							if(1 < cooperFilmPage){
								cooperFilmPage -= 1;
							}
						}
					}
				});
			}else if(filmTab == FILM_REPRINT_TAB){
				// Reprints use HttpClient with the URL and key from setHttpStr; for later pages
				// the URL carries the last loaded forward_id.
				HttpClient.get(tabstr, tabmd5str, null, new HandleOldServerErrorHandler(getBaseContext(), true) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
							btnRight.setVisibility(View.VISIBLE);
						}
						getListHasDone = true;
						isGetUserInfo = true;
						reprint_needrefresh = false;
						mPullToRefreshListView.onRefreshComplete();
						List<SingleFilmInfo> filmInfos = null;
						try {
							filmInfos = Util.praseSingleFilmInfoResponse(response.getJSONArray("data"));
						} catch (JSONException e1) {
							e1.printStackTrace();
							filmInfos = new ArrayList<SingleFilmInfo>();
						}
						if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof NewUserSpaceReprintAdapter)){
							mPullToRefreshListView.getRefreshableView().setAdapter(reprintFilmAdapter);
						}
						// Fewer than 10 reprints ends paging, as for films.
						if (filmInfos.size() < 10) {
							mPullToRefreshListView.getRefreshableView().removeFooterView();
							reprintFilmAdapter.setCanLoadMore(false);
						} else {
							if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
								FooterView footerView = new FooterView(UserActivity.this, 2);
								mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
							}
							reprintFilmAdapter.setCanLoadMore(true);
						}
						// Reprint responses arrive as films and are converted by toForwardItems
						// before they reach the adapter.
						if (reprintPage == 1) {
							setNoWorksView(filmInfos.size() == 0,
									USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_REPRINT);
							reprintFilmAdapter.getmList().clear();
							reprintFilmAdapter.getmList().addAll(toForwardItems(filmInfos));
						} else {
							if (filmInfos == null || filmInfos.size() == 0) {
								reprintPage--;
							} else {
								reprintFilmAdapter.getmList().addAll(toForwardItems(filmInfos));
							}
						}
						reprintFilmAdapter.notifyDataSetChanged();
						if(mPullToRefreshListView.getRefreshableView().getColumnCount() == 1){
							mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
							mPullToRefreshListView.getRefreshableView().setColumnCount(2);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						getListHasDone = true;
						isGetUserInfo = true;
						if(1 < reprintPage){
							reprintPage -= 1;
						}
					}
				});
			}else if(filmTab == FILM_COOR_TAB){
				// Cooperation requests are fetched by cid and the owner's uid. isCanLoadMore is
				// cleared first and set again only when a page of at least 10 items arrives with a
				// new last id.
				HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.SQUARE_MINE, new SquareMineParam(cid,uid), new HandleServerErrorHandler(this,true){

					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						}
						getListHasDone = true;
						isGetUserInfo = true;
						square_needrefresh = false;
						mPullToRefreshListView.onRefreshComplete();
						isCanLoadMore = false;
						try {

							SquareHomeModel homeModel= Json.get().toObject(response.toString(), SquareHomeModel.class);
							if (homeModel != null && homeModel.hasResult()) {
								logd(homeModel.toString());

								List<CooperateItem> items = homeModel.data;
								if (items != null && items.size() > 0) {
									setNoWorksView(false, USERVIEW_STATE == 0 ?NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
									mPullToRefreshListView.getRefreshableView().removeFooterView();
									if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof NewSpaceSquareAdapter)){
										mPullToRefreshListView.getRefreshableView().setAdapter(squareAdapter);
									}
									// A cid of "0" marks a first-page load, so the old items are
									// dropped before appending.
									if ("0".equals(cid)) {
										cooperateItems.clear();
									}

									// Each item's time becomes an absolute millisecond value: the
									// number GlobalUtils.subTimeString extracts is read as seconds
									// and added to the current time, so "90" becomes now plus
									// 90000 ms. A non-numeric value throws, and the catch below
									// then skips the rest of the update.
									for (int i = 0; i < items.size(); i++) {
										CooperateItem item = items.get(i);
										long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
										item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis() + 1000L * tempTime));
									}

									cooperateItems.addAll(homeModel.data);
									squareAdapter.notifyDataSetChanged();
									loge(cooperateItems.toString());

									// The cursor only moves when the last item's id differs from
									// cid; a repeated last id leaves isCanLoadMore false, which
									// stops paging.
									if (!cooperateItems.get(cooperateItems.size() - 1).getCoopera_id().equals(cid)) {
										cid = cooperateItems.get(cooperateItems.size() - 1).getCoopera_id();
										if (10 <= items.size()) {
											isCanLoadMore = true;
											if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
												FooterView footerView = new FooterView(UserActivity.this, 2);
												mPullToRefreshListView.getRefreshableView().addFooterView(footerView);
											}
										} else {
											mPullToRefreshListView.getRefreshableView().removeFooterView();
										}
									}
								} else {
									if (cooperateItems.size() == 0) {
										if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof NewSpaceSquareAdapter)){
											mPullToRefreshListView.getRefreshableView().setAdapter(squareAdapter);
										}
										setNoWorksView(true, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
									}
									mPullToRefreshListView.getRefreshableView().removeFooterView();
								}
								// Switches to a single column only when another layout was
								// showing.
								if(mPullToRefreshListView.getRefreshableView().getColumnCount() != 1){
									mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
									mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
									mPullToRefreshListView.getRefreshableView().removeFooterView();
									mPullToRefreshListView.getRefreshableView().setColumnCount(1);
								}	
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						getListHasDone = true;
						isGetUserInfo = true;
					}
				});
			}
		} else if (tab == POST_TAB) {
			
			 // Posts are parsed with Gson only when code is 0; any other code leaves the list as
			 // it was while the refresh indicator still ends.
			 HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_SPACE_TOPIC_LIST, spacePostParam,
					 new HandleServerErrorHandler(this, true) {
						 @Override
						 public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							 super.onSuccess(statusCode, headers, response);
							 if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
									btnRight.setVisibility(View.GONE);
								}
								getListHasDone = true;
								isGetUserInfo = true;
								mPullToRefreshListView.onRefreshComplete();
								post_needrefresh = false;

								try {
									if(response.getInt("code") == 0){
										Gson gson = new Gson();
										List<TopicItem> list = gson.fromJson(response.getJSONArray("data").toString(), 
												new TypeToken<List<TopicItem>>(){}.getType());
										// Clears the is_top field of every post before display.
										for(int i=0;i<list.size();i++){
											list.get(i).setIs_top(0);
										}
										if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof CirclesDetailAdapter)){
											mPullToRefreshListView.getRefreshableView().setAdapter(postAdapter);
										}
										if (postPage == 1) {
											topicItems.clear();
											topicItems.addAll(list);
											setNoWorksView(postAdapter.getCount()  == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_POST);
										} else {
											if (postAdapter.getCount() == 0) {
												postPage--;
											} else {
												topicItems.addAll(list);
											}
										} 
										postAdapter.notifyDataSetChanged();
										mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
										mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
										mPullToRefreshListView.getRefreshableView().removeFooterView();
										if(mPullToRefreshListView.getRefreshableView().getColumnCount() != 1){
											mPullToRefreshListView.getRefreshableView().setColumnCount(1);
										}
										// 10 or more posts on this page allow another load-more.
										postCanLoadMore = list.size() >= 10 ? true : false;
								   }					    	
								} catch (Exception e) {
									e.printStackTrace();
								} 
						 }
						 @Override
						 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							 super.onFailure(statusCode, headers, throwable, errorResponse);
							 // Steps back the page the scroll listener advanced, never below 1.
							 if(postPage > 1){
								 postPage--;
							 }
							 getListHasDone = true;
							 isGetUserInfo = true;
						 }
			 	});
		} else if(tab == SOURCE_TAB) {
			// The parsed page replaces the updateSourceItems field itself, so that field holds
			// only the latest page while the adapter's list accumulates; the scroll listener takes
			// the next cursor from it. A parse error leaves the previous page in the field.
			HttpClient.get(tabstr, tabmd5str, null, new HandleOldServerErrorHandler(getBaseContext(), true) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.GONE);
					}
					getListHasDone = true;
					isGetUserInfo = true;
					source_needrefresh = false;
					mPullToRefreshListView.onRefreshComplete();
					try {
						updateSourceItems = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof NewUpSourceAdapter)){
						mPullToRefreshListView.getRefreshableView().setAdapter(updateSourceAdapter);
					}
					// Fewer than 10 sources ends paging.
					if (updateSourceItems.size() < 10) {
						mPullToRefreshListView.getRefreshableView().removeFooterView();
						updateSourceAdapter.setCanLoadMore(false);
					} else {
						mPullToRefreshListView.getRefreshableView().removeFooterView();
						updateSourceAdapter.setCanLoadMore(true);
					}
					if (sourcePage == 1) {
						setNoWorksView(updateSourceItems.size() == 0,
								USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOURCE);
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
					mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
					mPullToRefreshListView.getRefreshableView().setChildItemMargin(0);
					mPullToRefreshListView.getRefreshableView().removeFooterView();
					if(mPullToRefreshListView.getRefreshableView().getColumnCount() != 1){
						mPullToRefreshListView.getRefreshableView().setColumnCount(1);
					}
					source_needrefresh = false;
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					getListHasDone = true;
					isGetUserInfo = true;
					if(1 < sourcePage){
						sourcePage -= 1;
					}
				}
			});
		} else {
			 // Lives come in one unpaged response; liveItems is cleared and, on a good result,
			 // replaced by the response's list, which updateData hands to the adapter.
			 HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_MY_LIVES, spaceLiveParam, new HandleServerErrorHandler(this, true) {
				
				 @Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						btnRight.setVisibility(View.GONE);
					}
					getListHasDone = true;
					isGetUserInfo = true;
					mPullToRefreshListView.onRefreshComplete();
					live_needrefresh = false;

					mPullToRefreshListView.getRefreshableView().removeFooterView();

					SpaceLiveModel spaceLiveModel = Json.get().toObject(response.toString(), SpaceLiveModel.class);
					liveItems.clear();
					if (null != spaceLiveModel && spaceLiveModel.hasResult()) {
						liveItems = spaceLiveModel.data;
					}
					setNoWorksView(liveItems.size() == 0, USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK: NOWORKTYPE.MY_NO_LIVE);
					liveAdapter.updateData(liveItems, false);
					if(!(mPullToRefreshListView.getRefreshableView().getAdapter() instanceof SpacePiaLiveListAdapter)){
						mPullToRefreshListView.getRefreshableView().setAdapter(liveAdapter);		
					}
					if(mPullToRefreshListView.getRefreshableView().getColumnCount() == 1){
						mPullToRefreshListView.getRefreshableView().setChildItemMargin(DimenUtil.dip2px(UserActivity.this, 1));
						mPullToRefreshListView.getRefreshableView().setColumnCount(2);
					}
				}
				 @Override
				 public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				 	super.onFailure(statusCode, headers, throwable, errorResponse);
				 	getListHasDone = true;
					isGetUserInfo = true;
				 }
			   });
		}
	}

	/**
	 * Shows or hides the empty block, then sets its prompt and button for type. Prompt and button
	 * become visible only while online; the cases without an action hide the button again.
	 */
	public void setNoWorksView(boolean isVisible, NOWORKTYPE type) {
		noworks.setVisibility( isVisible ? View.VISIBLE :View.GONE );
		if (CommonUtils.isNetworkConnect(this)) {
			noworksPrompt.setVisibility(View.VISIBLE);
			noworksSubmit.setVisibility(View.VISIBLE);
		}
		switch (type) {
		case MY_NO_FILM:
			noworksPrompt.setText(getString(R.string.space_my_no_film));
			// The button text depends on filmTab at the time of this call.
			if(filmTab == FILM_COOPER_TAB){
				noworksSubmit.setText("合作配音");
			}else{
				noworksSubmit.setText("立刻配音");
			}
			noworksSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// filmTab is read at click time: the all-films list opens the source list
					// plainly, other sub-lists set startfrom and open it for request 1.
					if (filmTab == FILM_ALL_TAB) {
						Intent intent = new Intent(UserActivity.this, SourceListActivity2.class);
						startActivity(intent);
					} else {
						mDubbingShowApplication.startfrom = Config.START_FROM_SOURCELIST;
						startActivityForResult(SourceListActivity2.class, 1);
					}
				}
			});
			break;
		case MY_NO_REPRINT:
			noworksPrompt.setText(getString(R.string.space_my_no_reprint));
			noworksSubmit.setVisibility(View.GONE);
			break;
		case MY_NO_POST:
			noworksPrompt.setText(getString(R.string.space_my_no_post));
			noworksSubmit.setVisibility(View.GONE);
			break;
		case MY_NO_SOURCE:
			noworksPrompt.setText(getString(R.string.space_my_no_source));
			noworksSubmit.setText("上传素材");
			noworksSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openAlbum();
				}
			});
			break;
		case OTHER_NO_WORK:
			noworksPrompt.setText(getString(R.string.space_other_no_work));
			noworksSubmit.setVisibility(View.GONE);
			break;
		case MY_NO_LIVE:
			noworksPrompt.setText(getString(R.string.space_my_no_live));
			noworksSubmit.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Lets the user pick any video through the system picker; the result comes back as
	 * Config.REQUEST_PICK_VIDEO and is checked in onActivityResult.
	 */
	public void openAlbum() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, Config.REQUEST_PICK_VIDEO);
	}

	/**
	 * Builds the request for tab from the current counters and cursors: parameter objects for
	 * films, lives and posts, URL plus key strings in tabstr and tabmd5str for reprints and
	 * sources. The viewer's id and token come from DubbingShowApplication.mUser, 0 and "" when
	 * logged out.
	 */
	private void setHttpStr(int tab) {
		int cur_uid = 0;
		String token = "";
		DubbingShowApplication mDubbingShowApplication1 = mDubbingShowApplication;
		if(mDubbingShowApplication1.mUser != null){
			DubbingShowApplication mDubbingShowApplication2 = mDubbingShowApplication;
			cur_uid = mDubbingShowApplication.mUser.getUserid();
			DubbingShowApplication mDubbingShowApplication3 = mDubbingShowApplication;
			token = mDubbingShowApplication.mUser.getToken();
		}
		String temp1 = "&suid=" + uid;
		if (tab == FILM_TAB) {
			if(filmTab == FILM_ALL_TAB){
				spaceFilmPostParam = new SpaceFilmPostParam(uid,0,filmPage);
			}else if(filmTab == FILM_SINGLE_TAB){
				spaceFilmPostParam = new SpaceFilmPostParam(uid,1,singleFilmPage);
			}else if(filmTab == FILM_COOPER_TAB){
				spaceFilmPostParam = new SpaceFilmPostParam(uid,2,cooperFilmPage);
			}else if(filmTab ==FILM_REPRINT_TAB ){
				// The first page, or an empty reprint list, asks with forwardid 0; later pages
				// pass the last loaded forward_id. Example: uid 12 on page 2 with last forward id
				// 88 gives the key "12|88".
				tabstr = HttpConfig.GET_FILM_FORWORD + temp1 + "&pg=" + reprintPage + "&token=" + token + "&uid=" + cur_uid;
				if(reprintPage == 1 || reprintFilmAdapter.getmList() == null || reprintFilmAdapter.getmList().size() == 0){
					tabstr += "&forwardid=0";
					tabmd5str = uid + "|" + 0;
				}else{
					tabstr += "&forwardid=" + reprintFilmAdapter.getmList().get(reprintFilmAdapter.getmList().size()-1).getForward_id(); 
					tabmd5str = uid + "|" + reprintFilmAdapter.getmList().get(reprintFilmAdapter.getmList().size() - 1).getForward_id();
				}
			}
		}else if(tab == LIVE_TAB){
			spaceLiveParam = new SpaceLiveParam(uid);
		} else if(tab == SOURCE_TAB) {
			// The key joins owner, viewer and cursor: uid 12 viewed by 34 from cursor 0 gives
			// "12|34|0".
			tabstr = HttpConfig.GET_MYSOURCELIST + temp1 + "&uid=" + cur_uid + "&id=" +sourceId + "&token=" + token;
			tabmd5str = uid + "|" + cur_uid + "|" + sourceId;
		} else if(tab == POST_TAB){
			spacePostParam =  new SpacePostParam(uid, postPage);
		}
	}

	/**
	 * Order matters: initViewpager creates the header page views that initPerformLevel,
	 * initCpLevel and setHeadViewListener write into.
	 */
	private void initUserInfo(User user) {
		initViewpager();
		initPerformLevel();
		initCpLevel();
		setHeadViewListener(user);
		
		if(ConfigValueUtil.isShowLive){
			live_tab.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}else{
			live_tab.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the header from user and wires its clicks. The owner sees the edit mark and, on the
	 * film tab, a more button for batch delete or collection creation; visitors get a message
	 * button and a follow button styled from user's relation, which is also saved in old_relation.
	 */
	private void setHeadViewListener(final User user) {

		if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
			imgEdit.setVisibility(View.VISIBLE);
			follow_status.setVisibility(View.GONE);
			if (currenttab == FILM_TAB) {
				filmAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
				// The more icon and its menu are set only while edit mode is off.
				if (!filmAdapter.getEditMode()) {
					btnRight.setText("");
					btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
					btnRight.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Ignored while the film list is empty. In edit mode a press leaves it
							// for the film, reprint and cooperation adapters together; otherwise
							// it opens the two-entry menu.
							if(filmAdapter.getmList().size() == 0){
								return ;
							}
							if (filmAdapter.getEditMode()) {
								filmAdapter.changeEditMode(filmAdapter.getEditMode() ? false : true, btnRight);
								reprintFilmAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
								squareAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
								return ;
							}
							customReportView.show(dialogBgView, new String[] {"批量删除", "创建合辑"}, new View.OnClickListener[]{
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Toggles the film adapter's edit mode and copies the
											// new mode to the other two adapters.
											filmAdapter.changeEditMode(filmAdapter.getEditMode() ? false : true, btnRight);
											reprintFilmAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
											squareAdapter.changeEditMode(filmAdapter.getEditMode(), btnRight);
											customReportView.hide();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MobclickAgent.onEvent(UserActivity.this, "space", "创建合辑");
											if (filmAdapter != null && filmAdapter.isChange) {
												filmAdapter.notifyDataSetChanged();
												filmAdapter.isChange = false;
											}
											showAddPop();
											customReportView.hide();
										}
									}
							});
						}
					});
				}

			} else {
				btnRight.setVisibility(View.GONE);
			}
		} else {
			btnRight.setText("");
			btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_letter_new, 0, 0, 0);
			btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DubbingShowApplication application = UserActivity.this.mDubbingShowApplication;
					if (DubbingShowApplication.mUser == null) {

						if (loginPopWindow == null) {
							loginPopWindow = new LoginPopWindow(UserActivity.this, mDubbingShowApplication);
						}
						loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

							@Override
							public void afterLogin(User user) {
								mPullToRefreshListView.setRefreshing();
							}
						});
						loginPopWindow.show(dialogBgView);

					} else {
						// Chat gets the owner's relation, id, nickname, small head image and daren
						// value.
						Intent intent = new Intent(UserActivity.this, ChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("relation", userinfo.getRelation());
						bundle.putString("youruserid", "" + userinfo.getUserid());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("userhead", userinfo.getHeadsmall());
						bundle.putInt("darenunion", userinfo.getDarenunion());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			follow_status.setVisibility(View.VISIBLE);
			setRelation(user.getRelation());
			old_relation = user.getRelation();
		}
		
		// Opens the profile editor with the owner's data for REQUEST_CHANGE_USERINFO; the relation
		// flag and remark name are sent only for followed users (relation 0 or 1).
		userHeadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(UserActivity.this, "space", "头像");
				Intent intent = new Intent(UserActivity.this, ChangeUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("nickname", user.getNickname() );
				if(user.getRelation() == 1 || user.getRelation() == 0){
					bundle.putBoolean("isRelation",true);
				}
				if(userExtra != null && (user.getRelation() == 1 || user.getRelation() == 0) && 
						!TextUtil.isEmpty(userExtra.getFriendRemark())){
					bundle.putString("remark_name", userExtra.getFriendRemark());
				}
				bundle.putString("usersummary", user.getSummary() == null ? "" :  user.getSummary());
				bundle.putString("userhead", user.getHeadbig());
				bundle.putInt("gender", user.getGender());
				bundle.putString("address", user.getAddress());
				bundle.putInt("darenunion", user.getDarenunion());
				bundle.putInt("gold", user.getGold());
				bundle.putInt("userid", user.getUserid());
				bundle.putInt("vip", userExtra.getIs_vip());
				if (userExtra != null) {
					bundle.putString("headoriginal", userExtra.getHeadoriginal());
					bundle.putString("birthday", userExtra.getBirthday());
				}
				bundle.putStringArrayList("badgelist", (ArrayList<String>) user.getBadgeList());
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CHANGE_USERINFO);
			}
		});
		
		// Gender 1 and 2 pick icons; any other value leaves the previous icon.
		if (user.getGender() == 1) {
			gender_img.setBackgroundResource(R.drawable.space_icon_male);
		} else if (user.getGender() == 2) {
			gender_img.setBackgroundResource(R.drawable.space_icon_female);
		}
		userHeadView.setUserHead(user.getHeadbig(), userExtra.getIs_vip(), 0, UserHeadSizeUtil.veryBigSize);
		// No cover image and a failed load both fall back to the default background; a cancelled
		// load leaves the current cover.
		if (user.getCoverimage() == null || user.getCoverimage().equals("")) {
			blurBitmap(null);
		} else {
			ImageLoader.getInstance().loadImage(user.getCoverimage(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					blurBitmap(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					if(bitmap != null){
						blurBitmap(bitmap);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		}
		viewpager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					MobclickAgent.onEvent(UserActivity.this, "space", "相册");
					Intent intent1 = new Intent(UserActivity.this, UserPhotoListActivity.class);
					Bundle bundle = new Bundle();
					if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
						bundle.putInt("from", -1);
					}
					bundle.putInt("userid", userinfo.getUserid());
					intent1.putExtras(bundle);
					startActivityForResult(intent1, 3);
				}
			}
		});
		// The remark name replaces the nickname only for relation 0 or 1 with a non-empty remark.
		if(user != null && (user.getRelation() == 1 || user.getRelation() == 0) && userExtra != null && !TextUtil.isEmpty(userExtra.getFriendRemark())){
			username.setText(userExtra.getFriendRemark());
		}else{
			username.setText(user.getNickname());
		}
		
		// Counts go after setHeadViewListener so the film label matches the current filmTab.
		setCount();
		
		Util.setSpaceDarenPrompt(darenunion_img, user.getDarenunion());
		followcount.setText("关注  " + user.getFollowcount());
		fanscount.setText("粉丝  " + user.getFanscount());
		introduceBriefly.setText(TextUtil.isEmpty(user.getSummary()) ? "" : user.getSummary());
		userPhoto.setText("" + user.getPhotocount());
	}

	/**
	 * Creates the collection-name popup once and reuses it, clearing the text on each show. A name
	 * must be non-blank, at least 2 characters after trimming and accepted by isValidNickname3; "
	 * a " trims to "a" and is refused as too short. Valid names go untrimmed to
	 * FilmListAddActivity, whose result returns as REQUEST_FILM_SPACE.
	 */
	private void showAddPop() {
		if (popupWindow == null) {
			layout = LayoutInflater.from(this).inflate(R.layout.film_collection_pop, null);
			popDelete = (ImageView) layout.findViewById(R.id.pop_delete);
			ok = (TextView) layout.findViewById(R.id.ok);
			content = (EditText) layout.findViewById(R.id.content);

			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}
		content.setText("");
		popDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodUtils.hideSoftInput(UserActivity.this);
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
				} else if (!CommonUtils.isValidNickname3(title)) {
					toast("合辑名称只支持中英文、数字、下划线、空格或减号");
				} else {
					InputMethodUtils.hideSoftInput(UserActivity.this);
					popupWindow.dismiss();
					Intent intent = new Intent(UserActivity.this, FilmListAddActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isUnion", false);
					bundle.putString("spaceUserId", uid);
					bundle.putString("title", title);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_FILM_SPACE);
				}
			}
		});

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(dialogBgView, Gravity.CENTER, 0, 0);

	}


	 /**
	  * Posts the URL-encoded name with the owner uid and the film ids picked in
	  * FilmListAddActivity. On success exists_album is set locally and a refresh follows, which
	  * reloads userExtra from the server before the film list is rebuilt.
	  */
	 public void toAddFilmCollection(String name,String fids){
		FilmCollectionAddParam filmCollectionAddParam = new FilmCollectionAddParam(Uri.encode(name), uid, fids);
		HttpHelper.exePost(this, com.evsavio.appsdk.http.HttpConfig.POST_FILM_ALBUM, filmCollectionAddParam, new ProgressHandler(this,true){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
					if(apiModel != null && apiModel.isSuccess()){
						Toast.makeText(UserActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
						if(userExtra.getExists_album() != 1){
							userExtra.setExists_album(1);
						}
						toRefresh();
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
	 * The film-tab label shows the count for the active sub-list; the cooperation-request sub-list
	 * has no count. The live label needs userExtra as well.
	 */
	private void setCount() {
		if (userinfo != null) {
			if(filmTab == FILM_ALL_TAB){
				single_text.setText(userinfo.getFilmcount() + " 作品");
			}else if(filmTab == FILM_SINGLE_TAB){
				single_text.setText(userinfo.getSingelfilmcount() + " 单人");
			}else if(filmTab == FILM_COOPER_TAB){
				single_text.setText(userinfo.getCooperafilmcount() + " 合作");
			}else if(filmTab == FILM_REPRINT_TAB){
				single_text.setText(userinfo.getForwardCount() +" 转发");
			}else{
				single_text.setText(" 求合作");
			}

			source_text.setText(userinfo.getSourcecount() + " 素材");
			post_text.setText(userinfo.getTopic_count() + " 帖子");
			if(userExtra != null)live_text.setText(userExtra.getLive_count()+"直播");
		}
	}

	/**
	 * Blurs on a background thread; a null bitmap uses the default cover resource.
	 * originalDrawable is written on the worker thread and blurDrawable on the main thread, and
	 * refreshViewpager draws once both exist.
	 */
	private void blurBitmap(final Bitmap bitmap) {
		try {
			AsyncTask<Bitmap, Integer, Drawable> task = new AsyncTask<Bitmap, Integer, Drawable>() {
				@Override
				protected Drawable doInBackground(Bitmap... params) {
					Drawable drawable;
					if (params[0] == null) {
						originalDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
						drawable = BitmapUtil.blur2(BitmapFactory.decodeResource(getResources(), R.drawable.space_bg_default1), userinfo_container);
					} else {
						originalDrawable = new BitmapDrawable(params[0]);
						drawable = BitmapUtil.blur2(params[0], userinfo_container);
					}
					return drawable;
				}

				@Override
				protected void onPostExecute(Drawable drawable) {
					// A null blur result leaves the previous covers in place.
					if (drawable != null) {
						blurDrawable = drawable;
						refreshViewpager();
					}
				}
			};
			task.execute(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Branches on darenunion: 100 and 101 show the description in blue or yellow with an apply
	 * button to the matching page; 1 shows a pink line with an apply arrow only when the viewer is
	 * the owner and is_can_apply is 1; any other value hides the line unless the owner may apply
	 * or is_can_apply is 0.
	 */
	private void initVipLayout(User userinfo) {
		// The same views are reused on every load, so the left icon from an earlier branch is
		// cleared first.
		vipDescription.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		if (userinfo.getDarenunion() == 100 || userinfo.getDarenunion() == 101) {
			vipDescription.setVisibility(View.VISIBLE);
			vipDescription.setText(userinfo.getDaren_desc().trim());
			if (userinfo.getDarenunion() == 100) {
				vipDescription.setTextColor(Color.parseColor("#75B5FF"));
				applyImg.setVisibility(View.VISIBLE);
				applyImg.setImageResource(R.drawable.anniu_rukou);
				applyImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserActivity.this, AdActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("eventtitle", "蓝V认证申请");
						bundle.putString("url", Config.lvUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else if (userinfo.getDarenunion() == 101) {
				vipDescription.setTextColor(Color.parseColor("#FFC61A"));
				applyImg.setVisibility(View.VISIBLE);
				applyImg.setImageResource(R.drawable.anniu_rukou);
				applyImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserActivity.this, AdActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("eventtitle", "黄V认证申请");
						bundle.putString("url", Config.hvUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		} else if (userinfo.getDarenunion() == 1) {
			applyImg.setVisibility(View.GONE);
			vipDescription.setVisibility(View.VISIBLE);
			vipDescription.setTextColor(Color.parseColor("#FF7586"));
			if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null
					&& userExtra.getIs_can_apply() == 1) {
				vipDescription.setText("配音秀达人");
				applyImg.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The left margin is 4 px, not 4dp.
				params.setMargins(4, 0, 0, 0);
				applyImg.setLayoutParams(params);
				applyImg.setImageResource(R.drawable.icon_identity_right);
				applyImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserActivity.this, AdActivity.class);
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
			if (userinfo.getUserid() == AppSdk.getInstance().getUserid() && userExtra != null
					&& userExtra.getIs_can_apply() == 1) {
				vipDescription.setVisibility(View.VISIBLE);
				vipDescription.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_identity, 0, 0, 0);
				vipDescription.setText(" 身份认证");
				vipDescription.setTextColor(Color.parseColor("#FFFFFF"));
				vipDescription.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(UserActivity.this, AdActivity.class);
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
	}
	
	
	
	/**
	 * userExtra.getCp() is a JSON string, and the block shows only when its status is 1. A
	 * relation_value of 100 picks the golden icon, any other value the pink one, and the number is
	 * shown beside it. A click opens another UserActivity for user_id, which becomes "0" when the
	 * id is missing.
	 */
	private void initCpLevel(){
		// Hidden first so an empty or unparsable cp leaves it hidden.
		rl.setVisibility(View.GONE);
		if(userExtra != null && !TextUtil.isEmpty(userExtra.getCp())){
			try {
				JSONObject jsonObject = new JSONObject(userExtra.getCp());
				if(jsonObject.optInt("status") == 1){
					rl.setVisibility(View.VISIBLE);
					String head = jsonObject.optString("user_head");
					jsonObject.optString("user_name");
					final int id = jsonObject.optInt("user_id",0);
					int verified = jsonObject.optInt("verified",0);
					int relation_value = jsonObject.optInt("relation_value",0);
					int is_vip = jsonObject.optInt("is_vip",0);
					
					if(relation_value == 100){
						imgCp.setImageResource(R.drawable.space_video_icon_cp_golden);
					}else{
						imgCp.setImageResource(R.drawable.space_video_icon_cp_pink);
					}
					
					levelCount.setText(""+relation_value);
					userHeadView1.setUserHead(head, is_vip, verified, UserHeadSizeUtil.midSize1);
					rl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(UserActivity.this,UserActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("uid", ""+id);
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
	 * level is null until initViewpager has run. Both level views are filled for everyone, but the
	 * click opens the level page only in the owner view.
	 */
	private void initPerformLevel() {
		if (level != null && userExtra != null) {
			level.setVisibility(View.VISIBLE);
			performLevelView.toSetText(userExtra.getPerform_level(),1);
			performLevelView1.toSetText(userExtra.getScriptwriter_level(),0);
			level.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (USERVIEW_STATE == 1 || USERVIEW_STATE == 2) {
						MobclickAgent.onEvent(UserActivity.this, "space", "个人等级");
						Intent intent = new Intent(UserActivity.this, PersonalLevelActivity.class);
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
	 * Null until the header pages are built; initViewpager uses it as a build-once guard.
	 */
	private ArrayList<View> viewpagerViews;

	/**
	 * Builds the two header pages once: page 0 holds avatar, cp block, levels and daren line, page
	 * 1 the summary and photo count and opens the photo list. Later calls return at once, so the
	 * views found here stay the same for the activity's life.
	 */
	private void initViewpager() {
		if (viewpagerViews == null) {
			viewpagerViews = new ArrayList<View>();
			View viewOne = View.inflate(this, R.layout.user_space_header_top_one, null);
			userHeadView = (UserHeadView) viewOne.findViewById(R.id.userHeadView);
			
			rl = (RelativeLayout) viewOne.findViewById(R.id.rl);		
			levelCount = (TextView) viewOne.findViewById(R.id.count);
			imgCp = (ImageView) viewOne.findViewById(R.id.img_cp);
			userHeadView1 = (UserHeadView) viewOne.findViewById(R.id.userHeadView1);
			level = (RelativeLayout) viewOne.findViewById(R.id.level);
			performLevelView = (PerformLevelView) viewOne.findViewById(R.id.performLevelView);
			performLevelView1 = (PerformLevelView) viewOne.findViewById(R.id.swLevelView);
			darenunion_img = (ImageView) viewOne.findViewById(R.id.darenunion_img);
			vipDescription = (TextView) viewOne.findViewById(R.id.vip_description);
			applyImg = (ImageView) viewOne.findViewById(R.id.apply_img);
			imgEdit = viewOne.findViewById(R.id.imgEdit);
			rl.setVisibility(View.GONE);
			View viewTwo = View.inflate(this, R.layout.user_header_top_two, null);
			viewTwo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userinfo != null) {
						MobclickAgent.onEvent(UserActivity.this, "space", "相册");
						Intent intent1 = new Intent(UserActivity.this, UserPhotoListActivity.class);
						Bundle bundle = new Bundle();
						if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
							bundle.putInt("from", -1);
						}
						bundle.putInt("userid", userinfo.getUserid());
						intent1.putExtras(bundle);
						startActivityForResult(intent1, 3);
					}
				}
			});
			introduceBriefly = (TextView) viewTwo.findViewById(R.id.introduce_briefly);
			userPhoto = (TextView) viewTwo.findViewById(R.id.user_photo);
			viewpagerViews.add(viewOne);
			viewpagerViews.add(viewTwo);
			viewpager.setAdapter(new MyPagerAdapter(viewpagerViews));
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// The blur layer fades with the swipe: alpha = 1 - offset, so halfway to page
					// 1 it is 0.5. Settled on page 1 the offset is 0, which would give 1, so that
					// case is forced to 0.
					float alpha = 1 - positionOffset;
					if (position == 1 && alpha == 1)
						alpha = 0;
					blurCover.setAlpha(alpha);
				}

				@Override
				public void onPageSelected(int position) { 
					// Animates the cover between the two heights over 500 ms and swaps the dot
					// indicators; clearAnimation first stops a half-finished resize.
					if (position == 0) { 
						userinfo_cover.clearAnimation();
						ResizeAnimation anim = new ResizeAnimation(userinfo_cover, originalHeight, blurHeight);
						anim.setDuration(500);
						userinfo_cover.startAnimation(anim);
						viewpagerPromptOne.setBackgroundResource(R.drawable.space_icon_point_white);
						viewpagerPromptTwo.setBackgroundResource(R.drawable.space_icon_point_gray);
					} else if (position == 1) { 
						userinfo_cover.clearAnimation();
						ResizeAnimation anim = new ResizeAnimation(userinfo_cover, blurHeight, originalHeight);
						anim.setDuration(500);
						userinfo_cover.startAnimation(anim);
						viewpagerPromptTwo.setBackgroundResource(R.drawable.space_icon_point_white);
						viewpagerPromptOne.setBackgroundResource(R.drawable.space_icon_point_gray);
					}
					refreshViewpager();
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	/**
	 * Needs both drawables; initViewpager is called in case the pages are not built yet. The blur
	 * is fully shown on page 0 and hidden on page 1, where the sharp cover underneath shows
	 * through.
	 */
	private void refreshViewpager() {
		if (blurDrawable == null || originalDrawable == null) {
			return;
		}
		initViewpager();
		blurCover.setImageDrawable(blurDrawable);
		if (viewpager.getCurrentItem() == 0) {
			blurCover.setAlpha(1f);
		} else {
			blurCover.setAlpha(0f);
		}
		backgroudCover.setImageDrawable(originalDrawable);
	}

	/**
	 * Reusable confirm popup, built once and relabelled per call. An empty submit label hides
	 * submit and widens cancel to 424 px (377.5 + 46.5 with COMPLEX_UNIT_PX, so no density
	 * scaling); an empty cancel label hides cancel and the divider. searchcontacts is stored as
	 * the submit button's tag, and both label strings must be non-null.
	 */
	public void showAlertDialogWindow(View view, String title, String content, String submitButtonStr,
			String cancelButtonStr, View.OnClickListener submitButtonOnClickListener, Object searchcontacts) {
		dialogBgView.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null); // 加载布局

			txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(alertdialog_view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		btnSubmit_alertdialog.setOnClickListener(submitButtonOnClickListener);

		btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialogBgView.setVisibility(View.GONE);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
			}
		});
		btnSubmit_alertdialog.setTag(searchcontacts);

		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);

		if (submitButtonStr.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);

			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 377.5f + 46.5f, getResources().getDisplayMetrics());
			int a = Math.round(px);
			btnCancel_alertdialog.setWidth(a);
		} else {
			btnSubmit_alertdialog.setText(submitButtonStr);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}

		if (cancelButtonStr.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelButtonStr);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				dialogBgView.setVisibility(View.GONE);
			}
		});
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(true);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.setBackgroundDrawable(new BitmapDrawable());
		alertdialog_popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * alertdialog_popupWindow is created by showAlertDialogWindow, which therefore has to have run
	 * before this.
	 */
	public void hideAlertDialogWindow() {
		dialogBgView.setVisibility(View.GONE);
		if (alertdialog_popupWindow.isShowing()) {
			alertdialog_popupWindow.dismiss();
		}
	}


    /**
     * Stores relation on userinfo and styles the follow button: 0 followed, 1 mutual, 3 follow,
     * each with its own padding around icon and label. Relation 2 has no branch, so the button
     * keeps its previous look.
     */
    public void setRelation(int relation){
    	if (userinfo != null) {
			userinfo.setRelation(relation);
			if (relation == 0) {
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(this, 22), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 10), DimenUtil.dip2px(this, 4));
				follow_status.setBackgroundResource(R.drawable.space_button_followed);
				follow_status.setTextColor(Color.WHITE);
				follow_status.setText("已关注   ");
			} else if (relation == 1) {
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_mutually, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(this, 15), DimenUtil.dip2px(this, 4), 0, DimenUtil.dip2px(this, 4));
				follow_status.setBackgroundResource(R.drawable.space_button_followed);

				follow_status.setTextColor(Color.WHITE);
				follow_status.setText("互相关注    ");
			} else if (relation == 3) {
				follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
				follow_status.setPadding(DimenUtil.dip2px(this, 30), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 25), DimenUtil.dip2px(this, 4));
				follow_status.setText("关注");
				follow_status.setBackgroundResource(R.drawable.space_button_follow);

				follow_status.setTextColor(Color.WHITE);
			}
		}
    }
    
	/**
	 * Needs a logged-in mUser; the ids go in both the URL and the form parameters. On success the
	 * relation becomes 1 if old_relation was 1, otherwise 0, is stored in the application's
	 * changeuser, and the grid refreshes; the response is also handed to RecommendFollowDialog.
	 */
	private void follow() {
		String temp;
		temp = HttpConfig.POST_FOLLOW;
		String str = temp + "&fuid=" + userinfo.getUserid() + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String str2 = mDubbingShowApplication.mUser.getUserid() + "|" + userinfo.getUserid();
		RequestParams params = new RequestParams();
		params.add("fuid", String.valueOf(userinfo.getUserid()));
		params.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(str, str2, params, new HandleOldServerErrorHandler(getBaseContext(), true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.d("aaa", response.toString());
				Common common = new Common(response, true);
				if (common.getSuccess()) {
					if(old_relation == 1){
						userinfo.setRelation(1);
						mDubbingShowApplication.changeuser = new User(1, Integer.valueOf(uid));
					}else{
						userinfo.setRelation(0);
						mDubbingShowApplication.changeuser = new User(0, Integer.valueOf(uid));
					}
					setRelation(userinfo.getRelation());
					mPullToRefreshListView.setRefreshing();
					isRelationChanged = true;
					RecommendFollowDialog.showDialog(UserActivity.this, response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	}

	/**
	 * Same request shape as follow(); on success the relation becomes 3, is stored in changeuser,
	 * and the grid refreshes.
	 */
	private void cancelFollow() {
		String str = HttpConfig.POST_CANCELFOLLOW + "&fuid=" + userinfo.getUserid() + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
		String str2 = mDubbingShowApplication.mUser.getUserid() + "|" + userinfo.getUserid();
		RequestParams params = new RequestParams();
		params.add("fuid", String.valueOf(userinfo.getUserid()));
		params.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(str, str2, params, new HandleOldServerErrorHandler(getBaseContext(), true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Common common = new Common(response, true);
				if (common.getSuccess()) {
					userinfo.setRelation(3);
					setRelation(userinfo.getRelation());
					mDubbingShowApplication.changeuser = new User(3, Integer.valueOf(uid));
					isRelationChanged = true;
					mPullToRefreshListView.setRefreshing();

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);

			}
		});
	}

	/**
	 * Pager over a fixed list of prebuilt views: instantiateItem adds the view itself and returns
	 * it as the key, so isViewFromObject is an identity check, and destroyItem removes it again.
	 * It uses the View-container callbacks of PagerAdapter.
	 */
	public static class MyPagerAdapter extends PagerAdapter {

		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public View getItemAtPosition(int position) {
			return views.get(position);
		}
	}

	/**
	 * Handles, in order: a cooperation start from a preview, RESULT_OK results by request code,
	 * video pick and upload for any result code, the forward refresh, then login results passed to
	 * the popup. Several branches return early, which also skips the later checks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Matched on both codes at once, and resultData must carry the "item" extra.
        if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
            CooperateItem cooperateItem = (CooperateItem) resultData.getSerializableExtra("item");
            startCoopera(cooperateItem, dialogBgView);
        }
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CHANGE_USERINFO && resultData != null) {
					// isWantFresh from the owner's own editor makes this the owner view and
					// reloads everything; otherwise only nickname and gender are copied into mUser
					// and the profile reloads without lists.
					if(resultData.getBooleanExtra("isWantFresh", false) && uid.equals(""+AppSdk.getInstance().getUserid())){
						USERVIEW_STATE = 1;
						toGetUserInfo();
					}else{
						DubbingShowApplication application = mDubbingShowApplication;
						DubbingShowApplication.mUser.setNickname(resultData.getStringExtra("nick"));
						application = mDubbingShowApplication;
						DubbingShowApplication.mUser.setGender(resultData.getIntExtra("gender", 0));
						getUserInfo(false, true, false);
					}
				
			} else if (requestCode == REQUEST_FILM_SPACE) {
				if (resultData == null) {
					return;
				}
				// Both the film ids and the title from FilmListAddActivity are required before the
				// collection is created.
				if(TextUtil.isEmpty(resultData.getStringExtra("filmIds")) || TextUtil.isEmpty(resultData.getStringExtra("title"))){
					return ;
				}
				toAddFilmCollection(resultData.getStringExtra("title"),resultData.getStringExtra("filmIds"));
			}else if (requestCode == REQUEST_CHANGE_SOCIAL) {
				getUserInfo(true, true, true);
			}else if(requestCode == REQUEST_CHANGE_DETAIL && resultData != null){
				int relation = resultData.getIntExtra("relation", -1);
				if(relation != -1){
					setRelation(relation);
				}
			}else if(requestCode == REQUEST_FILM_LIST){
				if(resultData == null){
					return ;
				}
				if(resultData.getBooleanExtra("isChanged", false)){
					toRefreshSingleAdapter();
				}
			}else if(requestCode == 1509){
				if(resultData != null && ("" + AppSdk.getInstance().getUserid()).equals(uid) ){
					if(resultData.getBooleanExtra("fromUser", false)){
						freshArticle();
						return ;
					}
					TopicItem topicItem = (TopicItem)resultData.getSerializableExtra("topicItem");
					deleteTopic(topicItem);
				}else{
					if(resultData != null && !TextUtil.isEmpty(resultData.getStringExtra("msg"))){
						DubbingToast.create().showMsg(this, resultData.getStringExtra("msg"));
					}else{
						DubbingToast.create().showMsg(this, "圈子不存在或已被删除");
					}
					return ;
				}
				
			}

		}
		// Checks in order: file exists, at least 1000 bytes, duration under
		// VideoClipActivity.MAX_TIME plus 1 s and over 8 s, and a three-letter extension mp4, mov,
		// avi or mkv. Example: a 2 s clip fails the 8 s rule; "clip.webm" fails the extension
		// check because its last three letters are "ebm".
		if (requestCode == Config.REQUEST_PICK_VIDEO) {
			if (resultData == null)
				return;
			Uri mImageCaptureUri = resultData.getData();
			String videoPath = Util.getPath(this, mImageCaptureUri);
			File file = new File(videoPath);
			if (!file.exists()) {
				Toast.makeText(this, "该视频不存在，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			if (file.length() < 1000) {
				Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				long duration = MediaUtil.getFileDuration(videoPath);
				if (duration >= VideoClipActivity.MAX_TIME + 1000) {
					Toast.makeText(this, "请选择长度小于3分钟的素材", Toast.LENGTH_SHORT).show();
					return;
				} else if (duration <= 8 * 1000) {
					Toast.makeText(this, "请选择长度大于8秒钟的素材", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "该视频有误，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			String temp = videoPath.substring(videoPath.length() - 3, videoPath.length());
			if (temp.equalsIgnoreCase("mp4") || temp.equalsIgnoreCase("mov") || temp.equalsIgnoreCase("avi") || temp.equalsIgnoreCase("mkv")) {
				mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
				Intent intent = new Intent(this, VideoClipActivity.class);
				intent.putExtra("videoPath", videoPath);
				startActivityForResult(intent, Config.REQUEST_UPLOAD);
			} else {
				Toast.makeText(this, getString(R.string.choice_valid_video_file), Toast.LENGTH_LONG).show();
				return;
			}
		} else if (requestCode == Config.REQUEST_UPLOAD) {
			if (resultData == null) {
				return;
			}
			refreshFilms();
			retSourceID = resultData.getStringExtra("sourceid");
			retpath = resultData.getStringExtra("uploadVideoUrl");
			retTitle = resultData.getStringExtra("sourcetitle");
			retFrom = resultData.getStringExtra("from");
			retSrt = resultData.getStringExtra("srt");
			retBgm = resultData.getStringExtra("bgm");
			showOutSourceDialog();
		}
		// Runs for any result code; the forwarding screen asks for a reload through needRefresh,
		// which rewinds the list and reloads it without the profile.
		if (requestCode == Config.REQUEST_FORWARD_COOPER && resultData != null
				&& resultData.getBooleanExtra("needRefresh", false)) {
			getUserInfo(true, false, true);
		}
		// Request 32973 goes to the login popup whatever the result code;
		// Config.REQUEST_LOGIN_MOBILE goes there only with RESULT_OK.
		if(requestCode == 32973){
			if(loginPopWindow != null){
				loginPopWindow.onActivityResult(requestCode, resultCode, resultData);
			}
		}else {
			if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
				if(loginPopWindow != null){
					loginPopWindow.onActivityResult(requestCode, resultCode, resultData);
				}
			}
		}
	}
	
	/**
	 * Needs a source id from the upload result; the confirm action opens CushionActivity with the
	 * stored values and reads mUser, so a logged-in user is required.
	 */
	private void showOutSourceDialog(){
		if(retSourceID == null){
			return ; 
		}
		
		DialogUtil.showMyDialog(this, "提示", "素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音", new DialogUtil.OnConfirmListener() {
			
			@Override
			public void onClick() {
                DialogUtil.dismiss();
                Intent intent = new Intent(UserActivity.this, CushionActivity.class);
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
	
	/**
	 * Asks first; on confirm deletes the post by circle, topic and viewer ids. On success matching
	 * posts are removed locally and, 200 ms later, profile and list reload from page 1.
	 */
	public void deleteTopic(final TopicItem topicItem){
		DialogUtil.showMyDialog3(this,"", "圈子已被删除，需要将该帖子删除吗？","取消" , new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.dismiss() ;
			}
		},"删除", new DialogUtil.OnConfirmListener() {
			
			@Override
			public void onClick() {
				DialogUtil.dismiss();
				CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(topicItem.getCircle_id()), String.valueOf(topicItem.getTopic_id()), 
	        			String.valueOf(AppSdk.getInstance().getUserid()), String.valueOf(0));
	        	HttpHelper.exePostUrl(UserActivity.this, com.evsavio.appsdk.http.HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, 
	        				new ProgressHandler(UserActivity.this, true) {
									@Override
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										super.onSuccess(statusCode, headers, response);
										ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
										if(model != null && model.isSuccess()){
											Toast.makeText(UserActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
											if(postAdapter.getmList().size() > 0){
												for(int i=0;i<postAdapter.getmList().size();i++){
													if(topicItem.getCircle_id() == postAdapter.getmList().get(i).getCircle_id() && 
															topicItem.getTopic_id() == postAdapter.getmList().get(i).getTopic_id()){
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
	  * The refresh reloads whatever tab is current, not necessarily posts.
	  */
	 public void freshArticle(){
		if(postAdapter == null || mPullToRefreshListView == null){
			return ;
		}else{
			mPullToRefreshListView.setRefreshing();
		}
	 }

	 /**
	  * Clears exists_album locally, then refreshes, which reloads userExtra from the server before
	  * the film list is rebuilt.
	  */
	 public void toRefreshSingleAdapter(){
		 if(userinfo != null && userExtra != null){
			 userExtra.setExists_album(0);
			 toRefresh();
		 }
	 }

	/**
	 * Returns the new relation and the caller's position only after a follow change; otherwise no
	 * result is set.
	 */
	private void setdata() {
		if (userinfo != null && isRelationChanged) {
			Intent intent = new Intent();
			intent.putExtra("relation", userinfo.getRelation());
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}
	}
	
	public void toSetRefresh(){
		if(liveAdapter != null){
			mPullToRefreshListView.setRefreshing();
		}
	}
	
	/**
	 * The report menu takes the first back press; otherwise the result is set before the default
	 * handling finishes the activity.
	 */
	@Override  
	    public void onBackPressed() {
		if(customReportView != null && customReportView.isShowing()) {
			customReportView.hide();
		} else {
			back();
			super.onBackPressed(); 
		}
		
	}

	/**
	 * After a film is deleted, scrolls to the top and 200 ms later reloads profile and list from
	 * page 1.
	 */
	@Override
	public void OnDeleteFilmListener() {
		mPullToRefreshListView.getRefreshableView().resetToTop();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(filmTab == FILM_ALL_TAB){
					filmPage = 1;
				}else if(filmTab == FILM_SINGLE_TAB){
					singleFilmPage = 1;
				}else if(filmTab == FILM_COOR_TAB){
					cooperFilmPage = 1;
				}else if(filmTab == FILM_REPRINT_TAB){
					reprintPage = 1;
				}
				getUserInfo(true, true, true);
			}
		}, 200);
	}

	/**
	 * Adapter callback; fires pull-to-refresh, which reloads profile and current list.
	 */
	@Override
	public void toRefresh() {
		if(filmAdapter != null ){
			mPullToRefreshListView.setRefreshing();
		}
	}

	@Override
	public void toRefreshAdapter() {
		if (filmAdapter != null) {
			filmAdapter.notifyDataSetChanged();
		}
	} 
	 
	/**
	 * Opens the owner's collection list for REQUEST_FILM_LIST, so a changed list comes back
	 * through toRefreshSingleAdapter.
	 */
	@Override
	public void toFilmList(String uid) {
		MobclickAgent.onEvent(UserActivity.this, "space", "合辑入口");
		Intent intent = new Intent(UserActivity.this, FilmCollectionActivity.class);
		intent.putExtra("isUnion", false);
		intent.putExtra("unionId", uid);
		intent.putExtra("isMine", true);
		startActivityForResult(intent, REQUEST_FILM_LIST);
	}

	/**
	 * Starts dubbing a source: sets startfrom, stores a SourceItem and the share image on the
	 * application, and opens CushionActivity for request 1. The nickname falls back to empty while
	 * the profile has not loaded.
	 */
	@Override
	public void startActivityForResult(UpdateSourceItem sourceInfo) {
		String s = userinfo != null ? userinfo.getNickname() : "";
		mDubbingShowApplication.startfrom = Config.START_FROM_USER;
		mDubbingShowApplication.currentSourceItem = new SourceItem(sourceInfo.getVideoid(), sourceInfo.getTitle(), sourceInfo.getImgurl(),
				 sourceInfo.get_from(), sourceInfo.getGender(), s,Integer.parseInt(uid));
		mDubbingShowApplication.uploadShareImg = sourceInfo.getImgurl();
		Bundle bundle = new Bundle();
		bundle.putSerializable("updatesourceInfo", sourceInfo);
		bundle.putInt("userid", Integer.parseInt(uid));
		bundle.putString("sourceid", sourceInfo.getVideoid());
        bundle.putString("sourcetitle", sourceInfo.getTitle());
		startActivityForResult(CushionActivity.class,bundle, 1);
	}

	/**
	 * Unlike the method above, it reads userinfo without a null check, so the profile must have
	 * loaded.
	 */
	@Override
	public void startPreviewMaterialActivity(UpdateSourceItem sourceInfo) {
		String nick = userinfo.getNickname();
		SourceItem sourceItem = new SourceItem(sourceInfo.getVideoid(), sourceInfo.getTitle(), sourceInfo.getImgurl(),
				sourceInfo.get_from(), sourceInfo.getGender(), nick, Integer.parseInt(uid));
		mDubbingShowApplication.currentSourceItem = sourceItem;
		mDubbingShowApplication.uploadShareImg = sourceInfo.getImgurl();

		Bundle bundle = new Bundle();
		bundle.putSerializable("updatesourceInfo", sourceItem);
		bundle.putString("sourcePicUrl", sourceItem.getImageUrl());
		bundle.putInt("userid", Integer.parseInt(uid));
		bundle.putString("sourceid", sourceInfo.getVideoid());
        bundle.putString("sourcetitle", sourceInfo.getTitle());
		startActivity(CostarredSourcePreviewActivity.class, bundle);
	}

	/**
	 * Returns false and shows the login popup when no user is logged in; logging in from that
	 * popup refreshes the grid.
	 */
	public boolean toCheckLogin() {
		boolean isLogin = true;
		DubbingShowApplication application = UserActivity.this.mDubbingShowApplication;
		if (DubbingShowApplication.mUser == null) {
			if (loginPopWindow == null) {
				loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
			}
			loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

				@Override
				public void afterLogin(User user) {
					mPullToRefreshListView.setRefreshing();
				}
			});
			loginPopWindow.show(dialogBgView);
			isLogin = false;
		}
		return isLogin;
	}
	
    /**
     * Picks the name of the last role whose status is 0, or empty when none, and starts the
     * cooperation download with the audio URL or, when that is empty, the video URL. coopera_id
     * must be numeric for Long.valueOf.
     */
    public void startCoopera(CooperateItem item, View view){
    	List<CooperateItem.RolesEntity> roles = item.getRoles();
        String role = "";
        for (CooperateItem.RolesEntity rolesEntity : roles){
            if (rolesEntity.getStatus() == 0){
                role = rolesEntity.getName();
            }
        }
        mDubbingShowApplication.uploadShareImg = item.getImg_url();
        startCooperaWindow.downloadCdAudio(item.getSource_id(), item.getSource_user_id(), item.getCoo_type(), TextUtil.isEmpty(item.getAudio_url()) ? item.getVideo_url() : item.getAudio_url(), item.getUser_id(),
                item.getUser_name(), role, Long.valueOf(item.getCoopera_id()), view, item.getBgm_params(), item.getAudio_type(), 0, item.getUser_head(), 0);
    }

	/**
	 * The reprint list holds forward items; a page of the old forward list comes as films.
	 */
	private List<SpaceForwardItem> toForwardItems(List<SingleFilmInfo> filmInfos) {
		// Copies field by field into new items; an empty input gives an empty list.
		List<SpaceForwardItem> items = new ArrayList<SpaceForwardItem>();
		for (SingleFilmInfo info : filmInfos) {
			SpaceForwardItem item = new SpaceForwardItem();
			item.setForward_id(info.getForwardId());
			item.setFilm_id(info.getFilmid());
			item.setTitle(info.getTitle());
			item.setImg_url(info.getImageurl());
			item.setVideo_time(info.getVideoTime());
			item.setPrivacy_type(info.getPrivacytype());
			item.setPlay_count(info.getPlaycount());
			item.setGood_count(info.getGoodcount());
			item.setCp_value(info.getFilm_cp_value());
			item.setUser_id(info.getUser_id());
			item.setUser_name(info.getUser_name());
			item.setUser_head(info.getUser_head());
			item.setIs_vip(info.getIs_vip());
			items.add(item);
		}
		return items;
	}
    
    /**
     * Empty-state kinds for setNoWorksView: each MY_ value for one of the owner's lists,
     * OTHER_NO_WORK for any list of another user.
     */
    public enum NOWORKTYPE {
		MY_NO_FILM, MY_NO_POST, MY_NO_REPRINT, MY_NO_SOURCE, OTHER_NO_WORK , MY_NO_LIVE
	}





}
