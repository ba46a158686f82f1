// Stands in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats): a plain stand-in; no ad is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
	public abstract void destroy();
}
