/*
 * Shows a paged list, loaded from HttpConfig.ACTIVITY_LIST, in a pull-to-refresh staggered grid
 * that has a header list. Pull-to-refresh loads page 1. When the grid stops scrolling at its end,
 * the next page loads. The fields page, canLoadMore and getDataHasDone decide whether a load may
 * start and which page it asks for. parseJson splits page 1 by status between the header list and
 * the grid, and adds later pages to the grid whole. If a load fails, restoreAfterFailedLoad stops
 * the spinner and steps page back.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.ActivityListAdapter;
import com.renlevia.dubbingshow.adapter.ActivityProListAdapter;
import com.renlevia.dubbingshow.entity.ActivityListItem;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.view.ListViewCompat;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.http.HttpClient;
import com.evsavio.appsdk.http.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.pullList)
    PullToRefreshStaggeredGridView pullList;
    @Bind(R.id.ceshi)
    TextView ceshi;

    private View linear;
    private TextView text;
    /**
     * Query parameters for the request. Only "pg" is ever put here, so each request overwrites the
     * last page number.
     */
    private HashMap urlMap;
    /**
     * One-based page number. It goes up before a next-page load and down again if that load fails.
     */
    private int page = 1;
    /**
     * Cleared before a next-page request is made and set again in parseJson or when the load fails.
     * This keeps idle scroll events from starting overlapping loads.
     */
    private boolean getDataHasDone = true;
    /**
     * Becomes false when a page returns fewer than 20 items, which stops the scroll listener from
     * loading more.
     */
    private boolean canLoadMore = true;
    private Gson gson;


    private ActivityListAdapter mActivityListAdapter;
    private ActivityProListAdapter mActivityProListAdapter;

    /**
     * The most recently parsed page, which is also passed to the grid adapter.
     */
    private List<ActivityListItem> mList;

    private List<ActivityListItem> mProceedList;
    private List<ActivityListItem> mOverList;
    private ListViewCompat mListView;

    /**
     * Collects the grid's items across pages and is cleared whenever page 1 is parsed. mOverList
     * holds only the latest page's share.
     */
    private List<ActivityListItem> overList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dubbing_actlist);
        ButterKnife.bind(this);
        initView();
        setListener();
        // The 300 ms delay lets the layout settle before the refresh state is set, which shows the
        // spinner for the first load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullList.setRefreshing();
            }
        }, 300);
    }
    private void initView() {
        urlMap = new HashMap();
        mProceedList = new ArrayList<>();
        mOverList = new ArrayList<>();
        overList = new ArrayList<>();
        gson=new Gson();
        // The header holds a list of items with status 0 and a text label that shows only when
        // page 1 has status-1 items.
        linear= LayoutInflater.from(this).inflate(R.layout.title_list, null);
        mListView=(ListViewCompat)linear.findViewById(R.id.listview);
        text=(TextView)linear.findViewById(R.id.text);


        pullList.getRefreshableView().addHeaderView(linear);
        // Both adapters start empty, and parseJson fills them.
        mActivityListAdapter = new ActivityListAdapter(this, new ArrayList<ActivityListItem>(), mScreenWidth, pullList);
        mActivityProListAdapter = new ActivityProListAdapter(this,new ArrayList<ActivityListItem>(), mScreenWidth);
        mListView.setAdapter(mActivityProListAdapter);
        pullList.setAdapter(mActivityListAdapter);
    }

    private void setListener() {

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // With no network the refresh ends at once, so the spinner stops and page keeps
                // its value.
                if (!CommonUtils.isNetworkAvailable(ActivityListActivity.this)) {
                    Toast.makeText(ActivityListActivity.this, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
                    pullList.onRefreshComplete();
                } else {
                    // A refresh starts over from page 1 and allows paging again.
                    page = 1;
                    canLoadMore = true;
                    initData();
                }
            }
        });
        pullList.getRefreshableView()
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                // load the next page once the list rests at its end
                                if (mActivityListAdapter != null && canLoadMore) {
                                    // The load fires when the last visible position is one of the
                                    // final two. For example, with a count of 22 it fires at
                                    // position 20 or 21. getDataHasDone blocks a second load while
                                    // one is still pending.
                                    if ((view.getLastVisiblePosition() == view.getCount() - 2 || view
                                            .getLastVisiblePosition() == view.getCount() - 1)
                                            && getDataHasDone) {
                                        // The flag is cleared before page++, so
                                        // restoreAfterFailedLoad knows to undo the increment if
                                        // this load fails.
                                        getDataHasDone = false;
                                        page++;
                                        initData();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

    }
    private void initData() {
        urlMap.put("pg", page);
        HttpClient.getNoNetCheck(this, HttpConfig.ACTIVITY_LIST, urlMap, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Any code other than 0 shows the server's msg, or an empty toast when msg is
                    // missing, and rolls back the page.
                    if (response.getInt("code") == 0) {
                        pullList.onRefreshComplete();
                        JSONArray obj = response.getJSONArray("data");
                        Logger.d("gsonlist",obj.toString());
                        parseJson(obj);
                    } else {
                        restoreAfterFailedLoad();
                        Toast.makeText(ActivityListActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    restoreAfterFailedLoad();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(ActivityListActivity.this, "亲，请检查下您的网络状况~", Toast.LENGTH_SHORT).show();
                restoreAfterFailedLoad();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                restoreAfterFailedLoad();
            }
        }, false);
    }

    /**
     * Stops the spinner and undoes a pending next-page step. For example, if page 3 fails, page
     * goes back to 2 and the flag is set, so the next idle scroll at the end tries page 3 again. A
     * failed refresh leaves page at 1 because the flag is already true.
     */
    private void restoreAfterFailedLoad() {
        pullList.onRefreshComplete();
        if (!getDataHasDone) {
            getDataHasDone = true;
            if (page > 1) {
                page--;
            }
        }
    }

    private void parseJson(JSONArray obj) {
        pullList.onRefreshComplete();
        // The TypeToken gives Gson the generic list type, which erasure would otherwise lose.
        mList =gson.fromJson(obj.toString(),new TypeToken<List<ActivityListItem>>(){}.getType());
        getDataHasDone = true;


        // On page 1, status 0 goes to the header and status 1 to the grid; any other status is
        // dropped. With an empty page the lists are cleared, but the label keeps its current
        // visibility.
        if(page==1){
            mProceedList.clear();
            mOverList.clear();
            overList.clear();
            if(mList.size()>0) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getStatus() == 0) {
                        mProceedList.add(mList.get(i));
                    }
                    if (mList.get(i).getStatus() == 1) {
                        mOverList.add(mList.get(i));

                    }
                }

                if (mOverList.size() > 0) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }

            }
        }else{
            // Later pages go to the grid unfiltered, and mOverList now points to the same list as
            // mList.
            mOverList=mList;
        }
        Logger.d("gsonlist","page ="+page+"LIST = "+mList.size()+"mProceedList ="+mProceedList.size());
        // Twenty counts as a full page. For example, 20 items keep paging on, while 13 items mark
        // the last page.
        canLoadMore = mList.size() >= 20;
        // overList keeps growing across pages until the next page-1 parse clears it.
        overList.addAll(mOverList);
        // The header list is refilled from mProceedList, which only page 1 changes, so later pages
        // leave the header as it was.
        mActivityProListAdapter.getmList().clear();
        mActivityProListAdapter.getmList().addAll(mProceedList);
        mActivityProListAdapter.notifyDataSetChanged();
        mActivityListAdapter.updateData(mList, overList, canLoadMore);
    }
    /**
     * Only back has a case here, and it closes the activity; a click on ceshi matches no case and
     * does nothing.
     */
    @OnClick({R.id.back, R.id.ceshi})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
