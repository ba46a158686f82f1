/*
 * Puts an inflated layout holding a progress bar and a text into the frame, then shows or hides
 * the whole frame as loading starts and completes. Like the older loading view, it builds its
 * children only through the constructor that takes an AttributeSet.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevia.dubbingshow.R;

public class LoadingViewNew extends FrameLayout {

	private LayoutInflater mLayoutInflater;
	private RelativeLayout loadingView;
	private TextView loadingText;
	private ProgressBar rotateView;
	private onRefreshListener mRefreshListener;

	public void setRefreshListener(onRefreshListener RefreshListener) {
		this.mRefreshListener = RefreshListener;
	}

	public LoadingViewNew(Context context) {
		super(context);
	}

	public LoadingViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onCreate();
	}

	private void onCreate() {
		// The layout is inflated with no parent and attached by addView below, so its root's XML
		// layout params are not used.
		loadingView = (RelativeLayout) mLayoutInflater.inflate(R.layout.loading_view_new, null);
		loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
		rotateView = (ProgressBar) loadingView.findViewById(R.id.rotate_view);
		this.addView(loadingView);
	}

	public void startLoading() {
		// Only the frame's own visibility changes here; the inflated child keeps its visibility.
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also removes the frame from layout, so it takes up no space while hidden.
	 */
	public void LoadingComplete() {
		this.setVisibility(View.GONE);
	}

	public interface onRefreshListener {
		public void onRefresh();
	}
}
