/*
 * Shows a loading dialog while a request runs, built once per handler in its constructors. onStart
 * shows the dialog. onFinish leaves it open, so callers must call hideProgress.
 */
package com.renlevia.dubbingshow.http;

import android.app.Dialog;
import android.content.Context;

import com.renlevia.dubbingshow.view.ProgressDialog;

public class ProgressNewHandler extends HandleServerErrorHandler {
	// 请求过程中的弹出框
	private Dialog progressDialog;
	
	private Context mContext;

	public ProgressNewHandler(Context context, boolean showToast) {
		super(context, showToast);
		mContext = context;
		
		// The dialog is created on construction, so each handler owns one dialog, and reusing the
		// handler reuses it.
		progressDialog = ProgressDialog.createLoadingDialog(context, null);
	}

	public ProgressNewHandler(Context context) {
		super(context);
		mContext = context;
		
		progressDialog = ProgressDialog.createLoadingDialog(context, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/**
	 * super.onFinish is not called here.
	 */
	@Override
	public void onFinish() {
		// 弹出框由 hideProgress() 关闭
	}

	/**
	 * The only place the dialog is dismissed; call it once the response has been handled.
	 */
	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
