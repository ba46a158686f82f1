/*
 * Four callbacks, each given the container, for the loading, finished, waiting and error states;
 * finish also carries empty and has-more flags.
 */
package com.evsavio.viewsdk.loadmore;

public interface LoadMoreUIHandler {

    public void onLoading(LoadMoreContainer container);

    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore);

    public void onWaitToLoadMore(LoadMoreContainer container);

    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

}
