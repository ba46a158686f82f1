/*
 * Shows the app's version name and, when the upgrade button is pressed, asks the server whether a
 * newer build exists. testVersion sends the local version. When the reply names a different
 * version with a non-empty download URL, a dialog offers the upgrade. Accepting it calls
 * downloadLatestApk, which moves the downloaded file to a fixed name in Common.DOWNLOAD_DIR and
 * hands it to the system package installer.
 */
package com.renlevia.dubbingshow.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.entity.VersionInfo;
import com.renlevia.dubbingshow.http.FileAsyncHttpResponseHandler;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class ChooseBgActivity extends BaseActivity {
	private TextView btnBack;
	private Button btnUpgrade;
	private TextView txtVersion;
	private String version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);
		findViewById();
		setListener();
		version = CommonUtils.getVersionName(this);
		// Shown with a V prefix, so 2.3.1 appears as V2.3.1.
		txtVersion.setText("V" + version);
	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnUpgrade = (Button) findViewById(R.id.btnUpgrade);
		txtVersion = (TextView) findViewById(R.id.txtVersion);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes with the horizontal transition defined in BaseActivity.
				finish(BaseActivity.HORIZONTAL_MOVE);
			}
		});
		btnUpgrade.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				testVersion();
			}
		});
	}

	private void testVersion() {
		// 测试版本
		String url = HttpConfig.UPGRADE_INFO + "&v=" + version;
		HttpClient.get(url, "", null, new HandleOldServerErrorHandler(
				getBaseContext()) {
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				final VersionInfo obj = new VersionInfo(response);
				// The build counts as current when the versions match or no download URL is given;
				// TextUtils.equals also treats two nulls as equal.
				if (TextUtils.equals(obj.getVersion(), version)
						|| obj.getDownUrl().length() == 0) {
					Toast.makeText(ChooseBgActivity.this, R.string.versionnew,
							Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ChooseBgActivity.this);
					builder.setMessage(obj.getSummary());
					builder.setTitle("提示");
					builder.setPositiveButton("升级",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// obj is final so this listener can read the download URL; the
									// download starts before the dialog closes.
									downloadLatestApk(obj.getDownUrl());
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(R.string.later,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}

			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
		});
	}

	private void downloadLatestApk(String strUrl) {
		HttpClient.get(strUrl, "", null, new FileAsyncHttpResponseHandler(this) {
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				Toast.makeText(ChooseBgActivity.this, R.string.downloadingfail,
						Toast.LENGTH_LONG).show();
			}

			public void onSuccess(int statusCode, Header[] headers, File file) {
				try {
					File newFile = new File(Common.DOWNLOAD_DIR
							+ "/RalraZo.apk");
					// Any earlier file at the target path is deleted first so the rename can take
					// its place.
					if (newFile.exists()) {
						newFile.delete();
					}
					// If the move fails, the installer is not opened.
					if (!file.renameTo(newFile)) {
						Toast.makeText(ChooseBgActivity.this,
								R.string.downloadingfail, Toast.LENGTH_LONG).show();
						return;
					}

					// 安装下载的APK文件
					Intent intent = new Intent();
					// ACTION_VIEW with the package-archive MIME type opens the system install
					// screen for the file.
					intent.setAction(android.content.Intent.ACTION_VIEW);
					// 调用系统提供的安装界面
					intent.setDataAndType(Uri.fromFile(newFile),
							"application/vnd.android.package-archive");
					startActivity(intent);
				} catch (Exception e) {
					// Any exception, including the installer launch failing, is reported as the
					// same download failure.
					Toast.makeText(ChooseBgActivity.this,
							R.string.downloadingfail, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
