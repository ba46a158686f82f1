/*
 * A ListView in which a long press starts dragging a row. While the drag is active, the view
 * intercepts touch events, reports each row the finger crosses and refreshes the adapter, then
 * reports the end on release. mDragPosition is the shared state: INVALID_POSITION means idle, and
 * any other value is the row being dragged. The gesture detector is fed from onTouchEvent, so a
 * long press can start a drag. The menu set here is only stored and returned.
 */
package com.renlevia.dubbingshow.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可拖动排序的列表：长按一行开始拖动，手指经过别的行时回调 onDragDropViewMoved（由使用者调整数据），
 * 松手时回调 onDragViewDown、onDragFinish。setMenu 设置各行的侧滑菜单。
 */
public class SlideAndDragListView extends ListView {

    private Menu mMenu;
    private OnDragDropListener mOnDragDropListener;
    /**
     * Starts at INVALID_POSITION, meaning no drag is active.
     */
    private int mDragPosition = INVALID_POSITION;
    private final GestureDetector mGestureDetector;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The long press is detected from the same touch stream that onTouchEvent passes on.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                int position = pointToPosition((int) e.getX(), (int) e.getY());
                // A press outside any row, or with no listener, does not start a drag.
                if (position != INVALID_POSITION && mOnDragDropListener != null) {
                    mDragPosition = position;
                    mOnDragDropListener.onDragViewStart(position);
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setOnDragDropListener(OnDragDropListener listener) {
        mOnDragDropListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has begun, every event is taken from the children, so the rows cannot
        // consume the move.
        return mDragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs on every event, before the drag check, because that is how a long press can start a
        // drag mid-gesture.
        mGestureDetector.onTouchEvent(ev);
        // With no drag active, normal scrolling and clicking behave as in ListView.
        if (mDragPosition == INVALID_POSITION || mOnDragDropListener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // The listener hears only when the finger reaches a different row; for example, moving
            // from row 2 over row 3 calls onDragDropViewMoved(2, 3), and the drag position becomes
            // 3.
            if (position != INVALID_POSITION && position != mDragPosition) {
                mOnDragDropListener.onDragDropViewMoved(mDragPosition, position);
                mDragPosition = position;
                // The adapter is notified only if it is a BaseAdapter, so the listener is expected
                // to have reordered the data already.
                if (getAdapter() instanceof android.widget.BaseAdapter) {
                    ((android.widget.BaseAdapter) getAdapter()).notifyDataSetChanged();
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Up and cancel end the drag the same way: the final row, then onDragFinish, then a
            // reset to idle.
            mOnDragDropListener.onDragViewDown(mDragPosition);
            mOnDragDropListener.onDragFinish();
            mDragPosition = INVALID_POSITION;
            return true;
        }
        // Other actions during a drag are consumed without effect.
        return true;
    }

    public interface OnDragDropListener {
        void onDragViewStart(int beginPosition);

        void onDragDropViewMoved(int fromPosition, int toPosition);

        void onDragViewDown(int finalPosition);

        void onDragFinish();
    }
}
