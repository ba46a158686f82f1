/*
 * Screen for looking up circles by keyword, paged through a load-more list. With no keyword, the
 * first page shows hot tags and the list holds subscribed circles; with a keyword, it lists
 * matches and may add an extra create row first. Picking a tag or a row either returns the item to
 * the caller as result 1014, or opens TopicDetailActivity with request 1015, depending on the
 * isCircle extra. A create row instead checks login, level, phone and name, then posts a new
 * circle and returns it. keyWord, currentPage and mCirclesItems are shared by the search triggers,
 * the network callback and the item handler.
 */
package com.renlevia.dubbingshow.act.circles;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.topic.TopicDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchNewItem;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchNewModel;
import com.evsavio.appsdk.modle.cirlces.CirclesSearchNewParam;
import com.evsavio.appsdk.modle.cirlces.CreateCirclesModel;
import com.evsavio.appsdk.modle.cirlces.CreateCirclesParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CirclesSearchNewActivity extends BaseActivity {
    @Bind(R.id.btnSearch)
    TextView btnSearch;
    @Bind(R.id.search_list_view)
    ListView listView;
    @Bind(R.id.et_key_word)
    CustomEditText etKeyWord;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    private CommonBaseAdapter<CirclesItem> adapter;
    /**
     * Backing list of the adapter, changed in place. doOnItemClick uses the clicked position
     * directly as an index into it, so it must match what the list shows.
     */
    private List<CirclesItem> mCirclesItems = new ArrayList<>();
    private View emptyDataView;
    /**
     * Last search term accepted by doSearchCircles. Requests, row building and circle creation all
     * read this field, not the live edit text. When it is empty, pages show the subscribed list
     * instead of search results.
     */
    private String keyWord = "";
    private boolean isCircle; // 是否是从圈子界面加进来的

    private PhoneBindDialog phoneBindDialog;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    @Bind(R.id.layout)
    LinearLayout layout;

    @Bind(R.id.dynamic_tag)
    DynamicTagFlowLayout dynamicTag;

    @Bind(R.id.linear_hot)
    LinearLayout linearHot;

    @Bind(R.id.flag_search)
    TextView flagTip;

    /**
     * Becomes true after the first successful response and is never reset, so the no-network
     * screen can only appear before any page has loaded.
     */
    private boolean isLoadMore = false;

    /**
     * Load-more stays enabled only while the page's list (subscribed circles, or search results)
     * is longer than this. At 0, any non-empty list keeps it on: 5 entries gives true, 0 gives false.
     */
    private int canLoadingMoreNum = 0;

    private LoginPopWindow loginPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_circles_search_new);
        // Views must be bound before the init steps run, since each of them uses bound fields.
        ButterKnife.bind(this);
        // isCircle is read first because the tag and row handlers set up later branch on it.
        initData();
        initLoadViews();
        // The adapter must exist before loadHotSearchData, because its callback calls
        // adapter.notifyDataSetChanged.
        setAdapter();
        setListener();
        loadHotSearchData();
    }

    private void initData() {
        isCircle = getIntent().getBooleanExtra("isCircle", false);
    }

    private void setListener() {
        // A tag click turns the hot-tag bean into a CirclesItem with only its title, user id and
        // circle id, then routes it the same way as a normal list row.
        dynamicTag.setOnLisener(new DynamicTagFlowLayout.OnCircleTagItemClickListener() {
            @Override
            public void click(CirclesSearchNewItem.CircleHotListBean item) {

                CirclesItem circlesItem = new CirclesItem();
                circlesItem.setTitle(item.getTitle());
                circlesItem.setUserId(item.getUserId());
                circlesItem.setCircleId(item.getCircleId());

                if (!isCircle) {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putSerializable("circles_detail", circlesItem);
                    intent.putExtras(data);
                    setResult(1014, intent);
                    finish();
                } else {
                    Bundle data = new Bundle();
                    data.putSerializable("circles_detail", circlesItem);

                    startActivityForResult(TopicDetailActivity.class, data, 1015);
                }
            }
        });
    }

    private void initLoadViews() {
        // The empty view is added next to the list in the same parent. It only becomes the list's
        // empty view for a first-page keyword search that yields no rows.
        emptyDataView = View.inflate(this, R.layout.view_circles_search_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Some keyboards send only an Enter key event
                // instead, so both are accepted.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // The page is reset before doSearchCircles. That method sends nothing if the
                    // trimmed text equals keyWord, so pressing search twice with the same term
                    // makes only one request.
                    currentPage = 1;
                    doSearchCircles();
                    return true;
                }
                return false;
            }
        });
        etKeyWord.setDeleteCompleteListener(new CustomEditText.DeleteCompleteListener() {
            @Override
            public void complete() {
                // Once the field has been cleared, doSearchCircles sees a changed term, sets page
                // 1 itself and reloads the no-keyword view.
                doSearchCircles();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                logd("on load more");
                // The page moves forward before the request is made. onFailure moves it back for
                // pages above 1, so a retry asks for the same page again.
                currentPage = currentPage + 1;
                executeSearch();
            }
        });
    }

    /**
     * Uses whatever currentPage and keyWord hold at the time of the call.
     */
    private void executeSearch() {
        loadHotSearchData();
    }

    @Override
    public void loadDataStart() {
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
        return false;
    }

    @OnClick({R.id.btnBack, R.id.btnSearch})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                hideInputKeyBroad();
                finish();
                break;
            case R.id.btnSearch:
                currentPage = 1;
                doSearchCircles();
                break;
        }
    }

    private void doSearchCircles() {
        if (!keyWord.equals(etKeyWord.getText().toString().trim())) {
            // An empty term is accepted without validateName, which lets the user return to the
            // subscribed list. A non-empty term must pass validateName, or a toast is shown and
            // keyWord stays as it was.
            if (TextUtil.isEmpty(etKeyWord.getText().toString().trim()) || GlobalUtils.validateName(etKeyWord.getText().toString().trim())) {
                hideInputKeyBroad();
                keyWord = etKeyWord.getText().toString().trim();
                currentPage = 1;
                loadHotSearchData();
            } else {
                toast(R.string.circles_name_special_charset);
            }
        }
    }

    @OnItemClick(R.id.search_list_view)
    void doOnItemClick(int position) {
        CirclesItem item = mCirclesItems.get(position);
        // A type-1 row is the create entry built in loadHotSearchData, not a circle from the
        // server.
        if (item.getType() == 1) { // 创建话题
            // If the user is not logged in, checkLogin opens the login popup and returns false.
            // The tap is then dropped and is not repeated after login.
            if (checkLogin()) {
                // A user whose perform level is below 10 gets a toast and nothing is created.
                if (AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level() < 10) {
                    toast("\u8fbe\u52305\u7ea7\u53ca\u4ee5\u4e0a\u624d\u80fd\u521b\u5efa\u8bdd\u9898\u54e6~");
                    return;
                }
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) { //没验证手机
                    showDialog();
                } else { //验证过手机
                    //限制长度
                    if (!TextUtil.isEmpty(keyWord) && keyWord.length() > 12) {
                        DubbingToast.create().showMsg(this, "\u521b\u5efa\u5b57\u7b26\u957f\u5ea6\u6700\u5927\u4e3a12\u4e2a\u5b57\u7b26");
                        return;
                    }
                    if (!GlobalUtils.validateName(keyWord)) {
                        toast(R.string.circles_name_special_charset);
                    } else {
                        CreateCirclesParam circlesParam = new CreateCirclesParam(Uri.encode(keyWord));
                        submitCreateCircles(circlesParam);
                    }
                }
            }
        } else {
            if (!isCircle) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("circles_detail", item);
                intent.putExtras(data);
                setResult(1014, intent);
                finish();
            } else {
                Bundle data = new Bundle();
                data.putSerializable("circles_detail", item);
                startActivityForResult(TopicDetailActivity.class, data, 1015);
            }
        }
    }

    private void submitCreateCircles(CreateCirclesParam circlesParam) {
        // On success with isSuccess, the new id in model.data, the current user id and keyWord
        // become the returned item, and the screen closes with 1014. This happens even when
        // isCircle is set, though the create row is only added when isCircle is false.
        HttpHelper.exePost(this, HttpConfig.CREATE_CIRCLE, circlesParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    CreateCirclesModel model = Json.get().toObject(response.toString(), CreateCirclesModel.class);
                    logd(model.toString());
                    if (model.isSuccess()) {
                        DubbingToast.create().show(CirclesSearchNewActivity.this, getString(R.string.circles_create_success));
                        logd("\u5708\u5b50\u7f16\u53f7\uff1a" + model.data);
                        CirclesItem item = new CirclesItem();
                        item.setCircleId(model.data);
                        item.setUserId(SupportInterface.sdk.getUserid());
                        item.setTitle(keyWord);
                        Intent intent = new Intent();
                        Bundle data = new Bundle();
                        data.putSerializable("circles_detail", item);
                        intent.putExtras(data);
                        setResult(1014, intent);
                        hideInputKeyBroad();
                        finish();
                    }
                } catch (Exception e) {
                    // A parse error is only printed; no toast is shown and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * A new dialog is built on every call. With cancelable set to false, the Back key does not
     * close it.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }


    private void setAdapter() {
        if (adapter == null) {
            // Built only once; later calls to setAdapter just attach the same adapter to the list
            // again. convert hides the count and uses the accent color for the create row, and
            // shows the title with its topic count for every other row.
            adapter = new CommonBaseAdapter<CirclesItem>(CirclesSearchNewActivity.this, mCirclesItems, R.layout.view_item_circles_search_new_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {

                    TextView title = (TextView) helper.getView(R.id.title);
                    TextView count = (TextView) helper.getView(R.id.topic_count);
                    if (item.getType() == 1) {
                        count.setVisibility(View.GONE);
                        title.setTextColor(Color.parseColor("#ff6a52"));
                        title.setText("\u521b\u5efa\u8bdd\u9898\uff1a" + item.getTitle());
                    } else {
                        title.setTextColor(Color.parseColor("#656565"));
                        count.setVisibility(View.VISIBLE);
                        title.setText(item.getTitle());
                        count.setText(item.getTopicCount() + " \u6761\u5185\u5bb9");
                    }
                }
            };
        }
        listView.setAdapter(adapter);
    }

    private void loadHotSearchData() {
        // Requests currentPage with the URL-encoded keyWord. This one method serves the first
        // load, every keyword change and every load-more page.
        HttpHelper.exeGet(this, HttpConfig.GET_CIRCLE_SEARCH, new CirclesSearchNewParam(currentPage, Uri.encode(keyWord)), new HandleServerErrorHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                isLoadMore = true;
                if (getDefaultTipsView() != null) {
                    getDefaultTipsView().showRealView();
                }
                try {
                    CirclesSearchNewModel hotSearchModel = Json.get().toObject(response.toString(), CirclesSearchNewModel.class);
                    CirclesSearchNewItem mCirclesSearchNewItem = hotSearchModel.data;
                    boolean isCanLoadMore;
                    if (mCirclesSearchNewItem != null) {
                        List<CirclesSearchNewItem.CircleHistoryListBean> mCircleHistoryList = mCirclesSearchNewItem.getFollow_circle_list();
                        List<CirclesSearchNewItem.CircleHotListBean> mCircleHotList = mCirclesSearchNewItem.getCircle_hot_list();
                        List<CirclesItem> mCircleList = mCirclesSearchNewItem.getCircle_list();
                        List<CirclesItem> items = new ArrayList<>();

                        // Page 1 resets the screen. It sets the header text, fills the hot tags
                        // only when there is no keyword (hiding them when there are none), scrolls
                        // to the top and clears the rows. Later pages append to what is already
                        // there.
                        if (currentPage == 1) {
                            if (TextUtil.isEmpty(keyWord)) {
                                flagTip.setText("\u5df2\u8ba2\u9605\u8bdd\u9898");
                                dynamicTag.setCircleTag(mCircleHotList);
                                linearHot.setVisibility(View.VISIBLE);
                                if (mCircleHotList.size() == 0) {
                                    linearHot.setVisibility(View.GONE);
                                }
                            } else {
                                linearHot.setVisibility(View.GONE);
                                flagTip.setText("\u641c\u7d22\u7ed3\u679c");
                            }

                            listView.setSelection(0);// 回滚到顶部
                            listView.smoothScrollToPosition(0);
                            adapter.notifyDataSetChanged();
                            mCirclesItems.clear();
                        }

                        // Without a keyword, the rows come from follow_circle_list. With one, a
                        // create row carrying keyWord is put first when the server's is_create is
                        // 1 and isCircle is false, followed by circle_list.
                        if (TextUtil.isEmpty(keyWord)) {
                            if(mCircleHistoryList.size()>0){
                                for (int i = 0; i < mCircleHistoryList.size(); i++) {
                                    CirclesItem mCirclesItem = new CirclesItem(mCircleHistoryList.get(i));
                                    items.add(mCirclesItem);
                                }
                            }
                        } else {
                            if (mCirclesSearchNewItem.getIs_create() == 1 && !isCircle) { // 是否开启创建圈子
                                CirclesItem circlesItem = new CirclesItem();
                                circlesItem.setType(1);
                                circlesItem.setTitle(keyWord);
                                items.add(circlesItem);
                            }
                            items.addAll(mCircleList);
                        }

                        mCirclesItems.addAll(items);
                        adapter.notifyDataSetChanged();

                        // This uses the subscribed list without a keyword and the search results
                        // with one. See canLoadingMoreNum.
                        isCanLoadMore = !((TextUtil.isEmpty(keyWord) ? mCircleHistoryList : mCircleList).size() <= canLoadingMoreNum);
                        // The empty view is set only for a first-page keyword search with no rows.
                        // For example, when is_create is 1, the create row makes the size 1, so
                        // the empty view is not shown.
                        if (currentPage == 1 && !TextUtil.isEmpty(keyWord) && mCirclesItems.size() == 0) {
                            listView.setEmptyView(emptyDataView);
                        } else {
                            listView.setEmptyView(null);
                        }
                    } else {
                        // If the response has no data, loading more stops, and the rows and header
                        // are left as they were.
                        isCanLoadMore = false;
                    }
                    // Sits inside the try, so an exception anywhere above skips this call, and the
                    // container receives no result for this request.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Before any success, a failure shows the no-network screen. After one, the loaded
                // rows stay visible.
                if (!isLoadMore) {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                // For example, a failed page 3 sets currentPage to 2, so the next load-more asks
                // for page 3 again. A failed page 1 leaves it at 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                // Every failure reports no further pages to the container.
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void login() {
        // The popup is created once and reused. A new listener that does nothing is set on each
        // call, and the popup is shown over dialogBgView.
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {

            }
        });
        loginPopWindow.show(dialogBgView);
    }


    private boolean checkLogin() {
        boolean flag = false;
        // The user counts as logged in only when a user object exists and the user id is not 0.
        if (sdk.getUser() != null && sdk.getUserid() != 0) {
            flag = true;
        } else {
            login();
            flag = false;
        }
        return flag;
    }
}
