/*
 * Keeps one app-wide reward-video handler and one event listener in static fields, so every screen
 * shares them. initHandler builds the handler for an activity, attaches the callbacks and starts a
 * first load. Both load callbacks hide the caller's loading indicator. After that first load
 * result, a successful load plays the ad at once, so a later load() acts as "load then play". A
 * fully watched ad is reported through the listener's wach. initHandler must run before anything
 * reads mMTGRewardVideoHandler, and the listener must be set before callbacks arrive or events are
 * dropped.
 */
package com.renlevia.dubbingshow.act.task;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;

public class AdUtil {
    public static MTGRewardVideoHandler mMTGRewardVideoHandler = null;
    public static OnEventListener onEventListener;
    /**
     * Stays true until the first load callback, success or failure, arrives. While true, a
     * successful load only caches the ad and a failed load shows no toast.
     */
    public static boolean isFirstLoad = true;

    public static void setOnEventListener(OnEventListener onEventListener1) {
        onEventListener = onEventListener1;
    }

    public static void initHandler(final Activity context) {
        try {
            mMTGRewardVideoHandler = new MTGRewardVideoHandler(context, "YOUR_MTG_UNIT_ID");
            mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

                @Override
                public void onVideoLoadSuccess(String unitId) {
                    Log.e("advance_setting", "onVideoLoadSuccess:" + Thread.currentThread());
                    //load()回调
                    if (onEventListener != null) {
                        onEventListener.hideLoad();
                    }
                    // The first load is the preload started in initHandler, so it only caches the
                    // ad. Later loads are started by showLoadding when the user asks to play, so
                    // the ad is shown as soon as it is ready.
                    if (!isFirstLoad) {
                        mMTGRewardVideoHandler.show("1", "");
                    }

                    // This is cleared after the check above, so the preload itself never
                    // auto-plays.
                    isFirstLoad = false;
                }

                @Override
                public void onVideoLoadFail(String errorMsg) {
                    Log.e("advance_setting", "onVideoLoadFail errorMsg:" + errorMsg);
                    // The failure of the silent preload is not shown to the user; only failures of
                    // later, user-started loads produce a toast.
                    if (!isFirstLoad) {
                        Toast.makeText(context, "广告初始化失败", Toast.LENGTH_SHORT).show();
                    } else {
                        isFirstLoad = false;
                    }
                    //load()回调
                    if (onEventListener != null) {
                        onEventListener.hideLoad();
                    }
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Log.e("advance_setting", "onShowFail=" + errorMsg);
                    Toast.makeText(context, "广告播放失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdShow() {
                    Log.e("advance_setting", "onAdShow");
                    // The watch is reported in onAdClose, only when isCompleteView is true.
                }

                @Override
                public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                    Log.e("advance_setting", "onAdClose rewardinfo :RewardName:" + RewardName + "RewardAmout:" + RewardAmout + " isCompleteView："
                            + isCompleteView);
                    // Only a view watched to the end is reported. Closing early reports nothing,
                    // so no watch is posted.
                    if (isCompleteView && onEventListener != null) {
                        onEventListener.wach();
                    }
                }

                @Override
                public void onVideoAdClicked(String unitId) {
                    Log.e("advance_setting", "onVideoAdClicked");
                }
            });
            mMTGRewardVideoHandler.load();//加载
        } catch (Exception e) {
            // The failure is only logged. If the constructor threw, mMTGRewardVideoHandler keeps
            // its previous value, which is null before any successful call.
            e.printStackTrace();
        }
    }

    /**
     * wach is called once per ad closed after a complete view. hideLoad is called after every load
     * attempt, whether it succeeds or fails.
     */
    public interface OnEventListener {
        void wach();

        void hideLoad();
    }
}
