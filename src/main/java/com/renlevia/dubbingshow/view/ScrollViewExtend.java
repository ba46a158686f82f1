package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

// 获取 scrollview手势事件
public class ScrollViewExtend extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			handled = super.onInterceptTouchEvent(ev);
			break;

		// Moves are never intercepted, so a child that takes the drag keeps it instead of losing
		// it to the scroll view.
		case MotionEvent.ACTION_MOVE:
			handled = false;
			break;
		default:
			handled = super.onInterceptTouchEvent(ev);
			break;

		}

		return handled;

	}
}
