// Stands in for Mintegral's RewardVideoListener (com.mintegral.msdk.out): a plain stand-in, no registry serves it.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
	void onVideoLoadSuccess(String unitId);

	void onVideoLoadFail(String errorMsg);

	void onAdShow();

	void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

	void onShowFail(String errorMsg);

	void onVideoAdClicked(String unitId);
}
