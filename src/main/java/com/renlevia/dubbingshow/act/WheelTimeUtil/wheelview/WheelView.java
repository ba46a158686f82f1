/*
 * Draws a vertical wheel of adapter items. The current item sits in the middle at full size in
 * black with its label, and up to two neighbours above and below are smaller and grey. Dragging
 * moves the items with the finger and steps the current item each time the offset passes half a
 * row; lifting the finger resets the offset. Changing listeners hear about each real change of the
 * current item, and scrolling listeners hear when a touch starts and ends.
 */
package com.renlevia.dubbingshow.act.WheelTimeUtil.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一项为当前项，上下各显示两项；拖动换项，停下时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	/**
	 * Rows shown on each side of the centre, so the wheel is five rows tall in all.
	 */
	private static final int VISIBLE_ABOVE_BELOW = 2;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private float textSize;
	/**
	 * Vertical drag offset in pixels not yet turned into item steps; while dragging it stays
	 * within half a row.
	 */
	private float moveLen = 0;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// The default text size is 18 sp converted to pixels by the screen's scaled density.
		textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Only redraws; currentItem keeps its index even if the new adapter is shorter.
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(float px) {
		this.textSize = px;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Cyclic wheels wrap and others clamp. With 12 items, -1 becomes 11 when cyclic and 0
		// otherwise, and 12 becomes 0 or 11.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners fire only when the index really changes, receiving the old and new index,
		// before the redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// Each of the five rows gets a fifth of the height, for example 60 px rows for a 300 px
		// view.
		return getHeight() / (2f * VISIBLE_ABOVE_BELOW + 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted height is two text sizes per row for five rows, for example 360 px for 36 px
		// text, limited by the parent's spec through resolveSize.
		int h = (int) (textSize * 2 * (2 * VISIBLE_ABOVE_BELOW + 1));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float h = itemHeight();
		for (int i = -VISIBLE_ABOVE_BELOW; i <= VISIBLE_ABOVE_BELOW; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				// Non-cyclic wheels leave the rows past either end blank.
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setTextSize(i == 0 ? textSize : textSize * 0.8f);
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the text on the row's middle line,
			// and moveLen then shifts every row with the finger.
			float y = getHeight() / 2f + i * h + moveLen - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			// Returning true on down is needed to receive the move and up events that follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			moveLen += event.getY() - lastY;
			lastY = event.getY();
			float h = itemHeight();
			// Dragging down more than half a row selects the previous index and pulls the offset
			// back one row. For example, with 60 px rows an offset of 35 becomes -25 and the index
			// drops by one.
			while (moveLen > h / 2) {
				moveLen -= h;
				setCurrentItem(currentItem - 1);
			}
			while (moveLen < -h / 2) {
				moveLen += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// There is no fling or settling animation; the wheel snaps straight to the current
			// item when the finger lifts.
			moveLen = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
