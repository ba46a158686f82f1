package com.mb.manage.sdk.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认对话框：content() 设置内容，加上确定与取消按钮
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {

	public ConfirmDialogBuilder(Context context) {
		super(context);
	}

	/**
	 * Returns the same builder, so calls can be chained.
	 */
	public AlertDialog.Builder content() {
		return this;
	}
}
