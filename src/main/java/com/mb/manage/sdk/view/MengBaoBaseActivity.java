/*
 * Base for the SDK's screens. For the activity's whole lifetime it listens for package-added and
 * package-removed broadcasts and calls the subclass's refresh on either one. When the system
 * recreates an activity from saved state, it restores two SDK static settings from the bundle and
 * repeats SDK startup: TalkingData when the statistics type includes it, a background init task
 * and the log upload service. Subclasses supply loadContent and refresh.
 */
package com.mb.manage.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.mb.MengBaoSdk;
import com.mb.manage.sdk.common.MengBaoUtils;
import com.mb.manage.sdk.core.StatisticsTracker;
import com.mb.manage.sdk.core.TaskRunnable;
import com.mb.manage.sdk.eum.StatisticsEnum;
import com.mb.manage.sdk.model.MengBaoDownloadInfo;
import com.mb.manage.sdk.service.MengBaoUploadLogService;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.concurrent.ConcurrentMap;

public abstract class MengBaoBaseActivity extends FragmentActivity {

	private BroadcastReceiver packageReceiver;

	protected static boolean verifySign(String sign) {
		// sign must be non-null. The subclass rejects empty values before calling this.
		return sign.equals(MengBaoUtils.getSign(MengBaoSdk.getSignSource()));
	}

	protected final Drawable loadAppIcon() {
		PackageManager manager = getPackageManager();
		Drawable drawable = null;

		try {
			// Returns null if the app's own package lookup fails, and callers skip the icon in
			// that case.
			drawable = manager.getPackageInfo(getPackageName(), 0).applicationInfo.loadIcon(manager);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return drawable;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs only on recreation. The title and icon flag come back from the values saved in
		// onSaveInstanceState, and the icon flag defaults to shown.
		if (savedInstanceState != null) {
			MengBaoSdk.init(this);
			MengBaoSdk.title = savedInstanceState.getString("title");
			MengBaoSdk.showIcon = savedInstanceState.getBoolean("isShowIcon", true);

			if ((MengBaoSdk.getStatisticsType() == StatisticsEnum.ALL) || (MengBaoSdk.getStatisticsType() == StatisticsEnum.TALKINGDATA)) {
				TCAgent.init(getApplicationContext());
			}

			new Thread(new TaskRunnable(new SdkInitCallback(this))).start();
			startService(new Intent(this, MengBaoUploadLogService.class));
		}
		// 注册接收系统包安装和删除的广播
		final IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		packageReceiver = new PackageChangeReceiver();
		// Paired with unregisterReceiver in onDestroy, so each activity instance holds exactly one
		// registration.
		registerReceiver(packageReceiver, packageFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(packageReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("title", MengBaoSdk.title);
		outState.putBoolean("isShowIcon", MengBaoSdk.showIcon);
	}

	protected abstract void loadContent();

	protected abstract void refresh();

	private final class PackageChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The data string has the form "package:<name>", which is why the comparison below
			// adds that prefix.
			String packageName = intent.getDataString();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				ConcurrentMap<Integer, MengBaoDownloadInfo> downloadInfos = MengBaoSdk.getDownloadInfos();
				if (downloadInfos != null) {
					for (MengBaoDownloadInfo info : downloadInfos.values()) {
						if ((packageName != null) && packageName.equals("package:" + info.getPackageName())) {
							// Only the first switch to the installed state (-2) deletes the
							// downloaded APK and reports the install. The loop stops at the first
							// matching package.
							if (info.getState() != -2) {
								info.setState(-2);
								File apk = new File(info.getLocalPath());
								if (apk.exists()) {
									apk.delete();
								}

								StatisticsTracker.getInstance().onInstalled(MengBaoBaseActivity.this, info.getId() + "", info.getName(),
										info.getVersion());
							}
							break;
						}
					}
				}
				refresh();
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				refresh();
			}
		}
	}
}
