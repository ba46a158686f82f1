/*
 * Builds the campaign tab, a pull-to-refresh staggered grid whose header holds a title and a
 * nested list of running campaigns, filled page by page from the activity-list endpoint. Retry,
 * pull refresh and idle scrolling near the end all lead into initData, which sends the page number
 * and tags each request with a sequence number so only the newest response is handled. A code-0
 * response goes to parseJson, which splits the first page by status between the header list and
 * the grid and appends later pages to the grid's finished list. Failures show the retry screen
 * until a load has succeeded and roll the page number back.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.adapter.ActivityListAdapter;
import com.renlevia.dubbingshow.adapter.ActivityProListAdapter;
import com.renlevia.dubbingshow.entity.ActivityListItem;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.view.ListViewCompat;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DubbingCampaign {
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	/**
	 * linear is the inflated header (title plus nested list) added to the grid, while noNet and
	 * loading are overlays switched by toLoad, toReLoad and toSuccess.
	 */
	private View viewContainer,loading,noNet,linear;
	private TextView text,btnReload;
	private int page =1; // 页码
	private HashMap urlMap;
	private Gson gson;
	public PullToRefreshStaggeredGridView pullList;
	private ActivityListAdapter mActivityListAdapter;
	private ActivityProListAdapter mActivityProListAdapter;
	private List<ActivityListItem> mList,mProceedList,mOverList,overList;//mList总数据  mProceedList 多少个进行中的  mOverList 多少个结束的  overList 所有结束的列表
	/**
	 * Set false when scrolling requests the next page and back to true by any handled response, so
	 * one slow request cannot be joined by a second page request.
	 */
	private boolean getDataHasDone = true; // 判定数据是否请求完毕
	private boolean canLoadMore = true; // true 可加载， false 不可加载
	/**
	 * False until the first code-0 response and true afterwards, it decides whether a failure
	 * shows the retry screen and whether server errors show a toast.
	 */
	private boolean isFirstLoad = false; // 首次加载
	private int mScreenWidth;
	private ListViewCompat mListView;
	/**
	 * Bumped by every initData, so a callback whose captured value differs belongs to a superseded
	 * request and is ignored.
	 */
	private int requestSeq = 0; // 最新请求的序号

	public DubbingCampaign(Context context){
		this.mContext = context;
		// The context must be a HomeActivity, here and for the screen width in initViews.
		mDubbingShowApplication = (DubbingShowApplication) ((HomeActivity)context).getApplication();
		initViews();
		setListener();
		if (!CommonUtils
				.isNetworkAvailable(mContext))
			toReLoad();
		else{
			// The first load runs 500 ms after construction, posted to the constructing thread's
			// looper, while no network shows the retry screen at once.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					toLoadList();
				}
			}, 500);
		}
	}
	/**
	 * 通知进行中列表更新
	 */
	public void toNotice(){
		if(mActivityProListAdapter != null && mProceedList.size()>0){
			mActivityProListAdapter.notifyDataSetChanged();
		}
	}
	private void toLoad() {
		isFirstLoad = false;
		noNet.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}
	private void toReLoad() {
		noNet.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
	}

	private void toSuccess() {
		noNet.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
	}

	/**
	 * Handles a non-zero code or an unparsable body the same way onFailure handles a network
	 * error: it releases the scroll guard and undoes the page++ of scroll paging, so a failed page
	 * 3 leaves page 2 and the next scroll asks for 3 again.
	 */
	private void toLoadFailed() {
		if (!isFirstLoad)
			toReLoad();
		getDataHasDone = true;
		if (page > 1)
			--page;
		pullList.onRefreshComplete();
	}
	/**
	 * Restarts at page 1; initData bumps requestSeq, so any page still pending is discarded when
	 * it answers.
	 */
	private void toLoadList() {
		page = 1;
		canLoadMore = true;
		initData();
	}
	private void initViews() {
		viewContainer = LayoutInflater.from(mContext).inflate(
				R.layout.view_dubbing_campaign, null);
		pullList = (PullToRefreshStaggeredGridView) viewContainer.findViewById(R.id.pullList);
		noNet = viewContainer.findViewById(R.id.noNetContainer);
		loading = viewContainer.findViewById(R.id.loadingContainer);
		btnReload = (TextView) viewContainer
				.findViewById(R.id.btnReload);
		urlMap = new HashMap();
		mProceedList = new ArrayList<ActivityListItem>();
		mOverList = new ArrayList<ActivityListItem>();
		overList = new ArrayList<ActivityListItem>();
		gson = new Gson();
		linear = LayoutInflater.from(mContext).inflate(
				R.layout.title_list, null);
		text = (TextView) linear.findViewById(R.id.text);
		mListView = (ListViewCompat) linear.findViewById(R.id.listview);
		pullList.getRefreshableView().addHeaderView(linear);
		// The width is handed to both adapters for sizing their items.
		mScreenWidth = ((HomeActivity)mContext).getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕宽度
		mActivityListAdapter = new ActivityListAdapter(mContext,new ArrayList<ActivityListItem>(),mScreenWidth,pullList);
		mActivityProListAdapter = new ActivityProListAdapter(mContext,new ArrayList<ActivityListItem>(),mScreenWidth);
		mListView.setAdapter(mActivityProListAdapter);
		pullList.setAdapter(mActivityListAdapter);
	}
	public View getContentView() {
		return viewContainer;
	}

	/**
	 * 添加监听
	 */
	private void setListener() {
		// 点击重新加载
		btnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLoadList();
			}
		});
		// 下拉刷新
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				toLoadList();
			}
		});
		// 加载更多
		pullList.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
						// 0 is the idle state, so paging is checked once when scrolling stops.
						case 0:
							if (mActivityListAdapter != null && canLoadMore) {
								// The counts include the header view; reaching either of the last
								// two positions asks for the next page, and getDataHasDone blocks
								// another request until this one is handled.
								if ((view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1) && getDataHasDone) {// 已经到最后
									// 标记本次数据加载未完成
									getDataHasDone = false;
									page++;
									initData();
								}
							}
							break;
						}
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					}
				});
	}
	private void initData(){
		boolean isShowToast;
		if (isFirstLoad) {
			isShowToast = true;
		} else {
			isShowToast = false;
		}
		// One map is reused for every request, so pg is simply overwritten.
		urlMap.put("pg", page);
		final int seq = ++requestSeq;
		HttpClient.getNoNetCheck(mContext, HttpConfig.ACTIVITY_LIST,urlMap,
				new HandleServerErrorHandler(mContext, isShowToast) {
					@Override
					public void onStart() {
						super.onStart();
						if(!isFirstLoad)
							toLoad();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						// If a pull refresh (seq 6) starts while page 3 (seq 5) is pending, the
						// page-3 response stops here.
						if (seq != requestSeq)
							return;
						try {
							// Only code 0 is parsed. Any other code is treated like a failed
							// request.
							if (response.getInt("code") == 0) { // 请求成功
								isFirstLoad = true;
								toSuccess();
								pullList.onRefreshComplete();
								JSONArray dataArray = response.getJSONArray("data");
								Logger.d("gsonlist", dataArray.toString());
								parseJson(dataArray);
							} else {
								toLoadFailed();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toLoadFailed();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						if (seq != requestSeq)
							return;
						if (!isFirstLoad)
							toReLoad();
						getDataHasDone = true;
						if (page > 1)
							--page;
						pullList.onRefreshComplete();
					}
				}, false);

	}
	/**
	 *解析JSON列表数据
	 */
	private void parseJson(JSONArray dataArray) {
		pullList.onRefreshComplete();
		mList = gson.fromJson(dataArray.toString(),
				new TypeToken<List<ActivityListItem>>() {
				}.getType());
		getDataHasDone = true;
		// Only a non-empty first page is split by status and resets the three lists.
		if(page == 1){
			if (mList.size()>0) {
				mProceedList.clear();
				mOverList.clear();
				overList.clear();  //第一页的时候清空所有列表，避免重复添加进去
				for(int i = 0;i < mList.size();i ++){
					// Status 0 goes to the header list and status 1 to the finished list; any
					// other status is left out of both.
					if(mList.get(i).getStatus() == 0){
						mProceedList.add(mList.get(i));
					}
					if(mList.get(i).getStatus() == 1){
						mOverList.add(mList.get(i));
					}
				}
				// 为进行中列表  添加效果页面
				ActivityListItem activityListItem = new ActivityListItem();
				activityListItem.setType(2);
				mProceedList.add(activityListItem);
				// 有结束的活动时显示标题
				if(mOverList.size() > 0){
					text.setVisibility(View.VISIBLE);
				}else{
					text.setVisibility(View.GONE);
				}

			}else{
				// An empty first page only points mOverList at the empty result; the header list
				// and overList keep their earlier contents.
				mOverList = mList;
			}
		}else{
			// Later pages are not split by status: every item on them is appended to overList.
			mOverList = mList;
		}
		Logger.d("gsonlist","page ="+page+"LIST = "+mList.size()+"mProceedList ="+mProceedList.size());
		// A page of 20 or more items allows another request; for example 20 items keep paging on,
		// 13 stop it.
		canLoadMore = mList.size() >= 20 ? true : false; // 判断是否有更多数据
		overList.addAll(mOverList); // 添加结束数据
		// The header adapter's own list is refilled rather than replaced, so mProceedList stays
		// separate from it.
		mActivityProListAdapter.getmList().clear();
		mActivityProListAdapter.getmList().addAll(mProceedList);
		mActivityProListAdapter.notifyDataSetChanged();
		// The grid gets the current page together with the accumulated finished list.
		mActivityListAdapter.updateData(mList, overList, canLoadMore);
	}

}
