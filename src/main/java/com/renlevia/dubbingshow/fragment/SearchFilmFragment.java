/*
 * Drives the film search screen inside SearchActivity2, whose keyword box and search and clear
 * buttons it borrows. Before a search it shows a panel with recent keywords from the local LiteOrm
 * store and hot words, which are first loaded from a settings cache and then refreshed from the
 * server. A keyword can come from typing, a history row, a hot word or the rank screen's result.
 * Each of these records the keyword in history and loads paged results into a pull-to-refresh
 * staggered grid. Every search path sets keyword and pg and calls initHttpStr before
 * startLoadingFilm, because the request reads the str and md5str fields that initHttpStr builds.
 */
package com.renlevia.dubbingshow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.grid.StaggeredGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.HotSearchAdapter;
import com.renlevia.dubbingshow.adapter.SearchFilmAdapter;
import com.renlevia.dubbingshow.adapter.SearchFilmHistoryAdapter;
import com.renlevia.dubbingshow.entity.SearchFilmHistory;
import com.renlevia.dubbingshow.entity.SearchFilmItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.ui.HotSearchRankActivity;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MyListView;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.liteorm.db.assit.QueryBuilder;

/**
 * Implements the history adapter's listener, so tapping a history row calls onChooseHistory with
 * that row's keyword.
 */
public class SearchFilmFragment extends Fragment implements SearchFilmHistoryAdapter.OnChooseHistoryListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    private EditText mEditText;
    private PullToRefreshStaggeredGridView mGridView;
    private LoginPopWindow loginPopWindow;
    private ScrollView scrollView;
    private LinearLayout ll_noSearchResult;
    private TabLoadingView loadingView;
    private int mScreenWidth;
    private View mView;
    /**
     * One-based result page; it goes up on scroll-to-bottom and is rolled back by one when a later
     * page fails.
     */
    private int pg = 1;
    String keyword = "";
    private ImageView btnClear;
    private TextView btnSearch;
    private View container;
    private MyListView search_history ;
    private SearchFilmHistoryAdapter searchHistoryAdapter;
    /**
     * Stays true until a page returns fewer than 10 items, which is treated as the last page.
     */
    private boolean canLoadMore = true;
    /**
     * Chooses what the history footer does: true deletes all stored history, false expands the
     * list from two rows to all loaded rows.
     */
    private boolean isClearHistory = false;
    /**
     * A local flag, not read from the system: it is set by showSearchHistory and cleared once the
     * keyboard is closed from a tap.
     */
    private boolean isKeyBoardVisible = true;
    private boolean needShowHotWord;
    private MyListView hotSearch;
    private TextView clearHistory;

    private View dialog_bg;
    private List<String> hotlist;

    private SearchFilmAdapter filmAdapter;
    /**
     * Blocks a second scroll-triggered page request until the current one succeeds or fails.
     */
    private boolean getListHasDone;
    /**
     * Request URL and the second argument to HttpClient.get, both rebuilt by initHttpStr for the
     * current page and keyword.
     */
    String str = "";
    String md5str = "";
    private final int REQUEST_FOR_HotSearch =  4132;

    /**
     * The casts require the host to be SearchActivity2; the edit text and the buttons are views
     * that activity owns, not this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        mEditText = ((SearchActivity2)getActivity()).getTxtKeyword();
        needShowHotWord = ((SearchActivity2)getActivity()).type == 0;
        mDubbingShowApplication = (DubbingShowApplication)((SearchActivity2)mContext).getApplication();
        mScreenWidth = ((SearchActivity2)mContext).mScreenWidth;
        btnSearch = ((SearchActivity2)getActivity()).getBtnSearch();
        btnClear = ((SearchActivity2)getActivity()).getBtnClear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.frag_search_work, null);
        // mInflater must be set before findViewById, which uses it to inflate the hot search
        // header.
        mInflater = inflater;
        // Views are looked up first because setListener and init both use them.
        findViewById();
        setListener();
        init();
        ((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return mView;
    }

    /**
     * Builds the empty result adapter and the history list, hides the grid until a search runs,
     * then fills the hot words.
     */
    private void init(){
        filmAdapter = new SearchFilmAdapter(mContext, new ArrayList<SearchFilmItem>(), false, mScreenWidth,mGridView);
        mGridView.setAdapter(filmAdapter);

        try {
            // If the query throws, searchHistoryListAll keeps its empty initial list, so the size
            // checks below still run.
            searchHistoryListAll = querySearchHistory();
            search_history.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With, say, 5 stored keywords, only the first 2 show and the footer offers the full list;
        // with 2 or fewer, all show and the footer offers clearing.
        if(searchHistoryListAll.size() > 2) {
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory = false;
            clearHistory.setText("全部搜索记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory = true;
            clearHistory.setText("清除历史记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        }
        searchHistoryAdapter = new SearchFilmHistoryAdapter(mContext, searchHistoryList, null,SearchFilmFragment.this);
        search_history.setAdapter(searchHistoryAdapter);

        // The list was hidden above and is only shown again when it has rows.
        if(searchHistoryList.size() != 0) {
            search_history.setVisibility(View.VISIBLE);
        }

        mGridView.setVisibility(View.GONE);

        // The cached words appear at once; the network call then replaces them when it succeeds.
        getHotSearchWordCache();
        getHotSearchWord();
    }


    /**
     * Besides looking up views, this builds the history footer button and the hot search header.
     */
    private void findViewById(){
        ll_noSearchResult = (LinearLayout)mView.findViewById(R.id.ll_noSearchResult);
        mGridView = (PullToRefreshStaggeredGridView)mView.findViewById(R.id.list);
        search_history = (MyListView)mView.findViewById(R.id.search_history);
        hotSearch = (MyListView)mView.findViewById(R.id.hotSearchListView);
        dialog_bg = mView.findViewById(R.id.dialogBgView);
        loadingView = (TabLoadingView)mView.findViewById(R.id.loadingview);
        container = mView.findViewById(R.id.container);
        scrollView = (ScrollView)mView.findViewById(R.id.scroll_view);
        scrollView.smoothScrollTo(0,0);

        // The footer is a 50dp TextView wrapped in a vertical LinearLayout, and its text is set
        // later by init or showSearchHistory.
        LinearLayout head = new LinearLayout(mContext);
        head.setOrientation(LinearLayout.VERTICAL);
        clearHistory = new TextView(mContext);
        clearHistory.setGravity(Gravity.CENTER);
        clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        clearHistory.setBackgroundColor(getResources().getColor(R.color.white));
        head.addView(clearHistory, ViewGroup.LayoutParams.FILL_PARENT, DimenUtil.dip2px(mContext, 50));
        search_history.addFooterView(head);

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first click on the collapsed list expands it and sets isClearHistory, so only
                // a second click deletes every SearchFilmHistory row.
                if(isClearHistory) {
                    //清除历史记录
                    try {
                        AppSdk.getInstance().getLiteOrm().delete(SearchFilmHistory.class);
                        search_history.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isClearHistory = true;
                    clearHistory.setText("清除历史记录");
                    searchHistoryAdapter.setmList(searchHistoryListAll);
                    // Scales each row vertically from 0 to full height about its vertical centre
                    // over 50 ms as the expanded list is laid out.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(50);

                    LayoutAnimationController controller = new LayoutAnimationController(scaleAnimation);
                    search_history.setLayoutAnimation(controller);
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            }
        });

        hotlist = new ArrayList<String>();

        View hotSearchHeader = mInflater.inflate(R.layout.hotsearch_header, null);
        // Logs analytics events, then opens the rank screen through the activity with
        // REQUEST_FOR_HotSearch; onActivityResult here reads a "keyword" extra.
        hotSearchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "rank", "作品实时热搜榜");
                Properties prop = new Properties();
                prop.setProperty("name","作品实时热搜榜");
                StatService.trackCustomKVEvent(mContext, "rank_opus",prop);                //腾讯分析
                Intent intent = new Intent(mContext,HotSearchRankActivity.class);
                ((SearchActivity2)mContext).startActivityForResult(intent,REQUEST_FOR_HotSearch);
            }
        });
        hotSearch.addHeaderView(hotSearchHeader);

        dialog_bg = mView.findViewById(R.id.dialogBgView);
    }

    /**
     * The cache is the comma-joined string stored under "hotFilmWord" by initHotSearch; an empty
     * value leaves hotlist untouched.
     */
    private void getHotSearchWordCache() {
        String cache = (String) SettingUtil.getParam(mContext, "hotFilmWord", "");
        if (!TextUtil.isEmpty(cache)) {
            String[] split = cache.split(",");
            Collections.addAll(hotlist, split);
            setHotSearchAdapter();
        }
    }

    private void getHotSearchWord() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        // Asks for the first five hot words (skip 0, limit 5); the second argument is built from
        // the same two values.
        String url = HttpConfig.GET_HOT_WORDS + "&skip=0&limit=5";
        String md5 = "0|5";
        HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadingView.setVisibility(View.GONE);
                initHotSearch(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Replaces hotlist with the "data" array and caches it joined by commas, e.g. ["a","b","c"]
     * becomes "a,b,c". An empty array keeps the old cache. If "data" is missing, the exception is
     * thrown before the clear, so hotlist is unchanged.
     */
    private void initHotSearch(JSONObject response) {
        try {
            JSONArray data = response.getJSONArray("data");
            StringBuffer sb = new StringBuffer();
            hotlist.clear();
            for (int i = 0; i < data.length(); i++) {
                hotlist.add(data.getString(i));
                if (i != data.length() - 1)
                    sb.append(data.getString(i) + ",");
                else
                    sb.append(data.getString(i));
            }
            if (!TextUtil.isEmpty(sb.toString()))
                SettingUtil.setParam(mContext, "hotFilmWord", sb.toString());
            setHotSearchAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first word becomes the hint when needShowHotWord is set. The list is cut to 7 entries
     * and gets an extra "更多热点" entry, so 10 words become 7 plus 1, giving 8 items.
     */
    private void setHotSearchAdapter() {
        if (null != hotlist && hotlist.size() > 0) {
            String str = "大家都在搜:" + hotlist.get(0);
            if (needShowHotWord)
                mEditText.setHint(GlobalUtils.getString(str));
            for(int i=hotlist.size()-1; i>=7; i--) {
                hotlist.remove(i);
            }
            hotlist.add("更多热点");
            HotSearchAdapter adapter = new HotSearchAdapter(mContext, hotlist, new HotSearchAdapter.OnHotItemClickListener() {
                @Override
                public void onItemClick(String word) {
                    // A tapped hot word hides the panel, closes the keyboard and runs the same
                    // reset-and-search sequence as a typed search.
                    container.setVisibility(View.GONE);
                    if(isKeyBoardVisible) {
                        isKeyBoardVisible = false;
                        closeSoftKeyBoard();
                    }
                    keyword = word;
                    mEditText.setText(keyword);
                    mEditText.setSelection(keyword.length());

                    save2DB(keyword);
                    canLoadMore = true;
                    pg = 1;
                    mList.clear();
                    initHttpStr();
                    startLoadingFilm();
                }
            });
            hotSearch.setAdapter(adapter);
            hotSearch.setVisibility(View.VISIBLE);
        } else hotSearch.setVisibility(View.GONE);
    }

    /**
     * 实现搜索功能，取出edittext文本，保存到数据库，请求接口，显示搜索结果页面
     */
    public void onBtnSearchClick() {
        // 隐藏软键盘
        closeSoftKeyBoard();
        keyword = mEditText.getText().toString();
        // An empty box falls back to the first hot word, which is also written into the box so the
        // user sees what was searched.
        if (TextUtil.isEmpty(keyword) && (0 < hotlist.size())) {
            keyword = hotlist.get(0);
            mEditText.setText(keyword);
            mEditText.setSelection(keyword.length());
        }
        // Nothing is saved or requested when there is no keyword and no hot word to fall back on.
        if (0 < keyword.length()) {
            save2DB(keyword);

            canLoadMore = true;
            pg = 1;
            mList.clear();
            initHttpStr();
            startLoadingFilm();
        }
    }

    /**
     * 获得焦点显示历史搜索页面
     */
    public void onEditTextClick() {
        showSearchHistory();
    }

    /**
     * 单击关闭输入框里已经输入的文字，并显示搜索历史页面
     */
    public void onBtnClearClick() {
        ll_noSearchResult.setVisibility(View.GONE);
        mEditText.setText("");
        keyword = "";
        showSearchHistory();
    }

    /**
     * 根据输入框中的内容切换清除按钮的显示状态
     */
    public void onEditTextChange() {
        // Trimmed, so a box holding only spaces hides the clear button.
        if (!TextUtil.isEmpty(mEditText.getText().toString().trim())) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 在EditText上点击完成按钮:实现对搜索内容为空的处理，保存，并显示搜索结果
     */
    public void onEditTextSearchClick() {
        closeSoftKeyBoard();
        // Trimmed here, so spaces-only input starts no search.
        keyword = mEditText.getText().toString().trim();
        if (0 < keyword.length()) {
            save2DB(keyword);

            canLoadMore = true;
            pg = 1;
            mList.clear();
            initHttpStr();
            startLoadingFilm();
        }
    }

    private void setListener(){

        // Returns false so the touch still reaches the panel's children and scrolling; the
        // keyboard is closed only once per shown panel.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(isKeyBoardVisible) {
                    closeSoftKeyBoard();
                    isKeyBoardVisible = false;
                }
                return false;
            }
        });

        //下拉刷新事件
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pull-to-refresh reloads page 1 for the current keyword; startLoadingFilm empties
                // the grid because pg is 1.
                pg = 1;
                canLoadMore = true;
                initHttpStr();
                startLoadingFilm();
            }
        });

        //滑动监听事件
        mGridView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Loads the next page when scrolling stops on one of the last two positions.
                    // With getCount() of 22, last visible position 20 or 21 triggers it. pg is
                    // increased before initHttpStr so the URL asks for the new page.
                    case SCROLL_STATE_IDLE: { //停止滚动
                        //滚动到底部
                        if (filmAdapter != null && canLoadMore
                                && (view.getLastVisiblePosition() == view.getCount() - 2 ||
                                view.getLastVisiblePosition() == view.getCount() - 1)) {
                            if (getListHasDone) {
                                getListHasDone = false;
                                pg++;
                                initHttpStr();
                                startLoadingFilm();
                            }
                        }
                    }
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
    }

    /**
     * 当EditText有焦点时，显示搜索历史，以及有个删除搜索历史的按钮
     */
    private List<SearchFilmHistory> searchHistoryList = new ArrayList<SearchFilmHistory>();
    private List<SearchFilmHistory> searchHistoryListAll = new ArrayList<SearchFilmHistory>();
    /**
     * Queries the store again each time, so keywords saved since the last showing appear, then
     * applies the same two-row or all-rows rule as init.
     */
    private void showSearchHistory() {
        ll_noSearchResult.setVisibility(View.GONE);
        isKeyBoardVisible = true;
        try {
            searchHistoryListAll = querySearchHistory();
            search_history.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(searchHistoryListAll.size() > 2) {
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory = false;
            clearHistory.setText("全部搜索记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory = true;
            clearHistory.setText("清除历史记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        }
        searchHistoryAdapter.setmList(searchHistoryList);
        searchHistoryAdapter.notifyDataSetChanged();
        container.setVisibility(View.VISIBLE);
        if(searchHistoryList.size() != 0) {
            search_history.setVisibility(View.VISIBLE);
        }
        hotSearch.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
    }

    /**
     * Holds the results of all loaded pages of the current search and is handed to filmAdapter
     * after each response.
     */
    private List<SearchFilmItem> mList = new ArrayList<SearchFilmItem>();
    /**
     * Uses whatever str and md5str hold, so initHttpStr must have run for the current pg and
     * keyword. On page 1 the grid is emptied before the response arrives.
     */
    private void startLoadingFilm(){
        if(pg == 1){
            mList.clear();
            filmAdapter.updateData(mList);
        }
        container.setVisibility(View.GONE);
        jsonHttpResponseHandler = new HandleOldServerErrorHandler(mContext, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                List<SearchFilmItem> filmItemList = new ArrayList<SearchFilmItem>();
                loadingView.LoadingComplete();
                loadingView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                getListHasDone = true;
                try {
                    // When success is false or parsing fails, filmItemList stays empty and is
                    // handled as an empty page.
                    boolean success = response.getBoolean("success");
                    if(success){
                        JSONObject data = response.getJSONObject("data");
                        Gson gson = new Gson();
                        filmItemList = gson.fromJson(data.getJSONArray("film").toString(), new TypeToken<List<SearchFilmItem>>(){}.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mGridView.onRefreshComplete();
                // Page size is inferred: a page of 7 items sets canLoadMore false, and a page of
                // 10 keeps it true.
                canLoadMore = filmItemList.size() >= 10;
                // Only an empty first page shows the no-result view; an empty later page just adds
                // nothing to the grid.
                if(pg == 1 && filmItemList.size() == 0){
                    mGridView.setVisibility(View.GONE);
                    search_history.setVisibility(View.GONE);
                    hotSearch.setVisibility(View.GONE);
                    ll_noSearchResult.setVisibility(View.VISIBLE);
                }else {
                    if (pg == 1) {
                        mList.clear();
                    }
                    mGridView.setVisibility(View.VISIBLE);
                    ll_noSearchResult.setVisibility(View.GONE);
                }
                mList.addAll(filmItemList);
                filmAdapter.updateData(mList,canLoadMore);
                // A new search starts at the top rather than at the old scroll position.
                if(pg==1){
                    ((StaggeredGridView)mGridView.getRefreshableView()).resetToTop();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingView.LoadingComplete();
                getListHasDone = true;
                mGridView.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                // Rolling pg back means the next scroll to the bottom asks for the same page
                // again; page 1 is never lowered.
                if(pg > 1){
                    pg--;
                }
            }
        };
        HttpClient.get(str, md5str, null, jsonHttpResponseHandler);
    }

    /**
     * Unlike setHotSearchAdapter and reset, the hint here is the bare first word without the
     * "大家都在搜:" prefix.
     */
    public void resetEditText(){
        if (null != hotlist && hotlist.size() > 0) {
            mEditText.setHint(hotlist.get(0));
        } else {
            mEditText.setText("");
        }
    }

    JsonHttpResponseHandler jsonHttpResponseHandler;
    /**
     * A guest uses uid "0" and an empty token. For pg 2 and keyword "abc", md5str is "2|abc"; the
     * keyword is URL-encoded only in str.
     */
    private void initHttpStr(){
        String uid = "0";
        String token = "";
        if (mDubbingShowApplication.mUser != null) {
            uid = String.valueOf(mDubbingShowApplication.mUser.getUserid());
            token = mDubbingShowApplication.mUser.getToken();
        }
        str = HttpConfig.GET_SEARCH + "&pg=" + pg +"&keyword=" + URLEncoder.encode(keyword) + "&uid=" + uid + "&token=" + token;
        md5str= pg +"|"+keyword;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The local variable shadows the field so that RESULT_OK can be read through the
        // SearchActivity2 type.
        SearchActivity2 mContext = (SearchActivity2)this.mContext;

        // Any request code is accepted; a search runs only for RESULT_OK with a non-empty
        // "keyword" extra.
        if (resultCode == mContext.RESULT_OK && data != null) {
            String keyword = data.getStringExtra("keyword");
            if(!TextUtil.isEmpty(keyword)){
                searchWithHistory(keyword);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onChooseHistory does not touch the store, so the keyword returned from the rank screen is
     * saved here.
     */
    private void searchWithHistory(String word){
        onChooseHistory(word);
        save2DB(word);
    }

    /**
     * The timestamp orders history by recency; saveSearchFilmHistory may save an existing row in
     * place of this new object.
     */
    private void save2DB(String keyword){
        SearchFilmHistory history = new SearchFilmHistory();
        history.setStr(keyword);
        long timestamp = System.currentTimeMillis();
        history.setTime(timestamp);
        saveSearchFilmHistory(history);
    }

    @Override
    public void onChooseHistory(String str) {
        if(isKeyBoardVisible) {
            isKeyBoardVisible = false;
            closeSoftKeyBoard();
        }
        mEditText.setText(str);
        mEditText.setSelection(str.length());
        keyword = str;
        canLoadMore = true;
        pg = 1;
        mList.clear();
        initHttpStr();
        startLoadingFilm();
    }

    @Override
    public void onResume() {
        // The login popup is dismissed on return unless it is marked as still needing a re-login.
        if(loginPopWindow != null && !loginPopWindow.needReLogin){
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    /**
     * Does nothing before onCreate has set the context and edit text; it hides the keyboard
     * through the edit text's window token.
     */
    public void closeSoftKeyBoard(){
        if(mContext != null && mEditText != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns to the panel state and resets paging, but keeps mList and keyword until the next
     * search clears them.
     */
    public void reset() {
        closeSoftKeyBoard();
        ll_noSearchResult.setVisibility(View.GONE);
        ((StaggeredGridView)mGridView.getRefreshableView()).resetToTop();
        mGridView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        if (null != hotlist && hotlist.size() > 0) {
            mEditText.setHint("大家都在搜:" + hotlist.get(0));
        }
        canLoadMore = true;
        pg = 1;
    }

    /**
     * 按时间倒序查询最近的10条搜索历史
     */
    private List<SearchFilmHistory> querySearchHistory(){
        return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<>(SearchFilmHistory.class)
                .limit(0, 10)
                .appendOrderDescBy("time"));
    }

    /**
     * 对搜索历史进行保存
     */
    private void saveSearchFilmHistory(SearchFilmHistory history){
        // Looks for stored rows with the same text, so repeating a keyword refreshes it rather
        // than adding a duplicate.
        List<SearchFilmHistory> list = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder<>(SearchFilmHistory.class).whereEquals("str",history.getStr()));
        if(list != null && 0 < list.size()){
            // The first match gets the time from AppSdk's getCurrentTimeMillis and replaces the
            // new object, so the time set in save2DB is dropped for repeats.
            list.get(0).setTime(AppSdk.getInstance().getCurrentTimeMillis());
            history = list.get(0);
        }
        AppSdk.getInstance().getLiteOrm().save(history);
    }
}
