/*
 * One-method callback that is handed the container to load more against.
 */
package com.evsavio.viewsdk.loadmore;

public interface LoadMoreHandler {

    public void onLoadMore(LoadMoreContainer loadMoreContainer);

}
