/*
 * Shows a paged staggered grid of films fetched from the GET_NEW_UNION_FILMS endpoint, with
 * pull-to-refresh for page 1 and automatic loading of the next page when scrolling stops near the
 * end. initData schedules the first refresh. The refresh listener and the scroll listener both set
 * page, rebuild the request strings through setHttpStr and call getData. The response handler
 * replaces or extends the shared list that backs the adapter, and isLoadData stops a second
 * next-page request from starting while one is in flight.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubNewWorkActivity extends BaseActivity {
	private PullToRefreshStaggeredGridView lv;
	private FilmCommonAdapter adapter;
	private ArrayList<FilmCommon> list;
	/**
	 * True from the moment a next-page request starts until its success or failure callback runs;
	 * the scroll listener checks it to avoid duplicate requests.
	 */
	private boolean isLoadData;
	/**
	 * 1-based page number sent as the pg query value; every refresh resets it to 1.
	 */
	private int page;
	/**
	 * Request URL and its companion string for HttpClient.get, both rebuilt by setHttpStr from
	 * page before each request.
	 */
	private String str;
	private String md5str;
	private TextView titleTv;
	private TextView noDataMsg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_new);
		initViews();
		setListener();
		initData();
	}
	
	private void initData(){
		page = 1;
		setHttpStr();
		//延迟触发首次刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lv.setRefreshing();
			}
		}, 500);
	}
	
	protected void getData() {
		HttpClient.get(str,md5str,null,new HandleOldServerErrorHandler(getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				
				// Success always ends the refresh indicator, clears the loading flag and shows the
				// grid, even when parsing below yields nothing.
				lv.onRefreshComplete();
				isLoadData = false;
				setDataStatus(true);
				List<FilmCommon> tempList = null;
				try {
					JSONArray array = response.getJSONArray("data");
					tempList = Util.praseFilmCommonResponse(array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A JSONException leaves tempList null, so the list keeps its old items and the
				// adapter is still notified.
				if(tempList != null){
					// A page with fewer than 16 items counts as the last one: 15 items stops
					// further paging, while 16 lets the scroll listener request the next page.
					if(tempList.size()< 16){
						adapter.setCanLoadMore(false);
					}else{
						adapter.setCanLoadMore(true);
					}
					// Page 1 replaces the list contents, and later pages are appended.
					if(page == 1){
						list.clear();
					}
					list.addAll(tempList);
				}
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				lv.onRefreshComplete();
				isLoadData = false;
				// On failure the grid stays visible if earlier pages are shown; the empty message
				// appears only when nothing has been loaded.
				setDataStatus(!list.isEmpty());
			}
		});
	}
	
	private void setDataStatus(boolean hasData){
		noDataMsg.setVisibility(hasData ? View.GONE : View.VISIBLE);
		lv.setVisibility(hasData ? View.VISIBLE : View.GONE);
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				page = 1;
				setHttpStr();
				getData();
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (adapter != null && !isLoadData && adapter.isCanLoadMore()) {
						// Fires when the last visible position is one of the last two; with 20
						// items, position 18 or 19 qualifies.
						if ((view.getLastVisiblePosition() == view.getCount() - 2) || view.getLastVisiblePosition() == view.getCount() - 1) {
							// Set before the request, so further idle events do nothing until
							// getData's handler clears it.
							isLoadData = true;
							page++;
							setHttpStr();
							getData();
						}
					}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	/**设置网络请求地址*/
	private void setHttpStr(){
		// For page 3 the URL ends in &pg=3 and md5str is "3".
		str = HttpConfig.GET_NEW_UNION_FILMS+"&pg=" +page;
		md5str = String.valueOf(page);
	}
	
	private void initViews() {
		lv= (PullToRefreshStaggeredGridView) findViewById(R.id.pulltorefresh_staggeredgrid);
		titleTv = (TextView)findViewById(R.id.txtTitle);
		titleTv.setText("最新作品");
		noDataMsg = (TextView)findViewById(R.id.no_data_msg);
		list = new ArrayList<FilmCommon>();
		adapter = new FilmCommonAdapter(this, list, lv,getString(R.string.club_new_work));
		lv.setAdapter(adapter);
	}
}
