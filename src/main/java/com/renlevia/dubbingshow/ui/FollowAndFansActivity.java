/*
 * Shows a paged, pull-to-refresh list of the users a given user follows (type 1) or of that user's
 * fans (type 2). The type, the user id and a caller marker come from the intent. Every request
 * first calls initHttpStr, which rebuilds the shared url and md5str fields from the current page,
 * then passes them to HttpClient.get with the one response handler built in startLoadingFilm.
 * STATE records which action started the pending request, so the handler knows whether to build a
 * new adapter, append a page or replace the list; the handler sets it back to normal after every
 * response. When the marker is -1, leaving hands the loaded item count back to the caller.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.user.User;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *@function：关注和粉丝页面
 */
public class FollowAndFansActivity extends BaseActivity implements SocialAdapter.onLogin{
	// 热门表示 
	public static int TYPE_HOT = 1;
	// 最新表示
	public static int TYPE_LATEST = 2;
	public static int TYPE_SEARCH = 3;
	public static int TYPE_EXPOSURE = 4;
	/**
	 * Picks the title and the endpoint; only 1 and 2 set either of them.
	 */
	private int type = 0;
	/**
	 * Id of the user whose list is shown, sent as suid; when it is 0, no first load is started.
	 */
	private int userid;
	
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Page number sent as pg, starting at 1. It is raised before a next-page request and lowered
	 * again when that request fails or comes back empty, so it names the last page actually shown.
	 */
	private int page = 1;
	
	/**正常状态*/
	private static int STATE_NORMAL = 0;
	/**加载更多中*/
	private static int STATE_REFRESH_FOOTER = 1;
	/**刷新中*/
	private static int STATE_REFRESH_HEADER = 2;
	
	/**当前状态**/
	private int STATE = STATE_NORMAL;

	/**是否还可以加载更多*/
	private boolean canLoadMore = true;
	/**
	 * Null until the first successful response; the bottom-of-list trigger and both back handlers
	 * check for that.
	 */
	SocialAdapter socialAdapter;
	
	private TextView no_data_msg;

	private RelativeLayout loadingContainer;
	private RelativeLayout noNetContainer;
	
	TextView titleBar;
	private TextView btnBack;
	private TextView btnReload;
	
	private LoginPopWindow loginPopWindow;
	private View dialog_bg;
	
	/**
	 * A value of -1 means the caller expects a result that carries the list size.
	 */
	private int from;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_fans);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		userid = intent.getIntExtra("userid", 0);
		from = intent.getIntExtra("from", 0);
		findViewById();
		if (type == TYPE_HOT)
		{
			titleBar.setText(R.string.follow);
		}else if(type == TYPE_LATEST){
			titleBar.setText(R.string.fans);
		}
		setListener();
		// With no user id the screen stays empty and the shared handler is never built.
		if (userid != 0)
		{
			startLoadingFilm(type);
		}
	}

	private void findViewById() 
	{
		titleBar = (TextView) findViewById(R.id.titlebar);
		btnBack = (TextView) findViewById(R.id.btnBack);
		no_data_msg=(TextView) findViewById(R.id.no_data_msg);
		dialog_bg = findViewById(R.id.dialogBgView);
		loadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
		noNetContainer = (RelativeLayout) findViewById(R.id.noNetContainer);
		btnReload = (TextView) findViewById(R.id.btnReload);
	}

	private void setListener() 
	{
		// Setting a null listener still makes these overlays clickable, so taps do not fall
		// through to the list underneath.
		loadingContainer.setOnClickListener(null);
		noNetContainer.setOnClickListener(null);
		
		btnReload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reload follows the pull-down path and asks for page one again.
				page = 1;
				initHttpStr(type);
				// STATE belongs to this screen instance, so each new screen starts in
				// STATE_NORMAL.
				STATE = STATE_REFRESH_HEADER;
				HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.social_list);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() 
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				initHttpStr(type);
				STATE = STATE_REFRESH_HEADER;
				HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page. On page 3, for example, it requests pg=4, and a
				// failure or an empty reply puts page back to 3.
				page = page + 1;
				initHttpStr(type);
				STATE = STATE_REFRESH_FOOTER;
				HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
			}
		});
		
		mPullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动停在列表末尾时加载下一页
					if (STATE == STATE_NORMAL && socialAdapter != null && canLoadMore) {
						// Fires when the last visible position is one of the view's final two;
						// with a count of 20, positions 18 or 19 start the load.
						if (view.getLastVisiblePosition() == (view.getCount() - 2) ||
				                view.getLastVisiblePosition() == (view.getCount() - 1))
						{
							page = page + 1;
							initHttpStr(type);
							STATE = STATE_REFRESH_FOOTER;
							HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (from==-1) {
					// The count covers every appended page, and type tells the caller which list
					// it was.
					if (socialAdapter!=null&&socialAdapter.mList!=null) {
						Intent intent = new Intent();
						Bundle bundle=new Bundle();
						bundle.putInt("count", socialAdapter.mList.size());
						bundle.putInt("type", type);
						intent.putExtras(bundle);
						FollowAndFansActivity.this.setResult(RESULT_OK, intent); 
					}
					finish();
				}else {
					finish();
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		if (from==-1) {
			Intent intent = new Intent();
			Bundle bundle=new Bundle();
			// Here the count is set even when nothing loaded, as 0, and no type is added.
			bundle.putInt("count", socialAdapter==null?0:socialAdapter.mList.size());
			intent.putExtras(bundle);
			FollowAndFansActivity.this.setResult(RESULT_OK, intent); 
			finish();
		}else {
			finish();
		}
	}

	private JsonHttpResponseHandler jsonHttpResponseHandler;
	/**
	 * Stays true until the first successful response. While it is true, onStart shows the loading
	 * overlay and a failure shows the no-network overlay with its reload button.
	 */
	private boolean isFirstLoad = true;
	private void startLoadingFilm(final int type) 
	{
		initHttpStr(type);
		// Built once and reused by every later request, so the callbacks read STATE and page as
		// they are when the reply arrives.
		jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext(),isFirstLoad? true:true) {
			@Override
			public void onStart() {
				super.onStart();
				//第一次启动时执行
				if(isFirstLoad){
					loadingContainer.setVisibility(View.VISIBLE);
					noNetContainer.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				super.onSuccess(statusCode, headers, response);
				mPullToRefreshListView.onRefreshComplete();
				List<SocialItem> list;
				loadingContainer.setVisibility(View.GONE);
				noNetContainer.setVisibility(View.GONE);
				isFirstLoad=false;
				list = Util.praseSocialResponse(response);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
				// STATE_NORMAL here means the first load from onCreate. The adapter is created
				// even for an empty list, and then the empty message replaces the list.
				if (STATE == STATE_NORMAL) {
					socialAdapter = new SocialAdapter(FollowAndFansActivity.this, list,
							mDubbingShowApplication, false, FollowAndFansActivity.this);
					mPullToRefreshListView.setAdapter(socialAdapter);
					if (list.size()==0) {
						if (type==TYPE_HOT) {
							no_data_msg.setText(R.string.nofollow);
						}else if (type==TYPE_LATEST) {
							no_data_msg.setText(R.string.nofans);
						}
						no_data_msg.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.GONE);
					}
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					mPullToRefreshListView.onRefreshComplete();
					// An empty page ends paging: canLoadMore stops the scroll trigger, and page
					// steps back, for example from 4 to 3.
					if (list == null || list.size() == 0)
					{
						canLoadMore = false;
						page = page - 1;
						socialAdapter.setCanLoadMore(canLoadMore);
						socialAdapter.notifyDataSetChanged();
					}
					else
					{
						// 如果有下一页数据，则加载下一页回来的数据
						socialAdapter.mList.addAll(list);
						socialAdapter.notifyDataSetChanged();
					}
				}
				// Pull-down and reload replace the adapter with page one and turn paging back on.
				// An empty reply only hides the list and keeps the old adapter.
				if (STATE == STATE_REFRESH_HEADER) {
					if (list == null || list.size() == 0)
					{
						if (type==TYPE_HOT) {
							no_data_msg.setText(R.string.nofollow);
						}else if (type==TYPE_LATEST) {
							no_data_msg.setText(R.string.nofans);
						}
						no_data_msg.setVisibility(View.VISIBLE);
						mPullToRefreshListView.setVisibility(View.GONE);
					}
					else
					{
						socialAdapter = new SocialAdapter(FollowAndFansActivity.this, list,
								mDubbingShowApplication, false, FollowAndFansActivity.this);
						mPullToRefreshListView.setAdapter(socialAdapter);
						canLoadMore = true;
					}
				}
				// Back to normal, so the next scroll or pull can start a request.
				STATE = STATE_NORMAL;
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) 
			{
				super.onFailure(statusCode, headers, throwable, errorResponse);
				loadingContainer.setVisibility(View.GONE);
				// The no-network overlay appears only before any load has succeeded; later
				// failures just stop the refresh spinner.
				if(isFirstLoad){
					noNetContainer.setVisibility(View.VISIBLE);
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					mPullToRefreshListView.onRefreshComplete();
					// Undoes the page increase made before the failed next-page request.
					page = page - 1;
				}
				if (STATE == STATE_REFRESH_HEADER) {
					mPullToRefreshListView.onRefreshComplete();
				}
				STATE = STATE_NORMAL;
			}
		};
		HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
	}
	
	String url = "";
	String md5str = "";
	/**
	 * Sends the signed-in user's id and token when one is set, otherwise uid 0. url is rebuilt
	 * only for types 1 and 2, so any other type keeps the earlier url. md5str joins the shown
	 * user, the viewer and the page, for example 42|7|3.
	 */
	private void initHttpStr(int type) {
		int uid=0;
		String token="";
		if (mDubbingShowApplication.mUser!=null) {
			uid=mDubbingShowApplication.mUser.getUserid();
			token = mDubbingShowApplication.mUser.getToken();
		}
		if (type == TYPE_HOT) {
			url = HttpConfig.GET_FOLLOWS + "&pg=" + page+"&suid="+userid+"&uid="+uid+"&token="+token;
		} else if (type == TYPE_LATEST) {
			url = HttpConfig.GET_FANS + "&pg=" + page+"&suid="+userid+"&uid="+uid+"&token="+token;
		}

		md5str = userid+"|"+uid+"|" + page ;
	}
	@Override
	protected void onResume() {
		// When the activity comes back, the login popup is closed unless it has flagged that a new
		// login is needed.
		if (loginPopWindow!=null&&!loginPopWindow.needReLogin) {
			loginPopWindow.dismiss();
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 32973: 第三方登录授权回调的请求码
		if (requestCode == 32973) {
			if (loginPopWindow!=null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}else if (resultCode==RESULT_OK && requestCode==Config.REQUEST_LOGIN_MOBILE) {
			if (loginPopWindow!=null) {
				loginPopWindow.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onLogin() {
		loginPopWindow = new LoginPopWindow(FollowAndFansActivity.this, mDubbingShowApplication);
		loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
			@Override
			public void afterLogin(User user) {
				mPullToRefreshListView.setRefreshing();
			}
		});
		loginPopWindow.show(dialog_bg);
	}
}
