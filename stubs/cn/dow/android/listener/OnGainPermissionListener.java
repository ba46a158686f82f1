// Stands in for DOW's OnGainPermissionListener (cn.dow.android.listener): a plain stand-in, no registry serves it.
package cn.dow.android.listener;

import android.util.Pair;

/** The outcome of the ad wall's permission request; each callback does nothing unless overridden. */
public abstract class OnGainPermissionListener {
	public void onAllPermissionGained() {
	}

	public void onGainedFail() {
	}

	public void onRefuse(Pair<String, String> permissionMsg) {
	}

	public void onRefuseForever() {
	}
}
