/*
 * A DirectionalViewPager whose paging can be switched off and whose drag away from item 1 can be
 * blocked. When scrolling is disabled, both touch methods return false, so the pager neither
 * intercepts nor handles gestures. When preview is disabled, a drag on item 1 toward a lower
 * coordinate than its start is consumed before the pager sees it, and on release the pager is
 * posted back to item 1. Page changes animate over a fixed 400 ms with deceleration.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.support.v4.view.DirectionalViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SetScrollViewpager extends DirectionalViewPager {
	// 是否可以滑动
	private boolean isCanScroll = true;
	// 是否可以预览下个item
	private boolean isCanPreview = true;
	/**
	 * Touch-down position, recorded only in onInterceptTouchEvent, which always receives
	 * ACTION_DOWN; onTouchEvent measures its offsets from it.
	 */
	private float downX,downY;

	public SetScrollViewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMyClipDuration();
	}

	public SetScrollViewpager(Context context) {
		super(context);
		setMyClipDuration();
	}

	/**
	 * 修改ViewPager切换动画时长
	 */
	private void setMyClipDuration() {
		// If building or installing the scroller throws, the exception is dropped and the pager
		// keeps its default scroller.
		try {
			FixedSpeedScroller mScroller=new FixedSpeedScroller(getContext(),new DecelerateInterpolator());
			mScroller.setmDuration(400);
			setScroller(mScroller);
		} catch (Exception e) {
		}
	}

	public boolean isCanScroll() {
		return isCanScroll;
	}

	public void setIsCanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	public boolean isCanPreview() {
		return isCanPreview;
	}

	public void setIsCanPreview(boolean isCanPreview) {
		this.isCanPreview = isCanPreview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isCanScroll) {
			return false;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX=ev.getX();
				downY=ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float offsetX;
				float offsetY;
				// A nonzero orientation measures the drag along Y; otherwise it is measured along
				// X.
				if(getOrientation()!=0){
					offsetY=ev.getY()-downY;
					// Example: down at y 500 and now at y 420 gives an offset of -80. On item 1
					// with preview off, the gesture is intercepted here and super never sees this
					// move.
					if (!isCanPreview && getCurrentItem() == 1&&offsetY<0) {
						return true;
					}
				}else{
					offsetX=ev.getX()-downX;
					if (!isCanPreview && getCurrentItem() == 1&&offsetX<0) {
						return true;
					}
				}
				break;
			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isCanScroll) {
			return false;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float offsetX;
				float offsetY;
				if(getOrientation()!=0){
					offsetY=ev.getY()-downY;
					// Returning true without calling super consumes the move, so the pager does
					// not follow the drag.
					if (!isCanPreview && getCurrentItem() == 1&&offsetY<0) {
						return true;
					}
				}else{
					offsetX=ev.getX()-downX;
					if (!isCanPreview && getCurrentItem() == 1&&offsetX<0) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(getOrientation()==0){
					offsetX=ev.getX()-downX;
					if(!isCanPreview && getCurrentItem() == 1&&offsetX<0){
						// The reset is posted 2 ms later, so it runs after super.onTouchEvent
						// below has handled the release and pulls the pager back to item 1.
						postDelayed(new Runnable() {

							@Override
							public void run() {
								setCurrentItem(1);
							}
						}, 2);
					}
				}else{
					offsetY=ev.getY()-downY;
					if(!isCanPreview && getCurrentItem() == 1&&offsetY<0){
						postDelayed(new Runnable() {

							@Override
							public void run() {
								setCurrentItem(1);
							}
						}, 2);
					}
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
	
	class FixedSpeedScroller extends Scroller{  
	       
	    /**
	     * The 1500 ms default applies only until setmDuration is called; this pager sets it to
	     * 400.
	     */
	    private int mDuration = 1500;  
	  
	    public FixedSpeedScroller(Context context) {  
	        super(context);  
	    }  
	  
	    public FixedSpeedScroller(Context context, Interpolator interpolator) {  
	        super(context, interpolator);  
	    }  
	           
	  
	    /**
	     * Both overloads substitute mDuration, so every page scroll started through this scroller
	     * takes the same time.
	     */
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
	        // Ignore received duration, use fixed one instead  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	    public void setmDuration(int time){  
	        mDuration = time;  
	    }  
	      
	    public int getmDuration(){  
	        return mDuration;  
	    }  
	} 
}
