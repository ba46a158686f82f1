// Stands in for the DOW ad wall (cn.dow.android): a plain stand-in that shows no ad.
package cn.dow.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dow.android.listener.OnGainPermissionListener;

/** The ad wall needs no permission here and has no ad: init and show do nothing. */
public class DOW {
	private static DOW instance;

	private DOW() {
	}

	public static synchronized DOW getInstance(Context context) {
		if (instance == null) {
			instance = new DOW();
		}
		return instance;
	}

	public static PermissionHelper getPermissonHelper(Activity activity) {
		return PermissionHelper.INSTANCE;
	}

	public void init() {
	}

	public void show(Context context) {
	}

	/** Grants at once: the stand-in asks for no permission. */
	public static final class PermissionHelper {
		static final PermissionHelper INSTANCE = new PermissionHelper();
		private OnGainPermissionListener listener;

		public void setOnApplyPermissionListener(OnGainPermissionListener l) {
			listener = l;
		}

		public void applyPermissions() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAllPermissionGained();
					}
				}
			});
		}

		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		}
	}
}
