/*
 * Builds the nearby tab, a two-column pull-to-refresh staggered grid of nearby items with a GPS
 * hint and loading and retry overlays. startLoad resets to page 1 and bumps loadSerial, while idle
 * scrolling near the end requests the next page; both go through getDataFromServer, which sends
 * the page, the stored GPS value and a random seed. Responses whose serial no longer matches
 * loadSerial are dropped, so a refresh voids any page still pending. Successful responses clear
 * mList on page 1, append the items and show or remove a footer depending on whether more can
 * load.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.adapter.NewNearAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.NearListItem;
import com.evsavio.appsdk.modle.dubbing.NearListModel;
import com.evsavio.appsdk.modle.dubbing.NearListParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DubbingLiveView {
	private Context mContext;
	private View viewContainer;
	private PullToRefreshStaggeredGridView localList;
	private NewNearAdapter adapter;

	private RelativeLayout loadingContainer, noNetContainer;
	private TextView tishi, btnReload;
	private int page = 1;
	/**
	 * isFirstLoad stays true until the first successful response; while true, onStart shows the
	 * loading overlay and failures show the retry screen.
	 */
	private boolean isFirstLoad = true, canLoadMore = true,
			getDataHasDone = true;
	/**
	 * Changed only by startLoad, so next-page requests share the serial of the refresh that
	 * preceded them.
	 */
	private int loadSerial;
	/**
	 * Drawn anew for each page-1 request and reused for the pages after it.
	 */
	private int randomSeed;//随机种子
	/**
	 * The adapter is built on this list, which is only changed in place so notifyDataSetChanged
	 * sees the updates.
	 */
	List<NearListItem> mList = new ArrayList<NearListItem>();
	public DubbingLiveView(Context context) {
		this.mContext = context;
		initViews();
		setListener();
		setAdapter();
		if (!CommonUtils.isNetworkAvailable(mContext)) {
			toReLoad();
		} else {
			startLoad();
		}
	}

	private void setAdapter() {
		adapter = new NewNearAdapter(mContext, mList);
		localList.setAdapter(adapter);
		localList.getRefreshableView().setChildItemMargin(
				DimenUtil.dip2px(mContext, 1));
		localList.getRefreshableView().setColumnCount(2);
	}

	private void setListener() {
		btnReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoad();
			}
		});
		// Even a null listener makes an Android view clickable, so these overlays absorb taps
		// instead of passing them to the grid.
		noNetContainer.setOnClickListener(null);
		loadingContainer.setOnClickListener(null);
		tishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LocationManager locationManager = (LocationManager) mContext
						.getSystemService(Context.LOCATION_SERVICE);
				boolean gps = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				// The tap shows a toast only when the GPS provider is off.
				if (!gps) {
					Toast.makeText(mContext, "请打开GPS", Toast.LENGTH_SHORT).show();
				}
			}
		});
		localList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case 0:
					// 0 is the idle state; the last two positions trigger paging only when more
					// can load and no request is pending.
					if (canLoadMore
							&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
									.getLastVisiblePosition() == view.getCount() - 1)
							&& getDataHasDone) {// 已经到最后
						// 标记本次数据加载未完成
						getDataHasDone = false;
						// Undone in onFailure, so a failed page is asked for again on the next
						// scroll.
						++page;
						getDataFromServer();
					}
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		localList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						startLoad();
					}
				});

	}

	public View getContentView() {
		return viewContainer;
	}

	private void toReLoad() {
		noNetContainer.setVisibility(View.VISIBLE);
		loadingContainer.setVisibility(View.GONE);
	}

	private void startLoad() {
		loadSerial++;
		page = 1;
		getDataFromServer();
	}

	private void initViews() {
		viewContainer = LayoutInflater.from(mContext).inflate(
				R.layout.dubbing_cultivate, null);
		localList = (PullToRefreshStaggeredGridView) viewContainer
				.findViewById(R.id.pulltorefresh_staggeredgrid);
		noNetContainer = (RelativeLayout) viewContainer
				.findViewById(R.id.noNetContainer);
		loadingContainer = (RelativeLayout) viewContainer
				.findViewById(R.id.loadingContainer);
		btnReload = (TextView) viewContainer.findViewById(R.id.btnReload);
		tishi = (TextView) viewContainer.findViewById(R.id.tishi);
		isShowGps();
	}

	public void isShowGps() {
		// With no stored GPS value the hint is shown and HomeActivity is asked for a location,
		// which requires the context to be a HomeActivity.
		if (TextUtil.isEmpty(StaticObj.gps)) {
			tishi.setVisibility(View.VISIBLE);
			((HomeActivity) mContext).getGps();
		} else {
			tishi.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求附近列表
	 */

	private void getDataFromServer() {
		boolean isShowToast;
		if (isFirstLoad) {
			isShowToast = true;
		} else {
			isShowToast = true;
		}
		if (page == 1) {
			isShowGps();
			// Yields an integer from 0 to 9999.
			randomSeed =  (new Double(Math.random() * (10000))).intValue();
		}
		// Captured now and compared in the callbacks against the current loadSerial.
		final int serial = loadSerial;
		HttpHelper.exeGet(mContext, HttpConfig.GET_NEW_NEAR_LIST,
				new NearListParam(page, StaticObj.gps,randomSeed),
				new HandleServerErrorHandler(mContext, isShowToast) {
					@Override
					public void onStart() {
						super.onStart();
						if (isFirstLoad) {
							noNetContainer.setVisibility(View.GONE);
							loadingContainer.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						if (serial != loadSerial)
							return;
						try {
							noNetContainer.setVisibility(View.GONE);
							loadingContainer.setVisibility(View.GONE);
							isFirstLoad = false;
							localList.onRefreshComplete();
							// Reset before parsing so a response without a result stops paging;
							// set again from the item count below.
							canLoadMore = false;
							getDataHasDone = true;
								NearListModel nearListModel = Json.get()
										.toObject(response.toString(),
												NearListModel.class);

								if (nearListModel != null
										&& nearListModel.hasResult()) {
									List<NearListItem> items = nearListModel.data;
									if (page == 1) {
										mList.clear();
									}
									// Any non-empty page allows another request, and an empty page
									// stops paging.
									canLoadMore = items.size() > 0;
									if (items != null && items.size() > 0) {
										mList.addAll(items);
										adapter.notifyDataSetChanged();
									} else if (page == 1 && items.size() == 0) {
										adapter.notifyDataSetChanged();
									}
									//根据是否可加载更多显示或隐藏底部加载视图
									if (canLoadMore) {
									        // The footer is added only when none is present, so
									        // repeated pages do not stack footers.
									        if (localList.getRefreshableView()
									                .getFooterViewsCount() == 0)
									            localList.getRefreshableView().addFooterView(new FooterView(mContext, 2));
									} else {
									        localList.getRefreshableView().removeFooterView();
									}
							}
						} catch (Exception e) {
							// Any exception while parsing or updating is only printed; the
							// overlays and paging guards were already reset above.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						if (serial != loadSerial)
							return;
						if (isFirstLoad) {
							noNetContainer.setVisibility(View.VISIBLE);
							loadingContainer.setVisibility(View.GONE);
						}
						localList.onRefreshComplete();
						// Paging stays enabled after a failure; with the page rolled back, for
						// example from 4 to 3, the next scroll retries page 4.
						canLoadMore = true;
						getDataHasDone = true;
						if (page > 1)
							--page;
					}
				});

	}

}
