/*
 * Requests one native ad, of either the app-install or the content format, using the ad unit id
 * from string resources. Results are relayed to an AdLoaderListener. Each loadAd call builds a
 * fresh AdLoader and sends a single request. The listener's three callbacks map one-to-one onto
 * the SDK callbacks, and a null listener makes every outcome silently ignored.
 */
package com.renlevia.dubbingshow.google.ad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.renlevia.dubbingshow.R;

public class GoogleAdManager {

    /**
     * The two success callbacks correspond to the two formats registered on the builder. The
     * failure callback carries the SDK error code.
     */
    public interface AdLoaderListener {
        void onAdFailedToLoad(int errorCode);

        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);

        void onContentAdLoaded(NativeContentAd contentAd);
    }

    public void loadAd(Context context, final AdLoaderListener adLoaderListener) {
        // The builder needs the context both to resolve the ad unit id and to create the loader.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.banner_ad_unit_id));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // The null check lets callers request an ad without handling the result.
                if (adLoaderListener != null) {
                    adLoaderListener.onAppInstallAdLoaded(ad);
                }
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {

                if (adLoaderListener != null) {
                    adLoaderListener.onContentAdLoaded(ad);
                }
            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (adLoaderListener != null) {
                    adLoaderListener.onAdFailedToLoad(errorCode);
                }
            }
        }).build();

        // The request carries no targeting, so only the default AdRequest settings apply.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


}
