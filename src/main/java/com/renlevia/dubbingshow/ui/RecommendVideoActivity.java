/*
 * Shows a paged list of recommended videos in a pull-to-refresh staggered grid, for a type and
 * title read from the launching Intent. initView wires two triggers: a scroll listener that asks
 * for the next page when scrolling stops near the end, and a pull listener that restarts from page
 * 1. Both go through getDataList, which is also called once at startup. The fields page, STATE and
 * getDataHasDone carry state between these calls. getDataHasDone is false while a request is in
 * flight, and STATE tells the response handler whether to replace the list or append to it. A page
 * of ten or fewer items counts as the last one and turns further loading off.
 */
package com.renlevia.dubbingshow.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.AbsListView;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TitleBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoActivity extends BaseActivity {
    /**
     * Load modes: normal covers the first load, footer appends the next page, and header reloads
     * page 1.
     */
    private static int STATE_NORMAL = 0;
    private static int STATE_REFRESH_FOOTER = 1;
    private static int STATE_REFRESH_HEADER = 2;

    /**
     * Current load mode, which the response handler reads to choose between replacing the items
     * and appending to them.
     */
    private int STATE = STATE_NORMAL;
    /**
     * One-based page number sent as pg. A footer load raises it before the request and steps it
     * back if the load fails.
     */
    private int page = 1;
    /**
     * Turned off once a page returns ten or fewer items, so scrolling to the end stops requesting.
     */
    private boolean canLoadMore = true;
    /**
     * False from the moment a request starts until a response arrives, so a second load cannot
     * start meanwhile.
     */
    private boolean getDataHasDone = true;
    private PullToRefreshStaggeredGridView mPullToRefreshGridView;
    private StaggeredGridView mGridView;
    private TitleBar titleBar;
    private FilmCommonAdapter adapter;

    private int type;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_video);
        findViewById();
        initView();
    }

    private void initView() {
        // A missing title falls back to an empty string, which is also handed to the adapter.
        title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
        titleBar.setTitle(title);

        // Defaults to 0 when absent; it goes into both the query string and the request id.
        type = getIntent().getIntExtra("type", 0);

        // PauseOnScrollListener pauses image loading during a fling but not during a touch scroll,
        // and forwards scroll events to the inner listener.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
                // Loads the next page only when idle, in normal state, with no request running.
                // The last visible position must also be one of the final two, e.g. 18 or 19 when
                // the count is 20.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // 加载更多
                    if (STATE == STATE_NORMAL
                            && getDataHasDone
                            && canLoadMore
                            && (view.getLastVisiblePosition() == view.getCount() - 2 || view
                                    .getLastVisiblePosition() == view.getCount() - 1)) {
                        ++page;
                        STATE = STATE_REFRESH_FOOTER;
                        getDataList();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                default:
                    break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));

        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // 刷新动作
                if (getDataHasDone) {
                    // A pull refresh restarts from the first page and replaces the list; it is
                    // ignored while a request is running, and its spinner closed at once.
                    page = 1;
                    STATE = STATE_REFRESH_HEADER;
                    getDataList();
                } else {
                    mPullToRefreshGridView.onRefreshComplete();
                }
            }
        });
        // This first load runs in normal state, so its response is handled like a header refresh
        // and creates the adapter.
        getDataList();
    }

    private void findViewById() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mPullToRefreshGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.pulltorefresh_staggeredgrid);
        // The scroll listener is attached to the inner grid, not to the pull-to-refresh wrapper.
        mGridView = mPullToRefreshGridView.getRefreshableView();
    }

    /**
     * 获取推荐视频列表
     */
    private void getDataList() {
        // For example, type 3 and page 2 give GET_RECOMMEND_VIDEO + "&type=3&pg=2" and the id
        // "3|2".
        String url = HttpConfig.GET_RECOMMEND_VIDEO + "&type=" + type+"&pg="+page;
        String id = type+"|"+page;
        getDataHasDone = false;
        HttpClient.get(url, id, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Cleared before parsing, so a JSON error below still lets later loads start.
                getDataHasDone = true;
                try {
                    if (response.getBoolean("success")) {
                        List<FilmCommon> list = Util.praseFilmCommonResponse(response.getJSONArray("data"));
                        // Normal (first load) and header refresh both replace the shown items with
                        // this page.
                        if (STATE == STATE_REFRESH_HEADER || STATE == STATE_NORMAL) {
                            mPullToRefreshGridView.onRefreshComplete();
                            canLoadMore = true;
                            // The first response builds the adapter. Ten or fewer items turn off
                            // load-more, and an empty list also disables pulling altogether.
                            if (adapter == null) {
                                adapter = new FilmCommonAdapter(RecommendVideoActivity.this, list, mPullToRefreshGridView, title);
                                if(list.size()<=10){
                                	if(list.size()==0){
                                		mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                                	}
                                    canLoadMore = false;
                                    adapter.setCanLoadMore(false);
                                }
                                mPullToRefreshGridView.setAdapter(adapter);
                            } else {
                                // Later refreshes reuse the adapter and swap the contents of its
                                // list in place.
                                adapter.list.clear();
                                adapter.list.addAll(list);
                                if(list.size()<=10){
                                    canLoadMore = false;
                                    adapter.setCanLoadMore(false);
                                }else{
                                	adapter.setCanLoadMore(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else if (STATE == STATE_REFRESH_FOOTER) {
                            // Footer loads append. For example, 15 items keep loading on, while 7
                            // items are appended and mark the last page.
                            if (list.size() <= 10) {
                                adapter.list.addAll(list);
                                canLoadMore = false;
                                adapter.setCanLoadMore(false);
                            } else {
                                adapter.list.addAll(list);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Resets to the Config normal value once the page has been applied.
                        STATE = Config.STATE_NORMAL;
                    } else {
                        // A refused load ends as a failed one: the spinner stops, a footer load
                        // steps the page back, and the state returns to normal.
                        mPullToRefreshGridView.onRefreshComplete();
                        if (STATE == STATE_REFRESH_FOOTER) {
                            --page;
                        }
                        STATE = Config.STATE_NORMAL;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null)
                    Log.d("dubbing.collect", "onFailure1=" + errorResponse.toString());
                // A failed header refresh closes the spinner. A failed footer load steps the page
                // back, so the next scroll asks for the same page again. A failure in normal state
                // leaves STATE as it is.
                if (STATE == Config.STATE_REFRESH_HEADER) {
                    mPullToRefreshGridView.onRefreshComplete();
                    STATE = Config.STATE_NORMAL;
                } else if (STATE == Config.STATE_REFRESH_FOOTER) {
                    --page;
                    STATE = Config.STATE_NORMAL;
                }
                getDataHasDone = true;
            }

        });

    }

}
