/*
 * Names the states of the refresh view; no behaviour is attached to the constants themselves.
 */
package com.renlevia.dubbingshow.view.xrecycleview;

/**
 * 刷新状态
 * 
 */
public enum XRefreshViewState {
	STATE_READY, STATE_REFRESHING, STATE_NORMAL, STATE_LOADING, STATE_COMPLETE, STATE_FINISHED, STATE_RELEASE_TO_LOADMORE
}
