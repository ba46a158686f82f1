/*
 * Shows a paged list of history themes fetched over HTTP: pulling down reloads page one, while
 * pulling up or letting a scroll stop at the end appends the next page. Each trigger sets pg and
 * STATE, builds the request through initHttpStr and sends a GET. One shared response handler reads
 * STATE to decide whether to replace the adapter or append to it, then resets STATE to normal so
 * scroll loads can start again.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ThemeHistoryAdapter;
import com.renlevia.dubbingshow.entity.HistoryTheme;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeHistoryActivity extends BaseActivity {

	private TextView btnBack;
	private PullToRefreshListView themeList;
	private ThemeHistoryAdapter themeHistoryAdapter;
	private String url;
	private String md5str;
	/**
	 * Cleared when an appended page comes back empty and set again by a pull-down refresh; scroll
	 * loads only start while it is true.
	 */
	private boolean canLoadMore = true;
	/**
	 * Current page number, stepped back by one when an appended page fails or is empty.
	 */
	private int pg = 1;
	/**
	 * Kind of request in flight; scroll loads only start while it is STATE_NORMAL.
	 */
	private int STATE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themehistory);
		findViewById();
		setListener();
		Handler h = new Handler();
		Runnable r = new Runnable() {
			public void run() {
				themeList.setRefreshing();
			}
		};
		// The first page is requested by starting the list's own refresh 500 ms after creation.
		h.postDelayed(r, 500);

	}

	private void findViewById() {
		btnBack = (TextView) findViewById(R.id.btnBack);
		themeList = (PullToRefreshListView) findViewById(R.id.lvThemeList);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		themeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Must be set before initHttpStr, since the URL and md5str are built from pg.
				pg = 1;
				initHttpStr();
				STATE = Config.STATE_REFRESH_HEADER;
				HttpClient.get(url, md5str, null, jsonHttpResponseHandler);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// With no list yet (the first load failed), page 1 is asked for again.
				pg = themeHistoryAdapter == null ? 1 : pg + 1;
				initHttpStr();
				STATE = Config.STATE_REFRESH_FOOTER;
				HttpClient.get(url, md5str, null, jsonHttpResponseHandler);

			}
		});
		themeList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {

				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page once scrolling stops near the end of the list
					if (STATE == Config.STATE_NORMAL) {
						// With 20 rows, a scroll that stops with position 18 or 19 last visible
						// counts as near the end.
						if (canLoadMore
								&& (view.getLastVisiblePosition() == (view
										.getCount() - 2) || view
										.getLastVisiblePosition() == (view
										.getCount() - 1))) {
							pg = themeHistoryAdapter == null ? 1 : pg + 1;
							initHttpStr();
							STATE = Config.STATE_REFRESH_FOOTER;
							HttpClient.get(url, md5str, null,
									jsonHttpResponseHandler);
						}

					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * Shared by every request, so onSuccess and onFailure depend on STATE to know which request
	 * answered.
	 */
	JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(
			getBaseContext()) {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONArray response) {
			themeList.onRefreshComplete();
			themeList.setVisibility(View.VISIBLE);
			List<HistoryTheme> tempList = Util
					.praseHistoryThemeResponse(response);
			// An append with no adapter yet is treated as a fresh load, so the list is built
			// instead of added to a null adapter.
			if (STATE == Config.STATE_REFRESH_FOOTER && themeHistoryAdapter == null) {
				STATE = Config.STATE_REFRESH_HEADER;
			}
			// Reached when a request went out without setting STATE, as init() does; an empty
			// result leaves the list unchanged.
			if (STATE == Config.STATE_NORMAL) {
				if (tempList.size() != 0) {
					themeHistoryAdapter = new ThemeHistoryAdapter(
							ThemeHistoryActivity.this, tempList,
							mDubbingShowApplication);
					themeList.setAdapter(themeHistoryAdapter);
				}
			}
			if (STATE == Config.STATE_REFRESH_FOOTER) {
				// Page 3 coming back empty resets pg to 2, so the same page is asked for next
				// time.
				if (tempList == null || tempList.size() == 0) {
					pg = pg - 1;
					canLoadMore = false;
					themeHistoryAdapter.setCanLoadMore(canLoadMore);
					themeHistoryAdapter.notifyDataSetChanged();
				} else {
					themeHistoryAdapter.getmList().addAll(tempList);
					themeHistoryAdapter.notifyDataSetChanged();
				}
			}

			// Replaces the adapter even when the page is empty, clearing the list.
			if (STATE == Config.STATE_REFRESH_HEADER) {
				canLoadMore = true;
				themeHistoryAdapter = new ThemeHistoryAdapter(
						ThemeHistoryActivity.this, tempList, mDubbingShowApplication);
				themeList.setAdapter(themeHistoryAdapter);
			}
			STATE = Config.STATE_NORMAL;

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			System.out.println(123);
			themeList.onRefreshComplete();
			// A failed append at pg 4 resets it to 3, so a retry asks for page 4 again.
			if (STATE == Config.STATE_REFRESH_FOOTER) {
				pg = pg - 1;
			}
			STATE = Config.STATE_NORMAL;
		}
	};

	private void init() {
		initHttpStr();
		HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
	}

	private void initHttpStr() {
		url = HttpConfig.GET_NEWEVENT + "&pg=" + pg;
		// uid and token are added only when a user is set.
		if (mDubbingShowApplication.mUser != null) {
			url = url + "&uid=" + mDubbingShowApplication.mUser.getUserid()
					+ "&token=" + mDubbingShowApplication.mUser.getToken();
		}
		// The page number as text is the second argument to every HttpClient.get call here.
		md5str = pg + "";
	}
}
