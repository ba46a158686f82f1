/*
 * Shows a society's space page: a header with cover, avatar, counts and a follow or edit control,
 * above a pull-to-refresh list that switches between the society's films (a two-column grid) and
 * its members (one column). onCreate binds views and then initView starts the profile request, the
 * first film page and the two-page header pager. The profile response drives initSpaceInfo, which
 * blurs the cover on a background task and picks one of four relation states that decide which
 * buttons appear. The current tab lives in curTab, and each tab keeps its own adapter, last page
 * and can-load-more flag, so switching back reattaches the list instead of fetching it again.
 * Management mode is opened from a bottom popup, shows a sliding bar, and ends through cancel,
 * back or a tab switch, while scroll and pull offsets set the title bar's background alpha.
 */
package com.renlevia.dubbingshow.ui;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietyUploadActivity;
import com.renlevia.dubbingshow.adapter.ManageMemberAdapter;
import com.renlevia.dubbingshow.adapter.SpaceFilmAdapter;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.SocietyMemberItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.inteface.ManagerComparator;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ResizeAnimation;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomViewPager;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PullListBar2;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evsavio.appsdk.modle.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.core.AsyncTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MySocietySpaceActivity extends BaseActivity {
	/**
	 * Request code for the system video picker started from the film tab's bottom button;
	 * onActivityResult matches it to validate the chosen file.
	 */
	private static int REQUEST_CHOOSE_VIDEO=0x1024;
	
	/**
	 * Hosts both list adapters; the film list also carries headerView as its header, and this
	 * widget gets the handler below so it can post reload messages.
	 */
	private PullListBar2 mPullListBar;

	private TextView btnBack;
	private TextView btnRight;

	private View headerView;

	private ImageView userhead, backgroudCover, blurCover, applyImg;
	private RelativeLayout userinfo_cover;
	private TextView name, fans, film, member, userPhoto, vipDescription;
	private TextView introduceBriefly, follow_status, noworksPrompt;
	private LinearLayout usernameLl;
	private TextView cancle, submit;
	private TextView playCount;

	private ImageView darenunion_img;

	private final int SOCIETY_COUNT = 50;
	private final int TAB_FILM = 1;
	private final int TAB_MEMBER = 2;
	/**
	 * Starts on the film tab to match the getFilmList call in initView; both tab click handlers
	 * return early when the tapped tab is already current.
	 */
	private int curTab = TAB_FILM;

	private View tabHead;
	private int tabHeadHeight;
	private int headerViewHeight;
	private int uid;
	private int societyid;
	private int societyType;
	private String token = "";

	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;

	/**
	 * 对话框标题
	 */
	private TextView txtTitle_alertdialog;

	/**
	 * 对话框输入框
	 */
	private EditText etInput_alertdialog;

	private TextView btnSubmit_alertdialog;
	private TextView btnCancel_alertdialog;

	/**
	 * These flags choose between building a fresh adapter and list (getFilmList/getMemberList) and
	 * reattaching the existing one with its saved paging (resetFilmList/resetMemberList).
	 */
	private boolean hasFilmData = false;
	private boolean hasMemberData = false;

	private View noworks;
	private Button noworksSubmit;

	private View viewpagerPromptOne;
	private View viewpagerPromptTwo;

	private SpaceFilmAdapter spaceFilmAdapter;
	private ManageMemberAdapter spaceMemberAdapter;

	private int managerCount;

	private CustomViewPager viewpager;

	private ArrayList<View> viewpagerViews;

	/**
	 * Both drawables are written by blurBitmap's background task, and refreshViewpager does
	 * nothing until both are non-null.
	 */
	private Drawable originalDrawable;
	private Drawable blurDrawable;

	/**
	 * Relation state set by setSpaceRelation: 0 for the user's own society, 1 for not followed, 2
	 * for followed, 3 for any other society relation.
	 */
	private int spaceRelation;

	private LoginPopWindow loginPopWindow;

	/**
	 * Timestamp for the 500 ms debounce on the add-member button; changeBottomView resets it to 0
	 * each time it binds that button.
	 */
	private long mExitTime;
	/**
	 * Written by the parse methods on every page and passed back into resetView, so a reattached
	 * list resumes at the same page and knows whether more pages exist.
	 */
	private boolean filmCanLoadMore;
	private boolean memberCanLoadMore;
	private int film_page;
	private int member_page;

	private User userinfo;

	/**
	 * The two heights userinfo_cover animates between when the pager page changes; doTitleAlpha
	 * also divides by one of them, chosen by the current page.
	 */
	private int originalHeight;
	private int blurHeight;

	private MyBroadcastReceiver broadcastReceiver;

	/**
	 * Receives the cover-set broadcast registered in onCreate and passes its "coverimg" extra to
	 * refreshCover, which reblurs the header background.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String coverimg = intent.getStringExtra("coverimg");
			refreshCover(coverimg);
		}
	}

	/**
	 * Index read from the launching intent and handed back unchanged, with the follow relation, in
	 * finishWithDat's result.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById binds views; initView then starts requests
		// that fill those views, and setListener needs headerView already inflated.
		setContentView(R.layout.mysociety_space);

		findViewById();
		initView();
		setListener();

		originalHeight = getResources().getDimensionPixelSize(
				R.dimen.userhead_height);
		// Converted from dp, so the pixel value depends on density: 202 dp is 404 px at a density
		// of 2.0.
		blurHeight = DimenUtil.dip2px(this, 202);

		IntentFilter intentFilter = new IntentFilter(
				"com.renlevia.dubbingshow.SETCOVER_SUCCESS");
		broadcastReceiver = new MyBroadcastReceiver();
		// This registration is paired with unregisterReceiver in onDestroy; leaving the receiver
		// registered after destruction leaks it.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Binds views from the activity layout and from headerView; the avatar, badge, description and
	 * photo count views live in the pager pages and are bound later in initViewpager.
	 */
	private void findViewById() {
		mPullListBar = (PullListBar2) findViewById(R.id.pullListBar);
		mPullListBar.setHandler(handler);

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnRight = (TextView) findViewById(R.id.btnRight);

		// Inflated without a parent so the list widget can attach it as a list header.
		headerView = getLayoutInflater().inflate(
				R.layout.mysociety_space_head, null);

		name = (TextView) headerView.findViewById(R.id.username);
		fans = (TextView) headerView.findViewById(R.id.fanscount);
		film = (TextView) headerView.findViewById(R.id.btnFilm);
		member = (TextView) headerView.findViewById(R.id.btnMember);
		usernameLl = ((LinearLayout) headerView.findViewById(R.id.username_ll));

		tabHead = headerView.findViewById(R.id.head_tab);
		
		cancle = (TextView) findViewById(R.id.cancle);
		submit = (TextView) findViewById(R.id.submit);

		manageTab = findViewById(R.id.manage_tab);
		
		dialog_bg = findViewById(R.id.dialogBgView);

		dialog_bg2 = findViewById(R.id.dialogBgView2);

		titleBar = findViewById(R.id.titleBar);

		viewpager = (CustomViewPager) headerView.findViewById(R.id.viewpager);

		viewpagerPromptOne = headerView
				.findViewById(R.id.viewpager_prompt_one);

		viewpagerPromptTwo = headerView
				.findViewById(R.id.viewpager_prompt_two);

		noworksPrompt = (TextView) headerView.findViewById(R.id.noworks_prompt);

		noworksSubmit = (Button) headerView.findViewById(R.id.noworks_submit);

		backgroudCover = (ImageView) headerView
				.findViewById(R.id.backgroud_cover);

		blurCover = (ImageView) headerView.findViewById(R.id.blur_cover);

		userinfo_cover = (RelativeLayout) headerView
				.findViewById(R.id.userinfo_cover);

		follow_status = (TextView) headerView.findViewById(R.id.follow_status);

		noworks = headerView.findViewById(R.id.noworks);

		// Stays hidden until the profile request finishes, because both its success and its
		// failure callbacks make it visible.
		headerView.setVisibility(View.GONE);
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaves through finishWithDat so the title bar's back button returns the same
				// result as the hardware back key.
				finishWithDat();
			}
		});

		// 管理按钮
		btnRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The manage menu needs a logged-in user; the button itself is only made visible
				// by setSpaceRelation(0).
				if (DubbingShowApplication.mUser != null) {
					showManageWindow();
				}
			}
		});

		fans.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MySocietySpaceActivity.this,
						FollowAndFansActivity.class);
				Bundle bundle = new Bundle();

				// Opens the fans list with type 2 and the society id passed as the user id.
				bundle.putInt("type", 2);
				bundle.putInt("userid", societyid);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		headerView.findViewById(R.id.single_tab).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tab switch sets curTab first, because tabToggle and cancelManage both
						// branch on it.
						if (curTab == TAB_FILM) {
							return;
						}
						curTab = TAB_FILM;
						// The first visit builds the adapter and list; later visits reuse the
						// adapter with its saved page and load-more flag.
						if (!hasFilmData) {
							getFilmList();
						} else {
							resetFilmList();
						}
						tabToggle();
						cancelManage();
					}
				});

		headerView.findViewById(R.id.cooper_tab).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (curTab == TAB_MEMBER) {
							return;
						}
						curTab = TAB_MEMBER;
						if (!hasMemberData) {
							getMemberList();
						} else {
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
		
		// The empty listeners make these views clickable, so taps on the title bar and on the two
		// dim backgrounds are consumed instead of reaching the views beneath.
		titleBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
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
	 * Reconfigures the shared list view for the current tab: the film tab gets a two-column grid
	 * with 6 dp padding and 5 dp item margins, and the member tab gets one column with no padding.
	 * It highlights the active tab label and rebinds the bottom submit button.
	 */
	private void tabToggle() {
		if (curTab == TAB_FILM) {
			mPullListBar
					.getPullToRefreshListView()
					.setGridPadding(DimenUtil.dip2px(this, 6),
							DimenUtil.dip2px(this, 6),
							DimenUtil.dip2px(this, 6),
							DimenUtil.dip2px(this, 6));
			mPullListBar.getPullToRefreshListView().setChildItemMargin(
					DimenUtil.dip2px(this, 5));
			mPullListBar.getPullToRefreshListView().setColumnCount(2);

			film.setTextColor(Color.parseColor("#fd5800"));
			member.setTextColor(Color.parseColor("#858585"));
		} else {
			mPullListBar.getPullToRefreshListView().setGridPadding(0, 0, 0, 0);
			mPullListBar.getPullToRefreshListView().setChildItemMargin(0);
			mPullListBar.getPullToRefreshListView().setColumnCount(1);

			film.setTextColor(Color.parseColor("#858585"));
			member.setTextColor(Color.parseColor("#fd5800"));
		}
		changeBottomView();
	}

	/**
	 * Reads the login state and the intent extras, then starts the profile request, the film list
	 * and the pager. onActivityResult calls it again after a login round trip; initViewpager's
	 * null check keeps the pager pages from being inflated twice.
	 */
	private void initView() {
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		// Defaults to 0 when the extra is missing; this id goes into every request URL on the
		// page.
		societyid = getIntent().getIntExtra("societyid", 0);
		position = getIntent().getIntExtra("position", 0);

		headerViewHeight = headerView.getHeight();

		getMysocietyInfo();
		getFilmList();
		initViewpager();
	}

	/**
	 * Loads the society profile into the header. The two branches differ only in the uid and token
	 * added for a logged-in user. Besides initView, it runs from the pull handler, after a login
	 * in the follow button, and after an info edit returns with isChanged set.
	 */
	private void getMysocietyInfo() {
		if (DubbingShowApplication.mUser == null) {
			String url = HttpConfig.GET_USERINFO + "&suid=" + societyid;
			String md5 = "" + societyid;
			HttpClient.get(url, md5, null,
					new HandleOldServerErrorHandler(getBaseContext()) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// The header is shown even if parsing fails, and in that case it stays
							// unfilled.
							headerView.setVisibility(View.VISIBLE);
							userinfo = Util.praseUserResponse(response);

							if (null != userinfo) {
								initSpaceInfo(userinfo);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(MySocietySpaceActivity.this,
									R.string.get_data_error, Toast.LENGTH_SHORT)
									.show();
							headerView.setVisibility(View.VISIBLE);
						}
					});
		} else {
			// Re-reads uid and token, because the user may have logged in since initView ran;
			// follow and cancelFollow also use these fields.
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();

			String url = HttpConfig.GET_USERINFO + "&suid=" + societyid
					+ "&uid=" + uid + "&token=" + token;
			String md5 = "" + societyid;
			HttpClient.get(url, md5, null,
					new HandleOldServerErrorHandler(getBaseContext()) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							headerView.setVisibility(View.VISIBLE);

							userinfo = Util.praseUserResponse(response);
							if (null != userinfo) {
								initSpaceInfo(userinfo);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Toast.makeText(MySocietySpaceActivity.this,
									R.string.get_data_error, Toast.LENGTH_SHORT)
									.show();
							headerView.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Fills the header from a parsed profile. The cover is downloaded and blurred, and a missing
	 * or failed cover falls back to blurBitmap(null). It then sets the avatar, badge, counts and
	 * summary, and maps the two relation fields to a space state.
	 */
	private void initSpaceInfo(final User userinfo) {
		if (userinfo.getCoverimage() != null
				&& !userinfo.getCoverimage().equals("")) {
			ImageLoader.getInstance().loadImage(userinfo.getCoverimage(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							blurBitmap(null);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap bitmap) {
							// Only a non-null bitmap is blurred; a completed load without a bitmap
							// leaves the previous cover in place.
							if (bitmap != null) {
								blurBitmap(bitmap);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							blurBitmap(null);
						}
					});
		} else {
			blurBitmap(null);
		}

		// Tapping the pager opens the photo album with "from" set to -1 when societyrelation is 1
		// and 0 otherwise; that page's result comes back under code 0x03.
		viewpager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != userinfo) {
					// 进入相册
					Intent intent = new Intent(MySocietySpaceActivity.this,
							UserPhotoListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt(
							"from",
							userinfo.getSocietyrelation() == 1 ? -1 : 0);
					bundle.putInt("uuid", userinfo.getUserid());
					intent.putExtras(bundle);
					startActivityForResult(intent, 0x03);
				}
			}
		});

		// initVipLayout relies on applyImg and vipDescription, which initViewpager binds.
		initVipLayout(userinfo);

		ImageLoader
				.getInstance()
				.displayImage(
						userinfo.getHeadbig(),
						userhead,
						new DisplayImageOptions.Builder().cacheInMemory(true)
								.cacheOnDisc(true).resetViewBeforeLoading(true)
								.showStubImage(R.drawable.space_bg_head_mid)
								.showImageOnFail(R.drawable.space_bg_head_mid)
								.showImageForEmptyUri(
										R.drawable.space_bg_head_mid).build());
		Util.setSpaceDarenPrompt(darenunion_img, userinfo.getDarenunion());

		name.setText(userinfo.getNickname());
		fans.setText(getString(R.string.fans2) + userinfo.getFanscount());
		film.setText(userinfo.getFilmcount() + " 作品");
		member.setText(userinfo.getMembercount() + " 成员");
		userPhoto.setText(userinfo.getPhotocount() + "");
		// A missing summary is shown as an empty string rather than passed to setText as null.
		introduceBriefly.setText(TextUtil.isEmpty(userinfo.getSummary()) ? ""
				: userinfo.getSummary());

		// Mapping used here: societyrelation 1 gives state 0; societyrelation 0 with relation 0 or
		// 1 gives state 2, and with relation 2 or 3 gives state 1; any other societyrelation gives
		// state 3. For example, societyrelation 0 with relation 3 shows the follow button.
		// Relation values outside 0 to 3 leave the state unchanged.
		if (userinfo.getSocietyrelation() == 1) {
			// 是自己

			setSpaceRelation(0);
		} else {
			if (userinfo.getSocietyrelation() == 0) {
				if (userinfo.getRelation() == 0 || userinfo.getRelation() == 1) {
					setSpaceRelation(2);
				} else if (userinfo.getRelation() == 3
						|| userinfo.getRelation() == 2) {
					setSpaceRelation(1);
				}
			} else {
				setSpaceRelation(3);
			}
		}
	}

	/**
	 * Only darenunion 100 and 101 show the description text, and only 100 also shows the apply
	 * image, which opens AdActivity with Config.lvUrl.
	 */
	private void initVipLayout(User userinfo) {
		if (userinfo.getDarenunion() != 100 && userinfo.getDarenunion() != 101) {
			vipDescription.setVisibility(View.GONE);
		} else {
			vipDescription.setVisibility(View.VISIBLE);
			vipDescription.setText(userinfo.getDaren_desc());
			if (userinfo.getDarenunion() == 100) {
				applyImg.setVisibility(View.VISIBLE);
				applyImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MySocietySpaceActivity.this,
								AdActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("eventtitle", "蓝V认证申请");// 标题
						bundle.putString("url", Config.lvUrl);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			} else {
				applyImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a new film adapter, replacing any previous one, and gives the list this URL,
	 * headerView and a parser. The adapter's change callback lowers the film count by one and
	 * rewrites the film tab label.
	 */
	private void getFilmList() {
		String url = HttpConfig.GET_MYFILMS + "&uid=" + societyid;

		String md5 = "" + societyid;

		spaceFilmAdapter = new SpaceFilmAdapter(this, societyid,
				mDubbingShowApplication,
				new ManageMemberAdapter.OnMemberChangedListener() {
					@Override
					public void onChanged() {
						userinfo.setFilmcount(userinfo.getFilmcount() - 1);
						film.setText(getString(R.string.works2)
								+ userinfo.getFilmcount() + ")");
					}
				});

		mPullListBar.initView(url, md5, 0, 0,
				spaceFilmAdapter, headerView, new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject response, int page) {
						// The flag is set once a response is parsed, so a tab switch before the
						// first response still calls getFilmList again.
						hasFilmData = true;
						return onParseFilm(response, page);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Scroll positions from either tab drive the title bar alpha through
						// doTitleAlpha.
						doTitleAlpha(firstVisibleItem);
					}
				});

		mPullListBar.getPullToRefreshBase().setPullDownTouchEventListener(
				new PullToRefreshBase.OnPullDownTouchEventListener() {

					// The value 0x1024 starts the fade-out on alphaHandler; any other value is
					// treated as a pull offset and mapped straight to an alpha.
					@Override
					public void onPullDown(int t) {
						if (t == 0x1024)
							alphaHandler.sendEmptyMessage(0x1024);
						else {
							int height = DimenUtil.dip2px(
									MySocietySpaceActivity.this, 250);
							// A negative offset becomes a positive alpha: at a density of 1.0 the
							// height is 250 px, so t = -100 gives 100 * 255 / 250 = 102. A
							// positive t gives a negative value, which is clamped to 0.
							int alpha = (-t) * 255 / height;
							if (alpha > 255)
								alpha = 255;
							if (alpha < 0)
								alpha = 0;
							titleBar.setBackgroundColor(Color
									.parseColor("#f26527"));
							titleBar.getBackground().setAlpha(alpha);
							// The applied alpha is saved so the later fade-out on alphaHandler
							// starts from the same value.
							startAlpha = alpha;
						}
					}
				});
	}

	/**
	 * Reattaches the existing film adapter with the saved film_page and filmCanLoadMore instead of
	 * fetching page one again.
	 */
	private void resetFilmList() {
		String url = HttpConfig.GET_MYFILMS + "&uid=" + societyid;

		String md5 = "" + societyid;

		mPullListBar.resetView(url, md5, 0, spaceFilmAdapter, film_page,
				filmCanLoadMore, new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject response, int page) {

						return onParseFilm(response, page);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						doTitleAlpha(firstVisibleItem);
					}
				});
	}

	/**
	 * Parses a film page from the "list" array and records the page number. A page of 10 or fewer
	 * items ends paging, for example page 2 with 7 items. An empty first page removes the footer,
	 * and any other short page adds an end-of-list footer; more than 10 items keeps loading
	 * enabled.
	 */
	public <T> List<T> onParseFilm(JSONObject response, int page) {
		List<SingleFilmInfo> filmInfos = null;
		try {
			film_page = page;
			filmInfos = Util.praseSingleFilmInfoResponse(response.getJSONArray("list"));
			if (filmInfos.size() <= 10) {
				filmCanLoadMore = false;
				if(filmInfos.size()==0&&page==1){
					mPullListBar.getPullToRefreshListView().removeFooterView();
				}else{
					mPullListBar.getPullToRefreshListView().addFooterView(new FooterView(
							MySocietySpaceActivity.this, 2));
				}
			} else {
				filmCanLoadMore = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the caller still gets an empty list, and the paging fields keep
			// their previous values apart from film_page.
			filmInfos = new ArrayList<SingleFilmInfo>();
		}

		return (List<T>) filmInfos;
	}

	/**
	 * Builds a new member adapter in delete-capable form, with no list header. Its change callback
	 * lowers the member count by one, then writes the label and stores the new count.
	 */
	private void getMemberList() {
		String url = HttpConfig.GET_MYSOCIETY_MEMBER + "&uuid=" + societyid;

		String md5 = "" + societyid;

		spaceMemberAdapter = new ManageMemberAdapter(this,
				mDubbingShowApplication, societyid,
				new ManageMemberAdapter.OnMemberChangedListener() {
					@Override
					public void onChanged() {
						int count =  userinfo.getMembercount();
						member.setText(getString(R.string.member) + "  (" + (--count) + ")");
						userinfo.setMembercount(count);
					}
				});
		spaceMemberAdapter.setInSpace(true);

		mPullListBar.initView(url, md5, 0, 2, spaceMemberAdapter, null,
				new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject response, int page) {
						return onParseMember(response, page);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						doTitleAlpha(firstVisibleItem);
					}
				});
	}

	private void resetMemberList() {
		String url = HttpConfig.GET_MYSOCIETY_MEMBER + "&uuid=" + societyid;

		String md5 = "" + societyid;

		mPullListBar.resetView(url, md5, 0, spaceMemberAdapter,
				member_page, memberCanLoadMore, new OnParseListener() {
					@Override
					public <T> List<T> onParse(JSONObject response, int page) {
						return onParseMember(response, page);
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						doTitleAlpha(firstVisibleItem);
					}
				});
	}

	/**
	 * Parses a member page from the "data" array. It records the page and uses the same
	 * more-than-10 rule as films for member paging.
	 */
	private <T> List<T> onParseMember(JSONObject response, int page) {
		List<SocietyMemberItem> socityMembers = null;
		try {
			member_page = page;
			socityMembers = Util.praseSocietyMemberResponse(response.getJSONArray("data"));

			if (socityMembers.size() <= 10) {
				memberCanLoadMore = false;
			} else {
				memberCanLoadMore = true;
			}

			// Counting managers (role 1) and sorting with ManagerComparator happen only on parses
			// after the first, because hasMemberData is set just below.
			if (hasMemberData) {
				managerCount = 0;
				for (SocietyMemberItem smi : socityMembers) {
					if (smi.getRole() == 1) {
						managerCount++;
					}
				}
				Collections.sort(socityMembers, new ManagerComparator());
			}

			hasMemberData = true;

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error an empty list is returned, so the list widget always receives a
			// list.
			socityMembers = new ArrayList<SocietyMemberItem>();
		}
		return (List<T>) socityMembers;
	}

	/**
	 * Rebinds the shared submit button for the current tab. The film tab opens the system picker
	 * for any video type, and the member tab opens the add-member screen. Both leave management
	 * mode after starting the next screen.
	 */
	private void changeBottomView() {
		if (curTab == TAB_FILM) {
			submit.setText(getString(R.string.update_work));
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setType("video/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
					Toast.makeText(MySocietySpaceActivity.this, R.string.choice_file_prompt, Toast.LENGTH_LONG).show();
					cancelManage();
				}
			});
		} else {
			// Resetting the timestamp makes the first tap after each rebinding pass the debounce.
			mExitTime = 0l;
			submit.setText(getString(R.string.add_member));
			submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 防止快速点击两次
					if (System.currentTimeMillis() - mExitTime > 500) {
						mExitTime = System.currentTimeMillis();

						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								MysocietyAddMemberActivity.class);
						intent.putExtra("societyid", societyid);
						startActivity(intent);

						cancelManage();
					}
				}
			});
		}
	}

	private double step;
	private double startAlpha;
	private View titleBar;

	/**
	 * Handler given to the list widget in findViewById; a message with what 0x1024 reloads the
	 * header profile, and every other message is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x1024:
				getMysocietyInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fades the title bar out by removing a fifth of the current alpha every 10 ms, starting from
	 * startAlpha. From 255 it goes 204, 163.2, 130.6 and so on, and after about 25 steps it drops
	 * below 1, is forced to 0, and the loop stops.
	 */
	private Handler alphaHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (titleBar.getBackground() != null) {
				step = startAlpha / 5.0;
				double nextAlpha = startAlpha - step;
				startAlpha = nextAlpha;
				if (nextAlpha < 1)
					nextAlpha = 0;
				titleBar.getBackground().setAlpha((int) nextAlpha);
				if (nextAlpha == 0)
					alphaHandler.removeMessages(0x1024);
				else
					alphaHandler.sendEmptyMessageDelayed(0x1024, 10);
			}
		}
	};

	/**
	 * Blurs a cover bitmap on an afinal AsyncTask so the blur stays off the UI thread.
	 * onPostExecute runs on the UI thread, where it stores the blurred drawable and calls
	 * refreshViewpager to show both layers.
	 */
	private void blurBitmap(final Bitmap input) {
		if (input != null) {
			try {
				new AsyncTask<Bitmap, Integer, Drawable>() {

					@Override
					protected Drawable doInBackground(Bitmap... params) {
						if (params[0] == null) {
							originalDrawable = getResources().getDrawable(
									R.drawable.space_bg_default1);

							return BitmapUtil.blur2(BitmapFactory
									.decodeResource(getResources(),
											R.drawable.space_bg_default1),
									headerView);
						} else {
							// The unblurred bitmap is kept as the sharp background layer next to
							// the blurred one.
							originalDrawable = new BitmapDrawable(params[0]);
							return BitmapUtil.blur2(params[0], headerView);
						}
					}

					@Override
					protected void onPostExecute(Drawable result) {
						if (result != null) {
							blurDrawable = result;
							refreshViewpager();
						}
					}
				}.execute(input);
			} catch (OutOfMemoryError error) {
				error.printStackTrace();
			}

		}
	}

	/**
	 * Builds the two header pages once. Page one carries the avatar, badge and description, and
	 * page two carries the summary and photo count. The page listener cross-fades the blur layer
	 * and resizes the cover. The null check makes repeat calls from initView do nothing.
	 */
	private void initViewpager() {
		if (viewpagerViews == null) {
			viewpagerViews = new ArrayList<View>();
			View viewpagerViewOne = LayoutInflater.from(this).inflate(
					R.layout.user_header_top_one, null);

			
			// These fields are null until this runs, and initSpaceInfo writes to them, so the
			// pages must exist before a profile response is applied.
			userhead = (ImageView) viewpagerViewOne.findViewById(R.id.userhead);
			applyImg = (ImageView) viewpagerViewOne.findViewById(R.id.apply_img);
			darenunion_img = (ImageView) viewpagerViewOne.findViewById(R.id.darenunion_img);
			vipDescription = (TextView) viewpagerViewOne.findViewById(R.id.vip_description);
			
			View viewpagerViewTwo = LayoutInflater.from(this).inflate(
					R.layout.user_header_top_two, null);
			
			viewpagerViewTwo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != userinfo) {
						// 进入相册
						Intent intent = new Intent(MySocietySpaceActivity.this,
								UserPhotoListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt(
								"from",
								userinfo.getSocietyrelation() == 1 ? -1 : 0);
						bundle.putInt("uuid", userinfo.getUserid());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x03);
					}
				}
			});
			
			introduceBriefly = (TextView) viewpagerViewTwo
					.findViewById(R.id.introduce_briefly);
			userPhoto = (TextView) viewpagerViewTwo
					.findViewById(R.id.user_photo);

			viewpagerViews.add(viewpagerViewOne);
			viewpagerViews.add(viewpagerViewTwo);

			viewpager.setAdapter(new UserActivity.MyPagerAdapter(viewpagerViews));
			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int page, float offset, int offsetPixels) {
					// The blurred layer fades while swiping: page 0 at offset 0.3 gives alpha 0.7.
					// When page 1 is at rest (offset 0), alpha would be 1, so it is forced to 0 to
					// keep the blur hidden there.
					float alpha = 1.0f - offset;

					if (page == 1 && alpha == 1.0f) {
						alpha = 0.0f;
					}

					blurCover.setAlpha(alpha);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageSelected(int page) {
					if (page == 0) {
						// Any running resize is stopped first so the new one starts from a clean
						// state; page 0 animates from originalHeight to blurHeight over 500 ms,
						// and page 1 does the reverse.
						userinfo_cover.clearAnimation();

						ResizeAnimation resizeAnim = new ResizeAnimation(
								userinfo_cover, originalHeight, blurHeight);
						resizeAnim.setDuration(500);
						userinfo_cover.startAnimation(resizeAnim);

						viewpagerPromptOne
								.setBackgroundResource(R.drawable.space_icon_point_white);
						viewpagerPromptTwo
								.setBackgroundResource(R.drawable.space_icon_point_gray);
					} else if (page == 1) {
						userinfo_cover.clearAnimation();

						ResizeAnimation resizeAnim = new ResizeAnimation(
								userinfo_cover, blurHeight, originalHeight);
						resizeAnim.setDuration(500);
						userinfo_cover.startAnimation(resizeAnim);

						viewpagerPromptTwo
								.setBackgroundResource(R.drawable.space_icon_point_white);
						viewpagerPromptOne
								.setBackgroundResource(R.drawable.space_icon_point_gray);
					}
					// Reapplies the layer alphas for the selected page in case the swipe ended
					// without a final scroll callback.
					refreshViewpager();
				}
			});
		}
	}

	/**
	 * Shows the blurred layer fully on page 0 and hides it on other pages, and puts the sharp
	 * cover behind it; it waits until both drawables exist.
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

	private PopupWindow manage_popupWindow;
	private View manage_view;
	private TextView btnWorkManager;
	private TextView btnMemberManager;
	private TextView btnCancel_ReportView;

	private View dialog_bg;
	private View dialog_bg2;

	private View manageTab;

	/**
	 * Opens the management popup at the bottom, with dialog_bg2 shown as a click-absorbing layer
	 * behind it. The popup and its button listeners are built only on the first call and reused
	 * afterwards. Each option hides the popup and the layer again.
	 */
	private void showManageWindow() {
		dialog_bg2.setVisibility(View.VISIBLE);
		if (null == manage_popupWindow) {
			manage_view = getLayoutInflater().inflate(
					R.layout.mysociety_space_manage2, null);

			btnWorkManager = (TextView) manage_view
					.findViewById(R.id.workManager);
			btnMemberManager = (TextView) manage_view
					.findViewById(R.id.memberManager);
			btnCancel_ReportView = (TextView) manage_view
					.findViewById(R.id.btnCancel);

			btnWorkManager.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != manage_popupWindow) {
						manage_popupWindow.dismiss();
						dialog_bg2.setVisibility(View.GONE);
					}
					// curTab is set before loading because tabToggle, called at the end,
					// configures the grid and bottom button from it.
					curTab = TAB_FILM;
					sranslateUp(manageTab);

					if (!hasFilmData) {
						getFilmList();
					} else {
						resetFilmList();
					}
					// Edit mode is set after the load call because getFilmList replaces
					// spaceFilmAdapter; setting it earlier would affect the discarded adapter.
					spaceFilmAdapter.setEditMode(true);

					tabToggle();
				}
			});

			btnMemberManager.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != manage_popupWindow) {
						manage_popupWindow.dismiss();
						dialog_bg2.setVisibility(View.GONE);
					}
					curTab = TAB_MEMBER;
					sranslateUp(manageTab);

					if (!hasMemberData) {
						getMemberList();
					} else {
						resetMemberList();
					}
					// Same ordering as the film option: getMemberList may create a new adapter,
					// and delete mode has to land on that one.
					spaceMemberAdapter.setDeleteMode(true);

					tabToggle();
				}
			});

			btnCancel_ReportView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != manage_popupWindow) {
						manage_popupWindow.dismiss();
						dialog_bg2.setVisibility(View.GONE);
					}
				}
			});
			manage_popupWindow = new PopupWindow(manage_view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		manage_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
		manage_popupWindow.setFocusable(true);
		// Focusable but not outside-touchable, so the popup closes only through its own buttons or
		// the back key.
		manage_popupWindow.setOutsideTouchable(false);
		manage_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		manage_popupWindow.showAtLocation(dialog_bg2, Gravity.BOTTOM, 0, 0);
	}

	private void showAlertDialogWindow(View parent, CharSequence title,
			String content, String submit, String cancel,
			View.OnClickListener submit_click,
			View.OnClickListener cancel_listener) {
		dialog_bg.setVisibility(View.VISIBLE);
		if (null == alertdialog_popupWindow) {
			alertdialog_view = getLayoutInflater().inflate(
					R.layout.alertdialog_inputview, null);

			etInput_alertdialog = (EditText) alertdialog_view
					.findViewById(R.id.etInput);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.btnSubmit);
			alertdialog_popupWindow = new PopupWindow(
					alertdialog_view,
					(int) getResources().getDimension(
							R.dimen.alert_dialog_width),
					LayoutParams.WRAP_CONTENT);

		}

		btnCancel_alertdialog.setOnClickListener(cancel_listener);

		btnSubmit_alertdialog.setOnClickListener(submit_click);

		txtTitle_alertdialog.setText(title);
		if (submit.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);
			float a1 = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_PX, 212 + 212, getResources()
							.getDisplayMetrics());
			int x = Math.round(a1);
			btnCancel_alertdialog.setWidth(x);
		} else {
			btnSubmit_alertdialog.setText(submit);
			btnSubmit_alertdialog.setVisibility(View.VISIBLE);
		}
		if (cancel.length() <= 0) {
			btnCancel_alertdialog.setVisibility(View.GONE);
		} else {
			btnCancel_alertdialog.setText(cancel);
			btnCancel_alertdialog.setVisibility(View.VISIBLE);

		}

		alertdialog_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		alertdialog_popupWindow.setFocusable(true);
		alertdialog_popupWindow.setOutsideTouchable(true);

		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etInput_alertdialog, 0);
			}
		}, 200);
	}

	/**
	 * Back first leaves management mode if the bar is showing, turning off both adapters' modes,
	 * and consumes the key. Otherwise it sets the result through finishWithDat and then passes the
	 * key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (manageTab.getVisibility() == View.VISIBLE) {
				spaceFilmAdapter.setEditMode(false);
				if (null != spaceMemberAdapter) {
					spaceMemberAdapter.setDeleteMode(false);
				}
				sranslateDown(manageTab);
				btnRight.setText("管理");
				return true;
			} else {
				finishWithDat();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 把活动数据带给上个界面
	 */
	private void finishWithDat() {
		// The result is set only after a profile has loaded; before that the activity finishes
		// with no result data.
		if (null != userinfo) {
			Intent intent = new Intent();
			intent.putExtra("relation", userinfo.getRelation());
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Sets the title bar alpha from how far the header has scrolled off the top, but only while
	 * the first visible item is 0 or 1. It skips the update while the header has no laid-out
	 * height. A positive top (pulled down) counts as 0.
	 */
	private void doTitleAlpha(int firstVisibleItem) {
		if (firstVisibleItem <= 1) {
			if (headerView.getHeight() == 0)
				return;

			int top = headerView.getTop();

			if (top > 0)
				top = 0;
			int height = viewpager.getCurrentItem() == 0 ? blurHeight
					: originalHeight;

			// Example: on page 0 with blurHeight 404 px and top -202, alpha is 202 * 255 / 404 =
			// 127; scrolling past the full height gives values above 255, which are clamped.
			int alpha = (-top) * 255 / height;
			if (alpha > 255)
				alpha = 255;

			if (alpha < 0)
				alpha = 0;

			titleBar.setBackgroundColor(Color.parseColor("#f26527"));
			titleBar.getBackground().setAlpha(alpha);
		}
	}

	/**
	 * Applies a relation state to the right-hand title button, the follow button's look and
	 * action, and the avatar's tap action. The manage button is visible only in state 0. In states
	 * 2 and 1 the button cancels the follow or follows, and in states 0 and 3 it opens the society
	 * info editor.
	 */
	public void setSpaceRelation(int spaceRelation) {
		this.spaceRelation = spaceRelation;

		if (spaceRelation == 2) {
			// 已关注
			btnRight.setVisibility(View.GONE);
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_followed, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(this, 22),
					DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 10),
					DimenUtil.dip2px(this, 4));
			follow_status.setBackgroundResource(R.drawable.space_button_followed);
			follow_status.setTextColor(Color.WHITE);
			follow_status.setText("已关注   ");
			follow_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Following and unfollowing need a login; the login popup reloads the profile
					// afterwards, which sets the state again from the server's answer.
					if (DubbingShowApplication.mUser == null) {
						loginPopWindow = new LoginPopWindow(
								MySocietySpaceActivity.this,
								mDubbingShowApplication);
						loginPopWindow
								.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
									@Override
									public void afterLogin(User mUser) {
										getMysocietyInfo();
									}
								});

						loginPopWindow.show(dialog_bg);
					} else {
						cancelFollow();
					}
				}
			});

			userhead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != userinfo) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						// Every state opens the editor from the avatar with request code 0x61;
						// onActivityResult reloads the profile when it returns with isChanged set.
						startActivityForResult(intent, 0x61);
					}
				}
			});
		} else if (spaceRelation == 1) {
			// 关注
			btnRight.setVisibility(View.GONE);
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_follow, 0, 0, 0);
			follow_status.setPadding(DimenUtil.dip2px(this, 30),
					DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 25),
					DimenUtil.dip2px(this, 4));
			follow_status.setText("关注");
			follow_status.setBackgroundResource(R.drawable.space_button_follow);
			follow_status.setTextColor(Color.WHITE);
			follow_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DubbingShowApplication.mUser == null) {
						loginPopWindow = new LoginPopWindow(
								MySocietySpaceActivity.this,
								mDubbingShowApplication);
						loginPopWindow
								.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
									@Override
									public void afterLogin(User mUser) {
										getMysocietyInfo();
									}
								});

						loginPopWindow.show(dialog_bg);
					} else {
						follow();
					}
				}
			});

			userhead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != userinfo) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x61);
					}
				}
			});
		} else if (spaceRelation == 0) {
			// 自己的空间
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("管理");
			follow_status.setText("社团资料");
			follow_status.setBackgroundResource(R.drawable.space_button_edit);
			follow_status.setPadding(DimenUtil.dip2px(this, 15),
					DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 15),
					DimenUtil.dip2px(this, 4));
			follow_status.setTextColor(Color.parseColor("#8d8d8d"));
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_edit, 0, 0, 0);
			follow_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userinfo != null) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x61);
					}
				}
			});

			userhead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != userinfo) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x61);
					}
				}
			});
		} else if (spaceRelation == 3) {
			btnRight.setVisibility(View.GONE);
			follow_status.setText("社团资料");
			follow_status.setBackgroundResource(R.drawable.space_button_edit);
			follow_status.setPadding(DimenUtil.dip2px(this, 15),
					DimenUtil.dip2px(this, 4), DimenUtil.dip2px(this, 15),
					DimenUtil.dip2px(this, 4));
			follow_status.setTextColor(Color.parseColor("#8d8d8d"));
			follow_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.space_icon_edit, 0, 0, 0);
			follow_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userinfo != null) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x61);
					}
				}
			});

			userhead.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != userinfo) {
						Intent intent = new Intent(
								MySocietySpaceActivity.this,
								ChangeSocietyInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userhead", userinfo.getHeadbig());
						bundle.putString("nickname", userinfo.getNickname());
						bundle.putString("summary", userinfo.getSummary());
						bundle.putInt("societyid", userinfo.getUserid());
						bundle.putInt("relation",
								userinfo.getSocietyrelation());
						intent.putExtras(bundle);
						startActivityForResult(intent, 0x61);
					}
				}
			});
		}
	}

	/**
	 * Posts a follow request with fuid and uid both in the URL and in the body. On success it sets
	 * state 2 and relation 0, which matches what initSpaceInfo would derive. It then shows the
	 * recommended-follow dialog built from the response.
	 */
	private void follow() {
		String strUrl = HttpConfig.POST_FOLLOW + "&" + "fuid=" + societyid
				+ "&" + "uid=" + uid + "&" + "token=" + token;
		// The second request argument is built as uid and society id joined by "|", for example
		// 12|34.
		String strMd5 = uid + "|" + societyid;

		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", String.valueOf(societyid));
		requestParams.add("uid", String.valueOf(uid));
		HttpClient.post(strUrl, strMd5, requestParams,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Common tempResponse = new Common(response, true);

						if (tempResponse.getSuccess()) {
							setSpaceRelation(2);
							userinfo.setRelation(0);
							RecommendFollowDialog.showDialog(MySocietySpaceActivity.this, response);
						} else {
							Toast.makeText(
									MySocietySpaceActivity.this,
									R.string.followfailure, Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(MySocietySpaceActivity.this,
								R.string.followfailure, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Posts an unfollow request with the same URL and body layout as follow. On success it sets
	 * state 1 and relation 3, the pair initSpaceInfo maps to an unfollowed society.
	 */
	private void cancelFollow() {
		String strUrl = HttpConfig.POST_CANCELFOLLOW + "&" + "fuid=" + societyid
				+ "&" + "uid=" + uid + "&" + "token=" + token;
		String strMd5 = uid + "|" + societyid;

		RequestParams requestParams = new RequestParams();
		requestParams.add("fuid", societyid + "");
		requestParams.add("uid", uid + "");

		HttpClient.post(strUrl, strMd5, requestParams,
				new HandleOldServerErrorHandler(getBaseContext()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Common tempResponse = new Common(response, true);

						if (tempResponse.getSuccess()) {
							setSpaceRelation(1);
							userinfo.setRelation(3);
						} else {
							Toast.makeText(MySocietySpaceActivity.this,
									R.string.cancelfollowfailure,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Toast.makeText(MySocietySpaceActivity.this,
								R.string.cancelfollowfailure,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Routes returning screens by request code. 0x61 reloads the profile when the editor reports a
	 * change, 0x80CD is forwarded to the login popup, and 0x63 either finishes or re-runs initView
	 * depending on the login state. The video picker result is checked before the upload screen
	 * starts with code 0x1025.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && null != data) {
			if (requestCode == 0x61) {
				if (data.getBooleanExtra("isChanged", false)) {
					getMysocietyInfo();
				}
			} else if (requestCode == 0x80CD) {
				if (loginPopWindow != null)
					loginPopWindow.onActivityResult(requestCode, resultCode,
							data);
			} else if (requestCode == 0x63) {
				if (DubbingShowApplication.mUser == null) {
					finish();
				} else {
					initView();
				}
			} else if (requestCode == REQUEST_CHOOSE_VIDEO) {
				try {
					Uri uri = data.getData();
					String fPath = Util.getPath(this, uri);
					// The extension check is an exact, case-sensitive suffix match, so a name
					// ending in "MP4" is rejected. Any exception while resolving or checking the
					// path falls into the catch below and shows a toast.
					if (fPath.endsWith("mp4") || fPath.endsWith("mov")) {
						File f = new File(fPath);
						if(!f.exists()){
							Toast.makeText(this,getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
							return;
						}
						// The limit is 150 * 1024 * 1024 = 157,286,400 bytes; a file of exactly
						// that size is accepted.
						if(f.length()>150*1024*1024){
							Toast.makeText(this,getString(R.string.choice_smaller_file), Toast.LENGTH_LONG).show();
							return;
						}
						
						Intent intent = new Intent(this,
								SocietyUploadActivity.class);
						intent.putExtra("societyid", societyid);
						intent.putExtra("video_path_key", fPath);
						startActivityForResult(intent, 0x1025);
					}else{
						Toast.makeText(this,getString(R.string.choice_mp4_file), Toast.LENGTH_LONG).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this,getString(R.string.cannot_find_file2), Toast.LENGTH_LONG).show();
				}
			}
		}

		// This check sits outside the data-null test, so a successful upload result refreshes the
		// list and raises the film count by one even without result data.
		if (requestCode == 0x1025 && resultCode == RESULT_OK) {
			mPullListBar.setRefreshing();

			// 刷新社团界面
			userinfo.setFilmcount(userinfo.getFilmcount() + 1);
			film.setText(getString(R.string.works2) + userinfo.getFilmcount()
					+ ")");

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Handles the cover-set broadcast. The NOT_SET marker is ignored. A non-empty URL is
	 * downloaded and reblurred only on a successful load, and a null or empty URL goes to
	 * blurBitmap(null).
	 */
	public void refreshCover(final String url) {
		// 未设置封面时不处理
		if (url != null && url.equals(UserPhotoListActivity.NOT_SET)) {
			return;
		}

		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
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
						blurBitmap(bitmap);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			blurBitmap(null);
		}

	}

	private void refreshInfo(Intent data) {
		if (!TextUtil.isEmpty(data.getStringExtra("nick"))) {
			userinfo.setNickname(data.getStringExtra("nick"));
			name.setText(userinfo.getNickname());
		}
		String headUrl = data.getStringExtra("userhead");
		userinfo.setSocietyrelation(data.getIntExtra("relation", 0));
		setSpaceRelation(userinfo.getRelation());
		if (!TextUtil.isEmpty(data.getStringExtra("summary"))) {
			userinfo.setSummary(data.getStringExtra("summary"));
			introduceBriefly.setText(userinfo.getSummary());
		}
		if (!TextUtil.isEmpty(headUrl)) {
			userinfo.setHeadbig(headUrl);
			ImageLoader
					.getInstance()
					.displayImage(
							headUrl,
							userhead,
							new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisc(true)
									.resetViewBeforeLoading(true)
									.showStubImage(R.drawable.space_bg_head_mid)
									.showImageOnFail(
											R.drawable.space_bg_head_mid)
									.showImageForEmptyUri(
											R.drawable.space_bg_head_mid)
									.build());
		}
	}

	/**
	 * 做个显示列表的动画
	 * 
	 * @param view
	 */
	public void sranslateUp(View view) {
		// A slide still running is cleared so the new slide does not fight it.
		if (view.getAnimation() != null) {
			if (!view.getAnimation().hasEnded()) {
				view.clearAnimation();
			}
		}

		// Slides the bar up from one full own height below into place over 300 ms, and only when
		// the slide ends gives the list 50 dp of bottom padding.
		Animation mHideListAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		mHideListAnim.setDuration(300);
		mHideListAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				mPullListBar.getPullToRefreshListView().setPadding(0, 0, 0, DimenUtil.dip2px(MySocietySpaceActivity.this, 50));
			}
		});
		// The view is made visible before the animation starts so the slide is drawn.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(mHideListAnim);
	}

	/**
	 * 做个隐藏列表的动画
	 * 
	 * @param view
	 */
	public void sranslateDown(View view) {
		if (view.getAnimation() != null) {
			if (!view.getAnimation().hasEnded()) {
				view.clearAnimation();
			}
		}
		// The reverse slide, from in place to one own height below; the list padding is removed as
		// soon as it starts, and both adapters leave their modes when it ends.
		TranslateAnimation mHideListAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
		mHideListAnim.setDuration(300);
		mHideListAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				mPullListBar.getPullToRefreshListView().setPadding(0, 0, 0, 0);
			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				spaceFilmAdapter.setEditMode(false);
				if (null != spaceMemberAdapter) {
					spaceMemberAdapter.setDeleteMode(false);
				}
			}
		});
		// Set to GONE immediately, so visibility checks in onKeyDown and cancelManage see the bar
		// as closed while the slide plays.
		view.setVisibility(View.GONE);
		view.startAnimation(mHideListAnim);
	}

	/**
	 * Leaves management mode only when the bar is showing. It turns off the mode of the current
	 * tab's adapter, then slides the bar down, and the end of that slide turns off both adapters'
	 * modes.
	 */
	private void cancelManage() {
		if (manageTab.getVisibility() == View.VISIBLE) {
			if (curTab == TAB_FILM) {
				if (spaceFilmAdapter != null && spaceFilmAdapter.isInEdit()) {
					spaceFilmAdapter.setEditMode(false);
				}
			} else if (spaceMemberAdapter != null
					&& spaceMemberAdapter.isDeleteMode()) {
				spaceMemberAdapter.setDeleteMode(false);
			}
			sranslateDown(manageTab);
		}
	}

	@Override
	protected void onResume() {
		// A login popup that is still open when the activity resumes is dismissed unless its
		// needReLogin flag is set.
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}
		super.onResume();
	}
}
