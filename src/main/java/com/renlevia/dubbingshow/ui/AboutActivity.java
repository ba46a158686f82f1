/*
 * Shows the app version and runs a manual update check: the upgrade button requests version info
 * and compares it with the installed version name. When they differ it offers an update dialog,
 * and on some network types a second confirmation, before downloading. The download goes into a
 * fixed file under Common.DOWNLOAD_DIR while a popup shows percent progress over a backdrop view,
 * and success hands the file to the package installer. The popup, its cancel button, the back key
 * and the download callbacks share downloaddialog_popupWindow, download_process and dialog_bg.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.entity.VersionInfo;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DialogUtil.OnConfirmListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.NetWorkUtils;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
	private TextView btnBack;
	private Button btnUpgrade;
	private TextView txtVersion;
	private TextView explain;
	private String version;
	private Dialog progressDialog;
	/**
	 * Created lazily by showDownloadDialogWindow and then reused; it is null until the first
	 * download, so every dismiss checks for null.
	 */
	PopupWindow downloaddialog_popupWindow;
	View downloaddialog_view;
	private TextView download_process;
	private ImageView cancel;
	/**
	 * Backdrop shown while the download popup is up and hidden on every path that closes it.
	 */
	private View dialog_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById();
		version = CommonUtils.getVersionName(this);
		txtVersion.setText("配音秀 V" + version);
		// needsetPoint lives on the application object and is set by testVersion, so a later visit
		// opens with the upgrade text and background already applied.
		if (mDubbingShowApplication.needsetPoint) {
			btnUpgrade.setText(R.string.upgradenewversion);
			btnUpgrade.setBackgroundResource(R.drawable.about_btn_update);
		}
		setListener();
	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnUpgrade = (Button) findViewById(R.id.btnUpgrade);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
		explain = (TextView) findViewById(R.id.user_explain);
		dialog_bg = findViewById(R.id.dialogBgView);
		// Created once here; the version request's onStart shows it and onFinish cancels it.
		progressDialog = ProgressDialog.createLoadingDialog(activity, null);
	}

	private void setListener() {
		// Registering even a null listener makes the view clickable, so while visible it absorbs
		// taps instead of passing them to the views behind it.
		dialog_bg.setOnClickListener(null);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vv) {
				finish();
			}
		});
		btnUpgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				testVersion(view);
			}
		});
		explain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(AboutActivity.this, "set", "版权说明");
				Intent intent = new Intent(AboutActivity.this,
						AgreementActivity.class);
				startActivity(intent);
			}
		});
	}

	// 版本更新
	private void testVersion(final View view) {
		String url = HttpConfig.UPGRADE_INFO;
		HttpClient.get(url, "", null, new HandleOldServerErrorHandler(
				getBaseContext()) {

			@Override
			public void onStart() {
				super.onStart();
				if (progressDialog != null) {
					progressDialog.show();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				final VersionInfo obj = new VersionInfo(response);

				// An update is offered when the server version string differs from the installed
				// one at all, not only when it is newer, and a download URL is present. For
				// example, server "2.1" against installed "2.1" shows the up-to-date toast
				// instead.
				if (!TextUtils.equals(obj.getVersion(), version) && obj.getDownUrl().length() != 0) {
					mDubbingShowApplication.needsetPoint = true;
					DialogUtil.showUpdateTipDialog(AboutActivity.this,
							getString(R.string.tips),
							GlobalUtils.getString(obj.getSummary()),
							getString(R.string.update_next),
							getString(R.string.update_now),
							new OnConfirmListener() {
								@Override
								public void onClick() {
									NetWorkUtils netWorkUtils = new NetWorkUtils(
											activity);
									// Any network type other than 1 goes through showNetDialog for
									// an extra confirmation, while type 1 downloads at once; both
									// paths dismiss the update dialog first.
									if (netWorkUtils.getNetType() != 1) {
										DialogUtil.dismiss();
										showNetDialog(obj,view);
									} else {
										DialogUtil.dismiss();
										downloadLatestApk(obj.getDownUrl(),view);
									}
								}
							}, null);
				} else {
					mDubbingShowApplication.needsetPoint = false;
					Toast.makeText(AboutActivity.this, R.string.versionnew,
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.cancel();
				}
				super.onFinish();
			}

		});
	}

	/**
	 * Second confirmation before downloading. Only the confirm button proceeds, because the other
	 * button is given no listener.
	 */
	private void showNetDialog(final VersionInfo obj, final View view) {
		DialogUtil.showUpdateTipDialog(activity,
				getString(R.string.update_down_tip),
				getString(R.string.update_down_tip_text),
				getString(R.string.update_down_cancel),
				getString(R.string.update_down_continue),
				new OnConfirmListener() {
					@Override
					public void onClick() {
						DialogUtil.dismiss();
						downloadLatestApk(obj.getDownUrl(),view);
					}
				}, null);
	}

	// 下载安装
	private void downloadLatestApk(String path, final View view) {
		// The popup appears first. Its cancel button stops this activity's HttpClient requests and
		// hides the popup and backdrop, the same as onBackPressed.
		showDownloadDialogWindow(view, new OnClickListener() {
			@Override
			public synchronized void onClick(View v) {
				HttpClient.cancel(AboutActivity.this, true);
				if (downloaddialog_popupWindow != null) {
					downloaddialog_popupWindow.dismiss();
				}
				dialog_bg.setVisibility(View.GONE);
			}
		});
		if (path == null || path.equals("")) {
			return;
		}
		// Deletes any file left by an earlier download so the handler writes a fresh copy under
		// the same fixed name.
		final File newFile = new File(Common.DOWNLOAD_DIR + "/"
				+ "RalraZo.apk");
		if (newFile.exists()) {
			newFile.delete();
		}
		HttpClient.getFile(this, path, "", null, new FileAsyncHttpResponseHandler(
				newFile) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				if (downloaddialog_popupWindow != null) {
					downloaddialog_popupWindow.dismiss();
				}
				dialog_bg.setVisibility(View.GONE);
				Toast.makeText(AboutActivity.this, R.string.downloadingfail,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				// Resets the label so a reused popup starts at 0%, then opens the file with the
				// package installer. If the installer can't be started, the same toast as a failed
				// download is shown.
				try {
					if (download_process != null) {
						download_process.setText("0%");
					}
					if (downloaddialog_popupWindow != null) {
						downloaddialog_popupWindow.dismiss();
					}
					dialog_bg.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(newFile),
							"application/" + "vnd.android.package-archive");
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(AboutActivity.this,
							R.string.downloadingfail, Toast.LENGTH_LONG)
							.show();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// A total of zero or less gives no usable size, and returning here avoids dividing
				// by zero.
				if (totalSize <= 0) {
					return;
				}
				// The long division truncates before the Float conversion: 999 of 1000 bytes gives
				// 99900 / 1000 = 99, so 100% shows only when every byte is written.
				int process = new Float(100L * bytesWritten
						/ totalSize).intValue();
				if (download_process != null) {
					download_process.setText(process + "%");
				}
			}
		});

	}

	// 加载下载的dialog
	private void showDownloadDialogWindow(View parent, OnClickListener click) {
		dialog_bg.setVisibility(View.VISIBLE);
		// Inflated once; later calls reuse the same view, label and popup and only replace the
		// cancel listener.
		if (downloaddialog_popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			downloaddialog_view = inflater.inflate(
					R.layout.downloaddialog_view, null);
			download_process = (TextView) downloaddialog_view
					.findViewById(R.id.download_process);
			cancel = (ImageView) downloaddialog_view.findViewById(R.id.cancel);
			downloaddialog_popupWindow = new PopupWindow(
					downloaddialog_view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

		}
		cancel.setOnClickListener(click);
		downloaddialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
		// Because the popup is not focusable, the back key still reaches onBackPressed, which
		// closes it; touches outside it do not dismiss it.
		downloaddialog_popupWindow.setFocusable(false);
		downloaddialog_popupWindow.setOutsideTouchable(false);
		downloaddialog_popupWindow
				.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	// 点击返回键
	@Override
	public void onBackPressed() {

		// While the download popup is showing, back cancels the download instead of leaving the
		// screen.
		if (downloaddialog_popupWindow != null
				&& downloaddialog_popupWindow.isShowing()) {
			HttpClient.cancel(AboutActivity.this, true);
			downloaddialog_popupWindow.dismiss();
			dialog_bg.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}

	}

}
