/*
 * Shows one society's space screen. The header has a two-page cover pager, profile counts and
 * follow or membership controls. Below it, a pull-to-refresh list switches between a two-column
 * film grid and a one-column member list. On creation the screen reads the society id and display
 * extras from the intent and starts two info requests; it sets up the film list 400 ms later. The
 * request callbacks fill the shared fields userinfo, userExtra and societyInfoItem, which later
 * clicks read. Join, quit, follow and unfollow calls, and results from child screens, re-run the
 * info requests so the header, buttons and join bar follow the server state. finishWithDat reports
 * the relation or a change flag back to the caller.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.MyFansActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.ManageMemberAdapter;
import com.renlevia.dubbingshow.adapter.SocietySpaceAdapter;
import com.renlevia.dubbingshow.adapter.SocietySpaceMemberAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.inteface.ManagerComparator1;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.ui.ChatActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.ResizeAnimation;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.CustomViewPager;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PerformSocietyLevelView;
import com.renlevia.dubbingshow.view.PullListBar3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;
import com.evsavio.appsdk.modle.society.SocietyInfoModel;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;
import com.evsavio.appsdk.modle.society.SocietyQuitAddParam;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SocietySpaceAdapter event listener so that the film adapter, which receives this
 * activity in its constructor, can call back into toGoList.
 */
public class SocietySpaceActivity extends BaseActivity implements SocietySpaceAdapter.OnEventListener{
	/**
	 * Besides being a request code for the video picker result, this value is the message code of
	 * alphaHandler and the scroll value the pull-down listener treats as the cue to start fading
	 * the title bar.
	 */
	public static int REQUEST_CHOOSE_VIDEO = 4132;
	/**
	 * Request codes for the apply, manage and film collection screens; onActivityResult branches
	 * on each of them to decide what to reload.
	 */
	public static int REQUEST_SOCIETY_APPLY = 4137;
	public static int REQUEST_SOCIETY_MANAGE = 4145;
	public static int REQUEST_FILM_LIST = 4153;
	private User userinfo;
	private UserExtra userExtra;
	private RelativeLayout quit;
	private TextView quitlogin;
	private TextView submit;
	private TextView cancle;
	private View manage_view;
	private LinearLayout usernameLl;
	private TextView fans;
	private TextView userPhoto;
	private TextView introduceBriefly;
	private TextView vipDescription;
	private TextView follow_status;
	private TextView btnBack;
	private TextView btnRight;
	private TextView btnMemberManager;
	private TextView btnWorkManager;
	private ImageView darenunion_img;
	private ImageView applyImg;
	private ImageView userhead;
	private ImageView backgroudCover;
	private ImageView blurCover;
	private TextView film;
	private TextView member;
	private TextView noworksPrompt;
	private TextView btnCancel_ReportView;
	/**
	 * uid and token come from the logged-in user and are refreshed on every getMysocietyInfo call.
	 * With no user, token stays the empty string, and follow and cancelFollow build their URLs
	 * from these fields.
	 */
	private int uid;
	/**
	 * Society id from the intent extra "societyid", defaulting to 0. It is the suid of the info
	 * request and the target id of follow, join, quit, fans and the list requests.
	 */
	private int societyid;
	private int verified;
	/**
	 * Last mode passed to setSpaceRelation. Mode 0 shows the more menu with management, 1 the
	 * follow button, 2 the followed button, and 3 the more menu plus a quit button.
	 */
	private int spaceRelation;
	private String userName;
	private String userHead;
	private RelativeLayout userinfo_cover;
	private View noworks;
	private Button noworksSubmit;
    private LoginPopWindow loginPopWindow;
    private CpNickNameView cpNickNameView;
    private PopupWindow manage_popupWindow;
    private PerformSocietyLevelView performSocietyLevelView;
    private final int SOCIETY_COUNT = 50;
    /**
     * Tab ids held in curTab. TAB_FILM is also passed as the list type to the pull list bar, while
     * the member list passes 0.
     */
    private final int TAB_FILM = 1;
    private final int TAB_MEMBER = 2;
    private int curTab = TAB_FILM;
    private ArrayList<View> viewpagerViews;
    private View titleBar,dialog_bg,dialog_bg2,headerView,viewpagerPromptOne,viewpagerPromptTwo,manageTab;
    private RelativeLayout societyLevel;
    private Drawable blurDrawable,originalDrawable;
    private CustomViewPager viewpager;
	/**
	 * blurHeight and originalHeight are the two heights userinfo_cover animates between for pager
	 * pages 0 and 1, and the divisors in doTitleAlpha. position is the caller's list position,
	 * echoed back by finishWithDat.
	 */
	private int blurHeight,originalHeight, position;
	private String token = "";
	private CustomReportView customReportView;
	private PullListBar3 mPullListBar;
	private SocietySpaceAdapter spaceFilmAdapter;
	private SocietySpaceMemberAdapter spaceMemberAdapter;
	/**
	 * Saved by the two parsers on every page so that resetFilmList and resetMemberList can restore
	 * paging when the user switches back to a tab.
	 */
	private boolean filmCanLoadMore,memberCanLoadMore;
	private int film_page, member_page;
	/**
	 * hasFilmData turns true once the film parser has run. hasMemberData turns true after the
	 * first member parse and also decides whether later member pages are sorted.
	 */
	private boolean hasFilmData = false;
	private boolean hasMemberData = false;
	/**
	 * Set after a successful join or quit, or a change reported by a child screen. It makes
	 * finishWithDat return "isChanged" to the caller.
	 */
	private boolean isChange = false;
	private boolean isMember = false;
	/**
	 * Set true only in getSocietyInfo, when the role is not 1, 2 or 3 and the apply type is 0 or
	 * 1, that is, when the join bar applies. It decides whether quit is shown on the member tab
	 * and is passed negated to the member adapter's setInSpace.
	 */
	private boolean isSocietyMember = false;
	/**
	 * Number of role-1 members on the last member page parsed after the first one.
	 */
	private int managerCount;
	private int headerViewHeight;
	private int tabHeadHeight;
	private View tabHead;
	/**
	 * Result of getSocietyInfo. The apply click reads its brief and position when it opens the
	 * apply screen.
	 */
	private SocietyInfoItem societyInfoItem;
	/**
	 * The order matters here. findViewById creates headerView and the header views that initView
	 * and setListener use, and the receiver is registered here and unregistered in onDestroy.
	 * originalHeight and blurHeight are set after initView but are first read by later page-change
	 * and scroll callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_society_space);
		findViewById();
		initView();
		setListener();
		originalHeight = getResources().getDimensionPixelSize(R.dimen.userhead_height);
		blurHeight = DimenUtil.dip2px(this, 202);
		// Cover changes made on another screen arrive as this broadcast; MyBroadcastReceiver
		// passes the new cover URL to refreshCover.
		IntentFilter intentFilter = new IntentFilter("com.renlevia.dubbingshow.SETCOVER_SUCCESS");
		broadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(broadcastReceiver,intentFilter);
	}
	private MyBroadcastReceiver broadcastReceiver;
	private double startAlpha,step;
	/**
	 * Given to the pull list bar in findViewById. A message with what 4132 re-fetches the
	 * society's user info; other codes are ignored.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4132:
				getMysocietyInfo();
				break;
			}
		}
		
	};
	/**
	 * Fades the title bar background after a pull-down ends. Each tick removes a fifth of the
	 * remaining alpha and reschedules itself 10 ms later. Starting from 255, the values go 204,
	 * 163.2, 130.56 and so on (×0.8 per tick); after 25 ticks the value falls below 1 and snaps to
	 * 0, which ends the loop.
	 */
	private Handler alphaHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// With no background drawable nothing is scheduled, so the fade stops there.
			if(titleBar.getBackground()!=null){
				step = startAlpha / 5;
				startAlpha -= step;
				// Geometric decay never reaches zero exactly, so values under 1 are forced to 0 to
				// give the loop an end.
				double alpha = startAlpha<1?0:startAlpha;
				titleBar.getBackground().setAlpha((int)(alpha));
				if(alpha==0){
					alphaHandler.removeMessages(REQUEST_CHOOSE_VIDEO);
				}else{
					alphaHandler.sendEmptyMessageDelayed(REQUEST_CHOOSE_VIDEO, 10);
				}
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	@Override
	public void toGoList(String uid) {
		MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "合辑入口");
		Intent intent = new Intent(SocietySpaceActivity.this,
				FilmCollectionActivity.class);
		intent.putExtra("isUnion", true);
		intent.putExtra("unionId", uid);
		intent.putExtra("isMine", true);
		SocietySpaceActivity.this.startActivityForResult(intent,
				REQUEST_FILM_LIST);
	}

	/**
	 * Takes no arguments, so it does not replace Activity.findViewById(int), which it calls. The
	 * header layout is inflated with no parent and later handed to the pull list bar as the film
	 * list header. The pager-page views (userhead, applyImg, introduceBriefly, userPhoto and
	 * others) are created in initViewpager, not here.
	 */
	private void findViewById() {
		customReportView=new CustomReportView(this);
		mPullListBar = (PullListBar3) findViewById(R.id.pullListBar);
		mPullListBar.setHandler(handler);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnRight = (TextView) findViewById(R.id.btnRight);
		headerView = this.getLayoutInflater().inflate(R.layout.mysociety_space_head, null);
		cpNickNameView = (CpNickNameView) headerView.findViewById(R.id.cpNickNameView);
		fans = (TextView) headerView.findViewById(R.id.fanscount);
		film = (TextView) headerView.findViewById(R.id.btnFilm);
		member = (TextView) headerView.findViewById(R.id.btnMember);
		quit = (RelativeLayout) headerView.findViewById(R.id.quit);
		quitlogin = (TextView) headerView.findViewById(R.id.quitlogin);
		usernameLl = (LinearLayout) headerView.findViewById(R.id.username_ll);
		tabHead  = headerView.findViewById(R.id.head_tab);
		cancle = (TextView) findViewById(R.id.cancle);
		submit = (TextView) findViewById(R.id.submit);
		manageTab = findViewById(R.id.manage_tab);
		dialog_bg = findViewById(R.id.dialogBgView);
		dialog_bg2 = findViewById(R.id.dialogBgView2);
		titleBar = findViewById(R.id.titleBar);
		viewpager = (CustomViewPager) headerView.findViewById(R.id.viewpager);
		viewpagerPromptOne = headerView.findViewById(R.id.viewpager_prompt_one);
		viewpagerPromptTwo = headerView.findViewById(R.id.viewpager_prompt_two);
		noworksPrompt = (TextView) headerView.findViewById(R.id.noworks_prompt);
		noworksSubmit = (Button) headerView.findViewById(R.id.noworks_submit);
		backgroudCover = (ImageView) headerView.findViewById(R.id.backgroud_cover);
		blurCover = (ImageView) headerView.findViewById(R.id.blur_cover);
		userinfo_cover = (RelativeLayout) headerView.findViewById(R.id.userinfo_cover);
		follow_status = (TextView) headerView.findViewById(R.id.follow_status);
		noworks = headerView.findViewById(R.id.noworks);
		// The header stays hidden until getMysocietyInfo gets any response, success or failure.
		headerView.setVisibility(View.GONE);
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishWithDat();
			}
		});
		fans.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "粉丝");
				Intent intent = new Intent(SocietySpaceActivity.this,
						MyFansActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("userid", societyid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Film tab. A tap on the active tab does nothing. A first visit builds the adapter through
		// getFilmList; later visits reuse the saved adapter, page and load-more state through
		// resetFilmList. The quit bar is always hidden on this tab.
		headerView.findViewById(R.id.single_tab).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "作品");
				if(curTab==TAB_FILM){
					return;
				}
				curTab = TAB_FILM;
				quit.setVisibility(View.GONE);
				if(!hasFilmData){
					getFilmList();
				}else{
					resetFilmList();
				}
				tabToggle();
				cancelManage();
			}
		});
		
		// Member tab. The quit bar is shown when the join bar applies (isSocietyMember). The list
		// is fetched fresh when there is no member data yet or when isMember is set; otherwise
		// saved paging is restored.
		headerView.findViewById(R.id.cooper_tab).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "成员");
				if(curTab==TAB_MEMBER){
					return;
				}
				if(isSocietyMember){
					quit.setVisibility(View.VISIBLE);
				}else{
					quit.setVisibility(View.GONE);
				}
				curTab = TAB_MEMBER;
				if(!hasMemberData){
					getMemberList();
				}else if(isMember){
					getMemberList();
					isMember=false;
				}else{
					resetMemberList();
				}
				tabToggle();
				cancelManage();
			}
		});
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelManage();
			}
		});
		// These empty listeners make the title bar and both dialog backgrounds clickable, so taps
		// on them are consumed instead of reaching the views beneath.
		titleBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog_bg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog_bg2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	} 

	/**
	 * The film tab lays the list out as a two-column grid with a 1 dp child margin. The member tab
	 * uses one column with no margin. The active tab label gets the orange colour and the other
	 * one grey.
	 */
	private void tabToggle(){
		if(curTab==TAB_FILM){
			mPullListBar.getPullToRefreshListView().setGridPadding(0, 0, 0, 0);
			mPullListBar.getPullToRefreshListView().setChildItemMargin(DimenUtil.dip2px(this, 1));
			mPullListBar.getPullToRefreshListView().setColumnCount(2);
			film.setTextColor(Color.parseColor("#fd5800"));
			member.setTextColor(Color.parseColor("#858585"));
		}else{
			mPullListBar.getPullToRefreshListView().setGridPadding(0, 0, 0, 0);
			mPullListBar.getPullToRefreshListView().setChildItemMargin(0);
			mPullListBar.getPullToRefreshListView().setColumnCount(1);
			film.setTextColor(Color.parseColor("#858585"));
			member.setTextColor(Color.parseColor("#fd5800"));
		}
		
	}
	/**
	 * Also re-run from onActivityResult after request 99 returns with a logged-in user. Missing
	 * intent extras default to 0 or null. The film list is set up 400 ms later through a Handler
	 * on the main thread. Its onParse passes userinfo to the adapter only if the info request has
	 * answered by then.
	 */
	private void initView() {
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}
		MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "社团空间");
		societyid = getIntent().getIntExtra("societyid", 0);
		verified = getIntent().getIntExtra("verified", 0);
		userHead = getIntent().getStringExtra("userhead");
		userName = getIntent().getStringExtra("username");
		position = getIntent().getIntExtra("position", 0);
		headerViewHeight = headerView.getHeight();
		quit.setVisibility(View.GONE);
		tabToggle();
		initViewpager();
		getMysocietyInfo();
		getSocietyInfo();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getFilmList();
			}
		},400);
		
		
	}

	/**
	 * Loads society info through the SDK helper and sets up the join bar. Roles 1, 2 and 3 hide
	 * the bar. Otherwise apply type 0 joins directly through toAddSociety, type 1 opens
	 * SocietyApplyActivity for a result, and any other type hides the bar.
	 */
	private void getSocietyInfo() {
		SocietyInfoParam societyInfoParam = new SocietyInfoParam(societyid+"");
		HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new ProgressHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					SocietyInfoModel societyInfoModel = Json.get().toObject(response.toString(), SocietyInfoModel.class);
					if(societyInfoModel!=null && societyInfoModel.hasResult()){
						societyInfoItem = societyInfoModel.data;
						// Quit is hidden first; the branches below show it again only if the
						// member tab is active.
						quit.setVisibility(View.GONE);
						int role = societyInfoItem.getRole();
						int type = societyInfoItem.getApply_type();
						if(role==1||role==2||role==3){
							isSocietyMember = false;
							quit.setVisibility(View.GONE);
						}else if(type==0){
							if(curTab == TAB_MEMBER){
								quit.setVisibility(View.VISIBLE);
								// Only reached when curTab is the member tab. The member tab click
								// sets curTab and then calls getMemberList, which creates
								// spaceMemberAdapter, so the adapter exists here.
								spaceMemberAdapter.setInSpace(false);
								spaceMemberAdapter.notifyDataSetChanged();
							}else{
								quit.setVisibility(View.GONE);
							}
							isSocietyMember = true;
							quitlogin.setText("立即加入");
							quitlogin.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "立即加入社团");
									toAddSociety();
								}
							});
						}else if(type==1){
							if(curTab == TAB_MEMBER){
								quit.setVisibility(View.VISIBLE);
								spaceMemberAdapter.setInSpace(false);
								spaceMemberAdapter.notifyDataSetChanged();
							}else{
								quit.setVisibility(View.GONE);
							}
							isSocietyMember = true;
							quitlogin.setText("申请加入");
							quitlogin.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "申请加入社团");
									Intent intent = new Intent(SocietySpaceActivity.this, SocietyApplyActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("societyid", societyid);
									bundle.putString("brief", societyInfoItem.getBrief());
									bundle.putString("position", societyInfoItem.getPosition());
									intent.putExtras(bundle);
									startActivityForResult(intent, REQUEST_SOCIETY_APPLY);
								}
							});
						}else{
							isSocietyMember = false;
							quit.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(SocietySpaceActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts a join for societyid. On success it flags the change, hides the join bar, switches the
	 * member adapter to in-space mode, starts a list refresh and re-runs both info requests so the
	 * buttons and join bar reflect the new membership. The join bar is shown only on the member
	 * tab, so spaceMemberAdapter already exists by then.
	 */
	private void toAddSociety() {
		SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
		HttpHelper.exePostUrl(this, HttpConfig.POST_JOINUNION, societyQuitAddParam, new ProgressHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
					if(apiModel!=null && apiModel.isSuccess()){
						Toast.makeText(SocietySpaceActivity.this, "加入社团成功", Toast.LENGTH_SHORT).show();
						isChange = true;
						quit.setVisibility(View.GONE);
						spaceMemberAdapter.setInSpace(true);
						spaceMemberAdapter.notifyDataSetChanged();
						isSocietyMember = false;
						mPullListBar.setRefreshing();
						getMysocietyInfo();
						getSocietyInfo();
					}else{
						// An empty server message is replaced by a fixed failure text before it is
						// shown.
						String msg = GlobalUtils.getString(apiModel.msg);
						if(TextUtil.isEmpty(msg)){
							msg="加入社团失败";
						}
						Toast.makeText(SocietySpaceActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(SocietySpaceActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds the older-style GET URL. Anonymous users send only suid; logged-in users add uid and
	 * token, and the fields are refreshed from the current user first, so a login just before this
	 * call is picked up. The society id is passed as the second argument of HttpClient.get.
	 */
	private void getMysocietyInfo() {
		String url = "";
		if (mDubbingShowApplication.mUser == null) {
			url =com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO
					+ "&suid=" + societyid;
		} else {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
			url =com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO
					+  "&suid="
					+ societyid + "&uid=" + uid + "&token=" + token;
		}
		String mdString = "" + societyid;
		HttpClient.get(url, mdString, null, new HandleOldServerErrorHandler(
				getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				headerView.setVisibility(View.VISIBLE);
				// If either parsed object is null, the method returns with the header visible and
				// the old values shown, and initSpaceInfo is not called.
				userinfo = Util.praseUserResponse(response);
				userExtra = Util.praseUserExtrarResponse(response);
				if(userExtra==null)return;
				if(userinfo==null)return;
				if(spaceFilmAdapter!=null){
					spaceFilmAdapter.setUserinfo(userinfo);
				}
				initSpaceInfo(userinfo);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(SocietySpaceActivity.this,
						R.string.get_data_error, Toast.LENGTH_SHORT).show();
				headerView.setVisibility(View.VISIBLE);
			}

		});
	}

	/**
	 * Fills the header from a parsed user. A non-empty cover URL is loaded and blurred. The empty
	 * string puts the default background on both layers with no blur. A null URL blurs the default
	 * background. It then sets the counts and texts and maps the two relation fields to a button
	 * mode.
	 */
	private void initSpaceInfo(final User userinfo) {
		if(userinfo.getCoverimage()!=null&&!userinfo.getCoverimage().equals("")){
			ImageLoader.getInstance().loadImage(userinfo.getCoverimage(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed or cancelled cover load falls back to the blurred default, just
					// like a null URL.
					blurBitmap(null);
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage!=null){
						blurBitmap(loadedImage);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					blurBitmap(null);
				}
			});
		}else if("".equals(userinfo.getCoverimage())){
			originalDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
			blurDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
			refreshViewpager();
		}else{
			blurBitmap(null);
		}
		// performSocietyLevelView comes from the first pager page, so this needs initViewpager to
		// have run, which initView does before any request.
		if(performSocietyLevelView!=null && userExtra!=null){
			performSocietyLevelView.toSetText(userExtra.getPerform_level());
		}
		viewpager.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (userinfo != null) {
					MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "相册");
					Intent intent = new Intent(SocietySpaceActivity.this,UserPhotoListActivity.class);
					Bundle bundle = new Bundle();
					// The photo list gets "from" -1 when societyrelation is 1, and 0 otherwise.
					bundle.putInt("from", userinfo.getSocietyrelation()==1?-1:0);
					bundle.putInt("uuid", userinfo.getUserid());
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
				}
			}
		});
		initVipLayout(userinfo);
		ImageLoader.getInstance().displayImage(userinfo.getHeadbig(),
				userhead, new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showStubImage(R.drawable.space_bg_head_mid)
				.showImageOnFail(R.drawable.space_bg_head_mid)
				.showImageForEmptyUri(R.drawable.space_bg_head_mid)
				.build());
		Util.setSpaceDarenPrompt(darenunion_img, userinfo.getDarenunion());
		// The nickname is limited to the screen width minus 144 dp.
		cpNickNameView.setNickName(userinfo.getNickname(), TextSizeUtil.biggerSize, "#505050", "", 0, 11,mScreenWidth-DensityUtils.dp2px(this, 144));
		fans.setText(getString(R.string.fans2)+userinfo.getFanscount());
		film.setText(userinfo.getFilmcount() + " 作品");
		member.setText(userinfo.getMembercount() + " 成员");
		userPhoto.setText(userinfo.getPhotocount()+"");
		introduceBriefly.setText(TextUtil.isEmpty(userinfo.getSummary())?"":userinfo.getSummary());
		// Relation mapping. societyrelation 1 gives mode 0. societyrelation 0 with relation 0 or 1
		// gives mode 2, and with relation 2 or 3 gives mode 1. societyrelation 0 with any other
		// relation leaves the buttons unchanged. Any other societyrelation gives mode 3.
		if (userinfo.getSocietyrelation() == 1) {
			setSpaceRelation(0);
		} else if (userinfo.getSocietyrelation() == 0){
			if (userinfo.getRelation() == 0 || userinfo.getRelation() == 1) {
				setSpaceRelation(2);
			} else if (userinfo.getRelation() == 3 || userinfo.getRelation() == 2) { 
				setSpaceRelation(1);
			}
		}else{
			setSpaceRelation(3);
		}
	}

	/**
	 * darenunion 100 or 101 shows the description text. Only 100 also shows the apply image, which
	 * opens AdActivity at Config.lv1Url followed by the society id. Other values hide the
	 * description but leave applyImg as it was.
	 */
	private void initVipLayout(User userinfo) {
		if(userinfo.getDarenunion() == 100||userinfo.getDarenunion() == 101){
			vipDescription.setVisibility(View.VISIBLE);
			vipDescription.setText(userinfo.getDaren_desc());
			if(userinfo.getDarenunion() == 100){
				applyImg.setVisibility(View.VISIBLE);
				applyImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(SocietySpaceActivity.this, AdActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putString("eventtitle", "蓝V认证申请");
						mBundle.putString("url", Config.lv1Url+societyid);
						mIntent.putExtras(mBundle);
						startActivity(mIntent);
					}
				});
			}else{
				applyImg.setVisibility(View.GONE);
			}
		}else{
			vipDescription.setVisibility(View.GONE);
		}
	
	}
	/**
	 * Creates a new film adapter on every call, replacing the previous one, and hands it to the
	 * pull list bar with headerView as the list header. The adapter's change callback lowers the
	 * film count by one and relabels the film tab. The pull-down listener ties the title bar alpha
	 * to the drag distance.
	 */
	private void getFilmList() {
		String url =HttpConfig.GET_UNIONFILMLIST;
		spaceFilmAdapter = new SocietySpaceAdapter(this,societyid,mDubbingShowApplication,userName,verified,userHead,this,new ManageMemberAdapter.OnMemberChangedListener() {
			
			@Override
			public void onChanged() {
				// Assumes userinfo has already been loaded when the adapter reports a removed
				// film.
				userinfo.setFilmcount(userinfo.getFilmcount()-1);
				film.setText(getString(R.string.works2)+userinfo.getFilmcount()+")");
			}
		});
		mPullListBar.initView(url, TAB_FILM, societyid,0,0, spaceFilmAdapter, headerView,new OnParseListener() {
			
			@Override
			public <T> List<T> onParse(JSONObject response, int page) {
				if(userinfo !=null){
					spaceFilmAdapter.setUserinfo(userinfo);
				}
				hasFilmData = true;
				return onParseFilm(response,page);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				doTitleAlpha(firstVisibleItem);
			}
		});
		mPullListBar.setPullDownTouchEventListener(new PullToRefreshBase.OnPullDownTouchEventListener() {

			@Override
			public void onPullDown(int scrollValue) {
				// The sentinel value starts the timed fade in alphaHandler from the last alpha
				// stored in startAlpha.
				if (scrollValue == REQUEST_CHOOSE_VIDEO) {
					alphaHandler.sendEmptyMessage(REQUEST_CHOOSE_VIDEO);
				} else {
					int screenH = DimenUtil.dip2px(SocietySpaceActivity.this,
							250);
					// Maps drag distance onto 0–255 over 250 dp. At density 2, screenH is 500 px,
					// so a scrollValue of -250 gives 250×255/500 = 127. Positive values come out
					// negative and are clamped to 0; drags longer than 500 px clamp to 255.
					int alpha = -scrollValue * 255 / screenH;
					if (alpha > 255) {
						alpha = 255;
					}
					if (alpha < 0) {
						alpha = 0;
					}
					titleBar.setBackgroundColor(Color.parseColor("#ff6a52"));
					titleBar.getBackground().setAlpha(alpha);
					// Stored so the fade that starts on the sentinel continues from the alpha
					// shown at that moment.
					startAlpha = alpha;
				}

			}
		});
	}
	
	/**
	 * Restores the film list from the saved adapter, page and load-more flag instead of fetching
	 * from scratch. Unlike getFilmList, its parser does not set hasFilmData or pass userinfo to
	 * the adapter.
	 */
	private void resetFilmList(){
		String url =HttpConfig.GET_UNIONFILMLIST;
		mPullListBar.resetView(url, TAB_FILM, societyid,0, spaceFilmAdapter, film_page, filmCanLoadMore, new OnParseListener() {
			
			@Override
			public <T> List<T> onParse(JSONObject response, int page) {
				return onParseFilm(response,page);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				doTitleAlpha(firstVisibleItem);
			}
		});
	}
	/**
	 * film_page is saved before the JSON is read, so a parse error still records the page. Up to
	 * 10 items means no more pages. The album placeholder counts toward that limit: page 1 with
	 * the album flag and 10 films gives 11 items, so loading more stays on. An empty page 1
	 * removes the footer; any other short page adds a type-2 FooterView.
	 */
	public <T> List<T> onParseFilm(JSONObject response, int page) {
		List<T> list;
		try {
			film_page = page;
			List<SocietySpaceItem>tempList = Util.praseSingleFilmInfoResponse1(response.getJSONArray("data"));
			list = (List<T>) new ArrayList();
			if(film_page==1){
				// an empty item on the first page stands for the album entry
				if(userExtra!=null&&userExtra.getExists_album()==1){
					list.add((T)new SocietySpaceItem());
				}else{
					list.clear();
				}
			}
			list.addAll((List<T>) tempList);
			if (list.size() <= 10) {
				filmCanLoadMore = false;
				if (list.size() == 0&&page==1) {
					mPullListBar.getPullToRefreshListView().removeFooterView();
				} else {
					mPullListBar.getPullToRefreshListView().addFooterView(
							new FooterView(this, 2));
				}
			} else {
				filmCanLoadMore = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * Like getFilmList, this creates a new adapter on each call. It is called on the first visit
	 * to the member tab and again after a quit or a changed result while that tab is open.
	 * setInSpace receives the negation of isSocietyMember, and the list is set up with type 0 and
	 * no header view.
	 */
	private void getMemberList() {
		String url = HttpConfig.GET_MEMBERLIST;
		spaceMemberAdapter = new SocietySpaceMemberAdapter(this, mDubbingShowApplication, societyid,new SocietySpaceMemberAdapter.OnMemberChangedListener() {
			
			@Override
			public void onChanged() {
				int memberCount = userinfo.getMembercount();
				// Decrements first and then stores: a count of 12 shows 11 and saves 11.
				member.setText(getString(R.string.member) + "  (" + (--memberCount) + ")");
				userinfo.setMembercount(memberCount);
			}
		});
		if(isSocietyMember){
			spaceMemberAdapter.setInSpace(false);
		}else{
			spaceMemberAdapter.setInSpace(true);
		}
		mPullListBar.initView(url, 0, societyid, 0, 2, spaceMemberAdapter,
				null, new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject response,
							int page) {
						return onParseMember(response, page);
					}

					@Override
					public void onScroll(
							AbsListView view,
							int firstVisibleItem,
							int visibleItemCount,
							int totalItemCount) {
						doTitleAlpha(firstVisibleItem);
					}
				});
	}

	/**
	 * Re-applies the in-space flag, since joining or a fresh getSocietyInfo may have changed
	 * isSocietyMember since the adapter was built, then restores saved paging.
	 */
	private void resetMemberList(){
		if(isSocietyMember){
			spaceMemberAdapter.setInSpace(false);
		}else{
			spaceMemberAdapter.setInSpace(true);
		}
		String url =HttpConfig.GET_MEMBERLIST;
		mPullListBar.resetView(url, 0, societyid,0, spaceMemberAdapter, member_page, memberCanLoadMore, new OnParseListener() {
			
			@Override
			public <T> List<T> onParse(JSONObject response, int page) {
				return onParseMember(response,page);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				doTitleAlpha(firstVisibleItem);
			}
		});
	}

	/**
	 * The first parse after the flag is cleared returns the page in server order. Every later
	 * parse counts role-1 entries into managerCount and sorts that page with ManagerComparator1.
	 * Sorting is done within each page, not across pages. Up to 10 entries turn off loading more.
	 */
	private <T> List<T> onParseMember(JSONObject response,
			int page) {
		List<T> list;
		try {
			member_page = page;
			List<T> tempList = (List<T>) Util.praseSocietyMemberResponse3(response
					.getJSONArray("data"));
			list = tempList;
			if (list.size() <= 10) {
				memberCanLoadMore = false;
			} else {
				memberCanLoadMore = true;
			}
			if(hasMemberData){
				managerCount=0;
				for (SocietyMembersItem item: (List<SocietyMembersItem>)list) {
					if(item.getRole()==1){
						managerCount++;
					}
				}
				Collections.sort((List<SocietyMembersItem>)list, new ManagerComparator1());
			}
			hasMemberData = true;
		} catch (JSONException e) {
			e.printStackTrace();
			list = new ArrayList();
		}
		return list;
	}


	/**
	 * A null bitmap falls back to the default cover. The blur runs off the main thread, and both cover
	 * layers are applied only once the result is back.
	 */
	private void blurBitmap(final Bitmap sourceBitmap){
			try {
					// doInBackground also assigns originalDrawable, so the sharp and blurred
					// layers come from the same source. Both the source bitmap and headerView are
					// passed to BitmapUtil.blur2.
					new AsyncTask<Bitmap, Integer, Drawable>(){

					@Override  
					protected Drawable doInBackground(Bitmap... bitmap) {  
						Drawable drawb;
						if(bitmap[0]==null){
							originalDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
							drawb = BitmapUtil.blur2(
									BitmapFactory.decodeResource(getResources(), R.drawable.space_bg_default1), headerView);  
						}else{
							originalDrawable = new BitmapDrawable(bitmap[0]);
							drawb = BitmapUtil.blur2(
									bitmap[0], headerView);  
						}
						return drawb;  
					}  

					@Override  
					protected void onPostExecute(Drawable drawable) {
						// A null blur result leaves the previous cover layers in place.
						if(drawable!=null){
							blurDrawable = drawable;
							refreshViewpager();
						}
					}
				}.execute(sourceBitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
	}

	/**
	 * Builds the two header pages once; the null check on viewpagerViews makes later calls from
	 * initView do nothing. Page one holds the avatar, badge, apply image, description and level
	 * entry. Page two holds the intro and photo count, and tapping it opens the photo list with
	 * request code 3.
	 */
	private void initViewpager() {
		if (viewpagerViews == null) {
			viewpagerViews = new ArrayList<>();
			View viewOne = LayoutInflater.from(this).inflate(R.layout.user_header_top_one, null);
			userhead = (ImageView) viewOne.findViewById(R.id.userhead);
			applyImg = (ImageView) viewOne.findViewById(R.id.apply_img);
			darenunion_img = (ImageView) viewOne.findViewById(R.id.darenunion_img);
			vipDescription = (TextView) viewOne.findViewById(R.id.vip_description);
			societyLevel = (RelativeLayout) viewOne.findViewById(R.id.society_level);
			performSocietyLevelView = (PerformSocietyLevelView) viewOne.findViewById(R.id.performSocietyLevelView);
			societyLevel.setVisibility(View.VISIBLE);
			societyLevel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Level tap rules. With no userinfo or societyrelation 0, nothing happens, and
					// societyrelation 1 opens the page directly. Any other relation needs a
					// non-empty power list that has exactly two entries or starts with 1: [1]
					// opens, [3] does not, [3,5] opens.
					if(userinfo==null)return;
					if(userinfo.getSocietyrelation()==0)return;
					if(userinfo.getSocietyrelation()!=1){
						if(userExtra==null||userExtra.getPowers().size()<=0){
							return;
						}else if(!(userExtra.getPowers().size()==2||userExtra.getPowers().get(0).intValue()==1)){
							return;
						}
					}
					Intent intent = new Intent(SocietySpaceActivity.this, AdActivity.class);
					intent.putExtra("url", Config.societylUrl + societyid);
					startActivity(intent);
				}
			});
			View viewTwo = LayoutInflater.from(this).inflate(R.layout.user_header_top_two, null);
			viewTwo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userinfo != null) {
						MobclickAgent.onEvent(SocietySpaceActivity.this, "club", "相册");
						Intent intent = new Intent(SocietySpaceActivity.this,UserPhotoListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("from", userinfo.getSocietyrelation()==1?-1:0);
						bundle.putInt("uuid", userinfo.getUserid());
						intent.putExtras(bundle);
						startActivityForResult(intent, 3);
					}
				}
			});
			introduceBriefly = (TextView) viewTwo.findViewById(R.id.introduce_briefly);
			userPhoto = (TextView) viewTwo.findViewById(R.id.user_photo);
			viewpagerViews.add(viewOne);
			viewpagerViews.add(viewTwo);
			viewpager.setAdapter(new UserActivity.MyPagerAdapter(viewpagerViews));
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// The blurred layer fades as page 0 slides toward page 1: offset 0.3 at
					// position 0 gives alpha 0.7. At rest on page 1 the offset is 0, which would
					// give 1, so that case is forced to 0.
					float alpha = 1.0f - positionOffset;
					if(position==1&&alpha==1.0f){
						alpha=0;
					}
					blurCover.setAlpha(alpha);
				}

				@Override
				public void onPageSelected(int position) {
					// Over 500 ms, userinfo_cover grows to blurHeight on page 0 or to
					// originalHeight on page 1, and the indicator dots swap colours; any running
					// resize is cleared first.
					if (position == 0) {
						userinfo_cover.clearAnimation();
						ResizeAnimation resizeAnimation = new ResizeAnimation(
								userinfo_cover, originalHeight, blurHeight);
						resizeAnimation.setDuration(500);
						userinfo_cover.startAnimation(resizeAnimation);
						viewpagerPromptOne.setBackgroundResource(R.drawable.space_icon_point_white);
						viewpagerPromptTwo.setBackgroundResource(R.drawable.space_icon_point_gray);
					} else if (position == 1) {
						userinfo_cover.clearAnimation();
						ResizeAnimation resizeAnimation = new ResizeAnimation(
								userinfo_cover, blurHeight, originalHeight);
						resizeAnimation.setDuration(500);
						userinfo_cover.startAnimation(resizeAnimation);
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
	 * Does nothing until both drawables exist. The blurred layer is fully shown on page 0 and
	 * hidden on page 1, matching the alpha rule in onPageScrolled.
	 */
	private void refreshViewpager() {
		if (blurDrawable != null && originalDrawable != null) {
			blurCover.setImageDrawable(blurDrawable);
			if (viewpager.getCurrentItem() == 0) {
				blurCover.setAlpha(1.0f);
			} else {
				blurCover.setAlpha(0.0f);
			}
			backgroudCover.setImageDrawable(originalDrawable);
		}
	}
	
	/**
	 * When isChange is set, the second setResult replaces the first, so the caller receives only
	 * "isChanged" and not the relation and position. With neither userinfo nor a change, no result
	 * is set before finishing.
	 */
	private void finishWithDat(){
		if(userinfo!=null){
			Intent intent = new Intent();
			intent.putExtra("relation", userinfo.getRelation());
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}
		if(isChange){
			Intent intent = new Intent();
			intent.putExtra("isChanged", true);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	/**
	 * Only works while the first or second row is at the top and the header has been laid out. It
	 * turns how far the header has scrolled off the top into title bar alpha. For example, top
	 * -101 px with blurHeight 404 px gives 101×255/404, which is 63 with integer division.
	 */
	private void doTitleAlpha(int firstVisibleItem) {
		if(firstVisibleItem<=1&&headerView.getHeight()!=0){
			int top = headerView.getTop();
			// A positive top, as when the list is pulled down, is clamped to 0, which gives alpha
			// 0.
			if(top>0){
				top=0;
			}
			int screenH = viewpager.getCurrentItem()==0?blurHeight:originalHeight;
			int alpha = -top * 255 / screenH;
			if (alpha > 255) {
				alpha = 255;
			}
			if (alpha < 0) {
				alpha = 0;
			}
			titleBar.setBackgroundColor(Color.parseColor("#ff6a52"));
			titleBar.getBackground().setAlpha(alpha);
		}
	
	}
	/**
	 * Configures btnRight and follow_status for the given mode. Every mode from 0 to 3 also
	 * rebinds the avatar to open SocietyInfoActivity with request code 97. Any other value only
	 * updates spaceRelation.
	 */
	public void setSpaceRelation(int role) {
		spaceRelation = role;
		 // Mode 2: followed style; a tap unfollows through cancelFollow, or asks for a login
		 // first.
		 if(role==2){
			btnRight.setVisibility(View.GONE);
			follow_status.setVisibility(View.VISIBLE);
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(this, 22), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 10), DimenUtil.dip2px(this, 4));
			follow_status.setBackgroundResource(R.drawable.space_button_followed);
			follow_status.setTextColor(Color.WHITE);
			follow_status.setText("已关注   ");
			follow_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a user a login popup is shown; after login the info is fetched
					// again, so the mode is recomputed with the new uid and token.
					if (mDubbingShowApplication.mUser == null) {
			        	loginPopWindow = new LoginPopWindow(SocietySpaceActivity.this, mDubbingShowApplication);
			            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			                @Override
			                public void afterLogin(User user) {
			                	getMysocietyInfo();
			                }
			            });
			        	loginPopWindow.show(dialog_bg);
					}else{
						cancelFollow();
					}
				}
			});
			userhead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userinfo==null)return;
					MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团头像");
					Intent intent = new Intent(SocietySpaceActivity.this,SocietyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userhead", userinfo.getHeadbig());
					bundle.putString("nickname", userinfo.getNickname());
					bundle.putString("summary", userinfo.getSummary());
					bundle.putInt("societyid", userinfo.getUserid());
					bundle.putInt("relation", userinfo.getSocietyrelation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 97);
				}
			});
		}else if (role == 1) {
			btnRight.setVisibility(View.GONE);
			follow_status.setVisibility(View.VISIBLE);
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(this, 30), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 25), DimenUtil.dip2px(this, 4));
			follow_status.setText("关注");
			follow_status.setBackgroundResource(R.drawable.space_button_follow);
			follow_status.setTextColor(Color.WHITE);
			follow_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mDubbingShowApplication.mUser == null) {
			        	loginPopWindow = new LoginPopWindow(SocietySpaceActivity.this, mDubbingShowApplication);
			            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			                @Override
			                public void afterLogin(User user) {
			                	getMysocietyInfo();
			                }
			            });
			        	loginPopWindow.show(dialog_bg);
					}else{
						follow();
					}
				}
			});
			userhead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userinfo==null)return;
					MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团头像");
					Intent intent = new Intent(SocietySpaceActivity.this,SocietyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userhead", userinfo.getHeadbig());
					bundle.putString("nickname", userinfo.getNickname());
					bundle.putString("summary", userinfo.getSummary());
					bundle.putInt("societyid", userinfo.getUserid());
					bundle.putInt("relation", userinfo.getSocietyrelation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 97);
				}
			});
		}else if (role == 0) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("");
			btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
			btnRight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mDubbingShowApplication.mUser == null) {
			        	loginPopWindow = new LoginPopWindow(SocietySpaceActivity.this, mDubbingShowApplication);
			            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			                @Override
			                public void afterLogin(User user) {
			                	getMysocietyInfo();
			                }
			            });
			        	loginPopWindow.show(dialog_bg);
					}else{
						// Labels and listeners are matched by index, so the two arrays must stay
						// the same length and order.
						customReportView.show(dialog_bg,new String[]{"进入群聊","管理"},new OnClickListener[]{new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Chat opens only when both info objects are loaded. It uses the
								// group id from userExtra and the nickname as the group title.
								if(userExtra!=null&&userinfo!=null){
									Intent intent = new Intent(SocietySpaceActivity.this, ChatActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("youruserid", userExtra.getGroup_id());
									bundle.putString("userhead", userinfo.getHeadsmall());
									bundle.putString("nickname", userinfo.getNickname());
									bundle.putInt("relation", userinfo.getRelation());
									bundle.putInt("darenunion", userinfo.getDarenunion());
									bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
		                            bundle.putString("grouptitle",userinfo.getNickname());
									intent.putExtras(bundle);
									startActivity(intent);
									customReportView.hide();
								}
							}
						},new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								customReportView.hide();
								MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团管理");
								Intent intent = new Intent(SocietySpaceActivity.this,SocietyManageActivity.class);
								intent.putExtra("unionId", ""+societyid);
								intent.putExtra("space", true);
								startActivityForResult(intent, REQUEST_SOCIETY_MANAGE);
							}
						}});
					}
				}
			});
			follow_status.setText("社团资料");
			follow_status.setVisibility(View.GONE);
			follow_status.setBackgroundResource(R.drawable.space_button_edit);
			follow_status.setPadding(DimenUtil.dip2px(this, 15), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 15), DimenUtil.dip2px(this, 4));
			follow_status.setTextColor(Color.parseColor("#8d8d8d"));
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_edit, 0, 0, 0);
			follow_status.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userinfo==null)return;
					Intent intent = new Intent(SocietySpaceActivity.this,SocietyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userhead", userinfo.getHeadbig());
					bundle.putString("nickname", userinfo.getNickname());
					bundle.putString("summary", userinfo.getSummary());
					bundle.putInt("societyid", userinfo.getUserid());
					bundle.putInt("relation", userinfo.getSocietyrelation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 97);
				}
			});
			userhead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userinfo==null)return;
					MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团头像");
					Intent intent = new Intent(SocietySpaceActivity.this,SocietyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userhead", userinfo.getHeadbig());
					bundle.putString("nickname", userinfo.getNickname());
					bundle.putString("summary", userinfo.getSummary());
					bundle.putInt("societyid", userinfo.getUserid());
					bundle.putInt("relation", userinfo.getSocietyrelation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 97);
				}
			});
		} else if(role == 3){
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("");
			btnRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ds_all_more_white, 0, 0, 0);
			btnRight.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mDubbingShowApplication.mUser == null) {
						loginPopWindow = new LoginPopWindow(SocietySpaceActivity.this, mDubbingShowApplication);
						loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
							@Override
							public void afterLogin(User user) {
								getMysocietyInfo();
							}
						});
						loginPopWindow.show(dialog_bg);
					}else{
						if(userExtra==null||userExtra.getPowers().size()<=0
								||!(userExtra.getPowers().size()==2||userExtra.getPowers().get(0).intValue()==1)){
							customReportView.show(dialog_bg,new String[]{"进入群聊"},new OnClickListener[]{new OnClickListener() {

								@Override
								public void onClick(View v) {
									if(userExtra!=null&&userinfo!=null){
										Intent intent = new Intent(SocietySpaceActivity.this, ChatActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("youruserid", userExtra.getGroup_id());
										bundle.putString("userhead", userinfo.getHeadsmall());
										bundle.putString("nickname", userinfo.getNickname());
										bundle.putInt("relation", userinfo.getRelation());
										bundle.putInt("darenunion", userinfo.getDarenunion());
										bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
										bundle.putString("grouptitle",userinfo.getNickname());
										intent.putExtras(bundle);
										startActivity(intent);
										customReportView.hide();
									}
								}
							}});
						}else{
							customReportView.show(dialog_bg,new String[]{"进入群聊","管理"},new OnClickListener[]{new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(userExtra!=null||userinfo!=null){
										Intent intent = new Intent(SocietySpaceActivity.this, ChatActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("youruserid", userExtra.getGroup_id());
										bundle.putString("userhead", userinfo.getHeadsmall());
										bundle.putString("nickname", userinfo.getNickname());
										bundle.putInt("relation", userinfo.getRelation());
										bundle.putInt("darenunion", userinfo.getDarenunion());
										bundle.putInt("chatType", ChatActivity.CHATTYPE_GROUP);
										bundle.putString("grouptitle",userinfo.getNickname());
										intent.putExtras(bundle);
										startActivity(intent);
										customReportView.hide();
									}
								}
							},new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									customReportView.hide();
									MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团管理");
									Intent intent = new Intent(SocietySpaceActivity.this,SocietyManageActivity.class);
									intent.putExtra("unionId", ""+societyid);
									intent.putExtra("space", true);
									startActivityForResult(intent, REQUEST_SOCIETY_MANAGE);
								}
							}});
						}
					}
				}
			});
			// follow_status becomes a quit button. The confirm dialog calls toQuitSociety only if
			// userinfo has been loaded.
			follow_status.setText("退出社团");
			follow_status.setVisibility(View.VISIBLE);
			follow_status.setBackgroundResource(R.drawable.space_button_edit);
			follow_status.setPadding(DimenUtil.dip2px(this, 15), DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 15), DimenUtil.dip2px(this, 4));
			follow_status.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			follow_status.setTextColor(Color.parseColor("#8d8d8d"));
			follow_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.showMyDialog(SocietySpaceActivity.this, "提示",
							"你确定要退出该社团吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
								@Override
								public void onClick() {
									DialogUtil.dismiss();
									if (userinfo != null) {
										toQuitSociety();
									}
								}
							});
				}
			});
			userhead.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(userinfo==null)return;
					MobclickAgent.onEvent(SocietySpaceActivity.this,"club","社团头像");
					Intent intent = new Intent(SocietySpaceActivity.this,SocietyInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userhead", userinfo.getHeadbig());
					bundle.putString("nickname", userinfo.getNickname());
					bundle.putString("summary", userinfo.getSummary());
					bundle.putInt("societyid", userinfo.getUserid());
					bundle.putInt("relation", userinfo.getSocietyrelation());
					intent.putExtras(bundle);
					startActivityForResult(intent, 97);
				}
			});
		}
	}
	
	/**
	 * The URL carries fuid, uid and token, and the same ids also go as form fields. The second
	 * argument joins the uid and society id with a bar: uid 42 and society 7 give "42|7". On
	 * success, relation 0 and mode 2 match the mapping initSpaceInfo uses for relation 0.
	 */
	private void follow() {
		String url = com.renlevia.dubbingshow.util.HttpConfig.POST_FOLLOW
				+ "&fuid=" + societyid + "&uid=" + uid + "&token="+ token;
		String md5 = uid + "|" + societyid;
		RequestParams params = new RequestParams();
		params.add("fuid", String.valueOf(societyid));
		params.add("uid", String.valueOf(uid));
		HttpClient.post(url, md5, params, new HandleOldServerErrorHandler(
				getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common result = new Common(response, true);
				if (result.getSuccess()) {
					setSpaceRelation(2);
					userinfo.setRelation(0);
				} else {
					Toast.makeText(SocietySpaceActivity.this, R.string.followfailure,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(SocietySpaceActivity.this, R.string.followfailure,
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Mirror of follow against the cancel endpoint. On success, relation 3 and mode 1 match the
	 * mapping initSpaceInfo uses for relation 3.
	 */
	private void cancelFollow() {
		String url =com.renlevia.dubbingshow.util.HttpConfig.POST_CANCELFOLLOW
				+ "&fuid=" + societyid + "&uid=" + uid + "&token="+ token;
		String md5 = uid + "|" + societyid;
		RequestParams params = new RequestParams();
		params.add("fuid", "" + societyid);
		params.add("uid", "" + uid);
		HttpClient.post(url, md5, params, new HandleOldServerErrorHandler(
				getBaseContext()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Common result = new Common(response, true);
				if (result.getSuccess()) {
					setSpaceRelation(1);
					userinfo.setRelation(3);
				} else {
					Toast.makeText(SocietySpaceActivity.this,
							R.string.cancelfollowfailure, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(SocietySpaceActivity.this,
						R.string.cancelfollowfailure, Toast.LENGTH_SHORT)
						.show();
			}

		});
	}

	/**
	 * Posts a quit for societyid. On success it flags the change, hides the join bar, re-runs both
	 * info requests and rebuilds the member list if that tab is open.
	 */
	private void toQuitSociety() {
		SocietyQuitAddParam societyQuitAddParam = new SocietyQuitAddParam(societyid);
		HttpHelper.exePostUrl(this, HttpConfig.POST_SIGNOUTUNION, societyQuitAddParam, new ProgressHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
					if(apiModel!=null&&apiModel.isSuccess()) {
						Toast.makeText(SocietySpaceActivity.this, "退出社团成功", Toast.LENGTH_SHORT).show();
						if (quit != null) {
							quit.setVisibility(View.GONE);
						}
						isChange = true;
						getMysocietyInfo();
						getSocietyInfo();
						if (curTab == TAB_MEMBER) {
							getMemberList();
						}
					} else{
						Toast.makeText(SocietySpaceActivity.this, "退出社团失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(SocietySpaceActivity.this, R.string.network_not_good, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Most branches need RESULT_OK and non-null data. Codes 97 and REQUEST_SOCIETY_APPLY run the
	 * same refresh as a quit when "isChanged" is true. The two login codes are passed on to the
	 * login popup. Code 99 finishes when there is still no user and otherwise re-runs initView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK&&data!=null){
			if(requestCode==97){
				boolean isChanged = data.getBooleanExtra("isChanged", false);
				if(isChanged){
					isChange = true;
					if(quit!=null){
						quit.setVisibility(View.GONE);
					}
					getMysocietyInfo();
					getSocietyInfo();
					if(curTab == TAB_MEMBER){
						getMemberList();
					}
				}
			}else if(requestCode==32973){
				if(loginPopWindow!=null){
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
				}
			}else if(requestCode==Config.REQUEST_LOGIN_MOBILE){
				if(loginPopWindow!=null)
					loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}else if(requestCode==99){
				if(mDubbingShowApplication.mUser==null){
					finish();
				}else{
					initView();
				}
			}else if(requestCode==REQUEST_SOCIETY_APPLY){
				boolean isChanged = data.getBooleanExtra("isChanged", false);
				if(isChanged){
					isChange = true;
					if(quit!=null){
						quit.setVisibility(View.GONE);
					}
					getMysocietyInfo();
					getSocietyInfo();
					if(curTab == TAB_MEMBER){
						getMemberList();
					}
				}
			}else if(requestCode == REQUEST_FILM_LIST){
				boolean isChanged = data.getBooleanExtra("isChanged", false);
				if(isChanged){
					if(userExtra!=null)
						userExtra.setExists_album(0);
					if(curTab!=TAB_MEMBER)
						mPullListBar.setRefreshing();
				}
			}else if(requestCode == REQUEST_SOCIETY_MANAGE){
				if(userExtra!=null){
					int exists_album = data.getIntExtra("exists", 0);
					if(exists_album!=userExtra.getExists_album()){
						userExtra.setExists_album(exists_album);
						if(curTab!=TAB_MEMBER)
							mPullListBar.setRefreshing();
					}
				}
			}else if(requestCode == REQUEST_CHOOSE_VIDEO){
				try {
					Uri selectedVideo = data.getData();
					String fPath = Util.getPath(this, selectedVideo);
					if (fPath.endsWith("mp4") || fPath.endsWith("mov")) {
						File f = new File(fPath);
						if (f.exists()) {
							if (f.length() > 3 * 1024 * 1024 * 50) {
								Toast.makeText(this, getString(R.string.choice_smaller_file),Toast.LENGTH_LONG).show();
								return;
							}else {
								Intent intent = new Intent(SocietySpaceActivity.this, SocietyUploadActivity.class);
								intent.putExtra("societyid",societyid);
								intent.putExtra("video_path_key",fPath);
								startActivityForResult(intent, 4133);
							}
						} else {
							Toast.makeText(this, getString(R.string.cannot_find_file),Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						Toast.makeText(this, getString(R.string.choice_mp4_file),Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, getString(R.string.cannot_find_file2),Toast.LENGTH_LONG).show();
				}
			}
		}
		// This check is outside the RESULT_OK-and-data guard, so an upload result with no data
		// still refreshes the list and raises the film count by one.
		if(requestCode==4133&&resultCode == RESULT_OK){
			mPullListBar.setRefreshing();
			userinfo.setFilmcount(userinfo.getFilmcount()+1);
			film.setText(this.getString(R.string.works2)+userinfo.getFilmcount()+")");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the "coverimg" extra of the cover-changed broadcast and passes it, null included, to
	 * refreshCover.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String coverimg = intent.getStringExtra("coverimg");
			refreshCover(coverimg);
		}
	}
	/**
	 * The UserPhotoListActivity.NOT_SET value is ignored. A non-empty URL is loaded and blurred,
	 * and failed or cancelled loads are ignored here, unlike in initSpaceInfo. The empty string
	 * shows the default background without blur, and null blurs the default.
	 */
	public void refreshCover(final String coverimage) {
		if(coverimage==null||!coverimage.equals(UserPhotoListActivity.NOT_SET)){
			if(coverimage!=null&&!coverimage.equals("")){
				ImageLoader.getInstance().loadImage(coverimage, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage!=null){
							blurBitmap(loadedImage);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else if("".equals(coverimage)){
				originalDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
				blurDrawable = getResources().getDrawable(R.drawable.space_bg_default1);
				refreshViewpager();
			}else{
				blurBitmap(null);
			}
		}
	}
	/**
	 * Slides the view up from one own-height below into place over 300 ms. When it lands, the list
	 * gets a 50 dp bottom padding.
	 */
	public void sranslateUp(View v){
		// A running animation is cleared first so the new one starts from the view's resting
		// position.
		if(v.getAnimation()!=null&&!v.getAnimation().hasEnded()){
			v.clearAnimation();
		}
		TranslateAnimation mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		mHideListAnim.setDuration(300);
		mHideListAnim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}public void onAnimationRepeat(Animation animation) {
				}public void onAnimationEnd(Animation animation) {
					mPullListBar.getPullToRefreshListView().setPadding(0, 0,0,DimenUtil.dip2px(SocietySpaceActivity.this, 50));
				}
		});
		v.setVisibility(View.VISIBLE);
		v.startAnimation(mHideListAnim);
	}
	/**
	 * The view is set to GONE at once and animated downward over 300 ms. The list's bottom padding
	 * is reset when the animation starts, and film edit mode is turned off when it ends.
	 */
	public void sranslateDown(View v){
		if(v.getAnimation()!=null&&!v.getAnimation().hasEnded()){
			v.clearAnimation();
		}
		TranslateAnimation mHideListAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		mHideListAnim.setDuration(300);
		mHideListAnim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					mPullListBar.getPullToRefreshListView().setPadding(0,0,0,0);
				}public void onAnimationRepeat(Animation animation) {
				}public void onAnimationEnd(Animation animation) {
					spaceFilmAdapter.setEditMode(false);
				}
		});
		v.setVisibility(View.GONE);
		v.startAnimation(mHideListAnim);
	}
	/**
	 * Acts only while the manage bar is visible; film edit mode is switched off before the bar
	 * slides away.
	 */
	private void cancelManage(){
		if(manageTab.getVisibility()==View.VISIBLE){
			if(curTab==TAB_FILM&&spaceFilmAdapter!=null&&spaceFilmAdapter.isInEdit())
				spaceFilmAdapter.setEditMode(false);
			sranslateDown(manageTab);
		}
	}
	/**
	 * A login popup that is not waiting on a re-login is dismissed whenever the screen resumes.
	 */
	@Override
	protected void onResume() {
		if(loginPopWindow!=null&&(!loginPopWindow.needReLogin)){
			loginPopWindow.dismiss();
		}
		super.onResume();
	}

	/**
	 * The first back press closes an open report menu. Otherwise the result is set through
	 * finishWithDat before the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if(customReportView!=null&&customReportView.isShowing()){
			customReportView.hide();
		}else{
			finishWithDat();
			super.onBackPressed();
		}
	}
}
