/*
 * Shows a screen for choosing a user to invite into a cooperation on a film. It has a paged list
 * of followed users, headed by the current user and by recent invitees, and a paged keyword
 * search. Control runs from onCreate through view lookup, listener setup and the first follow-list
 * request; each network callback fills an AddCooperAdapter and switches which list is visible. The
 * shared isLoadingData flag and the follow_page and search_page counters gate scroll-triggered
 * loads. A chosen user is either recorded in local history and returned to the caller (upload
 * mode), or passed through a title dialog and posted as an invitation, finishing with needRefresh
 * on success.
 */
package com.renlevia.dubbingshow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.AddCooperAdapter;
import com.renlevia.dubbingshow.adapter.CdSocialAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.MD5Util;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.EditCooperDialog;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.liteorm.db.assit.QueryBuilder;

/**
 * Implements CdSocialAdapter.OnEventListener so that rows built by both AddCooperAdapter
 * instances, and the header rows built here, route taps to onLogin and onInvite.
 */
public class AddCooperActivity extends BaseActivity implements CdSocialAdapter.OnEventListener {
	private static final String TAG = AddCooperActivity.class.getSimpleName();
	private Context mContext;
	private DubbingShowApplication mDubbingShowApplication;
	private SearchBar searchBar;
	private ListView searchListview;
	private PullToRefreshListView followListview;
	private TabLoadingView loadingView;
	private View bgView;
	private LoginPopWindow loginPopWindow;

	private AddCooperAdapter searchAdapter;
	private AddCooperAdapter followAdapter;

	private TextView btnSearch;
	private String keyword;
	/**
	 * mode defaults to MODE_FROM_UPLOAD when the intent has no "mode" extra; it decides whether a
	 * pick is returned to the caller or posted as an invitation, and whether the self row is
	 * shown.
	 */
	private final int MODE_FROM_UPLOAD = 0, MODE_FROM_USERSPACE = 1;
	private int mode;
	/**
	 * A preview value of 1 shows the self row even in upload mode.
	 */
	private int preview = 0;
	/**
	 * Both page counters are 1-based: reset to 1 on a new search or refresh, raised before a
	 * scroll load, and stepped back when that load fails.
	 */
	private int search_page = 1, follow_page = 1;
	/**
	 * One flag serves both lists, so while either list is loading, scroll-triggered loads on the
	 * other are ignored too; every callback below clears it.
	 */
	private boolean isLoadingData = false;

	private TitleBar titleBar;

	private LinearLayout historyListView;
	private List<SocialItem> historyList = new ArrayList<SocialItem>();
	/**
	 * invitedUid is compared as a string with a numeric user id, so an empty value matches no
	 * user, because "" + uid is never empty.
	 */
	private String filmid, invitedUid;
	private String coo_content;
	private int uid;
	private String token;

	private View followHeader;

	private LinearLayout myContent;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cooper);
		mContext = this;
		mDubbingShowApplication = (DubbingShowApplication) getApplication();
		// With no signed-in user the screen closes at once; the code below reads mUser fields such
		// as the user id and nickname without further null checks.
		if (mDubbingShowApplication.mUser == null) {
			finish();
			return;
		}

		mode = getIntent().getIntExtra("mode", MODE_FROM_UPLOAD);
		preview = getIntent().getIntExtra("preview", 0);
		filmid = getIntent().getStringExtra("filmid");
		invitedUid = getIntent().getStringExtra("invitedUid");
		title = getIntent().getStringExtra("title");

		// Missing extras become empty strings, so isInvitedUser can call equals on invitedUid and
		// the title dialog always gets a non-null title.
		if (title == null) {
			title = "";
		}
		if (invitedUid == null) {
			invitedUid = "";
		}

		// The order matters: views must be found before listeners attach, and initView adds the
		// list header and copies uid and token before initData sends the first request that uses
		// them.
		findViewById();
		setListener();
		initView();
		initData();
	}

	private void findViewById() {
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		searchBar = (SearchBar) findViewById(R.id.searchBar);
		searchListview = (ListView) findViewById(R.id.search_listview);
		followListview = (PullToRefreshListView) findViewById(R.id.follow_listview);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		bgView = findViewById(R.id.dialogBgView);
		btnSearch = searchBar.getBtnSearch();
	}

	private void setListener() {
		searchBar.getClearEditText().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 回车键抬起时执行搜索
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					hideSoftKeyBoard();
					keyword = searchBar.getEditContent();
					// A blank keyword is ignored and the current results stay as they are.
					if (!keyword.equals("")) {
						// Restarting at page 1 makes the callback build a new search adapter
						// instead of appending to the old one.
						search_page = 1;
						getSearchList();
					}
				}
				// Returning false lets the key event continue to the edit text's default handling.
				return false;
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyBoard();
				keyword = searchBar.getEditContent();
				if (!keyword.equals("")) {
					search_page = 1;
					getSearchList();
				}
			}
		});

		searchBar.getClearEditText().addTextChangedListener(
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Clearing the text switches back to the follow list and empties the
						// search rows, so stale results are not shown when the search list next
						// appears.
						if (TextUtil.isEmpty(s.toString())) {
							showListview(false);
							if (searchAdapter != null) {
								searchAdapter.getmList().clear();
								searchAdapter.notifyDataSetChanged();
							}
						}
					}
				});

		searchListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling stops with the last visible position on
				// either of the last two rows. For example, with a count of 12, a last visible
				// position of 10 or 11 triggers the load.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !isLoadingData && searchAdapter != null
						&& searchAdapter.isCanLoadMore()
						&& (view.getLastVisiblePosition() == (view.getCount()) - 2 || view
						.getLastVisiblePosition() == (view.getCount()) - 1)) {
					// The page is raised before the request; the callbacks step it back on failure
					// or on a short page.
					search_page += 1;
					getSearchList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		followListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !isLoadingData && followAdapter != null
						&& followAdapter.isCanLoadMore()
						&& (view.getLastVisiblePosition() == (view.getCount()) - 2 || view
						.getLastVisiblePosition() == (view.getCount()) - 1)) {
					// Raised before the request; onFailure steps it back so the same page is
					// retried on the next scroll.
					follow_page += 1;
					getFollowList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		followListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// A pull refresh restarts at page 1; that callback path calls addSelf, which
				// installs a new empty adapter before the fresh page is added.
				follow_page = 1;
				getFollowList();
			}
		});

		titleBar.setOnBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		initFollowHead();
		titleBar.setTitle("邀请合作");
		searchBar.setSearchBarPadding(DimenUtil.dip2px(mContext, 3), DimenUtil.dip2px(mContext, 7));
		// uid and token are copied once here; every request and the invitation sign use these
		// copies.
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}
		// The spinner stays until the first follow-list callback calls LoadingComplete.
		loadingView.startLoading();
	}

	private void initData() {
		getFollowList();
	}

	private void initFollowHead() {
		// The header holds the self row and the history rows. It stays hidden until addSelf has
		// something to put in it, and it is added before any adapter is set on the list.
		View headView = LayoutInflater.from(this).inflate(R.layout.view_head_add_cooper_follow, null);
		followHeader = headView.findViewById(R.id.guanzhu_view);
		historyListView = (LinearLayout) headView
				.findViewById(R.id.history_content);
		myContent = (LinearLayout) headView.findViewById(R.id.my_content);
		followHeader.setVisibility(View.GONE);
		followListview.getRefreshableView().addHeaderView(headView);
	}
	/**
	 * Builds one user row, or returns null for a null node. The icon depends on two things: an
	 * already-invited user gets the invited icon; otherwise the current user gets the own-dub icon
	 * and everyone else gets the invite icon.
	 */
	private View getSocialItemView(final SocialItem node) {
		View itemView = null;
		if (node != null) {
			itemView = LayoutInflater.from(this).inflate(
					R.layout.add_cooper_item, null);
			TextView userName = (TextView) itemView.findViewById(R.id.username);
			UserHeadView userHeadView = (UserHeadView) itemView
					.findViewById(R.id.userHeadView);
			final ImageView status = (ImageView) itemView
					.findViewById(R.id.socialstatus);
			userName.setText(node.getNickname().trim());
			userHeadView.setUserHead(node.getHeadsmall(),node.getIs_vip(),node.getDarenunion(), UserHeadSizeUtil.smallSzie1);
			boolean isInvite = isInvitedUser(node.getUserid());

			if (mDubbingShowApplication.mUser != null
					&& mDubbingShowApplication.mUser.getUserid() == node
					.getUserid()) {
				status.setImageResource(!isInvite ? R.drawable.friends_icon_zijipei
						: R.drawable.friends_icon_yiyaoqing);
			} else {
				status.setImageResource(!isInvite ? R.drawable.friends_icon_yaoqing
						: R.drawable.friends_icon_yiyaoqing);
			}
			status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The invited state is checked again at tap time rather than reusing isInvite.
					// A tap on an invited user does nothing, and with no user signed in it opens
					// the login popup.
					if (isInvitedUser(node.getUserid())) {
						return;
					} else if (mDubbingShowApplication.mUser == null) {
						onLogin();
					} else {
						onInvite(node);
					}

				}
			});

		}
		return itemView;
	}

	private boolean isInvitedUser(int uid) {
		// For example, invitedUid "42" matches only user id 42.
		return invitedUid.equals("" + uid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hideSoftInput(this);
	}

	private void addSelf() {
		List<SocialItem> list = new ArrayList<SocialItem>();
		// The self row appears outside upload mode, or in upload mode when preview is 1.
		if (mode != MODE_FROM_UPLOAD || preview == 1) {
			// Old header rows are removed first, because this runs again on every page-1 follow
			// response.
			myContent.removeAllViews();
			SocialItem self = new SocialItem();
			self.setUserid(uid);
			self.setUser_type(mDubbingShowApplication.mUser.getUser_type());
			// The VIP flag comes from the SDK's user extra, while the other fields come from the
			// application's user.
			self.setIs_vip(AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip());
			self.setDarenunion(mDubbingShowApplication.mUser.getDarenunion());
			self.setHeadsmall(mDubbingShowApplication.mUser.getHeadsmall());
			self.setNickname(mDubbingShowApplication.mUser.getNickname());
			final View myView = getSocialItemView(self);
			myContent.addView(myView);
			followHeader.setVisibility(View.VISIBLE);
		}
		historyList = getHistoryListDB();
		if (historyList.size() > 0) {
			// The loop removes history entries without a nickname and the current user's own
			// entry. After each removal, i-- makes the element that shifted into index i get
			// checked. Example: in [A with no name, B], removing A at i=0 moves B to index 0; i
			// becomes -1, then the loop raises it to 0 and checks B.
			for (int i = 0; i < historyList.size(); i++) {
				if (TextUtil.isEmpty(historyList.get(i).getNickname())) {
					historyList.remove(historyList.get(i));
					i--;
				} else if (historyList.get(i).getUserid() == mDubbingShowApplication.mUser
						.getUserid()) {
					historyList.remove(historyList.get(i));
					i--;
				}
			}
		}
		// History alone can show the header, even in upload mode without the self row.
		if (historyList != null && historyList.size() > 0) {
			followHeader.setVisibility(View.VISIBLE);
			addHistoryListView(historyList);
		}
		// A new adapter with an empty list replaces any earlier one on each page-1 response, so
		// refreshed rows start fresh; the caller then appends the page.
		followAdapter = new AddCooperAdapter(mContext, mode, list,
				mDubbingShowApplication, this);
		// Outside upload mode the adapter is told it is showing a follow list.
		followAdapter.setIsFollowList(mode != MODE_FROM_UPLOAD);
		followAdapter.setInvitedUid(invitedUid);
		followListview.setAdapter(followAdapter);
	}

	private void addHistoryListView(List<SocialItem> historyList) {

		// An empty list returns early and leaves any earlier history rows in place.
		if (historyList == null || historyList.size() == 0) {
			return;
		}
		historyListView.removeAllViews();
		for (SocialItem item : historyList) {
			final View itemView = getSocialItemView(item);
			if (itemView != null) {
				historyListView.addView(itemView);
			}
		}
	}

	/**
	 * 获取关注列表
	 */
	private void getFollowList() {
		isLoadingData = true;
		String httpstr = HttpConfig.GET_FOLLOWS_COOPER + "&pg=" + follow_page
				+ "&uid=" + uid + "&token=" + (token == null ? "" : token);
		// The page and uid are joined with "|"; for example, page 2 and uid 7 give "2|7".
		String md5str = String.valueOf(follow_page + "|" + uid);
		HttpClient.get(httpstr, md5str, null,  new HandleOldServerErrorHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				followListview.onRefreshComplete();
				isLoadingData = false;
				loadingView.LoadingComplete();
				showListview(false);
				List<SocialItem> list = null;
				// The object form carries the users under "data". A parse failure falls back to an
				// empty list, so the adapter code below still runs.
				try {
					list = Util.praseSocialResponse2(response
							.getJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
					list = new ArrayList<SocialItem>();
				}
				// On page 1, addSelf creates followAdapter before rows are appended; later pages
				// rely on that adapter already existing.
				if (follow_page == 1) {
					addSelf();
					followAdapter.getmList().addAll(list);
				} else {
					followAdapter.getmList().addAll(list);
				}
				// A page of fewer than 10 rows ends paging. For example, 10 rows keep scroll
				// loading on, while 7 turn it off.
				if (list.size() < 10) {
					followAdapter.setCanLoadMore(false);
				} else {
					followAdapter.setCanLoadMore(true);
				}
				followAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				followListview.onRefreshComplete();
				isLoadingData = false;
				loadingView.LoadingComplete();
				showListview(false);
				List<SocialItem> list = null;
				// The bare-array form is parsed with praseSocialResponse in upload mode and with
				// praseSocialResponse2 otherwise.
				if (mode == MODE_FROM_UPLOAD) {
					list = Util.praseSocialResponse(response);
				} else {
					list = Util.praseSocialResponse2(response);
				}
				if (follow_page == 1) {
					addSelf();
					followAdapter.getmList().addAll(list);
				} else {
					followAdapter.getmList().addAll(list);
				}
				if (list.size() < 10) {
					followAdapter.setCanLoadMore(false);
				} else {
					followAdapter.setCanLoadMore(true);
				}
				followAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				followListview.onRefreshComplete();
				isLoadingData = false;
				// The page is stepped back so the next scroll asks for the same page again; page 1
				// is never lowered. If the first load fails, followAdapter stays null and the
				// scroll listener's null check blocks paging.
				if (follow_page > 1) {
					follow_page -= 1;
				}
				loadingView.LoadingComplete();
				showListview(false);
				Toast.makeText(AddCooperActivity.this,
						R.string.network_not_good, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 获取搜索结果列表
	 */
	private void getSearchList() {
		isLoadingData = true;

		// The keyword is URL-encoded so spaces and non-ASCII text survive in the query string.
		String url = HttpConfig.GET_SEARCH_FORWARD_COOPER + "&pg="
				+ search_page + "&uid=" + uid + "&token=" + token + "&keywords="
				+ URLEncoder.encode(keyword);
		// For example, keyword "abc", page 1 and uid 7 give "abc|1|7".
		String md5 = keyword + "|" + search_page + "|" + uid;
		// Only a first page shows the spinner; later pages load without it.
		if (search_page == 1) {
			loadingView.startLoading();
		}
		HttpClient.get(url, md5,null, new HandleOldServerErrorHandler(mContext) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				isLoadingData = false;
				loadingView.LoadingComplete();
				// Any search response, even an empty one, makes the search list the visible one.
				showListview(true);
				List<SocialItem> list = null;
				try {
					list = Util.praseSocialResponse2(response
							.getJSONArray("data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Page 1 replaces the adapter with one holding the new results; an empty result
				// also shows a "nothing found" dialog.
				if (search_page == 1) {
					loadingView.LoadingComplete();
					searchAdapter = new AddCooperAdapter(mContext, mode, list,
							mDubbingShowApplication, AddCooperActivity.this);
					searchAdapter.setInvitedUid(invitedUid);
					searchListview.setAdapter(searchAdapter);
					if (list == null || list.size() <= 0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								mContext);
						alert.setTitle(R.string.tips);
						alert.setMessage(R.string.searchnothing);
						alert.setPositiveButton(R.string.comfirm,
								null);
						alert.show();
					}
				} else {
					// Later pages are appended whenever they hold any items. A page of fewer than 10
					// also stops loading and search_page steps back one.
					if (list != null && list.size() > 0) {
						searchAdapter.mList.addAll(list);
						searchAdapter.setCanLoadMore(true);
					}
					if (list == null || list.size() < 10) {
						searchAdapter.setCanLoadMore(false);
						// 所加载的页数到上一页，以免频繁请求不到数据
						search_page = search_page - 1;
					}
				}
				searchAdapter.notifyDataSetChanged();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				isLoadingData = false;
				// The bare-array form always goes through praseSocialResponse, whatever the mode.
				loadingView.LoadingComplete();
				showListview(true);
				List<SocialItem> list = Util.praseSocialResponse(response);
				if (search_page == 1) {
					loadingView.LoadingComplete();
					searchAdapter = new AddCooperAdapter(mContext, mode, list,
							mDubbingShowApplication, AddCooperActivity.this);
					searchAdapter.setInvitedUid(invitedUid);
					searchListview.setAdapter(searchAdapter);
					if (list == null || list.size() <= 0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								mContext);
						alert.setTitle(R.string.tips);
						alert.setMessage(R.string.searchnothing);
						alert.setPositiveButton(R.string.comfirm,
								null);
						alert.show();
					}
				} else {
					if (list != null && list.size() > 0) {
						searchAdapter.mList.addAll(list);
						searchAdapter.setCanLoadMore(true);
					}
					if (list == null || list.size() < 10) {
						searchAdapter.setCanLoadMore(false);
						// 所加载的页数到上一页，以免频繁请求不到数据
						search_page = search_page - 1;
					}
				}
				searchAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				isLoadingData = false;
				// The step back mirrors the raise in the scroll listener, so a failed page is
				// requested again on the next scroll.
				if (search_page > 1) {
					search_page -= 1;
				}
				loadingView.LoadingComplete();
				showListview(true);
				Toast.makeText(mContext, R.string.network_not_good,
						Toast.LENGTH_LONG).show();
			}
		});
	}

	private void showListview(boolean isSearchList) {
		// Exactly one of the two lists is visible at a time.
		searchListview.setVisibility(isSearchList ? View.VISIBLE : View.GONE);
		followListview.setVisibility(!isSearchList ? View.VISIBLE : View.GONE);
	}

	private void hideSoftKeyBoard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);// 强制隐藏键盘
		// Resets the SearchBar's touch flag after the keyboard is hidden.
		searchBar.isOnTouched = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login results go to the popup only if onLogin has created one. Results for this request
		// code are forwarded whatever the result code, while mobile-login results are forwarded
		// only on RESULT_OK; other request codes are ignored.
		if (requestCode == 32973) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		} else if (resultCode == RESULT_OK
				&& requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	@Override
	public void onLogin() {
		// Each call builds a new popup and keeps it, so onActivityResult forwards results to the
		// newest one.
		loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
		loginPopWindow.show(bgView);
	}


	@Override
	public void onInvite(SocialItem socialItem) {
		if (mode == MODE_FROM_UPLOAD) {// 上传前选择好友，点击后退出返回上一页面
			// In upload mode the pick is stored in history first, then returned under
			// Config.RESPONSE_ADD_COOPER with the item in the "socialItem" extra.
			saveHistoryDB(socialItem);
			Intent intent = new Intent();
			intent.putExtra("socialItem", socialItem);
			setResult(Config.RESPONSE_ADD_COOPER, intent);
			finish();
		} else {
			// 显示一个dialog，编辑一个title，然后再调用邀请合作接口
			showEidtTitleDialog(socialItem);
		}
	}

	/**
	 * 显示一个dialog，编辑一个title，然后再调用邀请合作接口
	 */
	private void showEidtTitleDialog(final SocialItem socialItem) {
		// The dialog is prefilled with the title from the intent extra, or an empty string if
		// there was none.
		EditCooperDialog dialog = new EditCooperDialog(this, title);
		dialog.setListener(new EditCooperDialog.EditCooperListener() {

			@Override
			public void complete(String titleStr) {
				hideSoftKeyBoard();
				postForwardCooper(socialItem, titleStr);
			}

		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 邀请合作，接口
	 */
	private void postForwardCooper(final SocialItem socialItem, String title) {
		// A null value becomes empty, so both the sign and the request body encode a string.
		if (coo_content == null) {
			coo_content = "";
		}
		// The sign is the lowercase MD5 of uid, filmid, friend id, encoded content and the SDK's
		// MD5_SIGN_OLD constant, joined with "|". The content is encoded the same way here as in
		// the body.
		String md5 = MD5Util.MD5(uid + "|" + filmid + "|"
				+ socialItem.getUserid() + "|"
				+ URLEncoder.encode(coo_content) + "|"
				+ com.evsavio.appsdk.http.HttpConfig.MD5_SIGN_OLD).toLowerCase();
		String url = HttpConfig.POST_FORWARD_COOPER + "&uid=" + uid + "&token="
				+ token + "&sign=" + md5;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("film_id", filmid);
			jsonObject.put("friend_user_id", socialItem.getUserid());
			jsonObject.put("content", URLEncoder.encode(coo_content));
			jsonObject.put("title", title);
			HttpEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			// The handler gets a second constructor argument of true, which the search and follow
			// requests do not pass.
			HttpClient.post(url, "", this, entity,  new HandleOldServerErrorHandler(mContext,true)  {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
									  JSONObject response) {
					try {
						int code = response.getInt("code");
						// A code of 0 records the friend in history and finishes with needRefresh.
						// Any other code shows the server's msg if it is non-empty; a missing
						// field falls into the JSONException catch.
						if (code == 0) {
							saveHistoryDB(socialItem);
							setData();
						} else {
							if (!TextUtil.isEmpty(response.getString("msg"))) {
								Toast.makeText(AddCooperActivity.this,
										response.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable throwable, JSONObject errorResponse) {
					// Failure handling is left entirely to HandleOldServerErrorHandler.
					super.onFailure(statusCode, headers, throwable,
							errorResponse);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setData() {
		// The caller receives RESULT_OK with needRefresh set to true.
		Intent intent = new Intent();
		intent.putExtra("needRefresh", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 保存邀请合作过的用户
	 */
	private void saveHistoryDB(SocialItem item) {
		// The current user is never stored in history. A user already stored has the time, and the
		// VIP flag if changed, updated on that row; otherwise a copy of the item is saved with the
		// current time.
		if (item.getUserid() != uid) {
			try {
				SocialItem newItem = null;
				// Stored rows are looked up by the "userid" column.
				ArrayList<SocialItem> oldHistorys = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<>(SocialItem.class).whereEquals("userid", item.getUserid()));
				if (oldHistorys != null && oldHistorys.size() > 0 && oldHistorys.get(0) != null) {
					oldHistorys.get(0).setTime(AppSdk.getInstance().getCurrentTimeMillis());
					if (oldHistorys.get(0).getIs_vip() != item.getIs_vip()) {
						oldHistorys.get(0).setIs_vip(item.getIs_vip());
					}
					newItem = oldHistorys.get(0);
				} else {
					newItem = new SocialItem(item);
					newItem.setTime(AppSdk.getInstance().getCurrentTimeMillis());
				}
				OrmHelper.save(newItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 邀请的历史5个用户查询
	 */
	private List<SocialItem> getHistoryListDB() {
		// An empty list is returned if the query throws.
		List<SocialItem> historyList = new ArrayList<SocialItem>();
		try {
			// The rows returned by queryHistory with the arguments 5 and 0 are the ones kept;
			// deleteHistoryList removes every other stored row.
			historyList = OrmHelper.queryHistory(SocialItem.class, 5, 0);
			/** 删除其他多余的 */
			deleteHistoryList(historyList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyList;
	}

	private void deleteHistoryList(List<SocialItem> historyList) {
		try {
			List<SocialItem> allList = OrmHelper
					.query(SocialItem.class);
			boolean bdelete;
			// Each stored row is compared by userid against the kept rows, and any row with no
			// match is deleted.
			for (Iterator<SocialItem> iterator = allList.iterator(); iterator
					.hasNext();) {
				SocialItem item = iterator.next();
				bdelete = true;
				for (SocialItem hisItem : historyList) {
					if (item.getUserid() == hisItem.getUserid()) {
						bdelete = false;
						break;
					}
				}
				if (bdelete) {
					deleteHistoryItem(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除邀请过某个好友的数据
	 */
	private long deleteHistoryItem(SocialItem hisItem) {
		// Returns the count from OrmHelper.delete; deleteHistoryList ignores it.
		long deleteCount = OrmHelper.delete(hisItem);
		return deleteCount;
	}

}
