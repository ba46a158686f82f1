/*
 * Turns a touch on a comment TextView into a click on the span under the finger, checked in a
 * fixed order. A delete image that overlaps both an image and a clickable span comes first. Next
 * is an image overlapping a clickable span, then a lone delete image, image or clickable span.
 * When an image and a clickable span share the touched offset, the horizontal position decides:
 * touches left of 60% of the screen width go to the image.
 */
package com.renlevia.dubbingshow.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DeleteImageSpan;

public class ClickableCommentMethod extends LinkMovementMethod {

	private long downTime;
	private static ClickableCommentMethod sInstance;
	private static int length = 0;
	/**
	 * Each call recomputes length from Config.screen_width, so a width of 1080 gives 648; the
	 * instance itself is created once and shared.
	 */
	public static ClickableCommentMethod getInstance() {
		if (sInstance == null) {
			sInstance = new ClickableCommentMethod();
		}
		length = (int) (Config.screen_width*0.60);
		return sInstance;
	}

	/**
	 * 根据触摸位置分发点击: 删除图片优先, 其次是图片与文字(按横向位置区分), 最后是单独的图片或文字
	 */
	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			// 加上控件的滚动偏移
			x += widget.getScrollX();
			y += widget .getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			// Touch coordinates, shifted by padding and scroll into text coordinates, become the
			// character offset nearest the touch, and every span lookup below uses that one
			// offset.
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableImageSpan[] images = buffer.getSpans(off, off, ClickableImageSpan.class);
			ClickableSpan[] myURLSpan = buffer.getSpans(off, off, ClickableSpan.class);
			DeleteImageSpan[] deleteImgaes = buffer.getSpans(off, off,DeleteImageSpan.class);
			System.out.println(myURLSpan.length+"");
			// Only ACTION_UP fires a click and returns true; ACTION_DOWN matches no branch and
			// falls through to return false.
			if (images.length > 0 && myURLSpan.length > 0 && deleteImgaes.length>0 && action == MotionEvent.ACTION_UP) {
				deleteImgaes[0].onClick(widget, buffer.toString().substring(buffer.getSpanStart(deleteImgaes[0]), buffer.getSpanEnd(deleteImgaes[0])));
				return true;
				
			} else if (images.length > 0 && myURLSpan.length > 0
					&& action == MotionEvent.ACTION_UP) {
				// x is already adjusted by padding and scroll, so the 60% threshold is compared in
				// text coordinates.
				if (x < length) {
					images[0].onClick(images[0], buffer.toString().substring(
							buffer.getSpanStart(images[0]),
							buffer.getSpanEnd(images[0])));
				} else {
					myURLSpan[0].onClick(widget);
				}
				return true;
			}else if (deleteImgaes.length > 0 && action == MotionEvent.ACTION_UP) {
				deleteImgaes[0].onClick(widget, buffer.toString().substring(buffer.getSpanStart(deleteImgaes[0]), buffer.getSpanEnd(deleteImgaes[0])));
				return true;
			} else if (images.length > 0 && action == MotionEvent.ACTION_UP) {
				images[0].onClick(images[0], buffer.toString().substring(
						buffer.getSpanStart(images[0]),
						buffer.getSpanEnd(images[0])));
				return true;
			} else if (myURLSpan.length > 0 && action == MotionEvent.ACTION_UP) {
				myURLSpan[0].onClick(widget);
				return true;
			} 
		}
		return false;
	}

	/**
	 * 获取图片的位置重点选择
	 */
	private int getSelection(Spannable buffer,
			ClickableImageSpan clickableImgSpan, int off) {
		int start = buffer.getSpanStart(clickableImgSpan);
		int end = buffer.getSpanEnd(clickableImgSpan);
		// Returns the span start, or the position after the span when off is nearer its end: for a
		// span from 10 to 14 with off 13, 1 < 3 gives 15, clamped to the buffer length.
		if (end - off < off - start) // 离图片末尾比离图片开头近
			start = end + 1;
		if (start > buffer.length()) {
			start = buffer.length();
		}
		return start;
	}

}
