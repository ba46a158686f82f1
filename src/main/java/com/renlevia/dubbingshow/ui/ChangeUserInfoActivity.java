/*
 * Shows a user profile and, when the viewer owns it, lets them edit the nickname, summary, gender,
 * area, birthday and avatar. onCreate reads the profile from Intent extras and keeps the starting
 * values. findViewById, init and setListener then build either a read-only page with report and
 * remark actions or an editable page. Edits only set per-field change flags and clear
 * isPostUserInfo. postUserInfo sends all text fields in one request, while the avatar is uploaded
 * separately after the camera or gallery image is cropped. finishWithData returns what changed to
 * the caller.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.DateUtils;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.JudgeDate;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.ScreenInfo;
import com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview.WheelMain;
import com.renlevia.dubbingshow.adapter.ImageAdapter;
import com.renlevia.dubbingshow.entity.AreaItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.BitmapUtil;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.CustomLengthFilter;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ExpandGridView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.newuser.UserRemarkParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import com.evsavio.appsdk.modle.user.UserUpdateHeadParam;
import com.evsavio.appsdk.modle.user.UserUpdateParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Serves both the owner's and a visitor's view. init chooses between them through isMyslef, and
 * most click handlers are attached only in the branch that matches it.
 */
public class ChangeUserInfoActivity extends BaseActivity {
	private String nickname;
	private TextView btnBack;
	private UserHeadView userHeadView;
	private TextView tv_gender;
	PopupWindow report_gender_popupWindow;
	View report_gender_view;
	PopupWindow report_head_popupWindow;
	View report_head_view;
	private TextView tv_area;
	private TextView tv_nickname;
	private EditText et_nickname;
	private TextView sign;
	private EditText tvSign;
	private RelativeLayout userinfo_gender;
	private RelativeLayout userinfo_area;
	private RelativeLayout userinfo_time;


	private TextView tv_time;
	/**
	 * 性别
	 */
	private int gender;
	/**
	 * Gender as passed in. genderClickListener compares each pick against this value, not the
	 * current gender, so choosing the starting value again clears isChangeGender.
	 */
	private int oldGender;
	/**
	 * Set only after a successful avatar upload; finishWithData returns it to the caller.
	 */
	private boolean isheadchange = false;
	/**
	 * 个性签名
	 */
	private String usersummary;
	/**
	 * 地区
	 */
	private int acode;
	/**
	 * Area text as passed in, turned into "" when absent. onActivityResult compares each new pick
	 * against it and never updates it, so the area flag tracks the difference from the starting
	 * area.
	 */
	private String address;
	private TextView btnRight;
	/**
	 * Raw string read from the date wheel when the picker is confirmed, before it is reformatted
	 * into birthday.
	 */
	private String beginTime;
	/**
	 * 各项资料是否有改动
	 */
	private boolean isChangeName = false;
	private boolean isChangeSummary = false;
	private boolean isChangeGender = false;
	private boolean isChangeArea = false;
	private boolean isChangeBirthday = false;
	/**
	 * True while nothing is pending. It starts true, any edit sets it false, and only a successful
	 * postUserInfo sets it back. Reverting a field can clear that field's flag but leaves this
	 * false.
	 */
	private boolean isPostUserInfo = true;
	/**
	 * Date the picker opens on when no birthday was passed in; it must parse with dateFormat.
	 */
	private String defaultBirthday = "2000-01-01";
	private String birthday;
	/**
	 * Birthday as passed in; a confirmed picker date that differs from it sets isChangeBirthday.
	 */
	private String oldBirthday = "";
	private View dialog_bg;
	private int userid;
	public LoginPopWindow mLoginPopWindow;
	private ExpandGridView badgeGrid;
	private List<String> badgeList;
	private TextView noBadge;
	private TextView remarkName;
	private String reName;
	private TextView modify;
	/**
	 * True when the signed-in user's id equals the profile's userid. With nobody signed in, the
	 * left side of the comparison is 0.
	 */
	private boolean isMyslef;
	/**
	 * Passed in by the caller; on another user's profile it makes the edit-remark button visible.
	 */
	private boolean isRelation;
	private int isVip;
	private ReportView reportView;
	private TextView tv_id;
	/**
	 * 判断有没有改动
	 */
	private String oldReName;
	/**
	 * Set after a login or after a fetched relation. finishWithData then returns a result even if
	 * nothing was edited.
	 */
	private boolean isWantFresh = false;

	/**
	 * The extras are read before the views are set up because init fills the views from them, and
	 * later handlers compare edits against the snapshots taken here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeuserinfo);
		nickname = getIntent().getStringExtra("nickname");
		usersummary = getIntent().getStringExtra("usersummary");
		gender = getIntent().getIntExtra("gender", 0);
		oldGender = gender;
		address = getIntent().getStringExtra("address");
		userid = getIntent().getIntExtra("userid", 0);
		badgeList = getIntent().getStringArrayListExtra("badgelist");
		reName = getIntent().getStringExtra("remark_name");
		isRelation = getIntent().getBooleanExtra("isRelation", false);
		if (TextUtil.isEmpty(reName)) {
			reName = "";
		}
		// Taken after the null check, so the equals call in finishWithData never sees null and a
		// missing remark counts as "".
		oldReName = reName;
		birthday = getIntent().getStringExtra("birthday");
		isVip = getIntent().getIntExtra("vip", 0);
		oldBirthday = birthday;
		// Views must be bound before init and setListener, which use every field set there.
		findViewById();
		init();
		setListener();
	}

	private void init() {
		// Uses the app user's id, or 0 when nobody is signed in, and compares it with the
		// profile's userid to pick view or edit mode.
		isMyslef = (mDubbingShowApplication.mUser != null ? mDubbingShowApplication.mUser
				.getUserid() : 0) == userid;
		if (address == null) {
			address = "";
		}
		// acode stays 0 when no address was passed; otherwise it is looked up by name in the city
		// list.
		if (!TextUtil.isEmpty(address)) {
			acode = getAcode(address);
		}
		userHeadView.setUserHead(getIntent().getStringExtra("userhead"), isVip,
				0, UserHeadSizeUtil.bigSize);
		String str;
		// 1 shows male, 2 shows female, and any other value, including the default 0, shows none.
		if (gender==1) {
			str = getString(R.string.male);
		} else if (gender==2) {
			str = getString(R.string.female);
		} else {
			str = getString(R.string.none);
		}
		tv_gender.setText(str);
		tv_id.setText("ID:" + userid);
		tvSign.setText(usersummary);
		sign.setText(usersummary);
		sign.setVisibility(View.GONE);
		tvSign.setVisibility(View.VISIBLE);
		// The summary field is limited by CustomLengthFilter, with 400 as its limit.
		tvSign.setFilters(new InputFilter[] { new CustomLengthFilter(400) });
		tv_area.setText(address);
		// A null or empty badge list shows the placeholder text instead of the grid.
		if (badgeList != null && badgeList.size() > 0) {
			badgeGrid.setAdapter(new ImageAdapter(this, badgeList));
		} else {
			noBadge.setVisibility(View.VISIBLE);
		}
		if (!TextUtil.isEmpty(birthday))
			tv_time.setText(birthday);
		// For someone else's profile, the edit indicators are hidden but keep their space. The
		// right button becomes a report action that first requires a login.
		if (!isMyslef) {
			findViewById(R.id.gender_temp).setVisibility(View.INVISIBLE);
			findViewById(R.id.area_temp).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_time).setVisibility(View.INVISIBLE);
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setText("举报");
			btnRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the viewer is not signed in, checkLogin opens the login popup anchored
					// on dialog_bg and the report view is not shown.
					if (checkLogin(dialog_bg)) {
						if (reportView != null) {
							reportView = null;
						}
						reportView = new ReportView(ChangeUserInfoActivity.this,
								ChangeUserInfoActivity.this, 10,
								String.valueOf(userid), "0");
						reportView.show();
					}
				}
			});
		} else {
			findViewById(R.id.gender_temp).setVisibility(View.VISIBLE);
			findViewById(R.id.area_temp).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_time).setVisibility(View.VISIBLE);
			btnRight.setText("保存");
		}
	}

	/**
	 * Treats a missing SDK user or a user id of 0 as signed out. In that case it starts login on
	 * the given view and returns false so the caller stops.
	 */
	public boolean checkLogin(View view) {
		boolean isLogin = true;
		if (sdk.getUser() == null || sdk.getUserid() == 0) {
			isLogin = false;
			login(view);
		} else {
			isLogin = true;
		}
		return isLogin;
	}

	/**
	 * The popup is created once and reused; only its login listener is replaced on each call.
	 */
	private void login(View view) {
		// The anchor's click handler is removed before the popup opens. setListener sets it again
		// only when the new user owns this profile.
		view.setOnClickListener(null);
		if (mLoginPopWindow == null) {
			mLoginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
		}
		mLoginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			@Override
			public void afterLogin(User user) {
				// Logging in as this profile's owner reruns init and setListener, which switches
				// the page to edit mode. Logging in as anyone else fetches the relation so the
				// remark name can be shown.
				if (user.getUserid() == userid) {
					isWantFresh = true;
					init();
					setListener();
				} else {
					getUserInfo();
				}
			}
		});
		mLoginPopWindow.show(view);
	}

	/**
	 * Binds every view field once; init, setListener and the later handlers rely on these fields
	 * being set.
	 */
	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);
		userinfo_gender = (RelativeLayout) findViewById(R.id.userinfo_gender);
		userHeadView = (UserHeadView) findViewById(R.id.userHeadView);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_id = (TextView) findViewById(R.id.tv_id);
		modify = (TextView) findViewById(R.id.modify);
		tv_area = (TextView) findViewById(R.id.tv_area);
		userinfo_area = (RelativeLayout) findViewById(R.id.userinfo_area);
		userinfo_time = (RelativeLayout) findViewById(R.id.userinfo_time);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		sign = (TextView) findViewById(R.id.sign);
		tvSign = (EditText) findViewById(R.id.tv_sign);
		btnRight = (TextView) findViewById(R.id.btnRight);
		badgeGrid = (ExpandGridView) findViewById(R.id.badgeGrid);
		noBadge = (TextView) findViewById(R.id.nobadge);
		remarkName = (TextView) findViewById(R.id.remark_name);
	}

	private void setListener() {
		// Tapping the dim background closes the gender popup if it is showing, otherwise the head
		// popup, and always hides the background.
		dialog_bg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (report_gender_popupWindow != null
						&& report_gender_popupWindow.isShowing()) {
					report_gender_popupWindow.dismiss();
				} else if (report_head_popupWindow != null
						&& report_head_popupWindow.isShowing()) {
					report_head_popupWindow.dismiss();
				}
				dialog_bg.setVisibility(View.GONE);
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeSoftKeyBoard();
				// Another user's profile has nothing to save, so the page closes at once. For the
				// owner, unsaved edits bring up the save prompt first.
				if (!isMyslef) {
					finishWithData();
				} else {
					if (!isPostUserInfo
							&& (isChangeName || isChangeSummary || isChangeArea
									|| isChangeGender || isChangeBirthday)) {
						showFinishAlert();
					} else {
						finishWithData();
					}
				}
			}
		});
		if (!isMyslef) {
			et_nickname.setVisibility(View.GONE);
			tv_nickname.setVisibility(View.VISIBLE);
			// With a remark name, the remark becomes the main name and the real nickname is shown
			// below it. Without one, only the nickname is shown.
			if (!TextUtil.isEmpty(reName)) {
				tv_nickname.setText(reName);
				remarkName.setVisibility(View.VISIBLE);
				remarkName.setText("昵称：" + nickname);
			} else {
				remarkName.setText("");
				remarkName.setVisibility(View.GONE);
				tv_nickname.setText(nickname);
			}
			if (isRelation) {
				modify.setVisibility(View.VISIBLE);
			}
			modify.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showModifyRemarksDialog();
				}
			});
			// The full-size head is used only when an original URL was passed and the network is
			// available; otherwise the thumbnail URL is opened.
			userHeadView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isMyslef) {
						String url = "";
						if (TextUtil.isEmpty(getIntent().getStringExtra(
								"headoriginal"))
								|| !Network
										.isNetworkAvailable(ChangeUserInfoActivity.this)) {
							url = getIntent().getStringExtra("userhead");
						} else {
							url = getIntent()
									.getStringExtra("headoriginal");
						}
						Intent intent = new Intent(ChangeUserInfoActivity.this,
								ImageShower.class);
						intent.putExtra("headoriginal", url);
						startActivity(intent);
					}
				}
			});
			// Another user's summary is read-only and shown in the plain TextView, with a
			// placeholder when it is empty.
			tvSign.setEnabled(false);
			sign.setVisibility(View.VISIBLE);
			tvSign.setVisibility(View.GONE);
			if (TextUtil.isEmpty(usersummary)) {
				tvSign.setText("暂无简介");
				sign.setText("暂无简介");
			}
		} else {
			et_nickname.setVisibility(View.VISIBLE);
			tv_nickname.setVisibility(View.GONE);
			// The text is set before the watcher below is added, so filling in the starting
			// nickname does not count as an edit.
			et_nickname.setText(nickname);
			remarkName.setVisibility(View.GONE);
			userinfo_gender.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ChangeUserInfoActivity.this, "space", "性别");
					closeSoftKeyBoard();
					dialog_bg.setVisibility(View.VISIBLE);
					showGenderWindow(v);
				}
			});
			userHeadView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ChangeUserInfoActivity.this, "space", "换头像");
					closeSoftKeyBoard();
					dialog_bg.setVisibility(View.VISIBLE);
					showHeadWindow(v);
				}
			});
			userinfo_area.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(ChangeUserInfoActivity.this, "space", "地区");
					closeSoftKeyBoard();
					Intent intent = new Intent(ChangeUserInfoActivity.this,
							AreaActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("from", "userinfo");
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.CHANGE_AREA);
				}
			});
			btnRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The branch is chosen by the button's label, and init sets the save label for
					// the owner. Saving posts only when an edit is pending; otherwise it tells the
					// user nothing changed.
					if (btnRight.getText().toString().trim().equals("举报")) {
						if (reportView != null) {
							reportView = null;
						}
						reportView = new ReportView(ChangeUserInfoActivity.this,
								ChangeUserInfoActivity.this, 10,
								String.valueOf(userid), "0");
						reportView.show();
					} else {
						closeSoftKeyBoard();
						if (!isPostUserInfo
								&& (isChangeName || isChangeSummary || isChangeGender
										|| isChangeArea || isChangeBirthday)) {
							postUserInfo();// 一次性把信息提交上去
						} else {
							Toast.makeText(ChangeUserInfoActivity.this,
									"您未修改任何内容", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			if (TextUtil.isEmpty(usersummary)) {
				tvSign.setText("");
			}
			sign.setVisibility(View.GONE);
			tvSign.setVisibility(View.VISIBLE);
			tvSign.setEnabled(true);


			et_nickname.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					MobclickAgent.onEvent(ChangeUserInfoActivity.this, "space", "编辑昵称");
					// Compared with the nickname field, which a successful save updates, so typing
					// the saved name back clears isChangeName.
					if (s.toString().equals(nickname)) {
						isChangeName = false;
					} else {
						isChangeName = true;
						isPostUserInfo = false;
					}
				}
			});

			tvSign.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					MobclickAgent.onEvent(ChangeUserInfoActivity.this, "space", "编辑简介");
					// Unlike the nickname, the summary is compared with the signed-in app user's
					// summary rather than the usersummary extra.
					if (s.toString().equals(mDubbingShowApplication.mUser.getSummary())) {
						isChangeSummary = false;
					} else {
						isChangeSummary = true;
						isPostUserInfo = false;
					}
				}
			});
			// The picker opens only for the owner; the isMyslef check repeats the branch
			// condition.
			userinfo_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isMyslef) {
						showBottoPopupWindow();
					}
				}
			});
		}
	}

	/**
	 * The date wheel is rebuilt each time the picker opens, and the confirm handler reads the time
	 * from it.
	 */
	private WheelMain wheelMainDate;
	/**
	 * Shared by the picker for parsing both the stored birthday and the wheel's output.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 选择时间格式

	/**
	 * 弹出选择日期
	 */
	public void showBottoPopupWindow() {
		// The popup is sized to 80% of the screen width in pixels, for example 864 px on a screen
		// 1080 px wide.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.show_popup_window, null);
		final PopupWindow mPopupWindow = new PopupWindow(menuView,
				(int) (width * 0.8), LayoutParams.WRAP_CONTENT);
		ScreenInfo screenInfoDate = new ScreenInfo(this);
		wheelMainDate = new WheelMain(menuView, true);
		wheelMainDate.screenheight = screenInfoDate.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The wheel's last year is the current year, so future birth years are not offered.
		WheelMain.setEND_YEAR(calendar.get(Calendar.YEAR));
		if (!TextUtils.isEmpty(birthday)) { // 默认设置显示的时间
			// Only a birthday that passes JudgeDate.isDate with this pattern is parsed. A
			// non-empty birthday that fails the check leaves the calendar on today's date.
			if (JudgeDate.isDate(birthday, "yyyy-MM-DD")) {
				try {
					Date date = dateFormat.parse(birthday);
					calendar.setTime(date);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				Date date = dateFormat.parse(defaultBirthday);
				calendar.setTime(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH is zero-based, so the default "2000-01-01" gives year 2000, month 0 and
		// day 1.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMainDate.initDateTimePicker(year, month, day, 0, 0);
		final String currentTime= wheelMainDate.getTime().toString();

		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Shown centred over dialog_bg and focusable so it takes touches. The window is dimmed to
		// 0.6 until the popup closes, and poponDismissListener restores it however it closes.
		mPopupWindow.showAtLocation(dialog_bg, Gravity.CENTER, 0, 0);
		mPopupWindow.setOnDismissListener(new poponDismissListener());
		backgroundAlpha(0.6f);

		TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
		TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
		TextView tv_pop_title = (TextView) menuView
				.findViewById(R.id.tv_pop_title);

		tv_pop_title.setText("选择日期");
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});

		tv_ensure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The wheel's time is parsed with dateFormat and reformatted by
				// DateUtils.currentTimeDeatil before being stored. A parse failure leaves birthday
				// and the label unchanged but still closes the popup.
				beginTime = wheelMainDate.getTime().toString();
				try {
					dateFormat.parse(currentTime);
					Date end = dateFormat.parse(beginTime);

					tv_time.setText(DateUtils.currentTimeDeatil(end));
					birthday = DateUtils.currentTimeDeatil(end);

					// Only sets the flag; picking the original date again does not clear an
					// earlier change.
					if (!birthday.equals(oldBirthday)) {
						isChangeBirthday = true;
						isPostUserInfo = false;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}
				mPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});

	}

	/**
	 * Sets the whole window's alpha, where 1 is fully opaque; used to dim the page behind the date
	 * popup.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * 请求修改用户信息
	 */
	private void postUserInfo() {
		// Reads the live text of both edit fields, so the request carries the current nickname and
		// summary even when only one of them changed.
		String tNickName = et_nickname.getText().toString();
		String tSummary = tvSign.getText().toString();
		// The checks run in order and stop at the first failure with a toast: blank after
		// trimming, then the reserved word, then the allowed characters. The character check runs
		// only when the nickname was edited.
		if (TextUtil.isEmpty(tNickName.trim())) {
			Toast.makeText(ChangeUserInfoActivity.this, "请填写昵称", Toast.LENGTH_LONG)
					.show();
		} else if(tNickName.contains("配音秀")){
			Toast.makeText(ChangeUserInfoActivity.this, "用户昵称不得包含\"配音秀\"", Toast.LENGTH_LONG)
					.show();
		}else if (isChangeName && !CommonUtils.isValidNickname2(tNickName)) {
			Toast.makeText(ChangeUserInfoActivity.this, "昵称只支持中英文、数字、下划线或减号",
					Toast.LENGTH_LONG).show();
		} else {
			int tGender = gender;
			String tAcode = String.valueOf(acode);
			// Nickname, summary and birthday are URL-encoded. The area is sent as the numeric code
			// in text form, 0 when no match was found, and a null birthday is sent as null.
			UserUpdateParam mUserUpdateParam = new UserUpdateParam(URLEncoder.encode(tNickName), URLEncoder.encode(tSummary),
					tGender, tAcode, 0, birthday == null ? null : URLEncoder.encode(birthday));
			HttpHelper.exePost(ChangeUserInfoActivity.this, "api/user/UpdateUser", mUserUpdateParam,
					new ProgressHandler(ChangeUserInfoActivity.this, true) {
						@Override
						public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
							super.onSuccess(i, headers, jsonObject);
							try {
								ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
								if (apiModel != null && apiModel.isSuccess()) {
									// Only a successful reply clears the pending state. The change
									// flags stay set, so finishWithData still returns the new
									// values.
									isPostUserInfo = true;
									nickname = tNickName;
									// Keeps the SDK's cached user in step with the saved nickname.
									AppSdk.getInstance().getUser().setNickname(tNickName);
									String msg = "修改成功";
									if(!TextUtil.isEmpty(GlobalUtils.getString(apiModel.msg))){
										msg = GlobalUtils.getString(apiModel.msg);
									}
									Toast.makeText(ChangeUserInfoActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
							super.onFailure(i, headers, throwable, jsonObject);
						}
					}
			);
		}
	}

	public void closeSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// dialog_bg belongs to the activity window, so its token hides the keyboard for any field
		// on the page.
		imm.hideSoftInputFromWindow(dialog_bg.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so backing out of the area picker, camera, gallery or
		// crop leaves all state untouched.
		if (resultCode == RESULT_OK) {
			if (requestCode == Config.CHANGE_NICK) {
				nickname = data.getStringExtra("nick");
				tv_nickname.setText(data.getStringExtra("nick"));
			} else if (requestCode == Config.CHANGE_AREA) {
				// Compared with the area passed in. For example, starting with A and picking B
				// sets isChangeArea to true; picking A again sets it back to false, while the
				// label still updates.
				if (!address.equals(data.getStringExtra("address"))) {
					isChangeArea = true;
					isPostUserInfo = false;
				} else {
					isChangeArea = false;
				}

				tv_area.setText(data.getStringExtra("address"));
				// A result without an acode extra sets the code to 0.
				acode = data.getIntExtra("acode", 0);

			} else if (requestCode == Config.CAREMA) {
				// When the field has been lost, photofile is rebuilt from the fixed temp path,
				// which is the same path the camera was told to write to.
				if (photofile == null) {
					photofile = new File(Common.TEMP_DIR + "/temp.jpg");
				}
				if (photofile != null && photofile.exists()) {
					Intent intent = new Intent(this, PhotoClipActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("path", photofile.getPath());
					intent.putExtras(bundle);
					startActivityForResult(intent, Config.CLIPPHOTO);
				}

			} else if (requestCode == Config.GARELLY) {
				// The picked content URI is resolved to a file path through the DATA column. A
				// null cursor, a missing column or an empty result ends silently, and the finally
				// block closes the cursor on those returns too.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor == null) return;
				String imgPath;
				try {
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (dataIndex < 0 || !cursor.moveToFirst()) return;
					imgPath = cursor.getString(dataIndex);
				} finally {
					cursor.close();
				}
				Intent intent = new Intent(this, PhotoClipActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("path", imgPath);
				intent.putExtras(bundle);
				startActivityForResult(intent, Config.CLIPPHOTO);
			} else if (requestCode == Config.CLIPPHOTO) {
				// The cropped file's path is uploaded directly; the head is replaced on screen
				// only after the server reports success.
				final String path = data.getStringExtra("path");
				UserUpdateHeadParam mUserUpdateHeadParam = new UserUpdateHeadParam();
				HttpHelper.uploadImage(ChangeUserInfoActivity.this, "api/user/UpdateUserAvatar", mUserUpdateHeadParam, path,
						new ProgressHandler(ChangeUserInfoActivity.this, true) {
							@Override
							public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
								super.onSuccess(i, headers, jsonObject);
								try {
									ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
									if (apiModel != null && apiModel.isSuccess()) {
										// Decodes the local file, rounds it with a corner radius
										// converted from dp to pixels, and stores it on the
										// application object.
										mDubbingShowApplication.roundHeadBig = BitmapUtil
												.toRoundCorner(
														BitmapFactory
																.decodeFile(path),
														DimenUtil.dip2px(
																ChangeUserInfoActivity.this.getApplicationContext(),
																Config.radius));
										isheadchange = true;
										userHeadView.setImageHead(mDubbingShowApplication.roundHeadBig);
										String msg = "修改成功";
										if(!TextUtil.isEmpty(GlobalUtils.getString(apiModel.msg))){
											msg = GlobalUtils.getString(apiModel.msg);
										}
										Toast.makeText(ChangeUserInfoActivity.this, msg, Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
								super.onFailure(i, headers, throwable, jsonObject);
							}
						}
				);
			}
		}
	}

	/**
	 * 获取acode
	 */
	public int getAcode(String city) {
		// Linear scan of the app's city list. The first item whose non-null name appears inside
		// the given text wins, and its id is returned; the result is 0 when nothing matches. For
		// example, "Guangdong Shenzhen" matches an item named "Shenzhen". The text must not be
		// null.
		int acode = 0;
		for (AreaItem item : mDubbingShowApplication.citylist) {
			if (item.getName() != null) {
				if (city.contains(item.getName())) {
					acode = item.getId();
					break;
				}
			}
		}
		return acode;
	}

	/**
	 * Camera output file, set when the capture starts and read back in onActivityResult.
	 */
	File photofile;
	/**
	 * Shared by the male and female buttons, whose tags are "1" and "2"; the tag is parsed as the
	 * gender code. For example, with a starting gender of 2, picking male gives 1, which differs
	 * from 2 and marks a change; picking female again clears it.
	 */
	View.OnClickListener genderClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 记录性别是否有更换
			if (Integer.parseInt("" + v.getTag()) != oldGender) {
				isChangeGender = true;
				isPostUserInfo = false;
			} else {
				isChangeGender = false;
			}
			tv_gender.setText(((Button) v).getText());
			if (report_gender_popupWindow != null) {
				report_gender_popupWindow.dismiss();
				dialog_bg.setVisibility(View.GONE);
				// gender is assigned only while the popup exists, which holds whenever these
				// buttons can be tapped, since they live inside it.
				gender = Integer.valueOf(String.valueOf(v.getTag()));
				tv_gender.setText(((Button) v).getText());
			}
		}
	};

	/**
	 * Restores full opacity whenever the date popup closes, including through an outside touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * 返回键：先关闭弹窗，再检查是否有未保存的改动
	 */
	@Override
	public void onBackPressed() {
		// Open popups are closed first, so one back press only dismisses them; the unsaved check
		// applies only once no popup is showing.
		if (report_gender_popupWindow != null && report_gender_popupWindow.isShowing()) {
			report_gender_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else if (report_head_popupWindow != null && report_head_popupWindow.isShowing()) {
			report_head_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else {
			// On another user's profile these flags stay false, because the handlers that set them
			// are attached only on the owner's branch, so this path finishes directly.
			if (!isPostUserInfo
					&& (isChangeName || isChangeSummary || isChangeArea
							|| isChangeGender || isChangeBirthday)) {
				showFinishAlert();
			} else {
				finishWithData();
			}
		}
	}

	/**
	 * 用户性别选择
	 */
	private void showGenderWindow(View parentView) {
		dialog_bg.setVisibility(View.VISIBLE);
		// The popup and its buttons are built on first use and then reused, so the listeners are
		// attached once.
		if (report_gender_popupWindow == null) {
			report_gender_view = getLayoutInflater().inflate(R.layout.userinfo_gender_view, null);
			Button btnMale = (Button) report_gender_view.findViewById(R.id.btnMale);
			Button btnFemale = (Button) report_gender_view.findViewById(R.id.btnFemale);
			Button btnCancel = (Button) report_gender_view.findViewById(R.id.btnCancel);
			btnMale.setTag("1");
			btnFemale.setTag("2");
			btnMale.setOnClickListener(genderClickListener);
			btnFemale.setOnClickListener(genderClickListener);
			btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (report_gender_popupWindow != null) {
						report_gender_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			report_gender_popupWindow = new PopupWindow(report_gender_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		report_gender_popupWindow.setAnimationStyle(
				R.style.anim_report_dialog);
		// Not focusable but closable by an outside touch; dialog_bg is shown behind it, so a tap
		// there closes it too.
		report_gender_popupWindow.setFocusable(false);
		report_gender_popupWindow.setOutsideTouchable(true);
		report_gender_popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		report_gender_popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 修改头像
	 */
	private void showHeadWindow(View parentView) {
		dialog_bg.setVisibility(View.VISIBLE);
		// Built once and reused, like the gender popup.
		if (report_head_popupWindow == null) {
			report_head_view = getLayoutInflater().inflate(R.layout.userinfo_head_view, null);
			Button btnGallery = (Button) report_head_view.findViewById(R.id.btnGallery);
			Button btnCarema = (Button) report_head_view.findViewById(R.id.btnCarema);
			Button btnCancel = (Button) report_head_view.findViewById(R.id.btnCancel);
			btnGallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, Config.GARELLY);
					if (report_head_popupWindow != null) {
						report_head_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			btnCarema.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Any earlier capture is deleted and an empty file is created at the fixed
					// temp path. That file's URI is handed to the camera as the output target.
					photofile = new File(Common.TEMP_DIR + "/temp.jpg");
					if (photofile.exists()) {
						photofile.delete();
					}

					try {
						photofile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photofile));
					startActivityForResult(intent, Config.CAREMA);
					if (report_head_popupWindow != null) {
						report_head_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (report_head_popupWindow != null) {
						report_head_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});

			report_head_popupWindow = new PopupWindow(report_head_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		report_head_popupWindow.setAnimationStyle(
				R.style.anim_report_dialog);
		report_head_popupWindow.setFocusable(false);
		report_head_popupWindow.setOutsideTouchable(true);
		report_head_popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		report_head_popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Offers to leave without saving, or to save and stay on the page.
	 */
	private void showFinishAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您有内容未保存， 是否保存");
		builder.setTitle(R.string.tips);
		// The positive button is the "don't save" choice and finishes at once. The negative button
		// saves and only dismisses the dialog, so the user leaves with a later back press.
		builder.setPositiveButton("不保存",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishWithData();
					}
				});
		builder.setNegativeButton("保存",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						postUserInfo();
						dialogInterface.dismiss();
					}
				});
		builder.show();
	}

	// 结束页面，并带回资料数据
	private void finishWithData() {
		// For another user, a result is set only when the remark name changed or a refresh is
		// wanted; otherwise the page finishes with no data.
		if (!isMyslef) {
			if (!oldReName.equals(reName) || isWantFresh) {
				Intent data = new Intent();
				data.putExtra("reName", reName);
				data.putExtra("isWantFresh", isWantFresh);
				setResult(Activity.RESULT_OK, data);
			}
			finish();
		} else {
			// For the owner, any changed field, a new avatar or a refresh request returns the
			// nickname, the avatar flag, the refresh flag and the gender.
			if (isChangeName || isChangeArea || isChangeGender
					|| isChangeSummary || isheadchange || isChangeBirthday || isWantFresh) {
				Intent data = new Intent();
				data.putExtra("nick", nickname);
				data.putExtra("isheadchange", isheadchange);
				data.putExtra("isWantFresh", isWantFresh);
				data.putExtra("gender", gender);
				setResult(Activity.RESULT_OK, data);
			}
			finish();
		}
	}

	/**
	 * 获取个人信息
	 */
	private void getUserInfo() {
		// Builds a GET query with the viewed user, the signed-in user and the token. The second
		// argument passed to HttpClient.get is the viewed user's id as text.
		String getinfo = HttpConfig.GET_USERINFO + "&suid=" + userid + "&uid="
				+ AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
		String getinfomd5 = String.valueOf(userid);
		HttpClient.get(getinfo, getinfomd5, null, new HandleOldServerErrorHandler(getBaseContext(), true) {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
				super.onSuccess(i, headers, jsonObject);
				User userinfo = Util.praseUserResponse(jsonObject);
				UserExtra userExtra = Util.praseUserExtrarResponse(jsonObject);
				// Relation values 0 and 1 show the remark name and the edit-remark button and mark
				// the caller for a refresh; other values change nothing.
				if (userExtra != null
						&& (userinfo.getRelation() == 0 || userinfo
								.getRelation() == 1)) {
					isWantFresh = true;
					reName = userExtra.getFriendRemark();
					if (TextUtil.isEmpty(reName)) {
						remarkName.setText("");
						remarkName.setVisibility(View.GONE);
						tv_nickname.setText(nickname);
					} else {
						remarkName.setVisibility(View.VISIBLE);
						remarkName.setText("昵称：" + nickname);
						tv_nickname.setText(reName);
					}
					modify.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
				super.onFailure(i, headers, throwable, jsonObject);
			}
		});
	}

	/**
	 * 弹出备注弹框
	 */
	public void showModifyRemarksDialog() {
		// The dialog is created first so the click handlers can dismiss it, and the custom layout
		// is set on it before it is shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dialog);
		final AlertDialog mAlertDialog = builder.create();
		View layout = LayoutInflater.from(this).inflate(R.layout.modify_remarks_view, null);
		TextView complete = (TextView) layout.findViewById(R.id.complete);
		ImageView delete = (ImageView) layout.findViewById(R.id.delete);
		final EditText content = (EditText)layout.findViewById(R.id.content);
		// The current remark is filled in with the cursor placed at its end.
		if (!TextUtil.isEmpty(reName)) {
			content.setText(reName);
			content.setSelection(content.getText().length());
		}
		complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input with no existing remark only prompts the user. Empty input with an
				// existing remark clears it on the server. Otherwise the trimmed text must pass
				// the nickname character rule before it is sent.
				if (TextUtil.isEmpty(reName)&&TextUtil.isEmpty(content.getText().toString().trim())) {
					Toast.makeText(ChangeUserInfoActivity.this, "请输入备注名", Toast.LENGTH_SHORT).show();
				} else if (TextUtil.isEmpty(content.getText().toString().trim())) {
					modifyRemark("",userid,mAlertDialog);
				} else if (!CommonUtils.isValidNickname2(content.getText().toString().trim())) {
					Toast.makeText(ChangeUserInfoActivity.this,
							"备注只支持中英文、数字、下划线或减号", Toast.LENGTH_SHORT).show();
				} else {
					modifyRemark(content.getText().toString().trim(), userid,mAlertDialog);
					hideSoftKeyBoard(content);
				}
			}
		});
		// Closes the dialog without sending anything.
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyBoard(content);
				mAlertDialog.dismiss();
			}
		});
		// The back key can cancel the dialog, but a touch outside it cannot.
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.setInverseBackgroundForced(false);
		mAlertDialog.setView(layout);
		mAlertDialog.show();
	}
	/**
	 * 修改备注名
	 */
	public void modifyRemark(final String content,int userid,final AlertDialog mAlertDialog) {
		// The userid parameter shadows the field. The remark is URL-encoded, and "" removes it.
		UserRemarkParam userRemarkParam = new UserRemarkParam(userid, URLEncoder.encode(content));
		HttpHelper.exePostUrl(ChangeUserInfoActivity.this, com.evsavio.appsdk.http.HttpConfig.POST_USER_REMARK, userRemarkParam, new ProgressHandler(
				ChangeUserInfoActivity.this, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject jsonObject) {
				super.onSuccess(statusCode, headers, jsonObject);
				try {
					ApiModel apiModel = Json.get().toObject(jsonObject.toString(), ApiModel.class);
					// On success, the local remark and both name labels are updated. The dialog is
					// dismissed whenever the reply parses, even when it reports failure; onFailure
					// does not dismiss it.
					if (apiModel != null && apiModel.isSuccess()) {
						toast("修改成功");
						reName = content;
						if (TextUtil.isEmpty(reName)) {
							remarkName.setText("");
							remarkName.setVisibility(View.GONE);
							tv_nickname.setText(nickname);
						} else {
							remarkName.setVisibility(View.VISIBLE);
							remarkName.setText("昵称：" + nickname);
							tv_nickname.setText(reName);
						}
					}
					mAlertDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  Throwable throwable, JSONObject jsonObject) {
				super.onFailure(statusCode, headers, throwable, jsonObject);

			}
		});
	}

	/**
	 * Uses the given field's own token because the remark dialog is a separate window from the
	 * activity's.
	 */
	private void hideSoftKeyBoard(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
