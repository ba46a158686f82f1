/*
 * Response handler that opens a loading dialog when the request starts and closes it when it
 * finishes, passing start and finish on to HandleOldServerErrorHandler.
 */
package com.renlevia.dubbingshow.http;

import android.app.Dialog;
import android.content.Context;

import com.renlevia.dubbingshow.view.ProgressDialog;

/**
 * Shows a loading dialog from the start of the request until it finishes.
 */
public class ProgressOldHandler extends HandleOldServerErrorHandler {
	// 请求过程中的弹出框
	private Dialog progressDialog;

	public ProgressOldHandler(Context context, boolean showToast) {
		super(context, showToast);
		// The dialog is built here from the given context, so that context must be able to show a
		// dialog.
		progressDialog = ProgressDialog.createLoadingDialog(context, null);
	}

	public ProgressOldHandler(Context context) {
		super(context);
		progressDialog = ProgressDialog.createLoadingDialog(context, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	public void onFinish() {
		// Skips dismiss when the dialog never showed or is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onFinish();
	}
}
