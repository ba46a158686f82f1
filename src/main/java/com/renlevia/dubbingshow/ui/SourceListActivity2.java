/*
 * Activity that lists dubbing sources and cooperation items in a ViewPager and sets up its tabs
 * and header from the launching intent's extras. On create and on resume, when the network is up
 * and a user is logged in, it posts the IDs saved under the "sourceofficelist" preference to the
 * server, and clears them once the server replies with code 0. Some actions are guarded by a login
 * check that opens a reusable login popup. Activity results are routed by request code: a picked
 * video is checked, then sent for clipping; an upload result offers to keep dubbing; a cooperation
 * preview starts a download; a chosen source is returned to the caller. onCreate must inflate the
 * layout, bind views and set listeners before initView runs, and it must assign sp and edit before
 * any upload callback uses them.
 */
package com.renlevia.dubbingshow.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.caricature.CaricatureActivity;
import com.renlevia.dubbingshow.act.dubbing.SquareFragment;
import com.renlevia.dubbingshow.act.joke.JokesActivity;
import com.renlevia.dubbingshow.act.society.SocietyChooseActivity;
import com.renlevia.dubbingshow.adapter.SourceListTabAdapter;
import com.renlevia.dubbingshow.fragment.SourceDubbingFragment;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.MediaUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow.OnLoginListener;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.CooperateItem.RolesEntity;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;
import com.evsavio.appsdk.modle.source.SourceListBean;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.slidingtabstrip.DubbingSlidingTab;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourceListActivity2 extends SourceBaseActivity implements OnClickListener {

	/**
	 * Passed to the tab adapter in every mode, even when initView adds only one fragment.
	 */
	private final String[] TITLES = { "配音", "合作广场" };
	private LoginPopWindow loginPopWindow;

	private Context mContext;

	private View alertdialog_view;
	private TextView txtTitle_alertdialog, txtContent_alertdialog;
	private Button btnSubmit_alertdialog, btnCancel_alertdialog;
	private PopupWindow alertdialog_popupWindow;

	public int getTopicid() {
		return topicid;
	}

	public void setTopicid(int topicid) {
		this.topicid = topicid;
	}

	public String getTopictitle() {
		return topictitle;
	}

	public void setTopictitle(String topictitle) {
		this.topictitle = topictitle;
	}

	public int getCcode() {
		return ccode;
	}

	public void setCcode(int ccode) {
		this.ccode = ccode;
	}


	/**
	 * Counts the user as logged out when there is no user object or the user id is 0; in that case
	 * it opens the login popup and returns false, so callers go on only when it returns true.
	 */
	@Override
	public boolean isCheckLogin() {
		boolean mIsLogin = true;
		if (sdk.getUser() == null || sdk.getUserid() == 0) {
			mIsLogin = false;
			login();
		}
		return mIsLogin;
	}

	/**
	 * Removes any click listener from the dim background before showing the popup over it. The
	 * popup is built once and then reused; its afterLogin callback does nothing, so the action
	 * that asked for login is not retried on its own.
	 */
	private void login() {
		dialog_bg.setOnClickListener(null);
		if (loginPopWindow == null) {
			loginPopWindow = new LoginPopWindow(activity,
					mDubbingShowApplication);
		}
		loginPopWindow.setOnLoginListener(new OnLoginListener() {
			@Override
			public void afterLogin(User me) {
			}
		});
		loginPopWindow.show(dialog_bg);

	}

	/**
	 * canInvite falls back to true, and ccode and topicid fall back to -1, when the intent lacks
	 * those extras.
	 */
	private boolean canInvite;
	private int ccode;
	private int topicid;
	private String topictitle;
	private int fromDubbing;
	private boolean isFromCompaign;

	private RelativeLayout source_r;

	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		canInvite = getIntent().getBooleanExtra("invite", true);
		ccode = getIntent().getIntExtra("ccode", -1);
		topicid = getIntent().getIntExtra("topicid", -1);
		topictitle = getIntent().getStringExtra("topictitle");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		fromDubbing = getIntent().getIntExtra("from_dubbing", 0);
		mShare = Share.getInstance(this, mDubbingShowApplication);
		isFromCompaign = getIntent().getBooleanExtra("isFromCompaign", false);
		// The layout has to be set before findViewById below, because every view field comes from
		// it.
		setContentView(R.layout.sourcelist2);
		startCooperaWindow = new StartCooperaWindow(this,
				mDubbingShowApplication, true);
		/*
		 * 如果有网络,并登录了,重新获取办公室列表
		 */
		if (CommonUtils.isNetworkAvailable(mContext)
				&& DubbingShowApplication.mUser != null) {
			// sp and edit are assigned only on this branch, which is why onResume checks sp for
			// null. The upload callback writes through edit, and it can only run after this branch
			// has set it.
			sp = getSharedPreferences("sourceofficelist", MODE_PRIVATE);
			edit = sp.edit();
			// The empty field set is the default, so a missing preference gives size 0 and nothing
			// is sent.
			Set<String> setall = sp.getStringSet("sourceofficelist", set);
			if (setall.size() > 0) {
				getSourceOffice(setall);
			}
		}

		findViewById();
		setListener();
		initView();
		SharedPreferences sharedata = getSharedPreferences("dubbingshow", MODE_PRIVATE);
		// Shows a notice only once, and only when invites are off. The flag is cleared before the
		// check on coo_uname, so an empty name uses up the one-time notice without showing
		// anything.
		if (!canInvite && sharedata.getBoolean("cd_source_notice", true)) {
			Editor se = sharedata.edit();
			se.putBoolean("cd_source_notice", false);
			se.commit();
			if (coo_uname != null && !coo_uname.equals("")) {
				// Shows the notice 200 ms later instead of during onCreate itself.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// An empty cancel title hides the cancel button and its divider, so the
						// notice has a single confirm button that closes it and hides the
						// background.
						showAlertDialogWindow(
								dialog_bg,
								"邀请合作",
								getResources().getString(
										R.string.cd_source_content),
								getResources().getString(R.string.confirm), "",
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (alertdialog_popupWindow != null) {
											alertdialog_popupWindow.dismiss();
											dialog_bg.setVisibility(View.GONE);
										}
									}
								});

					}
				}, 200);
			}
		}
	}

	/**
	 * Inflates the popup and wires the cancel button on the first call only; later calls reuse the
	 * same views and replace just the submit listener. Title and button labels must not be null,
	 * because their length is read. An empty submitTitle hides submit and widens cancel; an empty
	 * cancelTitle hides cancel and the midLine divider.
	 */
	private void showAlertDialogWindow(View parent, String title,
			String content, String submitTitle, String cancelTitle,
			OnClickListener submit_click) {
		dialog_bg.setVisibility(View.VISIBLE);
		if (alertdialog_popupWindow == null) {
			alertdialog_view = getLayoutInflater().inflate(
					R.layout.alertdialog_view, null);
			txtContent_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtContent);
			txtTitle_alertdialog = (TextView) alertdialog_view
					.findViewById(R.id.txtTitle);
			btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);

			btnCancel_alertdialog.setOnClickListener(new OnClickListener() {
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

		btnSubmit_alertdialog.setOnClickListener(submit_click);

		txtTitle_alertdialog.setText(title + ":");
		txtContent_alertdialog.setText(content);
		if (submitTitle.length() <= 0) {
			btnSubmit_alertdialog.setVisibility(View.GONE);

			// COMPLEX_UNIT_PX applies no scaling, so fDip stays 424.0 and iDip becomes 424 pixels
			// on any screen density.
			float fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					424.0F, getResources().getDisplayMetrics());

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

		alertdialog_popupWindow
		.setAnimationStyle(R.style.anim_alert_dialog);
		// Not focusable and touchable outside, so touches beyond the popup are not held by it and
		// the popup can be dismissed from outside.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	// 下载到办公室
	private Set<String> set = new HashSet<String>();

	/**
	 * Appends uid and token to the endpoint as query parameters and uses the uid string as the
	 * request tag. The body is the set as a JSON array: a set holding "12" and "34" becomes
	 * ["12","34"], in HashSet iteration order. If UTF-8 encoding fails, the entity stays null and
	 * is posted that way.
	 */
	private void getSourceOffice(Set<String> set) {
		int uid = DubbingShowApplication.mUser.getUserid();
		String token = DubbingShowApplication.mUser.getToken();
		String url = HttpConfig.GET_FAVORITE_SOURCE + "&uid=" + uid + "&token="
				+ token;
		String tag = "" + uid;

		HttpEntity entity = null;
		try {
			JSONArray jsonArray = new JSONArray(set);
			entity = new StringEntity(jsonArray.toString(), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpClient.post(url, tag, mContext, entity, new HandleOldServerErrorHandler(
				getBaseContext()) {

			@SuppressWarnings("deprecation")
			@TargetApi(11)
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.d("dubbingshow.http", response.toString());
				try {
					// Only code 0 clears the stored set; any other code keeps the IDs, so the next
					// onCreate or onResume sends them again.
					if (response.getInt("code") == 0) {
						// 如果请求成功，则删除本地缓存
						edit.putStringSet("sourceofficelist", new HashSet<String>());
						edit.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// String and JSON-object failures show a network-error toast; the JSON-array failure
			// below only calls the base handler.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private SourceDubbingFragment mSourceRepertotyFragment;
	private SquareFragment squareFragment;
	private SourceListTabAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private DubbingSlidingTab tabs;

	/**
	 * Picks one of three layouts. If from_dubbing is 1, only the square fragment is shown, the
	 * tabs are hidden and the header reads "合作广场". If isFromCompaign is set, only the source
	 * fragment is shown and the tabs are hidden. Otherwise both fragments appear under visible
	 * tabs. The view fields must already be bound by findViewById.
	 */
	private void initView() {
		mSourceRepertotyFragment = new SourceDubbingFragment();
		squareFragment = new SquareFragment();
		// The campaign flag is handed to the fragment before the adapter attaches it.
		mSourceRepertotyFragment.setFromCompaign(isFromCompaign);
		tabs.setTextColor(Color.parseColor("#FFBFBFBF"));
		if (fromDubbing == 1) {
			pickSouce.setVisibility(View.VISIBLE);
			pickSouce.setText("合作广场");
			tabs.setVisibility(View.GONE);
			shengman.setVisibility(View.GONE);
			yuanchuan.setVisibility(View.GONE);
			mFragmentList.add(squareFragment);
		} else {

			if (isFromCompaign) {
				mFragmentList.add(mSourceRepertotyFragment);
				pickSouce.setVisibility(View.VISIBLE);
				tabs.setVisibility(View.GONE);
				yuanchuan.setVisibility(View.GONE);
				shengman.setVisibility(View.GONE);
			} else {
				pickSouce.setVisibility(View.GONE);
				tabs.setVisibility(View.VISIBLE);
				shengman.setVisibility(View.VISIBLE);
				mFragmentList.add(mSourceRepertotyFragment);
				mFragmentList.add(squareFragment);
			}
		}
		mFragmentAdapter = new SourceListTabAdapter(getSupportFragmentManager(),
				mFragmentList);
		mFragmentAdapter.setTitles(TITLES);
		mViewPager.setAdapter(mFragmentAdapter);
		// Tells the parent not to intercept touches, so horizontal swipes stay with the pager;
		// returning false still lets the pager handle the event.
		mViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					break;
				default:
					break;
				}
				// Stores the selected page so later code can read which tab is showing.
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		// The start page comes from the "currentIndex" extra, 0 by default; in the single-fragment
		// modes ViewPager clamps a larger index to its only page.
		mViewPager.setCurrentItem(currentIndex);
	}

	private int currentIndex;
	private LinearLayout cancel;
	private boolean isFirstRun = true;
	private TextView pickSouce, yuanchuan, shengman;

	private void findViewById() {
		tabs = (DubbingSlidingTab) findViewById(R.id.tabs);
		pickSouce = (TextView) findViewById(R.id.pickSouce);
		yuanchuan = (TextView) findViewById(R.id.yuanchuan);
		shengman = (TextView) findViewById(R.id.shengman);
		cancel = (LinearLayout) findViewById(R.id.cancel);
		source_r = (RelativeLayout) findViewById(R.id.source_r);
		btnBack = (TextView) findViewById(R.id.btnBack);

		// The status bar can only be colored from Lollipop on, so older devices keep their
		// default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 绘制系统栏背景并设置状态栏颜色
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.black));
		}
		dialog_bg = (LinearLayout) findViewById(R.id.dialogBgView);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"first_source", MODE_PRIVATE);
		// Reads the first-run flag and keeps an editor for the same preferences file.
		isFirstRun = sharedPreferences.getBoolean("first_source", true);
		edit1 = sharedPreferences.edit();

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	private LinearLayout dialog_bg;

	/**
	 * Exposes the dim background that this activity's popups and dialogs are shown over.
	 */
	public LinearLayout getDialogBg() {
		return dialog_bg;
	}
	private TextView btnBack;

	public TextView getBtnBack() {
		return btnBack;
	}

	private void setListener() {
		yuanchuan.setOnClickListener(this);
		shengman.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private SharedPreferences sp;
	private Editor edit;
	private Editor edit1;
	private StartCooperaWindow startCooperaWindow;
	private Share mShare;

	/**
	 * Closing runs the close animation; the yuanchuan and shengman entries open their activities
	 * only after the login check passes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;
		case R.id.yuanchuan:
			if (isCheckLogin()) {
				startActivity(SocietyChooseActivity.class);
			}
			break;
		case R.id.shengman:
			if (isCheckLogin()) {
				startActivity(CaricatureActivity.class);
			}
			break;
		}
	}

	private void toGoJoke() {
		Intent intent = new Intent(mContext, JokesActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This branch is checked before and apart from the RESULT_OK block, so it runs only when
		// both codes match the preview constant; it expects data to carry a CooperateItem under
		// "item".
		if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW
				&& requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
			CooperateItem cooperateItem = (CooperateItem) data
					.getSerializableExtra("item");
			startCoopera(cooperateItem, dialog_bg
			);

		}
		if (resultCode == RESULT_OK) {
			// Request 99 appears to be a login return: a toast is shown if there is still no user.
			if (requestCode == 99) {
				if (DubbingShowApplication.mUser == null) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.fail_to_login),
							Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 32973) {
				mShare.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
				if (loginPopWindow != null) {
					loginPopWindow.onActivityResult(requestCode, resultCode,
							data);
				}

			} else if (requestCode == Config.REQUEST_PICK_VIDEO) {
				// Checks run in this order: the file exists, it holds at least 1000 bytes, its
				// duration is allowed, and then its extension is allowed.
				Uri uri = data.getData();
				String videoPath = Util.getPath(mContext, uri);
				File file = new File(videoPath);
				if (!file.exists()) {
					Toast.makeText(mContext, "该视频不存在，请重新选择",
							Toast.LENGTH_SHORT).show();
				} else if (file.length() < 1000) {
					Toast.makeText(mContext, "该视频有误，请重新选择",
							Toast.LENGTH_SHORT).show();
				} else {

					try {
						// 如果文件长度大于3分钟返回
						long duration = MediaUtil.getFileDuration(videoPath);
						// Durations are in milliseconds, and 1000 ms of leeway is allowed over
						// MAX_TIME. The lower bound takes exactly 8000: 7999 is rejected and 8000
						// passes.
						if (duration >= VideoClipActivity.MAX_TIME + 1000) {
							Toast.makeText(mContext, "请选择长度小于3分钟的素材",
									Toast.LENGTH_SHORT).show();
							return;
						}
						if (duration < 8000) {
							Toast.makeText(mContext, "素材长度不得低于8s",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(mContext, "该视频有误，请重新选择",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Takes the last three characters of the path without case: "clip.MOV" gives
					// "MOV" and is accepted, while "clip.webm" gives "ebm" and is rejected.
					String suffix = videoPath.substring(
							videoPath.length() - 3, videoPath.length());

					if (suffix.equalsIgnoreCase("mp4") || suffix.equalsIgnoreCase("mov") || suffix.equalsIgnoreCase("avi") || suffix.equalsIgnoreCase("mkv")) {
						// Marks the start point as home before opening the clipper, whose result
						// comes back as REQUEST_UPLOAD.
						mDubbingShowApplication.startfrom = Config.START_FROM_HOME;
						Intent intent = new Intent(mContext,
								VideoClipActivity.class);
						intent.putExtra("videoPath", videoPath);
						startActivityForResult(intent, Config.REQUEST_UPLOAD);
					} else {
						Toast.makeText(
								this,
								getString(R.string.choice_valid_video_file),
								Toast.LENGTH_LONG).show();
					}

				}
			} else if (requestCode == Config.REQUEST_UPLOAD) {
				if (data != null) {
					showOutSourceDialog(data);

				}
			}else if(requestCode==1099&&data!=null){
				Intent intent = new Intent();
				intent.putExtra("source", data.getSerializableExtra("source"));
				setResult(RESULT_OK,intent);
				finish();
			}
		}
	}

	/**
	 * Does nothing unless the result carries a sourceid. On confirm it forwards the upload fields
	 * to CushionActivity, renaming "srt" to "uploadSrtUrl" and "bgm" to "uploadBgUrl". It needs a
	 * logged-in user at click time to add the userid.
	 */
	private void showOutSourceDialog(Intent data) {
		final String retSourceID = data.getStringExtra("sourceid");
		final String retpath = data.getStringExtra("uploadVideoUrl");
		final String retTitle = data.getStringExtra("sourcetitle");
		final String retFrom = data.getStringExtra("from");
		final String retSrt = data.getStringExtra("srt");
		final String retBgm = data.getStringExtra("bgm");
		if (retSourceID != null) {
			DialogUtil.showMyDialog(this, "提示",
					"素材上传成功！是否要继续为该素材配音？", "直接退出", "继续配音",
					new OnConfirmListener() {
						@Override
						public void onClick() {
							DialogUtil.dismiss();
							Intent intent = new Intent(SourceListActivity2.this,
									CushionActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("sourceid", retSourceID);
							bundle.putString("uploadVideoUrl", retpath);
							bundle.putString("sourcetitle", retTitle);
							bundle.putString("from", retFrom);
							bundle.putString("uploadSrtUrl", retSrt);
							bundle.putString("uploadBgUrl", retBgm);
							bundle.putInt("userid",
									DubbingShowApplication.mUser.getUserid());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
		}

	}

	/**
	 * Sends any stored IDs again on each resume. On first launch onCreate has already posted the
	 * same set, so it goes out again unless that first reply has cleared it. sp stays null when
	 * onCreate found no network or no user, and then this step is skipped.
	 */
	@Override
	protected void onResume() {
		/*
		 * 如果有网络,并登录了,重新获取办公室列表
		 */
		if (CommonUtils.isNetworkAvailable(mContext)
				&& DubbingShowApplication.mUser != null) {
			if (sp != null
					&& sp.getStringSet("sourceofficelist", set) != null) {
				Set<String> setall = sp
						.getStringSet("sourceofficelist", set);
				if (setall.size() > 0) {
					getSourceOffice(setall);
				}
			}
		}
		super.onResume();
	}

	/**
	 * Back first closes the login popup, then cancels an open cooperation download popup, and only
	 * then leaves with the close animation.
	 */
	@Override
	public void onBackPressed() {
		if (loginPopWindow != null && loginPopWindow.isShowing()) {
			loginPopWindow.dismiss();
		} else if (startCooperaWindow != null
				&& startCooperaWindow.download_cdaudio_popupWindow != null
				&& startCooperaWindow.download_cdaudio_popupWindow.isShowing()) {
			startCooperaWindow.cancelDubbing();
		} else {
			super.onBackPressed();
			overridePendingTransition(0, R.anim.activity_close);
		}
	}

	/**
	 * role ends up as the name of the last role with status 0, or "" if there is none. Example:
	 * with audio_url "a.mp3" the media flag is 0 and the URL is a.mp3; with an empty audio_url the
	 * flag is 1 and the video URL is used; an audio URL ending in "mp4" also sets the flag to 1.
	 * The item's image is stored on the application before the download starts.
	 */
	public void startCoopera(CooperateItem item,
			View view) {
		List<RolesEntity> list = item.getRoles();
		String role = "";
		for (RolesEntity rolesEntity : list) {
			if (rolesEntity.getStatus() == 0) {
				role = rolesEntity.getName();
			}
		}
		mDubbingShowApplication.uploadShareImg = item.getImg_url();
		startCooperaWindow.downloadCdAudio(item.getSource_id(),
				item.getSource_user_id(),
				TextUtil.isEmpty(item.getAudio_url())
						|| item.getAudio_url().endsWith("mp4") ? 1 : 0,
				TextUtil.isEmpty(item.getAudio_url()) ? item.getVideo_url()
						: item.getAudio_url(), item.getUser_id(),
				item.getUser_name(), role, Long.valueOf(item.getCoopera_id()),
				view, item.getBgm_params(),
				item.getAudio_type(), 0, item.getUser_head(), 0);
	}

	/**
	 * Runs the login check with the dim background as the view passed in.
	 */
	public boolean checkLogin() {
		return isCheckLogin(dialog_bg);
	}

	/**
	 * 返回选中的素材并关闭页面
	 * @param sourceItem
	 */
	public void setComPaignSource(SourceListBean sourceItem) {
		Intent intent = new Intent();
		intent.putExtra("source", new SourceSimpleItem(Long.valueOf(sourceItem.getId()).longValue(), sourceItem.getImg_url()));
		setResult(RESULT_OK,intent);
		finish();
	}

}
