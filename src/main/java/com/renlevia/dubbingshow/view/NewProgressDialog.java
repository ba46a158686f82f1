/*
 * Only forwards its constructor; all behaviour comes from ProgressDialog.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;

/**
 * 显示进度文字（如 "已下载50%"）的加载对话框
 */
public class NewProgressDialog extends ProgressDialog {

	public NewProgressDialog(Context context) {
		super(context);
	}
}
