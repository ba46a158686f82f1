// Stands in for Google Mobile Ads' NativeContentAdView (com.google.android.gms.ads.formats): a plain stand-in frame.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
	private View headlineView;
	private View bodyView;
	private View imageView;
	private View callToActionView;

	public NativeContentAdView(Context context) {
		super(context);
	}

	public NativeContentAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeContentAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * These setters only store; the SDK also counts clicks on each registered asset view as ad
	 * clicks.
	 */
	public void setHeadlineView(View v) {
		headlineView = v;
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setBodyView(View v) {
		bodyView = v;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setImageView(View v) {
		imageView = v;
	}

	public View getImageView() {
		return imageView;
	}

	public void setCallToActionView(View v) {
		callToActionView = v;
	}

	public View getCallToActionView() {
		return callToActionView;
	}
}
