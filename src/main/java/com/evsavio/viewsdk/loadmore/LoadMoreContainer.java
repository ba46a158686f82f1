/*
 * Contract for a list container that loads more items: it takes a data handler and a UI handler,
 * and callers report each load's finish or error back to it.
 */
package com.evsavio.viewsdk.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

    public void loadMoreError(int errorCode, String errorMessage);

    public void setLoadMoreView(View loadMoreView);

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    public void setLoadMoreHandler(LoadMoreHandler handler);

    /**
     * hasData and hasMoreData match the empty and hasMore flags of the UI handler's finish
     * callback.
     */
    public void loadMoreFinish(boolean hasData, boolean hasMoreData);

    public void setAutoLoadMore(boolean autoLoad);

    public void setShowLoadingForFirstPage(boolean showLoading);

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener);

}
