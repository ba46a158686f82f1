// Stands in for AdsMogo's WelcomeProperties (com.alimama.mobile.sdk.config): a plain stand-in, no registry serves it.
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.listener.AdsMogoWelcomeListener;

public class WelcomeProperties {
	private final Activity activity;
	private final String slotId;
	private final AdsMogoWelcomeListener listener;
	private ViewGroup welcomeContainer;

	public WelcomeProperties(Activity activity, String slotId, long minShowMillis, long maxWaitMillis, AdsMogoWelcomeListener listener) {
		this.activity = activity;
		this.slotId = slotId;
		this.listener = listener;
	}

	public void setWelcomeContainer(ViewGroup container) {
		welcomeContainer = container;
	}

	public ViewGroup getWelcomeContainer() {
		return welcomeContainer;
	}

	public AdsMogoWelcomeListener getListener() {
		return listener;
	}

	public String getSlotId() {
		return slotId;
	}
}
