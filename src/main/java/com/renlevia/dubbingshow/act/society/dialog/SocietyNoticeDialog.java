/*
 * Lets the user edit a society notice in an EditText preset with the old text, where the positive
 * button hands the trimmed text to the listener without closing the dialog and the negative button
 * simply closes it.
 */
package com.renlevia.dubbingshow.act.society.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

/**
 * 修改社团公告：输入框里是原来的公告，点"确定"把新内容交给 listener（由它决定何时关闭）
 */
public class SocietyNoticeDialog extends AlertDialog {

	private final EditText editText;
	private DeleteTopicListener listener;

	public SocietyNoticeDialog(Context context, String notice) {
		super(context);
		setTitle("社团公告");
		editText = new EditText(context);
		editText.setText(notice);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		setView(editText);
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// getButton has no button to return until the dialog is shown, so the positive
				// button's View listener is replaced in onShow; this bypasses AlertDialog's
				// automatic dismiss, and the dialog stays open until something dismisses it.
				getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							// With no listener set a tap does nothing; trimming turns "  hi " into
							// "hi", and all-space input arrives as an empty string.
							listener.toMidify(editText.getText().toString().trim());
						}
					}
				});
			}
		});
	}

	public void setListener(DeleteTopicListener listener) {
		this.listener = listener;
	}

	public interface DeleteTopicListener {
		void toMidify(String content);
	}
}
