/*
 * Shows the society rules as a fixed title and message with one positive button whose null
 * listener means a tap just dismisses the dialog.
 */
package com.renlevia.dubbingshow.act.society.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 社团规则
 */
public class SocietyListDialog extends AlertDialog {

	public SocietyListDialog(Context context) {
		super(context);
		setTitle("社团规则");
		setMessage("加入社团后可以参与社团活动、在社团里发布作品；每个用户可以加入多个社团，社团长和管理员可以管理成员。");
		setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
	}
}
