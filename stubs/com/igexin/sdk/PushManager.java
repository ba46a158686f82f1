// Stands in for Getui's PushManager (com.igexin.sdk): a plain stand-in that accepts the calls; there is no push server here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();
	private boolean pushOn;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context, Class<?> userPushService) {
	}

	public void registerPushIntentService(Context context, Class<?> intentService) {
	}

	public void turnOnPush(Context context) {
		pushOn = true;
	}

	public void turnOffPush(Context context) {
		pushOn = false;
	}

	public boolean isPushTurnedOn(Context context) {
		return pushOn;
	}

	/** No client id is ever given out: there is no push server. */
	public String getClientid(Context context) {
		return null;
	}
}
