// Stands in for Google Mobile Ads' AdListener (com.google.android.gms.ads): a plain stand-in (the SDK is served only outside Maven Central); no ad is ever loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdClicked() {
	}
}
