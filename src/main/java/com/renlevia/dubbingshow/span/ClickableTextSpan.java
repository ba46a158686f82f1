package com.renlevia.dubbingshow.span;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.renlevia.dubbingshow.util.JumpUtil;

/**
 * 文字中的网址，点击在应用内打开
 */
public abstract class ClickableTextSpan extends ClickableSpan {

	private String url;

	public ClickableTextSpan(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		if (context instanceof Activity) {
			JumpUtil.jumpAdActivity((Activity) context, url, "");
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#38afff"));
		ds.setUnderlineText(false);
	}
}
