// Stands in for Google Mobile Ads' NativeAdView (com.google.android.gms.ads.formats): a plain stand-in frame.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	private NativeAd nativeAd;

	public NativeAdView(Context context) {
		super(context);
	}

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only stored here; the SDK also registers the view for tracking.
	 */
	public void setNativeAd(NativeAd ad) {
		nativeAd = ad;
	}

	public NativeAd getNativeAd() {
		return nativeAd;
	}
}
