/*
 * A FrameLayout that wraps a pull-to-refresh staggered grid and fills it page by page from a
 * server method. initView stores the method name, the request params and the adapter, then starts
 * the first request. After that, a pull-down reloads page 1 and a scroll that stops near the end
 * requests the next page. Each response has its JSON "data" array parsed by Gson into a List of T
 * and handed to the adapter. STATE and getListHasDone let only one scroll-triggered load run at a
 * time, and the success, failure and veto paths of getListData each reset them. The footer view is
 * shown only while listInfo.canLoadMore holds, and three optional listeners can change params or
 * cancel a request, post-process a page, and observe pull refreshes.
 */
package com.renlevia.dubbingshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.society.SocietyApplyFilmActivity;
import com.renlevia.dubbingshow.adapter.MyBaseAdapter;
import com.renlevia.dubbingshow.entity.ListInfo;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.PostChooseVideoActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.utils.Network;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickListBar<T> extends FrameLayout {

	private static int STATE_NORMAL = 0;// 正常状态
	private static int STATE_REFRESH_FOOTER = 1;// 上拉加载
	private static int STATE_REFRESH_HEADER = 2;// 下拉加载
	/**
	 * STATE belongs to each instance. Only STATE_NORMAL lets a scroll start a
	 * load-more, and each finished request sets it back to normal.
	 */
	private int STATE = STATE_NORMAL;
	/**
	 * The grid inside the pull-to-refresh wrapper; adapter, footer, column count and scroll
	 * listener all go to it.
	 */
	private StaggeredGridView staggeredGridView;
	private PullToRefreshStaggeredGridView pullToRefreshStaggeredGridView;
	private MyBaseAdapter adapter;
	/**
	 * Shared paging state: page is the page to request, canLoadMore gates scroll loads and the
	 * footer, and hasSuccessGetData is set on the first success.
	 */
	private ListInfo listInfo;
	/**
	 * Request params passed to HttpClient; getListData writes the page number into it under "pg"
	 * when needPage is set.
	 */
	private Map<String, String> urlMap;
	private int columnCount;// 多少列
	private float dividerHeight;
	private Context mContext;
	/**
	 * Cleared when a scroll starts a load and set again when that request ends, so repeated idle
	 * events near the end start only one request.
	 */
	private boolean getListHasDone = true;
	private OnLoadingMoreDataListener onLoadingMoreDataListener;
	private OnMyRefreshListener onMyRefreshListener;
	private OnListProcessListener onListProcessListener;
	private boolean needPage = true;
	private String methodName = "";
	/**
	 * Type Gson uses to build the List of T from the "data" array; set it with setGsonType before
	 * the first response arrives.
	 */
	private Type typeOfT;
	private TextView no_data_msg;
	/**
	 * Besides 0 and 1, any other value makes initView fetch at once without showing the loading
	 * view.
	 */
	private int loadingType;// 0表示正常加载，1表示需要pullToRefresh.
	private View inflate;
	private FooterView mFooterView;
	private TabLoadingView loadingview;
	/**
	 * A page with at least this many items is taken to mean more pages exist.
	 */
	private int canLoadMoreCount;
	/**
	 * Passed as the last argument of HttpClient.getNoNetCheck for every request.
	 */
	private boolean isOldApi;
	public int getCanLoadMoreCount() {
		return canLoadMoreCount;
	}

	public void setCanLoadMoreCount(int canLoadMoreCount) {
		this.canLoadMoreCount = canLoadMoreCount;
	}

	public TextView getNo_data_msg() {
		return no_data_msg;
	}

	public void setNo_data_msg(TextView no_data_msg) {
		this.no_data_msg = no_data_msg;
	}

	public void setOnListProcessListener(
			OnListProcessListener onListProcessListener) {
		this.onListProcessListener = onListProcessListener;
	}

	public QuickListBar(Context context) {
		super(context);
		init(null);
	}

	public QuickListBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public QuickListBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Without XML attributes the grid gets 2 columns and paging stays on; otherwise styleable
	 * indexes 0, 1 and 2 give column count, loadingType and needPage.
	 */
	private void init(AttributeSet attrs) {
		if (attrs == null) {
			columnCount = 2;
			needPage = true;
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.QuickListBar, 0, 0);
			columnCount = a.getInteger(0, 2);
			loadingType = a.getInteger(1, 0);
			needPage = a.getBoolean(2, true);
			a.recycle();
		}

		mContext = getContext();
		listInfo = new ListInfo();
		// Two host activities get the older layout; both layouts must hold the grid, the empty
		// message and the loading view under the same ids.
		if(getContext() instanceof PostChooseVideoActivity || getContext() instanceof  SocietyApplyFilmActivity){
			inflate = LayoutInflater.from(mContext).inflate(
					R.layout.quick_list_bar, this);
		}else{
			inflate = LayoutInflater.from(mContext).inflate(
					R.layout.quick_list_bar_new, this);
		}
		pullToRefreshStaggeredGridView = (PullToRefreshStaggeredGridView) inflate
				.findViewById(R.id.pulltorefresh_staggeredgrid);
		no_data_msg = (TextView) inflate.findViewById(R.id.no_data_msg);
		loadingview = (TabLoadingView) inflate.findViewById(R.id.loadingview);
		staggeredGridView = pullToRefreshStaggeredGridView.getRefreshableView();
		staggeredGridView.setColumnCount(columnCount);
		mFooterView = new FooterView(mContext);
		// The footer added here is removed again by initView, and a successful response adds it
		// back only if more pages are expected.
		staggeredGridView.addFooterView(mFooterView);
		listInfo.canLoadMore = needPage;
		// At construction the field is still 0, so the threshold becomes 10; calling
		// setCanLoadMoreCount later replaces it.
		canLoadMoreCount = getCanLoadMoreCount() == 0 ? 10
				: getCanLoadMoreCount();
		setListener();
	}

	public void setGsonType(Type typeOfT) {
		this.typeOfT = typeOfT;
	}

	/**
	 * Binds the method, params and adapter, resets to page 1 and starts loading in the way
	 * loadingType selects; a null urlMap is replaced by an empty HashMap so "pg" can be written.
	 */
	public void initView(String methodName, Map urlMap, int res_id,
			MyBaseAdapter adapter) {
		this.methodName = methodName;
		this.urlMap = urlMap == null ? new HashMap<String, String>() : urlMap;
		this.adapter = adapter;
		if (res_id != 0) no_data_msg.setText(res_id);
		staggeredGridView.setAdapter(adapter);
		staggeredGridView.removeFooterView();
		listInfo.page = 1;
		if (loadingType == 0) {
			loadingview.setVisibility(View.VISIBLE);
			getListData();
		} else if (loadingType == 1) {
			// After 700 ms the wrapper is put into its refreshing state, so the refresh listener
			// from setListener loads page 1 under STATE_REFRESH_HEADER.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshStaggeredGridView.setRefreshing();
				}
			}, 700);
		} else {
			getListData();
		}
	}

	/**
	 * Same as the four-argument initView, except that it also records whether requests use the
	 * older API flag.
	 */
	public void initView(String methodName, Map urlMap, int res_id,
			MyBaseAdapter adapter,boolean isOld) {
		this.methodName = methodName;
		this.urlMap = urlMap == null ? new HashMap<String, String>() : urlMap;
		this.adapter = adapter;
		this.isOldApi = isOld;
		if (res_id != 0) no_data_msg.setText(res_id);
		staggeredGridView.setAdapter(adapter);
		staggeredGridView.removeFooterView();
		listInfo.page = 1;
		if (loadingType == 0) {
			loadingview.setVisibility(View.VISIBLE);
			getListData();
		} else if (loadingType == 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshStaggeredGridView.setRefreshing();
				}
			}, 700);
		} else {
			getListData();
		}
	}

	/**
	 * Same as the four-argument initView, except that it also installs the listener that sees each
	 * parsed page before the adapter does.
	 */
	public void initView(String methodName, Map urlMap, int res_id,
			MyBaseAdapter adapter, OnListProcessListener onListProcessListener) {
		this.methodName = methodName;
		this.urlMap = urlMap == null ? new HashMap<String, String>() : urlMap;
		this.adapter = adapter;
		this.onListProcessListener = onListProcessListener;
		if (res_id != 0) no_data_msg.setText(res_id);
		staggeredGridView.setAdapter(adapter);
		staggeredGridView.removeFooterView();
		listInfo.page = 1;
		if (loadingType == 0) {
			loadingview.setVisibility(View.VISIBLE);
			getListData();
		} else if (loadingType == 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullToRefreshStaggeredGridView.setRefreshing();
				}
			}, 700);
		} else {
			getListData();
		}
	}

	/**
	 * Swaps method, params and adapter without starting a request. When res_id is non-zero, the
	 * empty message is shown or hidden according to whether the new adapter's list is already
	 * empty.
	 */
	public void resetView(String methodName, Map urlMap, int res_id,
			MyBaseAdapter adapter) {
		if (listInfo.canLoadMore == false && listInfo.canLoadMore == true
				&& staggeredGridView.getFooterViewsCount() == 0) {
			staggeredGridView.addFooterView(mFooterView);
		} else if (listInfo.canLoadMore == true
				&& listInfo.canLoadMore == false
				&& staggeredGridView.getFooterViewsCount() > 0) {
			staggeredGridView.removeFooterView();
		}
		this.methodName = methodName;
		this.urlMap = urlMap == null ? new HashMap<String, String>() : urlMap;
		this.adapter = adapter;
		if (res_id != 0) {
			no_data_msg.setText(res_id);
			if (this.adapter.mList.size() == 0) {
				no_data_msg.setVisibility(View.VISIBLE);
			} else {
				no_data_msg.setVisibility(View.GONE);
			}
		}
		staggeredGridView.setAdapter(adapter);
	}

	public void addHeadView(View view) {
		staggeredGridView.addHeaderView(view);
	}

	/**
	 * A pull-down always reloads from page 1 and re-enables paging, even if an earlier short page
	 * had turned it off.
	 */
	private void setListener() {
		pullToRefreshStaggeredGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<StaggeredGridView> refreshView) {
						if(onMyRefreshListener!=null){
							onMyRefreshListener.onMyRefresh();
						}
						listInfo.page = 1;
						STATE = STATE_REFRESH_HEADER;
						listInfo.canLoadMore = true;
						getListData();
					}
				});
		staggeredGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The last two positions both count because getCount includes the footer. With
					// a count of 22, for example, a stop at position 20 or 21 starts the next
					// page.
					if (STATE == STATE_NORMAL
							&& adapter != null
							&& listInfo.canLoadMore
							&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
									.getLastVisiblePosition() == view.getCount() - 1)) {
						if (getListHasDone) {
							getListHasDone = false;
							listInfo.page += 1;
							STATE = STATE_REFRESH_FOOTER;
							getListData();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 手指触摸滚动

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 速度比较快

					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setNeedPage(boolean needPage) {
		this.needPage = needPage;
	}

	/**
	 * Builds the request for listInfo.page and routes the response by STATE: NORMAL for the first
	 * load, REFRESH_FOOTER for the next page, REFRESH_HEADER for a pull reload.
	 */
	private void getListData() {
		if (needPage) {
			urlMap.put("pg", "" + listInfo.page);
		}
		boolean noNeedEmptyData = false;
		// 有监听器时由其决定是否继续请求
		if (onLoadingMoreDataListener != null) {
			noNeedEmptyData = onLoadingMoreDataListener.onLoadingMore(urlMap,listInfo, listInfo.page == 1);
		}

		// A listener that returns false cancels the request, and the else branch below only ends
		// the pending refresh and resets state.
		if (onLoadingMoreDataListener == null || noNeedEmptyData) {
			if (no_data_msg.getVisibility() == View.VISIBLE) {
				no_data_msg.setVisibility(View.GONE);
			}
			// The empty message is hidden while the request runs and is shown again only when a
			// response comes back empty.
			HttpClient.getNoNetCheck(mContext, methodName, urlMap,new HandleServerErrorHandler(mContext) {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					listInfo.hasSuccessGetData = true;
					if (loadingview.getVisibility() == View.VISIBLE) {
						loadingview.setVisibility(View.GONE);
					}
					List<T> list = null;
					try {
						// A non-zero code counts as a failed page. For a scroll load of page 3,
						// page goes back to 2, so the next scroll asks for page 3 again.
						if (response.getInt("code") != 0) {
							if (STATE == STATE_REFRESH_HEADER) {
								pullToRefreshStaggeredGridView.onRefreshComplete();
							}
							if (STATE == STATE_REFRESH_FOOTER) {
								listInfo.page -= 1;
							}
							STATE = STATE_NORMAL;
							getListHasDone = true;
							return;
						}
						Gson gson = new Gson();
						// 泛型的实际类型
						list = gson.fromJson(response.getJSONArray("data")
								.toString(), typeOfT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (onListProcessListener != null)
						onListProcessListener.onListProcess(list, listInfo);
					// With a threshold of 10, a page of 10 items keeps paging on while a page of 7
					// turns it off.
					if (STATE == STATE_NORMAL && list != null) {
						listInfo.canLoadMore = list.size() >= canLoadMoreCount;
						adapter.updateListView(list);
						if (list.size() == 0) {
							no_data_msg.setVisibility(View.VISIBLE);
						}
					}
					if (STATE == STATE_REFRESH_FOOTER) {
						if (list != null) {
							listInfo.canLoadMore = list.size() >= canLoadMoreCount;
							adapter.updateListView(list);
						}
					}
					// A pull reload empties the adapter's list first, so stale items go away even
					// when the new page is empty or unparsed.
					if (STATE == STATE_REFRESH_HEADER) {
						pullToRefreshStaggeredGridView.onRefreshComplete();
						adapter.mList.clear();
						if (list != null && list.size() != 0) {
							listInfo.canLoadMore = list.size() >= canLoadMoreCount;
							adapter.updateListView(list);
						} else {
							adapter.notifyDataSetChanged();
							no_data_msg.setVisibility(View.VISIBLE);
							listInfo.canLoadMore = false;
						}
					}
					STATE = STATE_NORMAL;
					getListHasDone = true;
					// 动态改变FooterView;
					if (listInfo.canLoadMore
							&& staggeredGridView.getFooterViewsCount() == 0) {
						staggeredGridView.addFooterView(mFooterView);
					} else if (!listInfo.canLoadMore
							&& staggeredGridView.getFooterViewsCount() > 0) {
						staggeredGridView.removeFooterView();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
					if (loadingview.getVisibility() == View.VISIBLE) {
						loadingview.setVisibility(View.GONE);
					}
					if (STATE == STATE_REFRESH_HEADER) {
						pullToRefreshStaggeredGridView.onRefreshComplete();
					}
					// The toast text depends on whether the device has a network connection at
					// all.
					if(!Network.isNetworkAvailable(mContext)){
						Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext,
								"服务器偷偷溜去配音了，请稍等~", Toast.LENGTH_SHORT)
								.show();
					}
					// A failed scroll load goes back to the previous page, in the same way as a
					// non-zero code.
					if (STATE == STATE_REFRESH_FOOTER) {
						listInfo.page -= 1;
					}
					STATE = STATE_NORMAL;
					getListHasDone = true;
				}
			}, isOldApi);
		} else {
			// The footer is removed because a cancelled request yields no further pages to wait
			// for.
			if (STATE == STATE_REFRESH_HEADER) {
				pullToRefreshStaggeredGridView.onRefreshComplete();
			}
			staggeredGridView.removeFooterView();
			STATE = STATE_NORMAL;
			getListHasDone = true;
		}
	}

	/**
	 * The count check lets this run when no footer is attached.
	 */
	public void reMoveFooterView() {
		if (staggeredGridView != null
				&& staggeredGridView.getFooterViewsCount() > 0) {
			staggeredGridView.removeFooterView();
		}
	}

	/**
	 * The margin is given in dp and is converted to pixels before it reaches the grid.
	 */
	public void setChildItemMargin(int EdgeDps) {
		staggeredGridView.setChildItemMargin(DimenUtil.dip2px(getContext(),
				EdgeDps));
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		staggeredGridView.setColumnCount(columnCount);
	}

	public void setLoadingType(int loadingType) {
		this.loadingType = loadingType;
	}

	/**
	 * Replaces the paging state object, so page and canLoadMore are read from the new one from the
	 * next request on.
	 */
	public void setListInfo(ListInfo listInfo) {
		this.listInfo = listInfo;
	}

	public ListInfo getListInfo() {
		return listInfo;
	}

	public interface OnListProcessListener {
		public void onListProcess(List list, ListInfo listInfo);
	}

	/**
	 * Return true to let the request go ahead; the third argument is true when page 1 is about to
	 * be requested.
	 */
	public interface OnLoadingMoreDataListener {
		public boolean onLoadingMore(Map<String, String> urlMap, ListInfo listInfo, boolean needEmptyData);
	}

	public interface OnMyRefreshListener{
		public void onMyRefresh();
	}
	public StaggeredGridView getStaggeredGridView() {
		return staggeredGridView;
	}

	public void setOnMyRefreshListener(OnMyRefreshListener onMyRefreshListener) {
		this.onMyRefreshListener = onMyRefreshListener;
	}

	public void setOnLoadingMoreDataListener(
			OnLoadingMoreDataListener onLoadingMoreDataListener) {
		this.onLoadingMoreDataListener = onLoadingMoreDataListener;
	}

}
