/*
 * Touch handling for TextViews that lets ClickableImageSpan receive taps: on a finger lift it maps
 * the touch point to a character offset, and if an image span covers that offset it calls the
 * span's onClick with the span's text; every other event goes to LinkMovementMethod.
 */
package com.renlevia.dubbingshow.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击 ClickableImageSpan 时调用它的 onClick，其余交给 LinkMovementMethod
 */
public class ClickableMovementMethod extends LinkMovementMethod {

	private static ClickableMovementMethod sInstance;

	public static ClickableMovementMethod getInstance() {
		if (sInstance == null)
			sInstance = new ClickableMovementMethod();
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Subtracting padding and adding scroll turns view coordinates into layout
			// coordinates, so the offset stays right on padded or scrolled text.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			ClickableImageSpan[] images = buffer.getSpans(off, off, ClickableImageSpan.class);
			// Only the first span found is notified, and returning true consumes the event so no
			// link under it also fires.
			if (images.length > 0) {
				images[0].onClick(widget, buffer.toString().substring(buffer.getSpanStart(images[0]), buffer.getSpanEnd(images[0])));
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
