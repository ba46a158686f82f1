/*
 * An AlertDialog with a fixed note explaining play counts and one confirm button that only
 * dismisses it.
 */
package com.renlevia.dubbingshow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示："播放量为作品被播放的次数，每天更新。"
 */
public class PlayTipDialog extends AlertDialog {

	public PlayTipDialog(Context context) {
		super(context);
		setMessage("播放量为作品被播放的次数，每天更新。");
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
