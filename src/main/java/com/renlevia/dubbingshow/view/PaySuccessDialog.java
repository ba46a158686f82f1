/*
 * An AlertDialog with a fixed thank-you-for-paying message and one confirm button that only
 * dismisses it.
 */
package com.renlevia.dubbingshow.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示："支付成功，感谢您的支持！"
 */
public class PaySuccessDialog extends AlertDialog {

	public PaySuccessDialog(Context context) {
		super(context);
		setMessage("支付成功，感谢您的支持！");
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
