/*
 * A horizontal counter of three text cells (minus, number, plus) built in code. Button clicks go
 * through changeNum, which updates the number and then notifies the listener, while setNum updates
 * silently. The minus button stops at 1, or at 0 after setAllowZero(true); the plus button has no
 * upper bound.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减：[-] 数字 [+]，最小为 1（setAllowZero 后为 0）
 */
public class AddAndSubView extends LinearLayout {

	private TextView subButton, numText, addButton;
	/**
	 * Starts at 1; the constructor shows this value when it creates the number cell.
	 */
	private int num = 1;
	private boolean allowZero = false;
	private OnNumChangeListener listener;

	public AddAndSubView(Context context) {
		this(context, null);
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		subButton = cell(context, "-");
		numText = cell(context, String.valueOf(num));
		addButton = cell(context, "+");
		subButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The lower bound is enforced only here, e.g. after setNum(-3) the minus button
				// does nothing and plus moves to -2.
				if (num > (allowZero ? 0 : 1)) {
					changeNum(num - 1);
				}
			}
		});
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(num + 1);
			}
		});
	}

	private TextView cell(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		// 30dp converted to pixels, e.g. 60 px at density 2.0.
		tv.setMinWidth((int) (30 * context.getResources().getDisplayMetrics().density));
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return tv;
	}

	private void changeNum(int n) {
		setNum(n);
		if (listener != null) {
			listener.onNumChange(this, num);
		}
	}

	/**
	 * Does not notify the listener and does not check the lower bound.
	 */
	public void setNum(int num) {
		this.num = num;
		numText.setText(String.valueOf(num));
	}

	public int getNum() {
		return num;
	}

	public void setAllowZero(boolean allowZero) {
		this.allowZero = allowZero;
	}

	/**
	 * true 为深色背景上的样式（白字）
	 */
	public void setType(boolean dark) {
		int color = dark ? Color.WHITE : Color.BLACK;
		subButton.setTextColor(color);
		numText.setTextColor(color);
		addButton.setTextColor(color);
	}

	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.listener = listener;
	}

	public interface OnNumChangeListener {
		void onNumChange(View view, int num);
	}
}
