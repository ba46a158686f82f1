/*
 * Shows the list of contacts fetched for the current user, lets it be searched by keyword, and
 * returns the tapped contact to the caller. onCreate finds the views, attaches listeners, and
 * calls initView, which requests page 1. Pull-to-refresh, scrolling to the end, search and
 * clearing the search box each set page, keyWord, isSearched or the static STATE, then call
 * getContact. The one response handler branches on STATE to rebuild the adapter, append a page or
 * apply a refresh, then resets STATE and getListHasDone so another load can start. Tapping a
 * contact finishes the activity with RESULT_OK and the contact's id and nickname as extras.
 */
package com.renlevia.dubbingshow.act.topic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SortContactAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ClearEditText;
import com.renlevia.dubbingshow.view.SearchBarCompat;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择@人
 */
public class TopicAtActivity extends BaseActivity {
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * STATE is static, so one value is shared by every instance of this activity and outlives each
	 * of them. Both response handlers reset it to STATE_NORMAL.
	 */
	private static int STATE = STATE_NORMAL;

	private Resources res;
	private TitleBar titleBar;
	private PullToRefreshListView mPullToRefreshListView;
	private TabLoadingView loadingView;
	private TextView no_data_msg, btnSearch;
	private Context mContext;
	private View header, head_container;
	private TextView myFollows;
	private View groupChat;
	private SearchBarCompat searchBar;
	private String keyWord;
	private SortContactAdapter adapter;
	/**
	 * Cleared when a next-page request returns nothing. Only a non-empty pull-to-refresh sets it
	 * again, and it blocks scroll loads in between.
	 */
	private boolean canLoadMore = true;

	private int page = 1;
	/**
	 * False while a scroll-triggered page request is in flight, so further idle scroll events do
	 * not start a second request.
	 */
	private boolean getListHasDone = true;
	/**
	 * Chooses the empty-result message: no matching user after a search, or an empty list
	 * otherwise.
	 */
	private boolean isSearched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_message_contact);
		// getContact reads keyWord, so it must be non-null before initView runs.
		keyWord = "";
		findViewById();
		setListener();
		initView();
	}

	/**
	 * 查找出该页面所有的控件
	 */
	private void findViewById() {
		header = getLayoutInflater().inflate(R.layout.contacts_head, null);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.social_list);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		no_data_msg = (TextView) findViewById(R.id.no_data_msg);
		myFollows = (TextView) header.findViewById(R.id.myFollows);
		groupChat = header.findViewById(R.id.group_chat);
		groupChat.setVisibility(View.GONE);
		// 搜索头
		searchBar = (SearchBarCompat) findViewById(R.id.searchBar);
		btnSearch = searchBar.getBtnSearch();
		// 添加搜索头
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
		head_container = header.findViewById(R.id.head_container);
	}

	/**
	 * 为页面中的各个控件例如：按钮编写监听事件
	 */
	private void setListener() {
		// 设置下拉刷新响应事件
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh reloads page 1 without clearing keyWord, so getContact still adds a
				// non-empty keyWord to the request.
				page = 1;
				STATE = STATE_REFRESH_HEADER;
				isSearched = false;
				no_data_msg.setVisibility(View.GONE);
				getContact("");
			}
		});
		// 设置滑动到底时加载响应事件
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Example: with 22 rows counted by the ListView, headers included, coming to
					// rest with row 20 or 21 as the last visible one requests the next page. This
					// happens only when no other load is running and load-more is still on.
					if (STATE == STATE_NORMAL && adapter != null && canLoadMore && (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1))
							&& getListHasDone) {
						getListHasDone = false;
						page++;
						STATE = STATE_REFRESH_FOOTER;
						getContact("");
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are not contacts. Position p maps to adapter.mList at index
				// p-2, so position 2 returns the first contact.
				if (position >= 2) {
					Intent intent = new Intent();
					SocialItem socialItem = adapter.mList.get(position - 2);
					intent.putExtra("userId", socialItem.getUserid());
					intent.putExtra("nickname", socialItem.getNickname());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyBoard();
				if (!CommonUtils.isNetworkAvailable(TopicAtActivity.this)) {
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
				} else {
					try {
						keyWord = searchBar.getEditContent();
						// An empty search box does nothing. A non-empty keyword hides the header
						// block and loads page 1, which the STATE_NORMAL branch shows in a new
						// adapter.
						if (!keyWord.equals("")) {
							no_data_msg.setVisibility(View.GONE);
							head_container.setVisibility(View.GONE);
							isSearched = true;
							page = 1;
							getContact(keyWord);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		mPullToRefreshListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (searchBar.isOnTouched) {
					hideSoftKeyBoard();
				}
				// Returns false, so the list still scrolls and handles taps after the keyboard is
				// hidden.
				return false;
			}
		});
		searchBar.getClearEditText().setOnClearListener(new ClearEditText.OnClearListener() {
			@Override
			public void onClear() {
				reloadDatasViews();
			}
		});
	}

	/**
	 * 重新加载：标题没变化，内容变为刚开始的内容
	 */
	private void reloadDatasViews() {
		head_container.setVisibility(View.VISIBLE);
		no_data_msg.setVisibility(View.GONE);
		keyWord = "";
		// Without a network connection, only the views and keyWord are reset. The old rows stay
		// and no request is made.
		if (CommonUtils.isNetworkAvailable(this)) {// 网络连接良好
			page = 1;
			if (adapter != null) {
				adapter.mList.clear();
				adapter.notifyDataSetChanged();
			}
			// initView also restarts the loading view and requests page 1 with the now-empty
			// keyword.
			initView();// 初始化第一个显示的数据
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mContext = TopicAtActivity.this;
		res = getResources();
		titleBar.setTitle("选择用户");
		mPullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		searchBar.setHintText(getString(R.string.search_user_nickname));
		loadingView.startLoading();
		isSearched = false;
		getContact("");// 加载第一屏数据
	}

	/**
	 * 请求外部接口获取数据
	 */
	private void getContact(String searchKey) {
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		String url = HttpConfig.GET_FOLLOWS + "&pg=" + page + "&suid=" + uid + "&uid=" + uid + "&token=" + token + "&chat=1";
		// Example: uid 7 on page 2 with keyWord "ab" gives md5 "7|7|2|ab" and a URL ending in
		// "&kw=ab". With no signed-in user, uid is 0 and the token is empty.
		String md5 = uid + "|" + uid + "|" + page;
		if (!keyWord.equals("")) {
			url = url + "&kw=" + keyWord;
			md5 = md5 + "|" + keyWord;
		}
		HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(getBaseContext(), true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);

				List<SocialItem> list = Util.praseSocialResponse(response);
				// A normal-state response builds a new adapter over just this page, so any earlier
				// rows are dropped.
				if (STATE == STATE_NORMAL) {
					loadingView.LoadingComplete();
					adapter = new SortContactAdapter(mContext, list);
					mPullToRefreshListView.setAdapter(adapter);
					if (list.size() == 0) {
						if (isSearched) {
							no_data_msg.setText(R.string.no_such_user);
						} else {
							no_data_msg.setText(R.string.nofollow);
						}
						no_data_msg.setVisibility(View.VISIBLE);
					}
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					// An empty extra page undoes the page increment and turns load-more off in
					// both the activity and the adapter.
					if (list == null || list.size() == 0) {
						canLoadMore = false;
						page--;
						adapter.setCanLoadMore(canLoadMore);
						adapter.notifyDataSetChanged();
					} else {
						adapter.mList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
				if (STATE == STATE_REFRESH_HEADER) {
					mPullToRefreshListView.onRefreshComplete();
					// An empty refresh result only shows the message, and the previous rows stay
					// in the adapter.
					if (list == null || list.size() == 0) {
						if (isSearched) {
							no_data_msg.setText(R.string.no_such_user);
						} else {
							no_data_msg.setText(R.string.nofollow);
						}
						no_data_msg.setVisibility(View.VISIBLE);
					} else {
						if (adapter == null) {
							adapter = new SortContactAdapter(mContext, list);
							mPullToRefreshListView.setAdapter(adapter);
						} else {
							adapter.updateListView(list);
						}
						canLoadMore = true;
					}
				}
				// Reset after each successful response, so the next scroll, refresh or search is
				// handled as a normal load.
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadingView.LoadingComplete();
				if (STATE == STATE_REFRESH_FOOTER) {
					// A failed page request steps page back, so the next scroll asks for the same
					// page again.
					page--;
				}
				if (STATE == STATE_REFRESH_HEADER) {
					mPullToRefreshListView.onRefreshComplete();
				}
				STATE = STATE_NORMAL;
				getListHasDone = true;
			}
		});
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		// Clears the flag, so the list's touch listener stops hiding the keyboard until
		// isOnTouched is set again.
		searchBar.isOnTouched = false;
	}
}
