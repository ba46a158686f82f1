/*
 * Lists source items for a theme event or a topic, chosen by the "from" intent extra, and loads
 * them page by page from the server. Before the first load it reads every locally saved source
 * item, and each fetched page is checked against those items through Util.checkSourceDownload.
 * STATE records whether a request is the first load, a pull-down or a scroll load. The response
 * handlers use it to build a new adapter or append to the current one, then set it back to normal.
 * Adapter events open other screens through inherited methods. A RESULT_OK return re-reads the
 * saved items and re-checks the list shown.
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
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONArray;

public class ThemeSourceListActivity extends SourceBaseActivity implements SourceAdapter.OnEventListener{
	private PullToRefreshListView listView;
	private TextView btnBack;
	TextView  nodownloadsource;
	private SourceAdapter adapter;
	private boolean canLoadMore = true;
	private TabLoadingView loadingview;
	int page = 1;

	/**
	 * The first bindSourceList runs with this initial 0. The handlers compare STATE only against
	 * Config's state constants.
	 */
	private int STATE=0;
	private String from;
	
	/**
	 * Holds the page parsed by the latest successful response.
	 */
	List<SourceItem> list =null;
	private List<SourceItem> sourceList;
	/**
	 * Stays at its previous value, null at first, when findAll throws DbException.
	 */
	private List<SourceItem> savedsourceItems;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themesourcelist);
		// Saved items are read before the first request, so the first page can be checked against
		// them.
		initOfflineSource();
		findViewById();
		setListener();
		// Picks the endpoint in bindSourceList. When it is neither the theme nor the topic value,
		// the URL stays empty.
		from = getIntent().getStringExtra("from");
		loadingview.startLoading();
		bindSourceList();
	}
	
	@Override
	public void onBackPressed() {
		// The back key and the back button both return RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}
	
	private void findViewById() {
		loadingview = (TabLoadingView)findViewById(R.id.loadingview);
		listView = (PullToRefreshListView) findViewById(R.id.lvSourceList);
		btnBack = (TextView) findViewById(R.id.btnBack);
		nodownloadsource = (TextView)findViewById(R.id.nodownloadsource);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1 and allows scroll paging again.
				page =1;
				canLoadMore = true;
				STATE=Config.STATE_REFRESH_HEADER;
				bindSourceList();
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				// Only the idle state is handled. A load starts when the last visible position is
				// one of the last two, no request is pending, and canLoadMore is still true.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page when the list stops at its end
					if (STATE==Config.STATE_NORMAL&&canLoadMore&&(view.getLastVisiblePosition() == view.getCount() - 2||view.getLastVisiblePosition() == view.getCount() - 1)) {
						page++;
						STATE = Config.STATE_REFRESH_FOOTER;
						bindSourceList();
					}
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
	}

	
	private void bindSourceList() {
		if(page<=1){
			sourceList = new  ArrayList<SourceItem>();
		}
		String url="";
		String md5paramStr = "";
		// The signature string is id|page whether or not a user is logged in, for example "7|2"
		// for id 7 on page 2. uid and token are added only for a logged-in user.
		if (Config.FROM_THEME.equals(from)) {
			if(mDubbingShowApplication.mUser ==null){
				url=HttpConfig.GET_EVENTSOURCE+"&eventid="+ eventid+"&pg="+page;
				md5paramStr = eventid+"|"+page;
			}else{
				url=HttpConfig.GET_EVENTSOURCE+"&eventid="+ eventid+"&pg="+page+
						"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
				md5paramStr = eventid+"|"+page;
			}
		}else if (Config.FROM_TOPIC.equals(from)) {
			if(mDubbingShowApplication.mUser ==null){
				url =HttpConfig.GET_TOPICSOURCE+"&tid="+ topicid + "&pg=" + page;
				md5paramStr = topicid+"|"+page;
			}else{
				url =HttpConfig.GET_TOPICSOURCE+"&tid="+ topicid + "&pg=" + page+
						"&uid="+mDubbingShowApplication.mUser.getUserid()+"&token="+mDubbingShowApplication.mUser.getToken();
				md5paramStr = topicid+"|"+page;
			}
		}
		HttpClient.get(url,md5paramStr, null,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				loadingview.LoadingComplete();
				list = Util.praseSourceResponse(response);
				// Fetched items are marked against the saved ones before they reach the adapter.
				Util.checkSourceDownload(savedsourceItems,list);
				listView.onRefreshComplete();
				// On the first load an adapter is created only for a non-empty page, so an empty
				// first page leaves the adapter null.
				if (STATE == Config.STATE_NORMAL) {
					listView.setVisibility(View.VISIBLE);
					if (list.size() != 0) {
						adapter = new SourceAdapter(ThemeSourceListActivity.this,list,mDubbingShowApplication,ThemeSourceListActivity.this);
						listView.setAdapter(adapter);
					}
				}
				// A pull-down replaces the adapter even with an empty page, which clears the list
				// shown.
				if (STATE == Config.STATE_REFRESH_HEADER) {
					page = 1;
					adapter = new SourceAdapter(ThemeSourceListActivity.this,list,mDubbingShowApplication,ThemeSourceListActivity.this);
					listView.setAdapter(adapter);
				}
				if (STATE == Config.STATE_REFRESH_FOOTER) {
					if (list != null&& list.size() != 0) {
						adapter.getmList().addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						// An empty scroll page stops paging and moves page back, so it names the
						// last page that had data.
						canLoadMore = false;
						page--;
						adapter.setCanLoadMore(canLoadMore);
						adapter.notifyDataSetChanged();
					}
				}				
				STATE = Config.STATE_NORMAL;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				// Only loads the user started show the network toast. A failed first load just
				// ends the loading view.
				if(STATE == Config.STATE_REFRESH_FOOTER){
					page--;
					Toast.makeText(ThemeSourceListActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}else if(STATE == Config.STATE_REFRESH_HEADER){
					Toast.makeText(ThemeSourceListActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
				}
				loadingview.LoadingComplete();	
				listView.onRefreshComplete();
				// STATE returns to normal on failure too, so paging can be tried again. A failed
				// scroll load undoes its page increment.
				STATE = Config.STATE_NORMAL;
			}
		});
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
				// Sets RESULT_OK with an empty intent, then finishes through the base class's
				// finish overload.
				finish(HORIZONTAL_MOVE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void startActivityForResult(SourceItem sourceInfo) {
		// Adapter callback that passes the item, a false flag and the from value to the inherited
		// setBundlePara1.
		setBundlePara1(sourceInfo,false,from);
	}
	
	private void initOfflineSource() {
		try {
			savedsourceItems = mDubbingShowApplication.finalDb.findAll(SourceItem.class);
		} catch (DbException e) {
			// The stack trace is printed and savedsourceItems keeps its previous value.
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a RESULT_OK return, the saved items are re-read and the adapter's current list is
		// re-marked, so download state picks up changes made in the other screen. This needs a
		// non-null adapter.
		if (resultCode == RESULT_OK) {
			initOfflineSource();
			Util.checkSourceDownload(savedsourceItems,adapter.getmList());
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void startPreviewMaterialActivity(SourceItem sourceItem) {
		// Adapter callback for preview that passes the item, a true flag and a null from value.
		setBundlePara3(sourceItem, true, null);
	}

}
