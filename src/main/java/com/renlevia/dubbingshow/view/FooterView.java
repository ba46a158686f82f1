/*
 * Footer that shows the footer_refresh layout centred on a background and starts its loading image
 * spinning as soon as it is built. Every constructor goes through init, which picks the
 * background, adds the layout and begins the animation.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renlevia.dubbingshow.R;

public class FooterView extends FrameLayout {
	private Context mContext;
	private ImageView rotateView;

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(1);
	}

	public FooterView(Context context) {
		super(context);
		mContext = context;
		init(1);
	}

	/**
	 * colortype 1 gives white; any other value uses the main_bg colour.
	 */
	public FooterView(Context context, int colortype) {
		super(context);
		mContext = context;
		init(colortype);
	}

	public FooterView(Context context, String colortype) {
		super(context);
		mContext = context;
		init(1);
		// Set after init so the parsed colour replaces init's white; a string that
		// Color.parseColor cannot read throws IllegalArgumentException.
		setBackgroundColor(Color.parseColor(colortype));
	}

	private void init(int colortype) {
		if (colortype == 1) {
			setBackgroundColor(Color.WHITE);
		} else {
			setBackgroundColor(mContext.getResources().getColor(R.color.main_bg));
		}
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.footer_refresh, null);
		rotateView = (ImageView)v.findViewById(R.id.loadingview);
		addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		startLoading();
	}

	private void startLoading() {
		// Pivot values of 0.5 relative to self spin the image about its own centre.
		RotateAnimation mRoateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mRoateAnimation.setDuration(1000);
		// Each turn takes 1000 ms and the animation runs 5000 repeats after the first, so it spins
		// for about 5001 seconds unless cleared.
		mRoateAnimation.setRepeatCount(5000);
		mRoateAnimation.setRepeatMode(-1);
		LinearInterpolator lir = new LinearInterpolator();
		mRoateAnimation.setInterpolator(lir);
		rotateView.startAnimation(mRoateAnimation);
	}

}
