/*
 * ListView with a load-more footer. It registers itself as its own scroll listener and forwards
 * callbacks to any listener set through setOnScrollListener. When a non-idle scroll reaches the
 * last item, it switches the footer to loading and calls OnLoadMoreListener. Touch moves at the
 * bottom stretch the footer's content height, and releasing animates it back to the 60dp rest
 * height with a Scroller that computeScroll reads on each frame. Callers report the result with
 * finishLoading, which sets the footer state and starts the same recovery animation.
 */
package com.mb.manage.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class MengBaoListView extends ListView implements AbsListView.OnScrollListener {
	
	/**
	 * Receives the scroll callbacks this view forwards, since the framework listener slot holds
	 * this view itself.
	 */
	private OnScrollListener outerScrollListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * Last total count seen in onScroll, used by onTouchEvent to detect that the last row is
	 * visible.
	 */
	private int totalItemCount;
	
	/**
	 * Rest height of the footer content in pixels, 60dp times density (90 at density 1.5), and
	 * also the lower bound when pulling.
	 */
	private int footerMaxHeight;
	MengBaoListViewFooter footer;
	
	private int scrollState;
	private Scroller scroller;
	
	/**
	 * Raw Y of the previous touch event; -1 means no gesture is being tracked.
	 */
	private float lastY = -1;
	/**
	 * Set by finishLoading so touch handling neither aborts the scroller nor starts another
	 * recovery; computeScroll clears it once the scroller is done.
	 */
	private boolean isAnimating = false;
	
	public MengBaoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MengBaoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Adds the offset to the content height but never goes below the rest height, e.g. 90 + (-20)
	 * stays 90 and 90 + 30 becomes 120.
	 */
	private void pullFooter(float offsetY) {
		int contentHeight = footer.getContentHeight();
		contentHeight += (int)offsetY;
		if (contentHeight < footerMaxHeight) {
			contentHeight = footerMaxHeight;
		}
		footer.setContentHeight(contentHeight);
	}
	
	private void recoverFooter() {
		int contentHeight = footer.getContentHeight();
		switch (footer.getState()) {
		case MengBaoListViewFooter.SHOW_NORMAL:
		case MengBaoListViewFooter.SHOW_ERR:
		case MengBaoListViewFooter.SHOW_COMPLETE:	
		case MengBaoListViewFooter.SHOW_LOADING:
		case MengBaoListViewFooter.SHOW_HINT:
			// Animates from the current height to the rest height over 400 ms, and computeScroll
			// applies each step; SHOW_NOMOREINFO is not listed, so in that state the footer stays
			// as it is.
			scroller.startScroll(0, contentHeight, 0, footerMaxHeight - contentHeight, 400);
			invalidate();
			break;
		}
	}
	
	private void init(Context context) {
		
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly, because the override below only stores an outer listener.
		super.setOnScrollListener(this);
		
		footerMaxHeight = (int)(60 * getResources().getDisplayMetrics().density);
		footer = new MengBaoListViewFooter(context);
		addFooterView(footer);
		setFooterDividersEnabled(false);
		
		footer.setOnClickListener(new FooterClickListener(this));
	}
	
	/**
	 * Moves the footer to loading before notifying, so the scroll and touch paths, which check for
	 * HINT, NORMAL or ERR, do not fire again while the load runs.
	 */
	final void loadMore() {
		footer.setState(MengBaoListViewFooter.SHOW_LOADING);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}
	
	public final void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}
	
	public final void setHasMore(boolean hasMore) {
		if (hasMore) {
			footer.setState(MengBaoListViewFooter.SHOW_NORMAL);
		} else {
			footer.setState(MengBaoListViewFooter.SHOW_NOMOREINFO);
		}
	}
	
	/**
	 * Aborting a running scroller lets recoverFooter start fresh from the current height;
	 * isAnimating then blocks touch interference until computeScroll sees the animation end.
	 */
	public final void finishLoading(boolean success, boolean hasMore) {
		if (success) {
			if (hasMore) {
				footer.setState(MengBaoListViewFooter.SHOW_NORMAL);
			} else {
				footer.setState(MengBaoListViewFooter.SHOW_COMPLETE);
			}
		} else {
			footer.setState(MengBaoListViewFooter.SHOW_ERR);
		}
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		recoverFooter();
		isAnimating = true;
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, its current Y is the footer height, and postInvalidate requests
		// another frame so this method runs again.
		if (scroller.computeScrollOffset()) {
			footer.setContentHeight(scroller.getCurrY());
			postInvalidate();
		} else {
			if (isAnimating) {
				isAnimating = false;
			}
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		this.totalItemCount = totalItemCount;
		// trigger listener.
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		// currentItemCount - 1 is the last visible position, e.g. first 15 with 6 visible gives
		// 20, which matches lastItemIndex 20 when the total is 21.
		int currentItemCount = firstVisibleItem + visibleItemCount;
		int lastItemIndex = totalItemCount - 1 > 0 ? totalItemCount - 1 : 0;
		View lastVisibleView = getChildAt(visibleItemCount - 1);
		// The last row's bottom must also reach the list's bottom edge.
		if (currentItemCount - 1 == lastItemIndex && lastVisibleView.getBottom() >= getHeight()) {
			int state = footer.getState();
			if (state == MengBaoListViewFooter.SHOW_HINT
					|| state == MengBaoListViewFooter.SHOW_NORMAL) {
				loadMore();
			}
			// Reaching the end in NOMOREINFO switches to COMPLETE, which shows the complete
			// message.
			if (state == MengBaoListViewFooter.SHOW_NOMOREINFO) {
				footer.setState(MengBaoListViewFooter.SHOW_COMPLETE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
		this.scrollState = scrollState;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// After a reset, the next event seeds lastY, so a move arriving first has a zero offset.
		if (lastY == -1) {
			lastY = e.getRawY();
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			if (!isAnimating) {
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
			}
			break;
		// Any action other than down or move ends tracking and, unless the finishLoading animation
		// is running, springs a stretched footer back to rest.
		default:
			lastY = -1;
			if (!isAnimating) {
				if (footer.getContentHeight() != footerMaxHeight) {
					recoverFooter();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive offsetY means the finger moved down.
			float offsetY = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (!isAnimating
					&& getLastVisiblePosition() == (totalItemCount - 1)) {
				int firstVisibleItem = getFirstVisiblePosition();
				// Child index of the last row, since child 0 is firstVisibleItem, e.g. total 21
				// and first 15 give index 5.
				int lastVisibleView = totalItemCount - firstVisibleItem - 1;
				View view = getChildAt(lastVisibleView);
				int footerContentHeight = footer.getContentHeight();
				if (footerContentHeight > 0 || offsetY < 0) {
					int footerState = footer.getState();
					switch (footerState) {
					case MengBaoListViewFooter.SHOW_HINT: // 正常状态
						// In HINT, load once the last row's top sits at least half the rest height
						// above the bottom edge, e.g. 45px at density 1.5.
						if (getHeight() - view.getTop() >= footerMaxHeight / 2) { // 当前高度与总高度的一半
							loadMore();
						}
						break;
					case MengBaoListViewFooter.SHOW_ERR:
						// In ERR, a footer stretched to 1.5 times the rest height (135px at
						// density 1.5) retries loading.
						if (footerContentHeight >= footerMaxHeight * 1.5) {
							loadMore(); 
						}
						// Stretch while dragging up with the last row flush to the bottom, or
						// shrink while dragging down as long as the height stays at or above rest;
						// the drag is damped by 1.5, e.g. a 30px pull adds 20px.
						if ((offsetY < 0 && view.getBottom() == getHeight())
								|| (offsetY > 0
										&& footerContentHeight - offsetY >= footerMaxHeight)) {
							pullFooter(-offsetY / 1.5f);// 拉footer
						}
						break;
					case MengBaoListViewFooter.SHOW_LOADING:
						if ((offsetY < 0 && view.getBottom() == getHeight())
								|| (offsetY > 0
										&& footerContentHeight - offsetY >= footerMaxHeight)) {
							pullFooter(-offsetY / 1.5f);// 拉footer
						}
						break;
					}
				}
			}
			break;
		}
		// Always passes the event on to ListView so normal scrolling continues.
		return super.onTouchEvent(e);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the listener instead of registering it, which keeps this view as the framework
		// listener that forwards to it.
		outerScrollListener = l;
	}
	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
}
