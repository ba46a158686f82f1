/*
 * Drives the detail screen for one dubbed film. onCreate reads the film id and its context from
 * the launching Intent and binds the views. init then fetches the film detail, and that callback
 * starts the first comment page, the subtitle download and a one-time header build. Comments page
 * through a cid cursor and a pg counter: the list's scroll listener advances them and loadComments
 * resets them. Likes, follows, votes, exposure, privacy, deletion, reports and shares each post
 * their own request and patch filmDetail and the views on success. Leaving the screen returns a
 * bundle describing what changed.
 */
package com.renlevia.dubbingshow.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CommentAdapter;
import com.renlevia.dubbingshow.entity.CommentItem;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.FilmDetail;
import com.renlevia.dubbingshow.entity.FilmRoles;
import com.renlevia.dubbingshow.entity.SRTEntity;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.http.TextHttpResponseHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareDataManager;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.sns.ShareRequestListener;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.ExpandCollapseAnimation;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.MD5Util;
import com.renlevia.dubbingshow.util.SRTUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.view.BeatView;
import com.renlevia.dubbingshow.view.CommentView;
import com.renlevia.dubbingshow.view.CustomPopWindow;
import com.renlevia.dubbingshow.view.DubbingVideoView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.VoiceView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.user.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the comment adapter's reply, delete and report callbacks, so row actions in the list
 * come back to this activity. Share results reach it through onActivityResult and through a
 * runtime broadcast receiver.
 */
public class DetailActivity extends SourceBaseActivity implements
		CommentAdapter.OnReplyCommentListener {

	/**
	 * Holds the value the timeline-share checks compare the reported WeChat API level against.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Static, so it outlives this activity instance. showShareWindow clears it and the share
	 * success callbacks set it. onResume reads it to close a still-open share sheet once a share
	 * has gone through.
	 */
	public static boolean isShareComplete=false;
	
	private String filmid;

	/**
	 * 0 means public. refreshDetailUser shows likes and enables the bottom button only at 0, and
	 * showShareWindow only pre-ticks the reprint box at 0. PostFilmPrivacyType overwrites it after
	 * a successful change.
	 */
	private int privacytype = 0;

	private Share mShare;
	private String filmtitle;
	private String eventfilmtype;
	private int eventid;
	/**
	 * These three flags, with position, isLike and the author relation, go back to the caller in
	 * the result bundle from both back paths. The previous list can then update its row without
	 * reloading.
	 */
	private boolean isprivacychanged = false;// 隐私type是否有变化
	private boolean isdeleted = false;// 作品是否被删除
	private boolean isfollowchanged = false;// 关注关系是否改变
	private int position;

	Uri uri;
	private File audiofile;

	private FilmDetail filmDetail;
	/**
	 * True until the first comment page arrives. Only that first response may auto-open the
	 * comment box, and only later first-page loads scroll the list to the comment header.
	 */
	private boolean isFirstLoadComment = true;

	// 评论
	private List<CommentItem> commentItems;
	private CommentAdapter commentAdapter;
	/**
	 * Cursor for comment paging. 0 asks for the newest page; otherwise it holds the id of the last
	 * comment already shown. It is reset to 0 whenever loadComments is asked to start over.
	 */
	private long cid;
	/**
	 * Cleared when a page comes back with fewer than ten comments or none, which stops the scroll
	 * listener from asking for more.
	 */
	private boolean canLoadMore = true;

	private boolean isShowShare = false;
	private boolean isShowPostComment = false;
	/**
	 * Set only when a timeline share is sent, so the broadcast receiver reports that share alone
	 * and ignores other results on the same action.
	 */
	private boolean isShareTimeline = false;
	private int REQUEST_WX = 1;
	private int REQUEST_FRIENDCIRCLE = 2;
	private boolean auto_play = false;
	/**
	 * Relation to the author captured when the detail loads. follow() uses it to restore 1 rather
	 * than 0 after a successful follow.
	 */
	private int old_relation = 3;

	// load more
	private int pg = 1;
	// 友盟统计
	private boolean isFirstStar = false;
	/**
	 * isComplete and isFirstStar gate the play-complete and play-success analytics events, so each
	 * fires at most once per activity instance.
	 */
	private boolean isComplete = false;
	//转发
	private boolean isReprint = true;
	

	/**
	 * Starts from the Intent's userid extra and is replaced by the server's author id once the
	 * detail loads. The comment adapter is told about that replacement too.
	 */
	private long filmuserid;
	private int user_type;

	private PopupWindow report_popupWindow;// 举报pop
	private View report_view;// 举报view
	private Button btnDelete_ReportView;// 删除
	private Button btnReport_ReportView;// 举报
	private Button btnCancel_ReportView;// 取消

	private PopupWindow alertdialog_popupWindow;// 弹窗pop
	private View alertdialog_view;// 弹窗view
	private TextView txtTitle_alertdialog;// 弹窗标题
	private TextView txtContent_alertdialog;// 弹窗描述
	private Button btnCancel_alertdialog;// 取消
	private Button btnSubmit_alertdialog;// 确定
	private CustomPopWindow share_popupWindow;// 分享pop
	private View share_view;// 分享view
	private TextView btnCancel;
	private TextView confirmshare;
	private TextView sharetofriend;
	private PopupWindow sharebombbox_popupWindow;// 分享pop
	private View sharebombbox_vew;// 分享定制
	private TextView textnum;
	private EditText share_content;
	private TextView shareto;

	/**
	 * Dim overlay shown behind every popup. Each dismiss path is responsible for hiding it again.
	 */
	private View dialog_bg;

	private Context mContext;

	private LayoutInflater layoutInflater;
	
	private TextView reward_text;
	private LinearLayout reward_container;

	/**
	 * Time of the last accepted tap on the record button; taps within 750 ms of it are ignored.
	 * Starting at 0 lets the first tap through.
	 */
	private long mLastClickTimePoint = 0;
	
	private View onlyReprint;
	private TextView reprintText;
	private View reprintPrompt;

	private IWXAPI mIWXAPI;
	private ShareWechatReceiver mReceiver;

	private ImageView back;
	private TextView toSource;
	private ImageView darenunion;
	private DubbingVideoView vedioplayer;
	private TextView date;
	private TextView record;
	private View toTop;

	/**
	 * Posts a vote for this film in its event. Without a session it opens the login popup and
	 * redraws the event row. A true success marks the vote icon and disables the tapped view. A
	 * false success re-enables the view, restores the empty icon and shows a failure toast, as
	 * every failure callback does. The uid|eventid|filmid string is passed to HttpClient with the
	 * URL.
	 */
	View.OnClickListener voteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			final int curUserId = getCurrentUserId();
			if (curUserId == 0) {
				login();
				initVote();
			} else {
				String strUrl = HttpConfig.POST_EVENTFILMVOTE + "&filmId="
						+ filmid + "&eventId=" + eventid + "&uid=" + curUserId
						+ "&token=" + mDubbingShowApplication.mUser.getToken();
				String strMd5 = (curUserId + "|" + eventid + "|" + filmid);
				HttpClient.post(strUrl, strMd5, null,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (response.getBoolean("success")) {
										initVote();
										ImageView imgVote = (ImageView) findViewById(R.id.img_vote);
										imgVote.setImageResource(R.drawable.detail_icon_vote);
										v.setEnabled(false);
									} else {
										v.setEnabled(true);
										ImageView imgVote = (ImageView) findViewById(R.id.img_vote);
										imgVote.setImageResource(R.drawable.detail_icon_unvote);
										Toast.makeText(DetailActivity.this,
												R.string.votefail, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(DetailActivity.this,
											R.string.votefail, Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Toast.makeText(DetailActivity.this,
										R.string.votefail, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONArray errorResponse) {
								Toast.makeText(DetailActivity.this,
										R.string.votefail, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								Toast.makeText(DetailActivity.this,
										R.string.votefail, Toast.LENGTH_SHORT).show();
							}

						});
			}
		}
	};

	private CommentView commentView;

	private View commentCountView;

	/**
	 * The launch extras are read before any view work because init builds its request from filmid,
	 * filmuserid, eventid and eventname.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);

		layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = this;
		Intent intent = getIntent();
		filmid = intent.getStringExtra("filmid");
		privacytype = intent.getIntExtra("privacytype", 0);
		filmtitle = intent.getStringExtra("filmtitle");
		eventfilmtype = intent.getStringExtra("EVENTFILM_TYPE");
		eventid = intent.getIntExtra("eventid", 0);
		eventname = intent.getStringExtra("EVENTFILM_NAME");
		// A missing event name becomes empty; otherwise string concatenation would append the text
		// null to the detail URL.
		if (eventname == null) {
			eventname = "";
		}
		filmuserid = intent.getLongExtra("userid", 0);
		isShowShare = intent.getBooleanExtra("isShowShare", false);
		isShowPostComment = intent.getBooleanExtra("isShowPostComment", false);
		position = intent.getIntExtra("position", 0);
		// Views must be bound before init and setListener touch them. init's callback calls
		// commentAdapter, so it relies on the response arriving after onCreate has created the
		// adapter below.
		findViewById();
		init(true,true);
		setListener();

		// Pushes the comment list below the 16:9 player plus 56dp of bar. On a 1080 px wide screen
		// that is 1080*9/16 = 607 px (integer division) plus 56dp in pixels.
		FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) commentlist
				.getLayoutParams();
		layoutParams2.setMargins(0,
				mScreenWidth * 9 / 16 + DimenUtil.dip2px(DetailActivity.this, 56), 0, 0);
		commentlist.setLayoutParams(layoutParams2);

		createAnimation();
		
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver();

		commentItems = new ArrayList<CommentItem>();
		commentAdapter = new CommentAdapter(DetailActivity.this, commentItems,
				mDubbingShowApplication, this, filmuserid, dialog_bg); // 评论适配器
		commentlist.setAdapter(commentAdapter);
	}
	
	/**
	 * Listens for the app's own WeChat share-result action. On Android 13 and later it registers
	 * with RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach it.
	 */
	private void registerReceiver() {
		mReceiver = new ShareWechatReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Config.SHARE_WECHAT_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, mFilter);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private Animation more_rotate_top;
	private Animation more_rotate_bottom;
	private ExpandCollapseAnimation animation;
	private Animation bg_hide, bg_show;

	/**
	 * The two rotations turn the expand arrow about its centre, and fillAfter keeps the final
	 * angle after the 300 ms run. isDubbingTableOpen changes only in onAnimationEnd, so a tap
	 * during a running rotation still sees the old state.
	 */
	private void createAnimation() {
		more_rotate_top = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		more_rotate_top.setDuration(300);
		more_rotate_top.setFillAfter(true);
		more_rotate_top.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isDubbingTableOpen = false;
			}
		});
		more_rotate_bottom = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		more_rotate_bottom.setDuration(300);
		more_rotate_bottom.setFillAfter(true);
		more_rotate_bottom.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isDubbingTableOpen = true;
			}
		});

		bg_hide = new AlphaAnimation(1.0f, 0f);
		bg_hide.setDuration(300);
		bg_show = new AlphaAnimation(0f, 1.0f);
		bg_show.setDuration(300);
	}

	/**
	 * Binds every view field once. The player is looked up only when Config.Mode is 3, and its
	 * height is set to Config.vedio_height, the same value onZoomSmaller restores.
	 */
	private void findViewById() {
		back = (ImageView) findViewById(R.id.back);
		toSource = (TextView) findViewById(R.id.to_source);
		darenunion = (ImageView) findViewById(R.id.darenunion);
		if (Config.Mode == 3) {
			vedioplayer = (DubbingVideoView) this
					.findViewById(R.id.vedio_player);
		}
		vedioplayer.getLayoutParams().height = Config.vedio_height;
		beatView = (BeatView) this.findViewById(R.id.beat);
		followhim = (TextView) this.findViewById(R.id.follow_him);
		detailLikeLl = (LinearLayout) this.findViewById(R.id.detail_like_ll);
		detailLike = (TextView) this.findViewById(R.id.detail_like);
		userhead = (ImageView) this.findViewById(R.id.userhead);
		uservoice = (VoiceView) this.findViewById(R.id.uservoice);
		username = (TextView) this.findViewById(R.id.username);
		filmcount = (TextView) this.findViewById(R.id.filmcount);
		commentlist = (ListView) this.findViewById(R.id.commentlist);
		View headview = layoutInflater.inflate(R.layout.detail_comment_head,
				null);
		eventcontainer = headview.findViewById(R.id.eventcontainer);
		// The inflated comment head becomes a list header, which adds one to the positions and
		// counts the scroll listener compares.
		commentlist.addHeaderView(headview);

		commentCount = (TextView) this.findViewById(R.id.comment_count);
		title = (TextView) findViewById(R.id.title);
		date = (TextView) findViewById(R.id.date);
		from = (TextView) findViewById(R.id.from);
		record = (TextView) findViewById(R.id.record);
		more = (LinearLayout) findViewById(R.id.more);
		share = (FrameLayout) findViewById(R.id.share);
		btnUp = (LinearLayout) findViewById(R.id.btn_up);
		comment = (LinearLayout) findViewById(R.id.comment);
		bottom_reward_tip = (TextView) findViewById(R.id.bottom_reward_tip);
		bottombar = (LinearLayout) findViewById(R.id.bottombar);
		detailLikePrompt = (ImageView) findViewById(R.id.detail_like_prompt);
		iconDown = (ImageView) findViewById(R.id.icon_down);
		dubbingLl = (LinearLayout) findViewById(R.id.dubbing_ll);
		btnUpPrompt = (TextView) findViewById(R.id.btn_up_prompt);
		userContainer = (RelativeLayout) findViewById(R.id.user_container);
		dialog_bg = findViewById(R.id.dialogBgView);
		sharetofriend = (TextView) findViewById(R.id.sharetofriend);
		vote_container = (RelativeLayout) findViewById(R.id.vote_container);
		toTop = findViewById(R.id.toTop);

		// CommentView is given the dim background so it can show and hide it together with its
		// input box.
		commentView = (CommentView) findViewById(R.id.comment_view);
		commentView.initView(dialog_bg);

		bar = (LinearLayout) findViewById(R.id.bar);

		commentCountView = findViewById(R.id.temp_ll);
	}

	/**
	 * Fills the header parts that append child views, the source authors and the dubbing table, so
	 * it must run once per activity. init skips it on reloads to avoid duplicate rows. The comment
	 * count is rendered through Html.fromHtml so the number can be coloured.
	 */
	private void initPrepareView(FilmDetail filmdetail) {
		setGoodCount(detailLike, filmdetail.getGoodCount());

		Util.setDarenunionMid48(darenunion, filmdetail.getDarenunion());
		ImageLoader.getInstance().displayImage(
				filmdetail.getUserHead(),
				userhead,
				new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true).resetViewBeforeLoading(true)
						.build());

		username.setText(filmdetail.getUserName());
		
		title.setText(filmdetail.getTitle());
		commentCount.setText(Html.fromHtml(getString(R.string.comment)
				+ getString(R.string.space)
				+ "(<font color='#f14516'>"
				+ filmdetail.getCommentCount()
				+ "</font>" + getString(R.string.video_detail_1)));
		date.setText(DateDistance.getSimpleDistanceTime(this,
				filmdetail.getDate()));
		// An empty source name falls back to the generic label; otherwise the name is wrapped
		// between two string resources.
		if ("".equals(filmdetail.getSourcefrom())) {
			from.setText(R.string.other);
		} else {
			from.setText(getString(R.string.video_detail_2)
					+ filmdetail.getSourcefrom()
					+ getString(R.string.video_detail_3));
		}
		// Without a more_url the source label is greyed and disabled, because its click handler
		// opens that URL in AdActivity.
		if(filmdetail.getMore_url().equals("")){
			from.setEnabled(false);
			from.setTextColor(Color.parseColor("#9f9f9f"));
		}else{
			from.setEnabled(true);
			from.setTextColor(Color.parseColor("#43ade2"));
		}
		initSourceAuth();

		initDubbingTable();
	}

	/**
	 * Adds one row per role to dubbingLl. With no roles, the table and its divider are hidden
	 * instead.
	 */
	private void initDubbingTable() {
		FilmRoles[] roles = filmDetail.getFilmRoles();
		if (roles == null || roles.length == 0) {
			findViewById(R.id.temp).setVisibility(View.GONE);
			dubbingLl.setVisibility(View.GONE);
		} else {
			// The expand arrow shows only for three or more roles. Only then is the
			// expand/collapse animation built, lasting 100 ms plus 10 ms per role: 5 roles give
			// 150 ms.
			iconDown.setVisibility(View.VISIBLE);
			if (roles != null && roles.length <= 2) {
				iconDown.setVisibility(View.GONE);
			}
			for (int i = 0; i < roles.length; i++) {
				View view = layoutInflater.inflate(R.layout.dubbing_table_item,
						null);
				setDubbingItem(view, roles[i]);
				dubbingLl.addView(view);
			}
			// The null check keeps the first animation if this method runs again.
			if (roles.length > 2 && animation == null) {
				animation = new ExpandCollapseAnimation(dubbingLl,
						roles.length);
				animation.setDuration(100 + roles.length * 10);
			}
		}
	}

	/**
	 * Rows whose user id is 0 get grey text and no click handler. All others are blue and open
	 * that user's page with the role's user type.
	 */
	private void setDubbingItem(View v, final FilmRoles roles) {
		TextView roleName = (TextView) v.findViewById(R.id.role_name);
		TextView userName = (TextView) v.findViewById(R.id.dubbing_name);
		roleName.setText(roles.getRoleName());
		userName.setText(roles.getUsername());
		if (roles.getUserid() == 0) {
			userName.setTextColor(Color.parseColor("#9f9f9f"));
		} else {
			userName.setTextColor(Color.parseColor("#4eade2"));
			userName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToUserInfo(roles.getUser_type(), roles.getUserid());
				}
			});
		}
	}

	/**
	 * Appends one TextView per source author to source_author_layout, reusing one
	 * MarginLayoutParams with an 18dp right margin. Authors with user id 0 are grey and not
	 * clickable; for the others the User is stored as the view tag and read back on click. A null
	 * or empty list shows a single grey placeholder label.
	 */
	private void initSourceAuth() {
		ViewGroup gp = (ViewGroup) findViewById(R.id.source_author_layout);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		User[] filmArray = filmDetail.getSourceAuthor();
		if (filmArray != null && filmArray.length > 0) {
			for (int i = 0; i < filmArray.length; i++) {
				final TextView auth = new TextView(this);
				auth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				auth.setSingleLine(true);
				params.rightMargin = DimenUtil.dip2px(DetailActivity.this, 18f);
				auth.setText(filmArray[i].getNickname());
				if (filmArray[i].getUserid() != 0) {
					auth.setTextColor(Color.parseColor("#4eade2"));
					auth.setTag(filmArray[i]);

					auth.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (auth.getTag() != null) {
								User u = (User) auth.getTag();
								jumpToUserInfo(u.getUser_type(), u.getUserid());
							}
						}
					});
				} else {
					auth.setTextColor(Color.parseColor("#9f9f9f"));
				}
				gp.addView(auth, params);
			}
		} else {
			TextView auth = new TextView(this);
			auth.setTextColor(Color.parseColor("#9f9f9f"));
			auth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			auth.setText(R.string.none);
			gp.addView(auth, params);
		}
	}

	/**
	 * Type 1 opens the society space with an int id; any other type opens the user page with the
	 * id as a string. Both start with Config.CHANGE_USER, so onActivityResult can pick up a follow
	 * change made there.
	 */
	private void jumpToUserInfo(int type, int id) {
		Intent intent;
		if (type == 1) {
			intent = new Intent(this, MySocietySpaceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("societyid", id);
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.CHANGE_USER);
		} else {
			intent = new Intent(this, UserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("uid", String.valueOf(id));
			intent.putExtras(bundle);
			startActivityForResult(intent, Config.CHANGE_USER);
		}

	}

	
	/**
	 * Picks a text size by digit count, and from five digits on divides by 10000 and cuts the
	 * float's string form before adding a unit string. 12345 gives 1.2345, cut to 1.2; 123456
	 * gives 12.3456, cut to 12; 1234567 gives 123; 12345678 gives 1234. Up to four digits are
	 * shown as is. Nine or more digits match no case, so the full number is shown and the size is
	 * left unchanged.
	 */
	private void setGoodCount(TextView textview, int goodcount) {
		// 点赞数字
		String good = "";
		good = String.valueOf(goodcount);
		switch (String.valueOf(goodcount).length()) {
		case 1:
		case 2:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.3f);
			break;
		case 3:
		case 4:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			break;
		case 5:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float f = (float) goodcount / 10000;
			good = (String.valueOf(f).substring(0, 3))
					+ getString(R.string.video_detail_4);
			break;
		case 6:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.8f);
			float f6 = (float) goodcount / 10000;
			good = (String.valueOf(f6).substring(0, 2))
					+ getString(R.string.video_detail_4);
			break;
		case 7:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.6f);
			float f7 = (float) goodcount / 10000;
			good = (String.valueOf(f7).substring(0, 3))
					+ getString(R.string.video_detail_4);
			break;
		case 8:
			textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.6f);
			float f8 = (float) goodcount / 10000;
			good = (String.valueOf(f8).substring(0, 4))
					+ getString(R.string.video_detail_4);
			break;
		}
		textview.setText(good);
	}

	/**
	 * Loads the film detail and drives everything that depends on it. needInitPrepareView is true
	 * only from onCreate; reloads after login or in onResume pass false so header rows are not
	 * appended twice. The URL carries the URL-encoded device model and the event name as given.
	 * The token is added only for a signed-in user.
	 */
	private void init(final boolean needInitPrepareView,final boolean needExecuteTask) {
		// 作品详情数据加载
		final int curUserId = getCurrentUserId();
		String strUrl = HttpConfig.FILE_DETAIL + "&fuid=" + filmuserid
				+ "&fid=" + filmid + "&d=" + URLEncoder.encode(Build.MODEL)
				+ "&uid=" + curUserId + "&event_id=" + eventid + "&event_title="
				+ eventname;
		if (curUserId != 0) {
			strUrl += "&token=" + mDubbingShowApplication.mUser.getToken();
		}
		// Second argument to HttpClient: the film id and current user id joined with a pipe, with
		// 0 for a guest.
		final String strMd5 = filmid + "|" + String.valueOf(curUserId);
		HttpClient.get(strUrl, strMd5, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				filmDetail = new FilmDetail(response);
				Log.d("mytest.detail", "filmDetail=" + response.toString());
				// A missing or empty film URL is treated as a deleted film. The user is told and
				// the screen closes, as it also does on either failure callback.
				if (filmDetail == null
						|| filmDetail.getFilmUrl() == null
						|| filmDetail.getFilmUrl().equals("")
						|| filmDetail.equals("null")) {
					Toast.makeText(DetailActivity.this, R.string.filmbeendelete,
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					// The server's author id and event replace the Intent's values before the
					// comment load, subtitle download and header build use them.
					filmuserid = filmDetail.getUserId();
					commentAdapter.setFilmUserId(filmuserid);
					eventid = filmDetail.getEventId();
					eventtitle = filmDetail.getEventTitle();
					loadComments(true,needExecuteTask);// 开始加载评论
					// 下载srt文件
					downloadSrt();

					if (needInitPrepareView) {
						initPrepareView(filmDetail);
					}

					refreshDetailUser();

					if (!filmDetail.isReward()) {
						hideReward();
					} else {
						showReward();
					}

					filmcount.setText(getResources().getString(R.string.gong)
							+ filmDetail.getFilmCount()
							+ getResources().getString(R.string.film));
					// Saved for follow(), which restores relation 1 instead of 0 if that was the
					// relation at load.
					old_relation = filmDetail.getUser_relation();

					// The record entry is hidden when the film has no source id or its source id
					// is the string 0, since that button starts dubbing the source.
					if (TextUtil.isEmpty(filmDetail.getSourceId())||"0".equals(filmDetail.getSourceId())) {
						record.setVisibility(View.GONE);
					} else {
						record.setVisibility(View.VISIBLE);
					}
					
					// Tells the adapter the viewer manages the author's society and redraws the
					// rows.
					if(filmDetail.isSocietyManager()){
						commentAdapter.setSocietyManager(true);
						commentAdapter.notifyDataSetChanged();
					}

					// The player is given the film and cover only when both URLs are present.
					if (!TextUtils.isEmpty(filmDetail.getFilmUrl())
							&& !TextUtils.isEmpty(filmDetail.getImageUrl())) {
						vedioplayer.setPara(filmDetail.getFilmUrl(), "16:9",
								true, "", "", filmDetail.getImageUrl());
					}

					initVote();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(DetailActivity.this, R.string.filmbeendelete,
						Toast.LENGTH_LONG).show();
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(DetailActivity.this, R.string.filmbeendelete,
						Toast.LENGTH_LONG).show();
				finish();
			}
		});
		// Runs at once with the event id from the Intent, and again from the callback once the
		// server's event id is known.
		initVote();
	}

	File downloadSubtitleFile;
	private List<SRTEntity> srtEntityList;

	/**
	 * Downloads the film's subtitle file into the temp dir, named after the source id. It parses
	 * the file into entries and hands them to the voice view; a download failure is only printed.
	 */
	private void downloadSrt() {
		downloadSubtitleFile = new File(com.renlevia.dubbingshow.util.Common.TEMP_DIR
				+ "/" + filmDetail.getSourceId() + ".srt");

		HttpClient.getVedioFile(filmDetail.getSrtUrl(),
				new FileAsyncHttpResponseHandler(downloadSubtitleFile) {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, File file) {
						System.out.println(123);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							File file) {

						srtEntityList = SRTUtil
								.processSrtFilemore(downloadSubtitleFile);

						// For a cooperative film, meaning a non-zero coo_user_id with at least one
						// role, only the first role's lines are kept, matched by its short name.
						if (filmDetail.getCoo_user_id() != 0
								&& filmDetail.getRoles().length > 0) {
							srtEntityList = SRTUtil.filterSNList(srtEntityList,
									filmDetail.getRoles()[0].getSimaple_name());
						}
						uservoice.setSrtEntityList(srtEntityList);
					}
				});
	}

	/**
	 * Rebuilds the privacy-dependent parts of the screen. A public film (privacytype 0) shows the
	 * like block, enables the bottom button with the sun icon and hides the make-public entry. Any
	 * other value hides likes, disables the button with the forbidden icon and shows that entry.
	 * An event film then re-enables the button with the exposure icon, whatever the privacy.
	 */
	@SuppressWarnings("deprecation")
	private void refreshDetailUser() {
		// 关注关系刷新
		setRelation(filmDetail.getUser_relation());

		// 是否隐私作品
		Drawable drawable;
		if (privacytype == 0) {
			if (filmDetail.getIsGood()) {
				detailLikePrompt.setImageResource(R.drawable.detail_icon_praise);
			} else {
				detailLikePrompt
						.setImageResource(R.drawable.detail_icon_praise_gray);
			}
			setGoodCount(detailLike, filmDetail.getGoodCount());
			detailLikeLl.setVisibility(View.VISIBLE);
			btnUp.setEnabled(true);
			// Compound drawables need explicit bounds; here they take the drawable's minimum size.
			drawable = getResources().getDrawable(R.drawable.detail_icon_sun);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnUpPrompt.setCompoundDrawables(drawable, null, null, null);
			sharetofriend.setVisibility(View.GONE);

		} else {
			detailLikeLl.setVisibility(View.GONE);
			btnUp.setEnabled(false);
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.detail_icon_sun_forbidden);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			btnUpPrompt.setCompoundDrawables(drawable1, null, null, null);
			sharetofriend.setVisibility(View.VISIBLE);
		}

		if (getCurrentUserId() != filmDetail.getUserId()) {
		}

		// 专题作品
		if (eventfilmtype != null) {
			btnUp.setEnabled(true);
			drawable = getResources().getDrawable(
					R.drawable.detail_icon_exposure);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnUpPrompt.setCompoundDrawables(drawable, null, null, null);
		}
	}

	private RelativeLayout vote_container;
	private View eventcontainer;
	private String eventname;

	/**
	 * Shows the event row when the film arrived with an event type or has a positive event id. The
	 * event name then opens ThemeActivity with the id and title. Nothing here hides the row again.
	 */
	private void initVote() {
		// 专题
		if (eventfilmtype != null || eventid > 0) {
			eventcontainer.setVisibility(View.VISIBLE);
			((TextView) eventcontainer.findViewById(R.id.event_name))
					.setText(eventtitle);
			eventcontainer.findViewById(R.id.event_name).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(DetailActivity.this,
									ThemeActivity.class);
							intent.putExtra("eventid", eventid);
							intent.putExtra("eventtitle", eventtitle);
							startActivity(intent);
						}
					});
		}
	}

	private TextView commentCount;
	private TextView title;
	private TextView from;

	/**
	 * Starts true, so neither paging nor onResume's reload runs before the first comment page
	 * arrives.
	 */
	private boolean isLoadingComment = true;
	/**
	 * Requests one page of comments. change=true restarts at the newest page (cid 0, pg 1); false
	 * keeps the cursor the scroll listener just set. isLoadingComment stays up until a success or
	 * loadCommentOnFailure, and until then no more pages are requested.
	 */
	private void loadComments(boolean change,boolean needExecuteTask) {
		// 重新从第一页加载
		if (change) {
			cid = 0;
			pg = 1;
		}
		String commentUrl = HttpConfig.COMMENT + "&oid=" + filmid + "&cid="
				+ cid;
		final String strMd5 = filmid + "|" + String.valueOf(cid);
		isLoadingComment = true;
		HttpClient.get(commentUrl, strMd5, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				isLoadingComment = false;
				// Opens the comment box once, 200 ms after the first response, when the caller
				// asked for it through isShowPostComment.
				if (isShowPostComment && isFirstLoadComment) {
					dialog_bg.postDelayed(new Runnable() {
						@Override
						public void run() {
							showWriteCommentWindow(dialog_bg, null);
						}
					}, 200);
				}
				try {
					// The count from the response refreshes the header and filmDetail. A zero
					// count shows the no-comment text and swaps the header background.
					int count = response.optInt("count", 0);
					if (count != 0) {
						commentCount.setText(Html.fromHtml(getString(R.string.comment)
							+ getString(R.string.space)
							+ "(<font color='#f14516'>"
							+ String.valueOf(count) + "</font>"
							+ getString(R.string.video_detail_1)));
						filmDetail.setCommentCount(count);
						findViewById(R.id.temp_ll).setBackgroundResource(
							R.drawable.border_middle);
					} else {
						commentCount.setText(R.string.nocomment);
						findViewById(R.id.temp_ll).setBackgroundResource(
							R.drawable.home_bg_chanel_70);
					}

					JSONArray array = response.getJSONArray("list");
					List<CommentItem> list = Util.praseComment(array);

					// On the first page the list is cleared rather than appended to. Every later
					// first-page load, for example after posting or deleting a comment, scrolls so
					// the comment header sits 9dp below the list top.
					if (pg == 1) {
						// 第一页数据
						if (commentItems != null) {
							commentItems.clear();
						} else {
							commentItems = new ArrayList<CommentItem>();
						}

						if (!isFirstLoadComment) {
							commentlist.postDelayed(new Runnable() {

								@Override
								public void run() {
									commentlist.setSelectionFromTop(0, -(findViewById(
											R.id.temp_ll).getTop() - DimenUtil.dip2px(DetailActivity.this, 9)));
								}
							}, 10);
						}
						isFirstLoadComment = false;
					}

					if (list != null && list.size() > 0) {
						commentItems.addAll(list);

						// Pages hold up to ten comments. Ten items leave canLoadMore true, while 7
						// or 0 turn it off, and the adapter gets the same flag.
						if (list.size() < 10) {
							canLoadMore = false;
						} else {
							canLoadMore = true;// 是否还能加载更多
						}
						commentAdapter.setCanLoadMore(canLoadMore);
					} else {
						canLoadMore = false;
						commentAdapter.setCanLoadMore(canLoadMore);
					}
					commentAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					loadCommentOnFailure();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				loadCommentOnFailure();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loadCommentOnFailure();
			}
		});
	}

	/**
	 * Does nothing once the activity is finishing. Otherwise it lowers the loading flag and undoes
	 * the page increment from the scroll listener; pg never drops below 1.
	 */
	private void loadCommentOnFailure() {
		if (!isFinishing()) {
			isLoadingComment = false;
			Toast.makeText(DetailActivity.this, getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
			if (pg > 1) {
				pg--;
			}
		}
	}

	/**
	 * Wires every click and player callback. It is called once from onCreate, after the views are
	 * bound.
	 */
	private void setListener() {
		// 点击喜欢
		detailLikeLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Liking needs a user object on the application; without one the login popup
				// opens.
				if (DubbingShowApplication.mUser != null) {
					postLike();
				} else {
					login();
				}
			}
		});

		// Defined once and called from the player listener below, so the one-time analytics flags
		// are shared by both paths.
		final DubbingVideoView.OnEventListener playStatListener = new DubbingVideoView.OnEventListener() {
			@Override
			public void onStartTrackingTouch() {
			}

			@Override
			public void onStopTrackingTouch() {
			}

			@Override
			public void onCompletion() {
				if (!isComplete) {
					Logger.d("play_complete1", "播放完成");
					MobclickAgent.onEvent(DetailActivity.this, "play_complete1",
							"播放完成");
					Properties prop = new Properties();
					prop.setProperty("name", "播放完成");
					StatService.trackCustomKVEvent(DetailActivity.this, "play_complete1", prop);
					isComplete = true;
				}
			}

			@Override
			public void onError() {
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onDoubleClick() {
			}

			@Override
			public void onPlay() {
			}

			@Override
			public void onStarToPlay() {
				if (!isFirstStar) {
					Logger.d("play_complete1", "播放成功");
					MobclickAgent.onEvent(DetailActivity.this, "play_success1",
							"播放成功");
					Properties prop = new Properties();
					prop.setProperty("name", "播放成功");
					StatService.trackCustomKVEvent(DetailActivity.this, "play_success1", prop);
					isFirstStar = true;
				}
			}

			@Override
			public void onZoomBig() {
				onZoomBiger();
			}

			@Override
			public void onZoomSmall() {
				onZoomSmaller();
			}
		};

		// 点击信息来源
		from.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(DetailActivity.this, AdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", filmDetail.getMore_url());
				bundle.putString("eventtitle",
						filmDetail.getSourcefrom());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		// Does nothing until the detail has loaded. A closed table starts the expand (type 0) and
		// an open one the collapse (type 1). The arrow and the animation exist only when there are
		// more than two roles.
		iconDown.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(filmDetail != null){
					if (!isDubbingTableOpen) {
						iconDown.startAnimation(more_rotate_bottom);
						animation.setType(0);
						dubbingLl.startAnimation(animation);
					} else {
						iconDown.startAnimation(more_rotate_top);
						animation.setType(1);
						dubbingLl.startAnimation(animation);
					}
				}
			}
		});

		// 底部曝光按钮
		btnUp.setOnClickListener(highlistListener);

		// Visible only for non-public films. Confirming makes the film public with type 0.
		sharetofriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filmDetail != null) {
					showAlertDialogWindow(v,
							getString(R.string.video_detail_5),
							getString(R.string.video_detail_6),
							getResources().getString(R.string.confirm),
							getResources().getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PostFilmPrivacyType(0);
								}
							});
				}
			}
		});
		// 分享按钮
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (filmDetail != null) {
					// Pauses playback before the share sheet opens.
					if (vedioplayer != null && vedioplayer.isPlaying()) {
						vedioplayer.pause();
					}

					showShareWindow(v);
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A MATCH_PARENT player height marks full screen, so back first leaves full
				// screen. Otherwise it stops playback, hides an active keyboard and returns the
				// same change bundle as onBackPressed.
				if (vedioplayer != null && vedioplayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
					onZoomSmaller();
				} else {
					vedioplayer.stopPlayback();
					InputMethodManager imm = (InputMethodManager) DetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isprivacychanged", isprivacychanged);
					bundle.putBoolean("isdeleted", isdeleted);
					bundle.putBoolean("isfollowchanged", isfollowchanged);
					bundle.putInt("position", position);
					bundle.putBoolean("isLike",isLike);
					if (filmDetail != null) {
						bundle.putInt("relation",
								filmDetail.getUser_relation());
					}
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		// 参与配音
		record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (filmDetail != null) {
					long mCurrentClickTimePoint = Calendar.getInstance().getTimeInMillis();

					// Debounce: taps at 1000 ms and 1500 ms are 500 ms apart, so the second is
					// dropped. A tap at 1800 ms gives 800 >= 750 and goes through.
					if (mCurrentClickTimePoint - mLastClickTimePoint >= 750) {
						mLastClickTimePoint = mCurrentClickTimePoint;

						// The start context is stored on the shared application object before
						// CushionActivity is launched with the source id, source title and film
						// id.
						mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
						mDubbingShowApplication.uploadShareImg = filmDetail
								.getImageUrl();
						mDubbingShowApplication.start_filmid = filmid;

						mDubbingShowApplication.start_filmtitle = filmtitle;
						mDubbingShowApplication.start_userid = filmuserid;
						mDubbingShowApplication.currentSourceItem = new SourceItem(
								filmDetail.getSourceId(),
								filmDetail.getImageUrl(),
								filmDetail.getSourcefrom());
						
						
						//友盟发送事件统计
						MobclickAgent.onEvent(DetailActivity.this, "dubbing1", "详情页");
						Properties prop = new Properties();
						prop.setProperty("name", "在详情页进入配音");
						StatService.trackCustomKVEvent(DetailActivity.this, "dubbing_detail", prop);
						
						Bundle bundle = new Bundle();
						bundle.putString("sourceid", filmDetail.getSourceId());
						bundle.putString("sourcetitle", filmDetail.getSourceTitle());
						// filmid must be a decimal integer string here.
						bundle.putInt("fid", Integer.parseInt(filmid));
						Intent intent = new Intent(DetailActivity.this,CushionActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		});

		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filmDetail != null) {
					if (DubbingShowApplication.mUser != null) {
						showWriteCommentWindow(v, null);
					} else {
						login();
					}
				}
			}
		});

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filmDetail != null) {
					showReportWindow(v);
				}
			}
		});

		// 跳转用户详情
		username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filmDetail != null) {
					jumpToUserInfo(filmDetail.getUser_type(),
							filmDetail.getUserId());
				}
			}
		});
		userhead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filmDetail != null) {
					jumpToUserInfo(filmDetail.getUser_type(),
							filmDetail.getUserId());
				}
			}
		});

		// Relation 0 or 1 counts as already following, so the button opens a chat; 2 or 3 calls
		// follow(). Guests get the login popup.
		followhim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDubbingShowApplication.mUser != null) {
					if (filmDetail.getUser_relation() == 0
							|| filmDetail.getUser_relation() == 1) {
						// 私信
						Intent intent = new Intent(DetailActivity.this,
								ChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead",
								filmDetail.getUserHead());
						bundle.putString("youruserid",
								String.valueOf(filmDetail.getUserId()));
						bundle.putString("nickname",
								filmDetail.getUserName());
						bundle.putInt("relation",
								filmDetail.getUser_relation());
						intent.putExtras(bundle);
						startActivity(intent);
						
					} else if (filmDetail.getUser_relation() == 3
							|| filmDetail.getUser_relation() == 2) {
						// 关注
						follow();
					}

				} else {
					// 弹出登录界面
					login();
				}
			}
		});

		// A tap on the dim background closes whichever overlay is on top: first the report sheet,
		// then the alert, then the comment box.
		dialog_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (report_popupWindow != null && report_popupWindow.isShowing()) {
					report_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
				} else if (alertdialog_popupWindow != null && alertdialog_popupWindow.isShowing()) {
					alertdialog_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
				} else if (commentView.isShow()) {
					commentView.hide();
					checkTop();
				}
			}
		});

		commentlist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				// When scrolling stops with one of the last two positions visible, pg goes up and
				// cid moves to the last loaded comment's id. These positions and counts include
				// the header view.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (!isLoadingComment) {
						// 滑到底部时加载更多
						if (commentAdapter != null && canLoadMore
								&& (view.getLastVisiblePosition() == (view
										.getCount() - 2) || view
										.getLastVisiblePosition() == (view
										.getCount() - 1))) {
							pg++;
							int len = commentAdapter.getmList().size();
							// The cursor moves only when it is 0 or the new id is smaller, so it
							// always walks toward older comments; otherwise paging is switched
							// off. With cid 0 and last id 500, cid becomes 500; a later page
							// ending at 420 moves it to 420.
							if (len > 0 && (cid == 0||cid > commentAdapter.getmList().get(len - 1).getCommentid())) {
								cid = commentAdapter.getmList().get(len - 1)
										.getCommentid();
								loadComments(false,false);
							} else {
								commentAdapter.setCanLoadMore(false);
								commentAdapter.notifyDataSetChanged();
							}
						}
					}
					// Runs on every idle state to refresh the back-to-top button.
					checkTop();
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// 原片播放的点击事件
		toSource.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filmDetail.getVideoUrl();
				filmDetail.getSrtUrl();
				filmDetail.getVideourlIqiyi();

				// 跳转到原片预览
				mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
				mDubbingShowApplication.uploadShareImg = filmDetail
						.getImageUrl();
				mDubbingShowApplication.start_filmid = filmid;

				mDubbingShowApplication.start_filmtitle = filmtitle;
				mDubbingShowApplication.start_userid = filmuserid;
				if (mDubbingShowApplication.currentSourceItem == null) {
					mDubbingShowApplication.currentSourceItem = new SourceItem();
				}
				mDubbingShowApplication.currentSourceItem.setImageUrl(filmDetail
						.getImageUrl());

				Intent intent = new Intent(DetailActivity.this,
						SourcePreviewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sourceid", filmDetail.getSourceId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// The back-to-source link shows while playback is paused or finished and hides while
		// playing. Start and completion events are passed to playStatListener for the one-time
		// analytics.
		vedioplayer.setOnEventListener(new DubbingVideoView.OnEventListener() {
			@Override
			public void onStartTrackingTouch() {
			}

			@Override
			public void onStopTrackingTouch() {
			}

			@Override
			public void onCompletion() {
				toSource.setVisibility(View.VISIBLE);
				playStatListener.onCompletion();
			}

			@Override
			public void onError() {
			}

			@Override
			public void onPause() {
				toSource.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDoubleClick() {
			}

			@Override
			public void onPlay() {
				toSource.setVisibility(View.GONE);
			}

			@Override
			public void onStarToPlay() {
				playStatListener.onStarToPlay();
			}

			@Override
			public void onZoomBig() {
				onZoomBiger();
			}

			@Override
			public void onZoomSmall() {
				onZoomSmaller();
			}
		});
		
		// Posting also refreshes the back-to-top button, which the comment box hides while it is
		// open.
		commentView.setPostListener(new CommentView.OnClickSubmitLisener() {
			@Override
			public void post(String content, com.evsavio.appsdk.modle.CommentItem commentItem) {
				postComment(content, commentItem);
				checkTop();
			}
		});
		
		toTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentlist.setSelection(0);
				toTop.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Hides the back-to-top button only when the header is the first item and flush with the list
	 * top; otherwise it shows the button after 200 ms. With no child views yet, it leaves the
	 * button as it is.
	 */
	private void checkTop() {
		if (commentlist != null && commentlist.getChildAt(0) != null) {
			if (commentlist.getFirstVisiblePosition() == 0
					&& commentlist.getChildAt(0).getTop() == 0) {
				toTop.setVisibility(View.GONE);
			} else {
				commentlist.postDelayed(new Runnable() {
					@Override
					public void run() {
						toTop.setVisibility(View.VISIBLE);
					}
				}, 200);
			}
		}
	}

	/**
	 * Creates the login popup once but sets its listener again on every call. After a login, the
	 * detail reloads without rebuilding the header.
	 */
	private void login() {
		if (loginPopWindow == null) {
			loginPopWindow = new LoginPopWindow(DetailActivity.this,
					mDubbingShowApplication);
		}
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			@Override
			public void afterLogin(User user) {
				init(false,false);
			}
		});
		loginPopWindow.show(dialog_bg);
	}

	private LoginPopWindow loginPopWindow;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only RESULT_OK is handled here. A login result reloads and syncs the relation from
		// changeuser. A CHANGE_USER result syncs the relation when the returning user is this
		// author, and a society author (type 1) takes it from the returned relation extra. Other
		// request codes go to the share helper when the Intent has no component or its class name
		// contains SSO. Exceptions are printed and swallowed.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == Config.REQUEST_LOGIN) {
					init(false,false);
					setRelation(mDubbingShowApplication.changeuser.getRelation());
				} else if (requestCode == Config.CHANGE_USER) {
					if (mDubbingShowApplication.changeuser != null
							&& mDubbingShowApplication.changeuser.getUserid() == filmDetail
									.getUserId()) {
						setRelation(mDubbingShowApplication.changeuser
								.getRelation());
						filmDetail.setUser_relation(mDubbingShowApplication.changeuser
								.getRelation());
					}
					if (filmDetail.getUser_type() == 1) {
						int relation = data.getIntExtra("relation", 0);
						filmDetail.setUser_relation(relation);
						setRelation(relation);
					}
				} else {
					if (data.getComponent() == null) {
						mShare.onActivityResult(requestCode, resultCode, data);
					} else if (data.getComponent().getClassName()
							.contains("SSO")) {
						Log.d("Dubbingshow", "data.getAction().contains(SSOActivity)");
						mShare.onActivityResult(requestCode, resultCode, data);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 登录
		if (requestCode == 32973) {
			// For request code 32973 the result goes to an existing login popup, whatever the
			// result code.
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Sets the follow button from a relation code. An author viewing their own film never sees it.
	 * 0 or 1 hide it and show the film count; 2 or 3 show it styled as follow. Any other code
	 * leaves the views untouched.
	 */
	private void setRelation(int relation) {
		// 关注关系刷新
		if (mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() == filmDetail
						.getUserId()) {
			followhim.setVisibility(View.GONE);
			filmcount.setVisibility(View.VISIBLE);
		} else if (relation == 0 || relation == 1) {
			followhim.setVisibility(View.GONE);
			filmcount.setVisibility(View.VISIBLE);
		} else if (relation == 2 || relation == 3) {
			followhim.setText(R.string.follow_him);
			followhim.setBackgroundResource(R.drawable.detail_button_follow);
			followhim.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.detail_icon_add), null, null, null);
			followhim.setVisibility(View.VISIBLE);
			filmcount.setVisibility(View.GONE);
		}

	}

	private BeatView beatView;
	private TextView followhim;// 关注TA
	private TextView detailLike;// 作品被喜欢数
	private TextView filmcount;// 作品数量
	private ImageView userhead;// 用户头像
	private VoiceView uservoice;
	private TextView username;// 用户名
	private ListView commentlist;// 评论列表
	private LinearLayout bottombar;
	private LinearLayout bar;
	private TextView bottom_reward_tip;
	/**
	 * Set after a successful like and returned to the caller as isLike.
	 */
	private boolean isLike = false;

	/**
	 * Returns at once if already liked. The like flag is set before the request, so repeated taps
	 * also return early, and a failure or false success clears it again. On success the response
	 * data is parsed as the new count: data 125 redraws the counter as 125.
	 */
	private void postLike() {
		if (filmDetail == null || filmDetail.getIsGood())
			return;
		int uid = getCurrentUserId();
		if (uid <= 0) {
			login();
			return;
		}
		filmDetail.setIsGood(true);

		String strUrl = HttpConfig.POST_LIKE + "&type=1" + "&fid=" + filmid
				+ "&uid=" + uid + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		final String strMd5 = filmid + "|" + uid + "|1";

		HttpClient.post(strUrl, strMd5, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Common result = new Common(response, true);
				if (result.getSuccess()) {
					detailLikePrompt.setImageResource(R.drawable.detail_icon_praise);
					isLike = true;
					setGoodCount(detailLike,
							Integer.valueOf(String.valueOf(result.getData())));
				} else {
					filmDetail.setIsGood(false);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				filmDetail.setIsGood(false);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				filmDetail.setIsGood(false);
			}
		});
	}

	/**
	 * Blank or whitespace-only text only shows a toast. info is the comment being replied to, or
	 * null for a top-level comment with reply id 0. The sign is the lower-case MD5 of
	 * uid|filmid|replyid|constant, and HttpClient gets an empty second argument. Success clears
	 * the box and reloads the first page.
	 */
	private void postComment(String comment, com.evsavio.appsdk.modle.CommentItem info) {
		if (comment.trim().length() == 0) {
			Toast.makeText(DetailActivity.this, R.string.write_something,
					Toast.LENGTH_SHORT).show();
		} else {
			final int curUserId = getCurrentUserId();
			if (curUserId <= 0) {
				login();
				return;
			}
			long reply_commentid;
			if (info == null) {
				reply_commentid = 0;
			} else {
				reply_commentid = info.getComment_id();
			}
			String strUrl = HttpConfig.POST_COMMENT + "&token="
					+ mDubbingShowApplication.mUser.getToken();
			String strMd5 = MD5Util.MD5(
					curUserId + "|" + filmid + "|" + reply_commentid + "|"
							+ com.evsavio.appsdk.http.HttpConfig.MD5_SIGN_OLD).toLowerCase();

			// The JSON body is built by hand. The text is URL-encoded first, so quotes and
			// backslashes become percent escapes and cannot break the string literal.
			String json = "{\"userid\":"
					+ curUserId
					+ ",\"objectid\":"
					+ filmid
					+ ",\"content\":\""
					+ URLEncoder.encode(comment)
					+ "\",\"reply_commentid\":"
					+ reply_commentid
					+ ",\"sign\":\"" + strMd5 + "\"}";
			try {
				HttpEntity params = new StringEntity(json, "UTF-8");
				HttpClient
						.post(strUrl, "", this, params,
								new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											JSONObject response) {
										super.onSuccess(statusCode, headers,
												response);
										Common result = new Common(response,
												true);
										if (result.getSuccess()) {
											Toast.makeText(DetailActivity.this,
													R.string.sendsuccess,
													Toast.LENGTH_SHORT).show();

											commentView.setText("");

											loadComments(true,false);
										} else {
											Toast.makeText(DetailActivity.this,
													R.string.sendfail,
													Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											Throwable throwable,
											JSONObject errorResponse) {
										super.onFailure(statusCode, headers,
												throwable, errorResponse);
										Toast.makeText(DetailActivity.this,
												R.string.sendfail,
												Toast.LENGTH_SHORT).show();
									}
								});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 for a guest: no user, a non-positive id, or a null or empty token all count.
	 * Callers put this value in URLs and test it against 0.
	 */
	private int getCurrentUserId() {
		if (mDubbingShowApplication.mUser == null
				|| mDubbingShowApplication.mUser.getUserid() <= 0
				|| mDubbingShowApplication.mUser.getToken() == null
				|| mDubbingShowApplication.mUser.getToken().length() == 0) {
			return 0;
		} else {
			return mDubbingShowApplication.mUser.getUserid();
		}
	}

	// 举报
	private void showReportWindow(final View parent) {
		// Builds the bottom sheet once, so the choice between delete and report is fixed on that
		// first build: the author gets delete, everyone else gets report. Delete asks for
		// confirmation and then posts DELETE_FILM; success sets isdeleted, returns it as the
		// result and closes the screen.
		dialog_bg.setVisibility(View.VISIBLE);
		if (report_popupWindow == null) {
			report_view = layoutInflater.inflate(R.layout.detail_report_view,
					null);
			btnDelete_ReportView = (Button) report_view
					.findViewById(R.id.btnDelete);
			btnReport_ReportView = (Button) report_view
					.findViewById(R.id.btnReport);
			btnCancel_ReportView = (Button) report_view
					.findViewById(R.id.btnCancel);

			if (mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() == filmDetail
							.getUserId()) {
				btnDelete_ReportView.setVisibility(View.VISIBLE);
				btnReport_ReportView.setVisibility(View.GONE);
			}
			btnDelete_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					report_popupWindow.dismiss();
					showAlertDialogWindow(parent, getResources()
							.getString(R.string.deletefilm), getResources()
							.getString(R.string.confirmdeletefilm), getResources()
							.getString(R.string.comfirm), getResources()
							.getString(R.string.cancel),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String strUrl = HttpConfig.DELETE_FILM
											+ "&fid=" + filmid + "&uid="
											+ mDubbingShowApplication.mUser.getUserid();
											strUrl += "&token="+mDubbingShowApplication.mUser.getToken();
									final String strMd5 = filmid + "|"
											+ mDubbingShowApplication.mUser.getUserid();
									HttpClient.post(strUrl, strMd5, null,
											new JsonHttpResponseHandler() {
												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														JSONObject response) {
													try {
														if (response
																.getBoolean("success")) {
															isdeleted = true;
															Intent intent = new Intent();
															Bundle bundle = new Bundle();
															bundle.putBoolean(
																	"isdeleted",
																	isdeleted);
															intent.putExtras(bundle);
															setResult(RESULT_OK,
																	intent);
															finish();
														} else {
															Toast.makeText(
																	DetailActivity.this,
																	R.string.deletefail,
																	Toast.LENGTH_LONG)
																	.show();
														}
													} catch (JSONException e) {
														Toast.makeText(
																DetailActivity.this,
																R.string.deletefail,
																Toast.LENGTH_LONG)
																.show();
														e.printStackTrace();
													}
												}

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														String responseString,
														Throwable throwable) {
													Log.d("dubbingshow.http",
															responseString);
												}
											});
								}
							});
				}
			});

			btnReport_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (report_popupWindow != null) {
						report_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
					Intent intent = new Intent(DetailActivity.this,
							ComplaintActivity.class);
					intent.putExtra("fid", filmid);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			});

			btnCancel_ReportView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (report_popupWindow != null) {
						report_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			report_popupWindow = new PopupWindow(report_view,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		report_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		report_popupWindow.setFocusable(false);
		report_popupWindow.setOutsideTouchable(true);
		report_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	// 弹窗
	private void showAlertDialogWindow(View parent, String title,
			String content, String submitTitle, String cancelTitle,
			View.OnClickListener submit_click) {
		// One shared popup serves every confirm dialog. The submit listener, texts and button
		// visibility are reset on each call; the cancel listener is set once. The title always
		// gets a trailing colon.
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			alertdialog_view = layoutInflater.inflate(R.layout.alertdialog_view,
					null);
			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);

			btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		btnSubmit_alertdialog.setOnClickListener(submit_click);
		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		// An empty submit title hides the submit button and widens cancel to 424 px;
		// COMPLEX_UNIT_PX returns the number unchanged. An empty cancel title hides cancel and the
		// divider.
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424, this.getResources().getDisplayMetrics());
			int iDip = Math.round(fDip);
			btnCancel_alertdialog.setWidth(iDip);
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

		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * reward_text and reward_container exist only after the share sheet is first built, hence the
	 * null checks; the bottom tip always exists.
	 */
	private void hideReward() {
		bottom_reward_tip.setVisibility(View.GONE);
		if (reward_text != null) {
			reward_text.setVisibility(View.INVISIBLE);
		}
		if (reward_container != null) {
			reward_container.setBackgroundDrawable(null);
		}
	}

	/**
	 * Counterpart of hideReward. init chooses between the two from filmDetail.isReward(), and a
	 * successful postShare calls hideReward.
	 */
	private void showReward() {
		bottom_reward_tip.setVisibility(View.VISIBLE);
		if (reward_text != null) {
			reward_text.setVisibility(View.VISIBLE);
		}
		if (reward_container != null) {
			reward_container.setBackgroundResource(R.drawable.detail_share_bg_reward);
		}
	}

	// 底部分享栏框
	private void showShareWindow(final View parent) {
		// Builds the share sheet once, creating the share helper and the WeChat API here, so
		// mShare and mIWXAPI are set only after the first open. Every open then resets the reprint
		// checkbox.
		if (share_view == null) {
			share_view = layoutInflater.inflate(R.layout.share_view, null);
			mShare = Share.getInstance(this.getApplicationContext(),
					mDubbingShowApplication);
			mIWXAPI = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
			mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
			reward_text = (TextView) share_view.findViewById(R.id.reward_text);
			reward_container = (LinearLayout) share_view.findViewById(R.id.reward_container);
			if (!filmDetail.isReward()) {
				hideReward();
			}
			TextView weixin = (TextView) share_view.findViewById(R.id.weixin);
			TextView friendcircle = (TextView) share_view
					.findViewById(R.id.friendcircle);
			TextView qq = (TextView) share_view.findViewById(R.id.qq);
			TextView tencent = (TextView) share_view.findViewById(R.id.tencent);
			TextView copy = (TextView) share_view.findViewById(R.id.copy);
			btnCancel = (TextView) share_view.findViewById(R.id.btnCancel);
			TextView sina = (TextView) share_view.findViewById(R.id.sina);
			TextView recommend = (TextView) share_view
					.findViewById(R.id.recommend);
			TextView qzone = (TextView) share_view.findViewById(R.id.qzone);
			onlyReprint = share_view.findViewById(R.id.only_reprint);
			reprintText = (TextView) share_view.findViewById(R.id.reprint_text);
			reprintPrompt = share_view.findViewById(R.id.reprint_prompt);
			ImageLoader.getInstance().loadImage(
					filmDetail.getImageUrl(),
					new ImageSize(80, 80),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			
			recommend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "下载视频");
					Properties prop = new Properties();
					prop.setProperty("name", "下载视频");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_download", prop);
					// Closes the sheet and opens the film URL in an external viewer.
					if (share_popupWindow != null && share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
					}
					downloadVideo();
					dialog_bg.setVisibility(View.GONE);
				}
			});

			qzone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "QQ空间");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至QQ空间");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_qzone", prop);
					sharetoQQMethod(2);
				}
			});

			qq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "QQ好友");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至qq好友");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_qq", prop);
					sharetoQQMethod(1);
				}
			});

			tencent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "腾讯微博");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至腾讯微博");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_tenxun", prop);
					// An unbound account goes through snsBind first, under the qzone key, and
					// opens the edit box when authorised. Without a network it only shows a toast.
					if (!mShare.isSnsBind("qzone")) {
						// 微博绑定
						if (!CommonUtils.isNetworkConnect(DetailActivity.this)) {
							Toast.makeText(DetailActivity.this,
									R.string.network_error, Toast.LENGTH_SHORT)
									.show();
						} else {
							mShare.snsBind(DetailActivity.this, "qzone", new ShareOauthListener() {
										@Override
										public void onOauthComplete(String mTag,
												Bundle mValues) {
											shareBombBox(parent, "tencent");
										}
										@Override
										public void onOauthError(String mTag,
												String mError) {

										}
										@Override
										public void onOauthCancel(String mTag,
												Bundle mValues) {

										}
									});
						}
					} else {
						shareBombBox(parent, "tencent");
					}
				}
			});

			copy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "复制链接");
					Properties prop = new Properties();
					prop.setProperty("name", "复制链接");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_copy", prop);
					copylink();
					if (share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			weixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "微信好友");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至微信");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_weixin", prop);
					// Sends only when WeChat is installed and reports API support; otherwise it
					// shows the matching toast. shareWeixin(0) is the friend-chat share.
					if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
						dialog_bg.setVisibility(View.GONE);
						shareWeixin(0);
					} else if (!mIWXAPI.isWXAppInstalled()) {
						Toast.makeText(DetailActivity.this,
								R.string.save_share_weixin_install,
								Toast.LENGTH_LONG).show();
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Toast.makeText(DetailActivity.this,
								R.string.save_share_weixin_version,
								Toast.LENGTH_LONG).show();
					}
				}
			});

			friendcircle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "朋友圈");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至朋友圈");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_friends", prop);
					if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
						// Timeline sharing also needs the reported API level to reach that same
						// required value.
						if (mIWXAPI.getWXAppSupportAPI() >= 0x21020001) {
							dialog_bg.setVisibility(View.GONE);
							shareWeixin(1);
						} else {
							Toast.makeText(
									DetailActivity.this,
									R.string.save_share_weixin_timeline_not_support,
									Toast.LENGTH_LONG).show();
						}
					} else if (!mIWXAPI.isWXAppInstalled()) {
						Toast.makeText(DetailActivity.this,
								R.string.save_share_weixin_install,
								Toast.LENGTH_LONG).show();
					} else if (!mIWXAPI.isWXAppSupportAPI()) {
						Toast.makeText(DetailActivity.this,
								R.string.save_share_weixin_version,
								Toast.LENGTH_LONG).show();
					}
				}
			});

			sina.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "新浪微博");
					Properties prop = new Properties();
					prop.setProperty("name", "转发至微博");
					StatService.trackCustomKVEvent(DetailActivity.this, "share_sina", prop);
						// After authorising, the edit box opens through sharebombboxHandler,
						// created on the main thread, so it runs there. An already-bound account
						// opens it at once, anchored to btnUp.
						if (!mShare.isSnsBind("sina")) {
							// 微博绑定
							if (!CommonUtils.isNetworkConnect(DetailActivity.this)) {
								Toast.makeText(DetailActivity.this,
										R.string.network_error, Toast.LENGTH_SHORT)
										.show();
							} else {
								mShare.snsBind(DetailActivity.this, "sina", new ShareOauthListener() {
											@Override
											public void onOauthComplete(
													String mTag, Bundle mValues) {
												sharebombboxHandler.sendEmptyMessage(1);
											}

											@Override
											public void onOauthError(
													String mTag, String mError) {
												Toast.makeText(DetailActivity.this,
														R.string.sina_auth_error, Toast.LENGTH_LONG).show();
											}

											@Override
											public void onOauthCancel(
													String mTag, Bundle mValues) {
												Toast.makeText(DetailActivity.this,
														R.string.auth_cancel, Toast.LENGTH_LONG).show();
											}
										});
							}
						} else {
							shareBombBox(btnUp, "sina");
						}
				}
			});

			// Forwards inside the app without any external share, then closes the sheet.
			onlyReprint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//友盟统计
					MobclickAgent.onEvent(DetailActivity.this,
							"share1", "仅转发至配音秀");
					postReprint();
					if (share_popupWindow != null
							&& share_popupWindow.isShowing()) {
						share_popupWindow.dismiss();
					}
				}
			});

			// CustomPopWindow is shown through showPopupWindow, with dialog_bg handed over as its
			// background.
			share_popupWindow = new CustomPopWindow();

		}

		CheckBox share_cb = (CheckBox) share_view.findViewById(R.id.share_cb);
		// The listener is removed before setChecked, so the programmatic change fires neither
		// analytics nor the login prompt.
		share_cb.setOnCheckedChangeListener(null);
		// The box is ticked only for a signed-in user on a public film. An already forwarded film
		// hides it and changes the label.
		share_cb.setChecked(mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() > 0
				&& mDubbingShowApplication.mUser.getToken() != null
				&& mDubbingShowApplication.mUser.getToken().length() != 0
				&& privacytype == 0);
		share_cb.setEnabled(privacytype == 0);
		share_cb.setVisibility(View.VISIBLE);
		reprintText.setText("转发至配音秀");
		reprintPrompt.setVisibility(View.VISIBLE);
		onlyReprint.setClickable(true);
		if (filmDetail.isForward()) {
			share_cb.setChecked(false);
			share_cb.setEnabled(false);
			share_cb.setVisibility(View.GONE);
			reprintText.setText("已转发");
			reprintPrompt.setVisibility(View.INVISIBLE);
			onlyReprint.setClickable(false);
		}
		
		// isReprint takes the box's state; checkReprint reads it after each successful external
		// share.
		isReprint = share_cb.isChecked();
		share_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				//友盟统计
				MobclickAgent.onEvent(DetailActivity.this,
						"share1", "同时转发至配音秀");
				// Ticking while signed out closes the sheet and asks for login. A tick on an
				// already forwarded film shows a toast and leaves isReprint as it was.
				if (isChecked) {
					if (mDubbingShowApplication.mUser == null
							|| mDubbingShowApplication.mUser.getUserid() <= 0
							|| mDubbingShowApplication.mUser.getToken() == null
							|| mDubbingShowApplication.mUser.getToken()
									.length() == 0) {
						if (share_popupWindow != null) {
							share_popupWindow.dismiss();
						}
						//调起登录页面
						login();
					}
				}
				if (isChecked && filmDetail.isForward()) {
					Toast.makeText(DetailActivity.this, "一个作品一天只能转发一次", Toast.LENGTH_LONG).show();
				} else {
					isReprint = isChecked;
				}
			}
		});
		// isShareComplete is cleared on every open, so onResume closes the sheet only for a share
		// finished after this opening.
		share_popupWindow.showPopupWindow(share_view, dialog_bg, 0,false, null);
		
		isShareComplete = false;
	}
	
	/**
	 * Re-applies the checkbox state while the sheet is showing, after a successful forward. Unlike
	 * showShareWindow, it ticks the box for any signed-in user without checking privacytype.
	 */
	private void refreshShareView() {
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			CheckBox share_cb = (CheckBox) share_view
					.findViewById(R.id.share_cb);
			share_cb.setOnCheckedChangeListener(null);
			share_cb.setChecked(mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() > 0
					&& mDubbingShowApplication.mUser.getToken() != null
					&& mDubbingShowApplication.mUser.getToken().length() != 0);
			share_cb.setEnabled(true);
			share_cb.setVisibility(View.VISIBLE);
			reprintText.setText("转发至配音秀");
			reprintPrompt.setVisibility(View.VISIBLE);
			onlyReprint.setClickable(true);
			if (filmDetail.isForward()) {
				share_cb.setChecked(false);
				share_cb.setEnabled(false);
				share_cb.setVisibility(View.GONE);
				reprintText.setText("已转发");
				reprintPrompt.setVisibility(View.INVISIBLE);
				onlyReprint.setClickable(false);
			}
		}
	}
	
	/**
	 * Called after each successful external share; it forwards inside the app only if the reprint
	 * box was ticked.
	 */
	private void checkReprint() {
		if (isReprint) {
			postReprint();
		}
	}
	
	/**
	 * Guests go to login, and a film already forwarded only gets a toast. Success marks filmDetail
	 * as forwarded and refreshes the open sheet so the box hides.
	 */
	private void postReprint() {
		if (mDubbingShowApplication.mUser == null) {
			login();
		} else {
			if (filmDetail.isForward()) {
				Toast.makeText(this, "一个作品一天只能转发一次", Toast.LENGTH_LONG).show();
			}else{
				String strUrl = HttpConfig.POST_FORWARD + "&uid="
						+ mDubbingShowApplication.mUser.getUserid() + "&oid=" + filmid
						+ "&ouid=" + filmDetail.getUserId() + "&token="
						+ mDubbingShowApplication.mUser.getToken();
				String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
						+ filmid + "|" + filmDetail.getUserId();
				HttpClient.post(strUrl, strMd5, null,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									boolean success = response.getBoolean("success");
									if (success) {
										Toast.makeText(DetailActivity.this, "转发成功", Toast.LENGTH_LONG).show();
										filmDetail.setIsForward(true);
										refreshShareView();
									} else {
										Toast.makeText(DetailActivity.this, "转发失败", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(DetailActivity.this, "转发失败", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Toast.makeText(DetailActivity.this, "转发失败", Toast.LENGTH_LONG).show();
							}
						});
			}
		}
	}

	/**
	 * Hands the film URL to whatever app handles ACTION_VIEW; an empty URL does nothing.
	 */
	protected void downloadVideo() {
		if (!TextUtil.isEmpty(filmDetail.getFilmUrl())) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(filmDetail.getFilmUrl());
			intent.setData(uri);
			startActivity(intent);
		}
	}

	/**
	 * Uses the older text ClipboardManager and reads the clip back. The success toast shows only
	 * if the clip matches the detail URL.
	 */
	private void copylink() {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(filmDetail.getDetailUrl());

		if (cmb.getText().equals(filmDetail.getDetailUrl())) {
			Toast.makeText(DetailActivity.this, R.string.copysuccess,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Type 1 shares to a QQ friend, type 2 to Qzone. The token comes from the stored tencent
	 * account info; its expiry is stored in milliseconds and passed as seconds, so 86400000
	 * becomes 86400. Nothing is sent unless the cover loads.
	 */
	private void sharetoQQMethod(final int type) {
		Bundle b = new ShareDataManager(this).getSnsInfo("tencent");
		final Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		mTencent.setAccessToken(b.getString("token"),
				String.valueOf(b.getLong("expire") / 1000));
		final Bundle params = new Bundle();
		ImageLoader.getInstance().loadImage(filmDetail.getImageUrl(),
				new ImageSize(30, 30), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// The cover is also written to TEMP_DIR/<filmid>.png, replacing any
						// earlier file; PNG is lossless, so compress ignores the 20. The share
						// bundles use the remote image URL.
						if (bitmap != null) {
							String mFilePath = com.renlevia.dubbingshow.util.Common.TEMP_DIR
									+ "/" + filmid + ".png";
							File file = new File(mFilePath);
							if (file.exists()) {
								file.delete();
							}
							try {
								FileOutputStream out = new FileOutputStream(mFilePath);
								bitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (type == 1) {
								// QQ好友
								params.putString("imageUrl", filmDetail.getImageUrl());
								params.putString("appName", getString(R.string.app_name));
								params.putString("summary", getResources().getString(R.string.shareqqtips));
								params.putString("title", filmDetail.getTitle());
								params.putString("targetUrl", filmDetail.getDetailUrl());
								params.putInt("req_type", 1);
								params.putInt("cflag", 2);
								sharetoqq(mTencent, params);
							} else if (type == 2) {
								// QQ空间
								params.putInt("req_type", 1);
								params.putString("title", filmDetail.getTitle());
								params.putString("summary", getResources().getString(R.string.shareqqtips));
								params.putString("targetUrl", filmDetail.getDetailUrl());
								ArrayList<String> imageUrls = new ArrayList<String>();
								imageUrls.add(filmDetail.getImageUrl());
								params.putStringArrayList("imageUrl", imageUrls);
								params.putInt("cflag", 1);
								sharetoQzone(mTencent, params);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * A ret of 0 in the response counts as success: a toast, isShareComplete and checkReprint.
	 * Errors show the SDK's message and cancel does nothing. Unlike Qzone, no postShare report is
	 * sent.
	 */
	private void sharetoqq(Tencent mTencent, Bundle params) {
		mTencent.shareToQQ(this, params, new IUiListener() {
			@Override
			public void onError(UiError e) {
				Toast.makeText(DetailActivity.this, e.errorMessage,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					int ret = object.getInt("ret");
					if (ret == 0) {
						System.out.println(123);
						Toast.makeText(DetailActivity.this, "QQ好友分享成功",
								Toast.LENGTH_SHORT).show();
						isShareComplete = true;
						checkReprint();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Success goes through postshareHandlerqzone, which reports the share with Config.QZONE and
	 * runs checkReprint on the main thread.
	 */
	private void sharetoQzone(Tencent mTencent, Bundle params) {
		mTencent.shareToQzone(this, params, new IUiListener() {
			@Override
			public void onError(UiError e) {
				Toast.makeText(DetailActivity.this, e.errorMessage,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Object response) {
				JSONObject object = (JSONObject) response;
				try {
					int ret = object.getInt("ret");
					if (ret == 0) {
						System.out.println(123);
						postshareHandlerqzone.sendEmptyMessage(Config.QZONE);
						Toast.makeText(DetailActivity.this, "QQ空间分享成功",
								Toast.LENGTH_SHORT).show();
						isShareComplete = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
			}
		});
	}

	// 分享编辑框
	private void shareBombBox(View parent, final String type) {
		// Replaces the share sheet with an editable message box for Sina or Tencent. The box is
		// built once. The confirm listener is set again on every call because it captures type.
		if (share_popupWindow != null && share_popupWindow.isShowing()) {
			share_popupWindow.dismiss();
		}
		dialog_bg.setVisibility(View.VISIBLE);
		if (sharebombbox_vew == null) {
			sharebombbox_vew = layoutInflater.inflate(R.layout.sharebombbox_view,
					null);
			shareto = (TextView) sharebombbox_vew.findViewById(R.id.share_to);
			final ImageView film_img = (ImageView) sharebombbox_vew
					.findViewById(R.id.film_img);
			ImageLoader.getInstance().loadImage(filmDetail.getImageUrl(),
					new ImageSize(80, 80), new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							if (bitmap != null) {
								film_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
			textnum = (TextView) sharebombbox_vew.findViewById(R.id.textnum);
			share_content = (EditText) sharebombbox_vew
					.findViewById(R.id.share_content);
			share_content.addTextChangedListener(new TextWatcher() {
				private int selectionEnd;
				private int selectionStart;
				private CharSequence temp;

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The counter shows the current length against 100.
					int number = s.length();
					textnum.setText(String.valueOf(number) + "/100");
				}
			});
			String str;
			// Titles over 75 characters become the first 72 plus an ellipsis, so an 80-character
			// title shrinks to 75. A non-empty share text replaces the whole message, cut to 100
			// characters.
			if (!TextUtil.isEmpty(filmDetail.getTitle())
					&& filmDetail.getTitle().length() > 75) {
				str = filmDetail.getTitle().substring(0, 72) + "...";
			} else {
				str = filmDetail.getTitle();
			}
			String sharecontent = getResources().getString(R.string.share_content1)
					+ str + getResources().getString(R.string.share_content2);
			if (!TextUtil.isEmpty(filmDetail.getShareText())) {
				String shareText = filmDetail.getShareText();
				if (shareText.length() > 100) {
					shareText = shareText.substring(0, 100);
				}
				sharecontent = shareText;
			}
			share_content.setText(sharecontent);
			share_content.setSelection(sharecontent.length());
			TextView cancel_share = (TextView) sharebombbox_vew
					.findViewById(R.id.cancel_share);
			confirmshare = (TextView) sharebombbox_vew
					.findViewById(R.id.confirmshare);
			cancel_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sharebombbox_popupWindow != null
							&& sharebombbox_popupWindow.isShowing()) {
						sharebombbox_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			float f = getResources().getDimension(R.dimen.share_bombbox_height);
			System.out.println(f);
			sharebombbox_popupWindow = new PopupWindow(sharebombbox_vew,
					(int) getResources().getDimension(R.dimen.share_bombbox_width),
					(int) getResources().getDimension(R.dimen.share_bombbox_height));
		}
		confirmshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnect(DetailActivity.this)) {
					if (sharebombbox_popupWindow != null
							&& sharebombbox_popupWindow.isShowing()) {
						sharebombbox_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
					Toast.makeText(DetailActivity.this, R.string.network_error,
							Toast.LENGTH_SHORT).show();
				} else if (type.equals("sina")) {
					sendMsgToSina(share_content.getText().toString());
				} else if (type.equals("tencent")) {
					sendMsgToTencent(share_content.getText().toString());
				}
			}
		});
		// The target label goes through setTextHandler: what 1 selects the Sina text, any other
		// value the QQ text.
		if (type.equals("sina")) {
			Message msg = new Message();
			msg.obj = shareto;
			msg.what = 1;
			setTextHandler.sendMessage(msg);
		} else if (type.equals("tencent")) {
			Message msg = new Message();
			msg.obj = shareto;
			msg.what = 2;
			setTextHandler.sendMessage(msg);
		}
		// The popup resizes for the keyboard. Being focusable
		// lets the EditText take input.
		sharebombbox_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		sharebombbox_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		sharebombbox_popupWindow.setFocusable(true);
		sharebombbox_popupWindow.setOutsideTouchable(true);
		sharebombbox_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		// 延时弹出软键盘
		final Timer timer = new Timer();
		// Shows the keyboard 200 ms later on the Timer's own thread, after the popup is on screen.
		// The timer cancels itself after its single run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) share_content
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(share_content, 0);
				timer.cancel();
			}
		}, 200);
	}

	/**
	 * Closes the edit box, then writes the 80x80 cover to TEMP_DIR/temp.png, a path the Sina share
	 * also overwrites, and posts the text with the detail URL appended. Success is sent to
	 * postshareHandlertecent, so the report and reprint run on the main thread. Errors are only
	 * logged.
	 */
	private void sendMsgToTencent(final String content) {
		if (sharebombbox_popupWindow != null
				&& sharebombbox_popupWindow.isShowing()) {
			sharebombbox_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		}
		final Bundle bundle = new Bundle();
		ImageLoader.getInstance().loadImage(filmDetail.getImageUrl(),
				new ImageSize(80, 80), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						String mFilePath = com.renlevia.dubbingshow.util.Common.TEMP_DIR
								+ "/temp.png";
						File file = new File(mFilePath);
						if (file.exists()) {
							file.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(mFilePath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						bundle.putString("coverpath", mFilePath);
						bundle.putString("content",
								content + filmDetail.getDetailUrl());
						mShare.snsShare(DetailActivity.this, "tencent", bundle,
								new ShareRequestListener() {
									@Override
									public void onRequestComplete(String mTag,
											String mValues) {
										postshareHandlertecent.sendEmptyMessage(Config.TENCENT);
										isShareComplete = true;
									}

									@Override
									public void onRequestError(String mTag,
											String eMsg) {
										Log.d("dubbingshow.share",
												"post share fail" + eMsg);
									}

									@Override
									public void onIOException(String mTag,
											IOException e) {
										Log.d("dubbingshow.share",
												"post share fail" + e.getMessage());
									}
								});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * Same steps as sendMsgToTencent, for Sina. A locked-account error shows its toast through
	 * runOnUiThread, so it appears on the main thread. Success is sent to postshareHandlersina.
	 */
	private void sendMsgToSina(final String content) {
		if (sharebombbox_popupWindow != null
				&& sharebombbox_popupWindow.isShowing()) {
			sharebombbox_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		}
		final Bundle bundle = new Bundle();
		ImageLoader.getInstance().loadImage(filmDetail.getImageUrl(),
				new ImageSize(80, 80), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						String mFilePath = com.renlevia.dubbingshow.util.Common.TEMP_DIR
								+ "/temp.png";
						File file = new File(mFilePath);
						if (file.exists()) {
							file.delete();
						}
						try {
							FileOutputStream out = new FileOutputStream(mFilePath);
							bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						bundle.putString("coverpath", mFilePath);
						bundle.putString("content",
								content + filmDetail.getDetailUrl());
						mShare.snsShare(DetailActivity.this, "sina", bundle,
								new ShareRequestListener() {
									@Override
									public void onRequestComplete(String mTag,
											String mValues) {
										Log.d("dubbingshow.share", "sina share success");
										postshareHandlersina.sendEmptyMessage(Config.SINA);
										isShareComplete = true;
									}

									@Override
									public void onRequestError(String mTag,
											String eMsg) {
										if (eMsg.contains("account is locked")) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(DetailActivity.this,
															R.string.save_share_sina_account_freeze,
															Toast.LENGTH_SHORT).show();
												}
											});
										}
										Log.d("dubbingshow.share",
												"post share fail" + eMsg);
									}

									@Override
									public void onIOException(String mTag,
											IOException e) {
										Log.d("dubbingshow.share",
												"post share fail" + e.getMessage());
									}
								});
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	/**
	 * Tells the server a share of the given type happened; guests send nothing. Friend-circle
	 * reports show no toast on either outcome. Success also hides the reward hint and clears
	 * Config.isForword.
	 */
	private void postShare(final int type) {
		if (mDubbingShowApplication.mUser != null) {
			String strUrl = HttpConfig.POST_SHARE + "&fid=" + filmid + "&uid="
					+ mDubbingShowApplication.mUser.getUserid() + "&type=" + type
					+ "&token=" + mDubbingShowApplication.mUser.getToken();
			String strMd5 = filmid + "|"
					+ mDubbingShowApplication.mUser.getUserid() + "|" + type;
			HttpClient.post(strUrl, strMd5, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						if (response.getBoolean("success")) {
							if (Config.FRIENDCIRCLE != type) {
								Toast.makeText(DetailActivity.this,
										R.string.postsharesuccess,
										Toast.LENGTH_LONG).show();
							}
							hideReward();
							Config.isForword = false;
						} else if (Config.FRIENDCIRCLE != type) {
							Toast.makeText(DetailActivity.this,
									R.string.postsharefail, Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						Toast.makeText(DetailActivity.this, R.string.deletefail,
								Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					Log.d("dubbingshow.http", responseString);
				}
			});
		}
	}

	/**
	 * Sends a plain text message to WeChat in the given scene, with a text-prefixed transaction
	 * id.
	 */
	private void shareWeixin2(int nReqSence) {
		String text = "123";
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = nReqSence;
		mIWXAPI.sendReq(req);
	}

	/**
	 * Makes a per-request id from a prefix plus the current milliseconds, for example webpage
	 * followed by the millisecond count. A null prefix gives just the number.
	 */
	private String buildTransaction(String type) {
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 分享到微信，nReqSence为1时分享到朋友圈
	private void shareWeixin(final int nReqSence) {
		// Shares the detail page as a web link with the film title and a fixed description. Scene
		// 1 (timeline) sets isShareTimeline so the broadcast receiver will report it, and only
		// then is req.scene set. The request is sent after the cover loads, with an 80x80 JPEG
		// thumbnail.
		if (nReqSence == 1) {
			isShareTimeline = true;
		}
		mDubbingShowApplication.shareType = nReqSence;
		String url = filmDetail.getDetailUrl();
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = url;
		final WXMediaMessage localWXMediaMessage = new WXMediaMessage(
				localWXWebpageObject);
		localWXMediaMessage.title = filmDetail.getTitle();
		localWXMediaMessage.description = getResources().getString(
				R.string.fromdubbingshow);
		ImageLoader.getInstance().loadImage(filmDetail.getImageUrl(),
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						localWXMediaMessage.thumbData = getBitmapBytes(bitmap, false);
						SendMessageToWX.Req localReq = new SendMessageToWX.Req();
						localReq.transaction = buildTransaction("webpage");
						localReq.message = localWXMediaMessage;
						if (nReqSence == 1) {
							localReq.scene = nReqSence;
						}
						mIWXAPI.sendReq(localReq);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	// 生成80x80的JPEG缩略图数据
	private static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		// Crops the top-left square whose side is the shorter edge and scales it into an 80x80
		// RGB_565 bitmap, then encodes it as JPEG at quality 100. For a 300x200 cover the source
		// rect is 0,0 to 200,200. The scratch bitmap is always recycled, and the input too when
		// needRecycle is true.
		Bitmap localBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(localBitmap);
		int i;
		int j;
		if (bitmap.getHeight() > bitmap.getWidth()) {
			i = bitmap.getWidth();
			j = bitmap.getWidth();
		} else {
			i = bitmap.getHeight();
			j = bitmap.getHeight();
		}
		while (true) {
			localCanvas.drawBitmap(bitmap, new Rect(0, 0, i, j), new Rect(0, 0,
					80, 80), null);
			if (needRecycle) {
				Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.bitmap");
				bitmap.recycle();
			}
			ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
			localBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					localByteArrayOutputStream);
			Log.d("Dubbingshow", "DetailActivity.getBitmapBytes.localBitmap");
			localBitmap.recycle();
			byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
			try {
				localByteArrayOutputStream.close();
				return arrayOfByte;
			} catch (Exception e) {
				e.printStackTrace();
				i = bitmap.getHeight();
				j = bitmap.getHeight();
			}
		}
	}

	private void showWriteCommentWindow(View parent, CommentItem commentItem) {
		// Converts the adapter's CommentItem into the SDK type CommentView expects, carrying only
		// its id and user name. null opens a top-level comment.
		toTop.setVisibility(View.GONE);
		com.evsavio.appsdk.modle.CommentItem item = null;
		if (commentItem != null) {
			item = new com.evsavio.appsdk.modle.CommentItem();
			item.setComment_id(commentItem.getCommentid());
			item.setUser_name(commentItem.getUsername());
		}
		commentView.show(item);
	}

	// 全屏播放
	public void onZoomBiger() {
		// Forces landscape and stretches the player and its container to fill the screen, hiding
		// both bars. Back handling tests the MATCH_PARENT height set here to detect full screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		vedioplayer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		vedioplayer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		vedioplayer.container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		vedioplayer.container.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		vedioplayer.hideControlLayout();
		bar.setVisibility(View.GONE);
		bottombar.setVisibility(View.GONE);
	}

	// 退出全屏
	public void onZoomSmaller() {
		// Returns to portrait and restores the fixed player height from Config.vedio_height; width
		// stays MATCH_PARENT. The comment list scrolls back to its origin.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		vedioplayer.getLayoutParams().height = Config.vedio_height;
		vedioplayer.hideControlLayout();
		bottombar.setVisibility(View.VISIBLE);
		bar.setVisibility(View.VISIBLE);
		commentlist.scrollTo(0, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the layout in step with rotation: portrait leaves full screen and landscape enters
		// it, each also requesting the matching orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onZoomSmaller();
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onZoomBiger();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back closes one layer at a time in this order: full-screen player, report sheet, alert,
		// share sheet, share edit box, comment box. Only when none is open does it stop playback
		// and return the change bundle.
		if (vedioplayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			onZoomSmaller();
		} else if (report_popupWindow != null && report_popupWindow.isShowing()) {
			report_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else if (alertdialog_popupWindow != null
				&& alertdialog_popupWindow.isShowing()) {
			alertdialog_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else if (share_popupWindow != null && share_popupWindow.isShowing()) {
			share_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else if (sharebombbox_popupWindow != null
				&& sharebombbox_popupWindow.isShowing()) {
			sharebombbox_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else if (commentView.isShow()) {
			commentView.hide();
			checkTop();
		} else {
			vedioplayer.stopPlayback();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isprivacychanged", isprivacychanged);
			bundle.putBoolean("isdeleted", isdeleted);
			bundle.putBoolean("isfollowchanged", isfollowchanged);
			bundle.putInt("position", position);
			bundle.putBoolean("isLike", isLike);
			if (filmDetail != null) {
				bundle.putInt("relation", filmDetail.getUser_relation());
			}
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player and removes the receiver registered in onCreate.
		super.onDestroy();
		vedioplayer.onDestory();
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onReplyComment(CommentItem info, View v) {
		// Adapter callback: signed-in users get the comment box addressed to that comment, guests
		// the login popup.
		if (mDubbingShowApplication.mUser != null) {
			showWriteCommentWindow(v, info);
		} else {
			login();
		}
	}

	@Override
	public void onDeleteComment(final CommentItem info, View view) {
		// Confirms first, then posts DELETE_COMMENT with the current user id, 0 for a guest.
		// Success closes the alert, reloads the first page and shows a toast. A false success only
		// hides the dim background.
		showAlertDialogWindow(view,
				getResources().getString(R.string.deletecommenttitle),
				getResources().getString(R.string.deletecommenttext),
				getResources().getString(R.string.comfirm),
				getResources().getString(R.string.cancel),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int curUserId = getCurrentUserId();
						String strUrl = HttpConfig.DELETE_COMMENT + "&cid="
								+ info.getCommentid() + "&oid=" + filmid
								+ "&uid=" + curUserId + "&token="
								+ mDubbingShowApplication.mUser.getToken();
						String strMd5 = info.getCommentid() + "|" + curUserId;
						HttpClient.post(strUrl, strMd5, null,
								new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers, JSONObject response) {
										dialog_bg.setVisibility(View.GONE);
										Common result = new Common(response, true);
										if (result.getSuccess()) {
											if (alertdialog_popupWindow.isShowing()) {
												alertdialog_popupWindow.dismiss();
											}
											loadComments(true, false);
											Toast.makeText(DetailActivity.this,
													R.string.deletecommentsuccess,
													Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											JSONObject errorResponse) {
										dialog_bg.setVisibility(View.GONE);
										Toast.makeText(DetailActivity.this,
												R.string.deletecommentfail,
												Toast.LENGTH_SHORT).show();
									}
								});
					}
				});
	}

	@Override
	public void onReportComment(final CommentItem info, View view) {
		// Asks through DialogUtil before reporting, and closes that dialog after sending.
		DialogUtil.showMyDialog(this, "举报提示", "您确定要举报该评论？", "取消", "确定",
				new DialogUtil.OnConfirmListener() {
					@Override
					public void onClick() {
						postReportComment(info);
						DialogUtil.dismiss();
					}
				});
	}

	/**
	 * Sends nothing without a film id. Guests still post, with uid 0 and an empty token.
	 */
	private void postReportComment(CommentItem info) {
		if (!TextUtil.isEmpty(filmid)) {
			int uid = 0;
			String token = "";
			if (mDubbingShowApplication.mUser != null) {
				uid = mDubbingShowApplication.mUser.getUserid();
				token = mDubbingShowApplication.mUser.getToken();
			}
			String strUrl = HttpConfig.POST_REPORT_COMMENT + "&cid="
					+ info.getCommentid() + "&oid=" + filmid + "&uid=" + uid
					+ "&token=" + token;
			String strMd5 = info.getCommentid() + "|" + filmid + "|" + uid;
			HttpClient.post(strUrl, strMd5, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					try {
						if (response.getBoolean("success")) {
							Toast.makeText(DetailActivity.this, "举报成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DetailActivity.this, "举报失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					Toast.makeText(DetailActivity.this, "举报失败",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// Resumes the player only while a network is connected. A pending loginstatusRefresh flag
		// is consumed once and reloads the detail unless comments are still loading. The login
		// popup closes unless it needs a re-login, and the share sheet closes once a share has
		// finished.
		Log.e("Dubbingshow_PlayerView", "onResume() is called");
		if (CommonUtils.isNetworkConnect(this)) {
			vedioplayer.onResume();
			vedioplayer.setNeedPauseLoading(false);
		}
		if (mDubbingShowApplication.loginstatusRefresh) {
			mDubbingShowApplication.loginstatusRefresh = false;
			if (!isLoadingComment) {
				init(false, false);
			}
		} else {
			Log.e("Dubbingshow_PlayerView", "onResume else is called");
		}
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}
		if (share_popupWindow != null && share_popupWindow.isShowing()
				&& isShareComplete) {
			share_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		Log.e("Dubbingshow_PlayerView", "onStop() is called");
		super.onStop();
	}

	@Override
	protected void onPause() {
		// Pauses the player and tells it to hold loading until onResume clears that flag.
		Log.e("Dubbingshow_PlayerView", "onPause() is called");
		if (vedioplayer != null) {
			vedioplayer.onPause();
			vedioplayer.setNeedPauseLoading(true);
		}
		super.onPause();
	}

	// 修改作品隐私类型
	private void PostFilmPrivacyType(final int type) {
		// Changes the film's privacy to type. Success records the change for the result bundle,
		// stores the new privacytype and redraws the privacy parts. Every outcome closes the alert
		// and the dim background.
		String strUrl = HttpConfig.POST_FILMPRIVACY_TYPE + "&fid=" + filmid
				+ "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&type="
				+ type + "&token=" + mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|" + filmid
				+ "|" + type;
		HttpClient.post(strUrl, strMd5, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					if (response.getBoolean("success")) {
						isprivacychanged = true;
						privacytype = type;
						dialog_bg.setVisibility(View.GONE);
						if (alertdialog_popupWindow != null) {
							alertdialog_popupWindow.dismiss();
						}
						refreshDetailUser();
					} else {
						if (alertdialog_popupWindow != null) {
							alertdialog_popupWindow.dismiss();
						}
						dialog_bg.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
					}
					dialog_bg.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.d("dubbingshow.http", responseString);
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
				dialog_bg.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (alertdialog_popupWindow != null) {
					alertdialog_popupWindow.dismiss();
				}
				dialog_bg.setVisibility(View.GONE);
			}
		});
	}

	// 取消关注
	private void cancelFollow() {
		// Unfollows the author, sending both ids in the URL and in the form body. Success sets
		// relation 3 and restyles the button as follow.
		String strUrl = HttpConfig.POST_CANCELFOLLOW + "&fuid="
				+ filmDetail.getUserId() + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ filmDetail.getUserId();
		RequestParams params = new RequestParams();
		params.add("fuid", String.valueOf(filmDetail.getUserId()));
		params.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(strUrl, strMd5, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Common result = new Common(response, true);
				if (result.getSuccess()) {
					isfollowchanged = true;
					filmDetail.setUser_relation(3);
					followhim.setText(R.string.follow_him);
					followhim.setBackgroundResource(R.drawable.detail_button_follow);
					followhim.setCompoundDrawablesWithIntrinsicBounds(getResources()
							.getDrawable(R.drawable.detail_icon_add), null, null, null);
				} else {
					Toast.makeText(DetailActivity.this,
							R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(DetailActivity.this,
						R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 关注
	private void follow() {
		// Follows the author. Success restores relation 1 if it was 1 at load, else sets 0, and
		// swaps the button for the film count.
		String strUrl = HttpConfig.POST_FOLLOW + "&fuid="
				+ filmDetail.getUserId() + "&uid="
				+ mDubbingShowApplication.mUser.getUserid() + "&token="
				+ mDubbingShowApplication.mUser.getToken();
		String strMd5 = mDubbingShowApplication.mUser.getUserid() + "|"
				+ filmDetail.getUserId();
		RequestParams params = new RequestParams();
		params.add("fuid", String.valueOf(filmDetail.getUserId()));
		params.add("uid", String.valueOf(mDubbingShowApplication.mUser.getUserid()));
		HttpClient.post(strUrl, strMd5, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Common result = new Common(response, true);
				if (result.getSuccess()) {
					isfollowchanged = true;
					Toast.makeText(DetailActivity.this, R.string.followsuccess,
							Toast.LENGTH_SHORT).show();
					if (old_relation == 1) {
						filmDetail.setUser_relation(1);
					} else {
						filmDetail.setUser_relation(0);
					}
					followhim.setVisibility(View.GONE);
					filmcount.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(DetailActivity.this, R.string.followfailure,
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(DetailActivity.this, R.string.followfailure,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Opens the WeChat app when it is installed and at the same API level the timeline share
	 * requires; otherwise it shows the matching toast.
	 */
	private void openWeixin() {
		if (mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI()) {
			if (mIWXAPI.getWXAppSupportAPI() >= 0x21020001) {
				mIWXAPI.openWXApp();
			} else {
				Toast.makeText(this,
						R.string.save_share_weixin_timeline_not_support,
						Toast.LENGTH_LONG).show();
			}
		} else if (!mIWXAPI.isWXAppInstalled()) {
			Toast.makeText(this, R.string.save_share_weixin_install,
					Toast.LENGTH_LONG).show();
		} else if (!mIWXAPI.isWXAppSupportAPI()) {
			Toast.makeText(this, R.string.save_share_weixin_version,
					Toast.LENGTH_LONG).show();
		}
	}

	// 按钮
	private FrameLayout share;// 分享
	private LinearLayout more;// 举报
	private LinearLayout comment;// 评论
	private LinearLayout btnUp;
	private LinearLayout detailLikeLl;
	private ImageView iconDown;
	private LinearLayout dubbingLl;
	private ImageView detailLikePrompt;
	private TextView btnUpPrompt;
	private RelativeLayout userContainer;

	/**
	 * Starts false, meaning collapsed, and flips only when an arrow rotation ends.
	 */
	private boolean isDubbingTableOpen = false;

	/**
	 * Exposure flow. It fetches the confirmation text as plain text, with the key placeholder
	 * filled from Config.EXPOSURE_TEXT, and shows it with quotes stripped. On confirm it posts
	 * POST_EXPOSURE. Guests get the login popup.
	 */
	View.OnClickListener highlistListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			if (filmDetail == null) {
				return;
			}
			if (mDubbingShowApplication.mUser != null) {
				final int curUserId = getCurrentUserId();
				String strUrl = HttpConfig.TEXT.replace(
						"{key}", String.valueOf(Config.EXPOSURE_TEXT)) + "&fid=" + filmid + "&uid="
						+ curUserId + "&token="
						+ mDubbingShowApplication.mUser.getToken();
				HttpClient.get(strUrl, null, null,
						new TextHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Header[] headers,
									String responseString,
									Throwable throwable) {
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers,
									String responseString) {
								showAlertDialogWindow(
										v,
										getResources().getString(R.string.exposure_confirm_title),
										responseString.replace("\"", ""),
										getResources().getString(R.string.exposure_confirm_submit_title),
										getResources().getString(R.string.exposure_confirm_cancel_title),
										new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												if (alertdialog_popupWindow != null) {
													alertdialog_popupWindow.dismiss();
													dialog_bg.setVisibility(View.GONE);
												}
												// 调用曝光接口
												String strUrl = HttpConfig.POST_EXPOSURE
														+ "&fid=" + filmid + "&uid="
														+ curUserId
														+ "&token="
														+ mDubbingShowApplication.mUser.getToken();
												final String strMd5 = filmid + "|" + curUserId;
												HttpClient.post(strUrl, strMd5, null,
														new JsonHttpResponseHandler() {
															@Override
															public void onSuccess(
																	int statusCode,
																	Header[] headers,
																	JSONObject response) {
																Common result = new Common(response, true);
																if (result.getSuccess()) {

																	//友盟统计
																	Properties prop = new Properties();
																	// Analytics split the event by whether the viewer is
																	// the film's author.
																	if(mDubbingShowApplication.mUser != null){
																		if(mDubbingShowApplication.mUser.getUserid() == filmDetail.getUserId()){
																			MobclickAgent.onEvent(DetailActivity.this,
																					"exposure1", "自己曝光");
																			prop.setProperty("name", "自己曝光");
																			StatService.trackCustomKVEvent(DetailActivity.this, "exposure_self", prop);
																		}else{
																			MobclickAgent.onEvent(DetailActivity.this,
																					"exposure1", "帮TA曝光");
																			prop.setProperty("name", "曝光别人");
																			StatService.trackCustomKVEvent(DetailActivity.this, "exposure_others", prop);
																		}
																	}else{
																		MobclickAgent.onEvent(DetailActivity.this,
																				"exposure1", "帮TA曝光");
																		prop.setProperty("name", "曝光别人");
																		StatService.trackCustomKVEvent(DetailActivity.this, "exposure_others", prop);
																	}

																	showAlertDialogWindow(
																			v,
																			getResources().getString(R.string.exposure_success),
																			(String) result.getData(),
																			getResources().getString(R.string.ikonw),
																			"",
																			new View.OnClickListener() {
																				@Override
																				public void onClick(View view) {
																					if (alertdialog_popupWindow != null) {
																						alertdialog_popupWindow.dismiss();
																						dialog_bg.setVisibility(View.GONE);
																					}
																				}
																			});

																} else {
																	// 金币不足
																	if (result.getErrorcode() == -102) {
																		// Error -102 offers a button to a help page in
																		// AdActivity, -103 shows its own title, and every
																		// other error a generic failure. Each dialog shows
																		// the server's data text.
																		showAlertDialogWindow(
																				v,
																				getResources().getString(R.string.no_golden),
																				(String) result.getData(),
																				getResources().getString(R.string.how_to_get_golden),
																				getResources().getString(R.string.ohcancel),
																				new View.OnClickListener() {
																					@Override
																					public void onClick(View view) {
																						if (alertdialog_popupWindow != null) {
																							alertdialog_popupWindow.dismiss();
																							dialog_bg.setVisibility(View.GONE);
																						}

																						Intent intent = new Intent(
																								DetailActivity.this,
																								AdActivity.class);
																						Bundle bundle = new Bundle();
																						bundle.putString(
																								"eventtitle",
																								"如何获取金币");
																						bundle.putString(
																								"url",
																								"http://app.example/eventinfo/golddetail");
																						intent.putExtras(bundle);
																						startActivity(intent);
																					}
																				});
																	}
																	// 休息时间
																	else if (result.getErrorcode() == -103) {
																		showAlertDialogWindow(
																				v,
																				getResources().getString(R.string.take_a_rest),
																				(String) result.getData(),
																				getResources().getString(R.string.ikonw),
																				"",
																				new View.OnClickListener() {
																					@Override
																					public void onClick(View view) {
																						if (alertdialog_popupWindow != null) {
																							alertdialog_popupWindow.dismiss();
																							dialog_bg.setVisibility(View.GONE);
																						}
																					}
																				});
																	}
																	else {
																		showAlertDialogWindow(
																				v,
																				getResources().getString(R.string.exposure_fail),
																				(String) result.getData(),
																				getResources().getString(R.string.ikonw),
																				"",
																				new View.OnClickListener() {
																					@Override
																					public void onClick(View view) {
																						if (alertdialog_popupWindow != null) {
																							alertdialog_popupWindow.dismiss();
																							dialog_bg.setVisibility(View.GONE);
																						}
																					}
																				});
																	}
																}
															}

															@Override
															public void onFailure(
																	int statusCode,
																	Header[] headers,
																	Throwable throwable,
																	JSONObject errorResponse) {
															}
														});
											}
										});
							}
						});
			} else {
				login();
			}
		}
	};

	Handler setTextHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread; msg.obj is the label to set.
			if (msg.what == 1) {
				((TextView) msg.obj).setText(R.string.sharetoSina);
			} else {
				((TextView) msg.obj).setText(R.string.sharetoQQ);
			}
		}
	};
	
	Handler sharebombboxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Lets the Sina authorisation callback open the edit box on the main thread.
			shareBombBox(btnUp,"sina");
		}
	};

	Handler postshareHandlersina = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each of the three report handlers shows a toast, reports its share type to the
			// server and runs checkReprint.
			Toast.makeText(DetailActivity.this, R.string.postsharesuccess,
					Toast.LENGTH_LONG).show();
			postShare(Config.SINA);
			checkReprint();
		}
	};

	Handler postshareHandlertecent = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(DetailActivity.this, R.string.postsharesuccess,
					Toast.LENGTH_LONG).show();
			postShare(Config.TENCENT);
			checkReprint();
		}
	};
	
	Handler postshareHandlerqzone = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(DetailActivity.this, R.string.postsharesuccess,
					Toast.LENGTH_LONG).show();
			postShare(Config.QZONE);
			checkReprint();
		}
	};

	// 接收微信分享结果，分享到朋友圈成功后上报
	public class ShareWechatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the share action while a timeline share is pending, and clears that
			// flag first so one result is handled once. A true result extra reports the share as
			// FRIENDCIRCLE and runs checkReprint.
			String action = intent.getAction();
			if (Config.SHARE_WECHAT_ACTION.equals(action) && isShareTimeline) {
				isShareTimeline = false;
				boolean code = intent.getBooleanExtra("result", false);
				if (code) {
					postShare(Config.FRIENDCIRCLE);
					checkReprint();
				}
			}
		}
	}

}
