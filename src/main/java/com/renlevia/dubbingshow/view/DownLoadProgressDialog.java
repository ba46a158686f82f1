/*
 * Subclass of the package's ProgressDialog that adds no behavior of its own.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;

/**
 * 下载中的加载对话框
 */
public class DownLoadProgressDialog extends ProgressDialog {

	public DownLoadProgressDialog(Context context) {
		super(context);
	}
}
