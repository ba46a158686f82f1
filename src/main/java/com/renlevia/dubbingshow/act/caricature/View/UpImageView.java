/*
 * Turns touches into vertical drag reports. ACTION_DOWN records the start point, and each mostly
 * vertical ACTION_MOVE passes the start y and the current y to the OnMoveListener. The state field
 * records the last direction but only feeds log messages on ACTION_UP. Every event returns true,
 * so the view keeps receiving the whole gesture.
 */
package com.renlevia.dubbingshow.act.caricature.View;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class UpImageView extends ImageView {
    public final static int down = 2;//向下
    public final static int up = 1;//向上
    public final static int normal = 3;//原地不动
    private int state = -1;
    private float mOldX, mOldY, mCurrentX, mCurrentY;
    private OnMoveListener onMoveListener;
    public UpImageView(Context context) {
        super(context);
    }

    public UpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UpImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOldX = event.getX();
                mOldY = event.getY();
                state = normal;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentX = event.getX();
                mCurrentY = event.getY();
                // A move counts when y differs from the down point and x has drifted less than 40
                // px: a down at (10,50) then a move to (30,80) reports toDrag(50,80), a move to
                // (60,80) is ignored, and an unchanged y reports nothing.
                if (mCurrentY - mOldY > 0 && Math.abs(mCurrentX - mOldX)<40) {
                    //向下
                    state = down;
                    // oldY stays at the down point, so each report carries the total offset since
                    // the finger went down, not the step since the last move.
                    if (onMoveListener != null) {
                        onMoveListener.toDrag(mOldY,mCurrentY);
                    }
                } else if (mCurrentY - mOldY < 0 && Math.abs(mCurrentX - mOldX)<40){
                    //向上
                    state = up;
                    if (onMoveListener != null) {
                        onMoveListener.toDrag(mOldY,mCurrentY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (state) {
                    case down:
                        Log.d("UpImageView","向下 up  ");
                        return true;
                    case up:
                        Log.d("UpImageView","向上 up  ");
                        return true;
                    case normal:
                        Log.d("UpImageView","normal  ");
                     return true;
                }
                break;
        }
        return true;
    }
    // 回调接口
    public interface OnMoveListener {
        void toDrag(float oldY, float currentY);
    }
}
