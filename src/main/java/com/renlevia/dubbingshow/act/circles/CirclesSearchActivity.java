/*
 * Shows a list of circles: a paged "hot" list first, then paged keyword-search results in the same
 * list, and opens a circle's detail page when an item is tapped. Both kinds of request share the
 * page counter currentPage, the isHotSearch flag and the list mCirclesItems that backs the
 * adapter. isHotSearch decides which request a load-more repeats. Each load-more raises
 * currentPage before its request, and any failed request lowers it again, so the counter stays on
 * the last page that loaded. Creating a circle needs a logged-in user; otherwise a login pop-up is
 * shown instead.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.cirlces.CirclesHotSearchParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchModel;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CirclesSearchActivity extends BaseActivity {

    @Bind(R.id.et_key_word)
    CustomEditText etKeyWord;

    @Bind(R.id.search_list_view)
    ListView listView;

    @Bind(R.id.layout)
    LinearLayout layout;

    @Bind(R.id.flag_tip)
    TextView flagTip;//标识文本

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Placeholder added next to the list in its parent. The list uses it as its empty view only
     * after a first page comes back with no items.
     */
    private View emptyDataView;

    @Bind(R.id.btnSearch)
    TextView btnSearch;

    @Bind(R.id.btnCirclesAdd)
    LinearLayout btnCirclesAdd;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    private LoginPopWindow loginPopWindow;

    private CommonBaseAdapter<CirclesItem> adapter;

    private List<CirclesItem> mCirclesItems = new ArrayList<>();

    /**
     * True while the list shows hot circles; it selects which request executeSearch sends for the
     * next page.
     */
    private boolean isHotSearch = false;

    /**
     * True while a request is for a later page rather than a fresh list; failure handlers use it
     * to choose between a toast and the full no-network view.
     */
    private boolean isLoadMore = false;

    /**
     * Threshold for more pages: with 0, any non-empty page keeps load-more on, and only an empty
     * page turns it off.
     */
    private int canLoadingMoreNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_search);
        ButterKnife.bind(this);
        initLoadViews();
        setAdapter();
        // Page 1 of the hot list is requested directly at start.
        loadHotSearchData();
    }

    private void initLoadViews() {
        emptyDataView = View.inflate(this, R.layout.view_circles_search_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
        /** 输入框按键事件处理 */
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the editor action, so the keyboard does not handle
                // search or Enter a second time.
                boolean flag = false;
                // The key event is null for keyboard action buttons and non-null for a hardware
                // Enter, so both paths are checked.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                        // State is reset to a fresh first page only for a non-empty keyword; with
                        // an empty box doSearchCircles just shows a toast and nothing else
                        // changes.
                        currentPage = 1;
                        isHotSearch = false;
                        isLoadMore = false;
                    }
                    doSearchCircles();
                    flag = true;
                }
                return flag;
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                logd("on load more");
                // The page is raised before the request; the failure paths undo this so a retry
                // asks for the same page again.
                currentPage += 1;
                isLoadMore = true;
                executeSearch();
            }
        });
    }

    /**
     * Repeats the current kind of request for currentPage. A keyword search is refused when the
     * box is empty, so the raised page is lowered again. Example: page 3 is shown, load-more makes
     * it 4, the box is empty, so it goes back to 3 and the footer stops with more still allowed.
     */
    private void executeSearch() {
        if (isHotSearch) {
            loadHotSearchData();
        } else if (!doSearchCircles()) {
            if (currentPage > 1) {
                currentPage -= 1;
            }
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void loadDataStart() {
        // Shows the loading state, if one exists, before the request is sent.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        executeSearch();
    }

    @Override
    public View findRealView() {
        return layout;
    }

    @Override
    public boolean isAutoLoad() {
        // Returns false; onCreate requests the hot list itself.
        return false;
    }

    @OnClick({R.id.btnBack, R.id.btnSearch, R.id.btnCirclesAdd})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                hideInputKeyBroad();
                CirclesSearchActivity.this.finish();
                break;
            case R.id.btnSearch:
                // Same rule as the keyboard Search action: only a non-empty keyword starts again
                // from page 1.
                if (!TextUtils.isEmpty(etKeyWord.getText().toString().trim())) {
                    currentPage = 1;
                    isHotSearch = false;
                    isLoadMore = false;
                }
                doSearchCircles();
                break;
            case R.id.btnCirclesAdd:
                if (checkLogin()) {
                    MobclickAgent.onEvent(CirclesSearchActivity.this, "circle", "创建圈子");
                    // Request code 1013 is matched in onActivityResult to see whether the create
                    // screen asked this screen to close too.
                    startActivityForResult(CirclesCreateActivity.class, 1013);
                }
                break;
        }
    }

    private boolean doSearchCircles() {
        boolean flag = false;
        String keyWords = etKeyWord.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWords)) {
            // The keyword is percent-encoded before it goes into the request, e.g. "a b" becomes
            // "a%20b".
            loadSearch(Uri.encode(keyWords));
            hideInputKeyBroad();
            flag = true;
        } else {
            toast("请输入关键字");
        }
        return flag;
    }

    @OnItemClick(R.id.search_list_view)
    void doOnItemClick(int index) {
        // The index comes straight from the list view, which is backed by mCirclesItems, so it
        // lines up with this list.
        CirclesItem circlesItem = mCirclesItems.get(index);

        Bundle bundle = new Bundle();
        bundle.putSerializable("circles_detail", circlesItem);
        startActivityForResult(CirclesDetailActivity.class, bundle, 1015);
    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is created once and keeps a reference to mCirclesItems, so later changes
            // to that list show up after notifyDataSetChanged.
            adapter = new CommonBaseAdapter<CirclesItem>(this, mCirclesItems, R.layout.view_item_circles_search_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {
                    loadRounderImageView(item.getImage(), (ImageView) helper.getView(R.id.item_circles_image));
                    helper.setText(R.id.item_circles_titles, GlobalUtils.getString(item.getTitle()));
                    // The follow and post counts are shown with their labels put in front of the
                    // numbers.
                    helper.setText(R.id.item_circles_follow, GlobalUtils.getString("关注 " + item.getFollowCount()));
                    helper.setText(R.id.item_circles_posts, GlobalUtils.getString("帖子 " + item.getTopicCount()));
                }
            };
        }
        listView.setAdapter(adapter);
    }

    private void loadHotSearchData() {
        flagTip.setText(getString(R.string.hot_circles_txt));
        isHotSearch = true;
        // The request uses the shared currentPage, so a load-more in hot mode fetches the next hot
        // page.
        CirclesHotSearchParam searchParam = new CirclesHotSearchParam(currentPage);
        HttpHelper.exeGet(this, "Api/Circle/GetCircleHot", searchParam, new HandleServerErrorHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                if (getDefaultTipsView() != null) {
                    getDefaultTipsView().showRealView();
                }
                try {
                    CirclesSearchModel hotSearchModel = Json.get().toObject(jsonObject.toString(), CirclesSearchModel.class);
                    List<CirclesItem> circlesItems = (List) hotSearchModel.data;
                    boolean isCanLoadMore = false;
                    if (circlesItems != null && circlesItems.size() > 0) {
                        // Page 1 replaces the list and scrolls back to the top; later pages are
                        // appended.
                        if (currentPage == 1) {
                            listView.setSelection(0);
                            listView.smoothScrollToPosition(0);
                            adapter.notifyDataSetChanged();
                            mCirclesItems.clear();
                        }
                        mCirclesItems.addAll(circlesItems);
                        adapter.notifyDataSetChanged();
                        // With canLoadingMoreNum at 0, a page of 10 items keeps load-more on.
                        if (circlesItems.size() > canLoadingMoreNum) {
                            isCanLoadMore = true;
                        } else {
                            isCanLoadMore = false;
                        }
                    } else if (currentPage == 1) {
                        // Only an empty first page shows the placeholder; an empty later page just
                        // stops further loading.
                        listView.setEmptyView(emptyDataView);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A page that fails to parse is rolled back and load-more is switched off for
                    // the hot list.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);
                // For a fresh list the whole screen shows the no-network state; for a load-more
                // only the footer stops.
                if (!isLoadMore && getDefaultTipsView() != null) {
                    getDefaultTipsView().showNoNetwork();
                }
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void loadSearch(String keywords) {
        flagTip.setText(getString(R.string.search_result_txt));
        CirclesSearchParam searchParam = new CirclesSearchParam(currentPage, keywords);
        // Keyword results reuse the shared page counter; the new keyword is read again on each
        // later page by doSearchCircles.
        HttpHelper.exeGet(this, HttpConfig.CIRCLES_SEARCH, searchParam, new TipsViewHandler(getBaseContext(), false) {

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                try {
                    CirclesSearchModel hotSearchModel = Json.get().toObject(jsonObject.toString(), CirclesSearchModel.class);
                    List<CirclesItem> mSearchItems = (List) hotSearchModel.data;
                    // Unlike the hot list, page 1 clears the old items even when the result is
                    // empty, so an old hot list or an old search does not stay on screen.
                    if (currentPage == 1) {
                        listView.setSelection(0);
                        listView.smoothScrollToPosition(0);
                        mCirclesItems.clear();
                        adapter.notifyDataSetChanged();
                    }
                    boolean isCanLoadMore = false;
                    if (mSearchItems != null && mSearchItems.size() > 0) {
                        mCirclesItems.addAll(mSearchItems);
                        adapter.notifyDataSetChanged();
                        if (mSearchItems.size() > canLoadingMoreNum) {
                            isCanLoadMore = true;
                        } else {
                            isCanLoadMore = false;
                        }
                    } else if (currentPage == 1) {
                        listView.setEmptyView(emptyDataView);
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    // After a parse error the page is rolled back, but load-more stays allowed, so
                    // a later scroll can try the same page again.
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);
                // Load-more failures only show a toast so the items already shown stay visible; a
                // failed fresh search switches to the no-network view.
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else if (getDefaultTipsView() != null) {
                    getDefaultTipsView().showNoNetwork();
                }
                if (currentPage > 1) {
                    currentPage -= 1;
                }
                loadMoreListViewContainer.loadMoreFinish(false, true);
            }
        });
    }

    private void showAddCreateCirclesView() {
        // isShown also checks that the view's parents are visible, so the button is only made
        // visible when it is not already on screen.
        if (btnCirclesAdd != null && !btnCirclesAdd.isShown()) {
            btnCirclesAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1013: {
                switch (resultCode) {
                    // Result 1014 with "result_close" set to true closes this screen as well;
                    // other result codes are ignored.
                    case 1014:
                        if (intent != null) {
                            boolean isClose = intent.getBooleanExtra("result_close", false);
                            if (isClose) {
                                this.finish();
                            }
                        }
                        break;
                }
            }
        }
    }

    private void login() {
        // The pop-up is created once and reused; the listener is set again on each call.
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
            }
        });
        // dialogBgView is passed to show(), which the pop-up uses when it appears.
        loginPopWindow.show(dialogBgView);
    }

    private boolean checkLogin() {
        // A missing user or a user id of 0 counts as logged out; the login pop-up is opened and
        // the caller gets false.
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            login();
            return false;
        }
        return true;
    }
}
