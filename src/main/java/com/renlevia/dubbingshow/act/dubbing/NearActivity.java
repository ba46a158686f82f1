/*
 * Shows a two-column staggered grid of nearby items loaded page by page from the server, filtered
 * by the integer extra "t" and StaticObj.gps. onCreate reads the extra, attaches the adapter to
 * mList, wires the listeners and loads page 1. Pull-to-refresh and the reload button restart at
 * page 1; stopping a scroll near the end requests the next page. Every request goes through
 * getDataFromServer, whose callbacks share page, canLoadMore, getDataHasDone and isFirstLoad with
 * the scroll listener. A sequence number discards responses from superseded requests.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.NewNearAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.FooterView;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.NearListItem;
import com.evsavio.appsdk.modle.dubbing.NearListModel;
import com.evsavio.appsdk.modle.dubbing.NearListParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class NearActivity extends BaseActivity
{

    @Bind(R.id.btnBack)
    TextView btnBack;

    @Bind(R.id.pulltorefresh_staggeredgrid)
    PullToRefreshStaggeredGridView localList;

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    @Bind(R.id.btnReload)
    TextView btnReload;

    private NewNearAdapter adapter;

    /**
     * Stays true until the first successful response; while true, onStart shows the loading panel
     * and onFailure shows the no-network panel, so later failures leave the grid on screen.
     */
    private boolean isFirstLoad = true;
    /**
     * 1-based page sent in NearListParam; raised before a load-more request and stepped back by
     * onFailure.
     */
    private int page = 1;
    private int t;

    /**
     * Both gate the scroll listener: canLoadMore turns false after a successful response with an
     * empty or missing page, and getDataHasDone is false while a load-more request is outstanding,
     * so a second scroll stop cannot request the same page twice.
     */
    private boolean canLoadMore = true;
    private boolean getDataHasDone = true;

    private boolean isOld = false;

    /** Increases with every list request; only the response to the latest one is applied. */
    private int requestSeq = 0;

    /**
     * The adapter is given this same list in setAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<NearListItem> mList = new ArrayList<NearListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_near);
        ButterKnife.bind(this);

        // initData must run before startLoad because the request reads t, and setAdapter before
        // any response, which calls adapter.notifyDataSetChanged.
        initData();
        setAdapter();
        setLister();
        startLoad();
    }

    private void setAdapter()
    {
        adapter = new NewNearAdapter(this, mList);
        localList.setAdapter(adapter);
        localList.getRefreshableView().setColumnCount(2);
    }

    private void initData()
    {
        Intent i = getIntent();
        t = i.getIntExtra("t", 0);
    }

    private void startLoad()
    {
        // With page back at 1 the response handler clears mList before adding, so a refresh
        // replaces the items rather than appending them.
        page = 1;
        getDataFromServer();
    }

    private void setLister()
    {
        // View.setOnClickListener also marks the view clickable, so these overlay panels take taps
        // instead of passing them to the grid beneath.
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);

        btnReload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startLoad();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        localList.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 0 is AbsListView.SCROLL_STATE_IDLE. A load fires only when scrolling has stopped
                // with one of the last two positions visible, e.g. with getCount() 20 a last
                // visible position of 18 or 19 qualifies.
                if (scrollState == 0)
                {// 滚动停止
                    if (canLoadMore
                            && (view.getLastVisiblePosition() == (view.getCount() - 2) || view
                                    .getLastVisiblePosition() == (view.getCount() - 1)) && getDataHasDone)
                    {
                        getDataHasDone = false;
                        page++;
                        getDataFromServer();
                    }

                }
            };

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });

        localList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshBase refreshView)
            {
                startLoad();
            }
        });
    }

    private void getDataFromServer()
    {
        boolean isShowToast = true;
        // Each call takes a new number and the callbacks compare it with requestSeq, so when a
        // refresh supersedes a load-more, only the refresh's response touches the list and page.
        final int seq = ++requestSeq;
        if (isFirstLoad)
        {
            isShowToast = true;
        }
        HttpHelper.exeGet(this, HttpConfig.GET_NEW_NEAR_LIST, new NearListParam(page, StaticObj.gps, t),
                new HandleServerErrorHandler(this, isShowToast)
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        if (isFirstLoad)
                        {
                            noNetContainer.setVisibility(View.GONE);
                            loadingContainer.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response)
                    {
                        super.onSuccess(statusCode, headers, response);
                        if (seq != requestSeq)
                        {
                            return;
                        }
                        try
                        {

                            noNetContainer.setVisibility(View.GONE);
                            loadingContainer.setVisibility(View.GONE);
                            isFirstLoad = false;
                            isOld = false;
                            // Flags are reset before parsing so the refresh spinner stops and
                            // scroll loading is re-enabled even if parsing throws; canLoadMore
                            // then stays false unless a result with items arrives.
                            localList.onRefreshComplete();
                            canLoadMore = false;
                            getDataHasDone = true;

                            NearListModel nearListModel = Json.get().toObject(response.toString(),
                                    NearListModel.class);
                            if (nearListModel != null && nearListModel.hasResult())
                            {
                                logd(nearListModel.toString());
                                List<NearListItem> items = nearListModel.data;
                                if (page == 1)
                                {// 刷新或第一个拉取，清空mList数据
                                    mList.clear();
                                }

                                // At least one item allows another page; a null or empty page ends
                                // paging until the next refresh.
                                canLoadMore = items != null && items.size() > 0 ? true : false;

                                if (items != null && items.size() > 0)
                                {
                                    mList.addAll(items);
                                    adapter.notifyDataSetChanged();

                                } else if (page == 1 && (items == null || items.size() == 0))
                                {
                                    // Page 1 with no items still notifies so the just-cleared list
                                    // is shown empty.
                                    adapter.notifyDataSetChanged();
                                }

                                if (canLoadMore)
                                {
                                    // The footer is added only when none exists yet, and removed
                                    // once no more pages remain.
                                    if (localList.getRefreshableView().getFooterViewsCount() == 0)
                                    {
                                        localList.getRefreshableView()
                                                .addFooterView(new FooterView(NearActivity.this, 2));
                                    }
                                } else
                                {
                                    localList.getRefreshableView().removeFooterView();
                                }
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
                            JSONObject errorResponse)
                    {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (seq != requestSeq)
                        {
                            return;
                        }
                        if (isFirstLoad)
                        {
                            noNetContainer.setVisibility(View.VISIBLE);
                            loadingContainer.setVisibility(View.GONE);
                        }
                        localList.onRefreshComplete();
                        // Failure keeps paging possible: both gates reopen so the next scroll stop
                        // retries, and page is stepped back so the retry asks for the same page,
                        // e.g. a failed request for page 3 leaves page at 2 and the retry requests
                        // 3 again.
                        canLoadMore = true;
                        getDataHasDone = true;
                        if (page > 1)
                        {
                            page--;
                        }
                    }
                });
    }
}
