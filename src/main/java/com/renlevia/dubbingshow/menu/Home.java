/*
 * Builds the home screen: it inflates one layout, finds its views, and wires a three-page
 * ViewPager (an empty page, the HomeHot feed and the Discover view) to three tab headers and a
 * sliding underline. The constructor's call order matters: initDisplay computes the pixel
 * distances that initAnimation bakes into its translations, and setListener registers this object
 * with MainActivity so that MainActivity drives onResume. State is shared through the application
 * object, which holds counters, flags and film lists. The hot-film path runs from getTopFilm to
 * processHotFilmData, where HOT_STATE decides whether results replace, append or rebuild the grid
 * adapter. A chain of CountDownTimers plays the dubbing and upload panel animation step by step,
 * and the panel's click handlers are only attached once the chain ends.
 */
package com.renlevia.dubbingshow.menu;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.TopFilmAdapter;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.entity.TopFilm;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.HomeHot;
import com.renlevia.dubbingshow.view.HomeHot.OnGetHomeSuccess;
import com.renlevia.dubbingshow.view.HomeHot.OnHomeHotRefresh;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen menu page; MainActivity calls back into it through onResumeListener once setListener
 * has registered it.
 */
public class Home extends MenuBase implements MainActivity.onResumeListener {

	ImageView homeMenu;
	ImageView homeSearch,homeRecord;
	
	TextView recommendName;
	RelativeLayout btnbar;
	private LinearLayout llUpload, llBox;
	private TextView hottab, neartab, attentiontab;
	/**
	 * Index order matches the ViewPager pages and the tags 0, 1 and 2 set in findViewById, so
	 * onPageSelected can highlight headviews[index] directly.
	 */
	private TextView[] headviews;

	ViewPager vpViewPager;
	private List<View> views;
	private HomeHot homeHot;
	private Discover discoverView;
	/**
	 * Holds the result of homeHot.getCache(); it picks the kind of delayed refresh in
	 * findViewById, and in init it keeps the no-network panel hidden even when offline.
	 */
	boolean isGetChace;
	/**
	 * 热门处理
	 */
	PullToRefreshStaggeredGridView pullToRefreshListView;
	List<TopFilm> topFilms;
	List<FilmItem> hot;
	List<FilmItem> exposure;

	List<FilmItem> creative;
	List<FilmItem> imitate;
	List<FilmItem> latest;
	TopFilmAdapter topFilmAdapter;
	View topHeaderView;

	/**
	 * 首屏
	 */

	private ImageView activityNew, clubNew, exposureNew;
	// 导航边动画
	private TranslateAnimation translateAnimation;
	private TranslateAnimation blueTranslateAnimation;
	private TranslateAnimation dubbingTranslateAnimation;
	private TranslateAnimation redTranslateAnimationTop;
	private TranslateAnimation blueTranslateAnimationTop;
	private TranslateAnimation redWidthTranslateAnimation;
	private TranslateAnimation blueWidthTranslateAnimation;
	// 旋转动画
	private Animation setAnimation;
	private Animation peiyinAnimation;
	private Animation uploadAnimation;
	private Animation blueAnimation;

	private FrameLayout layout;
	private LinearLayout ll_peiyin;
	private ImageView delete;
	private ImageView imageView;
	private LinearLayout dubbing_upload;
	private ImageView upload, upload1, box, box1, red, blue, red1, blue1, red2,
			blue2;
	private LinearLayout dubbing;
	private int height, width;
	private RelativeLayout btnSearch;
	private int topHeight, bottomHeight, bHeight, cHeight, topWidth, bWidth,
			topRed;
	private View toBg;
	private TextView newfilmcount;
	private View newfilmcountRl;
	private Context mContext;
	private Activity mActivity;
	private DubbingShowApplication mDubbingShowApplication;
	private int cur_page = 1;
	/**
	 * Parses the "exposure" and "top" arrays into application lists and keeps their raw JSON
	 * strings, stores event_date, updates the union date, then re-runs init; a JSONException stops
	 * parsing partway, leaving whatever fields were already assigned.
	 */
	JsonHttpResponseHandler hotResponse = new HandleOldServerErrorHandler(
			mContext) {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				JSONArray exposurearray = response.getJSONArray("exposure");
				mDubbingShowApplication.exposurefilmlist = Util
						.praseTopFilm(exposurearray);
				mDubbingShowApplication.exposurestr = exposurearray.toString();
				JSONArray toparray = response.getJSONArray("top");
				String unionDate = response.getString("union_date");
				mDubbingShowApplication.eventDate = response
						.getString("event_date");
				// Example: stored date "A" and response "B" clears the union-click flag and stores
				// "B", so setTopNew shows the badge again; an empty union_date leaves both the
				// flag and the stored date unchanged.
				if (!TextUtils.isEmpty(unionDate)
						&& !unionDate.equals(SettingUtil
								.getUnionDate(mDubbingShowApplication))) {
					SettingUtil.setUnionClick(mDubbingShowApplication, false);
					SettingUtil.setUnionDate(mDubbingShowApplication, unionDate);
				}
				mDubbingShowApplication.topfilmlist = Util.praseTopFilm(toparray);
				mDubbingShowApplication.topfilmstr = toparray.toString();
				init();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			Toast.makeText(mContext,
					mContext.getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
			// Resets the paging state so that a failed load is not later handled as a header or
			// footer refresh.
			HOT_STATE = Config.STATE_NORMAL;
		}
	};

	/**
	 * Hot-feed paging state: hot_page selects which exposure film is inserted, and hot_canLoadMore
	 * turns false once a footer load returns nothing.
	 */
	private boolean hot_canLoadMore = true;
	private int hot_page = 1;
	private int HOT_STATE;
	/**
	 * skip is the server offset and advances by the count of films received; limit drops to 19
	 * when an exposure film will be inserted, so a page still shows 20 items.
	 */
	int skip = 0, limit = 20;

	private int tabcolor = Color.parseColor("#5a5a5a");
	private View noNetworkLayout;
	private View tryAgain;
	/**
	 * Selected tab text colour; tabcolor above is the unselected colour applied to every header
	 * first.
	 */
	private int checktabcolor = Color.parseColor("#fb5800");
	private View mHome;

	// 弹出框
	private PopupWindow alertdialog_popupWindow;
	private View dialog_bg;
	private View alertdialog_view;
	private Button btnCancel_alertdialog;
	private Button btnSubmit_alertdialog;
	private TextView txtTitle_alertdialog;
	private TextView txtContent_alertdialog;
	private View topSelectLl;
	
	private View homeLinePrompt;
	
	private TextView userName,guideDubbing;
	private ImageView userHead;
	
	private Share mShare;
	IWXAPI mIWXAPI;
	/**
	 * Last page shown, updated in onPageSelected; it starts at 1 to match setCurrentItem(1).
	 */
	public int originalIndex = 1;
	/**
	 * Read from the "guidetip" setting with a default of true; stopGuiding clears it both here and
	 * in the stored setting.
	 */
	private boolean needGuideTip;
	
	/**
	 * Shows the sys_news dot when any of three application flags is set or msgcount is positive,
	 * and hides it otherwise; it does nothing before the layout is inflated. HomeHot calls it
	 * after each of its refreshes.
	 */
	public void refreshTips() {
		if(mHome!=null){
			if(mDubbingShowApplication.needsetPoint||mDubbingShowApplication.msgcount>0||mDubbingShowApplication.needfansPoint||mDubbingShowApplication.needbadgePoint){
				mHome.findViewById(R.id.sys_news).setVisibility(View.VISIBLE);
			}
			else{
				mHome.findViewById(R.id.sys_news).setVisibility(View.GONE);
			}
		}
	}
	
	
	public Home(Context context, Activity activity,DubbingShowApplication dubbingApplication,boolean needRefresh,Share p_share) {
		mShare = p_share;
		mContext = context;
		mActivity = activity;
		mDubbingShowApplication = dubbingApplication;
		// Inflated first, because findViewById and every later lookup search inside mHome.
		mHome = LayoutInflater.from(mContext).inflate(R.layout.home, null);
		
		needGuideTip = SettingUtil.getSetting(mContext, "guidetip", true);
		findViewById();
		// Must run before initAnimation: the translations there read topRed, bHeight, cHeight,
		// bWidth and width, which stay 0 until this runs.
		initDisplay();
		
		initAnimation();
		
		setListener();
		init();
		mIWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);
		// When the record-shake setting is on, the record button starts its looping shake; tapping
		// it clears the setting and cancels the animator.
		if(SettingUtil.getRecordShaked(mContext)){
			nope(homeRecord);
		}
		
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// XML animations are loaded once and reused by every run of the timer chain and by
		// deleteListener.
		setAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.custom_progress_round);
		peiyinAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.peiyin_round);
		uploadAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.upload_round);
		blueAnimation = AnimationUtils
				.loadAnimation(mContext, R.anim.blue_round);

		// All distances are in pixels from initDisplay. Example at density 3: topRed = 150 px, so
		// red2 and blue2 slide down 150 px.
		translateAnimation = new TranslateAnimation(0, 0, 0, topRed);
		blueTranslateAnimation = new TranslateAnimation(0, 0, 0, topRed);
		// Moves the red image up by bHeight plus topRed. Example: a 1920 px tall screen at density
		// 3 has topHeight 600, so bHeight is 1320 and the move is 1470 px upward.
		redTranslateAnimationTop = new TranslateAnimation(0, 0, 0, -(bHeight
				+ topRed));
		blueTranslateAnimationTop = new TranslateAnimation(0, 0, 0, -(cHeight
				+ topRed));
		redWidthTranslateAnimation = new TranslateAnimation(0, -(bWidth), 0, 0);
		blueWidthTranslateAnimation = new TranslateAnimation(0, -(bWidth), 0, 0);
		// Slides in from half the screen width to its laid-out place; the same instance is started
		// on two views in isTimerDesc3.
		dubbingTranslateAnimation = new TranslateAnimation(width / 2, 0, 0, 0);
	}

	/**
	 * 初始化屏幕参数
	 */
	private void initDisplay() {
		WindowManager wm = mActivity.getWindowManager();
		// Screen size in pixels; the later fields convert fixed dp sizes to pixels so they can be
		// subtracted from it.
		height = wm.getDefaultDisplay().getHeight();
		width = wm.getDefaultDisplay().getWidth();
		topHeight = DensityUtils.dp2px(mContext, 200);
		bottomHeight = DensityUtils.dp2px(mContext, 350);
		topWidth = DensityUtils.dp2px(mContext, 90);
		topRed = DensityUtils.dp2px(mContext, 50);
		// cHeight and bHeight are the screen height minus 350 dp and minus 200 dp, and they set
		// how far the blue and red images rise.
		cHeight = height - bottomHeight;
		bHeight = height - topHeight;
		// Example: width 1080 at density 3 gives topWidth 270, so bWidth = 540 - 270 = 270 px, the
		// leftward slide of upload1 and box1.
		bWidth = width / 2 - topWidth;
	}

	// 导航边赋值
	private void findViewById() {
		homeMenu = (ImageView) mHome.findViewById(R.id.btn_menu);
		newfilmcount = (TextView) mHome.findViewById(R.id.newfilmcount);
		
		homeRecord = (ImageView) mHome.findViewById(R.id.btn_record);
		// 中间的边显示的字体
		recommendName = (TextView) mHome.findViewById(R.id.recommend_name);

		userName = (TextView)mHome.findViewById(R.id.username);
		userHead = (ImageView)mHome.findViewById(R.id.userhead);
		dialog_bg = mHome.findViewById(R.id.dialogBgView);
		// 加载提示框
		noNetworkLayout = mHome.findViewById(R.id.no_network_layout);
		tryAgain = mHome.findViewById(R.id.try_again);

		topSelectLl = mHome.findViewById(R.id.top_select_ll);

		homeLinePrompt = mHome.findViewById(R.id.home_line_prompt);
		newfilmcountRl = mHome.findViewById(R.id.newfilmcount_rl);
		toBg = mHome.findViewById(R.id.toBg);
		layout = (FrameLayout) mHome.findViewById(R.id.ll);
		ll_peiyin = (LinearLayout) mHome.findViewById(R.id.ll_peiyin);
		dubbing_upload = (LinearLayout) mHome.findViewById(R.id.dubbing_upload);
		dubbing = (LinearLayout) mHome.findViewById(R.id.dubbing);
		delete = (ImageView) mHome.findViewById(R.id.delete);
		imageView = (ImageView) mHome.findViewById(R.id.bg);
		upload = (ImageView) mHome.findViewById(R.id.upload);
		upload1 = (ImageView) mHome.findViewById(R.id.upload1);
		box = (ImageView) mHome.findViewById(R.id.box);
		box1 = (ImageView) mHome.findViewById(R.id.box1);
		red = (ImageView) mHome.findViewById(R.id.red);
		blue = (ImageView) mHome.findViewById(R.id.blue);
		red1 = (ImageView) mHome.findViewById(R.id.red1);
		blue1 = (ImageView) mHome.findViewById(R.id.blue1);
		red2 = (ImageView) mHome.findViewById(R.id.red2);
		blue2 = (ImageView) mHome.findViewById(R.id.blue2);
		llUpload = (LinearLayout) mHome.findViewById(R.id.ll_upload);
		llBox = (LinearLayout) mHome.findViewById(R.id.ll_box);
		attentiontab = (TextView) mHome.findViewById(R.id.attention);
		// The tags become page indices: the tab click handler reads them as cur_page and as the
		// ViewPager item.
		attentiontab.setTag(0);
		hottab = (TextView) mHome.findViewById(R.id.hottab);
		hottab.setTag(1);
		neartab = (TextView) mHome.findViewById(R.id.neartab);
		neartab.setTag(2);
		headviews = new TextView[] { attentiontab, hottab, neartab };
		this.views = new ArrayList<View>();
		// HomeHot reports each refresh through this callback so that the notification dot is
		// re-evaluated.
		homeHot = new HomeHot(mActivity,mDubbingShowApplication);
		homeHot.setOnHomeHotRefresh(new OnHomeHotRefresh(){

			@Override
			public void onRefresh() {
				refreshTips();
			}
			
		});
		discoverView = new Discover(mContext,mDubbingShowApplication);
		// Page 0 is a bare placeholder View; initPageView only sets a flag for it.
		views.add(new View(mContext));
		views.add(homeHot.getView());
		views.add(discoverView.getView());

		vpViewPager = (ViewPager) mHome.findViewById(R.id.vpViewPager1);
		// The adapter holds this same list, so the page order here (placeholder, hot, discover) is
		// the index order used everywhere else.
		vpViewPager.setAdapter(new MyPagerAdapter(views));
		vpViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// With three pages and a limit of 3, no page is detached while switching, so each page
		// view keeps its state.
		vpViewPager.setOffscreenPageLimit(3);
		vpViewPager.setCurrentItem(1);
		isGetChace = homeHot.getCache();
		// After 700 ms, cached data only gets setOnrefreshing, while no cache triggers a full
		// refresh; both pass -1 and "", the same argument slots that refreshHomeHot forwards as
		// area code and city name.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				if(isGetChace){
					homeHot.setOnrefreshing(-1, "");
				}else{
					homeHot.refresh(-1, "");
				}
			}
			
		},700);
		
	}
	
	private TranslateAnimation ani1,ani2;
	
	/**
	 * ani1 lifts guideDubbing 30 px in one second and ani2 brings it back; each one's end listener
	 * starts the other, so the bounce loops until stopGuiding.
	 */
	private void startGuiding(){
		ani1 = new TranslateAnimation(0,0,0,-30);
		ani1.setDuration(1000);
		ani2 = new TranslateAnimation(0,0,-30,0);
		ani2.setDuration(1000);
		ani1.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				guideDubbing.startAnimation(ani2);
			}
		});
		ani2.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				guideDubbing.startAnimation(ani1);
			}
		});
		guideDubbing.startAnimation(ani1);
	}
	
	/**
	 * Must follow startGuiding, because it dereferences ani1 and ani2. The listeners are removed
	 * before clearAnimation so that no end callback can restart the loop.
	 */
	private void stopGuiding(){
		needGuideTip= false;
		SettingUtil.setSetting(mContext, "guidetip", false);
		ani1.setAnimationListener(null);
		ani2.setAnimationListener(null);
		guideDubbing.clearAnimation();
		ani1 = null;
		ani2 = null;
		guideDubbing.setVisibility(View.GONE);
	}

	private void setListener() {
		// Each header switches to the page in its tag; choosing the attention tab also zeroes the
		// application's attention count.
		for (final TextView head : headviews) {
			head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					cur_page = (Integer) v.getTag();
					vpViewPager.setCurrentItem((Integer) v.getTag());
					if (head.getId() == R.id.attention) {
						mDubbingShowApplication.attentioncount = 0;
					}
				}

			});
		}
		// The new-film counter is a shortcut to page 0 and clears the same count as the attention
		// tab.
		newfilmcountRl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cur_page = 0;
				vpViewPager.setCurrentItem(cur_page);
				mDubbingShowApplication.attentioncount = 0;
			}

		});
		delete.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				deleteListener();
			}
		});
		homeMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		
		// An empty listener still makes toBg clickable, so taps on the backdrop are consumed
		// instead of reaching the views behind it.
		toBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		// 跳转到录音的控件
		homeRecord.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Clearing the setting stops the shake from restarting the next time the screen is
				// built; startfrom is set before launch, and the activity is started with request
				// code 1.
				SettingUtil.setRecordShaked(mContext, false);
				if(objectAnimator!=null){
					objectAnimator.cancel();
					homeRecord.clearAnimation();
				}
				mDubbingShowApplication.startfrom = Config.START_FROM_SOURCELIST;
				Intent intent = new Intent(mContext, SourceListActivity2.class);
				mActivity.startActivityForResult(intent, 1);
			}
		});
		// Registers this instance so MainActivity forwards its resume to onResume below.
		MainActivity.setOnResumeListener(this);
	}

	/**
	 * 微信分享
	 */
	private void shareWeixin(int nReqSence) {
		// Builds a text message and sends it through mIWXAPI; the transaction id is the current
		// time in milliseconds.
		WXTextObject localWXTextObject = new WXTextObject();
		localWXTextObject.text = "12312";
		WXMediaMessage localWXMediaMessage = new WXMediaMessage();
		localWXMediaMessage.mediaObject = localWXTextObject;
		localWXMediaMessage.description = "432432423";
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.message = localWXMediaMessage;
		localReq.transaction = String.valueOf(System.currentTimeMillis());
		// Only the timeline scene is copied onto the request; any other value leaves the request's
		// default scene.
		if (nReqSence == SendMessageToWX.Req.WXSceneTimeline)
			localReq.scene = nReqSence;
		mIWXAPI.sendReq(localReq);
	}
	
	/**
	 * Creates the popup and its views on the first call only; later calls reuse them and just
	 * reset the texts, visibility and the cancel listener. Title strings must be non-null, because
	 * their length() is read.
	 */
	private void showAlertDialogWindow(View parent, String title,
			String content, String submitTitle, String cancelTitle,
			OnClickListener submit_click) {
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			alertdialog_view = inflater.inflate(R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);
			btnSubmit_alertdialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}

			});
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// The caller's action is bound to the cancel button, while the submit button only
		// dismisses the popup and hides the dim background.
		btnCancel_alertdialog.setOnClickListener(submit_click);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit title hides that button and widens cancel; COMPLEX_UNIT_PX returns the
		// value unchanged, so the width is 424 px on every density.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			DisplayMetrics mDisplayMetrics = mContext.getResources()
					.getDisplayMetrics();
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 424,
					mDisplayMetrics);
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
		} else {
			btnSubmit_alertdialog.setText(submitTitle);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		// An empty cancel title hides both the button and its divider line; otherwise the button
		// is shown with the new text.
		if (cancelTitle.length() <= 0) {
			alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancelTitle);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);
		}
		alertdialog_popupWindow
				.setAnimationStyle(R.style.anim_alert_dialog);
		// Non-focusable but outside-touchable, so taps outside the popup reach the window behind
		// it.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void init() {
		// The no-network panel hides when connected or when cached data exists; otherwise its
		// retry button refreshes HomeHot and hides the panel through the success callback.
		if(CommonUtils.isNetworkConnect(mContext) || isGetChace){
			noNetworkLayout.setVisibility(View.GONE);
		}else{
			noNetworkLayout.setVisibility(View.VISIBLE);
			tryAgain.setOnClickListener(new OnClickListener (){
				@Override
				public void onClick(View v) {
					homeHot.setOnGetHomeSuccess(new OnGetHomeSuccess(){
						@Override
						public void onSuccess() {
							noNetworkLayout.setVisibility(View.GONE);
						}
						
					});
					homeHot.refresh(-1,"");
				}
			});
		}
	}
	
	private void setTopNew(){
		// The club badge stays visible until the union item is clicked; hotResponse clears the
		// flag again whenever the server sends a new union date.
		if(SettingUtil.getUnionClick(mDubbingShowApplication)){
			clubNew.setVisibility(View.GONE);
		}else{
			clubNew.setVisibility(View.VISIBLE);
		}
	}

	// 下拉，加载判断
	private boolean checkTop() {
		// Reports the top only when the header's visible rect starts at 0, meaning its top edge is
		// not clipped, and the grid's first visible position is 0.
		Rect r = new Rect();
		topHeaderView.getLocalVisibleRect(r);
		Log.d("dubbing.home", "r.bottom=" + r.bottom + ",r.top=" + r.top);
		if (r.top == 0) {
			int position = pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
			Log.d("dubbing.home", "position=" + position);
			if (position == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取热门最新作品信息
	 */
	private void getTopFilm(boolean hasexposure) {
		String url;
		// Logged-in users send their id and token; anonymous requests send uid=0 and an empty
		// token.
		if (mDubbingShowApplication.mUser != null) {
			url = HttpConfig.GET_TOPFILM + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&token="
					+ mDubbingShowApplication.mUser.getToken();
		} else {
			url = HttpConfig.GET_TOPFILM + "&uid=0&token=";
		}
		// 19 leaves room for the exposure film that processHotFilmData inserts, so a page totals
		// 20.
		if (hasexposure) {
			limit = 19;
		} else {
			limit = 20;
		}
		url += "&limit=" + limit + "&skip=" + skip;
		// Passed to HttpClient.get with the URL, as "limit|skip", for example "19|40".
		String md5str = limit + "|" + skip;
		HttpClient.get(url, md5str, null,new HandleOldServerErrorHandler(mContext) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray array) {
				pullToRefreshListView.onRefreshComplete();
				topFilms = Util.praseTopFilm(array);
				processHotFilmData();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void processHotFilmData() {
		// skip advances by the server count before the exposure insert, so inserted items never
		// shift the offset. Example: skip 20, 19 films received, skip becomes 39.
		skip += topFilms.size();
		// The exposure list is indexed by page: page 1 uses entry 0. Once the list has fewer
		// entries than hot_page, nothing is inserted and limit returns to 20.
		if (mDubbingShowApplication.exposurefilmlist.size() >= hot_page) {
			topFilms = randomInsertExposure(topFilms,mDubbingShowApplication.exposurefilmlist.get(hot_page - 1));
			limit = 19;
		} else {
			limit = 20;
		}
		// NORMAL builds a new adapter; a footer load appends, or on an empty result steps hot_page
		// back and stops load-more; a header load replaces the list and re-enables load-more.
		if (HOT_STATE == Config.STATE_NORMAL) {
			topFilmAdapter = new TopFilmAdapter(mContext, topFilms,mDubbingShowApplication);
			pullToRefreshListView.getRefreshableView().setAdapter(topFilmAdapter);
		}
		if (HOT_STATE == Config.STATE_REFRESH_FOOTER) {
			if (topFilms == null || topFilms.size() == 0) {
				hot_page--;
				hot_canLoadMore = false;
				topFilmAdapter.notifyDataSetChanged();
			} else {
				topFilmAdapter.mList.addAll(topFilms);
				topFilmAdapter.notifyDataSetChanged();
			}
		}
		if (HOT_STATE == Config.STATE_REFRESH_HEADER) {
			hot_canLoadMore = true;
			topFilmAdapter.setmList(topFilms);
			topFilmAdapter.notifyDataSetChanged();
		}
		// The state always returns to NORMAL, so the next result is not treated as a header or
		// footer refresh.
		HOT_STATE = Config.STATE_NORMAL;
	}

	// 在第10到19条之间随机插入曝光作品，不足时追加到末尾
	private List<TopFilm> randomInsertExposure(List<TopFilm> topFilms, TopFilm exposureFilm) {
		// Math.random()*10 truncates to 0 through 9, so the position is 10 to 19. Example: 0.37
		// gives 3 + 10 = 13.
		int position = (int) (Math.random() * 10) + 10;
		exposureFilm.setType(4);
		// A list of at least that size gets the film inserted at the index; a shorter list gets it
		// appended. The same list is changed and returned.
		if (topFilms.size() >= position) {
			topFilms.add(position, exposureFilm);
		} else {
			topFilms.add(exposureFilm);
		}
		return topFilms;
	}

	@Override
	public View getView() {
		return mHome;
	}

	private void setHeadTextColor(int color) {
		for (TextView tv : headviews) {
			tv.setTextColor(color);
		}

	}

	private boolean mIsAttentionInitialized = false;

	/**
	 * Discover loads its data lazily on the first visit to page 2 only; page 0 just records that
	 * it has been seen.
	 */
	private void initPageView(int index) {
		if (index == 0) {
			if (!mIsAttentionInitialized) {
				mIsAttentionInitialized = true;
			}
		} else if (index == 2) {
			if (!mIsNearInitialized) {
				discoverView.initData();
				mIsNearInitialized = true;
			}
		}
	}

	class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int index) {
			// The same "home_page" event goes to both analytics services, labelled with the tab
			// name.
			if (index == 0) {
				MobclickAgent.onEvent(mContext, "home_page", "关注");
				Properties prop = new Properties();
				prop.setProperty("name", "关注");
				StatService.trackCustomKVEvent(mContext, "home_page", prop);
			} else if (index == 1) {
				MobclickAgent.onEvent(mContext, "home_page", "热门");
				Properties prop = new Properties();
				prop.setProperty("name", "热门");
				StatService.trackCustomKVEvent(mContext, "home_page", prop);
			} else if (index == 2) {
				MobclickAgent.onEvent(mContext, "home_page", "发现");
				Properties prop = new Properties();
				prop.setProperty("name", "发现");
				StatService.trackCustomKVEvent(mContext, "home_page", prop);
			}
			// Every header is reset to the unselected colour before the chosen one is highlighted.
			setHeadTextColor(tabcolor);
			headviews[index].setTextColor(checktabcolor);
			// Each tab is a third of the screen wide, and the 90 dp indicator is centred in it.
			// Example: width 1080 at density 3 gives a 360 px tab and 270 px indicator, so page 2
			// lands at 720 + 45 = 765.
			ObjectAnimator animator = ObjectAnimator.ofFloat(homeLinePrompt, "x", Config.screen_width/3*index+(Config.screen_width/3-DimenUtil.dip2px(mContext, 90))/2);
			animator.setDuration(400);
			animator.start();
			initPageView(index);
			// Discover is resumed only while its page is showing and stopped on every other page.
			if (discoverView != null) {
				if (index == 2) {
					discoverView.onResume();
				} else {
					discoverView.onStop();
				}
			}
			// Viewing the attention page hides the new-film count badge.
			if (index == 0 && newfilmcount.getVisibility() == View.VISIBLE) {
				newfilmcount.setVisibility(View.GONE);
			}
			originalIndex = index;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			// Once scrolling settles on page 1, the hot adapter redraws.
			case ViewPager.SCROLL_STATE_IDLE:
				// Only settling on page 1 does work: the hot adapter, if already built, redraws.
				switch (vpViewPager.getCurrentItem()) {
				case 0:
					break;
				case 1:
					if (topFilmAdapter != null) {
						topFilmAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					break;
				default:
					break;
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:

				break;
			case ViewPager.SCROLL_STATE_SETTLING:

				break;

			default:
				break;
			}
		}

	}

	/**
	 * Serves a fixed list of page views; instantiateItem returns the view itself, so
	 * isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		private List<View> views;

		public MyPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void startUpdate(View arg0) {
			System.out.println(123);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Removes the view from the pager while the list keeps it, so instantiateItem can re-add
		 * the same view later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
			System.out.println(123);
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

	public void refreshAttentionLoginState() {
	}

	/**
	 * Forwards a location-based refresh to HomeHot with the caller's area code and city name.
	 */
	public void refreshHomeHot(int acode,String cityName){
		homeHot.refresh(acode,cityName);
	}
	
	public String getCitycodeAndName(){
		return homeHot.getCitycodeAndName();
	}
	
	/**
	 * 发现频道是否已初始化
	 */
	private boolean mIsNearInitialized = false;

	@Override
	public void onResume() {
		// Discover is only resumed when it is the current page, matching onPageSelected.
		if (vpViewPager.getCurrentItem() == 2) {
			discoverView.onResume();
		}
		// The guide bounce restarts on each resume while the tip is still pending and the guide
		// view exists.
		if(needGuideTip&&guideDubbing!=null){
			startGuiding();
		}
	}
	
	@Override
	public void onStop() {
		// Stops Discover unconditionally, whatever page is current.
		discoverView.onStop();
	}

	/**
	 * Per-swing duration in ms and the five angles that shakeAnimation cycles through.
	 */
	private static final int ANIMATION_DURATION = 80;
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;

	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;

	private RotateAnimation mra;
	private RotateAnimation mrb;
	private int mCount = 0;
	float mDensity;

	private void shakeAnimation(final View v) {
		// mCount cycles 0 to 4, so consecutive calls use a different angle. Example: the seventh
		// call has mCount 6, so index 1 gives -2.0.
		int count_index = mCount++ % 5;
		float degree;
		if (0 == count_index) {
			degree = DEGREE_0;

		} else if (1 == count_index) {
			degree = DEGREE_1;

		} else if (2 == count_index) {
			degree = DEGREE_2;

		} else if (3 == count_index) {
			degree = DEGREE_3;

		} else {
			degree = DEGREE_4;

		}
		// mra swings from degree to -degree and mrb swings back; each one's end listener resets it
		// and starts the other, so the rocking never stops on its own.
		mra = new RotateAnimation(degree, -degree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		mrb = new RotateAnimation(-degree, degree, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);
		// The listeners read the mra and mrb fields, so a running loop plays whichever pair the
		// latest call stored.
		mra.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mra.reset();
				v.startAnimation(mrb);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		mrb.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mrb.reset();
				v.startAnimation(mra);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
		});
		v.startAnimation(mra);
	}
	
	ObjectAnimator objectAnimator;
	
	public void nope(final View view){
		// Keyframes move the view ±10 px along X; the animator is kept in objectAnimator so that
		// the record click can cancel it.
		PropertyValuesHolder pvhTranslateX = PropertyValuesHolder
		          .ofKeyframe(View.TRANSLATION_X, 
		                  Keyframe.ofFloat(0f, 0f),
		                  Keyframe.ofFloat(.05f, -10.0f),
		                  Keyframe.ofFloat(.13f, 10.0f),
		                  Keyframe.ofFloat(.21f, -10.0f),
		                  Keyframe.ofFloat(.29f, 10.0f),
		                  Keyframe.ofFloat(.37f, -10.0f),
		                  Keyframe.ofFloat(.45f, 10.0f),
		                 Keyframe.ofFloat(.3f, 0f),
		                 Keyframe.ofFloat(.7f, 0f) );
		objectAnimator = ObjectAnimator
		          .ofPropertyValuesHolder(view, 
		                  pvhTranslateX);
		// Loops every 5000 ms, restarting from the first keyframe, until cancel is called.
		objectAnimator.setDuration(5000);
		objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		objectAnimator.setInterpolator(new BounceInterpolator());
		objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
		objectAnimator.start();
	}

	/**
	 * First step of the panel chain: after 300 ms it shows the panel and sends red upward. Each
	 * step's timer lasts as long as the animation it starts, then hands off to the next step; the
	 * whole chain takes 300+200+100+150+100+120+500 = 1470 ms.
	 */
	public void isTimerDesc() {
		new CountDownTimer(300, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// The animation is started with fillAfter on, so the image holds its end position
				// until the next step turns fill off and hides it.
				ll_peiyin.setVisibility(View.VISIBLE);
				red.setVisibility(View.VISIBLE);
				redTranslateAnimationTop.setDuration(200);
				redTranslateAnimationTop.setFillAfter(true);
				red.startAnimation(redTranslateAnimationTop);
				isTimerDesc5();
			}
		}.start();
	}

	public void isTimerDesc5() {
		new CountDownTimer(200, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				// Hides the risen red image and shows red2, which drops back by topRed.
				redTranslateAnimationTop.setFillAfter(false);
				red.setVisibility(View.GONE);
				red2.setVisibility(View.VISIBLE);
				translateAnimation.setDuration(100);
				translateAnimation.setFillAfter(true);
				red2.startAnimation(translateAnimation);
				isTimerDesc1();
			}
		}.start();
	}

	public void isTimerDesc1() {
		new CountDownTimer(100, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				blue.setVisibility(View.VISIBLE);
				blueTranslateAnimationTop.setDuration(150);
				blueTranslateAnimationTop.setFillAfter(true);
				blue.startAnimation(blueTranslateAnimationTop);
				isTimerDesc6();
			}
		}.start();
	}

	public void isTimerDesc6() {
		new CountDownTimer(150, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				blueTranslateAnimationTop.setFillAfter(false);
				blue.setVisibility(View.GONE);
				blue2.setVisibility(View.VISIBLE);
				blueTranslateAnimation.setDuration(100);
				blueTranslateAnimation.setFillAfter(true);
				blue2.startAnimation(blueTranslateAnimation);
				isTimerDesc2();
			}
		}.start();
	}

	public void isTimerDesc2() {
		new CountDownTimer(100, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				blueTranslateAnimation.setFillAfter(false);
				translateAnimation.setFillAfter(false);
				red2.setVisibility(View.GONE);
				blue2.setVisibility(View.GONE);
				red1.setVisibility(View.VISIBLE);
				blue1.setVisibility(View.VISIBLE);
				// The red and blue images now turn using the XML animations for 120 ms, the next
				// timer's length.
				red1.startAnimation(uploadAnimation);
				blue1.startAnimation(blueAnimation);
				isTimerDesc3();
			}
		}.start();
	}

	public void isTimerDesc3() {
		new CountDownTimer(120, 120) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				uploadAnimation.setFillAfter(false);
				blueAnimation.setFillAfter(false);
				red1.setVisibility(View.GONE);
				blue1.setVisibility(View.GONE);
				upload1.setVisibility(View.VISIBLE);
				box1.setVisibility(View.VISIBLE);
				dubbing_upload.setVisibility(View.VISIBLE);
				dubbing.setVisibility(View.VISIBLE);
				// Both containers slide in from half the width over 500 ms, while upload1 and box1
				// slide left by bWidth.
				dubbingTranslateAnimation.setDuration(500);
				dubbing_upload.startAnimation(dubbingTranslateAnimation);
				dubbing.startAnimation(dubbingTranslateAnimation);
				redWidthTranslateAnimation.setDuration(500);
				blueWidthTranslateAnimation.setDuration(500);
				redWidthTranslateAnimation.setFillAfter(true);
				blueWidthTranslateAnimation.setFillAfter(true);
				upload1.startAnimation(redWidthTranslateAnimation);
				box1.startAnimation(blueWidthTranslateAnimation);
				isTimerDesc4();
			}
		}.start();
	}

	public void isTimerDesc4() {
		new CountDownTimer(500, 500) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				redWidthTranslateAnimation.setFillAfter(false);
				blueWidthTranslateAnimation.setFillAfter(false);
				upload1.setVisibility(View.GONE);
				box1.setVisibility(View.GONE);
				upload.setVisibility(View.VISIBLE);
				box.setVisibility(View.VISIBLE);
				// Delete is enabled and MainActivity's flags are set only here, at the end of the
				// chain.
				delete.setEnabled(true);
				((MainActivity) mActivity).isAnimal = true;
				((MainActivity) mActivity).isKeyDown = true;
				llUpload.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setType("video/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						mActivity.startActivityForResult(intent,
								Config.REQUEST_PICK_VIDEO);
					}
				});
				llBox.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								SourceListActivity2.class);
						mActivity.startActivityForResult(intent, 1);
					}
				});

			}
		}.start();
	}

	/* 点击后的动画 */
	public void deleteListener() {
		// Hides the panel and backdrop and spins the delete button with setAnimation.
		layout.setVisibility(View.GONE);
		dubbing_upload.setVisibility(View.GONE);
		dubbing.setVisibility(View.GONE);
		toBg.setVisibility(View.GONE);
		// INVISIBLE keeps upload and box in the layout, whereas the containers above are GONE.
		upload.setVisibility(View.INVISIBLE);
		box.setVisibility(View.INVISIBLE);
		delete.startAnimation(setAnimation);
	}

}
