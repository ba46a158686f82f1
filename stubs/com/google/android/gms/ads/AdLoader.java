// Stands in for Google Mobile Ads' AdLoader (com.google.android.gms.ads): a plain stand-in; every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
	private final AdListener listener;
	private boolean loading;

	private AdLoader(AdListener listener) {
		this.listener = listener;
	}

	/** Reports ERROR_CODE_NO_FILL to the ad listener on the main thread. */
	public void loadAd(AdRequest request) {
		loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loading = false;
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoading() {
		return loading;
	}

	public static class Builder {
		private AdListener listener;

		public Builder(Context context, String adUnitId) {
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
			return this;
		}

		public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
			return this;
		}

		public Builder withAdListener(AdListener l) {
			listener = l;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(listener);
		}
	}
}
