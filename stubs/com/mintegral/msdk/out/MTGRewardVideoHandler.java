// Stands in for Mintegral's MTGRewardVideoHandler (com.mintegral.msdk.out): a plain stand-in that reports no ad.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Loading fails and showing fails: there is no ad here. */
public class MTGRewardVideoHandler {
	private final Handler main = new Handler(Looper.getMainLooper());
	private RewardVideoListener listener;

	public MTGRewardVideoHandler(Activity activity, String unitId) {
	}

	public void setRewardVideoListener(RewardVideoListener l) {
		listener = l;
	}

	public void load() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onVideoLoadFail("no ad");
				}
			}
		});
	}

	public boolean isReady() {
		return false;
	}

	public void show(String rewardId) {
		show(rewardId, null);
	}

	public void show(String rewardId, String userId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onShowFail("no ad");
				}
			}
		});
	}
}
