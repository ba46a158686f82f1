/*
 * Shows a paged, pull-to-refresh list of social items fetched from the HttpConfig.GET_FOLLOWS
 * endpoint for the current user, and lets each row ask for login or start an invite flow. onCreate
 * loads the first page only when the user id is non-zero. Later requests come from pull-down,
 * pull-up or scrolling near the end of the list. Each of these sets page and STATE before reusing
 * the one shared response handler. The handler reads STATE to decide whether to build, append to
 * or replace the adapter's list, then resets STATE to normal.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CdSocialAdapter;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CdFriendActivity extends SourceBaseActivity implements CdSocialAdapter.OnEventListener{

	public static int TYPE_HOT = 1;
	public static int TYPE_LATEST = 2;
	public static int TYPE_SEARCH = 3;
	public static int TYPE_EXPOSURE = 4;

	private TextView btnBack;
	// 下拉刷新ListView
	private PullToRefreshListView mPullToRefreshListView;
	// 请求页码
	private int page = 1;
	// 请求URL
	String str = "";
	// MD5加密key
	String md5str = "";
	TextView titleBar;
	// 列表是否可滑动加载标志
	private boolean canLoadMore = true;
	// 加载拉条
	private TabLoadingView loadingView;
	private JsonHttpResponseHandler jsonHttpResponseHandler;
	// 用户id
	private int userid;
	private TextView no_data_msg;
	private static int STATE_NORMAL = 0;
	private static int STATE_REFRESH_FOOTER = 1;
	private static int STATE_REFRESH_HEADER = 2;
	/**
	 * Static, so every instance of this activity shares it. It is set just before each request and
	 * read by the response handler to choose how to apply the result. Both success and failure set
	 * it back to STATE_NORMAL.
	 */
	private static int STATE = STATE_NORMAL;
	CdSocialAdapter socialAdapter;

	private LoginPopWindow loginPopWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.follow_fans);
		userid = mDubbingShowApplication.mUser.getUserid();
		findViewById();
		titleBar.setText(R.string.follow);
		setListener();
		STATE = STATE_NORMAL;
		// The first load, and with it creation of jsonHttpResponseHandler, happens only for a
		// non-zero user id. When it is skipped, the list stays empty until something else triggers
		// a load.
		if (userid != 0) {
			startLoadingFilm();
		}

	}

	private View bgView;
	private void findViewById() {
		titleBar = ((TextView) findViewById(R.id.titlebar));
		loadingView = ((TabLoadingView) findViewById(R.id.loadingview));
		btnBack = ((TextView) findViewById(R.id.btnBack));
		no_data_msg = (TextView) findViewById(R.id.no_data_msg);
		this.bgView = findViewById(R.id.dialogBgView);
	}

	private void setListener() {
		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.social_list);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Until the first load has created the handler, pull-down only closes the
						// refresh indicator and sends nothing.
						if (jsonHttpResponseHandler == null) {
							mPullToRefreshListView.onRefreshComplete();
							return;
						}
						// Refresh always restarts from page 1. The response later replaces the
						// adapter's list instead of appending to it.
						page = 1;
						initHttpStr();
						STATE = STATE_REFRESH_HEADER;
						HttpClient.get(str, md5str, null,jsonHttpResponseHandler);
					}
					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						page = page + 1;
						initHttpStr();
						STATE = STATE_REFRESH_FOOTER;
						HttpClient.get(str, md5str, null,jsonHttpResponseHandler);
					}

				});
		
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(STATE == STATE_NORMAL && canLoadMore){
						// Loads more when the last visible position is one of the final two rows.
						// With 20 rows, positions 18 and 19 trigger a request; 17 does not.
						// STATE_NORMAL keeps a second request from starting while one is in
						// flight. canLoadMore stops scroll-triggered loads once a page comes back
						// empty.
						if (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1)) {
							page = page + 1;
							initHttpStr();
							STATE = STATE_REFRESH_FOOTER;
							HttpClient.get(str, md5str, null,jsonHttpResponseHandler);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
			
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void startLoadingFilm() {
		loadingView.startLoading();
		initHttpStr();
		// Built once and reused for every later request, so all results flow through the STATE
		// checks below.
		jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext()){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONArray response) {
						mPullToRefreshListView.onRefreshComplete();
						final List<SocialItem> list = Util.praseSocialResponse(response);
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						// First load: creates the adapter. An empty result hides the list and
						// shows the no-follow message instead.
						if(STATE == STATE_NORMAL){
							loadingView.LoadingComplete();
							socialAdapter = new CdSocialAdapter(getApplicationContext(),
									list, mDubbingShowApplication,CdFriendActivity.this);
							mPullToRefreshListView.setAdapter(socialAdapter);
							if(list.size() == 0){
								no_data_msg.setText(R.string.nofollow);
								no_data_msg.setVisibility(View.VISIBLE);
								mPullToRefreshListView.setVisibility(View.GONE);
							}
						}
						if(STATE == STATE_REFRESH_FOOTER){
							mPullToRefreshListView.onRefreshComplete();
							if (list == null || list.size() == 0) {
								canLoadMore = false;
								// An empty page rolls page back, so the next load-more asks for
								// the same page again. For example, if page 3 comes back empty,
								// page returns to 2. canLoadMore also goes false, which blocks
								// further scroll-triggered loads.
								page = page - 1;
								socialAdapter.setCanLoadMore(canLoadMore);
								socialAdapter.notifyDataSetChanged();
							} else {
								socialAdapter.mList.addAll(list);
								socialAdapter.notifyDataSetChanged();
							}
						}
						// Refresh: an empty result shows the message but keeps the current rows. A
						// non-empty result replaces the rows and turns load-more back on.
						if(STATE == STATE_REFRESH_HEADER){
							if(list == null || list.size() == 0){
								no_data_msg.setText(R.string.nofollow);
								no_data_msg.setVisibility(View.VISIBLE);
							}else{
								no_data_msg.setVisibility(View.GONE);
								if (socialAdapter == null) {
									socialAdapter = new CdSocialAdapter(getApplicationContext(),
											list, mDubbingShowApplication,CdFriendActivity.this);
								} else {
									socialAdapter.setmList(list);
								}
								mPullToRefreshListView.setAdapter(socialAdapter);
								canLoadMore = true;
							}
						}
						STATE = STATE_NORMAL;
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, JSONObject errorResponse) {
						loadingView.LoadingComplete();
						// A failed load-more undoes the page increment and shows a network toast.
						// A failed first load only stops the loading view, with no toast.
						if(STATE == STATE_REFRESH_FOOTER){
							mPullToRefreshListView.onRefreshComplete();
							page = page - 1;
							Toast.makeText(CdFriendActivity.this, R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
						}
						if(STATE == STATE_REFRESH_HEADER){
							mPullToRefreshListView.onRefreshComplete();
							Toast.makeText(CdFriendActivity.this, R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
						}
						STATE = STATE_NORMAL;
					}
				};
				get(str, md5str, null,jsonHttpResponseHandler);
	}

	private void initHttpStr() {
		int uid = 0;
		String token = "";
		// When mUser is null, uid stays 0 and token keeps its initial value.
		if (mDubbingShowApplication.mUser != null) {
			uid = mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}

		// Rebuilt before every request so it carries the current page. suid is the id captured in
		// onCreate, while uid and token are re-read from the application on each call.
		str = HttpConfig.GET_FOLLOWS + "&pg=" + page + "&suid=" + userid + "&uid="
				+ uid + "&token=" + token+"&chat="+1;

		// Joins the user id, viewer id and page with '|'. For example, userid 5, uid 7 and page 2
		// give "5|7|2". It is passed along with the URL on each get call.
		md5str = String.valueOf(userid + "|" + uid + "|" + page + "");
	}

	@Override
	protected void onResume() {
		// Returning to the screen closes an open login popup, unless the popup reports that it
		// still needs a re-login.
		if (loginPopWindow != null && !loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 32973 go to the login popup whatever their result code. Other
		// results are forwarded only when they are RESULT_OK for Config.REQUEST_LOGIN_MOBILE.
		if (requestCode == 32973) {
			if (loginPopWindow != null) {
				this.loginPopWindow.onActivityResult(requestCode, resultCode,
						data);
			}
		} else {
			if (resultCode == RESULT_OK) {
				if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
					if (loginPopWindow != null) {
						this.loginPopWindow.onActivityResult(requestCode, resultCode,
							data);
					}
				}
			}
		}

	}

	@Override
	public void onLogin() {
		loginPopWindow = new LoginPopWindow(this,mDubbingShowApplication);
		loginPopWindow.show(bgView);
	}
	@Override
	public void onInvite(SocialItem socialItem) {
		// Without a network connection, only a toast is shown and no activity starts.
		if(!CommonUtils.isNetworkConnect(this)){
			Toast.makeText(this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(this, SourceListActivity2.class);
			Bundle bundle = new Bundle();
			setBundlePara(bundle);
			// The extras carry the chosen row's user id and nickname, on top of whatever
			// setBundlePara adds. The iscd and invite flags are fixed to true and false.
			bundle.putInt("coo_uid", socialItem.getUserid());
			bundle.putString("coo_uname", socialItem.getNickname());
			bundle.putBoolean("iscd", true);
			bundle.putBoolean("invite", false);
			intent.putExtras(bundle);
			// FLAG_ACTIVITY_NEW_TASK is set before startActivity, so the new activity may start in
			// a separate task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

}
