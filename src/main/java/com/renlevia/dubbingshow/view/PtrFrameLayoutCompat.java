/*
 * A PtrFrameLayout that records each gesture's down point. Once a move is mostly horizontal and
 * past the touch slop, the rest of that move goes around the pull-to-refresh handling so
 * horizontal children keep it.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新布局：横向滑动（如里面的 ViewPager、横向列表）多于竖向时不拦截
 */
public class PtrFrameLayoutCompat extends PtrFrameLayout {

	private float startX, startY;
	private boolean horizontalMove;
	private final int touchSlop;

	public PtrFrameLayoutCompat(Context context) {
		this(context, null);
	}

	public PtrFrameLayoutCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = e.getX();
			startY = e.getY();
			horizontalMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!horizontalMove) {
				float dx = Math.abs(e.getX() - startX);
				float dy = Math.abs(e.getY() - startY);
				// Decided once per gesture: dx 30 and dy 10 with a slop of 16 counts as horizontal
				// and stays so until the next down.
				horizontalMove = dx > touchSlop && dx > dy;
			}
			if (horizontalMove) {
				// Sends the event through the plain dispatch path instead of the pull-to-refresh
				// one.
				return dispatchTouchEventSupper(e);
			}
			break;
		}
		return super.dispatchTouchEvent(e);
	}
}
