// Stands in for the Zhima credit SDK's CreditApp (com.android.moblie.zmxy.antgroup.creditsdk.app): a plain stand-in that refuses.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Credit authorisation cannot happen here: authenticate answers onError. */
public class CreditApp {
	private static CreditApp instance;

	public static synchronized CreditApp getOrCreateInstance(Context context) {
		if (instance == null) {
			instance = new CreditApp();
		}
		return instance;
	}

	public void authenticate(Activity activity, String appId, String channel, String params, String sign,
			Map<String, String> extParams, final ICreditListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle b = new Bundle();
				b.putString("error_message", "credit authorisation is not available");
				listener.onError(b);
			}
		});
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
