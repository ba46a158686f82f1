// Stands in for Alibaba's real-person check RPSDK (com.alibaba.security.rp): a plain stand-in; no check is ever passed.
package com.alibaba.security.rp;

import android.content.Context;

public final class RPSDK {
	public enum RPSDKEnv { RPSDKEnv_ONLINE, RPSDKEnv_DAILY, RPSDKEnv_PRE }

	private static RPSDKEnv env;

	private RPSDK() {
	}

	public static void initialize(RPSDKEnv e, Context context) {
		env = e;
	}
}
