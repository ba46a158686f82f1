/*
 * A FrameLayout that lets the user drag a ComicPosLine child sideways inside a
 * HorizontalScrollView and turns its pixel offset into a time value. ViewDragHelper captures and
 * clamps the drag, and each clamp pushes a live time to the dragged line. On release the child's
 * left margin is fixed and the final time goes to the OnEventListener. The touch methods decide
 * whether the scroll view, this layout or the voice items get each gesture, and they dereference
 * the scroll view and drag view, so those setters must run before touches arrive.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

public class VoiceBgSlideView extends FrameLayout {

    private static final String TAG = "VoiceBgSlideView";
    public static final int NEAR_EDGE_SCROLL_SPEED = 15;
    private ViewDragHelper mDragger;
    private Context mContext;
    HorizontalScrollView horizontalScrollView;
    ComicPosLine currentDragView;
    private View pointView;
    private boolean allowTouch = true;
    /**
     * Set true on capture and false on release, so touches keep going to the dragger even after
     * the finger leaves the line's hit area.
     */
    private boolean onDrag = false;

    public VoiceBgSlideView(Context context) {
        super(context);
        initViews(context);
    }

    public VoiceBgSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

    }

    public VoiceBgSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Width of one step in dp; one step's pixel width maps to 1000 time units.
     */
    private int oneStepWidth;

    public void setOneStepWidth(int oneStepWidth) {
        this.oneStepWidth = oneStepWidth;
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
        Log.e(TAG, "setAllowTouch: "+allowTouch);
    }

    public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    public void setCurrentDragView(ComicPosLine currentDragView) {
        this.currentDragView = currentDragView;
        // The thumb's bottom sets how far down the line's hit area reaches.
        pointView=currentDragView.getThumb();
    }

    VoiceSlideView voiceSlideView;

    public void setVoiceSlideView(VoiceSlideView voiceSlideView) {
        this.voiceSlideView = voiceSlideView;
    }

    private LinearLayout voiceSlideContainer;

    public void setVoiceSlideContainer(LinearLayout voiceSlideContainer) {
        this.voiceSlideContainer=voiceSlideContainer;
    }

    private void initViews(final Context context) {
        mContext = context;
        mDragger = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {


            @Override
            public boolean tryCaptureView(View view, int i) {
                boolean res = false;
                // Only ComicPosLine children can be captured, and only while touch is allowed; the
                // captured one becomes the target of later time updates.
                if (view instanceof ComicPosLine && allowTouch) {
                    res = true;
                    currentDragView = (ComicPosLine) view;
                    onDrag=true;
                    Log.e(TAG, "tryCaptureView");
                }
                return res;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int leftBound = getPaddingLeft();
                int rightBound;

                // For example, width 1000, child 20 and left padding 10 give a range of 10 to 970.
                rightBound =
                        getWidth() - child.getWidth() - leftBound;
                final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
                // If one step is 100px, newLeft 250 gives 250*1000/100 = 2500.
                long position = (long)(newLeft*1000/DimenUtil.dip2pxf(mContext,oneStepWidth));
                Log.e(TAG, "clampViewPositionHorizontal :" + position+"newLeft:"+newLeft+"onestep:"+DimenUtil.dip2pxf(mContext,oneStepWidth));
                // Passes true here while dragging; the release handler passes false for the final
                // value.
                currentDragView.setTime(position,true);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // The child is kept vertically centred, so drags move it only sideways.
                int topMargin = (getHeight() - child.getHeight()) / 2;
                return topMargin;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                Log.e(TAG, "onViewDragStateChanged: state:" + state);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets ViewDragHelper treat horizontal movement as a drag of this
                // child.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                Log.e(TAG, "onEdgeDragStarted: called");
                // An edge drag captures whichever line was last set or captured, wherever the
                // touch began.
                mDragger.captureChildView(currentDragView, pointerId);

            }

            @Override
            public synchronized void onViewReleased(View releasedChild, float xvel, float yvel) {

                // The release position is capped at the width of the voice view or container; if
                // neither is set, left stays 0 and the line snaps to the start.
                int left=0;
                if (voiceSlideView!=null){
                    if (releasedChild.getLeft()>voiceSlideView.getWidth()){
                        left=voiceSlideView.getWidth();
                    }else{
                        left=releasedChild.getLeft();
                    }
                }else if (voiceSlideContainer!=null){
                    if (releasedChild.getLeft()>voiceSlideContainer.getWidth()){
                        left=voiceSlideContainer.getWidth();
                    }else{
                        left=releasedChild.getLeft();
                    }

                }
                ((LayoutParams) releasedChild.getLayoutParams()).leftMargin = left - getPaddingLeft();
                // The left margin is written first so the new position survives this layout pass
                // instead of snapping back to the old margin.
                releasedChild.requestLayout();

              // Same step conversion as during the drag, but from the capped left, so the reported
              // time matches where the line rests.
              long  position=(long)(left*1000/DimenUtil.dip2pxf(mContext,oneStepWidth));
                currentDragView.setTime(position,false);
                Log.e(TAG, "onViewReleased: position"+position);
                if (onEventListener!=null){
                    onEventListener.onTimeChanged(position);
                }
                onDrag=false;
            }
        });


    }

    @Override
    public void computeScroll() {
        // Keeps redrawing while ViewDragHelper is still settling, so computeScroll is called again
        // until the animation ends.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean res = false;
        // With touch disabled, every event is intercepted, so no child sees it.
        if (!allowTouch) {
            res = true;
            Log.e(TAG, "onInterceptTouchEvent: return true");
        } else {

            if (checkTouchInComicPosLine(event) || onDrag) {
                Log.e(TAG, "checkTouchInComicPosLine(event)");
                // Stops the scroll view from taking the gesture while the line is being dragged.
                horizontalScrollView.requestDisallowInterceptTouchEvent(true);
                res = mDragger.shouldInterceptTouchEvent(event);
            }
            // A touch on a voice item is left to that child: this returns false even if the
            // dragger asked to intercept.
            if (voiceSlideView!=null){
                if (voiceSlideView.checkTouchInVoiceItem(event)){
                    Log.e(TAG, "voiceSlideView.checkTouchInVoiceItem(event)");
                    horizontalScrollView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            }else if(voiceSlideContainer!=null){
                for (int i = 0; i <voiceSlideContainer.getChildCount() ; i++) {
                    // Every child of the container is cast to VoiceSlideView, so the container
                    // must hold only that type.
                    VoiceSlideView voiceSlideView= (VoiceSlideView) voiceSlideContainer.getChildAt(i);
                    if (voiceSlideView.checkTouchInVoiceItem(event)){
                        Log.e(TAG, "voiceSlideView.checkTouchInVoiceItem(event)");
                        horizontalScrollView.requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                }
            }
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;

        // Only touches on the line or during a drag are handled; others return false and pass back
        // to the parent.
        if (checkTouchInComicPosLine(event)|| onDrag) {
            mDragger.processTouchEvent(event);

            if (event.getAction()==MotionEvent.ACTION_MOVE){
                if (currentDragView!=null){
                    // Near the screen edges the scroll view auto-scrolls 15dp per move event; on a
                    // 1080px screen the right zone starts at 864px, and the left zone ends at
                    // 108px plus 62dp.
                    if (event.getRawX()>(int)(Config.screen_width*0.8f)){
                        horizontalScrollView.smoothScrollBy(DimenUtil.dip2px(getContext(),15),0);
                    }else if (event.getRawX()<(int)(Config.screen_width*0.1f+DimenUtil.dip2px(getContext(),62))){
                        horizontalScrollView.smoothScrollBy(-DimenUtil.dip2px(getContext(),15),0);
                    }
                }
            }

            res = true;

        }
        return res;
    }

    private boolean checkTouchInComicPosLine(MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();
        // The hit area spans the line's horizontal bounds, from its top to 25dp below the thumb's
        // bottom, which gives a larger target than the thumb alone.
        return touchX >= currentDragView.getLeft() && touchX < currentDragView.getRight() && touchY >= currentDragView.getTop() && touchY < pointView.getBottom()+DimenUtil.dip2px(getContext(),25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener{
        void onTimeChanged(long timeLine);
    }
}
