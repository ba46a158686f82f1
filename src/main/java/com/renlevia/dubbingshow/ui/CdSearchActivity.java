/*
 * Runs a keyword search and shows the returned social items in a paged pull-to-refresh list, while
 * keeping its second list view hidden. The search button resets paging and calls startLoadingFilm,
 * which builds the one JSON handler that every later page request reuses. Idle scrolling near the
 * end and onFooterRefresh increase page, rebuild the URL through initHttpStr and resend with that
 * handler. The static STATE field tells the handler whether a reply is a fresh result set or an
 * appended page, and each reply sets it back to normal. Adapter callbacks open a login popup or
 * start SourceListActivity2 for the chosen item.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CdSocialAdapter;
import com.renlevia.dubbingshow.adapter.FilmAdapter;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.PullToRefreshView;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社交活动页
 * 
 */
public class CdSearchActivity extends SourceBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, CdSocialAdapter.OnEventListener {
	/** 普通状态 */
	private static int STATE_NORMAL = 0;
	/** 底部刷新 */
	private static int STATE_REFRESH_FOOTER = 1;
	/** 头部刷新 */
	private static int STATE_REFRESH_HEADER = 2;
	/** 当前状态 */
	private static int STATE = STATE_NORMAL;
	/**
	 * Sent as pg; raised before each next-page request and lowered again when that page comes back
	 * empty or fails, so it stays at the last page actually loaded.
	 */
	private int page = 1;

	/** 加载框 */
	private TabLoadingView loadingView;
	PullToRefreshListView mPullToRefreshGridView;
	GridView mGridView;
	/**
	 * Holds the results; its adapter is replaced on each new search and appended to on each
	 * further page.
	 */
	PullToRefreshListView mPullToRefreshListView;
	FilmAdapter filmAdapter;
	CdSocialAdapter socialAdapter;
	private View bgView;
	private ImageView searchSwitch;
	private TextView searchFilm;
	private TextView searchUser;
	private Button btnSearch;
	private FrameLayout switchContainer;
	EditText searchBar;
	private ImageView btnClear;
	/**
	 * Captured when search is pressed; later pages reuse it, so editing the bar without pressing
	 * search does not change the query.
	 */
	String keyword = "";
	String str = "";
	String md5str = "";

	/**
	 * Cleared when a next page comes back empty, which stops scroll paging until the next search
	 * sets it again.
	 */
	private boolean canLoadMore = true;
	/**
	 * Created per search in startLoadingFilm and reused by every page request after it.
	 */
	private JsonHttpResponseHandler jsonHttpResponseHandler;
	private LoginPopWindow loginPopWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cdsearch);
		// Resize the window when the soft keyboard opens, so the layout shrinks instead of being
		// covered.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById();
		setListener();
	}

	private void findViewById() {
		searchBar = (EditText) findViewById(R.id.search_bar);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnClear = (ImageView) findViewById(R.id.btnClear);
		bgView = findViewById(R.id.dialogBgView);
	}

	private void setListener() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.social_list);
		// Both lists get the same paging listener, so scrolling either one asks for the next page.
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// Fetch only when no request is pending and more pages may exist, and
							// only once the last or second-last row is visible: with 20 rows, a
							// last visible position of 18 or 19 triggers it.
							if (STATE == STATE_NORMAL
									&& canLoadMore
									&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
											.getLastVisiblePosition() == view
											.getCount() - 1)) {
								// page rises before the URL is built so initHttpStr asks for the
								// new page; the handler undoes this if that page is empty or
								// fails.
								page++;
								STATE = STATE_REFRESH_FOOTER;
								initHttpStr();
								HttpClient.get(str, md5str, null,
										jsonHttpResponseHandler);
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

		mPullToRefreshGridView = (PullToRefreshListView) findViewById(R.id.film_grid);
		mPullToRefreshGridView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							if (STATE == STATE_NORMAL
									&& canLoadMore
									&& (view.getLastVisiblePosition() == view.getCount() - 2 || view
											.getLastVisiblePosition() == view
											.getCount() - 1)) {
								page++;
								STATE = STATE_REFRESH_FOOTER;
								initHttpStr();
								HttpClient.get(str, md5str, null,
										jsonHttpResponseHandler);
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
		btnSearch.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty keyword is ignored; otherwise paging restarts at page 1 with loading
				// allowed again before the URL is built.
				keyword = searchBar.getText().toString();
				if (keyword.length() > 0) {
					canLoadMore = true;
					page = 1;
					initHttpStr();
					startLoadingFilm();

				}
			}
		});
		
		btnClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBar.setText("");
			}
		});

		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The clear button shows only while the bar holds text.
				if(searchBar.getText().toString()!=null&&!searchBar.getText().toString().equals("")){
					btnClear.setVisibility(View.VISIBLE);
				}
				else{
					btnClear.setVisibility(View.INVISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	private void startLoadingFilm() {
		// Both lists stay hidden behind the loading view until the first reply arrives.
		mPullToRefreshGridView.setVisibility(View.GONE);
		mPullToRefreshListView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startLoading();

		// The handler reads STATE when a reply arrives to choose between replacing the adapter and
		// appending to it.
		jsonHttpResponseHandler = new HandleOldServerErrorHandler(
				getBaseContext()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				mPullToRefreshListView.onRefreshComplete();
				List<SocialItem> list = Util.praseSocialResponse(response);

				mPullToRefreshListView.setVisibility(View.VISIBLE);
				mPullToRefreshGridView.setVisibility(View.GONE);
				// A null or empty reply turns off pulling on the results list.
				if (list == null || list.size() <= 0) {
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}

				// A new search builds a new adapter and warns the user when nothing matched.
				if (STATE == STATE_NORMAL) {
					loadingView.LoadingComplete();
					socialAdapter = new CdSocialAdapter(getApplicationContext(),
							list, mDubbingShowApplication, CdSearchActivity.this);
					mPullToRefreshListView.setAdapter(socialAdapter);
					if (list == null || list.size() <= 0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								CdSearchActivity.this);
						alert.setTitle(R.string.tips)
								.setMessage(R.string.searchnothing)
								.setPositiveButton(R.string.comfirm, null)
								.show();
					}
				}

				// For a next page, an empty reply ends paging and rolls page back; otherwise the
				// items go onto the adapter's list.
				if (STATE == STATE_REFRESH_FOOTER) {
					if (list == null || list.size() == 0) {
						canLoadMore = false;
						socialAdapter.setCanLoadMore(canLoadMore);
						socialAdapter.notifyDataSetChanged();
						page--;
					} else {
						socialAdapter.mList.addAll(list);
						socialAdapter.notifyDataSetChanged();
					}
				}

				// Reset last so the next scroll or search is let through.
				STATE = STATE_NORMAL;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loadingView.LoadingComplete();
				// Only paging requests roll back page and show the network toast; a failed first
				// search just ends the loading view.
				if (STATE == STATE_REFRESH_FOOTER) {
					page--;
					mPullToRefreshGridView.onRefreshComplete();
					Toast.makeText(CdSearchActivity.this,
							R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
				}
				if (STATE == STATE_REFRESH_HEADER) {
					mPullToRefreshGridView.onRefreshComplete();
					Toast.makeText(CdSearchActivity.this,
							R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
				}
				STATE = STATE_NORMAL;
			}
		};

		// Sends the page-1 request that initHttpStr built before this call.
		HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
	}

	@Override
	protected void onDestroy() {
		// STATE is static and outlives this activity; resetting it stops a pending footer state
		// from blocking scroll paging in the next instance.
		STATE = STATE_NORMAL;
		super.onDestroy();
	}

	private void initHttpStr() {
		// uid stays "0" when no user is logged in.
		String uid = "0";
		if (mDubbingShowApplication.mUser != null) {
			uid = String.valueOf(mDubbingShowApplication.mUser.getUserid());
		}
		// Example: page 2, no user and keyword "a b" give ...&pg=2&uid=0&keyword=a+b&chat=1,
		// because URLEncoder turns spaces into plus signs.
		str = HttpConfig.SEAECH_USERS + "&pg=" + page + "&uid=" + uid
				+ "&keyword=" + URLEncoder.encode(keyword) + "&chat=1";
		md5str = String.valueOf(page);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same paging as the idle-scroll path, but without its STATE and canLoadMore checks.
		page++;
		STATE = STATE_REFRESH_FOOTER;
		initHttpStr();
		HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
	}

	@Override
	protected void onResume() {
		// Close the login popup on return unless it has flagged that a new login is needed.
		if (loginPopWindow != null) {
			if (!loginPopWindow.needReLogin) {
				loginPopWindow.dismiss();
			}
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 32973 reach the popup whatever the result code; mobile login
		// results reach it only with RESULT_OK.
		if (requestCode == 32973) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow != null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onLogin() {
		// A new popup is created on each call and anchored on the background view.
		loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
		loginPopWindow.show(bgView);

	}

	@Override
	public void onInvite(SocialItem socialItem) {
		// With no network connection, show an error and open nothing.
		if (!CommonUtils.isNetworkConnect(this)) {
			Toast.makeText(this, getString(R.string.get_data_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, SourceListActivity2.class);
		Bundle b = new Bundle();
		// setBundlePara fills the inherited parameters first; the chosen item's id and nickname
		// follow, with iscd set and invite cleared.
		setBundlePara(b);
		b.putInt("coo_uid", socialItem.getUserid());
		b.putString("coo_uname",
				socialItem.getNickname());
		b.putBoolean("iscd", true);
		b.putBoolean("invite", false);
		intent.putExtras(b);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
