/*
 * Shows the current user's follow list from GET_FOLLOWS as chat contacts, with paging,
 * pull-to-refresh and keyword search, and opens a chat or group screen for the chosen entry.
 * onCreate reads the launching intent's source extras, binds the views, wires the listeners and
 * then starts the first load. getContact sends every request, and its callback applies the result
 * according to the static STATE: NORMAL replaces the adapter, REFRESH_FOOTER appends a page and
 * REFRESH_HEADER swaps the list. page, canLoadMore and getListHasDone are shared by the scroll
 * listener and the callback, so page loads don't overlap and the page number is rolled back when a
 * page fails or comes back empty. The source extras are passed on to the next screen, and an OK
 * result from it also closes this one when type is set.
 */
package com.renlevia.dubbingshow.ui;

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
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.adapter.SortContactAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.TextUtil;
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

public class PrivateMsgContactActivity extends BaseActivity {
	private TitleBar titleBar;
	private SortContactAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private SearchBarCompat searchBar;
	private TabLoadingView loadingView;
	private TextView btnSearch, no_data_msg;
	private Context mContext;
	private View header, head_container;
	private TextView myFollows;
	private View groupChat;
	private Resources res;
	/**
	 * Cleared only when an appended page comes back empty, and set again by a full or header load;
	 * while false, scrolling to the bottom requests nothing.
	 */
	private boolean canLoadMore = true;
	private int page = 1;
	/**
	 * False only while a footer page request is in flight, so repeated idle scroll events at the
	 * bottom can't fire a second page load.
	 */
	private boolean getListHasDone = true;
	private boolean isSearched = false;
	private String keyWord = "";
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	private String sourceId, sourceTitle, sourceImg;
	private String type, playUrl;
	private int sourceUserId;
	private int liveId;
	private boolean isPiaMsg;
	private boolean isPia;
	/**
	 * Static, so it is shared by every instance of this activity. It is set before getContact and
	 * tells the response callback how to apply the list, then is reset to STATE_NORMAL after each
	 * response.
	 */
	private static int STATE = STATE_NORMAL;
	private boolean fromMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initData must run first because findViewById reads isPiaMsg and fromMsg,
		// listeners need the bound views, and initView starts the first request.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.private_message_contact);
		initData();
		findViewById();
		setListener();
		initView();
	}

	private void initData() {
		sourceId = getIntent().getStringExtra("sourceId");
		sourceTitle = getIntent().getStringExtra("sourceTitle");
		sourceImg = getIntent().getStringExtra("sourceImg");
		type = getIntent().getStringExtra("type");
		playUrl = getIntent().getStringExtra("play_url");
		sourceUserId = getIntent().getIntExtra("userId", 0);
		isPiaMsg = getIntent().getBooleanExtra("isPiaMsg", false);
		// Unlike the other boolean extras, isPia defaults to true when the intent does not carry
		// it.
		isPia = getIntent().getBooleanExtra("isPia", true);
		liveId = getIntent().getIntExtra("liveId", 0);
		fromMsg = getIntent().getBooleanExtra("fromMsg",false);
	}

	private void findViewById() {
		header = getLayoutInflater().inflate(R.layout.contacts_head, null);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.social_list);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		no_data_msg = (TextView) findViewById(R.id.no_data_msg);
		myFollows = (TextView)header.findViewById(R.id.myFollows);
		groupChat = header.findViewById(R.id.group_chat);
		searchBar = (SearchBarCompat) findViewById(R.id.searchBar);
		btnSearch = searchBar.getBtnSearch();
		// The contacts header is added here, before getContact's callback sets any adapter on the
		// list.
		mPullToRefreshListView.getRefreshableView().addHeaderView(header);
		head_container = header.findViewById(R.id.head_container);
		// The group chat entry is hidden when the screen is opened with isPiaMsg or fromMsg.
		if(isPiaMsg||fromMsg){
			groupChat.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down reloads page 1 in REFRESH_HEADER mode. keyWord is left as it
						// is, so a refresh during a search still sends the kw parameter.
						page = 1;
						STATE = STATE_REFRESH_HEADER;
						isSearched = false;
						no_data_msg.setVisibility(View.GONE);
						getContact("");
					}
				});
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// 判断滚动到底部
							if (STATE == STATE_NORMAL && adapter != null) {
								// The last or second-to-last position counts as the bottom. With
								// getCount() 22, a last visible position of 20 or 21 triggers the
								// next page.
								if (canLoadMore
										&& (view.getLastVisiblePosition() == (view
												.getCount() - 2) || view
												.getLastVisiblePosition() == (view
												.getCount() - 1))) {
									if (getListHasDone) {
										getListHasDone = false;
										// page is raised before the request. The callback lowers
										// it again if that page fails or is empty.
										page = page + 1;
										STATE = STATE_REFRESH_FOOTER;
										getContact("");
									}
								}
							}
							break;
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The first two list positions are not treated as contacts, so contacts start at
				// position 2. Position 5 maps to mList index 3.
				if (position >= 2) {
					Intent intent = new Intent(mContext, ChatNewActivity.class);
					Bundle bundle = new Bundle();
					SocialItem mSocialItem = adapter.mList.get(position-2);
					bundle.putInt("relation", mSocialItem.getRelation());
					bundle.putString("userhead", mSocialItem.getHeadsmall());
					bundle.putString("youruserid", String.valueOf(mSocialItem.getUserid()));
					bundle.putString("nickname", mSocialItem.getNickname());
					bundle.putInt("darenunion", mSocialItem.getDarenunion());
					bundle.putString("sourceId", sourceId);
					bundle.putString("type", type);
					bundle.putBoolean("isPiaMsg", isPiaMsg);
					bundle.putInt("liveId",liveId);
					bundle.putString("sourceTitle",sourceTitle);
					bundle.putString("play_url",playUrl);
					bundle.putString("sourceImg", sourceImg);
					bundle.putInt("userId",sourceUserId);
					// pc, gc and headimg are read from this activity's own intent at click time,
					// with 0 as the default for the ints. They are passed on unchanged.
					bundle.putInt("pc",PrivateMsgContactActivity.this.getIntent().getIntExtra("pc",0));
					bundle.putInt("gc",PrivateMsgContactActivity.this.getIntent().getIntExtra("gc", 0));
					bundle.putString("headimg",PrivateMsgContactActivity.this.getIntent().getStringExtra("headimg"));
					intent.putExtras(bundle);
					// Request code 745 is the one onActivityResult checks before closing this
					// screen.
					startActivityForResult(intent, 745, BaseActivity.HORIZONTAL_MOVE);
				}
			}

		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyBoard();
				if (!CommonUtils.isNetworkAvailable(PrivateMsgContactActivity.this)) {
					Toast.makeText(mContext, R.string.network_not_good,Toast.LENGTH_LONG).show();
					return;
				}
				try {
					keyWord = searchBar.getEditContent();
					// An empty keyword does nothing. A non-empty one hides the header block and
					// loads page 1 in the current STATE, which is normally NORMAL, so the adapter
					// is replaced by the search results.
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
		});
		groupChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, MyGroupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("sourceId", sourceId);
				bundle.putString("sourceTitle", sourceTitle);
				bundle.putString("sourceImg", sourceImg);
				bundle.putBoolean("isPiaMsg", isPiaMsg);
				bundle.putString("type", type);
				bundle.putInt("liveId", liveId);
				bundle.putString("play_url", playUrl);
				bundle.putInt("userId", sourceUserId);
				bundle.putInt("pc",PrivateMsgContactActivity.this.getIntent().getIntExtra("pc",0));
				bundle.putInt("gc",PrivateMsgContactActivity.this.getIntent().getIntExtra("gc", 0));
				bundle.putString("headimg",PrivateMsgContactActivity.this.getIntent().getStringExtra("headimg"));
				intent.putExtras(bundle);
				startActivityForResult(intent, 745, BaseActivity.HORIZONTAL_MOVE);
			}
		});

		mPullToRefreshListView.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The keyboard is hidden only after the search bar has been touched.
						// hideSoftKeyBoard then clears that flag.
						if (searchBar.isOnTouched) {
							hideSoftKeyBoard();
						}
						return false;
					}
				});
		searchBar.getClearEditText().setOnClearListener(
				new ClearEditText.OnClearListener() {
					@Override
					public void onClear() {
						reloadDatasViews();
					}
				});
	}

	/**
	 * Runs when the search text is cleared. The view and keyword are reset in every case, but the
	 * list is cleared and reloaded only when the network is available.
	 */
	private void reloadDatasViews() {
		head_container.setVisibility(View.VISIBLE);
		no_data_msg.setVisibility(View.GONE);
		keyWord = "";
		if (CommonUtils.isNetworkAvailable(this)) {
			page = 1;
			if (adapter != null) {
				adapter.mList.clear();
			}
			initView();
		}
	}

	private void initView() {
		// mContext is set here, before getContact's callback uses it to build the adapter and
		// before any click listener can run.
		mContext = this;
		res = getResources();
		titleBar.setTitle(res.getString(R.string.add_contact));
		mPullToRefreshListView.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		searchBar.setHintText(getString(R.string.search_user_nickname));
		loadingView.startLoading();
		isSearched = false;
		getContact("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A chat or group screen returning RESULT_OK passes that result up and finishes this
		// screen, but only when the launching intent carried a non-empty type.
		if(resultCode==RESULT_OK && requestCode==745 && !TextUtil.isEmpty(type)){
			PrivateMsgContactActivity.this.setResult(RESULT_OK);
			PrivateMsgContactActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// The request always uses the current search keyword field, not the argument.
	private void getContact(String keyword) {
		int uid = 0;
		String token = "";
		if (DubbingShowApplication.mUser != null) {
			uid = DubbingShowApplication.mUser.getUserid();
			token = DubbingShowApplication.mUser.getToken();
		}
		// The user id goes in both suid and uid. Without a logged-in user, uid is 0 and token is
		// empty.
		String url = HttpConfig.GET_FOLLOWS + "&pg=" + page + "&suid=" + uid
				+ "&uid=" + uid + "&token=" + token +"&chat=1";
		// For example, uid 7, page 2 and keyword "an" give "7|7|2|an". Without a keyword, the last
		// part is left off.
		String md5 = uid + "|" + uid + "|" + page;
		RequestParams params = null;
		if (!keyWord.equals("")) {
			params = new RequestParams();
			params.put("kw", keyWord);
			md5 += "|" + keyWord;
		}
		HttpClient.get(url, md5, params,
				new HandleOldServerErrorHandler(getBaseContext(), true) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
						List<SocialItem> list = Util
								.praseSocialResponse(response);
						// A normal load always installs a fresh adapter, which drops any pages
						// appended before.
						if (STATE == STATE_NORMAL) {
							loadingView.LoadingComplete();
							canLoadMore = true;
							adapter = new SortContactAdapter(mContext, list);
							mPullToRefreshListView.setAdapter(adapter);
							if (list.size() == 0) {
								if (isSearched) {
									no_data_msg
											.setText(R.string.no_such_user);
								} else {
									no_data_msg.setText(R.string.nofollow);
								}
								no_data_msg.setVisibility(View.VISIBLE);
							}
						}
						// Footer mode assumes an adapter already exists. The scroll listener
						// starts this mode only when adapter is non-null.
						if (STATE == STATE_REFRESH_FOOTER) {
							if (list == null || list.size() == 0) {
								canLoadMore = false;
								// Example: an empty page 3 rolls page back to 2 and stops further
								// loads until a normal or header load sets canLoadMore again.
								page = page - 1;
								adapter.setCanLoadMore(canLoadMore);
								adapter.notifyDataSetChanged();
							} else {
								adapter.mList.addAll(list);
								adapter.notifyDataSetChanged();
							}
						}
						if (STATE == STATE_REFRESH_HEADER) {
							mPullToRefreshListView.onRefreshComplete();
							if (list == null || list.size() == 0) {
								// An empty refresh clears the shown rows but keeps the adapter, so
								// later footer loads can still append to it.
								if (adapter != null) {
									adapter.mList.clear();
									adapter.notifyDataSetChanged();
								}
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
						// Runs after any successful response, whatever the mode, and re-enables
						// footer loading.
						PrivateMsgContactActivity.STATE =(STATE_NORMAL);
						getListHasDone = true;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						loadingView.LoadingComplete();
						if (STATE == STATE_REFRESH_HEADER) {
							mPullToRefreshListView.onRefreshComplete();
						}
						if (STATE == STATE_REFRESH_FOOTER) {
							// Undoes the increment from the scroll listener, so the next scroll
							// asks for the same page again. For example, a failed page 3 goes back
							// to 2.
							page = page - 1;
						}
						STATE = STATE_NORMAL;
						getListHasDone = true;
					}
				});
	}

	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		// Clearing the flag stops the list's touch listener from hiding the keyboard again until
		// the search bar sets isOnTouched again.
		searchBar.isOnTouched = false;
	}

}
