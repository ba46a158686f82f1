/*
 * Shows a comic library list in a pull-to-refresh, auto-loading list, and switches to keyword
 * search results when the user enters a query. The search button, pull-to-refresh and load-more
 * handlers all set `currentPage` and then call either `getCaricatureList` (empty keyword) or
 * `loadFilmData` (keyword set). Both loaders append each page to `mCaricatureSearchItems` and
 * regroup the whole list into rows of three with `subList` for the adapter. When a first search
 * page comes back empty, an inflated empty view appears with a feedback form. Its submit button is
 * enabled or disabled from a server check in `getUnionBlueV`, and a successful submit closes the
 * screen.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CourceGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.CaricatureSearchParam;
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem;
import com.evsavio.appsdk.modle.caricature.CourceHomeListModel;
import com.evsavio.appsdk.modle.caricature.CourceHomeListParam;
import com.evsavio.appsdk.modle.feedback.ComplaintParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Also acts as the adapter's event listener, so tapping an item in a row comes back to
 * `toPreView`.
 */
public class SearchCaricatureActivity extends BaseActivity implements CourceGridAdapter.OnEventListener {
    @Bind(R.id.btnBack)
    ImageView btnBack;//返回按钮
    @Bind(R.id.txtKeyword)
    EditText txtKeyword;//关键字
    @Bind(R.id.btnSearch)
    TextView btnSearch;//搜索按钮
    @Bind(R.id.btnClear)
    ImageView btnClear;//清空按钮
    /**
     * The query now in effect, kept trimmed; empty means the plain library list is shown. Every
     * loader reads it to choose its endpoint and to decide whether the header is shown.
     */
    private String keyword = "";
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.list_view)
    //ListView
            ListView listView;
    /**
     * Once the accumulated item count reaches this value, load-more stays enabled; the count is
     * compared against all items loaded so far, not against the last page.
     */
    private int isCanLoadNum = 20;
    private RelativeLayout rlFilm;
    private CourceGridAdapter mDiffuseSoundNewAdapter;
    /**
     * Set after the first successful `getUnionBlueV` call, so later empty searches show the
     * feedback form straight away without asking the server again.
     */
    private boolean isRequest = false;
    /**
     * Flat list of every item loaded for the current list or query; it is cleared on page 1 and
     * grows by one page per load-more.
     */
    List<CourceHomeListItem.ComicListBean> mCaricatureSearchItems = new ArrayList<>();
    private LinearLayout linearLvNoData;
    private EditText filmTitle;
    private EditText contact;
    private TextView submit;
    private View emptyDataView;
    /**
     * Time of the last accepted feedback submit, used to drop taps that come within one second of
     * it.
     */
    private long mTime = 0L;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to happen before the other init steps because they use the bound views.
        // `initLoadViews` runs before `setListener`, which attaches a listener to `submit`, and
        // `submit` only exists after the empty view is inflated.
        setContentView(R.layout.search_caricature);
        ButterKnife.bind(this);
        initLoadViews();
        initView();
        setAdapter();
        setListener();
    }
    /**
     * Resets to the unfiltered library and fetches page 1, showing the tips view's loading state
     * while the request runs.
     */
    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        keyword = "";
        currentPage = 1;
        getCaricatureList();
    }
    /**
     * The adapter is handed `mSubList`; later loads refill the adapter's own list through
     * `getmList()` rather than replacing the adapter.
     */
    private void setAdapter() {
        mDiffuseSoundNewAdapter = new CourceGridAdapter(this, mSubList, this);
        listView.setAdapter(mDiffuseSoundNewAdapter);
    }
    /**
     * 关闭键盘
     */
    private void closeSoftKeyBoard() {
        // Errors from the input manager are caught and printed, so failing to hide the keyboard
        // never stops the search.
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtKeyword.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 搜索相关点击事件
     */
    private void setListener() {
        //发起搜索
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the trimmed text differs from the active keyword, so tapping
                // search again with the same text sends no request. If the box is cleared, this
                // falls back to the library list.
                if (!keyword.equals(txtKeyword.getText().toString().trim())) {
                    closeSoftKeyBoard();
                    keyword = txtKeyword.getText().toString().trim();
                    currentPage = 1;
                    if (TextUtil.isEmpty(keyword)) {
                        getCaricatureList();
                    } else {
                        loadFilmData();
                    }
                }
            }
        });
        //返回按钮
        btnBack.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                finish();
            }
        });
        //清空
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both the text box and the stored keyword, so the next search tap with any
                // non-empty text counts as a change.
                closeSoftKeyBoard();
                txtKeyword.setText("");
                keyword = "";
                currentPage = 1;
                getCaricatureList();
            }
        });
        //关键字
        txtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the box holds at least one character.
                if (txtKeyword.getText().toString() == null || txtKeyword.getText().toString().equals("")) {
                    btnClear.setVisibility(View.INVISIBLE);
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming. A third check then enforces a gap
                // of more than 1000 ms since the last accepted submit, so a double tap sends one
                // request.
                if (TextUtil.isEmpty(filmTitle.getText().toString().trim())) {
                    toast("请输入漫画名称");
                } else if (TextUtil.isEmpty(contact.getText().toString().trim())) {
                    toast("请输入您的QQ或微信");
                } else if (1000 < System.currentTimeMillis() - mTime) {
                    mTime = System.currentTimeMillis();
                    postSubmit(filmTitle.getText().toString().trim(), contact.getText().toString().trim());
                }
            }
        });
    }

    private void postSubmit(String title, String mContact) {
        // Sends a feedback entry with type 3; title and contact are URL-encoded before they go
        // into the parameters.
        ComplaintParam mComplaintParam = new ComplaintParam(3, Uri.encode(title), Uri.encode(mContact));
        HttpHelper.exePost(this, "Api/User/PostAddFeedback", mComplaintParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                toast("谢谢您的反馈");
                // Leaving the screen after a successful submit means the form is never sent twice
                // from the same instance.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void initLoadViews() {

        // The empty view fills its parent and is added next to the list, but it is only linked as
        // the list's empty view when a first search page has no results. The form inside it stays
        // hidden until `linearLvNoData` is made visible.
        emptyDataView = View.inflate(this, R.layout.view_search_caricatrue_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLvNoData = (LinearLayout) emptyDataView.findViewById(R.id.linear_lv_no_data);
        filmTitle = (EditText) emptyDataView.findViewById(R.id.film_title);
        contact = (EditText) emptyDataView.findViewById(R.id.contact);
        submit = (TextView) emptyDataView.findViewById(R.id.submit);
        linearLvNoData.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
    }
    /**
     * 初始化
     */
    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least one second, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarts at page 1 with the same keyword, so refreshing keeps the user on search
                // results if a query is active.
                currentPage = 1;
                if (TextUtil.isEmpty(keyword)) {
                    getCaricatureList();
                } else {
                    loadFilmData();
                }
            }
        });
        /** 初始化头部搜索视图*/
        initHeadView();
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                // The page is advanced before the request; both loaders step it back on failure so
                // the next load-more asks for the same page again.
                currentPage++;
                if (TextUtil.isEmpty(keyword)) {
                    getCaricatureList();
                } else {
                    loadFilmData();
                }
            }
        });
    }
    /**
     * The header is added once as a list header; its `rlFilm` section is shown for the library
     * list and hidden during keyword searches.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.headview_search_caricature, null);
        rlFilm = (RelativeLayout) headView.findViewById(R.id.rl_film);
        listView.addHeaderView(headView);
    }
    private void getCaricatureList() {
        // Requests the current page of the library with a second parameter of 0, matching the
        // search call.
        CourceHomeListParam mCourceListParam = new CourceHomeListParam(currentPage, 0);
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_LIBRARY_NEW, mCourceListParam, new HandleServerErrorHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logd(response.toString());
                try {
                    CourceHomeListModel listModel = Json.get().toObject(response.toString(), CourceHomeListModel.class);
                    boolean isCanLoadMore = false;
                    if (listModel != null && listModel.hasResult()) {
                        CourceHomeListItem courceHomeListItem = listModel.data;
                        List<CourceHomeListItem.ComicListBean> items = courceHomeListItem.getComic_list();
                        if (currentPage == 1) {
                            // On page 1, stale rows and items are dropped before the new page is
                            // added, so a refresh replaces the list instead of appending to it.
                            mDiffuseSoundNewAdapter.getmList().clear();
                            mCaricatureSearchItems.clear();
                            rlFilm.setVisibility(View.VISIBLE);
                        }
                        if (items != null && items.size() > 0) {
                            // The adapter's rows are cleared before the backing list grows. The
                            // row groups are `subList` views over `mCaricatureSearchItems`, and
                            // Java list views become invalid once their backing list is
                            // structurally changed.
                            mDiffuseSoundNewAdapter.getmList().clear();
                            mCaricatureSearchItems.addAll(items);
                            // The whole accumulated list is regrouped each time, e.g. 20 items
                            // then 20 more give 40 items and 14 rows.
                            mSubList = subList(mCaricatureSearchItems);
                            mDiffuseSoundNewAdapter.getmList().addAll(mSubList);
                            if (isCanLoadNum <= mCaricatureSearchItems.size()) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        }
                        mDiffuseSoundNewAdapter.notifyDataSetChanged();
                    }
                    // Any path that ends without items, such as a null model or an empty page,
                    // leaves `isCanLoadMore` false and so turns auto load-more off.
                    loadMoreView.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error undoes the page step so the page can be fetched again; page 1
                    // is never decremented below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadMoreView.loadMoreFinish(false, false);
                } finally {
                    ptrFrame.refreshComplete();
                    if (getDefaultTipsView() != null) {
                        // After the first response of any kind, the tips view switches to the real
                        // content and first-load mode ends. From then on, failures no longer show
                        // the no-network state.
                        isListFirstLoad = false;
                        getDefaultTipsView().showRealView();
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                // The no-network state replaces the list only when nothing has loaded yet and page
                // 1 failed. Later failures leave the existing rows on screen.
                if (isListFirstLoad && currentPage == 1) {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false, false);
            }
        });
    }
    private void loadFilmData() {
        // The keyword is URL-encoded and sent with the current page and 0.
        CaricatureSearchParam mCaricatureSearchParam = new CaricatureSearchParam(Uri.encode(keyword), currentPage, 0);
        HttpHelper.exeGet(this, "Api/Comic/SearchComic", mCaricatureSearchParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CourceHomeListModel listModel = Json.get().toObject(response.toString(), CourceHomeListModel.class);
                    logd(String.valueOf(listModel));
                    boolean isCanLoadMore = false;
                    if (listModel != null && listModel.hasResult()) {
                        CourceHomeListItem courceHomeListItem = listModel.data;
                        List<CourceHomeListItem.ComicListBean> items = courceHomeListItem.getComic_list();
                        if (currentPage == 1) {
                            mDiffuseSoundNewAdapter.getmList().clear();
                            mCaricatureSearchItems.clear();
                            // In this loader the keyword is normally non-empty, so the header
                            // section is hidden on page 1 of a search.
                            if (TextUtil.isEmpty(keyword)) {
                                rlFilm.setVisibility(View.VISIBLE);
                            } else {
                                rlFilm.setVisibility(View.GONE);
                            }
                        }
                        if (items != null && items.size() > 0) {
                            mDiffuseSoundNewAdapter.getmList().clear();
                            mCaricatureSearchItems.addAll(items);
                            mSubList = subList(mCaricatureSearchItems);
                            mDiffuseSoundNewAdapter.getmList().addAll(mSubList);
                            if (isCanLoadNum <= mCaricatureSearchItems.size()) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else if (currentPage == 1) {
                            // An empty first page attaches the feedback empty view. Its form is
                            // shown directly when the server check has already succeeded once,
                            // otherwise after `getUnionBlueV` answers.
                            listView.setEmptyView(emptyDataView);
                            if (isRequest) {
                                linearLvNoData.setVisibility(View.VISIBLE);
                            } else {
                                getUnionBlueV();
                            }
                        }
                        // Runs even when the page was empty, so the adapter reflects rows cleared
                        // on page 1.
                        mDiffuseSoundNewAdapter.notifyDataSetChanged();
                    }
                    loadMoreView.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadMoreView.loadMoreFinish(false, false);
                } finally {
                    ptrFrame.refreshComplete();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false, false);
            }
        });
    }

    private void getUnionBlueV() {
        // Sends an empty search parameter object; the response's `data` is read as a boolean flag.
        HttpHelper.exeGet(this, "Api/Union/IsJoinBlueVUnion",
                new CaricatureSearchParam(), new TipsViewHandler(getBaseContext(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                        if (apiModel != null && apiModel.isSuccess()) {
                            isRequest = true;
                            linearLvNoData.setVisibility(View.VISIBLE);
                            // `data` is cast straight to boolean. A true value enables submit with
                            // the active background, and false disables it with the inactive one.
                            boolean isLv = (boolean) apiModel.data;
                            if (isLv) {
                                submit.setBackgroundResource(R.drawable.shape_live_code);
                                submit.setEnabled(true);
                            } else {
                                submit.setBackgroundResource(R.drawable.shape_live_code_enable);
                                submit.setEnabled(false);
                            }
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure the form is still shown but submit stays disabled.
                        // `isRequest` is not set, so the next empty search checks again.
                        linearLvNoData.setVisibility(View.VISIBLE);
                        submit.setEnabled(false);
                        submit.setBackgroundResource(R.drawable.shape_login_code_enable);
                    }
                });
    }

    /**
     * Rows of up to three items built by `subList`; this field is reassigned on each successful
     * load with items.
     */
    private List<List<CourceHomeListItem.ComicListBean>> mSubList = new LinkedList<>();
    /**
     * Splits a list into consecutive groups of three, with any remainder as a shorter last group.
     * For 7 items, batchSize 2 and remain 1 give groups [0,3), [3,6) and [6,7). A null list yields
     * an empty result.
     */
    public <T> List<List<T>> subList(List<T> list) {
        List<List<T>> mList = new ArrayList<>();
        if (list != null) {
            int listSize = list.size();
            // Three or fewer items are wrapped as one group that is the given list itself rather
            // than a copy.
            if (listSize <= 3) {
                mList.add(list);
            } else {
                int batchSize = listSize / 3;
                int remain = listSize % 3;
                for (int i = 0; i < batchSize; i++) {
                    int fromIndex = i * 3;
                    int toIndex = fromIndex + 3;
                    mList.add(list.subList(fromIndex, toIndex));
                }
                if (remain > 0) {
                    // The last group starts at `listSize - remain`, which equals `batchSize * 3`,
                    // so no item is skipped or repeated.
                    mList.add(list.subList(listSize - remain, listSize));
                }
            }
        }
        return mList;
    }
    @Override
    public View findRealView() {
        // Supplies the pull-to-refresh frame as the content view the base activity works with.
        return ptrFrame;
    }

    @Override
    public void toPreView(CourceHomeListItem.ComicListBean item) {
        Bundle bundle = new Bundle();
        // Only the comic's id is passed to the preview screen, under the key `comicId`.
        bundle.putInt("comicId", item.getId());
        startActivity(CaricaturePreviewActivity.class, bundle);
    }
}
