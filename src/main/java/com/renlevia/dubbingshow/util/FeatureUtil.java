/*
 * Saves and reads the fixed channel list in the AppSdk DataKeeper under the key "channel_fixed",
 * logging each call.
 */
package com.renlevia.dubbingshow.util;

import com.litesuits.android.log.Log;
import com.litesuits.common.data.DataKeeper;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.channel.ChannelItem;

import java.util.List;

public class FeatureUtil {
	private static final String TAG = "FeatureUtil";


	public static void setFixedFeatureValue(List<ChannelItem> value) {
		Log.i(TAG, "setFixedFeatureValue");
		DataKeeper dk = AppSdk.getInstance().getDataKeeper();
		// A null list is not stored, so any previously saved list stays in place.
		if (value != null){
			dk.put("channel_fixed", value);
		} 
	}
	
	public static List<ChannelItem> getFixedFeatureValue() {
		Log.i(TAG, "getFixedFeatureValue");
		DataKeeper dk = AppSdk.getInstance().getDataKeeper();
		// The stored object is cast to List<ChannelItem> without a type check.
		@SuppressWarnings("unchecked")
		List<ChannelItem> value = (List<ChannelItem>) dk.get("channel_fixed");
		return value;
	}
	
}
