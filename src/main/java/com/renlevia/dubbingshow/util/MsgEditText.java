/*
 * Builds the post editor's mention insert: mask, name and a space go in at the cursor, and the
 * cursor then moves past them so typing continues after the mention.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 发帖的输入框：@ 的用户以蓝色插入到光标处
 */
public class MsgEditText extends EditText {

	public MsgEditText(Context context) {
		super(context);
	}

	public MsgEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在光标处插入 mask + name 和一个空格，uid 记在 span 之外由调用方保存
	 */
	public void addAtSpan(String mask, String name, int uid) {
		SpannableString span = new SpannableString(mask + name + " ");
		// Only mask and name are colored, not the trailing space. EXCLUSIVE_EXCLUSIVE keeps text
		// typed at either edge of the span from taking the color.
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#38afff")), 0, mask.length() + name.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable text = getText();
		// getSelectionStart is -1 when there is no cursor, so the value is clamped to 0 and the
		// insert goes at the beginning.
		int start = Math.max(getSelectionStart(), 0);
		text.insert(start, span);
		// For mask "@" and name "Tom" the inserted text "@Tom " has length 5, so a cursor at 3
		// moves to 8.
		setSelection(start + span.length());
	}
}
