/*
 * A ViewFlipper whose constructor sets 300 ms slide animations: the incoming child moves up from
 * one of its own heights below into place, and the outgoing child moves up by one height.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 竖直方向切换的 ViewFlipper：下一项从下面进入，当前项向上退出
 */
public class VerticalFlipperLayout extends ViewFlipper {

	public VerticalFlipperLayout(Context context) {
		this(context, null);
	}

	public VerticalFlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// RELATIVE_TO_SELF values are fractions of the animated view's own size, so 1 means one
		// full height.
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(300);
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(300);
		setInAnimation(in);
		setOutAnimation(out);
	}
}
