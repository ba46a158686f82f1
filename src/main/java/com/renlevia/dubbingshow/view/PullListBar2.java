/*
 * A FrameLayout that wraps a pull-to-refresh staggered grid, loads a URL page by page and passes
 * each parsed list to a MyBaseAdapter. initView or resetView must run first to set the url, md5
 * key, adapter and parse listener, and initView also starts the first load. A pull-down resets to
 * page 1 and a scroll that stops at the end moves to the next page. Both go through getListData,
 * which builds the paged url and md5 key, calls HttpClient.get, and sends results to doOnSuccess.
 * STATE records which kind of load is in flight and decides how its result is applied, and the
 * footer is shown only while canLoadMore is true.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MyBaseAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T is the element type that lists from the parse listener are read as before they go to the
 * adapter.
 */
public class PullListBar2<T> extends FrameLayout {

	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Load state of this PullListBar2 instance.
	 */
	private int STATE = STATE_NORMAL;

	private Context mContext;

	private TextView no_data_msg;

	private PullToRefreshStaggeredGridView mPullToRefreshListView;

	private View headerView;
	private View inflate;
	
	private TabLoadingView loadingView;

	private String url = "";
	private String md5 = "";
	private boolean canLoadMore = true;
	private int page = 1;
	/**
	 * Set false when a scroll-triggered load starts and true again after success or failure, so a
	 * second scroll cannot start an overlapping footer load.
	 */
	private boolean getListHasDone = true;
	
	/**
	 * Position in md5 where "|page" is inserted; 0 means the page is appended to the end instead.
	 */
	private int md5Index = 0;

	private MyBaseAdapter adapter;
	
	/** 
	 * 是否需要page参数提交服务器
	 */
	private boolean needPage = true;
	
	private OnParseListener mParseListener;
	
	private Handler handler;

	public PullListBar2(Context context) {
		super(context);

		init();
	}

	public PullListBar2(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public PullListBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		mContext = getContext();

		inflate = LayoutInflater.from(mContext).inflate(
				R.layout.pull_list_bar2, this);

		mPullToRefreshListView = (PullToRefreshStaggeredGridView) inflate.findViewById(R.id.pulltorefresh_staggeredgrid);
		// The footer added here is removed in initView after setAdapter, and doOnSuccess adds it
		// back depending on canLoadMore.
		mPullToRefreshListView.getRefreshableView().addFooterView(new FooterView(mContext, 2));

		no_data_msg = (TextView) inflate.findViewById(R.id.no_data_msg);
		
		loadingView = (TabLoadingView) inflate.findViewById(R.id.loadingview);
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 初始化控件
	 * 
	 * @param url
	 *            地址
	 * @param md5
	 *            md5值，可带"md5Index#"前缀
	 * @param strId
	 *            无数据时的提示文字
	 * @param loadType
	 *            加载方式
	 * @param adapter
	 *            适配器
	 * @param headerView
	 *            列头，可为null
	 * @param onParseListener
	 *            解析监听
	 */
	public void initView(String url, String md5, int strId, int loadType,
			MyBaseAdapter adapter, View headerView, OnParseListener onParseListener) {
		this.url = url;

		resetMd5(md5);

		this.adapter = adapter;
		this.headerView = headerView;
		
		this.mParseListener = onParseListener;
		
		if (strId != 0) {
			no_data_msg.setText(strId);
		}
		
		if (headerView != null)
			mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);

		setListener();

		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.getRefreshableView().removeFooterView();

		page = 1;

		// loadType 1 shows the loading view while loading. loadType 2 starts the pull-to-refresh
		// animation, whose refresh listener then loads as a header refresh. Any other value loads
		// with no indicator.
		if (loadType == 1) {
			loadingView.startLoading();
			getListData();
		} else if (loadType == 2) {
			mPullToRefreshListView.setRefreshing();
		} else {
			getListData();
		}

	}
	
	/**
	 * 组件复用重置内部成员变量
	 * 
	 * @param url
	 * @param md5
	 * @param strId
	 * @param adapter
	 * @param nextPage
	 * @param canLoadMore
	 * @param onParseListener
	 */
	public void resetView(String url, String md5, int strId, MyBaseAdapter adapter, int nextPage, boolean canLoadMore, OnParseListener onParseListener) {
		// The footer is changed only when canLoadMore flips and the footer's presence disagrees
		// with the new value, so no duplicate footer is added.
		if (!this.canLoadMore && canLoadMore
				&& mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			mPullToRefreshListView.getRefreshableView().addFooterView(new FooterView(mContext, 2));
		} else if (this.canLoadMore && !canLoadMore
				&& mPullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
			mPullToRefreshListView.getRefreshableView().removeFooterView();
		}

		this.url = url;

		resetMd5(md5);

		this.adapter = adapter;

		// Scroll loads increment page before requesting, so the next scroll load here requests
		// nextPage + 1.
		this.page = nextPage;

		this.canLoadMore = canLoadMore;
		
		this.mParseListener = onParseListener;

		if (strId != 0) {
			no_data_msg.setText(strId);
			// The no-data message is shown only if the reused adapter's list is already empty.
			if (this.adapter.mList.size() == 0) {
				no_data_msg.setVisibility(View.VISIBLE);
			}
		}

		mPullToRefreshListView.setAdapter(adapter);

	}

	/**
	 * Example: "3#abcdef" gives md5Index 3 and md5 "abcdef". A prefix that is not an integer makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	private void resetMd5(String md5) {

		md5Index = 0;
		if (md5.contains("#")) {
			int asd = md5.indexOf("#");

			md5Index = Integer.parseInt(md5.substring(0, asd));
			this.md5 = md5.substring(asd + 1);
		} else {
			this.md5 = md5;
		}
	}
	
	/**
	 * 设置监听
	 */
	private void setListener() {

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// A pull-down always restarts from page 1 and re-enables paging, even if an
				// earlier load had ended it.
				page = 1;
				STATE = STATE_REFRESH_HEADER;
				canLoadMore = true;
				getListData();// 刷新

				// 通知外部发生了下拉刷新
				if (handler != null)
					handler.sendEmptyMessage(4132);
			}
		});

		mPullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					if (STATE == STATE_NORMAL && adapter != null
							&& canLoadMore) {
						// The count includes header and footer views. With a count of 22, a load
						// starts when the last visible position is 20 or 21.
						if (view.getLastVisiblePosition() == (view.getCount() - 2)
								|| view.getLastVisiblePosition() == (view.getCount() - 1)) {
							if (getListHasDone) {
								getListHasDone = false;
								page++;
								STATE = STATE_REFRESH_FOOTER;
								getListData();
							}
						}
					}

					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Forwards every scroll event, so mParseListener must be set before the grid can
				// scroll. initView sets it before setListener.
				mParseListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
	
	/**
	 * 设置是否需要page参数
	 * 
	 * @param needPage
	 */
	public void setNeedPage(boolean needPage) {
		this.needPage = needPage;
	}

	/**
	 * 用网络请求的方式获取列表数据
	 */
	private void getListData() {

		// With an empty url no request is made, and STATE and getListHasDone are left unchanged.
		if (!url.equals("")) {
			if (no_data_msg.getVisibility() == View.VISIBLE) {
				no_data_msg.setVisibility(View.GONE);
			}
			
			String newUrl = url;
			String newMd5 = md5;
		
			// The url has "&pg=N" appended, so it is expected to already contain a query string.
			// The page also goes into the md5 key: with md5 "abc" and page 2 it becomes "abc|2",
			// with an empty md5 it becomes "2", and with md5Index 3 and "abcdef" it becomes
			// "abc|2def".
			if (needPage) {
				newUrl = newUrl + "&pg=" + page;
				
				if (md5Index == 0) {
					if (TextUtil.isEmpty(newMd5)) {
						newMd5 = "" + page;
					} else {
						newMd5 = newMd5 + "|" + page;
					}
				} else {
					String qianbu = newMd5.substring(0, md5Index);
					String houbu = newMd5.substring(md5Index);
					newMd5 = qianbu + "|" + page + houbu;
				}
			}
			
			HttpClient.get(newUrl, newMd5, null, new HandleOldServerErrorHandler(mContext, true) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					
					// The parser receives the current page so it can tell a first page from later
					// ones.
					List<T> list = mParseListener.onParse(response, page);
					
					doOnSuccess(list);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONArray response) {
					super.onSuccess(statusCode, headers, response);
					
					List<T> list = mParseListener.onParse(response, page);
					
					doOnSuccess(list);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					
					loadingView.LoadingComplete();
					
					// The refresh animation is ended on failure as well. A failed scroll load
					// undoes its page++ so the same page is requested next time.
					if (STATE == STATE_REFRESH_HEADER) {
						mPullToRefreshListView.onRefreshComplete();
					}
					if (STATE == STATE_REFRESH_FOOTER) {
						page--;
					}
					STATE = STATE_NORMAL;
					getListHasDone = true;
				}
			});

		}
	}
	
	private void doOnSuccess(List<T> list) {
		
		// STATE_NORMAL covers loads started by initView without a pull-down. The adapter's return
		// value decides whether further pages are requested.
		if (STATE == STATE_NORMAL) {
			loadingView.LoadingComplete();
			
			canLoadMore = adapter.updateListView(list);
			if (list.size() == 0) {
				no_data_msg.setVisibility(View.VISIBLE);
			}
		}
		
		// A null list from a scroll load leaves the list and canLoadMore unchanged.
		if (STATE == STATE_REFRESH_FOOTER && list != null) {

			canLoadMore = adapter.updateListView(list);

		}
		// A header refresh replaces the old rows: the list is cleared first. An empty or null
		// result shows the no-data message and stops further paging.
		if (STATE == STATE_REFRESH_HEADER) {
			mPullToRefreshListView.onRefreshComplete();
			adapter.mList.clear();
			if (list != null && list.size() != 0) {
				
				canLoadMore = adapter.updateListView(list);
				
			} else {
				adapter.notifyDataSetChanged();
				no_data_msg.setVisibility(View.VISIBLE);

				canLoadMore = false;
			}
		}

		// Keeps exactly one footer while more pages can load and none once paging has ended.
		if (canLoadMore
				&& mPullToRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
			mPullToRefreshListView.getRefreshableView().addFooterView(new FooterView(mContext, 2));
		} else if (!canLoadMore
				&& mPullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
			mPullToRefreshListView.getRefreshableView().removeFooterView();
		}

		// Returning to STATE_NORMAL and releasing getListHasDone lets the next scroll-to-end start
		// a load.
		STATE = STATE_NORMAL;
		getListHasDone = true;
	}

	/**
	 * 获取内部的StaggeredGridView
	 * 
	 * @return
	 */
	public StaggeredGridView getPullToRefreshListView() {
		return mPullToRefreshListView.getRefreshableView();
	}
	
	public PullToRefreshBase getPullToRefreshBase() {
		return mPullToRefreshListView;
	}
	
	public void setColumnCount(int columnCount) { 
		// Values below 1 are ignored. One column gets no padding and two columns get 7dp on every
		// side, while larger counts keep whatever padding was set before.
		if (columnCount < 1)
			return;
		
		if (columnCount == 1) {
			mPullToRefreshListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
		} else if (columnCount == 2) {
			mPullToRefreshListView.getRefreshableView().setGridPadding(DimenUtil.dip2px(mContext, 7), DimenUtil.dip2px(mContext, 7),
					DimenUtil.dip2px(mContext, 7), DimenUtil.dip2px(mContext, 7));
		}
		
		mPullToRefreshListView.getRefreshableView().setColumnCount(columnCount);
	}
	
	public void setMode(PullToRefreshBase.Mode mode) {
		mPullToRefreshListView.setMode(mode);
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// The colour is applied to the inflated container view rather than to this FrameLayout
		// itself.
		inflate.findViewById(R.id.container).setBackgroundColor(color);
	}
	
	public void setRefreshing() {
		mPullToRefreshListView.setRefreshing();
	}

}
