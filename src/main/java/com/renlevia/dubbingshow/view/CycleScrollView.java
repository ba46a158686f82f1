/*
 * ViewFlipper that slides each next child in from the right while the old one leaves to the left,
 * changing every 3000 ms once flipping starts. setAdapter restarts the cycle from the first child.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.renlevia.dubbingshow.adapter.CycleScrollAdapter;

/**
 * 循环轮播：适配器的各项依次从右边滑入，每 3 秒一项，到最后一项后回到第一项
 */
public class CycleScrollView<T> extends ViewFlipper {

	public CycleScrollView(Context context) {
		this(context, null);
	}

	public CycleScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInAnimation(slide(context, 1f, 0f));
		setOutAnimation(slide(context, 0f, -1f));
		setFlipInterval(3000);
	}

	/**
	 * Offsets are fractions of the parent's width: the incoming child goes from 1 to 0 and the
	 * outgoing one from 0 to -1. The vertical offset stays 0, and the duration is the system
	 * medium animation time.
	 */
	private static Animation slide(Context context, float fromX, float toX) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		anim.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		return anim;
	}

	public void setAdapter(CycleScrollAdapter<T> adapter) {
		stopFlipping();
		setDisplayedChild(0);
		// Flipping starts only with at least two children; with zero or one child the view stays
		// still.
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}
