package com.renlevia.dubbingshow.span;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.renlevia.dubbingshow.util.JumpUtil;

/**
 * 同 ClickableSourceSpan，灰色显示
 */
public class ClickableSourceNegSpan extends URLSpan {

	private String id;
	private int sourceUserid;

	public ClickableSourceNegSpan(String id, int sourceUserid) {
		super(id);
		this.id = id;
		this.sourceUserid = sourceUserid;
	}

	@Override
	public void onClick(View widget) {
		Context context = widget.getContext();
		JumpUtil.jumpToSource(context, id, sourceUserid);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#a8a8a8"));
		ds.setUnderlineText(false);
	}
}
