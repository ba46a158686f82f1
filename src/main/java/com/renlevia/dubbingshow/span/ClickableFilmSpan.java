/*
 * Makes a stretch of text a link that, when tapped, opens a detail screen through
 * JumpUtil.jumpToSingleDetail with the stored id, which is also the span's URL.
 */
package com.renlevia.dubbingshow.span;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.renlevia.dubbingshow.util.JumpUtil;

/**
 * 点击跳转的超链接
 *
 */
public class ClickableFilmSpan extends URLSpan {
	private String id;

	public ClickableFilmSpan(String id) {
		super(id);
		this.id = id;
	}

	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		JumpUtil.jumpToSingleDetail(context, id);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#38afff"));
		ds.setUnderlineText(false);
	}

}
