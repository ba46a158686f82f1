/*
 * Declares an ImageSpan whose subclasses must supply a click handler taking the view and a gif
 * name; both constructors only pass their arguments to ImageSpan.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public abstract class ClickableImageSpan extends ImageSpan {

	public ClickableImageSpan(Drawable d) {
		super(d);
	}

	public ClickableImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment);
	}

	public abstract void onClick(View view,String gifName);
}
