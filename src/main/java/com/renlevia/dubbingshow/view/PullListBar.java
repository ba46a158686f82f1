/*
 * Wraps a pull-to-refresh list with a loading indicator and an empty-data message. It fetches
 * pages of JSON from a configured url, hands each reply to a parse listener, and merges the
 * returned list into the adapter. initView configures everything and starts the first load; a pull
 * from the top resets to page 1, and scrolling to rest near the bottom requests the next page.
 * STATE tells the shared response handler whether a reply is the first load, an appended page or a
 * refresh that replaces the list, and getListHasDone keeps a second page request from starting
 * while one is pending.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MyBaseAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class PullListBar<T> extends FrameLayout {
	
	private MyBaseAdapter adapter;
	private Context mContext;
	private View inflate;
	private PullToRefreshListView mPullToRefreshListView;
	private TabLoadingView loadingView;
	private String url = "";
	private String md5 = "";
	private TextView no_data_msg;
	private OnParseListener mParseListener;
	private View headerView;
	private boolean canLoadMore = true;
	private int page = 1;
	private boolean getListHasDone = true;
	private int md5Index = 0;
	public PullListBar(Context context){
		super(context);
		init();
	}

	public PullListBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullListBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();
		inflate = LayoutInflater.from(mContext).inflate(R.layout.pull_list_bar, this);
		mPullToRefreshListView = (PullToRefreshListView) inflate.findViewById(R.id.pullList);
		no_data_msg = (TextView) inflate.findViewById(R.id.no_data_msg);
		loadingView = (TabLoadingView) inflate.findViewById(R.id.loadingview);
	}

	/**
	 * The listeners are attached here, not in the constructors, so until initView runs the list
	 * requests nothing.
	 */
	public void initView(String url_, String md5_,int strid_,int loadingtype,MyBaseAdapter adapter_,View headerView_,OnParseListener parseListener_){
		url = url_;
		resetMd5(md5_);
		adapter = adapter_;
		headerView = headerView_;
		mParseListener = parseListener_;
		if(strid_!=0){
			no_data_msg.setText(strid_);
		}
		if(headerView!=null){
			mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
		}
		setListener();
		mPullToRefreshListView.setAdapter(adapter);
		page = 1;
		// 1: show the loading view, 2: only pull-to-refresh
		if(loadingtype==1){
			loadingView.startLoading();
			getListData();
		}else if(loadingtype==2){
			mPullToRefreshListView.setRefreshing();
		}else
			getListData();
	}
	/**
	 * Swaps in another source and adapter with a known page and load-more flag, but sends no
	 * request. When strid_ is non-zero the adapter's list must be non-null, and an empty list
	 * shows the message.
	 */
	public void resetView(String url_, String md5_,int strid_,MyBaseAdapter adapter_,int page_,boolean canLoadMore_,OnParseListener parseListener_){
		url = url_;
		resetMd5(md5_);
		adapter = adapter_;
		page = page_;
		canLoadMore = canLoadMore_;
		mParseListener = parseListener_;
		if(strid_!=0){
			no_data_msg.setText(strid_);
			if(adapter.mList.size()==0)
				no_data_msg.setVisibility(View.VISIBLE);
		}
		mPullToRefreshListView.setAdapter(adapter);
	}
	/**
	 * A value like "3#abcdef" sets md5Index to 3 and md5 to "abcdef"; without '#' the index is 0.
	 * The prefix before '#' must parse as an int.
	 */
	private void resetMd5(String md5_) {
		md5Index = 0;
		if(md5_.contains("#")){
			int sub = md5_.indexOf("#");
			md5Index = Integer.parseInt(md5_.substring(0,sub));
			md5 = md5_.substring(sub+1);
		}else{
			md5 = md5_;
		}
	}
	private void setListener(){
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				STATE = STATE_REFRESH_HEADER;
				canLoadMore = true;
				getListData();
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				mParseListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page once scrolling stops with the last or second-to-last row
					// visible, and only while no request is pending and the last update allowed
					// more.
					if(STATE==STATE_NORMAL&&adapter!=null&&canLoadMore){
						if((view.getLastVisiblePosition()==view.getCount()-2||view.getLastVisiblePosition()==view.getCount()-1)&&getListHasDone){
							getListHasDone = false;
							page++;
							STATE = STATE_REFRESH_FOOTER;
							getListData();
						}
					}
					break;
				}
			}
		});
	}
	private boolean needPage = true;
	public void setNeedPage(boolean needPage){
		this.needPage = needPage;
	}
	private void getListData() {
		// An empty url, the default before initView, makes this a no-op.
		if(url.equals(""))return;
		if(no_data_msg.getVisibility()==View.VISIBLE){
			no_data_msg.setVisibility(View.GONE);
		}
		String urlTemp;
		String md5Temp;
		if(needPage){
			urlTemp = url+"&pg="+page;
			// Inserts the page into the key: with md5 "abcdef" and index 3, page 2 gives
			// "abc|2def"; with index 0 it gives "abcdef|2", or just "2" when md5 is empty.
			// md5Index must not exceed the length of md5.
			if(md5Index==0){
				if(TextUtil.isEmpty(md5))
					md5Temp = ""+page;
				else
					md5Temp = md5+"|"+page;
			}else{
				String s1 = md5.substring(0,md5Index);
				String s2 = md5.substring(md5Index);
				md5Temp = s1+"|"+page+s2;
			}
		}else{
			urlTemp = url;
			md5Temp = md5;
		}
		HttpClient.get(urlTemp,md5Temp,null, new HandleOldServerErrorHandler(mContext, true){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				List<T> list = mParseListener.onParse(response,page);
				// The first load expects a non-null list; the result of updateListView decides
				// whether later scrolls may load more.
				if(STATE==STATE_NORMAL){
					loadingView.LoadingComplete();
					canLoadMore = adapter.updateListView(list);
					if(list.size()==0){
						no_data_msg.setVisibility(View.VISIBLE);
					}
				}
				if(STATE==STATE_REFRESH_FOOTER&&list!=null){
					canLoadMore = adapter.updateListView(list);
				}
				// A refresh replaces rather than appends: the old items are cleared before the new
				// page is added.
				if(STATE==STATE_REFRESH_HEADER){
					mPullToRefreshListView.onRefreshComplete();
					adapter.mList.clear();
					if(list==null||list.size()==0){
						adapter.notifyDataSetChanged();
						no_data_msg.setVisibility(View.VISIBLE);
					}else{
						canLoadMore = adapter.updateListView(list);
					}
				}
				// Every success ends back in the normal state and reopens paging.
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				List<T> list = mParseListener.onParse(response,page);
				if(STATE==STATE_NORMAL){
					loadingView.LoadingComplete();
					canLoadMore = adapter.updateListView(list);
					if(list.size()==0){
						no_data_msg.setVisibility(View.VISIBLE);
					}
				}
				if(STATE==STATE_REFRESH_FOOTER&&list!=null){
					canLoadMore = adapter.updateListView(list);
				}
				if(STATE==STATE_REFRESH_HEADER){
					mPullToRefreshListView.onRefreshComplete();
					adapter.mList.clear();
					if(list==null||list.size()==0){
						adapter.notifyDataSetChanged();
						no_data_msg.setVisibility(View.VISIBLE);
					}else{
						canLoadMore = adapter.updateListView(list);
					}
				}
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadingView.LoadingComplete();
				if(STATE==STATE_REFRESH_HEADER)mPullToRefreshListView.onRefreshComplete();
				// A failed next-page request rolls page back, so the next scroll asks for the same
				// page again.
				if(STATE==STATE_REFRESH_FOOTER)page--;
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}
		});
	}

	public ListView getPullToRefreshListView() {
		return mPullToRefreshListView.getRefreshableView();
	}

	public void setMode(PullToRefreshBase.Mode mode){
		mPullToRefreshListView.setMode(mode);
	}
	/**
	 * Colors the inflated container child instead of this view.
	 */
	@Override
	public void setBackgroundColor(int pressedcolor) {
		inflate.findViewById(R.id.container).setBackgroundColor( pressedcolor);
	}
	
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * STATE belongs to each instance, so every PullListBar keeps its own state value.
	 */
	private int STATE = STATE_NORMAL;

	public void setRefreshing() {
		mPullToRefreshListView.setRefreshing();
	}
}
