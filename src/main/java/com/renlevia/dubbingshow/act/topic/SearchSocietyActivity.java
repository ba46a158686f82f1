/*
 * Searches communities by keyword and shows the results in a paged list. Typing in the keyword box
 * or tapping search goes through toLoadData, which skips empty or already-shown keywords and
 * allows at most one request per 500 ms before loading page 1. Pull-to-refresh reloads page 1, and
 * reaching the end of the list loads the next page. All three paths share currentPage and call
 * loadMySocietyData, whose callback replaces mList on page 1, appends to it on later pages, and
 * tells the load-more footer whether another page may follow.
 */
package com.renlevia.dubbingshow.act.topic;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.HomeCommunityAdapter;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.OnClickWrapperListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.CommunityParam;
import com.evsavio.appsdk.modle.dubbing.CommunityRecommendItem;
import com.evsavio.appsdk.modle.dubbing.CommunityRecommendModel;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 搜索社团
 */
public class SearchSocietyActivity extends BaseActivity {

    @Bind(R.id.btnBack)
    ImageView btnBack;
    @Bind(R.id.txtKeyword)
    EditText txtKeyword;
    @Bind(R.id.btnClear)
    ImageView btnClear;
    @Bind(R.id.btnSearch)
    TextView btnSearch;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.dialog_bg)
    View dialogBg;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    /**
     * Time in milliseconds of the last request that toLoadData let through. It starts at 0, so the
     * first search is never throttled.
     */
    private long mTime = 0;
    private String keyword = "";
    /**
     * Keyword whose first page was last loaded successfully. toLoadData skips a keyword equal to
     * it, and the clear button resets it to empty.
     */
    private String oldKeyword = "";
    private View emptyDataView;
    private CommonBaseAdapter<CommunityRecommendItem> adapter;  //社团Adapter
    /**
     * Compared against the size of each returned page. At 0, any non-empty page leaves load-more
     * enabled, and only an empty page turns it off.
     */
    private int isCanLoadNum = 0; //判断是否可以加载更多数值
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, and it is never replaced.
     */
    private List<CommunityRecommendItem> mList = new ArrayList<CommunityRecommendItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_society);
        // Binding must come before the setup calls below, because each of them uses the bound view
        // fields.
        ButterKnife.bind(this);

        //初始化加载试图、布局、监听
        initLoadViews();
        initView();
        setListener();
        setAdapter();
    }

    private void initLoadViews() {
        //首先加入原来数据没有时现实图片
        emptyDataView = View.inflate(this, R.layout.no_search_result, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)listView.getParent()).addView(emptyDataView);

    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is created only once, over mList, so the callbacks can refresh it by
            // changing mList.
            adapter = new HomeCommunityAdapter(this, mList);
        }
        listView.setAdapter(adapter);
    }

    private void toLoadData() {
        // Example: with mTime at 10000 ms, a change at 10300 ms is dropped because 300 is not over
        // 500, and it is not retried later. A change at 10600 ms starts a page-1 request.
        if (TextUtil.isEmpty(keyword) || keyword.equals(oldKeyword)) return;
        if (500 < (System.currentTimeMillis() - mTime)) {
            mTime = System.currentTimeMillis();
            currentPage = 1;
            MobclickAgent.onEvent(this, "Search_community", "搜索社团数");
            loadMySocietyData();
        }
    }

    private void setListener() {
        // Setting a click listener, even a null one, makes the view clickable, so taps on this
        // overlay are consumed instead of reaching the views below it.
        dialogBg.setOnClickListener(null);
        txtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input counts as empty: it hides the
                // clear button and sends no request.
                keyword = txtKeyword.getText().toString().trim();
                if (!TextUtil.isEmpty(keyword)) {
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.INVISIBLE);
                }
                toLoadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnBack.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike typing, tapping with an empty box shows a prompt. A non-empty keyword
                // still passes through the duplicate and 500 ms checks, so tapping search for the
                // keyword already shown does nothing.
                keyword = txtKeyword.getText().toString().trim();
                if (TextUtil.isEmpty(keyword)) {
                    toast("请输入内容");
                } else {
                    toLoadData();
                }
            }
        });
        btnClear.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // Clearing the text fires onTextChanged with an empty keyword, which hides this
                // button and sends no request. oldKeyword is reset, so typing that same keyword
                // again searches anew.
                txtKeyword.setText("");
                oldKeyword = "";
                // The results are emptied here, locally, so the old rows disappear at once.
                mList.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void login() {
        isCheckLogin(dialogBg);
    }

    private void initView() {
        //设置Loading样式
        final DubbingAnimalHeader headerView = new DubbingAnimalHeader( this );
        headerView.setPtrFrameLayout( ptrFrame );
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler( headerView );
        // The refresh header stays visible for at least 800 ms, even if the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime( 800 );

        ptrFrame.disableWhenHorizontalMove( true );
        ptrFrame.setPtrHandler( new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when listView is scrolled to its top. The check
                // uses listView, not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown( frame, listView, header );
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads page 1 of the current keyword, and the callback then replaces
                // mList.
                currentPage = 1;
                loadMySocietyData();
            }
        });
        //使用默认的尾部加载布局
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler( new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request is sent. onFailure steps it back
                // only when it is above 2.
                currentPage++;
                loadMySocietyData();
            }
        });
    }


    /**
     * 加载我的社团列表
     */
    private void loadMySocietyData() {
        // The keyword is captured now. If the user keeps typing while the request is in flight,
        // oldKeyword then records the keyword this response belongs to, not the newer text.
        final String requestKeyword = keyword;
        CommunityParam societyItem = new CommunityParam( currentPage, Uri.encode(keyword) );
        HttpHelper.exeGet(this, HttpConfig.GET_USER_SEARCH_UNIONS, societyItem, new TipsViewHandler( this, true ){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CommunityRecommendModel apiModel = Json.get().toObject(response.toString(), CommunityRecommendModel.class);
                    logd(apiModel.toString());

                    boolean isCanLoadMore = false;
                    if (apiModel != null && apiModel.hasResult()) {
                        List<CommunityRecommendItem> items = apiModel.data;
                        // Page 1 replaces the list and marks its keyword as shown. Later pages
                        // only append to the list.
                        if (currentPage == 1) {
                            oldKeyword = requestKeyword;
                            mList.clear();
                        }
                        if (items != null && 0 < items.size()) {
                            mList.addAll(items);
                            adapter.notifyDataSetChanged();
                            isCanLoadMore = (items.size() > isCanLoadNum);
                        } else {
                            if (currentPage == 1) {
                                // Only an empty first page switches the list to the empty view. An
                                // empty later page just ends load-more.
                                listView.setEmptyView(emptyDataView);//无结果
                            }
                            isCanLoadMore = false;
                        }
                    }
                    // Reports the load as not an error and passes whether another page may exist.
                    // If the response has no result, isCanLoadMore stays false and load-more
                    // stops.
                    loadMoreView.loadMoreFinish( false, isCanLoadMore );
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This is in finally so the refresh header closes even when parsing throws. On
                    // an exception, loadMoreFinish is skipped.
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                // Example: a failed request for page 3 sets currentPage back to 2, so the next
                // load-more asks for page 3 again. Failures on pages 1 and 2 leave the number
                // unchanged.
                if (currentPage > 2) { //如果是上拉刷新失败
                    currentPage--;
                }
                // The footer is told there are no more pages, so auto load-more stays off until a
                // later successful load with items turns it back on.
                loadMoreView.loadMoreFinish( false, false );
            }
        } );
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }
}
