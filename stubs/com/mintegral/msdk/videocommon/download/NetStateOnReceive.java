// Stands in for Mintegral's NetStateOnReceive (com.mintegral.msdk.videocommon.download): a plain stand-in receiver that does nothing.
package com.mintegral.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetStateOnReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
