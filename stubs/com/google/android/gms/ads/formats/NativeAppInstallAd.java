// Stands in for Google Mobile Ads' NativeAppInstallAd (com.google.android.gms.ads.formats): a plain stand-in; no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd ad);
	}

	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract CharSequence getCallToAction();
}
