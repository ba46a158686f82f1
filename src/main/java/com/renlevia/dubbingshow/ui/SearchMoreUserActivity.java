/*
 * Lists users who match a keyword taken from the launching intent, fetching them from the server
 * one page at a time. The first response builds a new adapter. Later pages are requested when the
 * list comes to rest on its last or second-to-last row, and they are appended to that adapter.
 * Three fields gate paging together: STATE marks a footer load in progress, getListHasDone blocks
 * overlapping requests, and canLoadMore stops paging after a page of 10 or fewer items. res_page
 * is advanced before each footer request and moved back when that request fails or returns a short
 * page.
 */
package com.renlevia.dubbingshow.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchMoreUserActivity extends BaseActivity {
	private static int STATE_NORMAL = 0,STATE_REFRESH_FOOTER = 1,STATE_REFRESH_HEADER = 2;
	/**
	 * Every success and failure handler resets this to STATE_NORMAL at its end, so the next scroll
	 * can start another request.
	 */
	private int STATE = STATE_NORMAL;
	private boolean canLoadMore = true;
	private Context mContext;
	private TitleBar titleBar;
	/**
	 * False while a footer request is in flight, so repeated idle scroll events cannot request the
	 * same page twice.
	 */
	private boolean getListHasDone = true;
	private int uid;
	private TabLoadingView loadingView;
	private String keyword;
	private ListView resultListView;
	private SocialAdapter socialAdapter;
	/**
	 * Page number starting at 1, sent as pg and also passed as the page string to HttpClient.get.
	 */
	private int res_page=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_more_user);
		keyword = getIntent().getStringExtra("keyword");
		mContext = this;
		resultListView = (ListView) findViewById(R.id.list);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		titleBar.setTitle("相关用户");
		// A logged-in user must already be set on the application, since its id goes into every
		// request.
		uid = DubbingShowApplication.mUser.getUserid();
		resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page when scrolling stops near the end of the list
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& STATE == STATE_NORMAL && socialAdapter != null
						&& canLoadMore) {
					// With 25 rows this matches when the last visible position is 23 or 24.
					if ((view.getLastVisiblePosition() == view.getCount() - 2)
							|| (view.getLastVisiblePosition() == view
									.getCount() - 1)) {
						if (getListHasDone) {
							getListHasDone = false;
							// The page is advanced before the request is sent, and the response
							// handlers move it back when nothing new arrives.
							res_page += 1;
							STATE = STATE_REFRESH_FOOTER;
							getSearchFriendList();
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		// The first load runs with page 1 in STATE_NORMAL, which shows the loading view and builds
		// the adapter.
		getSearchFriendList();
	}
	
	/**
	 * 搜索好友列表
	 */
	
	private void getSearchFriendList() {
		// The keyword is URL-encoded so that spaces and non-ASCII characters survive in the query
		// string.
		String url = HttpConfig.SEAECH_USERS + "&pg=" + res_page
				+ "&uid=" + uid + "&keyword="
				+ URLEncoder.encode(keyword);
		String md5 = String.valueOf(res_page);
		if(res_page == 1){
			loadingView.startLoading();
		}
		HttpClient.get(url, md5, null, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
				getListHasDone = true;
				List<SocialItem> list = Util.praseSocialResponse(response);
				// On the first page a new adapter replaces the list contents, and an empty result
				// also opens a notice dialog.
				if (STATE == STATE_NORMAL) {
					loadingView.LoadingComplete();
					socialAdapter = new SocialAdapter(mContext,
							list,mDubbingShowApplication);
					resultListView.setAdapter(socialAdapter);
					if(list == null || list.size() <= 0){
						AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
						alert.setTitle(R.string.tips);
						alert.setMessage(R.string.searchnothing);
						alert.setPositiveButton(
								R.string.comfirm, null);
						alert.show();
					}
					// A first page of 10 or fewer items is treated as the last one, so scrolling
					// never asks for page 2.
					if (list == null || list.size() <= 10) {
						canLoadMore = false;
					}
				}
				if (STATE == STATE_REFRESH_FOOTER) {
					// A page is appended whenever it holds any items. A page of 10 or fewer items
					// also ends paging and moves res_page back by one.
					if (list != null && list.size() > 0) {
						socialAdapter.mList.addAll(list);
						socialAdapter.notifyDataSetChanged();
					}
					if (list == null || list.size() <= 10) {
						canLoadMore = false;
						socialAdapter.setCanLoadMore(canLoadMore);
						socialAdapter.notifyDataSetChanged();
						res_page -= 1;
					}
				}

				STATE = STATE_NORMAL;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				// A failure turns off paging in the adapter but leaves canLoadMore unchanged.
				// After a failed footer load the page is rolled back, so a later scroll asks for
				// the same page again.
				loadingView.LoadingComplete();
				if (STATE == STATE_REFRESH_FOOTER) {
					res_page -= 1;
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
				}
				if (STATE == STATE_REFRESH_HEADER) {
					Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG)
							.show();
				}
				STATE = STATE_NORMAL;

				getListHasDone = true;
				if (socialAdapter != null) {
					socialAdapter.setCanLoadMore(false);
					socialAdapter.notifyDataSetChanged();
				}
			}

		});
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for request 1024 carries the new relation, and -1
		// there means none was sent.
		if (resultCode == RESULT_OK && data != null) {
			if(requestCode == 1024){
				int relation = data.getIntExtra("relation", -1);
				if(relation != -1){
					socialAdapter.setRelation(relation);
				}
			}
		}
	}
}
