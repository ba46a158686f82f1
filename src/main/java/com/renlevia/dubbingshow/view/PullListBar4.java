/*
 * Wraps an inflated pull-to-refresh list, an empty-list message and a loading view, and fills the
 * list page by page from either a URL request or a user search. An initView call stores the
 * source, the adapter and the parser, installs the refresh and scroll listeners, and starts the
 * first load. Pulling down reloads page 1 and replaces the rows. Scrolling to rest on one of the
 * last two rows requests the next page and appends it. Every load hands the response to the
 * OnParseListener and the resulting list to the adapter, and updateListView's return value decides
 * whether more pages may be requested. STATE, page and getListHasDone are shared by the listeners
 * and the response callbacks, which reset them when a request ends.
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
import com.renlevia.dubbingshow.util.AnalyzeUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the item type that the OnParseListener returns for each page.
 */
public class PullListBar4<T> extends FrameLayout {
	private MyBaseAdapter adapter;
	private View headerView;
	private String url = "";
	private String md5 = "";
	private TextView no_data_msg;
	private Context mContext;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * The three states are the first load (NORMAL), appending the next page (REFRESH_FOOTER) and a
	 * pull-down reload that replaces all rows (REFRESH_HEADER).
	 */
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Pages start at 1 and are sent as the pg query parameter.
	 */
	private int page = 1;
	private boolean canLoadMore = true;
	private OnParseListener mParseListener;
	private TabLoadingView loadingView;
	private View inflate;
	/**
	 * Cleared only when a scroll-triggered load starts and set again when it ends, so a second
	 * scroll cannot request another page while one is in flight.
	 */
	private boolean getListHasDone = true;
	/**
	 * An empty keyword routes every reload to getListData; a non-empty one routes it to
	 * getSearchUserData.
	 */
	private String keyword;
	/**
	 * STATE belongs to this PullListBar4 alone, so each list tracks its own load state.
	 */
	private int STATE = STATE_NORMAL;
	/**
	 * Zero means the page number is appended after md5; otherwise it is spliced in at this index.
	 */
	private int md5Index = 0;
	/**
	 * When false, the URL and md5 are sent unchanged and pg is never added.
	 */
	private boolean needPage = true;

	public PullListBar4(Context context) {
		super(context);
		init();
	}

	public PullListBar4(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullListBar4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mContext = getContext();
		// With this as the root, the layout is attached as children and inflate is this view
		// itself.
		inflate = LayoutInflater.from(mContext).inflate(R.layout.pull_list_bar,this);
		
		mPullToRefreshListView = (PullToRefreshListView) inflate
				.findViewById(R.id.pullList);
		no_data_msg = (TextView) inflate.findViewById(R.id.no_data_msg);
		loadingView = (TabLoadingView) inflate.findViewById(R.id.loadingview);
	}

	public void initView(String url_, String md5_, int strid_, int loadingtype,
			MyBaseAdapter adapter_, View headerView_,
			OnParseListener parseListener_) {
		url = url_;
		// Must run before any getListData call, because md5Index and md5 shape the request.
		resetMd5(md5_);
		adapter = adapter_;
		headerView = headerView_;
		mParseListener = parseListener_;
		// Clearing the keyword makes the listeners reload through the URL path.
		keyword = "";
		if (strid_ != 0) {
			no_data_msg.setText(strid_);
		}
		// The header is added before setAdapter, which older Android ListView releases require.
		if (headerView != null) {
			mPullToRefreshListView.getRefreshableView().addHeaderView(
					headerView);
		}
		setListener();
		mPullToRefreshListView.setAdapter(adapter);

		page = 1;
		// Type 1 shows the loading view and fetches. Type 2 only puts the list into its refreshing
		// state and makes no direct fetch. Any other value fetches with no indicator.
		if (loadingtype == 1) {
			loadingView.startLoading();
			getListData();
		} else if (loadingtype == 2) {
			mPullToRefreshListView.setRefreshing();
		} else {
			getListData();
		}
	}
	
	/**
	 * Swaps in a new source, adapter and paging position without fetching, adding headers or
	 * touching listeners. The next scroll-triggered load therefore requests page_ + 1.
	 */
	public void resetView(String url_, String md5_, int strid_,
			MyBaseAdapter adapter_,int page_,boolean canLoadMore_, OnParseListener parseListener_){
		url = url_;
		resetMd5(md5_);
		adapter = adapter_;
		page = page_;
		canLoadMore = canLoadMore_;
		mParseListener = parseListener_;
		
		if (strid_ != 0) {
			no_data_msg.setText(strid_);
			// The empty message is shown only when a message id is given and the adapter already
			// holds no rows.
			if(adapter.mList.size() == 0)
				no_data_msg.setVisibility(View.VISIBLE);
		}
		mPullToRefreshListView.setAdapter(adapter);

	}

	/**
	 * Search variant: url stays as it was, so with an empty keyword a reload through getListData
	 * sends nothing while url is still "".
	 */
	public void initView(String keyword, int strid_, int loadingtype,
			MyBaseAdapter adapter_, View headerView_, OnParseListener parseListener_) {
		adapter = adapter_;
		this.keyword = keyword;
		headerView = headerView_;
		mParseListener = parseListener_;
		if (strid_ != 0) {
			no_data_msg.setText(strid_);
		}
		if (headerView != null) {
			mPullToRefreshListView.getRefreshableView().addHeaderView(
					headerView);
		}
		setListener();
		mPullToRefreshListView.setAdapter(adapter);

		page = 1;
		if (loadingtype == 1) {
			loadingView.startLoading();
			getSearchUserData();
		} else if (loadingtype == 2) {
			mPullToRefreshListView.setRefreshing();
		} else {
			getSearchUserData();
		}
	}

	private void getSearchUserData() {
		AnalyzeUtil.searchUser(mContext, page, keyword, 0,
				new AnalyzeUtil.OnEventListener() {

					@Override
					public void onSuccess(JSONObject response) {
						getListHasDone = true;
						loadingView.LoadingComplete();
						try {
							 // The search result rows are read from the "data" array, with the
							 // current page passed to the parser.
							 List<T> list = mParseListener.onParse(response.getJSONArray("data"), page);
							if (STATE == STATE_NORMAL) {
								loadingView.LoadingComplete();
								canLoadMore = adapter.updateListView(list);
								if (list.size() == 0) {
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							if (STATE == STATE_REFRESH_FOOTER && list != null) {
								canLoadMore = adapter.updateListView(list);
							}
							// A pull-down reload clears the old rows first. If the reload comes
							// back empty, notifyDataSetChanged removes the cleared rows from
							// screen and the message is shown.
							if (STATE == STATE_REFRESH_HEADER) {
								mPullToRefreshListView.onRefreshComplete();
								adapter.mList.clear();
								if (list != null && list.size() != 0) {
									canLoadMore = adapter.updateListView(list);
								} else {
									adapter.notifyDataSetChanged();
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							STATE = STATE_NORMAL;
							getListHasDone = true;
						} catch (JSONException e) {
							e.printStackTrace();
							if (STATE == STATE_REFRESH_HEADER)
								mPullToRefreshListView.onRefreshComplete();
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}
					}

					@Override
					public void onFailure() {
						loadingView.LoadingComplete();
						if (STATE == STATE_REFRESH_HEADER)
							mPullToRefreshListView.onRefreshComplete();
						STATE = STATE_NORMAL;
						getListHasDone = true;
						// Rolls back the page that failed, so the next scroll asks for it again.
						// For example, a failed request for page 3 sets page to 2. Page never
						// drops below 1.
						if (1 < page) {
							page--;
						}
					}
				});
	}

	// md5_ may carry an "<index>#" prefix; the page number is then inserted at that index
	private void resetMd5(String md5_) {
		// Reset first so a prefix-free md5_ does not keep an index left over from an earlier call.
		md5Index = 0;
		if (md5_.contains("#")) {
			int sub = md5_.indexOf("#");
			// For example, "3#abcdef" gives md5Index 3 and md5 "abcdef". A non-numeric prefix
			// makes parseInt throw NumberFormatException.
			md5Index = Integer.parseInt(md5_.substring(0, sub));
			md5 = md5_.substring(sub + 1);

		} else {
			md5 = md5_;
		}

	}

	private void setListener() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always restarts from page 1 and re-enables paging, even if
						// the last page had been reached.
						page = 1;
						STATE = STATE_REFRESH_HEADER;
						canLoadMore = true;
						if (TextUtil.isEmpty(keyword)) {
							getListData();
						} else {
							getSearchUserData();
						}
					}
				});
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Fires only when scrolling stops on one of the last two positions.
							// For example, with getCount() 20, a last visible position of 18 or 19
							// qualifies. It also needs no other load running and paging still
							// allowed.
							if (STATE == STATE_NORMAL && adapter != null
									&& (canLoadMore)
									&& (view.getLastVisiblePosition() == view
											.getCount() - 2 || view
											.getLastVisiblePosition() == view
											.getCount() - 1) && getListHasDone) {
								// Flags are set before the request so later scroll events see a
								// load in progress.
								getListHasDone = false;
								page++;
								STATE = STATE_REFRESH_FOOTER;
								if (TextUtil.isEmpty(keyword)) {
									getListData();
								} else {
									getSearchUserData();
								}
							}
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							break;
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// Every scroll is forwarded to the parser, so mParseListener must be set
						// by an initView call before the list scrolls.
						mParseListener.onScroll(view, firstVisibleItem,
								visibleItemCount, totalItemCount);
					}
				});
	}
	
	public void setNeedPage(boolean needPage){
		this.needPage = needPage;
	}

	private void getListData() {
		// With an empty url nothing is requested and no state is changed.
		if (!url.equals("")) {
			// The message is hidden before each request, so a later result can show it again.
			if (no_data_msg.getVisibility() == View.VISIBLE)
				no_data_msg.setVisibility(View.GONE);
			String urlTemp,md5Temp;
			if(needPage){
				// For example, page 2 gives url + "&pg=2". The md5 becomes "2" if md5 is empty,
				// "abc|2" if md5 is "abc", or "abc|2def" if md5 is "abcdef" with md5Index 3. An
				// md5Index longer than md5 makes substring throw.
				urlTemp = url + "&pg=" + page;
				if(md5Index == 0){
					if (TextUtil.isEmpty(md5)) 
						md5Temp = "" + page;
					else 
						md5Temp = md5 + "|" + page;
				}else{
					String s1 = md5.substring(0,md5Index);
					String s2 = md5.substring(md5Index);
					md5Temp = s1 + "|" + page + s2;
				}
			}else{
				urlTemp = url;
				md5Temp = md5;
			}
			
			
			HttpClient.get(urlTemp, md5Temp, null,
					new HandleOldServerErrorHandler(mContext,true) {
						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONObject response) {
							// The base handler runs before the list is updated.
							super.onSuccess(statusCode, headers, response);

							// An object response is passed to the parser whole, unlike the search
							// path, which reads its "data" array.
							List<T> list = mParseListener.onParse(response, page);
							if (STATE == STATE_NORMAL) {
								loadingView.LoadingComplete();
								canLoadMore = adapter.updateListView(list);
								if (list.size() == 0) {
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							if (STATE == STATE_REFRESH_FOOTER && list != null) {
								canLoadMore = adapter.updateListView(list);
							}
							if (STATE == STATE_REFRESH_HEADER) {
								mPullToRefreshListView.onRefreshComplete();
								adapter.mList.clear();
								if (list != null && list.size() != 0) {
									canLoadMore = adapter.updateListView(list);
								} else {
									adapter.notifyDataSetChanged();
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, JSONArray response) {
							super.onSuccess(statusCode, headers, response);

							// An array response goes through the same state handling as the object
							// response.
							List<T> list = mParseListener.onParse(response, page);
							if (STATE == STATE_NORMAL) {
								loadingView.LoadingComplete();
								canLoadMore = adapter.updateListView(list);
								if (list.size() == 0) {
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							if (STATE == STATE_REFRESH_FOOTER && list != null) {
								canLoadMore = adapter.updateListView(list);
							}
							if (STATE == STATE_REFRESH_HEADER) {
								mPullToRefreshListView.onRefreshComplete();
								adapter.mList.clear();
								if (list != null && list.size() != 0) {
									canLoadMore = adapter.updateListView(list);
								} else {
									adapter.notifyDataSetChanged();
									no_data_msg.setVisibility(View.VISIBLE);
								}
							}
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								JSONObject errorResponse) {
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
							loadingView.LoadingComplete();
							// Same rollback as in the search path, so a failed page is requested
							// again on the next scroll.
							if (1 < page) {
								page--;
							}
							if (STATE == STATE_REFRESH_HEADER)
								mPullToRefreshListView.onRefreshComplete();
							STATE = STATE_NORMAL;
							getListHasDone = true;
						}

					});
		}
	}

	/**
	 * Exposes the inner ListView, for example for callers that add views or query positions.
	 */
	public ListView getPullToRefreshListView() {
		return mPullToRefreshListView.getRefreshableView();
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		mPullToRefreshListView.setMode(mode);
	}

	/**
	 * Colors the inflated container child rather than this frame. Despite its name, id is a color
	 * value.
	 */
	@Override
	public void setBackgroundColor(int id) {
		View room_tab_state_view = inflate.findViewById(R.id.container);
		room_tab_state_view.setBackgroundColor(id);
	}

	public void setRefreshing() {
		mPullToRefreshListView.setRefreshing();
	}
}
