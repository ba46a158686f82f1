/*
 * Edit text that lets a registered activity finish itself when back is released while this field
 * has focus, before the input method sees the key. The activity reference is held until
 * unRegisterFinishActivity clears it; with none registered, keys behave as in EditText.
 */
package com.renlevia.dubbingshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入框：键盘弹出时按返回键，直接关闭登记的页面（只有输入框的浮层页面用）
 */
public class CustomEditTextCompat extends EditText {

	private Activity finishActivity;

	public CustomEditTextCompat(Context context) {
		super(context);
	}

	public CustomEditTextCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerFinishActivity(Activity activity) {
		this.finishActivity = activity;
	}

	public void unRegisterFinishActivity() {
		this.finishActivity = null;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the key-up of back is caught. The key-down and all other keys go to the default
		// handling, and returning true stops the release from reaching the input method.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && finishActivity != null) {
			finishActivity.finish();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
