/*
 * Bare custom View that adds only the two constructors, with no drawing or behaviour of its own.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PreviewProcessBar extends View {

	public PreviewProcessBar(Context context) {
		super(context);
	}

	public PreviewProcessBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
