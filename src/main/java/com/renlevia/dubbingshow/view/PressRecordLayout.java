/*
 * Frame layout that, while its cancel flag is set, turns every drag into a release for its
 * children, so a press-and-hold gesture in progress ends as soon as the finger moves.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PressRecordLayout extends FrameLayout{
	public boolean cancelTouch = false;
	public PressRecordLayout(Context context) {
		super(context);
	}
	public PressRecordLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public PressRecordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public boolean isCancelTouch() {
		return cancelTouch;
	}

	public void setCancelTouch(boolean cancelTouch) {
		this.cancelTouch = cancelTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A copy is dispatched with its action changed to UP, which leaves the caller's event
		// untouched; the copy is recycled once dispatch returns.
		if(cancelTouch && ev.getAction() == MotionEvent.ACTION_MOVE){
			MotionEvent simulatedEvent = MotionEvent.obtain(ev);
			simulatedEvent.setAction(MotionEvent.ACTION_UP);
			boolean handled = super.dispatchTouchEvent(simulatedEvent);
			simulatedEvent.recycle();
			return handled;
		}else{
			return super.dispatchTouchEvent(ev);  
		}
	}

	
}
