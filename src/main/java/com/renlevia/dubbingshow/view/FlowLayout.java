/*
 * The same flow layout as FlowLayout2 under another name; it adds nothing.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局，同 FlowLayout2
 */
public class FlowLayout extends FlowLayout2 {

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
