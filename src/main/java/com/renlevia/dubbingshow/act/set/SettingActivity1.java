/*
 * A settings screen that shows how much space the app's cached folders use, clears chosen parts of
 * that cache, logs the user out, and opens the related sub-screens. onCreate binds the views,
 * wires the click handlers, runs init to total the folder sizes and set badge and logout
 * visibility, then asks the server for the user config. That config may relabel the live-room
 * entry, and the live-room click handler later reads the label to choose its destination.
 * fastSourceCount is set in init, subtracted when the clear-cache popup sizes the source folder,
 * and reset after a clear. Actions that need an account first call isLogin, which opens a login
 * popup and skips the action when no user is signed in.
 */
package com.renlevia.dubbingshow.act.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.feedback.FeedbackActivity;
import com.renlevia.dubbingshow.act.mine.AccountBindActivity;
import com.renlevia.dubbingshow.act.piaxi.CreateLiveActivity;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.AboutActivity;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelperWrapper;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity1 extends BaseActivity {
	private boolean isGetUserConfig = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting1);
		findViewById();
		setListener();
		init();
		toGetUserConfig();
	}
	private void toGetUserConfig() {
		// The callback scans the push entries; any entry with type 8 and status 1 sets liveName to
		// the exact text that the createLive handler compares against.
		MsgUtil.getUserConfig(this, mDubbingShowApplication, new MsgUtil.ServerCallBack() {

			@Override
			public void getData(Object obj) {
				isGetUserConfig = false;
				UserConfigBean bean = (UserConfigBean) obj;
				List<PushInfo> infos = bean.getPush();
				for (PushInfo info : infos) {
					if (info.getType() == 8 && info.getStatus() == 1) {
						liveName.setText("创建直播房间");
					}
				}
			}
		});
	}
	private View viewReport, viewCache, viewShare, viewAgree, viewAbout,
			viewProblem, apply, viewBlackList, viewMsgSetting, noneView,
			createLive, phone, line;
	private TextView txtQQName, txtSinaName, liveName,btnBack;

	/**
	 * Calls here pass a view id, so they resolve to Activity.findViewById(int) rather than back to
	 * this no-argument method. dialog_bg is bound here too, and setListener, closeSoftKeyBoard and
	 * the popups depend on it.
	 */
	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		dialog_bg = findViewById(R.id.dialogBgView);
		viewReport = findViewById(R.id.viewReport);
		viewCache = findViewById(R.id.viewCache);
		viewAgree = findViewById(R.id.viewAgree);
		viewAbout = findViewById(R.id.viewAbout);
		viewProblem = findViewById(R.id.problem);
		phone = findViewById(R.id.phone);
		apply = findViewById(R.id.apply);
		viewBlackList = findViewById(R.id.view_black_list);
		viewShare = findViewById(R.id.share);
		viewMsgSetting = findViewById(R.id.viewMsgSetting);
		quitLogin = (TextView) findViewById(R.id.quitlogin);
		noneView = findViewById(R.id.noneview);
		txtCacheSize = (TextView) findViewById(R.id.txtCacheSize);
		txtSinaName = (TextView) findViewById(R.id.txtSinaName);
		txtQQName = (TextView) findViewById(R.id.txtQQName);
		liveName = (TextView) findViewById(R.id.live_name);
		img_news = (ImageView) findViewById(R.id.img_news_setting);
		createLive = findViewById(R.id.create_live);
		line = findViewById(R.id.line);
		imgNewsFeedback = (ImageView) findViewById(R.id.img_news_feedback);
	}

	private void setListener() {
		// On Android, setting any click listener, even null, makes the view clickable, so the
		// dimmed background takes taps instead of letting them reach the views beneath it.
		dialog_bg.setOnClickListener(null);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					startActivity(AccountBindActivity.class);
				}
			}
		});
		viewMsgSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					MobclickAgent.onEvent(SettingActivity1.this, "set", "功能设置");
					startActivity(SettingFunctionActivity.class);
				}
			}
		});
		viewReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// When online, the feedback badge is cleared whether or not the user is signed in;
				// without a login, isLogin only opens the login popup.
				if (!CommonUtils.isNetworkAvailable(SettingActivity1.this)) {
					toast(R.string.network_not_good);
				} else {
					if (isLogin()) {
						MobclickAgent.onEvent(SettingActivity1.this, "set",
								"意见反馈");
						Intent feedbackIntent = new Intent(
								SettingActivity1.this, FeedbackActivity.class);
						startActivity(feedbackIntent);
					}
					mDubbingShowApplication.needFeedbackPoint = false;
					showFeedbackPoint();
				}

			}
		});
		viewCache.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(SettingActivity1.this, "set", "清空缓存");
				// The keyboard is hidden and the dim background shown before the popup appears,
				// and the popup is anchored to the row that was tapped.
				closeSoftKeyBoard();
				dialog_bg.setVisibility(View.VISIBLE);
				showAlertDialogWindow(view);
			}
		});
		apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkAvailable(SettingActivity1.this)) {
					toast(R.string.network_not_good);
				} else if (isLogin()) {
					MobclickAgent.onEvent(SettingActivity1.this, "set", "认证申请");
					Bundle mBundle = new Bundle();
					// AdActivity reads its page address from the "url" extra; this entry sends no
					// "eventtitle", unlike the common-problems entry.
					mBundle.putString("url", Config.setUrl);
					startActivity(AdActivity.class, mBundle);
				}
			}
		});
		viewProblem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SettingActivity1.this, "set", "常见问题");
				Intent adIntent = new Intent(SettingActivity1.this,
						AdActivity.class);
				adIntent.putExtra("eventtitle", "常见问题");
				adIntent.putExtra("url", Config.problemUrl);
				startActivity(adIntent);
			}
		});
		viewBlackList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					MobclickAgent.onEvent(SettingActivity1.this, "set", "隐私");
					startActivity(PrivateActivity.class);
				}
			}
		});
		viewAgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		viewAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(SettingActivity1.this, "set", "关于配音秀");
				Intent adIntent = new Intent(SettingActivity1.this,
						AboutActivity.class);
				startActivity(adIntent);
			}
		});

		createLive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					// Only after the config callback has set this exact text does the entry open
					// CreateLiveActivity; any other label text opens the application web page
					// instead.
					if ("创建直播房间".equals(liveName.getText().toString().trim())) {
						startActivity(new Intent(SettingActivity1.this, CreateLiveActivity.class));
					} else {
						Intent intent = new Intent(SettingActivity1.this, AdActivity.class);
						intent.putExtra("url", "http://app.example/app/liveapply");
						startActivity(intent);
					}
				}
			}
		});
		quitLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SettingActivity1.this);
				builder.setMessage(R.string.comfirmquit);
				builder.setTitle(R.string.tips);
				builder.setPositiveButton(R.string.comfirm,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The URL and cookie are built from mUser's id and token before
								// mUser is set to null below; moving these lines after that
								// assignment would dereference null.
								String url = HttpConfig.LOGOUT
										+ "&uid="
										+ mDubbingShowApplication.mUser
												.getUserid()
										+ "&token="
										+ mDubbingShowApplication.mUser
												.getToken();
								String cookie = mDubbingShowApplication.mUser
										.getUserid()
										+ "|"
										+ mDubbingShowApplication.mUser
												.getToken();
								// The success toast appears before the request is sent, and the
								// response goes to a default handler, so the screen never waits on
								// or checks the server reply.
								Toast.makeText(SettingActivity1.this,
										R.string.logoutsuccess,
										Toast.LENGTH_LONG).show();
								mDubbingShowApplication.mUser = null;
								// Local sign-out: the SDK gets an empty User and UserExtra, which
								// is how isLogin and onResume detect a logged-out state.
								AppSdk.getInstance().setUser(new User());
								AppSdk.getInstance().setUserExtra(new UserExtra());
								AppSdk.getInstance().getDataKeeper().put("user_is_novice_up",false);
								SupportInterface.sdk.getDataKeeper().put("novice_completed", false);
								SupportInterface.sdk.getDataKeeper().put("exposureDay", "0");
								SettingUtil.setPiaLiveStatu(SettingActivity1.this, 0);
								HttpClient.post(url,
										cookie, null, new JsonHttpResponseHandler());
								// The device push token is sent again only when a client id
								// exists; the uid argument 0 is not used by postPushToken.
								if (!TextUtil.isEmpty(StaticObj.ClientID)) {
									postPushToken(SettingActivity1.this, 0,
											StaticObj.ClientID);
								}
								// Subscribers on the default EventBus receive the quit event so
								// they can react to the logout.
								EventBus.getDefault().post(new SystemEvent(SystemEvent.TYPE_QUIT));
								ConfigValueUtil.circleAdminSuccess = false;
								quitLogin.setVisibility(View.GONE);
								mDubbingShowApplication.mDynamicCount = 0;
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});
		// The empty listener still makes this view clickable, so it takes taps meant for what lies
		// under it.
		noneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		viewShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(SettingActivity1.this, "set", "分享设置");
				Intent intent = new Intent(SettingActivity1.this,
						ShareSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	private LoginPopWindow loginPopWindow;

	/**
	 * Returns the no-cache text for zero or negative sizes; a negative size can come from
	 * subtracting fastSourceCount. Sizes under 1 MB use KB. For example, 524288 bytes gives f =
	 * 0.5, so it falls back to 512 and returns "512KB", while 3670016 bytes gives "3.5M". The
	 * "###.##" pattern keeps at most two decimals.
	 */
	public static String setFileSize(long size) {
		if (size <= 0) {
			return "无缓存";
		}
		DecimalFormat df = new DecimalFormat("###.##");
		float f = ((float) size / (float) (1024 * 1024));
		if (f < 1.0) {
			f = ((float) size / (float) (1024));
			return df.format(new Float(f).doubleValue()) + "KB";
		} else {
			return df.format(new Float(f).doubleValue()) + "M";
		}
	}

	private TextView txtCacheSize, quitLogin;

	private ImageView img_news,imgNewsFeedback;

	private View dialog_bg;

	private PopupWindow alertdialog_popupWindow;
	private View alertdialog_view;

	private void closeSoftKeyBoard() {
		// Any view attached to this window can supply the token; dialog_bg is used because it is
		// always bound.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(dialog_bg.getWindowToken(), 0);
	}

	/**
	 * Each call rebuilds the File handles and the three size labels, so the popup reflects disk
	 * changes made since its last showing. The source label excludes fastSourceCount bytes, and
	 * the music label combines MUSIC_DIR with COMIC_BG.
	 */
	private void showAlertDialogWindow(View parent) {
		dialog_bg.setVisibility(View.VISIBLE);
		folderSource = new File(Common.SOURCE_DIR);
		folderMusic = new File(Common.MUSIC_DIR);
		folderBGMusic = new File(Common.COMIC_BG);
		folderLiveMusic = new File(Common.LIVE_MUSIC_DIR);
		folderSourceStr = setFileSize(getFolderSize(folderSource)
				- fastSourceCount);
		folderMusicStr = setFileSize(getFolderSize(folderMusic)
				+ getFolderSize(folderBGMusic));
		folderLiveMusicStr = setFileSize(getFolderSize(folderLiveMusic));
		// The window and its listeners are built on first use only; later calls reuse that same
		// window, and its size labels are refreshed below on every call.
		if (alertdialog_popupWindow == null) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			alertdialog_view = inflater.inflate(
					R.layout.alertdialog_clear_cache_view, null);
			final CheckBox checkBox = (CheckBox) alertdialog_view
					.findViewById(R.id.check);
			final CheckBox checkMusic = (CheckBox) alertdialog_view
					.findViewById(R.id.check_music);
			final CheckBox checkLiveMusic = (CheckBox) alertdialog_view
					.findViewById(R.id.check_live_music);
			Button btnCancel_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnCancel);
			Button btnSubmit_alertdialog = (Button) alertdialog_view
					.findViewById(R.id.btnSubmit);
			final TextView source = (TextView) alertdialog_view
					.findViewById(R.id.source);
			final TextView music = (TextView) alertdialog_view
					.findViewById(R.id.music);
			final TextView liveMusic = (TextView) alertdialog_view
					.findViewById(R.id.live_music);
			source.setText("(" + folderSourceStr + ")");
			music.setText("(" + folderMusicStr + ")");
			liveMusic.setText("(" + folderLiveMusicStr + ")");
			((View) liveMusic.getParent()).setVisibility(View.VISIBLE);
			btnCancel_alertdialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (alertdialog_popupWindow != null) {
						alertdialog_popupWindow.dismiss();
						dialog_bg.setVisibility(View.GONE);
					}
				}
			});
			btnSubmit_alertdialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is deleted unless the summary label is non-empty and differs from
					// the no_cache string resource; the popup is still dismissed below.
					if (txtCacheSize.getText().length() > 0
							&& !txtCacheSize.getText().equals(
									getString(R.string.no_cache))) {
						// Clearing source first empties each source subfolder's direct children,
						// then clears the temp and source folders and the SourceItem table. The
						// source label changes only if the table delete does not throw.
						if (checkBox.isChecked()) {
							deleteSouceTempFileBySuffix(Common.SOURCE_DIR);
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.SOURCE_DIR, false);
							fastSourceCount = 0;
							try {
								OrmHelper.delete(SourceItem.class);
								source.setText("(无缓存)");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Each checked box clears the temp folder as well as its own folders, so
						// temp is emptied whichever boxes are chosen.
						if (checkMusic.isChecked()) {
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.MUSIC_DIR, false);
							Util.deleteFolderFile(Common.COMIC_BG, false);
							music.setText("(无缓存)");
						}
						if (checkLiveMusic.isChecked()) {
							Util.deleteFolderFile(Common.TEMP_DIR, false);
							Util.deleteFolderFile(Common.LIVE_MUSIC_DIR, false);
							liveMusic.setText("(无缓存)");
						}
						if (!(checkBox.isChecked()) && !(checkMusic.isChecked())
								&& !(checkLiveMusic.isChecked())) {
							Util.deleteFolderFile(Common.TEMP_DIR, false);
						}
						// Unlike init(), this total leaves out the temp folder and subtracts
						// fastSourceCount, which is zero when the source folder was emptied above.
						txtCacheSize.setText(setFileSize(getFolderSize(folderSource)
								- fastSourceCount
								+ getFolderSize(folderMusic)
								+ getFolderSize(folderBGMusic)
								+ getFolderSize(folderLiveMusic)));
						// This runs after the label update. If the source branch already deleted
						// every SourceItem row, the query here finds nothing and only the counter
						// reset has any effect.
						deleteFastSource();
						fastSourceCount = 0;
					}
					alertdialog_popupWindow.dismiss();
					dialog_bg.setVisibility(View.GONE);
				}
			});
			alertdialog_popupWindow = new PopupWindow(alertdialog_view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		}
		((TextView) alertdialog_view.findViewById(R.id.source)).setText("(" + folderSourceStr + ")");
		((TextView) alertdialog_view.findViewById(R.id.music)).setText("(" + folderMusicStr + ")");
		((TextView) alertdialog_view.findViewById(R.id.live_music)).setText("(" + folderLiveMusicStr + ")");
		// The popup does not take focus and accepts outside touches, and it is placed at the
		// bottom of the anchor view's window.
		alertdialog_popupWindow.setFocusable(false);
		alertdialog_popupWindow.setOutsideTouchable(true);
		alertdialog_popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * folderTemp is set only in init, while the other handles are also rebuilt each time the
	 * clear-cache popup opens.
	 */
	private File folderTemp, folderSource, folderMusic, folderBGMusic, folderLiveMusic;

	/**
	 * Only the token reaches the SDK call; the context and token are passed on and uid is ignored.
	 */
	private void postPushToken(Context context, int uid, String token) {
		HttpHelperWrapper.postDeviceToken(context, token);
	}

	/**
	 * Runs from onCreate and again after a login through toLogin's listener. Its total adds the
	 * temp folder and does not subtract fastSourceCount, so it can exceed the sum of the popup's
	 * three labels.
	 */
	public void init() {
		if (mDubbingShowApplication.mUser == null) {
			quitLogin.setVisibility(View.GONE);
		}
		folderTemp = new File(Common.TEMP_DIR);
		folderSource = new File(Common.SOURCE_DIR);
		folderMusic = new File(Common.MUSIC_DIR);
		folderBGMusic = new File(Common.COMIC_BG);
		folderLiveMusic = new File(Common.LIVE_MUSIC_DIR);
		// This must run before the clear-cache popup can open, because the popup subtracts this
		// value from the source folder size.
		fastSourceCount = getFastSourceCount();
		txtCacheSize.setText(setFileSize(getFolderSize(folderTemp)
				+ getFolderSize(folderSource) + getFolderSize(folderMusic)
				+ getFolderSize(folderBGMusic) + getFolderSize(folderLiveMusic)));

		// This second check sets the final visibility of the logout button for both the signed-in
		// and signed-out cases.
		if (mDubbingShowApplication.mUser == null) {
			quitLogin.setVisibility(View.GONE);
		} else {
			quitLogin.setVisibility(View.VISIBLE);
		}
		// The application-wide needsetPoint flag decides whether the settings badge is shown;
		// nothing on this screen changes that flag.
		if (mDubbingShowApplication.needsetPoint) {
			img_news.setVisibility(View.VISIBLE);
		}else{
			img_news.setVisibility(View.GONE);
		}
		showFeedbackPoint();
	}
	private void showFeedbackPoint(){
		// The null check lets this run safely before the views are bound; visibility follows the
		// application-wide needFeedbackPoint flag.
		if(imgNewsFeedback!=null){
			if(mDubbingShowApplication.needFeedbackPoint){
				imgNewsFeedback.setVisibility(View.VISIBLE);
			}else{
				imgNewsFeedback.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * 清除快速接唱的缓存资源
	 */
	private void deleteFastSource() {
		// Each record with sourcetype 1 has its folder, named by source id under SOURCE_DIR,
		// emptied and removed when that folder exists. The record itself is deleted whether or not
		// the folder was found.
		List<SourceItem> fastItem = OrmHelper.queryWhereOneParam(
				SourceItem.class, "sourcetype", 1);

		if (fastItem.size() > 0) {
			for (SourceItem item : fastItem) {
				File sourceFile = new File(Common.SOURCE_DIR + "/"
						+ item.getSourceId());
				if (sourceFile.exists() && sourceFile.isDirectory()) {
					deleteSouceTempFileBySuffix1(Common.SOURCE_DIR + "/"
							+ item.getSourceId());
				}
				OrmHelper.delete(item);
			}
		}
	}

	/**
	 * Bytes used by fast-item folders; it is set in init and reset to 0 after a clear.
	 */
	private long fastSourceCount;

	/**
	 * 获取快速接唱的缓存大小
	 */
	private long getFastSourceCount() {
		// Sums the folder sizes of the sourcetype 1 records; a record with no folder adds 0. For
		// example, folders of 2 MB and 1 MB give 3145728.
		List<SourceItem> fastItem = OrmHelper.queryWhereOneParam(
				SourceItem.class, "sourcetype", 1);
		long fast = 0;
		if (fastItem.size() > 0) {
			for (SourceItem item : fastItem) {
				File sourceFile = new File(Common.SOURCE_DIR + "/"
						+ item.getSourceId());
				if (sourceFile.exists() && sourceFile.isDirectory()) {
					fast += getFolderSize(sourceFile);
				}
			}
		}
		return fast;
	}

	/**
	 * Recursively adds file lengths. listFiles returns null for a missing path or a plain file,
	 * and the resulting exception is caught, so such a call yields 0. An exception in a nested
	 * call zeroes only that subtree, while one at the top level zeroes the whole total.
	 */
	private long getFolderSize(File file) {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			size = 0;
		}
		return size;
	}

	private String folderMusicStr, folderSourceStr, folderLiveMusicStr;

	/**
	 * 删除缓存的资源文件
	 * 
	 * @param dir
	 */
	private void deleteSouceTempFileBySuffix(String dir) {
		File sourceDir = new File(dir);
		if (sourceDir.exists()) {
			File[] fileArray = sourceDir.listFiles();
			// Works only one level down: for each subfolder, every child is renamed to a
			// millisecond-named sibling and then both paths are deleted. Files sitting directly in
			// dir are left alone, and so are non-empty grandchild folders, because File.delete
			// fails on a non-empty directory.
			if (fileArray.length > 0) {
				for (File f : fileArray) {
					if (f.isDirectory()) {
						for (File temp : f.listFiles()) {
							String tmpPath = temp.getParent() + File.separator
									+ System.currentTimeMillis();
							File tmp = new File(tmpPath);
							temp.renameTo(tmp);
							temp.delete();
							// The renamed file is removed before the next child is renamed, so two
							// children handled in the same millisecond cannot collide on the name.
							tmp.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * Like the method above, but it also removes plain files at the top level and then deletes dir
	 * itself. That final delete succeeds only if everything inside was removed.
	 */
	private void deleteSouceTempFileBySuffix1(String dir) {
		File sourceDir = new File(dir);
		if (sourceDir.exists()) {
			File[] fileArray = sourceDir.listFiles();
			if (fileArray.length > 0) {
				for (File f : fileArray) {
					if (f.isDirectory()) {
						for (File temp : f.listFiles()) {
							String tmpPath = temp.getParent() + File.separator
									+ System.currentTimeMillis();
							File tmp = new File(tmpPath);
							temp.renameTo(tmp);
							temp.delete();
							tmp.delete();
						}
					} else {
						String tmpPath = f.getParent() + File.separator
								+ System.currentTimeMillis();
						File tmp = new File(tmpPath);
						f.renameTo(tmp);
						f.delete();
						tmp.delete();
					}
				}
			}
			sourceDir.delete();
		}
	}

	@Override
	protected void onResume() {
		// This reads the login state from the SDK user id rather than mUser, so a login or logout
		// made on another screen is reflected on return.
		if (AppSdk.getInstance().getUserid() == 0) {
			quitLogin.setVisibility(View.GONE);
		} else {
			quitLogin.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 99 the screen closes with a failure toast when no user is set afterwards.
		// Request 32973 is passed to the login popup whatever the result, but a mobile-login
		// result is passed on only when it is RESULT_OK.
		if (requestCode == 99) {
			if (mDubbingShowApplication.mUser == null) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.fail_to_login), Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		} else if (requestCode == 32973) {
			if (loginPopWindow != null) {
				loginPopWindow
						.onActivityResult(requestCode, resultCode, data);
			}
		}else if (resultCode == Activity.RESULT_OK
				&& requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null) {
				loginPopWindow
						.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean isLogin() {
		// This checks the SDK user, not mDubbingShowApplication.mUser. When it returns false, the
		// login popup is already showing and the caller just skips its action.
		if (sdk.getUser() == null || sdk.getUserid() == 0) {
			toLogin();
			return false;
		} else {
			return true;
		}
	}
	private void toLogin() {
		// The popup is created once and reused, but the listener is attached again on every call;
		// after a login it reruns init to refresh the sizes, badges and logout button.
		if (loginPopWindow == null) {
			loginPopWindow = new LoginPopWindow(activity,
					mDubbingShowApplication);
		}
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

			@Override
			public void afterLogin(User user) {
				init();
			}
		});
		loginPopWindow.show(dialog_bg);
	}

	@Override
	public void onBackPressed() {
		// A back press first closes an open login popup, and only a back press with no popup
		// showing leaves the screen.
		if (loginPopWindow != null && loginPopWindow.isShowing()) {
			loginPopWindow.dismiss();
		} else {
			finish();
			super.onBackPressed();
		}
	}
}
