/*
 * Lets the user pick one person and returns that person's nickname and id to the caller as a
 * RESULT_OK intent with "user_name" and "user_id" extras. The "societyid" extra chooses the first
 * list. The value "0" pages through the signed-in user's follows and shows a header row for the
 * user themself; any other value pages through that society's members. Typing a keyword and
 * tapping the search bar hides that list and shows paged search results in a second ListView, and
 * clearing the text brings the first list back. Both lists page through the shared currentPage
 * counter, which each load path advances before a request and steps back after a failed one.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SearchMemberAdapter;
import com.renlevia.dubbingshow.adapter.SearchSociaAdapter;
import com.renlevia.dubbingshow.adapter.SearchSocietyCoorperAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.AnalyzeUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserModel;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;
import com.evsavio.appsdk.modle.society.SocietyMembersModel;
import com.evsavio.appsdk.modle.society.SocietyMembersParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the pick callbacks of all three adapters; each callback either ends the activity with the
 * chosen user as the result or rejects the pick with a toast.
 */
public class SearchMembersActivity extends BaseActivity implements SearchMemberAdapter.OnEventListener, SearchSocietyCoorperAdapter.OnSearchEventListener, SearchSociaAdapter.OnEventListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.addmembers)
    TextView addmembers;
    @Bind(R.id.frame)
    FrameLayout frame;
    @Bind(R.id.searchBar)
    SearchBar searchBar;
    @Bind(R.id.loadingview)
    TabLoadingView loadingview;
    @Bind(R.id.recommendListView)
    ListView recommendListView;
    /**
     * Modes for the search list. In NORMAL the next search response replaces the shown results; in
     * REFRESH_FOOTER it is appended as a further page.
     */
    private static int STATE_NORMAL = 0;
    private static int STATE_REFRESH_FOOTER = 1;
    private static int STATE_REFRESH_HEADER = 2;
    /**
     * STATE is static, so every instance of this activity shares one value. Each search response
     * and each search failure sets it back to NORMAL.
     */
    private static int STATE = STATE_NORMAL;
    @Bind(R.id.society_members_lv)
    ListView societyMembersLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private boolean isLoadMore = false;
    final int isCanLoadNum = 0;
    private String societyid;
    // 社团成员
    private List<SocietyMembersItem> societyMembersItems = new ArrayList<SocietyMembersItem>();
    private CommonBaseAdapter<SocietyMembersItem> adapter;
    //搜索好友
    private View contentHeader;
    private CommonBaseAdapter<SocialItem> asociaAdapter;
    private List<SocialItem> socialMembersItems =new ArrayList<SocialItem>();
    private TextView members;
    private LinearLayout mine;
    private String keyword;
    private SearchSocietyCoorperAdapter socialAdapter;
    /**
     * False while a scroll-triggered search page is in flight, which blocks a second page request
     * until the success or failure callback sets it back to true.
     */
    private boolean getListHasDone=true;
    /**
     * Cleared when a search page holds 10 or fewer rows and set again by each new search, so
     * scroll paging stops after a short page.
     */
    private boolean canLoadMore = true;
    /**
     * Stays true until the first search adds the shared header view to the search list, so that
     * header is added there only once.
     */
    private boolean isClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_search);
        // The extra is read first because initView and setAdapter branch on societyid.
        initData();
        // Binding has to come before initView and setListener, which use the bound views.
        ButterKnife.bind(this);
        initView();
        // The adapter is set after initView has added the header, the order that older ListView
        // versions require for header views.
        setAdapter();
        setListener();
    }

    private void setListener() {
        recommendListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //下滚刷新
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && STATE == STATE_NORMAL)
                    if (socialAdapter != null) {
                        if (canLoadMore) {
                            // getCount includes a header view once a search has added it. So the
                            // request fires when the last or second-to-last position is visible;
                            // with 12 positions counted, a last visible position of 10 or 11
                            // triggers it.
                            if ((view.getLastVisiblePosition()==view.getCount() - 2 || view.getLastVisiblePosition()==view.getCount() - 1) && getListHasDone) {
                                getListHasDone=false;
                                // The page is advanced before the request. It is stepped back if
                                // the request fails or the page comes back empty.
                                currentPage++;
                                // The footer mode makes the response append to the current adapter
                                // instead of building a new one.
                                STATE = STATE_REFRESH_FOOTER;
                                getSearchFriendList();
                            }
                        }
                    }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        recommendListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // hideSoftKeyBoard clears isOnTouched, so the keyboard is hidden on the first list
                // touch after the bar was touched, not on every touch.
                if (searchBar.isOnTouched) {
                    hideSoftKeyBoard();
                }
                // Returning false leaves the event to the ListView, so scrolling still works.
                return false;
            }
        });
        searchBar.getClearEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box acts here. The search results are hidden, and the first
                // list, its label and (in follows mode) the own-user row come back. Typing new
                // text does not start a search.
                if (TextUtil.isEmpty(editable.toString())) {
                    loadMoreListViewContainer.setVisibility(View.VISIBLE);
                    recommendListView.setVisibility(View.GONE);
                    if ("0".equals(societyid)) {
                        mine.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(societyid)) {
                        members.setText("我的关注");
                    } else {
                        members.setText("社团成员");

                    }
                }
            }
        });
    }

    private void initData() {
        societyid = getIntent().getStringExtra("societyid");
    }

    private void initView() {
        // One header view holds the section label and, in follows mode, the signed-in user's own
        // row. The first search later adds the same view to the search list as well.
        contentHeader = View.inflate(this, R.layout.view_society_search_header, null);
        members = (TextView) ButterKnife.findById(contentHeader, R.id.member);
        mine = (LinearLayout) ButterKnife.findById(contentHeader, R.id.mine);
        ImageView head = (ImageView) ButterKnife.findById(contentHeader, R.id.head);
        ImageView darenunion = (ImageView) ButterKnife.findById(contentHeader, R.id.darenunion);
        TextView name = (TextView) ButterKnife.findById(contentHeader, R.id.name);
        //add header
        societyMembersLv.addHeaderView(contentHeader);
        // Follows mode. The header shows the signed-in user, and tapping that row returns the
        // user's own nickname and id as the pick.
        if ("0".equals(societyid)) {
            title.setText("选秀友");
            members.setText("我的关注");
            mine.setVisibility(View.VISIBLE);
            ImageOpiton.loadRoundImageView(AppSdk.getInstance().getUser().getHeadsmall(), head);
            Util.setDarenunionMid48(darenunion, AppSdk.getInstance().getUser().getDarenunion());
            name.setText(AppSdk.getInstance().getUser().getNickname());
            mine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.putExtra("user_name", AppSdk.getInstance().getUser().getNickname());
                    i.putExtra("user_id", AppSdk.getInstance().getUserid());
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        } else {
            title.setText("选成员");
            members.setText("社团成员");
            mine.setVisibility(View.GONE);
        }
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before loading. Both paths roll it back on failure.
                currentPage++;
                isLoadMore = true;
                // The mode picks the endpoint. Both paths read the currentPage value that was just
                // advanced.
                if ("0".equals(societyid)) {
                    myConcernList();
                } else {
                    loadSocietyMembersData();
                }
            }
        });
    }

    private void myConcernList() {
        // With no signed-in user, uid stays 0 and token stays empty, and the request is still sent
        // with those values.
        int uid = 0;
        String token = "";
        if (AppSdk.getInstance().getUser()!=null&&AppSdk.getInstance().getUserid()!=0) {
            uid = AppSdk.getInstance().getUserid();
            token = AppSdk.getInstance().getToken();

        }
        String str = HttpConfig.GET_FOLLOWS + "&pg=" + currentPage + "&suid=" + uid + "&uid=" + uid + "&token=" + token;
        // Built from uid twice and the page, joined by bars. For uid 42 on page 3 it is "42|42|3".
        String md5str = String.valueOf(uid + "|" + uid + "|" + currentPage);
        HttpClient.get(str, md5str, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                loadingview.LoadingComplete();
                List<SocialItem> list = Util.praseSocialResponse(response);
                boolean isCanLoadMore = false;
                // Page 1 replaces the rows, so a reload from loadDataStart drops the old ones;
                // later pages append.
                if (currentPage==1 ) {
                    socialMembersItems.clear();
                }
                // Any non-empty page keeps loading enabled. An empty page passes false, and on
                // page 1 the label also says that no one is followed.
                if (list!=null&&list.size()>0){
                    socialMembersItems.addAll(list);
                    asociaAdapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        isCanLoadMore = true;
                    } else {
                        isCanLoadMore = false;
                    }
                }else if (currentPage == 1) {
                    members.setText("您没有关注任何人");
                }
                loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loadingview.LoadingComplete();
                // A failed first page leaves currentPage at 1. A later page steps back, so the
                // next load asks for the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void setAdapter() {
        // Each adapter is created once and wraps the list instance that the matching load path
        // fills and clears, so notifyDataSetChanged shows new rows.
        if ("0".equals(societyid)) {
            if (asociaAdapter == null) {
                asociaAdapter = new SearchSociaAdapter(this, socialMembersItems, this);
            }
            societyMembersLv.setAdapter(asociaAdapter);
        } else {
            if (adapter == null) {
                adapter = new SearchMemberAdapter(this, societyMembersItems, this);
            }
            societyMembersLv.setAdapter(adapter);
        }
    }

    @OnClick({R.id.addmembers, R.id.searchBar})
    void click(View view) {
        switch (view.getId()) {
            case R.id.addmembers:
                finish();
                break;
            case R.id.searchBar:
                // Search taps closer than one second are ignored. A tap at 5000 ms after one
                // accepted at 4200 ms passes, while one at 4600 ms does not.
                if (System.currentTimeMillis() - mExitTime  > 1000) {
                    mine.setVisibility(View.GONE);
                    mExitTime = System.currentTimeMillis();
                    keyword = searchBar.getEditContent();
                    // With an empty keyword nothing more happens, but the own-user row is already
                    // hidden and the tap time is recorded.
                    if (!keyword.equals("")) {
                        hideSoftKeyBoard();
                        loadMoreListViewContainer.setVisibility(View.GONE);
                        recommendListView.setVisibility(View.VISIBLE);
                        if (isClick){
                            recommendListView.addHeaderView(contentHeader);
                            isClick = false;
                        }

                        // A new search starts from page 1 with paging enabled again. STATE is left
                        // as it is; when it is NORMAL, the response builds a fresh adapter.
                        currentPage = 1;
                        canLoadMore = true;
                        getSearchFriendList();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void loadDataStart() {
        // Restarts the first list from page 1 with the loading view shown. The page-1 response
        // clears any earlier rows.
        loadingview.startLoading();
        isLoadMore = false;
        currentPage = 1;
        if ("0".equals(societyid)) {
            myConcernList();
        } else {
            loadSocietyMembersData();
        }
    }

    private void loadSocietyMembersData() {
        // The parameter carries the society id and the current page.
        SocietyMembersParam societyMembersParam = new SocietyMembersParam(societyid, currentPage);
        HttpHelper.exeGet(this, com.evsavio.appsdk.http.HttpConfig.GET_MEMBERLIST, societyMembersParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadingview.LoadingComplete();
                // A parse error is printed and ends loading. The loading view is already dismissed.
                try {
                    SocietyMembersModel societyMembersModel = Json.get().toObject(response.toString(), SocietyMembersModel.class);
                    logd(String.valueOf(societyMembersModel));
                    boolean isCanLoadMore = false;
                    // A missing or resultless model leaves the rows untouched and passes false,
                    // which stops further loading.
                    if (societyMembersModel != null && societyMembersModel.hasResult()) {
                        List<SocietyMembersItem> items = societyMembersModel.data;
                        // As with follows, page 1 replaces the rows and later pages append.
                        if (currentPage == 1) {
                            societyMembersItems.clear();
                        }
                        if (items != null && items.size() > 0) {
                            societyMembersItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            if (items.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        }
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingview.LoadingComplete();
                toast(R.string.network_not_good);
                // A failed first page closes the activity. finish does not return, so the page
                // check and loadMoreFinish below still run.
                if (currentPage == 1) {
                    finish();
                }
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public void toFinish(SocietyMembersItem item) {
        // Returns the tapped member's name and id and closes the activity.
        Intent i = new Intent();
        i.putExtra("user_name", item.getUser_name());
        i.putExtra("user_id", item.getUser_id());
        setResult(RESULT_OK, i);
        finish();
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
        // Clearing the flag keeps the list's touch listener from hiding the keyboard again until
        // the bar is touched once more.
        searchBar.isOnTouched = false;
    }

    private void getSearchFriendList(){
        // Only the first page shows the full loading view; footer pages load below the results
        // that are already shown.
        if (currentPage == 1) {
            loadingview.startLoading();
        }
        AnalyzeUtil.searchUser(this, currentPage, keyword, 0,new AnalyzeUtil.OnEventListener() {
            @Override
            public void onSuccess(JSONObject response) {
                loadingview.LoadingComplete();
                // Opens scroll paging again for the next page.
                getListHasDone =true;
                SearchUserModel apiModel = Json.get().toObject(response.toString(), SearchUserModel.class);
                logd(String.valueOf(apiModel));
                if (apiModel != null && apiModel.hasResult()) {
                    List<SearchUserItem> items = apiModel.data;
                    List<SocialItem> list = new ArrayList<SocialItem>();
                    if (items != null && items.size() > 0) {
                        // Each SearchUserItem is wrapped in a SocialItem so both adapters can show
                        // it.
                        for (int i = 0; i < items.size(); i++) {
                            SocialItem socialItem = new SocialItem(items.get(i));
                            list.add(socialItem);
                        }
                    }
                    // Only an empty first page sets the not-found label; an empty later page keeps
                    // the "搜索结果" label.
                    if (list.size() == 0 && currentPage == 1) {
                        members.setText("找不到你要搜索的用户");
                    } else {
                        members.setText("搜索结果");
                    }
                    // In NORMAL the page becomes a new adapter that replaces the old results, and
                    // an empty page also shows a dialog. A page of 10 or fewer rows ends scroll
                    // paging: 10 rows stop it, while 11 keep it going.
                    if (STATE == STATE_NORMAL) {
                        socialAdapter = new SearchSocietyCoorperAdapter(SearchMembersActivity.this, list, SearchMembersActivity.this);
                        recommendListView.setAdapter(socialAdapter);
                        if (list == null || list.size() <= 0) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(SearchMembersActivity.this);
                            alert.setTitle(R.string.tips);
                            alert.setMessage("找不到你要搜索的用户");
                            alert.setPositiveButton(R.string.comfirm, null);
                            alert.show();
                        }
                        if (list.size() <= 10) {
                            canLoadMore = false;
                        }
                    }
                    if (STATE == STATE_REFRESH_FOOTER) {
                        // A footer page is appended when it holds rows. A page of 10 or fewer
                        // rows ends paging; an empty one also undoes the page increment, so
                        // currentPage stays at the last page that was shown.
                        if (list != null && list.size() > 0) {
                            socialAdapter.mList.addAll(list);
                            socialAdapter.notifyDataSetChanged();
                        }
                        if (list == null || list.size() <= 10) {
                            canLoadMore = false;
                            socialAdapter.setCanLoadMore(canLoadMore);
                            socialAdapter.notifyDataSetChanged();
                            if ((list == null || list.size() == 0) && 1 < currentPage) {
                                currentPage = currentPage - 1;
                            }
                        }
                    }
                }
                // Every response returns to normal mode, so the next search builds a new adapter
                // and scroll paging resumes.
                STATE = STATE_NORMAL;
            }

            @Override
            public void onFailure() {
                loadingview.LoadingComplete();
                // Going back to NORMAL and clearing the in-flight flag lets the next scroll retry.
                // A failed later page steps back so that the retry asks for the same page.
                STATE = STATE_NORMAL;
                getListHasDone =true;
                if (1 < currentPage) {
                    currentPage = currentPage - 1;
                }
            }
        });
    }

    @Override
    public void onSearch(SocialItem socialItem) {
        // Only user_type 0 is accepted. Any other type shows a toast and leaves the activity open.
        if (socialItem.getUser_type() != 0) {
            toast("请选择个人用户");
        }else{
            Intent i = new Intent();
            i.putExtra("user_name", socialItem.getNickname());
            i.putExtra("user_id", socialItem.getUserid());
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void toSearchFinish(SocialItem item) {
        // Same rule and same result as onSearch, for the other adapter's callback.
        if (item.getUser_type() != 0) {
            toast("请选择个人用户");
        }else{
            Intent i = new Intent();
            i.putExtra("user_name", item.getNickname());
            i.putExtra("user_id", item.getUserid());
            setResult(RESULT_OK, i);
            finish();
        }
    }

    /**
     * Time in milliseconds of the last accepted search tap; starting at 0 lets the first tap
     * through.
     */
    private long mExitTime = 0;//两次点击时间差
}
