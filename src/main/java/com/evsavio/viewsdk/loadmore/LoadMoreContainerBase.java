/*
 * Watches the first AbsListView child for reaching the bottom and keeps the paging state for it.
 * When scrolling stops at the end, it either starts a load or, with auto-load off, asks the UI
 * handler to show a tap prompt. After each onLoadMore the caller must call loadMoreFinish or
 * loadMoreError; until then further loads are ignored. The footer view doubles as a tap-to-load
 * and retry button, and subclasses decide how it is attached to their list type.
 */
package com.evsavio.viewsdk.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * 包着一个列表（第一个 AbsListView 子控件）：列表滚到底时调用 LoadMoreHandler，
 * 由 LoadMoreUIHandler（通常是底部的 footer）显示加载状态。
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    /**
     * The caller's own scroll listener; the container takes the list's only listener slot and
     * forwards each callback to this one.
     */
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mIsLoading;
    /**
     * Starts true, so with mShowLoadingForFirstPage set a load can run before any loadMoreFinish
     * call.
     */
    private boolean mListEmpty = true;
    /**
     * Starts false, so without mShowLoadingForFirstPage nothing loads until loadMoreFinish reports
     * more pages.
     */
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;
    private boolean mShowLoadingForFirstPage = false;

    private View mFooterView;
    private AbsListView mAbsListView;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getAbsListView();
    }

    /**
     * Returns null while no AbsListView child exists; init runs only the first time a list is
     * found.
     */
    protected AbsListView getAbsListView() {
        if (mAbsListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    mAbsListView = (AbsListView) getChildAt(i);
                    init();
                    break;
                }
            }
        }
        return mAbsListView;
    }

    private void init() {
        // A footer set before the list was found is attached now.
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Set on every scroll callback and read when scrolling goes idle, so reaching the end
            // only triggers once the list stops moving.
            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Counts as the end one item early; e.g. with 20 items and 5 visible from item 14,
                // 14 + 5 = 19 ≥ 19 is true.
                mIsEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // 第一页为空时不再加载
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        // Set before the handler is called, so a handler that finishes synchronously clears it
        // inside onLoadMore and is not overwritten.
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (null != mLoadMoreHandler) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    private void onReachBottom() {
        // 出错后要点击重试
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        AbsListView listView = getAbsListView();
        // The old footer is removed only when a different view replaces it and the list exists.
        if (mFooterView != null && mFooterView != view && listView != null) {
            removeFooterView(mFooterView);
        }
        mFooterView = view;
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the error flag first so a tap retries after loadMoreError; a tap while
                // loading is still dropped by the mIsLoading check.
                mLoadError = false;
                tryToPerformLoadMore();
            }
        });
        if (listView != null) {
            addFooterView(view);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    /**
     * @param emptyResult 这一页没有数据
     * @param hasMore     还有下一页
     */
    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        // hasMore decides whether the next bottom reach loads again.
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        // Blocks automatic loads on later bottom reaches until the footer is tapped.
        mLoadError = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    /** 用默认的 footer 显示加载状态 */
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(getContext());
        // Hidden until a UI callback changes its visibility.
        footerView.setVisibility(GONE);
        setLoadMoreView(footerView);
        setLoadMoreUIHandler(footerView);
    }

    /**
     * Subclasses attach the view with their list type's footer call; it runs only after
     * getAbsListView has found a list.
     */
    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);
}
