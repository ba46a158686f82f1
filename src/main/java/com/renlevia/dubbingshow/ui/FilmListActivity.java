/*
 * Shows a paged staggered grid of film entries for the category named by the "type" intent extra,
 * fetching each page over HTTP and either rebuilding or extending a per-category adapter. onCreate
 * finds the views, sets the title and wires the listeners, then half a second later triggers the
 * pull-to-refresh header, whose callback loads page 1. Every fetch first calls initHttpStr, which
 * derives requestUrl and requestMd5 from type and page, and then goes through the shared
 * jsonHttpResponseHandler. STATE records which kind of fetch is in flight, so the handler knows
 * whether to replace the adapter (header pull or reload), append to it (footer) or build the first
 * one, while page and canLoadMore are rolled back or re-enabled on empty pages and failures.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FilmListActivity extends BaseActivity {

    /**
     * List categories, compared against the "type" extra in init, initHttpStr and the response
     * handler; they are public static fields, not constants, so other code can read them when
     * building the intent.
     */
    public static int TYPE_HOT = 1;
    public static int TYPE_LATEST = 2;
    public static int TYPE_SEARCH = 3;
    public static int TYPE_EXPOSURE = 4;
    public static int TYPE_CREATIVE = 5;
    public static int TYPE_IMITATE = 6;
    public static int TYPE_USERFOLLOW = 7;
    public static int TYPE_SOURCE = 8;

    public static int TYPE_COLLECT = 9;
    /**
     * Fetch states kept in the static STATE, which is shared by every instance of this activity;
     * the response handler branches on it and sets it back to STATE_NORMAL when it finishes.
     */
    private static int STATE_NORMAL = 0;
    private static int STATE_REFRESH_FOOTER = 1;
    private static int STATE_REFRESH_HEADER = 2;
    private static int STATE = STATE_NORMAL;
    /**
     * 标题栏
     */
    TextView titleBar;
    /**
     * 返回键
     */
    private TextView btnBack;
    TextView no_data_msg;
    /**
     * 若是曝光区显示的问号
     */
    private View exposureQuestion;
    /**
     * 这里是一个自定义的PullToRefreshStaggeredGridView，在布局文件里定义的。
     */
    private PullToRefreshStaggeredGridView mPullToRefreshGridView;
    /**
     * 瀑布流对象
     */
    StaggeredGridView mGridView;
    /**
     * 以下是瀑布流列表数据
     */
    FilmCommonAdapter filmAdapter;
    /**
     * 以下是创意用的瀑布流列表数据
     */
    FilmCommonAdapter creativeFilmAdapter;
    /**
     * 以下是模仿用的瀑布流列表数据
     */
    FilmCommonAdapter imitateFilmAdapter;
    /**
     * Adapter used only when type is TYPE_EXPOSURE; like the other three adapters it is replaced
     * on each header refresh and appended to on footer loads.
     */
    private FilmCommonAdapter exposureAdapter;
    /**
     * 列表类型
     */
    private int type = 0;
    /**
     * 节点索引
     */
    private int _start_index, _end_index;
    /**
     * 底部刷新组件
     */
    private LinearLayout footerrefresh;
    /**
     * 第一次进入页面显示加载动画容器
     */
    private RelativeLayout loadingContainer;
    /**
     * 第一次加载无网络容器
     */
    private RelativeLayout noNetContainer;
    /**
     * 第一次加载无网络容器中的重新加载按钮
     */
    private TextView btnReload;

    /**
     * 第几页
     */
    private int page = 1;
    /**
     * 访问地址
     */
    String requestUrl = "";
    /**
     * 访问地址的MD5
     */
    String requestMd5 = "";
    /**
     * 数据是否可以加载更多
     */
    private boolean canLoadMore = true;


    /**
     * Stays true until the first successful response; while true, onStart shows the full-screen
     * loading overlay and onFailure shows the no-network screen instead of a toast.
     */
    private boolean isFirstLoad = true;
    /**
     * 记录上次点击的时间点
     */
    private long mLastClickTimePoint = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filmlist);
        // On API levels above 9 the thread policy is replaced with one that permits everything, so
        // StrictMode flags nothing done on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A missing extra gives 0, which matches no TYPE constant, so init leaves the layout's
        // title text in place.
        type = this.getIntent().getIntExtra("type", 0);

        // Order matters: init needs titleBar and exposureQuestion from findViewById, and
        // setListener is what assigns mPullToRefreshGridView, which the delayed runnable below
        // uses.
        findViewById();
        init();
        setListener();
        // After 500 ms, setRefreshing shows the header spinner and fires onPullDownToRefresh,
        // which performs the first page-1 load with STATE set to STATE_REFRESH_HEADER.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshGridView.setRefreshing();
            }
        }, 500);

    }

    /**
     * 找到此Activity需要使用的一些控件
     */
    private void findViewById() {
        titleBar = (TextView) findViewById(R.id.titlebar);
        btnBack = (TextView) findViewById(R.id.btnBack);
        no_data_msg = (TextView) findViewById(R.id.no_data_msg);
        exposureQuestion = findViewById(R.id.exposure_question);
        loadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
        noNetContainer = (RelativeLayout) findViewById(R.id.noNetContainer);
        btnReload = (TextView) findViewById(R.id.btnReload);
    }

    /**
     * 初始化一些页面太样式
     */
    private void init() {
        // Picks the title string for each known type; TYPE_SOURCE takes its title from the "title"
        // extra, and any other type keeps the layout's text.
        if(type == TYPE_HOT){
            titleBar.setText(R.string.home_hot_zone_name);
        } else if (type == TYPE_LATEST){
            titleBar.setText(R.string.home_latest_zone_name);
        } else if(type == TYPE_EXPOSURE){
            titleBar.setText(R.string.home_exposure_zone_name);
            // The question icon appears only for the exposure list, and its click handler checks
            // the type again before opening the explanation page.
            exposureQuestion.setVisibility(View.VISIBLE);
        } else if(type == TYPE_CREATIVE){
            titleBar.setText(R.string.home_film_of_day);
        } else if(type == TYPE_IMITATE){
            titleBar.setText(R.string.home_imitate_zone_name);
        } else if(type == TYPE_USERFOLLOW){
            titleBar.setText(R.string.home_userfollow_zone_name);
        } else if(type == TYPE_SOURCE){
            titleBar.setText(this.getIntent().getStringExtra("title"));
        }
        this.titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定一些控件的事件
     */
    private void setListener() {
        loadingContainer.setOnClickListener(null);//click无意义,这行code只为了把点击事件“吃”掉
        noNetContainer.setOnClickListener(null);//click无意义,这行code只为了把点击事件“吃”掉
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network screen behaves like a pull-down: page goes back to 1
                // and the header state makes a successful reply replace the adapter.
                page = 1;
                initHttpStr(type);
                STATE = STATE_REFRESH_HEADER;
                HttpClient.get(requestUrl, requestMd5, null, jsonHttpResponseHandler);
            }
        });
        /**
         * 滑动状态监听器，当滑入底部时，自动加载更多
         */
        mPullToRefreshGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.pulltorefresh_staggeredgrid);
        mGridView = mPullToRefreshGridView.getRefreshableView();
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Loads the next page when scrolling stops with the last visible position
                        // on either of the final two items, for example 18 or 19 when getCount()
                        // is 20, but only if no fetch is running and the previous page was not
                        // empty.
                        if ((STATE == STATE_NORMAL && canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1))) {
                            page = page + 1;
                            initHttpStr(type);
                            STATE = STATE_REFRESH_FOOTER;
                            HttpClient.get(requestUrl, requestMd5, null, jsonHttpResponseHandler);
                            // Disabled straight after the request so further idle events can't
                            // request the same page again; the response handler turns it back on.
                            canLoadMore = false;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the visible window for loadImage, clamped to the last index; for example
                // first 10, visible 6 and total 14 gives 16, which is clamped to 13.
                _start_index = firstVisibleItem;
                _end_index = firstVisibleItem + visibleItemCount;
                if (_end_index >= totalItemCount) {
                    _end_index = totalItemCount - 1;
                }
            }
        }));

        /**
         * 上下拉刷新。下拉时重新加载第一页，上拉时加载下一页。
         */
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts from page 1, and a successful reply swaps in a new
                // adapter holding just that page.
                page = 1;
                initHttpStr(type);
                STATE = STATE_REFRESH_HEADER;
                HttpClient.get(requestUrl, requestMd5, null, jsonHttpResponseHandler);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up advances the page without checking canLoadMore; an empty reply undoes
                // the increment in the footer branch of onSuccess.
                page = page + 1;
                initHttpStr(type);
                STATE = STATE_REFRESH_FOOTER;
                HttpClient.get(requestUrl, requestMd5, null, jsonHttpResponseHandler);
            }
        });
        /**
         * 返回按钮事件
         */
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FilmListActivity.this.finish();
            }
        });
        exposureQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type == TYPE_EXPOSURE){
                    Intent intent = new Intent();
                    intent.setClass(FilmListActivity.this ,AdActivity.class);
                    intent.putExtra("url", "http://app.example/home/FilmExporuse");
                    intent.putExtra("eventtitle","为什么要曝光？");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 影片列表网络请求的监听器
     */
    JsonHttpResponseHandler jsonHttpResponseHandler = new HandleOldServerErrorHandler(this.getBaseContext()) {
        @Override
        public void onStart() {
            super.onStart();
            // Only the very first load covers the screen; later loads rely on the pull-to-refresh
            // spinners.
            if (isFirstLoad) {
                loadingContainer.setVisibility(View.VISIBLE);
                noNetContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            loadingContainer.setVisibility(View.GONE);
            noNetContainer.setVisibility(View.GONE);
            isFirstLoad = false;
            List<FilmCommon> list = Util.praseFilmCommonResponse(response);
            mPullToRefreshGridView.setVisibility(View.VISIBLE);
            // A fetch started while STATE was normal builds the first adapter from the reply; the
            // creative and imitate adapters get the application context, the others the activity.
            if (STATE == STATE_NORMAL) {
                if (type == TYPE_CREATIVE) {
                    creativeFilmAdapter = new FilmCommonAdapter(FilmListActivity.this.getApplicationContext(), list, mPullToRefreshGridView, "");
                    mGridView.setAdapter(creativeFilmAdapter);
                } else if (type == TYPE_IMITATE) {
                    imitateFilmAdapter = new FilmCommonAdapter(FilmListActivity.this.getApplicationContext(), list, mPullToRefreshGridView, "");
                    mGridView.setAdapter(imitateFilmAdapter);
                }else if (type == TYPE_EXPOSURE) {
                    exposureAdapter = new FilmCommonAdapter(FilmListActivity.this, list, mPullToRefreshGridView, FilmListActivity.this.getResources().getString(R.string.umeng_find_exposure));
                    mGridView.setAdapter(exposureAdapter);
                } else if (type == TYPE_USERFOLLOW && list.size() == 0) {
                    no_data_msg.setVisibility(View.VISIBLE);
                    mPullToRefreshGridView.setVisibility(View.GONE);
                } else {
                    filmAdapter = new FilmCommonAdapter(FilmListActivity.this, list, mPullToRefreshGridView, "");
                    mGridView.setAdapter(filmAdapter);
                }
                canLoadMore = true;
            }

            // Footer load: a non-empty page is appended to the current type's adapter; an empty
            // one marks the end and moves page back, so page 3 empty returns page to 2 and the
            // next footer load asks for page 3 again.
            if (STATE == STATE_REFRESH_FOOTER) {
                if (list != null && list.size() != 0) {
                    canLoadMore = true;
                    if (type == TYPE_CREATIVE) {
                        creativeFilmAdapter.list.addAll(list);
                        creativeFilmAdapter.setCanLoadMore(canLoadMore);
                    } else if (type == TYPE_IMITATE) {
                        imitateFilmAdapter.list.addAll(list);
                        imitateFilmAdapter.setCanLoadMore(canLoadMore);
                    } else if (type == TYPE_EXPOSURE) {
                        exposureAdapter.list.addAll(list);
                        exposureAdapter.setCanLoadMore(canLoadMore);
                    } else {
                        filmAdapter.list.addAll(list);
                        filmAdapter.setCanLoadMore(canLoadMore);
                    }
                } else {
                    /** 已经到底，不再加载 */
                    page = page - 1;// 此类型型为没有数据，隐藏掉spinner
                    // Keeps the scroll listener from requesting more pages until a header refresh,
                    // a retry or a failure re-enables loading.
                    canLoadMore = false;
                    if (type == TYPE_CREATIVE) {
                        creativeFilmAdapter.setCanLoadMore(false);
                    } else if (type == TYPE_IMITATE) {
                        imitateFilmAdapter.setCanLoadMore(false);
                    } else if (type == TYPE_EXPOSURE) {
                        exposureAdapter.setCanLoadMore(false);
                    } else {
                        filmAdapter.setCanLoadMore(false);
                    }
                }
                mPullToRefreshGridView.onRefreshComplete();
            }

            // Header refresh replaces the current adapter with one holding only the new page,
            // after hiding any earlier no-data message.
            if (STATE == STATE_REFRESH_HEADER) {
                mPullToRefreshGridView.onRefreshComplete();
                no_data_msg.setVisibility(View.GONE);
                if (type == TYPE_CREATIVE) {
                    canLoadMore = true;
                    creativeFilmAdapter = new FilmCommonAdapter(FilmListActivity.this.getApplicationContext(), list, mPullToRefreshGridView, "");
                    mGridView.setAdapter(creativeFilmAdapter);
                } else if (type == TYPE_IMITATE) {
                    canLoadMore = true;
                    imitateFilmAdapter = new FilmCommonAdapter(FilmListActivity.this.getApplicationContext(), list, mPullToRefreshGridView, "");
                    mGridView.setAdapter(imitateFilmAdapter);
                } else if (type == TYPE_USERFOLLOW && list.size() == 0) {
                    no_data_msg.setVisibility(View.VISIBLE);
                } else if (type == TYPE_EXPOSURE) {
                    canLoadMore = true;
                    exposureAdapter = new FilmCommonAdapter(FilmListActivity.this, list, mPullToRefreshGridView, "发现曝光区");
                    mGridView.setAdapter(exposureAdapter);
                } else {
                    canLoadMore = true;
                    String footerMsg = "";
                    // Only the source list gets a footer text; every other type falls back to an
                    // empty string.
                    if(type == TYPE_SOURCE){
                        footerMsg = "素材预览更多";
                    }
                    filmAdapter = new FilmCommonAdapter(FilmListActivity.this, list, mPullToRefreshGridView,footerMsg);
                    mGridView.setAdapter(filmAdapter);
                }
            }
            // Tells the adapter for the current type to redraw; the creative, imitate and exposure
            // adapters are used without a null check here.
            if (type == TYPE_CREATIVE) {
                creativeFilmAdapter.notifyDataSetChanged();
            } else if (type == TYPE_IMITATE) {
                imitateFilmAdapter.notifyDataSetChanged();
            } else if (type == TYPE_EXPOSURE) {
                exposureAdapter.notifyDataSetChanged();
            } else if (filmAdapter != null) {
                // 关注列表为空时不会创建adapter
                filmAdapter.notifyDataSetChanged();
            }
            // Returning to normal lets the scroll listener trigger the next footer load.
            STATE = STATE_NORMAL;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Stops whichever spinner is showing, then either shows the no-network screen (first
            // load) or a short error toast.
            mPullToRefreshGridView.onRefreshComplete();
            loadingContainer.setVisibility(View.GONE);
            if (isFirstLoad) {
                noNetContainer.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(FilmListActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            }
            STATE = STATE_NORMAL;
            // Re-enabled so the user can retry by scrolling, since the failed page is rolled back
            // below.
            canLoadMore = true;

            // Undoes the page advance made before the failed request, but never below 1; a failed
            // page 4 leaves page at 3, and a failed page 1 stays 1.
            if (1 < page) {
                page--;
            }
        }
    };

    /**
     * 加载图片方法
     */
    public void loadImage() {
        // Walks the creative adapter's list; items whose index lies between _start_index and
        // _end_index load their cover and user head into the views tagged with those URLs, and the
        // rest get the loading placeholder.
        for (int i = 0; i < creativeFilmAdapter.list.size(); i++) {
            FilmCommon filmItem = creativeFilmAdapter.list.get(i);
            if (i >= _start_index && i <= _end_index) {
                ImageLoader.getInstance().displayImage(filmItem.getImageurl(), (ImageView) mGridView.findViewWithTag(filmItem.getImageurl()));
                ImageLoader.getInstance().displayImage(filmItem.getUserhead(), (ImageView) mGridView.findViewWithTag(filmItem.getUserhead()));
            } else {
                ImageView imageView = (ImageView) mGridView.findViewWithTag(filmItem.getImageurl());
                imageView.setImageResource(R.drawable.home_bg_loading_exposure);
            }
        }
    }

    /**
     * 加载影片资源相关
     *
     * @param type 列表类型
     */
    private void startLoadingFilm(int type) {
        // Fetches with whatever STATE is currently set, so with STATE_NORMAL the reply builds a
        // new adapter rather than appending.
        initHttpStr(type);
        HttpClient.get(requestUrl, requestMd5, null, jsonHttpResponseHandler);
    }

    @Override
    protected void onDestroy() {
        // STATE is static, so it is reset here to keep a later instance from inheriting an
        // in-flight refresh state.
        STATE = STATE_NORMAL;
        super.onDestroy();
    }

    /**
     * 初始化网络请求地址
     */
    private void initHttpStr(int type) {
        // Without a logged-in user the follow and source URLs carry uid 0 and an empty token.
        int _id = 0;
        String _token = "";
        if (this.mDubbingShowApplication.mUser != null) {
            _id = this.mDubbingShowApplication.mUser.getUserid();
            _token = this.mDubbingShowApplication.mUser.getToken();
        }
        // Each list type appends the page to its base URL; requestMd5, passed as the second
        // argument to HttpClient.get, is built from the same inputs, e.g. page 2 gives "2".
        if (type == TYPE_EXPOSURE) {
            // 4 代表 曝光区
            requestUrl = HttpConfig.GET_EXPOSURE + "&pg=" + page;
            requestMd5 = String.valueOf(page);
        } else if (type == TYPE_LATEST) {
            requestUrl = HttpConfig.GET_LATEST + "&pg=" + page;
            requestMd5 = String.valueOf(page);
        } else if (type == TYPE_HOT) {
            requestUrl = HttpConfig.GET_HOT + "&pg=" + page;
            requestMd5 = String.valueOf(page);
        } else if (type == TYPE_CREATIVE) {
            requestUrl = HttpConfig.GET_CREATIVE + "&pg=" + page;
            requestMd5 = String.valueOf(page);
        } else if (type == TYPE_IMITATE) {
            requestUrl = HttpConfig.GET_IMITATE + "&pg=" + page;
            requestMd5 = String.valueOf(page);
        } else if(type == TYPE_USERFOLLOW){
            // The follow list also sends the user id and token; with user 42 on page 3 requestMd5
            // is "42|3".
            requestUrl = HttpConfig.GET_FRIEND_FILMS + "&pg=" + page + "&uid=" + _id + "&token=" + _token;
            requestMd5 = String.valueOf(_id + "|" + page);
        } else if(type == TYPE_SOURCE){
            // The source list adds the "sourceid" extra; page 3, source "s7" and user 42 give
            // requestMd5 "3|s7|42".
            requestUrl =  HttpConfig.GET_FILMSOURCEID+"&pg="+page+"&sid="+this.getIntent().getStringExtra("sourceid")+"&uid="+_id+"&token=" + _token;
            requestMd5 = String.valueOf(page+"|"+this.getIntent().getStringExtra("sourceid")+"|"+_id);
        }
    }
}
