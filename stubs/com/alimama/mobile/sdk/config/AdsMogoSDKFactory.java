// Stands in for AdsMogo's AdsMogoSDKFactory (com.alimama.mobile.sdk.config): a plain stand-in, no registry serves it.
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.AdsMogoSDK;

public final class AdsMogoSDKFactory {
	private static final AdsMogoSDK SDK = new AdsMogoSDK();

	private AdsMogoSDKFactory() {
	}

	public static AdsMogoSDK getAdsMogoSDK() {
		return SDK;
	}
}
