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

		// Mostly horizontal moves are not intercepted, so a child that takes such a drag keeps it;
		// vertical moves are left to the scroll view to decide.
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			handled = xDistance > yDistance ? false : super.onInterceptTouchEvent(ev);
			break;
		default:
			handled = super.onInterceptTouchEvent(ev);
			break;

		}

		return handled;

	}
}
