/*
 * Clear-button edit text that calls an optional DeleteCompleteListener after the superclass's
 * onCleared handling; only one listener is held, and setting a new one replaces it.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 搜索框：同 ClearEditText，清除后回调 DeleteCompleteListener
 */
public class CustomEditText extends ClearEditText {

	private DeleteCompleteListener deleteCompleteListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// With no listener set, the default, clearing notifies nobody.
		if (deleteCompleteListener != null) {
			deleteCompleteListener.complete();
		}
	}

	public void setDeleteCompleteListener(DeleteCompleteListener listener) {
		this.deleteCompleteListener = listener;
	}

	public interface DeleteCompleteListener {
		void complete();
	}
}
