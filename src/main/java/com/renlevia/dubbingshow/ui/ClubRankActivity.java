/*
 * Club ranking screen: reuses the club layout with a fixed title and fills a pull-to-refresh list
 * with ranked films, page by page. Loading follows the club screen. A delayed setRefreshing enters
 * the refresh listener, which resets page to 1; setHttpStr then rebuilds the rank URL and md5str,
 * and getData fetches. Stopping the scroll near the end loads the next page while isLoadData
 * blocks overlapping loads. Page 1 replaces the list, later pages append, and a full page holds 16
 * items.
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
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ClubRankAdapter;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubRankActivity extends BaseActivity {
	private PullToRefreshListView lv;
	private ClubRankAdapter adapter;
	private List<FilmItem> list;
	private int page;
	private String str;
	private String md5str;
	private boolean isLoadData;
	private TextView noDataMsg;
	private TextView titleTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares activity_club with the club screen; initViews overrides its title.
		setContentView(R.layout.activity_club);
		initViews();
		setListener();
		initData();
	}

	private void initData() {
		page = 1;
		setHttpStr();
		// After 500 ms setRefreshing fires the refresh listener, which sends the first request.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setRefreshing();
			}
		}, 500);
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				setHttpStr();
				getData();
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (adapter != null && !isLoadData) {
						if (adapter.isCanLoadMore()) {
							// An idle list with one of the last two positions visible starts the
							// next page; for example, with getCount 20, a last visible position of
							// 18 or 19 triggers a load.
							if (view.getLastVisiblePosition() == view.getCount() - 2
									|| view.getLastVisiblePosition() == view.getCount() - 1) {
								// Set before the request, so further idle events cannot start
								// another load until a callback clears it.
								isLoadData = true;
								page++;
								setHttpStr();
								getData();
							}
						}

					}
					break;
				}
			}
		});
	}

	/**
	 * Unlike the club screen, the response reads the page field when it arrives, not a copy taken
	 * when the request was sent.
	 */
	protected void getData() {
		HttpClient.get(str, md5str, null, new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				lv.onRefreshComplete();
				isLoadData = false;
				List<FilmItem> tempList = null;
				try {
					tempList = Util.praseUnionTopResponse(response.getJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (tempList != null) {
					// Fewer than 16 items marks the last page, while exactly 16 keeps load-more
					// on.
					if (tempList.size() < 16)
						adapter.setCanLoadMore(false);
					else
						adapter.setCanLoadMore(true);
					if (page == 1) {
						ClubRankActivity.this.list.clear();
					}
					ClubRankActivity.this.list.addAll(tempList);
				}
				// Called on every success, even when parsing left tempList null.
				adapter.notifyDataSetChanged();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				lv.onRefreshComplete();
				isLoadData = false;
				// The no-data message appears only when a failure leaves the list empty; rows
				// already loaded stay visible.
				setDataStatus(!ClubRankActivity.this.list.isEmpty());
			}

		});
	}

	private void setDataStatus(boolean hasdata) {
		noDataMsg.setVisibility(hasdata ? View.GONE : View.VISIBLE);
		lv.setVisibility(hasdata ? View.VISIBLE : View.GONE);
	}

	private void setHttpStr() {
		str = HttpConfig.GET_UNION_RANK + "&pg=" + page;
		// md5str is just the page number as text, for example "3" for page 3.
		md5str = String.valueOf(page);
	}

	private void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		titleTv = (TextView) findViewById(R.id.txtTitle);
		titleTv.setText("排行榜");
		noDataMsg = (TextView) findViewById(R.id.no_data_msg);
		list = new ArrayList<FilmItem>();
		adapter = new ClubRankAdapter(this, list, mDubbingShowApplication);
		lv.setAdapter(adapter);
	}
}
