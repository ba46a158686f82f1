/*
 * Holds the paging state of one list: the shown items, the current page (starting at 1), a catalog
 * value, a STATE integer, the adapter bound to the list and the pull-to-refresh mode, which starts
 * as BOTH. It only stores these values, so callers advance page and switch mode themselves.
 */
package com.renlevia.dubbingshow.entity;

import android.widget.Adapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class PageEntity<E> {
	private List<E> showlist;
	private int page=1;
	private int catalog;
	private int STATE=0;
	private Adapter adapter;
	private PullToRefreshBase.Mode mode= PullToRefreshBase.Mode.BOTH;

	public PullToRefreshBase.Mode getMode() {
		return mode;
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		this.mode = mode;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
	}

	public int getCatalog() {
		return catalog;
	}

	public void setCatalog(int catalog) {
		this.catalog = catalog;
	}

	public int getSTATE() {
		return STATE;
	}

	public void setSTATE(int STATE) {
		this.STATE = STATE;
	}

	public List<E> getShowlist() {
		return showlist;
	}

	public void setShowlist(List<E> showlist) {
		this.showlist = showlist;
	}


	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
