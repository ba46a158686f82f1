/*
 * A title-less Dialog built in code: a spinning ProgressBar above a centred white message, on a
 * translucent dark window background. The static factories build one and set its message, and
 * setMsg hides the text line when the message is null or empty.
 */
package com.renlevia.dubbingshow.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框：转圈和一行文字
 */
public class ProgressDialog extends Dialog {

	/**
	 * Protected so subclasses and the factory below can change its text and colour.
	 */
	protected TextView msgView;

	public ProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp of padding, e.g. 32 px at density 2.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		msgView = new TextView(context);
		msgView.setTextColor(Color.WHITE);
		msgView.setGravity(Gravity.CENTER);
		layout.addView(msgView);
		setContentView(layout);
		// Alpha 0x99 is about 60% opaque black.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
	}

	public void setMsg(String msg) {
		msgView.setText(msg);
		msgView.setVisibility(TextUtils.isEmpty(msg) ? android.view.View.GONE : android.view.View.VISIBLE);
	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMsg(msg);
		return dialog;
	}

	/**
	 * @param textColor 文字颜色，-1 为默认（白色）
	 */
	public static Dialog createLoadingDialog(Context context, String msg, int textColor) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMsg(msg);
		// -1 is also opaque white as an int, so asking for white gives the default either way.
		if (textColor != -1) {
			dialog.msgView.setTextColor(textColor);
		}
		return dialog;
	}
}
