/*
 * A settings menu page built from an inflated layout. The constructor looks up the views, wires
 * the click handlers, then calls init to fill in the cache size, the logout button's visibility,
 * the bound Sina and QQ account names and the upgrade badge. Binding goes through Share.snsBind,
 * and a successful OAuth result is posted to mUpdateHandle, which swaps that row's name and logo.
 * When a row is already bound, a tap opens UnBindingActivity instead, and refreshBinding puts a
 * row back to its unbound look. Logout clears the local user, sends a logout request, refreshes
 * MainActivity and logs out of the HX chat SDK.
 */
package com.renlevia.dubbingshow.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.applib.controller.HXSDKHelper;
import com.renlevia.dubbingshow.entity.User;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.sns.ShareOauthListener;
import com.renlevia.dubbingshow.ui.AboutActivity;
import com.renlevia.dubbingshow.ui.AgreementActivity;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.ui.FeedbackActivity;
import com.renlevia.dubbingshow.ui.MainActivity;
import com.renlevia.dubbingshow.ui.MsgSettingActivity;
import com.renlevia.dubbingshow.ui.SettingVideoActivity;
import com.renlevia.dubbingshow.ui.UnBindingActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置
 */
public class Setting extends MenuBase {
	private Context mContext;
	private BaseActivity mActivity;
	private View mSetting;
	private View viewSina, viewQQ, viewReport, viewCache, viewAgree, viewAbout;
	private DubbingShowApplication mDubbingShowApplication;
	private TextView quitLogin, survey;
	private View dialog_bg;
	private ImageView img_news;
	public Share mShare;
	private ImageView imgSinaLogo, imgQQLogo;
	private TextView txtSinaName, txtQQName, txtCacheSize;
	private LinearLayout playSetting;
	private TextView btnBack;
	private View viewMsgSetting;
	private View noneView;

	/**
	 * Runs on the looper of the thread that builds this menu. what 1 updates the Sina row and what
	 * 2 the QQ row; msg.obj must be the account name as a String.
	 */
	private final Handler mUpdateHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				txtSinaName.setText((String) msg.obj);
				imgSinaLogo
						.setImageResource(R.drawable.setting_icon_sina_binding);
			} else if (msg.what == 2) {
				txtQQName.setText((String) msg.obj);
				imgQQLogo.setImageResource(R.drawable.setting_icon_qq_binding);
			}
		}
	};
	/**
	 * refreshBinding compares its type argument against this value (1) to decide whether to reset
	 * a row.
	 */
	private int UNBINDING = 1;
	private int BINDING = 2;
	private boolean change = false;

	/** 构造函数 */
	public Setting(Context context, BaseActivity activity,
			DubbingShowApplication application) {
		mContext = context;
		mActivity = activity;
		mDubbingShowApplication = application;
		mShare = Share.getInstance(context, mDubbingShowApplication);
		// mSetting is the root that getView hands to the menu container; every later lookup is
		// made inside it.
		mSetting = LayoutInflater.from(context).inflate(R.layout.setting, null);
		// Order matters: setListener and init both dereference the view fields, so the lookups
		// must run first.
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		playSetting = (LinearLayout) mSetting.findViewById(R.id.play_setting);
		btnBack = (TextView) mSetting.findViewById(R.id.btnBack);
		dialog_bg = mSetting.findViewById(R.id.dialogBgView);
		survey = (TextView) mSetting.findViewById(R.id.survey);
		viewSina = mSetting.findViewById(R.id.viewSina);
		viewQQ = mSetting.findViewById(R.id.viewQQ);
		viewReport = mSetting.findViewById(R.id.viewReport);
		viewCache = mSetting.findViewById(R.id.viewCache);
		viewAgree = mSetting.findViewById(R.id.viewAgree);
		viewAbout = mSetting.findViewById(R.id.viewAbout);
		viewMsgSetting = mSetting.findViewById(R.id.viewMsgSetting);
		quitLogin = (TextView) mSetting.findViewById(R.id.quitlogin);
		noneView = mSetting.findViewById(R.id.noneview);
		imgSinaLogo = (ImageView) mSetting.findViewById(R.id.imgSinaLogo);
		imgQQLogo = (ImageView) mSetting.findViewById(R.id.imgQQLogo);
		txtCacheSize = (TextView) mSetting.findViewById(R.id.txtCacheSize);
		txtSinaName = (TextView) mSetting.findViewById(R.id.txtSinaName);
		txtQQName = (TextView) mSetting.findViewById(R.id.txtQQName);
		// Hides logout for guests; init repeats this check and can also show the button again
		// after a login.
		if (mDubbingShowApplication.mUser == null) {
			quitLogin.setVisibility(View.GONE);
		}
		img_news = (ImageView) mSetting.findViewById(R.id.img_news_setting);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back does nothing but call the open listener inherited from MenuBase, and is
				// skipped when none is set.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
		txtSinaName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unbound account starts OAuth, but only when the network is up; an already
				// bound one opens UnBindingActivity with type "sina".
				if (!mShare.isSnsBind("sina")) {

					if (!CommonUtils.isNetworkConnect(mContext)) {
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					} else {
						mShare.snsBind((Activity) mContext, "sina",
								new ShareOauthListener() {

									@Override
									public void onOauthComplete(String mTag,
											final Bundle mValues) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// The row changes only when the result bundle
														// carries a "user" name. It goes through
														// mUpdateHandle with what 1, which shows the Sina
														// binding logo.
														if (mValues
																.getString("user") != null) {
															Message msg = new Message();
															msg.obj = mValues
																	.getString("user");
															msg.what = 1;
															mUpdateHandle
																	.sendMessage(msg);
															Toast.makeText(
																	mContext,
																	R.string.auth_success,
																	Toast.LENGTH_LONG)
																	.show();
														}

													}
												});

									}

									// Error and cancel only show a toast; the row keeps its
									// unbound text.
									@Override
									public void onOauthError(String mTag,
											String mError) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																mContext,
																R.string.auth_error,
																Toast.LENGTH_LONG)
																.show();

													}
												});

									}

									@Override
									public void onOauthCancel(String mTag,
											Bundle mValues) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Toast.makeText(
																mContext,
																R.string.auth_cancel,
																Toast.LENGTH_LONG)
																.show();

													}
												});

									}
								});
					}

				} else {
					Intent intent = new Intent(mContext,
							UnBindingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "sina");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

		txtQQName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the Sina row, using the key "qzone" for the bind check, the OAuth
				// call and the UnBindingActivity extra.
				if (!mShare.isSnsBind("qzone")) {
					if (!CommonUtils.isNetworkConnect(mContext)) {
						Toast.makeText(mContext, R.string.network_error,
								Toast.LENGTH_SHORT).show();
					} else {
						mShare.snsBind((Activity) mContext, "qzone",
								new ShareOauthListener() {

									@Override
									public void onOauthComplete(String mTag,
											Bundle mValues) {
										// A name, when present, reaches the QQ row through
										// mUpdateHandle with what 2; the success toast shown for
										// Sina is not shown here.
										if (mValues.getString("user") != null) {
											Message msg = new Message();
											msg.obj = mValues.getString("user");
											msg.what = 2;
											mUpdateHandle.sendMessage(msg);
										}

									}

									@Override
									public void onOauthError(String mTag,
											String mError) {
										Toast.makeText(mContext,
												R.string.auth_error,
												Toast.LENGTH_LONG).show();

									}

									@Override
									public void onOauthCancel(String mTag,
											Bundle mValues) {
										Toast.makeText(mContext,
												R.string.auth_cancel,
												Toast.LENGTH_LONG).show();

									}
								});
					}
				} else {
					Intent intent = new Intent(mContext,
							UnBindingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "qzone");
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

		viewSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}

		});

		viewReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FeedbackActivity.class);
				mContext.startActivity(intent);
			}
		});

		viewCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only when the label holds a size, not when it is empty or shows the
				// no-cache text. For example, a label of "3.5M" deletes the files under
				// Common.TEMP_DIR and toasts the clear text, "3.5M" and the cache text joined
				// together. The label is then reset, so a second tap does nothing until init
				// recomputes the size.
				if (txtCacheSize.getText().length() > 0
						&& !txtCacheSize
								.getText()
								.equals(mContext.getResources().getString(
										R.string.no_cache))) {
					Util.deleteFolderFile(Common.TEMP_DIR, false);
					Toast.makeText(
							mContext,
							mContext.getResources().getString(R.string.clear)
									+ txtCacheSize.getText()
									+ mContext.getResources().getString(
											R.string.cache), Toast.LENGTH_LONG)
							.show();
					txtCacheSize.setText(mContext.getResources().getString(
							R.string.no_cache));
				}
			}
		});

		viewMsgSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MsgSettingActivity.class);
				mContext.startActivity(intent);
			}
		});

		viewAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AgreementActivity.class);
				mContext.startActivity(intent);
			}
		});

		viewAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AboutActivity.class);
				mContext.startActivity(intent);
			}
		});

		// 退出登录
		quitLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout happens only after the user confirms in this dialog; Cancel just
				// dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(R.string.comfirmquit);
				builder.setTitle(R.string.tips);
				builder.setPositiveButton(R.string.comfirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The URL carries uid and token, and the sign string joins them as
								// "uid|token". Both must be read here, before mUser is set to null
								// a few lines below; reading them afterwards would throw.
								String url = HttpConfig.LOGOUT + "&uid="
										+ mDubbingShowApplication.mUser.getUserid()
										+ "&token="
										+ mDubbingShowApplication.mUser.getToken();
								String sign = mDubbingShowApplication.mUser.getUserid()
										+ "|"
										+ mDubbingShowApplication.mUser.getToken();
								// The success toast is shown before the request is sent. The post
								// uses a bare JsonHttpResponseHandler, so the server's reply never
								// changes the local logout.
								Toast.makeText(mContext,
										R.string.logoutsuccess,
										Toast.LENGTH_LONG).show();
								// 删除user表
								mDubbingShowApplication.finalDb.deleteByWhere(
										User.class, null);
								mDubbingShowApplication.mUser = null;
								HttpClient.post(url, sign, null,
										new JsonHttpResponseHandler());
								// Brings the UI in step with the now-empty session: the logout
								// button hides, MainActivity redraws for Config.QUIT_LOGIN, and
								// the dynamic count and menu new-marks are cleared. mActivity must
								// be a MainActivity, or these casts throw.
								quitLogin.setVisibility(View.GONE);
								((MainActivity) mActivity)
										.refreshUserView(Config.QUIT_LOGIN);
								mDubbingShowApplication.mDynamicCount = 0;
								((MainActivity) mActivity).clearMenuNew();
								// 退出环信账号
								if (HXSDKHelper.getInstance().isLogined()) {
									// The chat logout runs only when the HX SDK reports a login;
									// both success and failure are just logged, and the rest of
									// the logout has already happened either way.
									HXSDKHelper.getInstance().logout(
											new EMCallBack() {

												@Override
												public void onSuccess() {
													Log.d("dubbingshow.msg", "退出登录成功");
												}

												@Override
												public void onProgress(
														int progress,
														String status) {

												}

												@Override
												public void onError(int code,
														String message) {
													Log.d("dubbingshow.msg", "退出登录失败"
															+ message);
												}

											});

								}
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();

			}
		});

		// Registering a listener makes this view clickable, so taps on it are consumed here
		// instead of reaching the views beneath it.
		noneView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		playSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SettingVideoActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Acts only when type equals UNBINDING (1); any other type, or an snstype other than "sina" or
	 * "qzone", leaves the rows untouched. snstype must not be null, since equals is called on it.
	 */
	public void refreshBinding(int type, String snstype) {
		if (type == UNBINDING) {
			if (snstype.equals("sina")) {
				txtSinaName.setText(R.string.unbinding);
				imgSinaLogo.setImageResource(R.drawable.setting_icon_sina_normal);
			} else if (snstype.equals("qzone")) {
				txtQQName.setText(R.string.unbinding);
				imgQQLogo.setImageResource(R.drawable.setting_icon_qq_normal);
			}
		}
	}

	/**
	 * Public so the page can be refreshed after returning from other screens. Each call walks
	 * TEMP_DIR again and re-reads the login and binding state. The upgrade badge is only ever made
	 * visible here, never hidden.
	 */
	public void init() {
		File folderTemp = new File(Common.TEMP_DIR);
		txtCacheSize.setText(setFileSize(getFolderSize(folderTemp)));
		if (mDubbingShowApplication.mUser == null) {
			quitLogin.setVisibility(View.GONE);
		} else {
			quitLogin.setVisibility(View.VISIBLE);
		}
		// Only bound accounts get their stored name and binding logo here; unbound rows keep
		// whatever text they already show.
		if (mShare.isSnsBind("sina")) {
			String username = mShare.getSnsUser("sina");
			txtSinaName.setText(username);
			imgSinaLogo.setImageResource(R.drawable.setting_icon_sina_binding);
		}
		if (mShare.isSnsBind("qzone")) {
			String username = mShare.getSnsUser("qzone");
			txtQQName.setText(username);
			imgQQLogo.setImageResource(R.drawable.setting_icon_qq_binding);
		}
		if (mDubbingShowApplication.mCanUpgrade) {
			img_news.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getView() {
		return mSetting;
	}

	/**
	 * Adds file lengths recursively through subfolders. If the folder is missing or unreadable,
	 * listFiles returns null and the caught exception makes the result 0. A failing subfolder adds
	 * 0 but leaves the other entries counted.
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

	/**
	 * Turns a byte count into a label. Zero or less gives the no-cache text. Otherwise the count
	 * is divided by 1024*1024, and values under 1 are redone in KB. The pattern "###.##" keeps at
	 * most two decimals and drops trailing zeros. For example, 524288 bytes gives 0.5 MB, which
	 * falls back to "512KB"; 3670016 gives "3.5M"; and 1536 gives "1.5KB".
	 */
	private String setFileSize(long filesize) {
		String showString = "";
		if (filesize <= 0) {
			showString = mContext.getResources().getString(R.string.no_cache);
		} else {
			DecimalFormat df = new DecimalFormat("###.##");
			float f = ((float) filesize / (1024 * 1024));
			if (f < 1.0) {
				f = ((float) filesize / (1024));
				showString = df.format(new Float(f).doubleValue()) + "KB";
			} else {
				showString = df.format(new Float(f).doubleValue()) + "M";
			}
		}
		return showString;
	}
}
