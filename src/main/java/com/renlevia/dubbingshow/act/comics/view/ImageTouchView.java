/*
 * An ImageView that reports horizontal drags. It stores the point where the press went down, and
 * on each move it calls the listener with the down X and the current X when the horizontal offset
 * exceeds 2 px in either direction and the vertical drift stays under 80 px. It consumes every
 * touch event.
 */
package com.renlevia.dubbingshow.act.comics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ImageTouchView extends ImageView {

    private float mOldX;
    private float mOldY;
    private float mCurrentX;
    private float mCurrentY;
    /**
     * Vertical drift limit in pixels; a move that strays this far from the down point is not
     * reported as a drag.
     */
    private static final int mMax = 80;

    private OnMoveListener onMoveListener;

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    public interface OnMoveListener {
        void toDrag(float oldX, float currentX);
    }

    public ImageTouchView(Context context) {
        super(context);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ImageTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static final int left = 1;
    public static final int right = 2;
    public static final int normal = 3;

    private int state = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mOldX is set only on down, so each report carries the total offset. Example: down at
        // (100, 50) and a move to (103, 60) give dx 3 and dy 10, so toDrag(100, 103) is called; a
        // move to x 101 is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                mOldX = event.getX();
                mOldY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                mCurrentX = event.getX();
                mCurrentY = event.getY();
                // 水平移动超过2个像素且垂直偏移较小时才视为拖动
                if (mCurrentX - mOldX > 2 && Math.abs(mCurrentY - mOldY) < mMax) {
                    if (onMoveListener != null) {
                        onMoveListener.toDrag(mOldX, mCurrentX);
                    }
                } else if (mCurrentX - mOldX < -2 && Math.abs(mCurrentY - mOldY) < mMax) {
                    if (onMoveListener != null) {
                        onMoveListener.toDrag(mOldX, mCurrentX);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event, down included, keeps this view receiving the rest of the
        // gesture's moves.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
