package com.renlevia.dubbingshow.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * This Animation can be used to expand or collapse an view.
 */
public class ExpandCollapseAnimation extends Animation {
	/**
	 * Only EXPAND is tested; COLLAPSE, EXPAND_LINES and any other value all take the collapse
	 * branch.
	 */
	public final static int EXPAND = 0;
	public final static int COLLAPSE = 1;
	public final static int EXPAND_LINES = 2;

	/**
	 * The View which should be animated
	 */
	private View mAnimatedView;

	/**
	 * The LayoutParams of the View
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	/**
	 * The end height of animated View
	 */
	private int mEndHeight;

	/**
	 * The start height of animated View
	 */
	private int mStartHeight;

	/**
	 * The type of the animation: 0 will expand this view, other values will
	 * collapse this view.
	 */
	private int mType;
	
	/**
	 * Together with a zero start height, this keeps the measurement to the first pre-draw; a start
	 * height set earlier skips it entirely.
	 */
	private boolean hasMesure = false;

	/**
	 * Measures the view before its first draw: the end height is the full
	 * height, the start height is the full height divided by lines when
	 * there are more than two lines.
	 */
	public ExpandCollapseAnimation(final View v, final int lines) {
		// The listener reads mLayoutParams and mAnimatedView only at pre-draw, after the
		// constructor below has set them.
		ViewTreeObserver vto = v.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
		    @Override  
		    public boolean onPreDraw() {
		    	if(!hasMesure && mStartHeight == 0){
					mEndHeight = v.getHeight();
					if(lines <= 2){
						mStartHeight = mEndHeight;
					}else{
						// Integer division, for example a full height of 300 with 3 lines starts
						// at 100.
						mStartHeight = mEndHeight / lines;
					}
					hasMesure = true;
					mLayoutParams.height = mStartHeight;
					mAnimatedView.requestLayout();
		    	}
		        // The listener removes itself after its first pre-draw and returns true, so the frame still draws.
		        ViewTreeObserver observer = v.getViewTreeObserver();
		        if (observer.isAlive()) {
		        	observer.removeOnPreDrawListener(this);
		        }
		        return true;  
		    }  
		});
		mLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
		mAnimatedView = v;
	}
	
	public void setType(int type) {
		this.mType = type;
	}

	public void setStartHeight(int h) {
		mStartHeight = h;
		mLayoutParams.height = mStartHeight;
		mAnimatedView.requestLayout();
	}
	
	public void setEndHeight(int h, boolean setHeight) {
		if(h != 0 && h != mEndHeight){
			mEndHeight = h;
		}
		if(setHeight){
			mLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			mAnimatedView.requestLayout();
			mAnimatedView.getMeasuredHeight();
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime < 1.f) {
			if (mType == EXPAND) {
				// Grows toward the end height; with start 100 and end 300, time 0.5 gives 200.
				mLayoutParams.height = (int) (mEndHeight - Math.abs(mEndHeight - mStartHeight) * (1.0f - interpolatedTime));
			} else {
				// Shrinks toward the start height; with start 100 and end 300, time 0.25 gives
				// 250.
				mLayoutParams.height = (int) (mStartHeight + Math.abs(mEndHeight - mStartHeight) * (1.0f - interpolatedTime));
			}
			mAnimatedView.requestLayout();
		} else {
			if (mType == EXPAND) {
				// Restores natural height after expanding and keeps mEndHeight in step with the
				// measured size for the next collapse.
				mLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				mAnimatedView.requestLayout();
				int height = mAnimatedView.getMeasuredHeight();
				if(mEndHeight != height){
					mEndHeight = height;
				}
			} else {
				mLayoutParams.height = mStartHeight;
				mAnimatedView.requestLayout();
			}
		}
	}
}
