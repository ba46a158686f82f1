/*
 * A vertical LinearLayout that wraps one scrollable content child, with a header inserted above
 * it. Both are shifted by mHeaderOffset to show pull-to-refresh. dispatchTouchEvent sees drags
 * before the children: a downward drag while the content is at its top moves the header at half
 * the finger distance and toggles NORMAL and READY. Releasing in READY enters REFRESHING and calls
 * onRefresh. stopRefresh shows COMPLETE, then collapses to NORMAL after mPinnedTime ms.
 * Separately, a scroll listener calls onLoadMore when the content reaches its bottom, and
 * stopLoadMore re-arms it.
 */
package com.renlevia.dubbingshow.view.xrecycleview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.renlevia.dubbingshow.view.xrecycleview.callback.IHeaderCallBack;

/**
 * 下拉刷新、上拉加载更多的容器。布局里放一个可滚动的内容（RecyclerView 或列表），
 * 顶部自动加上 XRefreshViewHeader；内容滚到底时自动加载更多。
 */
public class XRefreshView extends LinearLayout {

	private XRefreshViewHeader mHeaderView;
	private View mContentView;
	private View mEmptyView;
	private SimpleXRefreshListener mListener;
	/**
	 * The refresh states are NORMAL, READY (pulled past the header height), REFRESHING, and
	 * COMPLETE (waiting to collapse).
	 */
	private XRefreshViewState mState = XRefreshViewState.STATE_NORMAL;
	private final Handler mHandler = new Handler();
	private final int mTouchSlop;

	private boolean mPullLoadEnable = false;
	private boolean mAutoLoadMore = false;
	private boolean mMoveForHorizontal = false;
	/**
	 * Set when onLoadMore fires and cleared only by stopLoadMore, so load-more fires once until
	 * the caller reports back.
	 */
	private boolean mLoadingMore = false;
	private int mPinnedTime = 0;
	/**
	 * The number of header pixels shown, never negative. onLayout shifts every child down by this
	 * amount from the hidden position.
	 */
	private int mHeaderOffset = 0;
	/**
	 * Finger positions at ACTION_DOWN and at the last move, used for slop checks and per-move
	 * deltas.
	 */
	private float mDownX, mDownY, mLastY;
	private boolean mPulling = false;
	private boolean mHorizontalMove = false;

	public XRefreshView(Context context) {
		this(context, null);
	}

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new XRefreshViewHeader(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The content is the first inflated child. The header is then inserted at index 0, so the
		// content becomes child 1.
		mContentView = getChildAt(0);
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mHeaderView.onStateNormal();
		if (mContentView != null) {
			// The tree observer reports scrolls anywhere in the view tree. checkLoadMore re-checks
			// the content's own position each time.
			mContentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					checkLoadMore();
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 头部藏在上方，不占内容的高度：内容按整个控件的高度量
		for (int i = 1; i < getChildCount(); i++) {
			// Starting at index 1 skips the header, which keeps the height measured in the super
			// pass.
			measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 头部在内容上方，平时藏起来，下拉时按 mHeaderOffset 露出
		int h = mHeaderView.getHeaderHeight();
		// Layout starts above the top by the header height. With a 120 px header and offset 45,
		// the header spans -75..45 and the content begins at 45.
		int y = mHeaderOffset - h;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space, which lets enableEmptyView swap the content and the
			// empty view in the same slot.
			if (child.getVisibility() == GONE) {
				continue;
			}
			int ch = child.getMeasuredHeight();
			child.layout(child.getLeft(), y, child.getRight(), y + ch);
			y += ch;
		}
	}

	private void setHeaderOffset(int offset) {
		// Clamped at 0 so the content never rises above the top. The header gets the shown
		// fraction, e.g. 60 of 120 px is 0.5, or 0 while its height is 0.
		mHeaderOffset = Math.max(0, offset);
		int h = mHeaderView.getHeaderHeight();
		mHeaderView.onHeaderMove(h == 0 ? 0 : (double) mHeaderOffset / h, mHeaderOffset, 0);
		// Only onLayout reads mHeaderOffset, so a layout pass is needed to move the views.
		requestLayout();
	}

	private boolean contentCanScrollUp() {
		// True while the content is not at its top. A pull can only start when this is false.
		return mContentView != null && mContentView.canScrollVertically(-1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastY = mDownY = ev.getY();
			// Every gesture starts with the pull and horizontal flags cleared.
			mPulling = false;
			mHorizontalMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			// With mMoveForHorizontal set, a move past the touch slop that is wider than tall
			// marks the gesture horizontal, unless a pull has already begun. It stays marked until
			// the next down.
			if (!mPulling && mMoveForHorizontal && !mHorizontalMove
					&& Math.abs(ev.getX() - mDownX) > mTouchSlop && Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				mHorizontalMove = true;
			}
			// Horizontal gestures, and any drag during a refresh, pass straight to the children.
			if (mHorizontalMove || mState == XRefreshViewState.STATE_REFRESHING) {
				break;
			}
			// A pull starts once the finger is more than the touch slop below its down point while
			// the content is at its top. It then continues for the rest of the gesture, upward
			// moves included.
			if (mPulling || (ev.getY() - mDownY > mTouchSlop && !contentCanScrollUp())) {
				mPulling = true;
				// The header moves half the finger distance, so a 40 px move adds 20 px. The int
				// cast drops fractions, so a 1 px move adds nothing.
				setHeaderOffset(mHeaderOffset + (int) (dy / 2));
				// READY is entered and left as the offset crosses the header height. The header is
				// told only when the state changes.
				boolean ready = mHeaderOffset >= mHeaderView.getHeaderHeight();
				if (ready && mState != XRefreshViewState.STATE_READY) {
					mState = XRefreshViewState.STATE_READY;
					mHeaderView.onStateReady();
				} else if (!ready && mState != XRefreshViewState.STATE_NORMAL) {
					mState = XRefreshViewState.STATE_NORMAL;
					mHeaderView.onStateNormal();
				}
				// Consumed here, so the content does not scroll while it is being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing a pull either refreshes (READY) or collapses the header. Gestures that
			// never pulled go to the children as usual.
			if (mPulling) {
				mPulling = false;
				if (mState == XRefreshViewState.STATE_READY) {
					refresh(true);
				} else {
					setHeaderOffset(0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void refresh(boolean isPullDown) {
		mState = XRefreshViewState.STATE_REFRESHING;
		mHeaderView.onStateRefreshing();
		// Keeps the header fully shown during the refresh.
		setHeaderOffset(mHeaderView.getHeaderHeight());
		if (mListener != null) {
			// isPullDown separates a finger pull from startRefresh. The type is always 0 here.
			mListener.onRefresh(isPullDown, 0);
		}
	}

	private void checkLoadMore() {
		// Fires only when load-more is enabled and automatic, nothing is loading or refreshing,
		// and the content can scroll up but not down. The last check excludes content too short to
		// scroll.
		if (mPullLoadEnable && mAutoLoadMore && !mLoadingMore && mState != XRefreshViewState.STATE_REFRESHING
				&& mContentView != null && !mContentView.canScrollVertically(1) && contentCanScrollUp()) {
			mLoadingMore = true;
			if (mListener != null) {
				mListener.onLoadMore(true);
			}
		}
	}

	/**
	 * 代码触发刷新（显示头部并回调 onRefresh）
	 */
	public void startRefresh() {
		if (mState != XRefreshViewState.STATE_REFRESHING) {
			refresh(false);
		}
	}

	/**
	 * 刷新结束：头部显示完成状态 pinnedTime 毫秒后收起
	 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running.
		if (mState != XRefreshViewState.STATE_REFRESHING) {
			return;
		}
		mState = XRefreshViewState.STATE_COMPLETE;
		mHeaderView.onStateFinish(true);
		mHeaderView.setRefreshTime(System.currentTimeMillis());
		// The collapse runs on this view's handler after mPinnedTime ms, which defaults to 0.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mState = XRefreshViewState.STATE_NORMAL;
				mHeaderView.onStateNormal();
				setHeaderOffset(0);
			}
		}, mPinnedTime);
	}

	public void stopLoadMore() {
		mLoadingMore = false;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	/**
	 * 横向滑动时不触发下拉（内容里有横向滑动的控件时用）
	 */
	public void setMoveForHorizontal(boolean moveForHorizontal) {
		mMoveForHorizontal = moveForHorizontal;
	}

	public void setPinnedTime(int pinnedTime) {
		mPinnedTime = pinnedTime;
	}

	/**
	 * Any earlier empty view is removed. The new one is added last and starts hidden.
	 */
	public void setEmptyView(int layoutId) {
		if (mEmptyView != null) {
			removeView(mEmptyView);
		}
		// attachToRoot false applies this layout's params from the XML without adding the view
		// yet.
		mEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		mEmptyView.setVisibility(GONE);
		addView(mEmptyView);
	}

	/**
	 * 显示空数据的布局（代替内容）
	 */
	public void enableEmptyView(boolean enable) {
		// Needs both an empty view from setEmptyView and an inflated content child, otherwise
		// nothing changes.
		if (mEmptyView == null || mContentView == null) {
			return;
		}
		mEmptyView.setVisibility(enable ? VISIBLE : GONE);
		mContentView.setVisibility(enable ? GONE : VISIBLE);
	}

	public void setXRefreshViewListener(SimpleXRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新、加载更多的回调，按需重写
	 */
	public static class SimpleXRefreshListener {

		/**
		 * @param isPullDown 是否手指下拉触发
		 * @param type 刷新的种类，普通刷新为 0
		 */
		public void onRefresh(boolean isPullDown, int type) {
		}

		/**
		 * @param isSilence 是否自动触发（内容滚到底）
		 */
		public void onLoadMore(boolean isSilence) {
		}
	}
}
