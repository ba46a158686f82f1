/*
 * Shows a staggered grid inside a swipe-to-refresh layout and fills a caller-supplied adapter with
 * pages of items fetched from a server. initView binds the url, ids, adapter, header and parse
 * listener, wires the listeners and starts the first load, while resetView rebinds without sending
 * a request. Requests go one of two ways: getListData sends a page number and ids as query
 * parameters, and getSourceListData appends a source id to the url. Both paths parse the reply
 * through the OnParseListener and hand the list to doOnSuccess, which fills, appends or replaces
 * according to STATE, sets canLoadMore and shows or hides the footer. The scroll listener, the
 * refresh listener and the response callbacks all share STATE and getListHasDone, so a new
 * load-more starts only after the previous response or failure has reset them.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.MyBaseAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnParseListener;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 瀑布流控件
public class PullListBar3<T> extends FrameLayout {
	private Context mContext;
	private String url = "";
	private String md5 = "";
	private StaggeredGridView staggeredGridView;
	private MyBaseAdapter adapter;
	/**
	 * Takes the return value of adapter.updateListView; it gates load-more on idle scroll and
	 * decides whether the footer is shown.
	 */
	private boolean canLoadMore = true;
	/**
	 * Page number, starting at 1, sent as "pg" and passed to onParse; it is reset to 1 on refresh
	 * and increased before each load-more in page mode.
	 */
	private int page = 1;
	private TextView no_data_msg;
	private View headerView;
	private OnParseListener mParseListener;
	private Handler handler;
	private TabLoadingView loadingView;
	private int societyid;
	private String sourceId;
	private int type;
	private static int STATE_NORMAL = 0;// 普通状态没有刷新和加载
	private static int STATE_REFRESH_FOOTER = 1;// 加载更多
	private static int STATE_REFRESH_HEADER = 2;// 顶部刷新
	/**
	 * STATE belongs to each PullListBar3, so a request in flight in one instance does not change
	 * how doOnSuccess treats results in another.
	 */
	private int STATE = STATE_NORMAL;// 当前状态
	/**
	 * Set to false when a scroll-triggered load-more starts and back to true by every response
	 * path, so only one load-more is pending at a time.
	 */
	private boolean getListHasDone = true;
	/**
	 * When false, getListData sends only uid, with no page or id parameters.
	 */
	private boolean needPage = true;
	/**
	 * Query parameters for getListData; the same map is used for every call and its entries are
	 * overwritten, not cleared.
	 */
	private Map urlMap = new HashMap<>();
	private SwipeRefreshLayout swipeRefreshLayout;
	private View inflate;
	private PullToRefreshBase.OnPullDownTouchEventListener pullDownTouchEventListener;

	public PullListBar3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PullListBar3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


	public PullListBar3(Context context) {
		super(context);
		init();
	}

	/**
	 * Inflates pull_list_bar3 with this view as the root, so the grid, swipe layout, no-data text
	 * and loading view become children of this FrameLayout.
	 */
	private void init() {
		mContext = getContext();
		inflate = LayoutInflater.from(mContext).inflate(R.layout.pull_list_bar3, this);
		staggeredGridView = (StaggeredGridView) inflate.findViewById(R.id.staggeredGridView);
		swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeLayout);
		staggeredGridView.addFooterView(new FooterView(mContext, 2));
		no_data_msg = (TextView) inflate.findViewById(R.id.no_data);
		loadingView = (TabLoadingView) inflate.findViewById(R.id.loadingview);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#FFFFFF"));
		swipeRefreshLayout.setColorSchemeResources(R.color.titlebar_bg);
	}

	public void setEnable(boolean isEnable){
		swipeRefreshLayout.setEnabled(isEnable);
	}

	/**
	 * The swipe layout reports no pull distance, so the listener hears only the release
	 * (PullToRefreshBase.PULL_RELEASED) of a pull that starts a refresh.
	 */
	public void setPullDownTouchEventListener(PullToRefreshBase.OnPullDownTouchEventListener listener) {
		this.pullDownTouchEventListener = listener;
	}

	/**
	 * Page mode with the no-data text given as a string resource id (0 for none).
	 */
	public void initView(String url_, int type_, int societyid_, int strid_, int loadingtype,
						 MyBaseAdapter adapter_, View headerView_, OnParseListener parseListener_) {
		// With strid_ 0 the text becomes "", so initView leaves the no-data text from the layout
		// unchanged.
		initView(url_, type_, societyid_, "", strid_ != 0 ? mContext.getString(strid_) : "", loadingtype,
				adapter_, headerView_, parseListener_);
	}

	public void initView(String url_, int type_, int societyid_,
						 String sourceId, String strid_, int loadingtype, MyBaseAdapter adapter_,
						 View headerView_, OnParseListener parseListener_) {
		url = url_;
		societyid = societyid_;
		this.sourceId = sourceId;
		type = type_;
		this.adapter = adapter_;
		this.headerView = headerView_;
		this.mParseListener = parseListener_;
		// An empty text keeps the layout's own no-data message.
		if (!TextUtil.isEmpty(strid_)) {
			no_data_msg.setText(strid_);
		}
		// The header is added before the adapter is set a few lines below.
		if(headerView != null){
			staggeredGridView.addHeaderView(headerView);
		}
		setListener();
		staggeredGridView.setAdapter(adapter_);
		// The footer added in init is removed here and is put back by doOnSuccess only when
		// another page can be loaded.
		staggeredGridView.removeFooterView();
		// An empty sourceId selects page mode. In that mode loadingtype 1 shows the loading view,
		// 2 shows the swipe spinner and uses header-refresh state, and any other value loads
		// without an indicator.
		if(TextUtil.isEmpty(sourceId)){
			page = 1;
			if (loadingtype == 1) {
				loadingView.startLoading();
				getListData();
			} else if (loadingtype == 2) {
				setRefreshing();
			} else {
				getListData();
			}
		}else{
			// Source mode shows the spinner and sends the request with STATE left as it is.
			swipeRefreshLayout.setRefreshing(true);
			getSourceListData();
		}
	}

	private void getSourceListData() {
		// With an empty url no request is sent, and STATE and getListHasDone keep their current
		// values.
		if (!url.equals("")) {
			if (no_data_msg.getVisibility() == View.VISIBLE) {
				no_data_msg.setVisibility(View.GONE);
			}
			// For societyid 5 and sourceId "0", this appends "&suid=5&uid=", the SDK user id,
			// "&id=0&token=" and the SDK token to url.
			String tabstr = url + "&suid=" + societyid + "&uid="
					+ AppSdk.getInstance().getUserid()
					+ "&id=" + sourceId + "&token="
					+ AppSdk.getInstance().getToken();
			// Pipe-joined suid, uid and source id, passed to HttpClient.get together with the url.
			String tabmd5str = societyid + "|" + AppSdk.getInstance().getUserid() + "|" + sourceId;
			HttpClient.get(tabstr, tabmd5str, null, new HandleOldServerErrorHandler(mContext, true) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						swipeRefreshLayout.setRefreshing(false);
						// The reply's "success" boolean decides the outcome; when it is false the
						// list is left alone and the state flags are reset.
						if (response.getBoolean("success")) {
							List<T> list = mParseListener.onParse(response, page);
							doOnSuccess(list);
						} else {
							loadingView.LoadingComplete();
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					swipeRefreshLayout.setRefreshing(false);
					loadingView.LoadingComplete();
					STATE = STATE_NORMAL;
					getListHasDone = true;
				}
			});
		}
	}


	/**
	 * Page mode with the no-data text given as a string resource id (0 for none).
	 */
	public void resetView(String url_, int type_, int societyid_, int strid_, MyBaseAdapter adapter_,
						  int page_, boolean canloadMore, OnParseListener parseListener_) {
		resetView(url_, type_, societyid_, "", strid_ != 0 ? mContext.getString(strid_) : "", adapter_,
				page_, canloadMore, parseListener_);
	}

	/**
	 * Rebinds the view to new data without sending a request, and sets the grid's adapter last.
	 */
	public void resetView(String url_, int type_, int societyid_,
						  String sourceId_, String strid_, MyBaseAdapter adapter_,
						  int page_, boolean canloadMore, OnParseListener parseListener_) {
		// The footer changes only when canLoadMore flips: false to true adds one if none is
		// present, and true to false removes it.
		if(!this.canLoadMore && canloadMore && staggeredGridView.getFooterViewsCount() == 0){
			staggeredGridView.addFooterView(new FooterView(mContext, 2));
		}else if(this.canLoadMore && !canloadMore && staggeredGridView.getFooterViewsCount() > 0){
			staggeredGridView.removeFooterView();
		}
		url = url_;
		type = type_;
		societyid = societyid_;
		sourceId = sourceId_;
		adapter = adapter_;
		page = page_;
		canLoadMore = canloadMore;
		mParseListener = parseListener_;
		if (!TextUtil.isEmpty(strid_)) {
			no_data_msg.setText(strid_);
			// The no-data text shows only when a text is given and the adapter's list is empty.
			if (adapter_.mList.size() == 0) {
				no_data_msg.setVisibility(VISIBLE);
			} else {
				no_data_msg.setVisibility(GONE);
			}
		} else {
			no_data_msg.setVisibility(GONE);
		}
		staggeredGridView.setAdapter(adapter_);
	}

	private void setListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (pullDownTouchEventListener != null) {
					pullDownTouchEventListener.onPullDown(PullToRefreshBase.PULL_RELEASED);
				}
				// Source mode restarts from source id "0" and page mode restarts from page 1; both
				// use header-refresh state so doOnSuccess replaces the list.
				if(!TextUtil.isEmpty(sourceId)){
					sourceId = "0";
					STATE = STATE_REFRESH_HEADER;
					getSourceListData();
				}else {
					page = 1;
					STATE = STATE_REFRESH_HEADER;
					canLoadMore = true;
					getListData();
				}
			}
		});
		staggeredGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					// At rest, a load-more starts when the last visible position is one of the
					// final two. For example, with getCount 20 that means position 18 or 19, which
					// allows for the footer.
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 空闲状态
						if (STATE == STATE_NORMAL && adapter != null
								&& canLoadMore
								&& (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1)) {
							if(getListHasDone){
								getListHasDone = false;
								STATE = STATE_REFRESH_FOOTER;
								// Source mode sends the current sourceId without changing any page
								// counter.
								if(!TextUtil.isEmpty(sourceId)){
									getSourceListData();
								}else{
									page += 1;
									getListData();
								}
							}
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// 滚动状态
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view1, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Every scroll event is passed on to the parse listener.
				if(mParseListener != null) {
					mParseListener.onScroll(view1,firstVisibleItem,
							visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setNeedPage(boolean needPage) {
		this.needPage = needPage;
	}

	private void getListData() {
		if (!url.equals("")) {
			if (no_data_msg.getVisibility() == View.VISIBLE) {
				no_data_msg.setVisibility(View.GONE);
			}
			urlMap.put("uid", AppSdk.getInstance().getUserid());
			// With type 1 the id goes out as spaceUserId; any other type sends it as unionId.
			if (needPage) {
				urlMap.put("pg", page);
				if (type == 1) {
					urlMap.put("spaceUserId", societyid + "");
				}else {
					urlMap.put("unionId", societyid + "");
				}
			}
			com.evsavio.appsdk.http.HttpClient.getNoNetCheck(mContext, url, urlMap,
					new HandleServerErrorHandler(mContext, true) {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							try {
								// A "code" of 0 means success; any other code stops both
								// indicators and resets the state flags.
								if (response.getInt("code") == 0) {
									swipeRefreshLayout.setRefreshing(false);
									List<T> list = mParseListener.onParse(response, page);
									doOnSuccess(list);
								} else {
									swipeRefreshLayout.setRefreshing(false);
									loadingView.LoadingComplete();
									STATE = STATE_NORMAL;
									getListHasDone = true;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							swipeRefreshLayout.setRefreshing(false);
							loadingView.LoadingComplete();
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							swipeRefreshLayout.setRefreshing(false);
							loadingView.LoadingComplete();
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
											  Throwable throwable, JSONArray errorResponse) {
							super.onFailure(statusCode, headers, throwable, errorResponse);
							loadingView.LoadingComplete();
							swipeRefreshLayout.setRefreshing(false);
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

					}, false);
		}
	}

	/**
	 * Chooses how to apply a parsed page by STATE. STATE_NORMAL is the first fill: it hides the
	 * loading view and shows the no-data text when the list is empty, so list must not be null
	 * there. STATE_REFRESH_FOOTER appends a non-null list.
	 */
	private void doOnSuccess(List<T> list) {
		if(STATE == STATE_NORMAL) {
			loadingView.LoadingComplete();
			canLoadMore = adapter.updateListView(list);
			if(list.size() == 0){
				no_data_msg.setVisibility(VISIBLE);
			}else{
				no_data_msg.setVisibility(GONE);
			}
		}
		if(STATE == STATE_REFRESH_FOOTER) {
			if (list != null) {
				canLoadMore = adapter.updateListView(list);
			}
		}if(STATE == STATE_REFRESH_HEADER){
			adapter.mList.clear();
			if (list == null || list.size() == 0) {
				adapter.notifyDataSetChanged();
				no_data_msg.setVisibility(VISIBLE);
				canLoadMore = false;
			} else {
				canLoadMore = adapter.updateListView(list);
			}
		}
		// The footer follows canLoadMore, so its presence tells the user whether more pages exist.
		if(canLoadMore && staggeredGridView.getFooterViewsCount() == 0){
			staggeredGridView.addFooterView(new FooterView(mContext, 2));
		}else if(!canLoadMore && staggeredGridView.getFooterViewsCount() > 0){
			staggeredGridView.removeFooterView();
		}
		// Reset on this path, in the onFailure handlers and on an unsuccessful response. The next scroll-to-end can only
		// start a request once these are reset.
		STATE = STATE_NORMAL;
		getListHasDone = true;
	}

	/**
	 * Gives callers direct access to the inner grid so they can configure it themselves.
	 */
	public StaggeredGridView getPullToRefreshListView() {
		return staggeredGridView;
	}

	public void setColumnCount(int columnCount) {
		// Values below 1 are ignored. A value of 1 clears the grid padding, 2 sets 7dp on each
		// side through dip2px, and 3 or more keep the current padding.
		if(columnCount >= 1) {
			if(columnCount == 1) {
				staggeredGridView.setGridPadding(0, 0, 0, 0);
			}else if(columnCount == 2){
				staggeredGridView.setGridPadding(DimenUtil.dip2px(mContext, 7),
						DimenUtil.dip2px(mContext, 7),
						DimenUtil.dip2px(mContext,7),
						DimenUtil.dip2px(mContext,7));
			}
			staggeredGridView.setColumnCount(columnCount);
		}
	}

	/**
	 * Starts a header refresh in page mode from page 1 and shows the spinner.
	 */
	public void setRefreshing() {
		swipeRefreshLayout.setRefreshing(true);
		page = 1;
		STATE = STATE_REFRESH_HEADER;
		getListData();
	}

	/**
	 * Starts a header refresh in source mode from source id "0" and shows the spinner.
	 */
	public void setRefreshing1() {
		sourceId = "0";
		STATE = STATE_REFRESH_HEADER;
		swipeRefreshLayout.setRefreshing(true);
		getSourceListData();
	}
}
