package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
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
		setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
		setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
		setFlipInterval(3000);
	}

	public void setAdapter(CycleScrollAdapter<T> adapter) {
		stopFlipping();
		setDisplayedChild(0);
		if (getChildCount() > 1) {
			startFlipping();
		}
	}
}
