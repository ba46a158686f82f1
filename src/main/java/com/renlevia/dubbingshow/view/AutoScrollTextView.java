/*
 * A TextSwitcher that cycles through a list of styled lines, sliding each new line up from below
 * while the old one leaves upward. A Handler task advances currentIndex and reposts itself every 3
 * seconds until stopAutoScroll removes it. Clicks report the index of the line on screen, and
 * report nothing before the first line has been shown.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直方向轮流显示的文字（每 3 秒换一条），点击回调当前条的序号
 */
public class AutoScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int SCROLL_DELAY = 3000;

	private ArrayList<Spannable> textList = new ArrayList<Spannable>();
	/**
	 * -1 means no line shown yet; the first tick moves it to 0.
	 */
	private int currentIndex = -1;
	private OnItemClickListener listener;
	private final Handler handler = new Handler();

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (textList.size() > 0) {
				// Wraps to the start, e.g. with 3 lines the index runs 0, 1, 2, 0.
				currentIndex = (currentIndex + 1) % textList.size();
				setText(textList.get(currentIndex));
			}
			// Reposts even while the list is empty, so lines supplied later appear on a following
			// tick.
			handler.postDelayed(this, SCROLL_DELAY);
		}
	};

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		// Incoming text moves from one full height below (1) to rest (0); outgoing text moves from
		// 0 to -1, one height upward.
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(300);
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(300);
		setInAnimation(in);
		setOutAnimation(out);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && currentIndex >= 0) {
					listener.onItemClick(currentIndex);
				}
			}
		});
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setSingleLine(true);
		return tv;
	}

	public void setTextList(ArrayList<Spannable> list) {
		textList.clear();
		textList.addAll(list);
		currentIndex = -1;
	}

	public void startAutoScroll() {
		// Removing first keeps repeated starts from running two chains of the task at once.
		handler.removeCallbacks(scrollTask);
		// post rather than postDelayed, so the first line appears immediately.
		handler.post(scrollTask);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
