/*
 * Makes an ImageSpan clickable, built from a Drawable or from a Bitmap. The parent's onClick(View,
 * String) is forwarded to an abstract onClick(ImageSpan, String) that passes the span itself, so
 * subclasses know which image was tapped.
 */
package com.renlevia.dubbingshow.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的图片 span（位图），点击由 ClickableMovementMethod 分发到 onClick(ImageSpan, String)，
 * String 为 span 覆盖的文字
 */
public abstract class ClickableImageSpan extends com.renlevia.dubbingshow.util.ClickableImageSpan {

	public ClickableImageSpan(Drawable drawable) {
		super(drawable);
	}

	public ClickableImageSpan(Context context, Bitmap bitmap) {
		super(toDrawable(context, bitmap));
	}

	private static Drawable toDrawable(Context context, Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds are set to the bitmap's pixel size, because ImageSpan sizes the image from the
		// drawable's bounds.
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}

	public abstract void onClick(ImageSpan span, String data);

	@Override
	public void onClick(View view, String data) {
		// this is passed as the span, so a subclass gets both the image span and the covered text.
		onClick(this, data);
	}
}
