// Stands in for TalkingData's TCAgent (com.tendcloud.tenddata): a plain stand-in that accepts the calls and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public final class TCAgent {
	private TCAgent() {
	}

	public static void init(Context context) {
	}

	public static void init(Context context, String appId, String channelId) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}
}
