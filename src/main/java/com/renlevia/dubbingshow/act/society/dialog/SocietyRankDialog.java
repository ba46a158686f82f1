/*
 * Shows a fixed explanation of the society ranking with one positive button whose null listener
 * leaves a tap to just dismiss the dialog.
 */
package com.renlevia.dubbingshow.act.society.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 社团排行说明
 */
public class SocietyRankDialog extends AlertDialog {

	public SocietyRankDialog(Context context) {
		super(context);
		setTitle("社团排行说明");
		setMessage("社团排行按社团成员的配音作品、活跃度和收到的礼物计算，每周更新一次。");
		setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
	}
}
