/*
 * Lays out VoiceItemView children along a horizontal track and lets the user drag them sideways
 * with a ViewDragHelper; a child's left offset becomes a time position, stored in the audio entity
 * that voiceType selects. Touches go through onInterceptTouchEvent, which stops the enclosing
 * HorizontalScrollView from stealing a touch that lands on a child. They then reach the drag
 * helper, and onTouchEvent also auto-scrolls near the screen edges during a drag. On release, an
 * overlap is resolved by moving beside the other child when checkSpace finds room, or else back to
 * the left recorded at capture; computeScroll animates the move. setHorizontalScrollView and
 * setComicScaleView must be called before touches arrive, since both fields are dereferenced
 * without null checks.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.renlevia.dubbingshow.entity.VoiceType;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;

import java.util.HashMap;

public class VoiceSlideView extends FrameLayout {
    private static final String TAG = "VoiceSlideView";
    /**
     * Edge auto-scroll step in dp, applied once per ACTION_MOVE while a child is being dragged.
     */
    public static final int NEAR_EDGE_SCROLL_SPEED = 15;
    private Context mContext;
    private ViewDragHelper mDragger;
    /**
     * Child being dragged; set at capture and cleared on release, so onTouchEvent auto-scrolls
     * only while it is non-null.
     */
    private VoiceItemView currentDragView;
    HorizontalScrollView horizontalScrollView;
    Paint mGridPaint;
    private int WIDTH_DP = 1200;
    private VoiceType voiceType = VoiceType.Voice;
    private String role;
    /**
     * Left offset of each child at its latest capture; an overlap on release with no free gap
     * sends the child back here.
     */
    private HashMap<VoiceItemView, Integer> orginalRectMap = new HashMap<VoiceItemView, Integer>();
    /**
     * A newly computed position is written only when it differs from the stored one by more than
     * this.
     */
    private float DEVIATION = 0.001f;
    private float oldX = 0;
    ComicScaleView comicScaleView;
    private OnEventListener onEventListener;

    public interface OnEventListener {
        public void onTimeChanged(VoiceItemView currentDragView);
    }

    public VoiceType getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(VoiceType voiceType) {
        this.voiceType = voiceType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setHorizontalScrollView(HorizontalScrollView horizontalScrollView) {
        this.horizontalScrollView = horizontalScrollView;
    }

    public void setComicScaleView(ComicScaleView comicScaleView) {
        this.comicScaleView = comicScaleView;
    }

    public VoiceSlideView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public VoiceSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VoiceSlideView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        mDragger = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every child is accepted for dragging, so every child must be a VoiceItemView or
                // this cast throws.
                currentDragView = (VoiceItemView) child;
                orginalRectMap.put(currentDragView, currentDragView.getLeft());
                Log.e(TAG, "tryCaptureView");
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Allowed lefts run from the left padding to width minus child width minus that
                // same padding; for example, width 1000, child 200 and padding 10 give 10 to 790.
                final int leftBound = getPaddingLeft();
                final int rightBound = getWidth() - child.getWidth()
                        - leftBound;

                final int newLeft = Math.min(Math.max(left, leftBound),
                        rightBound);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {

                // The top is pinned to the vertical centre, so drags only ever move a child
                // sideways.
                return (getHeight() - child.getHeight()) / 2;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                Log.e(TAG, "onViewDragStateChanged: state:" + state);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets ViewDragHelper capture clickable children for horizontal
                // drags.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                Log.e(TAG, "onEdgeDragStarted: called");
                mDragger.captureChildView(currentDragView, pointerId);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Target left for the released child; a child with no overlap keeps the left where
                // it was dropped.
                int getLeft = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    VoiceItemView voiceItemView = (VoiceItemView) getChildAt(i);
                    if (voiceItemView != releasedChild) {
                        Log.e(TAG, "voiceItemView.getLeft():" + voiceItemView.getLeft() + " voiceItemView.getRight():"
                                + voiceItemView.getRight() + " releasedChild.getLeft():" + releasedChild.getLeft() +
                                " releasedChild.getRight():" + releasedChild.getRight());
                        // Overlap holds when the other child covers the released child's right
                        // edge, covers its left edge, or lies entirely inside it.
                        if ((voiceItemView.getLeft() < releasedChild.getRight() && voiceItemView.getRight() >= releasedChild.getRight()) ||
                                (voiceItemView.getLeft() <= releasedChild.getLeft() && voiceItemView.getRight() > releasedChild.getLeft()) ||
                                (voiceItemView.getLeft() >= releasedChild.getLeft() && voiceItemView.getRight() <= releasedChild.getRight())) {
                            Log.e(TAG, "重叠了处理一下");
                            // Dropped to the left of the other child: it moves to end just before
                            // that child when the gap allows. For example, other.left 500 and
                            // width 200 give a left of 300.
                            if (releasedChild.getLeft() < voiceItemView.getLeft()) {// 如果在左边，处理吧
                                if (checkSpace(releasedChild, voiceItemView, true)) {// 前面有空间可放
                                    getLeft = voiceItemView.getLeft() - releasedChild.getWidth();
                                } else {
                                    // 原来的位置
                                    getLeft = orginalRectMap.get(releasedChild);
                                }
                                // smoothSlideViewTo returns true while a settle is still needed;
                                // the invalidate drives computeScroll, which advances it frame by
                                // frame.
                                if (mDragger.smoothSlideViewTo(releasedChild, getLeft, (getHeight() - releasedChild.getHeight()) / 2)) {
                                    postInvalidate();
                                }
                            } else if (releasedChild.getLeft() > voiceItemView.getLeft()) {// 说明在右边
                                if (checkSpace(releasedChild, voiceItemView, false)) {// 后面有空间可放
                                    // Dropped to the right of the other child: it moves to start
                                    // at that child's right edge when the gap allows.
                                    getLeft = voiceItemView.getRight();
                                } else {
                                    // 原来的位置
                                    getLeft = orginalRectMap.get(releasedChild);
                                }
                                if (mDragger.smoothSlideViewTo(releasedChild, getLeft, (getHeight() - releasedChild.getHeight()) / 2)) {
                                    postInvalidate();// 刷新界面
                                }
                            } else if (releasedChild.getLeft() == voiceItemView.getLeft()) {// 放在同
                                // 处

                                getLeft = orginalRectMap.get(releasedChild);
                                if (mDragger.smoothSlideViewTo(releasedChild, getLeft, (getHeight() - releasedChild.getHeight()) / 2)) {
                                    postInvalidate();// 刷新界面
                                }
                            }
                            // Only the first overlapping child found is resolved; the remaining
                            // children are not checked against the new target.
                            break;
                        } else {

                            getLeft = releasedChild.getLeft();
                            Log.e(TAG, "没重叠不管了");
                        }
                    } else {
                        getLeft = releasedChild.getLeft();
                    }
                }
                VoiceItemView currentView = (VoiceItemView) releasedChild;
                // Time is taken from the target left, not the current one, because the settle
                // animation may still be running. For example, if MAX_SECONDS were 60 and width
                // 1200, left 300 would give 15.
                float position = comicScaleView.MAX_SECONDS * (getLeft * 1.0f) / getWidth();
                Log.e(TAG, "onViewReleased: position:" + position + "getLeft:" + getLeft);
                if (voiceType == VoiceType.Voice && Math.abs(currentView.getComicAudio().getPosition() - position) > DEVIATION) {
                    // 保存到当前数据里面去
                    currentView.getComicAudio().setPosition(position);
                } else if (voiceType == VoiceType.Effect && Math.abs(currentView.getSound().getPosition() - position) > DEVIATION) {
                    currentView.getSound().setPosition(position);
                } else if (voiceType == VoiceType.BackGround && Math.abs(currentView.getBgSound().getPosition() - position) > DEVIATION) {
                    currentView.getBgSound().setPosition(position);
                }
                // The item is marked edited on every release, even when its position stayed within
                // DEVIATION.
                currentView.setEdited(true);
                FrameLayout.LayoutParams layoutParams = (LayoutParams) releasedChild.getLayoutParams();
                // FrameLayout places children by leftMargin, so storing the target here keeps the
                // child there after a later layout pass.
                layoutParams.leftMargin = getLeft;
                if (onEventListener != null)
                    onEventListener.onTimeChanged((VoiceItemView) releasedChild);
                currentDragView = null;
            }
        });


        mGridPaint = new Paint();
        mGridPaint.setAntiAlias(true);
        mGridPaint.setStrokeWidth(DimenUtil.dip2px(getContext(), 1));
        mGridPaint.setTextSize(30);
        mGridPaint.setTextAlign(Paint.Align.LEFT);
        mGridPaint.setColor(Color.parseColor("#4b5262"));
    }

    @Override
    public void computeScroll() {
        // Continues a settle started by smoothSlideViewTo and redraws until it finishes.
        if (mDragger.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch on a child stops the scroll view from intercepting, so the drag helper gets the
        // gesture instead of the track scrolling.
        if (checkTouchInVoiceItem(ev)) {
            horizontalScrollView.requestDisallowInterceptTouchEvent(true);
        }

        boolean bool = mDragger.shouldInterceptTouchEvent(ev);
        Log.e(TAG, "onInterceptTouchEvent: bool:" + bool);
        return bool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so this view keeps receiving the rest of the gesture.
        mDragger.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (currentDragView == null)
                return true;
            //触摸到右边
            if (event.getRawX() > (int) (Config.screen_width * 0.9f)) {
                horizontalScrollView.smoothScrollBy(DimenUtil.dip2px(getContext(), NEAR_EDGE_SCROLL_SPEED), 0);
            } else if (event.getRawX() < (int) (Config.screen_width * 0.1f + DimenUtil.dip2px(getContext(), 62))) {
                horizontalScrollView.smoothScrollBy(-DimenUtil.dip2px(getContext(), NEAR_EDGE_SCROLL_SPEED), 0);
            }

        }
        return true;
    }

    /**
     * Hit-tests the event's coordinates, in this view's space, against each child's bounds; it
     * returns true on the first hit.
     */
    public boolean checkTouchInVoiceItem(MotionEvent ev) {
        boolean bool = false;
        for (int i = 0; i < getChildCount(); i++) {
            VoiceItemView voiceItemView = (VoiceItemView) getChildAt(i);
            float x = ev.getX();
            float y = ev.getY();
            if ((x >= voiceItemView.getLeft() &&
                    x < voiceItemView.getRight())
                    && (y >= voiceItemView.getTop() &&
                    y < voiceItemView.getBottom())) {
                bool = true;
                break;
            }
        }
        return bool;

    }

    // 判断前面或者后面是否有空间
    private boolean checkSpace(View releasedChild, View djView, boolean flag) {
        boolean bool = false;
        View beforeView = null;
        if (flag) {
            for (int i = 0; i < getChildCount(); i++) {
                VoiceItemView voiceItemView = (VoiceItemView) getChildAt(i);
                if (voiceItemView == releasedChild || voiceItemView == djView)
                    continue;
                if (voiceItemView.getRight() <= djView.getLeft()) {
                    if (beforeView == null)// 第一次赋值第一个
                        beforeView = voiceItemView;
                    else if (beforeView != null)// 赋值距离最近的
                    {
                        if (voiceItemView.getRight() > beforeView.getRight()) {
                            beforeView = voiceItemView;
                        }
                    }
                }
            }

            if (beforeView == null) {
                if (djView.getLeft() >= releasedChild.getWidth()) {
                    bool = true;
                }
            } else if (beforeView != null) {
                if (djView.getLeft() - beforeView.getRight() >= releasedChild.getWidth())
                    bool = true;
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                VoiceItemView voiceItemView = (VoiceItemView) getChildAt(i);
                if (voiceItemView == releasedChild || voiceItemView == djView)
                    continue;
                if (voiceItemView.getLeft() >= djView.getRight()) {
                    if (beforeView == null)// 第一次赋值第一个
                        beforeView = voiceItemView;
                    else if (beforeView != null)// 赋值距离最近的
                    {
                        if (voiceItemView.getLeft() < beforeView.getLeft()) {
                            beforeView = voiceItemView;
                        }
                    }
                }
            }

            // 如果为null 并且宽度小于右边的宽度
            if (beforeView == null) {
                if (releasedChild.getWidth() <= getWidth() - djView.getRight()) {
                    bool = true;
                }
            } else if (beforeView != null) {
                if (beforeView.getLeft() - djView.getRight() >= releasedChild.getWidth())
                    bool = true;
            }
        }

        return bool;
    }

    public void addVoiceView(VoiceItemView voiceItemView) {

        // Voice reads its position from getComicAudio, BackGround from getBgSound, and any other
        // type from getSound.
        float position = 0;
        if (voiceType == VoiceType.Voice)
            position = voiceItemView.getComicAudio().getPosition();
        else if (voiceType == VoiceType.BackGround)
            position = voiceItemView.getBgSound().getPosition();
        else
            position = voiceItemView.getSound().getPosition();
        // The view is added first so that getLayoutParams returns the params it was given on
        // adding.
        this.addView(voiceItemView);
        // Pixel left is the step width in px times the stored position. The child is placed by a
        // direct layout() call, and its leftMargin is set so a later layout pass keeps that left.
        int getLeft = (int) (DimenUtil.dip2px(getContext(), VoiceItemView.StepWidthInOrganizer) * position);
        ((LayoutParams) voiceItemView.getLayoutParams()).leftMargin = getLeft;
        voiceItemView.layout(getLeft + 200, this.getTop(), getRight() + 200, this.getBottom());
        voiceItemView.invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the horizontal centre line twice, once out to WIDTH_DP dp and once across the
        // view's width, then a 10 dp vertical tick at each end.
        canvas.drawLine(0, this.getHeight() / 2,
                DimenUtil.dip2px(getContext(), WIDTH_DP), this.getHeight() / 2,
                mGridPaint);
        canvas.drawLine(0, this.getHeight() / 2, this.getWidth(),
                this.getHeight() / 2, mGridPaint);
        canvas.drawLine(0, this.getHeight() / 2 - DimenUtil.dip2px(getContext(), 5), 0, this.getHeight() / 2 + DimenUtil.dip2px(getContext(), 5), mGridPaint);
        canvas.drawLine(this.getWidth(), this.getHeight() / 2 - DimenUtil.dip2px(getContext(), 5), this.getWidth(), this.getHeight() / 2 + DimenUtil.dip2px(getContext(), 5), mGridPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Only delegates; child placement comes from the leftMargin values set on add and on
        // release.
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * Holds a start, an end and an empty flag; CompareTo orders by start and ranks any instance
     * above null, and hashCode mixes all three fields.
     */
    public class Range {
        public Range(int start, int end, boolean isEmpty) {
            this.start = start;
            this.end = end;
            this.isEmpty = isEmpty;
        }

        private int start;
        private int end;

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public boolean isEmpty() {
            return isEmpty;
        }

        public void setEmpty(boolean isEmpty) {
            this.isEmpty = isEmpty;
        }

        private boolean isEmpty;

        public int CompareTo(Range rhs) {
            if (rhs == null) {
                return 1;
            }
            return this.getStart() - rhs.getStart();
        }

        @Override
        public int hashCode() {
            int result = start;
            result = 31 * result + end;
            result = 31 * result + (isEmpty ? 1 : 0);
            return result;
        }
    }

    /**
     * Recomputes every child's time from its current left with the same formula as a release. It
     * writes only the values that drifted by more than DEVIATION and marks those items edited.
     */
    public void setNowPosition() {
        Log.e(TAG, "setNowPosition: called");
        for (int i = 0; i < getChildCount(); i++) {
            VoiceItemView voiceItemView = (VoiceItemView) getChildAt(i);
            float position = comicScaleView.MAX_SECONDS * (voiceItemView.getLeft() * 1.0f) / getWidth();
            if (Math.abs(getStoredPosition(voiceItemView) - position) > DEVIATION) {
                // 保存到当前数据里面去
                if (voiceType == VoiceType.Voice)
                    voiceItemView.getComicAudio().setPosition(position);
                else if (voiceType == VoiceType.Effect)
                    voiceItemView.getSound().setPosition(position);
                else if (voiceType == VoiceType.BackGround)
                    voiceItemView.getBgSound().setPosition(position);
                voiceItemView.setEdited(true);

            }
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Effect and any type other than Voice or BackGround read from getSound.
     */
    private float getStoredPosition(VoiceItemView voiceItemView) {
        if (voiceType == VoiceType.Voice)
            return voiceItemView.getComicAudio().getPosition();
        else if (voiceType == VoiceType.BackGround)
            return voiceItemView.getBgSound().getPosition();
        return voiceItemView.getSound().getPosition();
    }
}
