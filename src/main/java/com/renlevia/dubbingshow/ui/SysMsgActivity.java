/*
 * Shows system messages in a pull-to-refresh list whose rows come from a local database table.
 * Each request sends a stored sync date and the user's id, then saves every message returned into
 * the local table. It then reads one page of that table by offset and limit, and either replaces
 * the adapter or appends to it. The STATE field tells the shared response handler whether the
 * request came from the first load, a pull-down or a scroll to the end. page, pagenum and
 * canLoadMore carry the paging position between the scroll listener and that handler.
 */
package com.renlevia.dubbingshow.ui;

import android.database.sqlite.SQLiteException;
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
import com.renlevia.dubbingshow.adapter.SysMsgAdapter;
import com.renlevia.dubbingshow.entity.SysMsg;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DateUtils;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgActivity extends BaseActivity {

	TextView titleBar;
	private TextView btnBack;
	PullToRefreshListView listView;
	SysMsgAdapter adapter;
	TabLoadingView loadingView;
	
	/**
	 * page starts at 1. page and pagenum give the database offset and limit used in onSuccess.
	 */
	private int page = 1;
	/**
	 * Holds one of Config's normal, header-refresh and footer-refresh states. It is set before
	 * each bindMsgList call and set back to normal by every handler.
	 */
	private int STATE=Config.STATE_NORMAL;
	/**
	 * Turns false when a scroll load finds no more local rows, and only a pull-down sets it true
	 * again.
	 */
	private boolean canLoadMore=true;
	int index =0;
	/**
	 * Page size for the local read, so page 3 reads rows 30 to 44, since (3-1)*15 = 30 with a
	 * limit of 15.
	 */
	int pagenum = 15;
	TextView no_data_msg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmsg);
		getIntent();
		findViewById();
		setListener();
		// Sets the application-wide system message count to zero as soon as this screen opens.
		mDubbingShowApplication.mSystemCount=0;
		init();
	}
	
	private void findViewById(){
		titleBar = (TextView)findViewById(R.id.titlebar);
		btnBack = (TextView)findViewById(R.id.btnBack);
		listView = (PullToRefreshListView) findViewById(R.id.lvMsgList);
		loadingView = (TabLoadingView) findViewById(R.id.loadingview);
		no_data_msg = (TextView)findViewById(R.id.no_data_msg);
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SysMsgActivity.this.finish();
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down starts again from the first page and allows scroll paging
						// again.
						page =1;
						canLoadMore=true;
						STATE=Config.STATE_REFRESH_HEADER;
						bindMsgList();
					}
					// Pulling up does nothing here, because later pages load from the scroll
					// listener below.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {	
					}
			
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState) {
				// Only the idle scroll state is handled. The end test accepts the last or
				// second-to-last position, so with 17 rows, stopping on position 15 or 16 loads
				// more. The adapter must exist because the footer branch appends to it.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// load the next page when the list stops at its end
					if (adapter!=null&&STATE==Config.STATE_NORMAL&&canLoadMore&&(view.getLastVisiblePosition() == view.getCount() - 2||view.getLastVisiblePosition() == view.getCount() - 1)) {
						// STATE must be normal to get here, so a second request cannot start while
						// one is pending. onSuccess and the failure handlers set it back.
						page++;
						STATE = Config.STATE_REFRESH_FOOTER;
						bindMsgList();
					}
					break;
				}
			}
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	
	private void bindMsgList() {
		// When no date has been stored, the request uses today's formatted date instead.
		String date = SettingUtil.getSysmsgDate(this);
		if(date.equals("")){
			date = DateUtils.formatDate(new Date());
			
		}
		String url="";
		String md5paramStr = "";
		// The date is URL-encoded with the platform default charset.
		url = HttpConfig.GET_SYSTEM_MESSAGE_LIST+"&date="+URLEncoder.encode(date);
		// Only a user with a non-negative id and a non-empty token sends uid and token. Anyone
		// else sends uid=0. md5paramStr is the uid as a string in both cases.
		if (mDubbingShowApplication.mUser != null
				&& mDubbingShowApplication.mUser.getUserid() >= 0
				&& mDubbingShowApplication.mUser.getToken() != null
				&& mDubbingShowApplication.mUser.getToken().length() != 0) {
			url += "&uid=" + mDubbingShowApplication.mUser.getUserid()
					+ "&token=" + mDubbingShowApplication.mUser.getToken();
			md5paramStr = String.valueOf(mDubbingShowApplication.mUser.getUserid());
		} else {
			url += "&uid=0";
			md5paramStr="0";
		}
		
		HttpClient.get(url,md5paramStr, null,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray response) {
				// The stored date is moved to now before the response is parsed, so the next
				// request sends this moment.
				SettingUtil.setSysmsgDate(SysMsgActivity.this, DateUtils.formatDate(new Date()));
				listView.onRefreshComplete();
				List<SysMsg> sysmsgList = Util.praseSysMsgResponse(SysMsgActivity.this,response);
				// New messages are stored before the page read, so the page can include them.
				saveNewSysMsg(sysmsgList);
				// The offset skips the pages already shown and the limit is one page, ordered by
				// sm_id.
				List<SysMsg>locallist = getLocalSysMsg((page-1)*pagenum,pagenum);
				// The first load, from init, hides the loading view. An empty local page shows the
				// no-data text only when the server also returned nothing.
				if(STATE==Config.STATE_NORMAL){
					loadingView.LoadingComplete();
					loadingView.setVisibility(View.GONE);
					if(locallist.size()>0){
						adapter = new SysMsgAdapter(SysMsgActivity.this,locallist);
						listView.setAdapter(adapter);
					}else{
						if(sysmsgList.size()==0){
							no_data_msg.setVisibility(View.VISIBLE);
						}
					}
				}else if(STATE==Config.STATE_REFRESH_FOOTER){
						// A scroll load appends rows. An empty page stops further scroll loads and
						// tells the adapter so.
						if(locallist!=null&&locallist.size()!=0){
							adapter.getmList().addAll(locallist);
							adapter.notifyDataSetChanged();
						}else{
							canLoadMore=false;
							adapter.setCanLoadMore(canLoadMore);
							adapter.notifyDataSetChanged();
						}
					}else if(STATE==Config.STATE_REFRESH_HEADER){
						// A pull-down either replaces the adapter with the first page or shows the
						// no-data text.
						if(locallist!=null){
							if(locallist.size()==0){
								no_data_msg.setVisibility(View.VISIBLE);
							}else if(locallist.size()>0) {
								no_data_msg.setVisibility(View.GONE);
								adapter = new SysMsgAdapter(SysMsgActivity.this,locallist);
								listView.setAdapter(adapter);
							}
						}
					}
				STATE=Config.STATE_NORMAL;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString,
					Throwable throwable) {
				loadingView.LoadingComplete();
				listView.onRefreshComplete();
				// This failure also limits the list to pulling from the start.
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				STATE = Config.STATE_NORMAL;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				loadingView.LoadingComplete();
				listView.onRefreshComplete();
				// This failure shows a toast, while the other one changes the pull mode.
				Toast.makeText(SysMsgActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
				STATE = Config.STATE_NORMAL;
			}
		});
	}
	
	/**
	 * Returns up to limit rows ordered by sm_id, starting at offset. On an SQLiteException it
	 * returns an empty list, so the callers' size checks always get a list.
	 */
	private List<SysMsg> getLocalSysMsg (int offset,int limit){
		List<SysMsg> list = null;
		try {
			list = mDubbingShowApplication.finalDb.findAllByLimitAndOrder(SysMsg.class, offset, limit, "sm_id");
		} catch (SQLiteException e) {
			// an outdated table layout is dropped so it can be recreated
			if(e.getMessage().contains("no such column")){
				mDubbingShowApplication.finalDb.dropTable(SysMsg.class);
			}
			list = new ArrayList<SysMsg>();
		}
		
		return list;
	}
	
	private void init() {
		// The first request runs while STATE is normal, so the success handler takes its
		// first-load branch.
		loadingView.startLoading();
		bindMsgList();
	}
	
	private void saveNewSysMsg(List<SysMsg>sysmsgList){
		for(SysMsg msg:sysmsgList){
			// Each message is saved one by one through finalDb.save.
			mDubbingShowApplication.finalDb.save(msg);
		}
	}
	

}
