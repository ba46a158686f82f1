/*
 * An AlertDialog whose message joins a fixed congratulation with the given amount; its one confirm
 * button has no listener and only dismisses the dialog.
 */
package com.renlevia.dubbingshow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 完成任务领取奖励的提示，amount 为奖励（如 "10金币"）
 */
public class OpenTaskDialog extends AlertDialog {

	public OpenTaskDialog(Context context, String amount) {
		super(context);
		setMessage("恭喜获得 " + amount);
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
