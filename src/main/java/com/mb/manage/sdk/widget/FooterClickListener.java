/*
 * Loads the next page when the list footer is clicked, unless the footer is showing its loading or
 * no-more-info state.
 */
package com.mb.manage.sdk.widget;

import android.view.View;

/**
 * 点击列表底部：没在加载且还有更多时加载下一页（出错后即重试）
 */
class FooterClickListener implements View.OnClickListener {

	private final MengBaoListView listView;

	FooterClickListener(MengBaoListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		int state = listView.footer.getState();
		// Any other footer state lets the click call loadMore, which turns the footer into a retry
		// control.
		if (state != MengBaoListViewFooter.SHOW_LOADING && state != MengBaoListViewFooter.SHOW_NOMOREINFO) {
			listView.loadMore();
		}
	}
}
