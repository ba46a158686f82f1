/*
 * Shows a centred layout over its content with a spinning image and text while work runs, hides
 * the whole frame on success, and shows a retry image on failure. Clicking the retry image calls
 * the registered refresh listener. Callers are expected to call startLoading first and then either
 * LoadingSuccess or LoadingFailure. The child views exist only when the view is built through the
 * constructor that takes an AttributeSet, and the other methods rely on them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class LoadingView extends FrameLayout {

	private LayoutInflater mLayoutInflater;
	private LinearLayout loadingView;
	private TextView loadingText;
	private ImageView rotateView;
	private ImageView retryView;
	private onRefreshListener mRefreshListener;

	public void setRefreshListener(onRefreshListener RefreshListener) {
		this.mRefreshListener = RefreshListener;
	}

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onCreate needs this inflater, so it must be fetched before onCreate runs.
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onCreate();
	}

	private void onCreate() {
		// The layout is inflated without a parent and then attached by addView below, so the
		// root's XML layout params are not applied.
		loadingView = (LinearLayout) mLayoutInflater.inflate(R.layout.loadingview, null);
		loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
		rotateView = (ImageView) loadingView.findViewById(R.id.rotate_view);
		retryView = (ImageView) loadingView.findViewById(R.id.retry_view);
		retryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks that arrive before setRefreshListener has been called are ignored.
				if (mRefreshListener != null)
					mRefreshListener.onRefresh();
			}
		});
		loadingView.setGravity(Gravity.CENTER);
		this.addView(loadingView);
	}

	public void startLoading() {
		this.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		loadingText.setVisibility(View.VISIBLE);
		// Both pivots at 0.5 relative to the view itself make the image turn around its own
		// centre.
		RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		// One turn per 1500 ms, repeated until cleared.
		ra.setDuration(1500);
		ra.setRepeatCount(Animation.INFINITE);
		ra.setRepeatMode(Animation.RESTART);
		ra.setInterpolator(new LinearInterpolator());
		rotateView.startAnimation(ra);
	}

	public void LoadingSuccess() {
		loadingView.setVisibility(View.GONE);
		// This stops the endless rotation that startLoading began.
		rotateView.clearAnimation();
		this.setVisibility(View.GONE);
		retryView.setVisibility(View.GONE);
	}

	public void LoadingFailure() {
		// The text keeps whatever visibility it already had, and the retry image appears where the
		// spinner was animating.
		rotateView.clearAnimation();
		this.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.VISIBLE);
	}

	public interface onRefreshListener {
		public void onRefresh();
	}
}
