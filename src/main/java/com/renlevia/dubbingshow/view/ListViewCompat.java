/*
 * Adds no behaviour of its own: both constructors forward to MyListView, so it inherits that
 * class's full-height measuring.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在头部或滚动布局里的列表，同 MyListView
 */
public class ListViewCompat extends MyListView {

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
