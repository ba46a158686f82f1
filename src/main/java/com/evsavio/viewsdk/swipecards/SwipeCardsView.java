/*
 * Shows a stack of card views inflated once and rebound as the user swipes: mCards holds them
 * top-first, while the FrameLayout holds them in reverse so the top card draws last. Touch
 * handling intercepts a mostly horizontal drag past the touch slop, moves and tilts the top card,
 * and on release either animates it back or calls slideOut when it passed a quarter of the width.
 * After the fly-out the thrown view moves to the bottom of both lists and notifyDatasetChanged
 * rebinds all views from the next data index, reporting the vanished and newly shown cards to the
 * listener.
 */
package com.evsavio.viewsdk.swipecards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evsavio.viewsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 叠放的卡片：最上面一张可以左右拖动，拖过宽度的 1/4 松手就飞出，然后显示下一张。
 * 下面的卡片按 yOffsetStep / scaleOffsetStep / alphaOffsetStep 依次下移、缩小、变淡。
 */
public class SwipeCardsView extends FrameLayout {

    public enum SlideType {
        LEFT, RIGHT
    }

    public interface CardsSlideListener {
        // 卡片显示到最上面
        void onShow(View cardView, int index);

        // 卡片被滑出
        void onCardVanish(View cardView, int index, SlideType type);
    }

    private BaseCardAdapter mAdapter;
    private CardsSlideListener mCardsSlideListener;
    // 第 0 张在最上面
    private List<View> mCards = new ArrayList<View>();
    /**
     * Adapter position bound to the top card; at or past the count the stack shows nothing and
     * dragging stops.
     */
    private int mShowingIndex = 0;

    /**
     * Per-level steps read from XML, each 0 when absent, which stacks cards exactly on top of each
     * other.
     */
    private float yOffsetStep;
    private float alphaOffsetStep;
    private float scaleOffsetStep;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * True during the fly-out so canDrag ignores touches until the views have been rotated.
     */
    private boolean mAnimating;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipCardsView);
        yOffsetStep = a.getDimension(R.styleable.SwipCardsView_yOffsetStep, 0);
        alphaOffsetStep = a.getFloat(R.styleable.SwipCardsView_alphaOffsetStep, 0);
        scaleOffsetStep = a.getFloat(R.styleable.SwipCardsView_scaleOffsetStep, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        mCardsSlideListener = listener;
    }

    public void setAdapter(BaseCardAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mCards.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // One view per visible slot regardless of data count; slots past the data are hidden by
        // bindCards.
        for (int i = 0; i < adapter.getVisibleCardCount(); i++) {
            View card = inflater.inflate(adapter.getCardLayoutId(), this, false);
            mCards.add(card);
            // 后加的画在上面，所以倒着加
            addView(card, 0);
        }
        notifyDatasetChanged(0);
    }

    /** 从 index 开始重新显示 */
    public void notifyDatasetChanged(int index) {
        // Passing an index at or past the count hides every card, and onShow is then not called.
        mShowingIndex = index;
        bindCards();
        if (mShowingIndex < mAdapter.getCount() && mCardsSlideListener != null) {
            mCardsSlideListener.onShow(mCards.get(0), mShowingIndex);
        }
    }

    private void bindCards() {
        for (int i = 0; i < mCards.size(); i++) {
            View card = mCards.get(i);
            int position = mShowingIndex + i;
            card.setTranslationX(0);
            card.setRotation(0);
            // Drag transforms are reset first because the same views are reused after being
            // thrown. Example: for i = 2 with scaleOffsetStep 0.05 and alphaOffsetStep 0.2, scale
            // is 0.9 and alpha 0.6.
            card.setTranslationY(yOffsetStep * i);
            card.setScaleX(1 - scaleOffsetStep * i);
            card.setScaleY(1 - scaleOffsetStep * i);
            card.setAlpha(1 - alphaOffsetStep * i);
            if (position < mAdapter.getCount()) {
                card.setVisibility(VISIBLE);
                mAdapter.onBindData(position, card);
            } else {
                card.setVisibility(GONE);
            }
        }
    }

    private boolean canDrag() {
        return mAdapter != null && !mAnimating && !mCards.isEmpty() && mShowingIndex < mAdapter.getCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - mDownX;
                // Only a drag wider than the slop and more horizontal than vertical is taken from
                // the children, so taps and vertical scrolls still reach them.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        View top = mCards.get(0);
        // dx is measured from the down point recorded either below or in onInterceptTouchEvent.
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setTranslationY(ev.getRawY() - mDownY);
                // Tilt grows linearly to 15 degrees at a drag of one full width; dx 270 in a
                // 1080-wide view gives 3.75 degrees.
                top.setRotation(getWidth() > 0 ? 15 * dx / getWidth() : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Example: in a 1080-wide view a release past 270 pixels either way throws the
                // card; shorter drags spring back over 200 ms.
                if (Math.abs(dx) > getWidth() / 4f) {
                    slideOut(dx < 0 ? SlideType.LEFT : SlideType.RIGHT);
                } else {
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null).start();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void slideOut(final SlideType type) {
        final View top = mCards.get(0);
        mAnimating = true;
        top.animate().translationX(type == SlideType.LEFT ? -getWidth() * 1.5f : getWidth() * 1.5f)
                .setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the listener so later animate() calls on this reused view do not run this
                // end handler again.
                top.animate().setListener(null);
                mAnimating = false;
                // Read before rebinding so the callback and the next index both refer to the
                // thrown card.
                int index = mShowingIndex;
                // 滑出的卡片放到最下面，绑定后面的数据
                mCards.remove(0);
                mCards.add(top);
                removeView(top);
                // Index 0 in the FrameLayout draws first, at the bottom, matching the view's new
                // last place in mCards.
                addView(top, 0);
                if (mCardsSlideListener != null) {
                    mCardsSlideListener.onCardVanish(top, index, type);
                }
                notifyDatasetChanged(index + 1);
            }
        }).start();
    }
}
