/*
 * Wraps a RelativeLayout so that, while the cancelTouch flag is on, each move event reaches the
 * children as an up event; other events pass through unchanged.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * While {@link #cancelTouch} is set, move events are dispatched to the children as up events.
 */
public class PressRecordCircleLayout extends RelativeLayout {
    public PressRecordCircleLayout(Context context) {
        super(context);
    }

    public PressRecordCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressRecordCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be set directly or through the setter; it is read on every dispatch.
     */
    public boolean cancelTouch = false;

    public boolean isCancelTouch() {
        return cancelTouch;
    }

    public void setCancelTouch(boolean cancelTouch) {
        this.cancelTouch = cancelTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (cancelTouch && ev.getAction() == MotionEvent.ACTION_MOVE)
        {
            // A copy is dispatched so the caller's event is not changed. It is recycled
            // afterwards, and one up event is sent for each move.
            MotionEvent te = MotionEvent.obtain(ev);
            te.setAction(MotionEvent.ACTION_UP);
            boolean handled = super.dispatchTouchEvent(te);
            te.recycle();
            return handled;

        }
        else
            return super.dispatchTouchEvent(ev);

    }
}
