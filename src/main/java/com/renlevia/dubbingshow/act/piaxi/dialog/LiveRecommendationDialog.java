/*
 * Shows a fixed explanation of how live rooms get recommended, with one button that only closes
 * it.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 直播推荐
 */
public class LiveRecommendationDialog extends AlertDialog {

	public LiveRecommendationDialog(Context context) {
		super(context);
		setTitle("直播推荐");
		setMessage("直播间的人气、收到的礼物和互动越多，越容易被推荐到首页。");
		setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
	}
}
