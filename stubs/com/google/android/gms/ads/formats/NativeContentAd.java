// Stands in for Google Mobile Ads' NativeContentAd (com.google.android.gms.ads.formats): a plain stand-in; no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
	public interface OnContentAdLoadedListener {
		void onContentAdLoaded(NativeContentAd ad);
	}

	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract CharSequence getAdvertiser();
}
