/*
 * An EditText whose right compound drawable acts as a clear button, shown only while the field
 * holds text. The icon comes from the layout's right drawable, falling back to a system icon, and
 * a text watcher toggles it on every change. A touch released over the icon empties the field and
 * calls onCleared, which subclasses may override and which forwards to the listener.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 有内容时右边显示清除按钮（布局里的 drawableRight，没有时用系统的），点击清空并回调
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	private OnClearListener onClearListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 2 is the right-hand drawable (order: left, top, right, bottom).
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables uses each drawable's bounds as given, so bounds must be set before
		// the icon is attached.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Sets the initial state for text supplied from XML.
		setClearIconVisible(length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Passes the other three drawables back unchanged, so only the right slot changes.
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit zone is the icon's column between total right padding and plain padding, e.g.
		// width 300, total right padding 60, right padding 10 accepts x from 240 to 290.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
			// Emptying the text fires the watcher, which hides the icon again.
			setText("");
			onCleared();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 点了清除按钮之后
	 */
	protected void onCleared() {
		if (onClearListener != null) {
			onClearListener.onClear();
		}
	}

	public void setOnClearListener(OnClearListener listener) {
		this.onClearListener = listener;
	}

	public interface OnClearListener {
		void onClear();
	}
}
