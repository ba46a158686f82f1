/*
 * Screen that searches dubbing source material by keyword and shows matching albums, language tabs
 * and a paged list of sources. onCreate binds views, reads intent extras, builds the
 * pull-to-refresh list with its album header and load-more footer, and then loads saved history
 * and hot words. Most entry points (search button, keyboard action, hot word, history pick,
 * keyword returned from another screen) go through loadSearchData, which resets to page 1, calls
 * bindSourceList and saves the term to history. The fields keyword, oldKeyword, language,
 * currentPage and isLoadMore are shared between these callbacks and decide paging and when the
 * header and language tabs refresh. When the screen is opened with isFromCompaign, choosing a
 * source creates a society activity and the result is passed back to the caller instead of opening
 * a preview.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.album.AlbumActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.source.MovieDetailActivity;
import com.renlevia.dubbingshow.adapter.ArtListAdapter;
import com.renlevia.dubbingshow.adapter.HotSourceSearchAdapter;
import com.renlevia.dubbingshow.adapter.SearchSourceHistoryAdapter;
import com.renlevia.dubbingshow.adapter.SearchSourceListAdapter;
import com.renlevia.dubbingshow.entity.SearchSourceHistory;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.MyListView;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.album.AlbumInfo;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;
import com.evsavio.appsdk.modle.search.SearchSourceItem;
import com.evsavio.appsdk.modle.search.SearchSourceModel;
import com.evsavio.appsdk.modle.search.SearchSourceParam;
import com.evsavio.appsdk.modle.society.DeleteSocietyActivityParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 素材搜索
 */
public class SearchSourceActivity extends SourceBaseActivity implements SearchSourceHistoryAdapter.OnChooseHistoryListener {
    private static final String TAG = SearchSourceActivity.class.getSimpleName();
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.btnClear)
    ImageView btnClear;
    @Bind(R.id.btnSearch)
    TextView btnSearch;
    @Bind(R.id.ll_noSearchResult)
    LinearLayout llNoSearchResult;
    /**
     * The views from here on are not bound; findViewById assigns them, and initData depends on
     * that having run first.
     */
    private EditText txtKeyword;
    private TextView clearHistory;
    private ImageView btnBack;
    /**
     * The current search term; each entry point sets it before searching, and bindSourceList and
     * the album "more" button read it.
     */
    private String keyword;
    private ScrollView container;
    private MyListView lvHotSearch;
    private MyListView searchHistoryListView;
    private SearchSourceListAdapter adapter;
    private ArtListAdapter movieAdapter;
    /**
     * Hot words; after setHotSearchAdapter it holds at most five words plus a trailing "more"
     * label, so index 0 is a real word whenever the list is not empty.
     */
    private List<String> hotlist;
    private RelativeLayout moreView;
    private MyListView movieList;
    /**
     * Albums shown in the list header, at most three. updateMovieList replaces this reference, and
     * header item clicks index into it directly.
     */
    private List<AlbumInfo> movieDataList =new ArrayList<>();

    private SearchSourceHistoryAdapter searchHistoryAdapter;

    private FinalBitmap sourceBitmap = null;
    /**
     * Results shown in the main list. bindSourceList clears it on page 1, and item clicks read
     * from it using the header-adjusted position.
     */
    private List<SearchSourceItem> sourceList = new ArrayList<SearchSourceItem>();
    private boolean getDataHasDone = true;

    private String token;
    private int uid;
    /**
     * Language filter sent with each search; an empty string means no filter. It is reset whenever
     * the keyword differs from oldKeyword.
     */
    private String language = "";
    private String unionId;
    /**
     * Read from the launching intent in handleIntent and forwarded to the preview screen. ccode
     * and topicid default to -1, and eventid defaults to 0.
     */
    private int ccode;
    private int eventid;
    private String eventtitle;
    private int topicid;
    private String topictitle;
    // 是否清空历史数据
    private boolean isClearHistory = false;

    private View emptySearchView;

    /**
     * Its visibility tells whether albums were found for the current keyword, and bindSourceList
     * uses that to pick which empty-state view to show.
     */
    private View headViewBg;

    /**
     * Tracks whether the keyboard may be open. Typing sets it, and the hot-word and history-footer
     * clicks close the keyboard only while it is true.
     */
    private boolean isKeyBoardVisible = true;
    // 历史数据
    private List<SearchSourceHistory> searchHistoryList = new ArrayList<>();

    /**
     * All loaded history records; the visible list holds either the first two of these or all of
     * them, depending on how many there are.
     */
    private List<SearchSourceHistory> searchHistoryListAll = new ArrayList<>();
    // 是不是加载更多
    private boolean isLoadMore = false;

    /**
     * Horizontal strip of language tabs inside the list header.
     */
    private RecyclerView recycler_view;
    private TylesTypesAdapter mTylesTypesAdapter;
    /**
     * The language adapter is built on this list. bindSourceList later points the field at the
     * server's list and copies that into the adapter through updateAdapter.
     */
    private List<String> mCatalogLanguagesBean = new ArrayList<>();
    /**
     * The keyword of the last successful response. A different keyword clears the language filter
     * and refreshes the album header and tabs; hideSerachSourceView resets it to an empty string.
     */
    private String oldKeyword = "";
    /**
     * True when another screen launched this one to pick a source. Clicks then use
     * startActivityForResult with 1099 so that a choice made further on can be passed back.
     */
    private boolean isFromCompaign = false;
    private TextView no_data;
    /**
     * Container of the language tabs; it is hidden when a response carries no languages.
     */
    private RelativeLayout rl_rv;

    /**
     * The order matters. Binding must come before initList, which uses ptrFrame and listView.
     * findViewById must come before initData, which uses clearHistory, txtKeyword and the history
     * list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_source);
        ButterKnife.bind(this);
        handleIntent();
        initList();
        findViewById();
        setListener();
        initData();
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
    }

    /**
     * Gives SourceBaseActivity the pull-to-refresh frame as this screen's content view.
     */
    @Override
    public View findRealView() {
        return ptrFrame;
    }

    /**
     * A non-empty "keyword" extra makes initData fill the box and run a search at once.
     */
    private void handleIntent() {
        if (getIntent() != null) {
            unionId = getIntent().getStringExtra("unionId");
            isFromCompaign = getIntent().getBooleanExtra("isFromCompaign", false);
            ccode = getIntent().getIntExtra("ccode", -1);
            topicid = getIntent().getIntExtra("topicid", -1);
            topictitle = getIntent().getStringExtra("topictitle");
            eventid = getIntent().getIntExtra("eventid", 0);
            eventtitle = getIntent().getStringExtra("eventtitle");
            keyword = getIntent().getStringExtra("keyword");
            System.out.println(123);
        }

    }

    /**
     * Sets up the main result list: refresh header, album header, auto load-more footer, adapter
     * and item clicks.
     */
    private void initList() {
        // header
        final DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);

        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh indicator stays up for at least 1000 ms even when the reply comes sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks listView rather than the content argument, so pulling starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh starts again from page 1, and bindSourceList clears sourceList for
                // that page. A language tab tap also arrives here through autoRefresh.
                currentPage = 1;
                isLoadMore = false;
                bindSourceList();
            }
        });


        // The album header is added before setAdapter, which is required for ListView headers on
        // older Android versions.
        initHeadView();

        // footer
        loadMoreView.useDefaultFooter();
        // Auto load-more requests the next page when the list reaches its end, without a tap.
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                // The page moves forward before the request. isLoadMore lets the failure callback
                // undo that increment.
                currentPage++;
                isLoadMore = true;
                bindSourceList();
            }
        });

        adapter = new SearchSourceListAdapter(this, sourceList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the album header. For example, position 3 maps to sourceList index
                // 2, and a tap on the header (pos -1) is ignored.
                int pos = position - 1; // 由于添加了头部布局，这里要减1
                if (pos >= 0) {
                    goPreviewMaterial(sourceList.get(pos), null);
                }
            }
        });
    }

    /**
     * Gives the recycler a LinearLayoutManager with the given orientation constant, for example
     * LinearLayoutManager.HORIZONTAL.
     */
    private void setLayoutManager(RecyclerView recycler, int oreation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(oreation);
        recycler.setLayoutManager(layoutManager);
    }

    //  影视列表头部
    private void initHeadView() {
        // Inflated with no parent; addHeaderView at the end of this method attaches it to
        // listView.
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_search_movie_list, null);
        movieList = (MyListView) ButterKnife.findById(headView, R.id.movie_list);
        moreView = (RelativeLayout) ButterKnife.findById(headView, R.id.more_view);
        headViewBg = ButterKnife.findById(headView, R.id.view_bg);
        rl_rv = ButterKnife.findById(headView, R.id.rl_rv);
        recycler_view = (RecyclerView) ButterKnife.findById(headView, R.id.recycler_view);
        no_data = (TextView) ButterKnife.findById(headView, R.id.no_data);
        setLayoutManager(recycler_view, LinearLayoutManager.HORIZONTAL);
        mTylesTypesAdapter = new TylesTypesAdapter(this, mCatalogLanguagesBean);

        recycler_view.setAdapter(mTylesTypesAdapter);

        movieAdapter = new ArtListAdapter(this, movieDataList);
        movieList.setAdapter(movieAdapter);

        // Opens the full album list for the current keyword. In campaign mode it waits for result
        // 1099 so that a source picked there can be passed back.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchSourceActivity.this, AlbumActivity.class);
                intent.putExtra("search_key", keyword);
                if (isFromCompaign) {
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("isFromCompaign", isFromCompaign);
                    startActivityForResult(intent, 1099);
                } else {
                    startActivity(intent);
                }
            }
        });

        movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This inner list has no header, so position maps straight to movieDataList.
                AlbumInfo info = movieDataList.get(position);
                Intent intent = new Intent(SearchSourceActivity.this, MovieDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("movieId", info.getMovie_id());
                bundle.putString("movieTtitle", info.getTitle());
                bundle.putString("source_from", sourceFrom);
                if (isFromCompaign) {
                    bundle.putBoolean("isFromCompaign", isFromCompaign);
                    bundle.putString("unionId", unionId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1099);
                } else {
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        listView.addHeaderView(headView);
    }

    /**
     * Fills the album header. With null or empty input it only hides headViewBg and leaves the old
     * albums in the adapter. For example, 5 albums show the first 3 and the "more" view, while 2
     * albums show both and hide "more".
     */
    private void updateMovieList(List<AlbumInfo> dataList) {
        if (dataList == null || dataList.size() == 0) {
            headViewBg.setVisibility(View.GONE);
            return;
        }
        headViewBg.setVisibility(View.VISIBLE);
        int size = dataList.size();
        if (size > 3) {
            moreView.setVisibility(View.VISIBLE);
            // subList is a view of the server list, not a copy, so the adapter shows that list's
            // first three items.
            movieDataList = dataList.subList(0, 3);
        } else {
            moreView.setVisibility(View.GONE);
            movieDataList = dataList;
        }
        movieAdapter.setDatas(movieDataList);
    }


    /**
     * Loads saved history through OrmHelper and splits it for display. With more than two records,
     * two are shown and the footer offers to show all (isClearHistory false). With two or fewer,
     * all are shown and the footer clears history. For example, 5 records show 2 and an expand
     * footer, and 1 record shows 1 and a clear footer.
     */
    private void initData() {
        try {
            //查询保存在本地的历史记录
            searchHistoryListAll = OrmHelper.queryHistory(SearchSourceHistory.class, 10, 0);
        } catch (Exception e) {
        }

        if (searchHistoryListAll != null && searchHistoryListAll.size() > 0) {
            for (int i = 0; i < searchHistoryListAll.size(); i++) {
                android.util.Log.e(TAG, String.valueOf(searchHistoryListAll.get(i)));
            }
        }
        if (searchHistoryListAll.size() > 2) {
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory = false;
            clearHistory.setText(R.string.allsearchrecord);
        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory = true;
            clearHistory.setText(R.string.clearhistoryrecord);
        }
        searchHistoryAdapter = new SearchSourceHistoryAdapter(this, searchHistoryList, mDubbingShowApplication, this);
        searchHistoryListView.setAdapter(searchHistoryAdapter);

        // Visibility is only ever turned on here; with no history the list keeps the visibility
        // set in the layout.
        if (searchHistoryList.size() != 0) {
            searchHistoryListView.setVisibility(View.VISIBLE);
        }
        hotlist = new ArrayList<>();
        // The cached words fill the hint and list at once; the network reply then clears hotlist
        // and replaces them.
        getHotSearchWordCache();
        getHotSearchWord();
        if (!TextUtil.isEmpty(keyword)) {
            txtKeyword.setText(keyword);
            // Runs the search through the button's own click handler, so the same trimming and
            // hot-word fallback apply.
            btnSearch.performClick();
        }
    }

    /**
     * 显示历史记录
     */
    private void showSearchHistory() {
        try {
            //查询保存在本地的历史记录
            searchHistoryListAll = OrmHelper.queryHistory(SearchSourceHistory.class, 10, 0);
        } catch (Exception e) {
        }

        if (searchHistoryListAll != null && searchHistoryListAll.size() > 0) {
            for (int i = 0; i < searchHistoryListAll.size(); i++) {
                android.util.Log.e(TAG, String.valueOf(searchHistoryListAll.get(i)));
            }
        }
        if (searchHistoryListAll.size() > 2) {
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory = false;
            clearHistory.setText(R.string.allsearchrecord);

        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory = true;
            clearHistory.setText(R.string.clearhistoryrecord);
        }

        if (searchHistoryList.size() != 0) {
            searchHistoryListView.setVisibility(View.VISIBLE);
        }

        searchHistoryAdapter.setmList(searchHistoryList);

        searchHistoryAdapter.notifyDataSetChanged();
        container.setVisibility(View.VISIBLE);
    }

    /**
     * The cache is one comma-joined string written by initHotSearch; for example, "a,b,c" becomes
     * three entries. An empty cache leaves hotlist unchanged and shows nothing.
     */
    private void getHotSearchWordCache() {
        String params = (String) SettingUtil.getParam(this, "hotsourceword", "");
        if (!TextUtil.isEmpty(params)) {
            String[] strings = params.split(",");
            Collections.addAll(hotlist, strings);
            setHotSearchAdapter();
        }
    }

    /**
     * Asks for hot words with skip=0 and limit=5 and adds uid and token only when a user is logged
     * in.
     */
    private void getHotSearchWord() {
        String searchParam = HttpConfig.GET_SOURCE_HOT_WORDS + "&skip=0&limit=5";
        String tempSrt = "0|5";
        if (mDubbingShowApplication.mUser != null) {
            searchParam += "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();
        }
        android.util.Log.e(TAG, "request url:" + searchParam);
        HttpClient.get(searchParam, tempSrt, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                initHotSearch(response);
            }
        });
    }

    /**
     * Rebuilds hotlist from the "data" array and caches it as one comma-joined string. For
     * example, ["a","b","c"] is stored as "a,b,c". An empty array keeps the old cache and leaves
     * hotlist empty, which hides the hot list. A missing or malformed "data" array is only logged,
     * and hotlist may by then already be cleared.
     */
    private void initHotSearch(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            StringBuffer stringBuffer = new StringBuffer();
            hotlist.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                hotlist.add(jsonArray.getString(i));
                if (i != jsonArray.length() - 1) {
                    stringBuffer.append(jsonArray.getString(i) + ",");
                } else {
                    stringBuffer.append(jsonArray.getString(i));
                }
            }
            if (!TextUtil.isEmpty(stringBuffer.toString())) {
                SettingUtil.setParam(this, "hotsourceword", stringBuffer.toString());
            }
            setHotSearchAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first word as the box hint, trims the list to five words and appends the "more"
     * label. For example, 7 words lose indices 6 and 5, giving 5 words and the label, so 6 rows.
     * hotlist is cleared before each network refill, so the label is never added twice.
     */
    private void setHotSearchAdapter() {
        if (hotlist.size() > 0) {
            String s = getString(R.string.peoplesearch) + hotlist.get(0);
            txtKeyword.setHint(s);
            for (int i = hotlist.size() - 1; i >= 5; i--) {
                hotlist.remove(i);
            }
            hotlist.add(getString(R.string.morehot));
            lvHotSearch.setAdapter(new HotSourceSearchAdapter(this, hotlist, new HotSourceSearchAdapter.OnHotItemClickListener() {
                @Override
                public void onItemClick(String word) {
                    // A hot-word tap hides the suggestions, closes the keyboard if needed, records
                    // the word and runs the search.
                    container.setVisibility(View.GONE);
                    if (isKeyBoardVisible) {
                        isKeyBoardVisible = false;
                        closeSoftKeyBoard();
                    }

                    keyword = word;
                    SearchSourceHistory mySearchHistory = new SearchSourceHistory();
                    mySearchHistory.setStr(keyword);
                    mySearchHistory.setTime(AppSdk.getInstance().getCurrentTimeMillis());
                    saveSourceHistory(mySearchHistory);
                    loadSearchData(keyword);

                }
            }));
            lvHotSearch.setVisibility(View.VISIBLE);
        } else {
            lvHotSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind and builds the history footer and the
     * hot-search header.
     */
    private void findViewById() {
        txtKeyword = (EditText) findViewById(R.id.txtKeyword);
        btnBack = (ImageView) findViewById(R.id.btnBack);
        searchHistoryListView = (MyListView) findViewById(R.id.search_history);
        lvHotSearch = (MyListView) findViewById(R.id.hotSearchListView);
        container = (ScrollView) findViewById(R.id.container);
        container.smoothScrollTo(0, 0);

        //  历史记录
        LinearLayout head = new LinearLayout(this);
        head.setOrientation(LinearLayout.VERTICAL);

        clearHistory = new TextView(this);
        clearHistory.setGravity(Gravity.CENTER);
        clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        clearHistory.setTextColor(Color.parseColor("#b8b8b8"));
        clearHistory.setBackgroundColor(Color.WHITE);
        int height = DimenUtil.dip2px(this, 50f);
        // The footer text is 50dp tall, converted to pixels, and fills the width.
        head.addView(clearHistory, LinearLayout.LayoutParams.MATCH_PARENT, height);
        // The footer is the two-state history control whose click handler is set in setListener.
        searchHistoryListView.addFooterView(head);

        // 热搜排行
        View hotSearchHeader = getLayoutInflater().inflate(R.layout.hotsearch_header, null);
        // Tapping the hot-search header opens the rank screen with request 1024; its chosen
        // keyword returns through onActivityResult.
        lvHotSearch.addHeaderView(hotSearchHeader);
        hotSearchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SearchSourceActivity.this, HotSourceSearchRankActivity.class), 1024);
            }
        });

        emptySearchView = LayoutInflater.from(this).inflate(R.layout.view_empty_source_data, null);

    }

    /**
     * Requests 1024 and 2026 return a keyword to search, and an empty keyword is ignored. Request
     * 1099 with RESULT_OK means a source was chosen further on; its "source" extra is forwarded to
     * this screen's caller and the screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1024 || requestCode == 2026) { // 选择热搜字
            if (data != null && resultCode == RESULT_OK) {
                String keyword_search = data.getStringExtra("keyword");
                if (!TextUtil.isEmpty(keyword_search)) {
                    keyword = keyword_search;
                    loadSearchData(keyword);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1099) {
            Intent intent = new Intent();
            intent.putExtra("source", data.getSerializableExtra("source"));
            setResult(RESULT_OK, intent);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setListener() {

        txtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // Keyboard search action. Blank input falls back to the first hot word. For
                // example, an empty box with hotlist ["x", …] searches "x" and writes it into the
                // box.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    // 点击虚拟键盘的搜索按钮
                    closeSoftKeyBoard();
                    keyword = txtKeyword.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword) && hotlist != null && hotlist.size() > 0) {
                        keyword = hotlist.get(0);
                        txtKeyword.setText(keyword);
                        txtKeyword.setSelection(keyword.length());
                    }
                    loadSearchData(keyword);
                    return true;
                }
                return false;
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeSoftKeyBoard();
                keyword = txtKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword) && hotlist != null && hotlist.size() > 0) {
                    keyword = hotlist.get(0);
                    txtKeyword.setText(keyword);
                    txtKeyword.setSelection(keyword.length());
                }
                loadSearchData(keyword);
            }
        });

        txtKeyword.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key press marks the keyboard as visible so that later clicks know to close
                // it.
                isKeyBoardVisible = true;
                // Enter key-up searches the untrimmed text straight through bindSourceList. Unlike
                // loadSearchData, this path does not save history. Returning false leaves the
                // event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    keyword = txtKeyword.getText().toString();
                    if (keyword.length() > 0) {
                        currentPage = 1;
                        isLoadMore = false;
                        bindSourceList();
                    }
                }
                return false;
            }
        });

        // Empties the box, shows history again, hides the no-result view and resets language and
        // oldKeyword, so the next search refreshes the header and tabs.
        btnClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                txtKeyword.setText("");
                showSearchHistory();
                hideSerachSourceView();
            }
        });

        //监听输入框里的值
        txtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the box has text. INVISIBLE keeps its space in
                // the layout.
                if (txtKeyword.getText().toString() != null && !txtKeyword.getText().toString().equals("")) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The footer has two states. In collapsed mode a click shows every loaded record and
        // switches the footer to clear mode. In clear mode a click deletes all stored history and
        // hides the list; failures are only logged.
        clearHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isKeyBoardVisible) {
                    isKeyBoardVisible = false;
                    closeSoftKeyBoard();
                }
                if (isClearHistory) {
                    try {
                        OrmHelper.delete(SearchSourceHistory.class);
                        searchHistoryListView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isClearHistory = true;
                    clearHistory.setText(R.string.clear_source_history);
                    searchHistoryAdapter.setmList(searchHistoryListAll);
                    // Each row grows vertically from 0 to full height around the right edge and
                    // vertical center, over 50 ms, applied row by row through the layout
                    // animation.
                    ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(50);
                    LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
                    searchHistoryListView.setLayoutAnimation(layoutAnimationController);
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Null or empty input is ignored. The request uses the keyword field, not this parameter;
     * every caller sets the field first, so the two match. Setting the text afterwards also makes
     * the text watcher show the clear button.
     */
    private void loadSearchData(String keyword) {
        if (keyword == null || keyword.length() <= 0) return;
        currentPage = 1;
        isLoadMore = false;
        bindSourceList();
        txtKeyword.setText(keyword);
        txtKeyword.setSelection(keyword.length());

        SearchSourceHistory mySearchHistory = new SearchSourceHistory();
        mySearchHistory.setStr(keyword);
        mySearchHistory.setTime(AppSdk.getInstance().getCurrentTimeMillis());
        saveSourceHistory(mySearchHistory);
    }

    /**
     * 保存搜素历史记录
     *
     * @param mySearchHistory
     */
    private void saveSourceHistory(SearchSourceHistory mySearchHistory) {
        try {
            List<SearchSourceHistory> list =
                    OrmHelper.queryWhereOneParam(SearchSourceHistory.class, "str", mySearchHistory.getStr());
            if (list.size() != 0) {
                // 已有同名记录时, 更新原记录的时间后再保存
                SearchSourceHistory history = OrmHelper.queryHistory(SearchSourceHistory.class, mySearchHistory.getStr());
                if (history != null) {
                    history.setTime(AppSdk.getInstance().getCurrentTimeMillis());
                    mySearchHistory = history;
                }
            }
            OrmHelper.save(mySearchHistory);
        } catch (Exception e) {

        }
    }

    /**
     * 隐藏空界面
     */
    private void hideSerachSourceView() {
        llNoSearchResult.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        language = "";
        oldKeyword = "";
    }

    /**
     * Does nothing for an empty keyword. Page 1 or lower clears the old results first. A keyword
     * that differs from oldKeyword drops the language filter. The keyword and language are
     * URI-encoded, so "a b" is sent as "a%20b".
     */
    private void bindSourceList() {
        if (TextUtils.isEmpty(keyword)) return;


        if (currentPage <= 1) {
            sourceList.clear();
        }

        if (!keyword.equals(oldKeyword)) {
            language = "";
        }

        // 发送异步请求
        String tmpEncodeKeyWord = Uri.encode(keyword);
        SearchSourceParam param = new SearchSourceParam(tmpEncodeKeyWord, currentPage, 0, Uri.encode(language));
        HttpHelper.exeGet(this, "api/Source/SearchSource", param, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any successful reply hides the suggestions and both empty-state views before the
                // new data is shown.
                container.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                android.util.Log.e(TAG, "response :" + response.toString());
                llNoSearchResult.setVisibility(View.GONE);

                getDataHasDone = true;
                // Ends the pull-to-refresh animation whether or not the reply has results.
                ptrFrame.refreshComplete();
                SearchSourceModel model = Json.get().toObject(response.toString(), SearchSourceModel.class);
                getDefaultTipsView().showRealView();

                boolean canLoadMore = false;
                if (model != null && model.hasResult()) {
                    List<SearchSourceItem> list = model.data.getSource_list();
                    // The album header and language tabs refresh only on page 1 of a keyword
                    // different from oldKeyword. A language tap keeps the same keyword, so it
                    // keeps the tabs and their highlight.
                    if (currentPage == 1 && !oldKeyword.equals(keyword)) {
                        updateMovieList(model.data.getMovie_list());

                        mCatalogLanguagesBean = model.data.getLanguages();

                        if (mCatalogLanguagesBean == null || mCatalogLanguagesBean.size() == 0) {
                            rl_rv.setVisibility(View.GONE);
                        } else {
                            rl_rv.setVisibility(View.VISIBLE);
                            mTylesTypesAdapter.updateAdapter(mCatalogLanguagesBean);
                        }
                    }

                    // oldKeyword changes only when the reply has a result; after a failure the
                    // next call still treats the keyword as new.
                    oldKeyword = keyword;

                    // A page with no items ends paging. On page 1, no albums (header hidden) shows
                    // the full no-result view, while albums in the header show only the small
                    // no_data text below them.
                    canLoadMore = list.size() > 0;
                    if (canLoadMore) {
                        adapter.appendData(list);
                    } else {
                        // 没有数据
                        if (currentPage == 1) {
                            if (headViewBg.getVisibility() == View.GONE) {
                                llNoSearchResult.setVisibility(View.VISIBLE);
                                getDefaultTipsView().showNoData();
                            } else {
                                no_data.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Hands canLoadMore to the footer, so an empty or result-less page is what signals
                // the end of paging.
                loadMoreView.loadMoreFinish(false, canLoadMore);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                ptrFrame.refreshComplete();

                // A failed load-more moves the page back, so the next scroll asks for the same
                // page again. Passing true keeps load-more enabled.
                if (isLoadMore) {
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false, true);

                getDataHasDone = true;
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns RESULT_OK with no data and sets Config.isChecked before closing.
     */
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        Config.isChecked = true;
        finish();
    }

    // 关闭软键盘
    private void closeSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtKeyword.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the history adapter when a record is tapped; it searches that text like any other
     * entry point.
     */
    @Override
    public void onChooseHistory(String history) {
        closeSoftKeyBoard();
        keyword = history;
        loadSearchData(keyword);
    }

    /**
     * Language tabs. selectedIndex starts at 0, so the first tab is drawn selected even before any
     * filter is chosen.
     */
    private class TylesTypesAdapter extends CommonAdapter<String> {
        private List<String> mDatas;
        private int selectedIndex = 0;

        public TylesTypesAdapter(Context context, List<String> mDatas) {
            super(context, R.layout.movie_detail_item, mDatas);
            this.mDatas = mDatas;
        }

        /**
         * Copies the new languages into the adapter's own list and moves the highlight back to the
         * first tab.
         */
        private void updateAdapter(List<String> lists) {
            mDatas.clear();
            selectedIndex = 0;
            mDatas.addAll(lists);
            notifyDataSetChanged();
        }

        /**
         * Colors and background mark the selected tab. Tapping the tab that is already selected
         * does nothing.
         */
        @Override
        protected void convert(ViewHolder holder, final String item, final int position) {
            final TextView typesName = holder.getView(R.id.types_name);
            typesName.setText(item);
            if (selectedIndex == position) {
                typesName.setTextColor(Color.parseColor("#ff785a"));
                typesName.setBackgroundResource(R.drawable.shape_movie_detail_bg);
            } else {
                typesName.setTextColor(Color.parseColor("#646464"));
                typesName.setBackgroundResource(R.drawable.shape_movie_detail_bg_no);
            }

            typesName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        language = item;
                        // Starts a refresh; onRefreshBegin resets to page 1 and searches the same
                        // keyword with the new language.
                        ptrFrame.autoRefresh(true);
                    }
                }
            });
        }
    }

    /**
     * 创建一个社团活动
     */
    private void createAcitivity(final SearchSourceItem sourceInfo) {
        DeleteSocietyActivityParam mDeleteSocietyActivityParam = new DeleteSocietyActivityParam(unionId, sourceInfo.getId());
        HttpHelper.exePostUrl(this, HttpConfig.POST_UNION_CREATE_ACTIVITY, mDeleteSocietyActivityParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Closes the progress dialog before reading the reply.
                DialogUtil.dismiss();
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("创建成功");

                    MobclickAgent.onEvent(SearchSourceActivity.this, "President_activities", "社长活动的发起数");
                    Intent intent = new Intent();
                    intent.putExtra("source", new SourceSimpleItem(Long.valueOf(sourceInfo.getId()).longValue(),sourceInfo.getImg_url()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * In campaign mode this only asks for confirmation, and confirming calls createAcitivity.
     * Otherwise it opens the preview screen with the source and intent values. Event data is added
     * only when eventtitle is non-null and eventid is non-zero. "from" is added only when given,
     * and list clicks pass null.
     */
    protected void goPreviewMaterial(final SearchSourceItem sourceInfo, String from) {
        if (isFromCompaign) {                                    // 从社长活动中过来
            DialogUtil.showMyDialog(this, "提示", "你确定使用该素材创建社团活动吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                @Override
                public void onClick() {
                    createAcitivity(sourceInfo);

                }
            });

            return;
        } else {
            Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("userid", sourceInfo.getUser_id());
            bundle.putString("sourceid", sourceInfo.getId());
            bundle.putString("sourcetitle", sourceInfo.getTitle());
            bundle.putString("sourcePicUrl", sourceInfo.getImg_url());
            bundle.putString("source_from", sourceFrom);
            bundle.putBoolean("hassource", false);
            bundle.putInt("ccode", ccode);
            bundle.putInt("topicid", topicid);
            bundle.putString("topictitle", topictitle);
            if (eventtitle != null && eventid != 0) {
                bundle.putInt("eventid", eventid);
                bundle.putString("eventtitle", eventtitle);
            }
            if (from != null) {
                bundle.putString("from", from);

            }
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

}
