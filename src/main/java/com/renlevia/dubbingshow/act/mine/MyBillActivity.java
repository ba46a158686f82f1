/*
 * Shows the user's bill list in pages fetched from HttpConfig.GET_PAY_GOLD_ORDER, with
 * pull-to-refresh and automatic load-more. Pull-to-refresh and loadDataStart both go through
 * toRefresh, which resets to page 1, while the load-more handler advances the page; both paths
 * then call loadListData. Its callback clears the shared list on page 1, appends the returned
 * items and tells the refresh frame and load-more footer that loading has ended. On failure it
 * rolls the page back. onCreate must bind the views before initLoadViews, which uses listView's
 * parent.
 */
package com.renlevia.dubbingshow.act.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.MyBillAdapter;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.mine.MyBillItem;
import com.evsavio.appsdk.modle.mine.MyBillModel;
import com.evsavio.appsdk.modle.mine.MyBillParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的账单集合activity
 */
public class MyBillActivity extends BaseActivity {
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.title)
	TextView title;
	
	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.ptr_frame)
	PtrFrameLayout ptrFrame;
	@Bind(R.id.load_more_view)
	LoadMoreListViewContainer loadMoreView;
	/**
	 * A page must hold more items than this to keep load-more on; at 0, any non-empty page keeps
	 * it on.
	 */
	private int isCanLoadNum = 0;
	/**
	 * Set by the load-more handler and cleared by toRefresh.
	 */
	private boolean isLoadMore=false;
	private CommonBaseAdapter<MyBillItem> adapter;
	/**
	 * Backing list shared with the adapter; loadListData changes it in place and then notifies the
	 * adapter.
	 */
	private List<MyBillItem> list=new ArrayList<MyBillItem>();
	private View emptyDataView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_bill);
		// Views must be bound before initLoadViews reads listView's parent.
		ButterKnife.bind(this);
		initLoadViews();
		initView();
		setAdapter();
	}
	private void setAdapter() {
		// The adapter is built only once, over the same list instance that loadListData fills.
		if(adapter==null){
			adapter=new MyBillAdapter(this, list);
		}
		listView.setAdapter(adapter);
	}
	
	 private void initLoadViews() {
		// The empty-state view is added full size to listView's parent, and it is registered as
		// the list's empty view only when page 1 comes back with no items.
		emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
		emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView  contentView = (TextView) emptyDataView.findViewById(R.id.content);
		contentView.setText("您还没有任何订单哦~");
		((ViewGroup)listView.getParent()).addView(emptyDataView);
	 }
	 
		private void initView() {
			// header
			final DubbingMaterialHeader header = new DubbingMaterialHeader(this);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
			header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
			header.setPtrFrameLayout(ptrFrame);

			ptrFrame.setHeaderView(header);
			ptrFrame.addPtrUIHandler(header);
			// Keeps the refresh header showing for at least 800 ms.
			ptrFrame.setLoadingMinTime(800);
			ptrFrame.disableWhenHorizontalMove(true);
			ptrFrame.setPtrHandler(new PtrHandler() {
						@Override
						public boolean checkCanDoRefresh(PtrFrameLayout frame,View content, View header) {
							// Checks listView rather than the passed content, so a pull-down is
							// allowed only when the list is scrolled to its top.
							return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
						}
						@Override
						public void onRefreshBegin(PtrFrameLayout frame) {
							toRefresh();
						}
					});
			
			// load more container
				loadMoreView.useDefaultFooter();
				loadMoreView.setAutoLoadMore(true);
				loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
							@Override
							public void onLoadMore(LoadMoreContainer loadMoreContainer) {
								// Advances the page before loading; onFailure undoes this step, so
								// a later attempt asks for the same page again.
								currentPage++;
								isLoadMore = true;
								loadListData();
							}
				});
	  }
	 
	@Override
	public void loadDataStart() {
		// Shows the tips view's loading state if one exists, then does a page-1 refresh.
		if(getDefaultTipsView() != null){
			getDefaultTipsView().showLoading();
		}
		toRefresh();
	}
	private void toRefresh() {
		this.isLoadMore = false;
		this.currentPage = 1;
		loadListData();
	}
	
	private void loadListData() {
		// Requests whichever page currentPage holds at call time, e.g. 1 after toRefresh, or 3
		// after two load-more triggers.
		MyBillParam liveParam = new MyBillParam(this.currentPage);
		HttpHelper.exeGet(this, HttpConfig.GET_PAY_GOLD_ORDER, liveParam, new TipsViewHandler(getBaseContext(), true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					MyBillModel  mModel = Json.get().toObject(response.toString(), MyBillModel.class);
					logd(mModel.toString());
					boolean isCanLoadMore = false;
						if (mModel != null && mModel.hasResult()) {
							List<MyBillItem> items = mModel.data;
							// On page 1 the old rows are dropped first, so a refresh replaces the
							// list rather than appending to it.
							if (currentPage == 1) {
								list.clear();
								adapter.notifyDataSetChanged();
							}
							if (items != null && items.size()>0) {
								list.addAll(items);
								adapter.notifyDataSetChanged();
								// With isCanLoadNum at 0, a page of 5 items gives 5 > 0, so
								// load-more stays on; an empty page leaves it off.
								if(items.size() > isCanLoadNum){
									isCanLoadMore = true;
								}else{
									isCanLoadMore = false;
								}
							} else {
								if (currentPage == 1) {
									listView.setEmptyView(emptyDataView);
								}
							}
						}
						// Reports load-more as finished even when the model had no result, in
						// which case isCanLoadMore stays false.
						loadMoreView.loadMoreFinish(false, isCanLoadMore);
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// Ends the pull-to-refresh animation whether parsing threw or not.
					ptrFrame.refreshComplete();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ptrFrame.refreshComplete();
				// Rolls back the increment from onLoadMore, e.g. a failed page 3 returns
				// currentPage to 2; page 1 is never decremented.
				if (currentPage>1) {
					currentPage--;
				}		
            	// Turns load-more off after a failure; a pull-to-refresh starts over from page 1.
            	loadMoreView.loadMoreFinish(false, false);
			}
		});
	}
	
	@OnClick({R.id.back})
	void click(View v) {
		switch (v.getId()) {
		// The back text closes the screen.
		case R.id.back:
			finish();
			break;
		}
	}
	
}
