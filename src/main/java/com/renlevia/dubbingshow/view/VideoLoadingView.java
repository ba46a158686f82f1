/*
 * Puts a rotating progress indicator, inflated from a layout and centred, over other content.
 * startLoading shows the inner layout and spins the indicator, and the two completion methods stop
 * the spin and hide this view.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renlevia.dubbingshow.R;

public class VideoLoadingView extends FrameLayout {

	private LayoutInflater mLayoutInflater;
	private RelativeLayout loadingView;
	private ProgressBar rotateView;

	public VideoLoadingView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout, so the other fields stay null when the
	 * one-argument constructor is used.
	 */
	public VideoLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onCreate();
	}

	private void onCreate() {
		loadingView = (RelativeLayout) mLayoutInflater.inflate(R.layout.video_loadingview, null);
		rotateView = (ProgressBar) loadingView.findViewById(R.id.rotate_view);
		loadingView.setGravity(Gravity.CENTER);
		addView(loadingView);
	}
	public void startLoading() {
		loadingView.setVisibility(View.VISIBLE);
		// One full turn about the indicator's centre every 1500 ms at a constant speed, repeating
		// until the animation is cleared.
		RotateAnimation animation = new RotateAnimation(0f,
				360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		animation.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(animation);
	}

	/**
	 * Hides both the inner layout and this frame. startLoading restores only the inner layout, so
	 * the caller must make this view visible again before reusing it.
	 */
	public void LoadingSuccess() {
		loadingView.setVisibility(View.GONE);
		rotateView.clearAnimation();
		setVisibility(View.GONE);
	}

	/**
	 * Unlike LoadingSuccess, this leaves the inner layout VISIBLE and hides only this frame.
	 */
	public void LoadingFailure() {
		rotateView.clearAnimation();
		setVisibility(View.GONE);
	}

}
