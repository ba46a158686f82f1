/*
 * Draws up to five entries of a string list around the selected index, each sized and faded by its
 * distance from the middle. A drag adds to mMoveLen and moves the selected index whenever the
 * offset passes half a row. On lift the offset is reset and the view reports either a tap
 * (movement under the touch slop) or the newly centred text. Drawing, touch handling and
 * getCurrentText all read mCurrentSelected and mMoveLen.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择器：中间一项为选中项，上下各显示两项（渐小渐淡）。
 * 手指拖动换项，松手时回调 onSelect；轻点回调 onPickerViewClick。
 */
public class PickerView extends View {

	/**
	 * Rows drawn above and below the centre; the view height is split into 2*2+1 = 5 rows.
	 */
	private static final int SHOW_ABOVE_BELOW = 2;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize, mMinTextSize;
	private float mLastDownY, mDownY;
	/**
	 * Drag offset in pixels not yet turned into an index change; it stays within half a row except
	 * at either end of the list, where it can keep growing.
	 */
	private float mMoveLen = 0;
	private final int mTouchSlop;
	private onSelectListener mSelectListener;
	private onPickerViewClick mClickListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.parseColor("#333333"));
		float density = getResources().getDisplayMetrics().scaledDensity;
		mMaxTextSize = 18 * density;
		mMinTextSize = 12 * density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Clamps the old index to the new list: index 7 with 3 entries becomes 2, and an empty
		// list gives 0.
		mCurrentSelected = Math.min(mCurrentSelected, Math.max(0, datas.size() - 1));
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			invalidate();
		}
	}

	public void setSelected(String text) {
		// indexOf returns -1 for text not in the list, and setSelected ignores -1.
		setSelected(mDataList.indexOf(text));
	}

	public String getCurrentText() {
		return mDataList.isEmpty() ? "" : mDataList.get(mCurrentSelected);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setOnPickerViewClickListener(onPickerViewClick listener) {
		mClickListener = listener;
	}

	private float itemHeight() {
		// E.g. a height of 250 gives 50 px per row.
		return getHeight() / (2f * SHOW_ABOVE_BELOW + 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		float h = itemHeight();
		for (int i = -SHOW_ABOVE_BELOW; i <= SHOW_ABOVE_BELOW; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float offset = i * h + mMoveLen;
			// Scale falls from 1 at the centre to 0 three rows away: with h = 50, an offset of 75
			// gives 1 - 75/150 = 0.5, so a text size halfway between min and max and alpha 167.
			float scale = Math.max(0, 1 - Math.abs(offset) / (h * (SHOW_ABOVE_BELOW + 1)));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting the midpoint of the font's top and bottom centres the glyphs on the
			// row's centre line.
			float baseline = getHeight() / 2f + offset - (fm.top + fm.bottom) / 2;
			canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = mDownY = event.getY();
			// Returns true on down so the view receives the rest of the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			float h = itemHeight();
			// Dragging down past half a row selects the previous entry and takes one row off the
			// offset; the loop covers fast drags over several rows and stops at the first entry.
			while (mMoveLen > h / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= h;
			}
			while (mMoveLen < -h / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += h;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps straight back to the centred entry, with no settling animation.
			mMoveLen = 0;
			invalidate();
			// Measured from the first touch, so a drag that ends near its start counts as a tap
			// even if the index changed on the way.
			if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
				if (mClickListener != null) {
					mClickListener.onPickerViewClick();
				}
			} else if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(getCurrentText());
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public interface onSelectListener {
		void onSelect(String text);
	}

	public interface onPickerViewClick {
		void onPickerViewClick();
	}
}
