/*
 * An ImageSpan that centres its drawable on the text's ascent-to-descent band and widens the line
 * metrics when the image is taller than the text.
 */
package com.renlevia.dubbingshow.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字竖直居中对齐的图片 span
 */
public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		android.graphics.Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			// Image top relative to the baseline: ascent -30 and descent 10 (height 40) with a
			// 60-tall image gives -30 + 20 - 30 = -40, so the line grows to ascent -40 and descent
			// 20.
			int top = pfm.ascent + fontHeight / 2 - rect.height() / 2;
			fm.ascent = fm.top = Math.min(pfm.ascent, top);
			fm.descent = fm.bottom = Math.max(pfm.descent, top + rect.height());
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable d = getDrawable();
		canvas.save();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Same centring as getSize, measured from the baseline y.
		int transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - d.getBounds().height() / 2;
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
