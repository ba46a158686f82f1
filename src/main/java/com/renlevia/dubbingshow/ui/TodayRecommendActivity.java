/*
 * Shows a paged list of recommended films with pull-to-refresh. init loads page 1 behind a loading
 * view; pulling down reloads page 1, while pulling up or scrolling to the last two rows asks for
 * the next page. Every request goes to HttpClient.get with the URL and md5str that initHttpStr
 * builds from page and the logged-in user. All responses go to the one shared
 * jsonHttpResponseHandler. STATE tells that handler whether to build a fresh adapter or append,
 * and canLoadMore stops further paging once a page comes back empty.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.TodayRecommendAdapter;
import com.renlevia.dubbingshow.entity.RecommendFilm;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class TodayRecommendActivity extends BaseActivity {
    private TextView btnBack;
    private TextView txtTitle;
    private TabLoadingView loadingView;
    /**
     * Page number of the last request; it is advanced before a next-page request and moved back
     * when that page fails or is empty.
     */
    private int page = 1;
    private String md5str;
    private String url;
    /**
     * Marks which kind of request is pending (normal, header refresh or footer load); the handler
     * picks its branch from it and sets it back to Config.STATE_NORMAL after every success.
     */
    private int STATE;
    private PullToRefreshListView listview;
    TodayRecommendAdapter todayRecommendAdapter;
    private List<RecommendFilm> recommendList = new ArrayList<RecommendFilm>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.todayrecommend);
        String title = this.getIntent().getStringExtra("title");
        // Views must be found before setListener and setText use them, and both must run before
        // init starts the first request.
        findViewById();
        setListener();
        txtTitle.setText(title);
        init();
    }

    private void findViewById() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        loadingView = (TabLoadingView) findViewById(R.id.loadingview);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TodayRecommendActivity.this.finish();
            }
        });
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1 and re-enables the paging that an empty
                // page had switched off.
                page = 1;
                canLoadMore = true;
                initHttpStr();
                STATE = Config.STATE_REFRESH_HEADER;
                HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. The handler moves it back if
                // that page comes back empty.
                // With no list yet, page 1 is asked for again.
                page = todayRecommendAdapter == null ? 1 : page + 1;
                initHttpStr();
                STATE = Config.STATE_REFRESH_FOOTER;
                HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads the next page when scrolling stops with the last or second-to-last
                        // item visible, e.g. with 22 items at position 20 or 21. Requiring
                        // STATE_NORMAL keeps a second request from starting while one is pending,
                        // and canLoadMore ends paging after an empty page.
                        if (STATE == Config.STATE_NORMAL
                                && canLoadMore
                                && (view.getLastVisiblePosition() == view.getCount() - 2 || view
                                .getLastVisiblePosition() == view.getCount() - 1)) {
                            page = todayRecommendAdapter == null ? 1 : page + 1;
                            initHttpStr();
                            STATE = Config.STATE_REFRESH_FOOTER;
                            HttpClient.get(url, md5str, null,
                                    jsonHttpResponseHandler);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void init() {
        // The list stays hidden behind the loading view until the first success makes it visible.
        listview.setVisibility(View.GONE);
        loadingView.startLoading();
        initHttpStr();
        HttpClient.get(url, md5str, null, jsonHttpResponseHandler);
    }

    /**
     * One handler instance serves every request of this screen, so what it does depends on STATE
     * at the moment the response arrives.
     */
    JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(getBaseContext()) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            listview.setVisibility(View.VISIBLE);
            listview.onRefreshComplete();
            List<RecommendFilm> list = Util.praseRecommendFilmResponse(response);
            // An empty first page leaves no adapter; a later footer load then creates one.
            if (STATE == Config.STATE_NORMAL) {
                loadingView.LoadingComplete();
                loadingView.setVisibility(View.GONE);
                if (list.size() != 0) {
                    todayRecommendAdapter = new TodayRecommendAdapter(TodayRecommendActivity.this, list, mDubbingShowApplication);
                    listview.setAdapter(todayRecommendAdapter);
                }
            }
            if (STATE == Config.STATE_REFRESH_FOOTER) {
                // An empty next page undoes the page increment and turns paging off; the adapter
                // gets the flag and is redrawn.
                if (list == null || list.size() == 0) {
                    page = page - 1;
                    canLoadMore = false;
                    if (todayRecommendAdapter != null) {
                        todayRecommendAdapter.setCanLoadMore(canLoadMore);
                        todayRecommendAdapter.notifyDataSetChanged();
                    }
                } else if (todayRecommendAdapter == null) {
                    todayRecommendAdapter = new TodayRecommendAdapter(TodayRecommendActivity.this, list, mDubbingShowApplication);
                    listview.setAdapter(todayRecommendAdapter);
                } else {
                    // Appends to the adapter's own list, so rows already shown keep their
                    // positions.
                    todayRecommendAdapter.getmList().addAll(list);
                    todayRecommendAdapter.notifyDataSetChanged();
                }
            }
            if (STATE == Config.STATE_REFRESH_HEADER) {
                // A pull-down replaces the adapter even when the new list is empty, which clears
                // the old rows.
                todayRecommendAdapter = new TodayRecommendAdapter(TodayRecommendActivity.this, list, mDubbingShowApplication);
                listview.setAdapter(todayRecommendAdapter);
            }
            STATE = Config.STATE_NORMAL;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // The loading animation and refresh are stopped, a failed next page is undone, and
            // STATE returns to normal.
            loadingView.LoadingComplete();
            listview.onRefreshComplete();
            if (STATE == Config.STATE_REFRESH_FOOTER) {
                page = page - 1;
            }
            STATE = Config.STATE_NORMAL;
        }
    };
    private boolean canLoadMore = true;

    private void initHttpStr() {
        // Example: page 3 with a logged-in user gives GET_RECOMMENDFILM plus
        // "&pg=3&uid=...&token=..." and md5str "3"; with no user only the page parameter is added.
        url = HttpConfig.GET_RECOMMENDFILM + "&pg=" + page;
        if (mDubbingShowApplication.mUser != null) {
            url += "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token="
                    + mDubbingShowApplication.mUser.getToken();
        }
        md5str = String.valueOf(page);
    }
}
