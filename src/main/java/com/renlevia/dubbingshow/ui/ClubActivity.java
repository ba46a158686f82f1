/*
 * Club home screen: a pull-to-refresh list of films fetched page by page, with the first film of
 * page 1 shown as a header banner that also links to the rank and new-work screens. page, str and
 * md5str are shared state, and every load first sets page, then setHttpStr rebuilds the URL and
 * md5str, then getData sends the request. Pull-to-refresh restarts at page 1, and stopping the
 * scroll near the end loads the next page while isLoadData blocks overlapping loads. A response
 * for page 1 replaces the list; later pages append to it.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.ClubAdapter;
import com.renlevia.dubbingshow.entity.FilmItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubActivity extends BaseActivity {
	private PullToRefreshListView lv;
	private AutoScrollViewPager autoViewPager;
	private ClubAdapter adapter;
	private List<FilmItem> list;
	/**
	 * 1-based page number of the most recent request.
	 */
	private int page;
	private String str;
	/**
	 * The page number as text, passed to HttpClient.get together with the URL.
	 */
	private String md5str;
	/**
	 * True while a load-more request is in flight. Only the scroll path sets it, and both response
	 * callbacks clear it.
	 */
	private boolean isLoadData;
	private TextView noDataMsg;
	private RelativeLayout headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club);
		initViews();
		setListener();
		initData();
	}

	@Override
	protected void onResume() {
		// The pager rolls while the screen is in front; onStop and finish stop it.
		super.onResume();
		if (autoViewPager != null)
			autoViewPager.startRoll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (autoViewPager != null)
			autoViewPager.stopRoll();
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
							// An idle list with its last or second-to-last position visible counts
							// as the end; for example, with getCount 12, a last visible position
							// of 10 or 11 triggers a load.
							if (view.getLastVisiblePosition() == view.getCount() - 2
									|| view.getLastVisiblePosition() == view.getCount() - 1) {
								// Set before the request, so a second idle event cannot start
								// another load before this one answers.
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

	private void initData() {
		page = 1;
		setHttpStr();
		// The first load is not a direct getData call. After 500 ms setRefreshing puts the list
		// into its refreshing state, and the refresh listener above resets page and fetches.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setRefreshing();
			}
		}, 500);
	}

	private void setHttpStr() {
		str = HttpConfig.GET_RECOMMEND_UNION_FILMS + "&pg=" + page;
		md5str = String.valueOf(page);
	}

	private void getData() {
		// Captured so the response is handled for the page it asked for, even if page changes
		// before the reply arrives.
		final int requestPage = page;
		HttpClient.get(str, md5str, null, new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				lv.onRefreshComplete();
				isLoadData = false;
				// Any success shows the list and hides the no-data message, even when the data
				// array cannot be parsed.
				setDataStatus(true);
				List<FilmItem> tempList = null;
				try {
					JSONArray list = response.getJSONArray("data");
					tempList = Util.praseUnionHomeResponse(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A full page is 10 items, and fewer turns off load-more. The check uses the size
				// before the banner item is taken out, so page 1 with 10 items keeps load-more on
				// and shows 1 banner plus 9 rows.
				if (tempList != null) {
					if (tempList.size() < 10)
						adapter.setCanLoadMore(false);
					else
						adapter.setCanLoadMore(true);
					if (requestPage == 1) {
						ClubActivity.this.list.clear();
						if (tempList.size() > 0) {
							// The first film of page 1 becomes the header banner and is not shown
							// as a row.
							initTopView(tempList.remove(0));
						}
					}
					ClubActivity.this.list.addAll(tempList);
				}
				// Runs on every success, including when parsing failed and tempList stayed null.
				adapter.notifyDataSetChanged();
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				lv.onRefreshComplete();
				isLoadData = false;
				// A failure with no rows loaded shows the no-data message.
				if (ClubActivity.this.list.isEmpty())
					noDataMsg.setVisibility(View.VISIBLE);
				Toast.makeText(ClubActivity.this, ClubActivity.this.getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
			}

		});
	}

	private void setDataStatus(boolean hasdata) {
		noDataMsg.setVisibility(hasdata ? View.GONE : View.VISIBLE);
		lv.setVisibility(hasdata ? View.VISIBLE : View.GONE);
	}

	private void initTopView(final FilmItem item) {
		// Drops the previous banner so repeated refreshes do not stack headers.
		if (headerView != null) {
			lv.getRefreshableView().removeHeaderView(headerView);
		}
		// Width is the screen width less 14 dp of margin, and height keeps a 346:195 ratio. For
		// example, width 1066 px gives 1066 × 195 / 346 ≈ 600.8, which the int cast makes 600.
		final double width = Config.screen_width - DimenUtil.dip2px(this, 14);
		final double height = width * 195.0 / 346.0;
		headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.club_top_tab, null);
		ImageView iv = (ImageView) headerView.findViewById(R.id.image);
		headerView.findViewById(R.id.rank).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClubActivity.this, ClubRankActivity.class);
				startActivity(i);
			}
		});
		headerView.findViewById(R.id.newwork).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ClubActivity.this, ClubNewWorkActivity.class);
				startActivity(i);
			}
		});
		// The banner uses one placeholder while loading, on failure and for an empty URL, and the
		// image is cached in memory and on disc.
		ImageLoader.getInstance().displayImage(
				item.getImageurl(),
				iv,
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
						.showStubImage(R.drawable.home_bg_loading_exposure)
						.showImageOnFail(R.drawable.home_bg_loading_exposure)
						.showImageForEmptyUri(R.drawable.home_bg_loading_exposure).build());

		// The params object is changed in place. The header has not been laid out yet, so the new
		// height applies once it is added to the list.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		lp.height = (int) height;
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.startDetailActivity(ClubActivity.this, item.getTitle(), item.getFilmid(), item.getUserid(), true);
			}
		});
		((TextView) headerView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) headerView.findViewById(R.id.name)).setText(item.getUsername());
		lv.getRefreshableView().addHeaderView(headerView);
	}

	private void initViews() {
		lv = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		noDataMsg = (TextView) findViewById(R.id.no_data_msg);
		list = new ArrayList<FilmItem>();
		// The adapter holds this same list instance, so clear or addAll on list followed by
		// notifyDataSetChanged updates the rows.
		adapter = new ClubAdapter(this, list, mDubbingShowApplication);
		lv.setAdapter(adapter);
	}

	@Override
	public void finish() {
		super.finish();
		// Rolling is stopped here as well as in onStop, so a finishing screen stops it at once.
		if (autoViewPager != null)
			autoViewPager.stopRoll();
	}

}
