/*
 * Lets a logged-in user pick someone to invite to a joint work, from either a follow list or a
 * keyword search list. showListview keeps exactly one of the two lists on screen. The follow list
 * carries a header holding the user's own row, recent invite picks kept in the local database, and
 * an optional section of union friends. getFollowList asks two endpoints for the same page, and
 * whichever answers first fills the list. Picking a row ends in onInvite, which stores the pick in
 * that history and finishes with the picked item as the result. The page counters and the
 * isLoadingData guard are shared by the scroll listeners and the request callbacks.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.CaritureAddCooperAdapter;
import com.renlevia.dubbingshow.adapter.CdSocialAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.BaseActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.CaricatureAddCoorItem;
import com.evsavio.appsdk.modle.caricature.CaricatureAddCoorModel;
import com.evsavio.appsdk.modle.caricature.CaricatureAddCoorParam;
import com.evsavio.appsdk.modle.caricature.SocialItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.telvelia.liteorm.db.assit.QueryBuilder;

/**
 * Both list adapters are built with this activity as their listener, so a row's invite or login
 * action in either list reaches onInvite or onLogin here.
 */
public class CaricatureAddCooperActivity extends BaseActivity implements CdSocialAdapter.OnEventListener {
    private static final String TAG = CaricatureAddCooperActivity.class.getSimpleName();
    private Context mContext;
    private TitleBar titleBar;
    private SearchBar searchBar;
    private ListView searchListview;
    private PullToRefreshListView followListview;
    private View followHeader;
    private TabLoadingView loadingView;
    /**
     * uid and token are copied from the application's user in initView. They go into the request
     * URLs and cache keys, and uid also keeps the user's own row out of the invite history.
     */
    private int uid;
    private String token;
    /**
     * Page counters start at 1. A new search or a pull-to-refresh sets them back to 1, and that
     * value is what makes a success callback rebuild the adapter instead of appending to it.
     */
    private int search_page = 1;
    private int follow_page = 1;
    private String keyword;
    /**
     * One flag guards both lists. It is set when a request starts and cleared in its callbacks,
     * and while it is set the scroll listeners ask for no further pages.
     */
    private boolean isLoadingData = false;
    private TextView btnSearch;
    private CaritureAddCooperAdapter searchAdapter;
    private CaritureAddCooperAdapter followAdapter;
    private DubbingShowApplication mDubbingShowApplication;
    private LoginPopWindow loginPopWindow;
    private View bgView;
    //社团好友
    private TextView union_name;
    private LinearLayout historyListView;
    private LinearLayout myContent;
    /**
     * Reloaded from the database and filtered each time addSelf runs.
     */
    private List<SocialItem> historyList = new ArrayList<SocialItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cooper);
        mContext = this;
        mDubbingShowApplication = (DubbingShowApplication) getApplication();
        // With no logged-in user the screen closes before any view or request is set up, so the
        // later steps never see a null user.
        if (mDubbingShowApplication.mUser == null) {
            finish();
            return;
        }
        // Views must exist before listeners attach. initView runs before initData because it fills
        // uid and token for the first request, and it adds the header before addSelf sets an
        // adapter.
        findViewById();
        setListener();
        initView();
        initData();
    }

    private void findViewById() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        searchListview = (ListView) findViewById(R.id.search_listview);
        followListview = (PullToRefreshListView) findViewById(R.id.follow_listview);
        loadingView = (TabLoadingView) findViewById(R.id.loadingview);
        bgView = findViewById(R.id.dialogBgView);
        btnSearch = searchBar.getBtnSearch();
    }

    private void setListener() {
        searchBar.getClearEditText().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Releasing Enter acts like the search button. Returning false passes the key on
                // to the edit text, and an empty keyword starts no request.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideSoftKeyBoard();
                    keyword = searchBar.getEditContent();
                    if (!keyword.equals("")) {
                        // Reset to 1 so the success callback builds a fresh search adapter rather
                        // than appending to the old one.
                        search_page = 1;
                        getSearchList();
                    }
                }
                return false;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                keyword = searchBar.getEditContent();
                if (!keyword.equals("")) {
                    search_page = 1;
                    getSearchList();
                }
            }
        });

        searchBar.getClearEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Clearing the box switches back to the follow list and empties the search
                // results. The search adapter object itself is kept.
                if (TextUtil.isEmpty(str)) {//搜索栏为空
                    showListview(false);
                    if (searchAdapter != null) {
                        searchAdapter.getmList().clear();
                        searchAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        searchListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A page is loaded when scrolling stops with one of the last two rows visible. For
                // example, with getCount() at 22, a last visible position of 20 or 21 triggers the
                // load. The page is incremented before the request, and the failure callback steps
                // it back.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoadingData && searchAdapter != null && searchAdapter.isCanLoadMore()) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            search_page++;
                            getSearchList();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        followListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same rule as the search list. Here the failure callbacks step follow_page back
                // only if no other call has changed it since the request began.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoadingData && followAdapter != null && followAdapter.isCanLoadMore()) {
                        if (view.getLastVisiblePosition() == (view.getCount() - 2) || view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            follow_page++;
                            getFollowList();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        followListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 1 makes the success callback call addSelf, which replaces the adapter, so
                // the refreshed rows do not pile onto the old ones.
                follow_page = 1;
                getFollowList();
            }
        });
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        initFollowHead();
        titleBar.setTitle("邀请合作");
        searchBar.setSearchBarPadding(DimenUtil.dip2px(mContext, 3), DimenUtil.dip2px(mContext, 7));
        if (mDubbingShowApplication.mUser != null) {
            uid = mDubbingShowApplication.mUser.getUserid();
            token = mDubbingShowApplication.mUser.getToken();
        }
        // The spinner runs until the first follow response, whether success or failure, calls
        // LoadingComplete.
        loadingView.startLoading();
    }

    private void initData() {
        getFollowList();
    }

    //初始化关注用户头部信息
    private void initFollowHead() {
        // The union-friends section starts hidden and is shown only when a page-1 response
        // includes union friends. myContent receives the user's own row and historyListView the
        // recent picks.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_add_cooper_follow, null);
        followHeader = headView.findViewById(R.id.guanzhu_view);
        union_name = (TextView) headView.findViewById(R.id.textFriendRecommend);
        historyListView = (LinearLayout) headView.findViewById(R.id.history_content);
        myContent = (LinearLayout) headView.findViewById(R.id.my_content);
        // Hidden until the first response decides.
        followHeader.setVisibility(View.GONE);
        followListview.getRefreshableView().addHeaderView(headView);
    }

    //获取社群项画面
    private View getSocialItemView(final SocialItem node) {
        View itemView = null;
        if (node != null) {
            itemView = LayoutInflater.from(this).inflate(R.layout.add_cooper_item_new, null);

            TextView userName = (TextView) itemView.findViewById(R.id.username);
            UserHeadView userHeadView = (UserHeadView) itemView.findViewById(R.id.userHeadView);
            ImageView status = (ImageView) itemView.findViewById(R.id.socialstatus);

            userName.setText(node.getNickname().trim());
            userHeadView.setUserHead(node.getHeadsmall(), node.getIs_vip(), node.getDarenunion(), UserHeadSizeUtil.smallSzie1);
            if (mDubbingShowApplication.mUser != null) {
                if (mDubbingShowApplication.mUser.getUserid() == node.getUserid()) {
                    status.setImageResource(R.drawable.friends_icon_zijipei);
                } else {
                    status.setImageResource(R.drawable.friends_icon_yaoqing);
                }
            } else {
                status.setImageResource(R.drawable.friends_icon_yaoqing);
            }
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDubbingShowApplication.mUser == null) {
                        onLogin();
                    } else {
                        onInvite(node);

                    }
                }
            });
        }
        return itemView;
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hideSoftInput(this);//用以隐藏软键盘
    }

    /**
     * 添加自己在第一个位置
     */
    private void addSelf() {
        List<SocialItem> list = new ArrayList<SocialItem>();
        myContent.removeAllViews();
        SocialItem s = new SocialItem();
        s.setUserid(uid);
        s.setUser_type(mDubbingShowApplication.mUser.getUser_type());
        // The VIP flag comes from the SDK user wrapper, while every other field comes from the
        // application's user.
        s.setIs_vip(AppSdk.getInstance().getUserWrapper().getUserExtra().getIs_vip());
        s.setDarenunion(mDubbingShowApplication.mUser.getDarenunion());
        s.setHeadsmall(mDubbingShowApplication.mUser.getHeadsmall());
        s.setNickname(mDubbingShowApplication.mUser.getNickname());
        View myView = getSocialItemView(s);
        myContent.addView(myView);

        //去掉 历史列表中 不能正常显示的item
        historyList = getHistoryListDB();
        if (historyList.size() > 0) {
            // After a removal, i-- makes the loop look at index i again, where the next item has
            // shifted. For example, in [A with an empty name, B], A is removed at 0, i drops to
            // -1, and the loop increment brings it back to 0, so B is checked. Entries for the
            // user's own id are dropped as well.
            for (int i = 0; i < historyList.size(); i++) {
                if (TextUtil.isEmpty(historyList.get(i).getNickname())) {
                    historyList.remove(historyList.get(i));
                    i--;
                } else if (historyList.get(i).getUserid() == mDubbingShowApplication.mUser.getUserid()) {
                    historyList.remove(historyList.get(i));
                    i--;
                }
            }
        }

        // When nothing is left after filtering, addHistoryListView is not called, and
        // historyListView keeps whatever views it already holds.
        if (historyList != null && historyList.size() > 0) {
            addHistoryListView(historyList);
        }
        // The adapter starts on an empty list, and callers fill it through getmList().
        followAdapter = new CaritureAddCooperAdapter(mContext, list, mDubbingShowApplication, this);
        followListview.setAdapter(followAdapter);
    }

    private void addHistoryListView(List<SocialItem> historyList) {
        // A null or empty list returns before removeAllViews, so existing rows stay. Otherwise
        // every old row is replaced.
        if (historyList == null || historyList.size() == 0) return;
        historyListView.removeAllViews();
        for (SocialItem item : historyList) {
            View itemView = getSocialItemView(item);
            if (itemView != null) {
                historyListView.addView(itemView);
            }
        }
    }

    private void getFollowList() {
        isLoadingData = true;
        // The page this call asked for is captured so a failure can tell whether follow_page has
        // moved since.
        final int page = follow_page;
        // Both requests below ask for this same page: only the first answer is shown, and a failure
        // after it is ignored, so the page is neither added twice nor asked for again.
        final boolean[] answered = new boolean[1];
        // This request takes the page from a parameter object, while the second request below puts
        // the page in its URL.
        CaricatureAddCoorParam caricatureAddCoorParam = new CaricatureAddCoorParam(follow_page);
        HttpHelper.exeGet(this, HttpConfig.GET_FOLLOWS_FOR_COOPERA, caricatureAddCoorParam, new HandleServerErrorHandler(mContext, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // super.onSuccess runs before the check, so the base handler still sees every
                // response, including ones ignored here.
                if (answered[0]) return;
                answered[0] = true;
                followListview.onRefreshComplete();
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(false);
                // answered is already set at this point, so even a model that is null or has no
                // result blocks the other request's answer. In that case only the spinner and
                // refresh state change.
                CaricatureAddCoorModel listModel = Json.get().toObject(response.toString(), CaricatureAddCoorModel.class);
                if (listModel != null && listModel.hasResult()) {
                    List<SocialItem> list = new ArrayList<SocialItem>();
                    // On page 1, addSelf resets the adapter first. Union friends are then added
                    // ahead of the follow rows.
                    if (follow_page == 1) {
                        addSelf();
                        //社团好友的给与展现
                        if (listModel.data.getUnion_friend_list() != null && listModel.data.getUnion_friend_list().size() > 0) {
                            followHeader.setVisibility(View.VISIBLE);

                            union_name.setText("社团好友");
                            List<SocialItem> socialItems = new ArrayList<SocialItem>();
                            for (int i = 0; i < listModel.data.getUnion_friend_list().size(); i++) {
                                // Each entry is wrapped in a new SocialItem built by the copy
                                // constructor before it is added.
                                SocialItem socialItem = new SocialItem(listModel.data.getUnion_friend_list().get(i));
                                socialItems.add(socialItem);
                            }
                            followAdapter.getmList().addAll(socialItems);
                        } else {
                            followHeader.setVisibility(View.GONE);
                        }

                        if (listModel.data.getFollow_friend_list().size() > 0) {
                            int sSize = listModel.data.getFollow_friend_list().size();
                            for (int i = 0; i < sSize; i++) {
                                SocialItem socialItem = new SocialItem(listModel.data.getFollow_friend_list().get(i));
                                list.add(socialItem);
                            }
                            // Only the first follow row of page 1 gets type 1. Union rows and rows
                            // from later pages keep their own type.
                            list.get(0).setType(1);
                        }
                        followAdapter.getmList().addAll(list);
                    } else {
                        if (listModel.data.getFollow_friend_list().size() > 0) {
                            int sSize = listModel.data.getFollow_friend_list().size();
                            for (int i = 0; i < sSize; i++) {
                                SocialItem socialItem = new SocialItem(listModel.data.getFollow_friend_list().get(i));
                                list.add(socialItem);
                            }
                        }
                        followAdapter.getmList().addAll(list);
                    }
                    // Only follow rows are counted to decide paging. For example, 3 union friends
                    // plus 8 followed users still gives 8, which is below 10, so paging stops.
                    if (list.size() < 10) {
                        followAdapter.setCanLoadMore(false);
                    } else {
                        followAdapter.setCanLoadMore(true);
                    }
                    followAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure that arrives after a success is dropped, and the base handler's
                // onFailure is skipped in that case too.
                if (answered[0]) return;
                super.onFailure(statusCode, headers, throwable, errorResponse);
                followListview.onRefreshComplete();
                // The counter steps back only if it is still the page this call asked for and that
                // page is above 1. For example, a scroll raises follow_page to 3 and the request
                // fails, so it returns to 2. If a refresh has set it to 1 in the meantime, it
                // stays at 1.
                if (follow_page == page && page > 1) {
                    follow_page = page - 1;
                }
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(false);
                Toast.makeText(CaricatureAddCooperActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
            }
        });
        // A null token is sent as an empty value. md5str joins page and uid, so page 2 for uid
        // 1001 gives "2|1001".
        String httpstr = com.renlevia.dubbingshow.util.HttpConfig.GET_FOLLOWS_COOPER + "&pg=" + follow_page + "&uid=" + uid + "&token=" + (token == null ? "" : token);
        String md5str = String.valueOf(follow_page + "|" + uid);
        HttpClient.get(httpstr, md5str, null, new HandleOldServerErrorHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (answered[0]) return;
                answered[0] = true;
                followListview.onRefreshComplete();
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(false);
                List<SocialItem> list = new ArrayList<SocialItem>();
                try {
                    // If "data" is missing, the list stays empty. On page 1 that leaves only the
                    // header rows, and paging stops because 0 is below 10.
                    list = Util.praseSocialResponse2(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (follow_page == 1) {
                    addSelf();
                    followAdapter.getmList().addAll(list);
                } else {
                    followAdapter.getmList().addAll(list);
                }

                if (list.size() < 10) {
                    followAdapter.setCanLoadMore(false);
                } else {
                    followAdapter.setCanLoadMore(true);
                }
                followAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                if (answered[0]) return;
                answered[0] = true;
                followListview.onRefreshComplete();
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(false);
                List<SocialItem> list = Util.praseSocialResponse2(response);
                if (follow_page == 1) {
                    addSelf();
                    followAdapter.getmList().addAll(list);
                } else {
                    followAdapter.getmList().addAll(list);
                }

                if (list.size() < 10) {
                    followAdapter.setCanLoadMore(false);
                } else {
                    followAdapter.setCanLoadMore(true);
                }
                followAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Unlike the first request's handler, this one does not call the base onFailure.
                if (answered[0]) return;
                followListview.onRefreshComplete();
                if (follow_page == page && page > 1) {
                    follow_page = page - 1;
                }
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(false);
                Toast.makeText(CaricatureAddCooperActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getSearchList() {
        isLoadingData = true;
        // The keyword is URL-encoded using the platform default charset. The cache key joins
        // keyword, page and uid, so "abc" on page 2 for uid 1001 gives "abc|2|1001".
        String url = com.renlevia.dubbingshow.util.HttpConfig.GET_SEARCH_FORWARD_COOPER + "&pg=" + search_page + "&uid=" + uid + "&token=" + token + "&keywords=" + URLEncoder.encode(keyword);
        String md5 = keyword + "|" + search_page + "|" + uid;
        // Only a first page shows the full-screen spinner. Later pages load without it.
        if (search_page == 1) {
            loadingView.startLoading();
        }
        HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(true);
                // If "data" is missing, list stays null and page 1 shows the nothing-found dialog.
                List<SocialItem> list = null;
                try {
                    list = Util.praseSocialResponse(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Page 1 swaps in a new adapter and does not call setCanLoadMore, so the load-more
                // flag keeps whatever value a new adapter starts with.
                if (search_page == 1) {
                    loadingView.LoadingComplete();
                    searchAdapter = new CaritureAddCooperAdapter(mContext, list, mDubbingShowApplication, CaricatureAddCooperActivity.this);
                    searchListview.setAdapter(searchAdapter);
                    if (list == null || list.size() <= 0) {
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mContext);
                        alert.setTitle(R.string.tips);
                        alert.setMessage(R.string.searchnothing);
                        alert.setPositiveButton(R.string.comfirm, null);
                        alert.show();
                    }
                } else {
                    // Later pages are appended whenever they hold any rows, and a page of fewer
                    // than 10 stops paging. An empty page steps search_page back to the last page
                    // that was appended, so the counter matches what the adapter holds.
                    if (list != null && list.size() > 0) {
                        searchAdapter.mList.addAll(list);
                        searchAdapter.setCanLoadMore(list.size() >= 10);
                    } else {
                        searchAdapter.setCanLoadMore(false);
                        search_page = search_page - 1;

                    }
                }
                // On pages above 1, searchAdapter is the one that page 1 installed earlier.
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                isLoadingData = false;
                loadingView.LoadingComplete();
                showListview(true);
                List<SocialItem> list = null;
                // Parses the top-level array directly, with no try block, since no key lookup is
                // needed.
                list = Util.praseSocialResponse(response);
                if (search_page == 1) {
                    loadingView.LoadingComplete();
                    searchAdapter = new CaritureAddCooperAdapter(mContext, list, mDubbingShowApplication, CaricatureAddCooperActivity.this);
                    searchListview.setAdapter(searchAdapter);
                    if (list == null || list.size() <= 0) {
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(mContext);
                        alert.setTitle(R.string.tips);
                        alert.setMessage(R.string.searchnothing);
                        alert.setPositiveButton(R.string.comfirm, null);
                        alert.show();
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        searchAdapter.mList.addAll(list);
                        searchAdapter.setCanLoadMore(list.size() >= 10);
                    } else {
                        searchAdapter.setCanLoadMore(false);
                        search_page = search_page - 1;
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                isLoadingData = false;
                // Only pages above 1 step back, so the next scroll asks for the same page again.
                // The search list stays on screen after the error toast.
                if (search_page > 1) {
                    search_page -= 1;
                }
                loadingView.LoadingComplete();
                showListview(true);
                Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showListview(boolean isSearchList) {
        // Exactly one of the two lists is visible after every call.
        searchListview.setVisibility(isSearchList ? View.VISIBLE : View.GONE);
        followListview.setVisibility(isSearchList ? View.GONE : View.VISIBLE);
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The search bar's window token tells the input manager which window's keyboard to close.
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(),
                0);
        // Cleared together with hiding the keyboard, so the search bar's touched state matches the
        // closed keyboard.
        searchBar.isOnTouched = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with this request code go to the login popup whatever their result code, while
        // mobile-login results go there only on RESULT_OK. Either is dropped if onLogin never
        // created a popup.
        if (requestCode == 32973) {
            if (null != loginPopWindow)
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onLogin() {
        // A new popup is made on each call and shown over bgView, and it is kept so
        // onActivityResult can pass results to it.
        loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        loginPopWindow.show(bgView);
    }

    @Override
    public void onInvite(SocialItem socialItem) {
        // The pick is saved to history before finishing. The caller gets it under "socialItem"
        // with the result code Config.RESPONSE_ADD_COOPER.
        saveHistoryDB(socialItem);
        Intent i = new Intent();
        i.putExtra("socialItem", socialItem);
        setResult(Config.RESPONSE_ADD_COOPER, i);
        finish();
    }

    private void saveHistoryDB(SocialItem item) {
        //除去自己
        if(item.getUserid()!=uid){
            try {
                ArrayList<SocialItem> oldHistorys = AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(SocialItem.class).whereEquals("userid", item.getUserid()));
                SocialItem newItem;
                if (oldHistorys != null && oldHistorys.size() > 0 && oldHistorys.get(0) != null) {
                    oldHistorys.get(0).setTime(AppSdk.getInstance().getCurrentTimeMillis());
                    if(oldHistorys.get(0).getIs_vip() !=  item.getIs_vip()){
                        oldHistorys.get(0).setIs_vip(item.getIs_vip());
                    }

                    newItem = oldHistorys.get(0);
                } else {
                    newItem = new SocialItem(item);
                    newItem.setTime(AppSdk.getInstance().getCurrentTimeMillis());
                }
                OrmHelper.save(newItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private List<SocialItem> getHistoryListDB() {
        List<SocialItem> historyList = new ArrayList<SocialItem>();
        try {
            // If the query throws, the list returned is whichever one historyList holds at that
            // moment, the new empty list unless the query had already returned.
            historyList = OrmHelper.queryHistory(SocialItem.class, 5, 0);
            // Pruning runs on every read, so the database keeps only the rows in the list just
            // returned.
            deleteHistoryList(historyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyList;
    }

    //删除本地DB中不在最近历史列表里的合作邀请记录
    private void deleteHistoryList(List<SocialItem> historyList) {
        try {
            // Stored rows are matched to the recent list by userid alone. Every stored row with no
            // match is deleted, so an empty recent list deletes them all.
            List<SocialItem> allList = OrmHelper.query(SocialItem.class);
            Iterator<SocialItem> iterator = allList.iterator();
            while (iterator.hasNext()) {
                SocialItem item = iterator.next();
                boolean bdelete = true;
                for (SocialItem hisItem : historyList) {
                    if (item.getUserid() == hisItem.getUserid()) {

                        bdelete = false;
                        break;

                    }
                }
                if (bdelete) {
                    deleteHistoryItem(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count from OrmHelper.delete is returned, and deleteHistoryList does not use it.
     */
    private long deleteHistoryItem(SocialItem hisItem) {
        return OrmHelper.delete(hisItem);
    }
}
