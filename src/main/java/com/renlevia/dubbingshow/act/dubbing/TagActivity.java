/*
 * A screen for searching tags by keyword and opening a tag's channel. onCreate binds the views,
 * then initView builds a header with a search box, a tag flow layout and an empty notice, and puts
 * that header on the list view. setAdapter then attaches the click handlers. Typing, the search
 * button, the clear icon, reload and load-more each set keyword and currentPage and then call
 * loadFansData. That method sends a paged GET to "Api/Film/SearchChannel". Its handler collects
 * the returned tags in mList, redraws dynamic_tag, and switches between the loading, no-network
 * and no-data views using isFirstLoad and isCanLoadMore.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.FansAdapter;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DynamicTagFlowLayout;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.DubbingFindItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchItem;
import com.evsavio.appsdk.modle.dubbing.TagSearchModel;
import com.evsavio.appsdk.modle.dubbing.TagSearchParam;
import com.evsavio.appsdk.modle.mine.MyFansItem;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TagActivity extends BaseActivity{

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    /**
     * 我的粉丝列表
     */
    private CommonBaseAdapter<MyFansItem> adapter;
    /**
     * Handed to the FansAdapter that is set on listView; search results are stored in mList, not
     * in this list.
     */
    private List<MyFansItem> fansItems = new ArrayList<MyFansItem>();
    /**
     * Tags collected across pages. A successful page 1 clears it, each later page appends to it,
     * and the whole list is passed to dynamic_tag after every successful response.
     */
    private List<TagSearchItem> mList =new ArrayList<TagSearchItem>();
    private EditText editText;
    private ImageView clearIcon;
    private TextView btnSearch;
    /**
     * Taken from the last successful page: true when that page held at least one item. It is
     * passed to loadMoreFinish after every response, success or failure.
     */
    private boolean isCanLoadMore;
    CharSequence temp;
    /**
     * The search term sent with each request. An empty value skips the character check in
     * loadFansData and is still sent.
     */
    private String keyword = "";
    private DynamicTagFlowLayout dynamic_tag;
    /**
     * True until the first successful response. While it is true, onStart shows the loading
     * overlay and a page-1 failure shows the no-network view.
     */
    private boolean isFirstLoad = true;
    private LinearLayout no_data;
    private TextView content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tag);
        // initView must run before setAdapter. It assigns the header widgets that setAdapter
        // attaches listeners to, and it adds the header before the list gets its adapter.
        ButterKnife.bind(this);
        initView();
        setAdapter();
    }

    private void setAdapter() {
        // Setting a null listener still marks these overlays clickable, so taps on them are
        // consumed instead of reaching the list underneath.
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload restarts from page 1, so a successful response replaces mList instead of
                // appending to it.
                currentPage =1;loadFansData();
            }
        });
        if (adapter == null) {
            adapter = new FansAdapter(TagActivity.this, fansItems);
        }
        listView.setAdapter(adapter);

        dynamic_tag.setOnTagItemClickListener(new DynamicTagFlowLayout.OnTagItemClickListener() {
            @Override
            public void click(DubbingFindItem.ChannelRecommendTagListBean item) {

            }

            @Override
            public void clickTag(TagSearchItem item) {
                // An empty code only shows a toast. Otherwise the code is parsed into an int extra
                // named "ccode" and the tag name goes in "title".
                if (TextUtil.isEmpty(item.getCode())) {
                    toast("无效标签");
                } else {
                    Intent intent1 = new Intent(TagActivity.this, ChannelActivity.class);
                    intent1.putExtra("ccode", Integer.parseInt(item.getCode()));
                    intent1.putExtra("title", item.getName());
                    startActivity(intent1);
                }
            }

            @Override
            public void creatTag(TagSearchItem item) {

            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires the text watcher, which may start its own page-1 search
                // if the 500 ms window allows, so this click can send two requests.
                editText.setText("");
                keyword = "";
                clearIcon.setVisibility(View.GONE);
                btnSearch.setVisibility(View.GONE);
                currentPage = 1;
                loadFansData();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input does nothing: no request is sent and the keyboard
                // stays open.
                keyword = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)){
                    hideSoftKeyBoard();
                    currentPage = 1;
                    loadFansData();
                }
            }
        });
        no_data.setOnClickListener(null);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void initView() {
        View header = LayoutInflater.from(this).inflate(R.layout.tag_header_view, null);
        editText = (EditText) header.findViewById(R.id.edit_text);
        clearIcon = (ImageView) header.findViewById(R.id.clear_icon);
        btnSearch = (TextView) header.findViewById(R.id.btn_search);
        dynamic_tag = (DynamicTagFlowLayout) header.findViewById(R.id.dynamic_tag);
        no_data = (LinearLayout) header.findViewById(R.id.no_data);
        content = (TextView) header.findViewById(R.id.content);
        content.setText("暂时还没有该标签喔~");
        clearIcon.setVisibility(View.GONE);
        btnSearch.setVisibility(View.GONE);
        editText.addTextChangedListener(textWatcher);
        // The header is added before onCreate calls setAdapter; older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(header);
        listViewContainer.useDefaultFooter();
        listViewContainer.setAutoLoadMore(true);
        // Each onLoadMore advances currentPage before requesting; onFailure moves it back if that
        // page fails.
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                currentPage++;
                loadFansData();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text hides only the clear icon. Once shown, the search button stays visible
            // until the clear icon is tapped.
            if (s.length() == 0){
                clearIcon.setVisibility(View.GONE);
            }else {
                clearIcon.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0){
                clearIcon.setVisibility(View.GONE);
            }else {
                clearIcon.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.VISIBLE);
            }
            // search at most once every 500 ms while typing
            if (mTime < System.currentTimeMillis() - 500){
                // Example: if the last search was at t=10000, an edit at t=10400 gives 10000 <
                // 9900, which is false, so it is skipped; an edit at t=10600 gives 10000 < 10100
                // and searches. A skipped edit is not retried until the text changes again or the
                // button is pressed.
                mTime = System.currentTimeMillis();
                keyword = editText.getText().toString().trim();
                currentPage = 1;
                loadFansData();
            }
        }
    };
    /**
     * Time of the last search started by the watcher, in epoch milliseconds. It starts at 0, so
     * the first edit always passes the check.
     */
    private long mTime;

    private void loadFansData(){

        // A non-empty keyword must pass isValidNickname4, or only a toast is shown and no request
        // is sent; the toast says that only Chinese, English letters and digits are allowed.
        if (!TextUtil.isEmpty(keyword) && !CommonUtils.isValidNickname4(keyword)){
            toast("标签搜索只支持中英文、数字");
        }else {
            // The keyword is percent-encoded with Uri.encode before it is placed in the param with
            // the current page.
            TagSearchParam fansParam = new TagSearchParam(currentPage, Uri.encode(keyword));
            HttpHelper.exeGet(this, "Api/Film/SearchChannel", fansParam, new TipsViewHandler(getBaseContext(), true) {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading overlay covers only requests made before the first success;
                    // later requests run without it.
                    if (isFirstLoad){
                        loadingContainer.setVisibility(View.VISIBLE);
                        noNetContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        TagSearchModel myTagSearchModel = Json.get().toObject(response.toString(), TagSearchModel.class);
                        logd(myTagSearchModel.toString());
                        // Reset before the result check, so a response without results stops
                        // further loading.
                        isCanLoadMore = false;
                        isFirstLoad = false;
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.GONE);
                        if (myTagSearchModel != null && myTagSearchModel.hasResult()) {
                            no_data.setVisibility(View.GONE);
                            List<TagSearchItem> items = myTagSearchModel.data;
                            // Page 1 replaces the list and later pages append. For example, two
                            // pages of 20 give 40 tags, and a new search's page 1 drops them all.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            // Any non-empty page keeps paging on, so the end is found only by one
                            // more request that returns zero items.
                            isCanLoadMore = items.size() > 0 ? true : false;
                            if (items != null && items.size() > 0) {
                                mList.addAll(items);
                                dynamic_tag.setTags(mList, 0);
                            } else {
                                dynamic_tag.setTags(mList, 0);
                                // The no-data notice appears only for an empty first page; an
                                // empty later page just stops paging and keeps the earlier tags.
                                if (currentPage == 1) {
                                    no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // isCanLoadMore goes to the container here, so its footer reflects whether
                        // another page is expected.
                        listViewContainer.loadMoreFinish(false, isCanLoadMore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // The no-network view appears only when nothing has loaded yet; after any
                    // success, a failure leaves the current tags on screen.
                    if(currentPage == 1 && isFirstLoad){
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.VISIBLE);
                    }
                    // A failed later page is requested again by the next load-more.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    listViewContainer.loadMoreFinish(false,isCanLoadMore);
                }
            });
        }

    }

    @Override
    public void loadDataStart() {
        // Restarts from page 1 with whatever keyword is current.
        currentPage = 1;
        loadFansData();
    }
}
