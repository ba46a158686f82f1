/*
 * Runs the user-search screen inside SearchActivity2, using the host's keyword box, search and
 * clear buttons and dim background instead of views of its own. Before a search it shows a scroll
 * container with locally stored search history and server-recommended users. A search hides that
 * container and fills a pull-to-refresh result list one page at a time. Paging is coordinated
 * through the shared fields keyword, pg, canLoadMore, getDataHasDone and STATE, which the refresh
 * and scroll listeners set and the response callback reads. onCreate must set mContext before
 * onCreateView, and onCreateView then runs findViewById, setListener and init in that order.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.search.UserRecommendActivity;
import com.renlevia.dubbingshow.adapter.SearchUserHistoryAdapter;
import com.renlevia.dubbingshow.adapter.SocialAdapter;
import com.renlevia.dubbingshow.entity.SearchUserHistory;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.SearchActivity2;
import com.renlevia.dubbingshow.util.AnalyzeUtil;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.MyListView;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.caricature.SocialItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserItem;
import com.evsavio.appsdk.modle.dubbing.SearchUserModel;
import com.evsavio.appsdk.modle.search.PersonItem;
import com.evsavio.appsdk.modle.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户界面fragment
 */
public class SearchUserFragment extends Fragment implements SearchUserHistoryAdapter.OnChooseHistoryListener, SocialAdapter.onLogin {
    private ScrollView container;        //搜素页面滚动容器
    private MyListView search_history;    //搜索历史记录列表
    private LinearLayout ll_noSearchResult;//没有搜索结果显示
    /**
     * One-based page number. It is reset to 1 for every new search or pull-down refresh, raised by
     * one when the list is scrolled to its end, and stepped back when a page fails or comes back
     * short.
     */
    private int pg = 1;                    //搜索列表分页
    String keyword="";                    //搜索关键字
    private PullToRefreshListView listView;    //搜索结果显示数据列表
    private Context mContext;
    private SocialAdapter socialAdapter;    //搜索结果显示列表Adapter
    /**
     * Gates end-of-list paging. It is cleared when a page returns fewer than 10 items, and set
     * again on a new search, a full page or a failed request.
     */
    private boolean canLoadMore = true;
    private TabLoadingView loadingView;    //刷新Loading显示
    private SearchUserHistoryAdapter searchHistoryAdapter;    //搜索历史Adapter
    /**
     * When false, the history footer's first click expands to the full list. When true, a click
     * deletes every stored history row.
     */
    private boolean isClearHistory=false;            //是否开启清空历史模式
    /**
     * Lets the container touch listener and onChooseHistory close the keyboard once. It is set
     * again each time history is shown.
     */
    private boolean isKeyBoardVisible=true;
    private LayoutInflater mInflater;
    private DubbingShowApplication mDubbingShowApplication;
    private List<SearchUserHistory> searchHistoryList = new ArrayList<>();    //显示最近搜索的两条历史
    private List<SearchUserHistory> searchHistoryListAll = new ArrayList<>();//所有搜索历史
    private int mScreenWidth;
    private TextView clearHistory;    //清空搜索历史
    private MyListView hotSearch;
    private List<String> hotlist;
    private final int REQUEST_FOR_HotSearch = 4133;
    /**
     * True while no result page is in flight. The scroll listener checks it so one page is not
     * requested twice, and both response callbacks set it back.
     */
    private boolean getDataHasDone = true;
    private EditText mEditText;
    private TextView btnSearch;
    private ImageView btnClear;
    private View dialog_bg;
    private View mView;
    /**
     * Recommended users from the server. The first nickname is the fallback keyword for an empty
     * search-button press, and the whole list is handed to UserRecommendActivity.
     */
    private List<PersonItem> mRecommendList = new ArrayList<PersonItem>();
    /**
     * Backing list for the first result adapter. It is cleared on each new search, but once a
     * response arrives the adapter is replaced with one over a fresh list.
     */
    private List<SocialItem> mList = new ArrayList<SocialItem>();
    public LoginPopWindow loginPopWindow;
    /**
     * Holds a Config.STATE_* value. The response handler uses it to choose between replacing the
     * results and appending a page, and resets it to normal after every response.
     */
    private int STATE;
    /**
     * True when the host's type is 1. It only controls whether the hint is set once
     * recommendations arrive.
     */
    private boolean mNeedShowHotWord;
    private RelativeLayout mNoDataLayout;

    /**
     * The activity is captured here, and onCreateView later casts it to SearchActivity2, so this
     * fragment only works inside that host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes are not applied against any container.
        mView = inflater.inflate(R.layout.frag_search_user, null);
        mInflater=inflater;
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The keyword box and buttons belong to the host. This fragment reads and writes their
        // text, hint and visibility directly.
        mEditText = ((SearchActivity2) getActivity()).getTxtKeyword();
        mNeedShowHotWord = ((SearchActivity2) getActivity()).type == 1;

        mDubbingShowApplication = (DubbingShowApplication) ((SearchActivity2) mContext).getApplication();
        mScreenWidth = ((SearchActivity2) mContext).mScreenWidth;

        btnSearch = ((SearchActivity2) getActivity()).getBtnSearch();
        btnClear = ((SearchActivity2) getActivity()).getBtnClear();
        dialog_bg = ((SearchActivity2) getActivity()).getDialog_bg();

        // Order matters: setListener and init use the views bound here, and init creates the
        // history adapter that the footer's click handler and showSearchHistory call.
        findViewById();
        setListener();
        init();
        return mView;
    }

    /**
     * Binds the layout views and also builds the history list's footer row in code.
     */
    private void findViewById() {
        ll_noSearchResult=(LinearLayout) mView.findViewById(R.id.ll_noSearchResult);
        listView = (PullToRefreshListView) mView.findViewById(R.id.lvSourceList);
        search_history = (MyListView) mView.findViewById(R.id.search_history);
        hotSearch = (MyListView)mView.findViewById(R.id.hotSearchListView);
        loadingView=(TabLoadingView) mView.findViewById(R.id.loadingview);
        container=(ScrollView) mView.findViewById(R.id.container);
        mNoDataLayout = (RelativeLayout) mView.findViewById(R.id.rl_recommendUser);

        // Starts the history container scrolled to the top.
        container.smoothScrollTo(0, 0);

        // The footer is a 50dp row with centred 13sp text. Because it is a list footer, it always
        // sits below the history rows.
        LinearLayout head=new LinearLayout(mContext);
        head.setOrientation(LinearLayout.VERTICAL);
        clearHistory=new TextView(mContext);
        clearHistory.setGravity(Gravity.CENTER);
        clearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        clearHistory.setBackgroundColor(getResources().getColor(R.color.white));
        head.addView(clearHistory, LinearLayout.LayoutParams.MATCH_PARENT,DimenUtil.dip2px(mContext, 50));
        search_history.addFooterView(head);

        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-step footer. In collapsed mode the first click swaps in the full history and
                // switches to clear mode. In clear mode a click deletes every SearchUserHistory
                // row and hides the list.
                if(isClearHistory){
                    try {
                        OrmHelper.delete(SearchUserHistory.class);
                        search_history.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    isClearHistory=true;
                    clearHistory.setText("清除历史记录");
                    searchHistoryAdapter.setmList(searchHistoryListAll);
                    // Scales each row vertically from 0 to full height over 50 ms, pivoting at the
                    // right edge and vertical centre, so the expanded rows grow in as a layout
                    // animation.
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(50);      //动画时间
                    LayoutAnimationController controller = new LayoutAnimationController(scaleAnimation);
                    search_history.setLayoutAnimation(controller);
                    searchHistoryAdapter.notifyDataSetChanged();
                }
            }
        });
        hotlist = new ArrayList<String>();
        // Opens UserRecommendActivity with whatever recommendations have loaded so far, which may
        // still be an empty list.
        mView.findViewById(R.id.user_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserRecommendActivity.createIntent(getContext(), mRecommendList));
            }
        });
    }

    //点击软键盘搜索按钮后事件
    public void onEditTextSearchClick() {
        // Empty input does nothing. Otherwise the keyword is saved to history, paging is reset to
        // page 1 and the search starts.
        closeSoftKeyBoard();
        keyword = mEditText.getText().toString();
        if (keyword.length() > 0) {
            //添加历史纪录
            save2DB(keyword);

            canLoadMore = true;
            pg = 1;
            mList.clear();
            initHttpStr();
            getSearchUserList();
        }
    }

    //点击搜索按钮搜索
    public void onBtnSearchClick() {
        // Unlike the keyboard search, an empty box falls back to the first recommended user. For
        // example, with recommendations [A, B] the search runs for "A", which is written into the
        // box with the cursor at its end. With no recommendations, nothing happens.
        closeSoftKeyBoard();
        keyword = mEditText.getText().toString();
        if (TextUtil.isEmpty(keyword) && mRecommendList.size() > 0) {
            keyword = mRecommendList.get(0).getNickname();
            mEditText.setText(keyword);
            mEditText.setSelection(keyword.length());
        }
        if (keyword.length() > 0) {
            //添加历史纪录
            save2DB(keyword);

            canLoadMore = true;
            pg = 1;
            mList.clear();
            initHttpStr();
            getSearchUserList();
        }
    }

    //搜索框点击后展示搜索记录
    public void onEditTextClick() {
        // Reopens the history view whenever the box is tapped.
        showSearchHistory();
    }

    //点击叉号后清空搜索框
    public void onBtnClearClick() {
        // Clearing keyword as well as the box means a later refresh or scroll cannot reissue the
        // old search, because getSearchUserList skips empty keywords.
        ll_noSearchResult.setVisibility(View.GONE);
        mEditText.setText("");
        keyword = "";
        showSearchHistory();
    }

    //搜索框内容有变化后展示或隐藏清空按钮
    public void onEditTextChange() {
        if (!TextUtil.isEmpty(mEditText.getText().toString())) {
            btnClear.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the search bar layout does
            // not shift.
            btnClear.setVisibility(View.INVISIBLE);
        }
    }

    //设置点击事件
    private void setListener() {
        // Clears any click listener on the host's dim background. On the platform this also marks
        // the view clickable, so taps on it are consumed.
        dialog_bg.setOnClickListener(null);
        // The first touch on the history container closes the keyboard. Returning false lets the
        // touch still scroll the container.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(isKeyBoardVisible){
                    closeSoftKeyBoard();
                    isKeyBoardVisible=false;
                }
                return false;
            }
        });

        // Pull-down reloads page 1. The header state makes the response replace the adapter
        // instead of appending to it.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                pg = 1;
                mList.clear();
                canLoadMore = true;
                STATE = Config.STATE_REFRESH_HEADER;
                initHttpStr();
                getSearchUserList();
            }
        });

        // Loads the next page when scrolling stops on one of the last two rows, more pages are
        // allowed and no request is pending. For example, with 12 rows counted, a last visible
        // position of 10 or 11 triggers page pg+1.
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // No adapter yet means there is nothing to page.
                        if (socialAdapter == null)
                            break;
                        if (canLoadMore
                                && (view.getLastVisiblePosition() == view.getCount() - 2 || view
                                .getLastVisiblePosition() == view.getCount() - 1) && getDataHasDone == true) {
                            // Lowered before the request so repeated idle events cannot fetch the
                            // same page again. Both callbacks in getSearchUserList raise it again.
                            getDataHasDone = false;
                            pg += 1;
                            initHttpStr();
                            // Footer state tells the response handler to append this page to the
                            // current adapter.
                            STATE = Config.STATE_REFRESH_FOOTER;
                            getSearchUserList();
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

    //展示搜索历史
    private void showSearchHistory() {
        // Reloads history and rebuilds the pre-search view. With more than two rows it shows the
        // first two in collapsed mode, so 5 rows show 2 plus an expand footer. With two or fewer
        // it shows them all and the footer deletes directly.
        ll_noSearchResult.setVisibility(View.GONE);
        isKeyBoardVisible=true;
        try {
            // The list is hidden only after a successful query and is reshown below only if
            // entries remain. If the query throws, the previous full list is kept.
            searchHistoryListAll = OrmHelper.queryHistory(SearchUserHistory.class, 10, 0);
            search_history.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchHistoryListAll.size() > 2) {
            // subList is a view over the full list, not a copy, so the collapsed list shares its
            // rows with searchHistoryListAll.
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory=false;
            clearHistory.setText("全部搜索记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory=true;
            clearHistory.setText("清除历史记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        }
        // Reuses the adapter created in init, so this method must not run before init.
        searchHistoryAdapter.setmList(searchHistoryList);
        searchHistoryAdapter.notifyDataSetChanged();

        // Pre-search view: history container and recommendations shown, result list hidden.
        container.setVisibility(View.VISIBLE);
        if (searchHistoryList.size() != 0) {
            search_history.setVisibility(View.VISIBLE);
        }
        hotSearch.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Sets up the result adapter and the history adapter, with the same collapsed/expanded choice
     * as showSearchHistory, then loads cached hot words and requests recommended users.
     */
    private void init() {
        socialAdapter = new SocialAdapter(mContext, mList,mDubbingShowApplication, false,this);
        listView.setAdapter(socialAdapter);
        try {
            searchHistoryListAll = OrmHelper.queryHistory(SearchUserHistory.class, 10, 0);
            search_history.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (searchHistoryListAll.size() > 2) {
            searchHistoryList = searchHistoryListAll.subList(0, 2);
            isClearHistory=false;
            clearHistory.setText("全部搜索记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        } else {
            searchHistoryList = searchHistoryListAll;
            isClearHistory=true;
            clearHistory.setText("清除历史记录");
            clearHistory.setTextColor(getResources().getColor(R.color.main_page_title_normal));
        }
        searchHistoryAdapter = new SearchUserHistoryAdapter(mContext, searchHistoryList, null,this);
        search_history.setAdapter(searchHistoryAdapter);
        if (searchHistoryList.size() != 0) {
            search_history.setVisibility(View.VISIBLE);
        }

        listView.setVisibility(View.GONE);
        // setHotSearchAdapter draws from mRecommendList, which is still empty at this point in
        // init, so this call hides the recommendation list until the server responds.
        getHotSearchWordCache();
        getRecommendUser();
    }

    /**
     * 获取缓存的热搜词
     */
    private void getHotSearchWordCache() {
        // Reads the cached comma-separated "hotUserWord" setting. For example, "a,b" adds "a" and
        // "b" to hotlist. An empty or missing value adds nothing.
        String isRecommendHotWord = (String) SettingUtil.getParam(mContext, "hotUserWord", "");
        if(!TextUtil.isEmpty(isRecommendHotWord)){
            String[] split = isRecommendHotWord.split(",");
            Collections.addAll(hotlist,split);
            setHotSearchAdapter();
        }
    }

    /**
     * 获取推荐用户
     */
    private void getRecommendUser(){
        // Builds the request from type=1, the user id and the token. When logged out, the id is -1
        // and the token is empty. The loading view stays visible until either callback hides it.
        String url = HttpConfig.GET_RECOMMEND_USER + "&type=1";
        int uid = -1;
        String mToken = "";
        if (mDubbingShowApplication.mUser != null) {
            uid = mDubbingShowApplication.mUser.getUserid();
            mToken = mDubbingShowApplication.mUser.getToken();
        }
        url = url + "&uid="+uid+"&token=" + mToken;
        String cateVersion = uid+"";
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        HttpClient.get(url, cateVersion, null, new HandleOldServerErrorHandler(mContext,true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadingView.setVisibility(View.GONE);
                initRecommendUser(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    //热搜、推荐用户
    private void initRecommendUser(JSONObject response) {
        // Parses the response's "data" array into recommended users. A missing array throws
        // JSONException, which is logged, and the previous list is kept.
        try {
            mRecommendList = Util.prasePersonResponse(response.getJSONArray("data"));
            setHotSearchAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each recommended PersonItem's fields into a SocialItem so the same SocialAdapter used
     * for results can draw them. A new adapter with paging turned off is built on every call.
     */
    private void setHotSearchAdapter() {
        if (mRecommendList.size() > 0){
            if (mNeedShowHotWord)
                mEditText.setHint("请输入用户昵称或ID");
            List<SocialItem> mRecommendSocialItemList = new ArrayList<>();
            for (int i = 0; i < mRecommendList.size(); i++) {
                SocialItem mSocialItem = new SocialItem();
                mSocialItem.setRelation(mRecommendList.get(i).getRelation());
                mSocialItem.setDarenunion(mRecommendList.get(i).getDarenunion());
                mSocialItem.setGroupid(mRecommendList.get(i).getGroupid());
                mSocialItem.setHeadsmall(mRecommendList.get(i).getHeadsmall());
                mSocialItem.setNickname(mRecommendList.get(i).getNickname());
                mSocialItem.setOld_relation(mRecommendList.get(i).getOld_relation());
                mSocialItem.setUser_type(mRecommendList.get(i).getUser_type());
                mSocialItem.setUserid(mRecommendList.get(i).getUserid());
                mSocialItem.setLive_id(mRecommendList.get(i).getLive_id());
                mSocialItem.setIs_vip(mRecommendList.get(i).getIs_vip());
                mRecommendSocialItemList.add(mSocialItem);
            }
            SocialAdapter hotSearchAdapter = new SocialAdapter(mContext, mRecommendSocialItemList, mDubbingShowApplication, false, this);
            hotSearchAdapter.setCanLoadMore(false);
            hotSearch.setAdapter(hotSearchAdapter);
            hotSearch.setVisibility(View.VISIBLE);
        } else {
            hotSearch.setVisibility(View.GONE);
        }
    }

    // 关闭软键盘
    public void closeSoftKeyBoard() {
        // Returns quietly if called before the context or the host's keyword box is available. The
        // keyboard is hidden through the box's window token.
        if (mContext == null || mEditText == null)
            return;
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_HotSearch && data != null) {
            // Results are ignored for other request codes or without data.
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result with a non-empty "keyword" extra runs that search and records
                // it in history.
                String keyword_hot = data.getStringExtra("keyword");
                if (!TextUtil.isEmpty(keyword_hot)) {
                    searchWithHistory(keyword_hot);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void searchWithHistory(String keyword_hot) {
        // Here the search starts first and the keyword is saved afterwards, while the button and
        // keyboard paths save before searching.
        onChooseHistory(keyword_hot);
        //添加历史纪录
        save2DB(keyword_hot);
    }


    /**
     * Records a keyword in history. If a row with the same string already exists, that row is
     * reused with its time refreshed instead of saving a second new record. The two paths take the
     * time from different sources.
     */
    private void save2DB(String keyword){
        SearchUserHistory searchHistory = new SearchUserHistory();
        searchHistory.setStr(keyword);
        long timestamp = System.currentTimeMillis();
        searchHistory.setTime(timestamp);
        SearchUserHistory temp = OrmHelper.queryHistory(SearchUserHistory.class,searchHistory.getStr());
        if (temp!=null){
            temp.setTime(AppSdk.getInstance().getCurrentTimeMillis());
            searchHistory = temp;
        }
        OrmHelper.save(searchHistory);
    }

    private void initHttpStr() {
    }

    private void getSearchUserList(){
        // Does nothing for an empty keyword. Otherwise it hides the history container and requests
        // page pg for the keyword, passing -1 as the fourth argument.
        if(keyword!=null&&keyword.length()>0) {
            container.setVisibility(View.GONE);
            AnalyzeUtil.searchUser(getActivity(),pg,keyword,-1,new AnalyzeUtil.OnEventListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The pull-to-refresh and loading indicators are stopped and the in-flight
                    // flag is cleared first, so any outcome releases the next page request.
                    listView.onRefreshComplete();
                    loadingView.LoadingComplete();
                    getDataHasDone = true;
                    // The raw response is mapped onto SearchUserModel with the Json helper. Any
                    // result rows are then converted one by one through SocialItem's constructor.
                    SearchUserModel apiModel = Json.get().toObject(response.toString(), SearchUserModel.class);
                    // When there is no result, the views and canLoadMore are left as they were,
                    // while STATE goes back to normal and a footer page is stepped back.
                    if (apiModel!=null && apiModel.hasResult()) {
                        List<SearchUserItem> items = apiModel.data;
                        List<SocialItem> list = new ArrayList<>();
                        if (items!=null && items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                SocialItem socialItem = new SocialItem(items.get(i));
                                list.add(socialItem);
                            }
                        }
                        // Normal or header state replaces the adapter with one holding only this
                        // page. An empty page shows the no-result panel instead of the list.
                        if (STATE == Config.STATE_NORMAL || STATE == Config.STATE_REFRESH_HEADER) {
                            socialAdapter = new SocialAdapter(mContext, list, mDubbingShowApplication, false, SearchUserFragment.this);
                            listView.setAdapter(socialAdapter);
                            if(list != null && list.size() > 0){
                                listView.setVisibility(View.VISIBLE);
                                ll_noSearchResult.setVisibility(View.GONE);
                                hotSearch.setVisibility(View.GONE);
                                search_history.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                            }else{
                                listView.setVisibility(View.GONE);
                                hotSearch.setVisibility(View.GONE);
                                search_history.setVisibility(View.GONE);
                                ll_noSearchResult.setVisibility(View.VISIBLE);
                                container.setVisibility(View.GONE);
                            }
                            // A page of 10 is treated as full. For example, 7 rows stop further
                            // paging and 10 rows allow it.
                            if (list.size()<10){
                                canLoadMore = false;
                                socialAdapter.setCanLoadMore(canLoadMore);
                            }else{
                                canLoadMore = true;
                                socialAdapter.setCanLoadMore(canLoadMore);
                            }
                            // A first page always starts scrolled to the top.
                            if (pg == 1)
                                listView.getRefreshableView().setSelection(0);
                        }
                        if (STATE == Config.STATE_REFRESH_FOOTER) {
                            // In footer mode any page with items is appended. A page of fewer
                            // than 10 items also stops paging, and pg is stepped back by one.
                            if (list != null && list.size() > 0) {
                                canLoadMore = true;
                                socialAdapter.setCanLoadMore(canLoadMore);
                                socialAdapter.mList.addAll(list);
                                socialAdapter.notifyDataSetChanged();
                            }
                            if (list == null || list.size() < 10) {
                                canLoadMore = false;
                                socialAdapter.setCanLoadMore(canLoadMore);
                                socialAdapter.notifyDataSetChanged();
                                pg--;
                            }
                        }
                        // Whatever mode this response was in, the next response is handled as
                        // normal unless a listener sets STATE again.
                        STATE = Config.STATE_NORMAL;
                    } else {
                        if (STATE == Config.STATE_REFRESH_FOOTER && 1 < pg) pg--;
                        STATE = Config.STATE_NORMAL;
                    }
                }

                @Override
                public void onFailure() {
                    // On failure paging is re-enabled and pg is stepped back, but never below 1,
                    // so the next scroll retries the same page. For example, if page 3 fails pg
                    // becomes 2, and the next idle scroll requests 3 again.
                    listView.onRefreshComplete();
                    loadingView.LoadingComplete();
                    STATE = Config.STATE_NORMAL;
                    getDataHasDone = true;
                    canLoadMore = true;
                    loadingView.LoadingComplete();
                    loadingView.setVisibility(View.GONE);
                    if (1<pg)	pg--;
                }
            });
        }
    }

    @Override
    public void onChooseHistory(String str) {
        if(isKeyBoardVisible){
            isKeyBoardVisible=false;
            closeSoftKeyBoard();
        }
        mEditText.setText(str);
        mEditText.setSelection(str.length());
        keyword = str;
        canLoadMore = true;
        pg = 1;
        mList.clear();
        initHttpStr();
        getSearchUserList();
    }

    @Override
    public void onLogin() {
        closeSoftKeyBoard();
        loginPopWindow = new LoginPopWindow((SearchActivity2) mContext, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                // After login the recommendations are fetched again with the new id and token. The
                // current box text is searched again without being added to history.
                getRecommendUser();
                keyword = mEditText.getText().toString();
                if (keyword.length() > 0) {
                    canLoadMore = true;
                    pg = 1;
                    mList.clear();
                    initHttpStr();
                    getSearchUserList();
                }
            }
        });
        loginPopWindow.show(dialog_bg);
    }

    /**
     * Returns to the pre-search view and resets paging, keeping the box text and keyword. History
     * is not reloaded, and the hint is set whatever the host type.
     */
    public void reset() {
        closeSoftKeyBoard();
        ll_noSearchResult.setVisibility(View.GONE);
        listView.getRefreshableView().setSelection(0);
        listView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        mEditText.setHint("请输入用户昵称或ID");
        canLoadMore = true;
        pg = 1;
    }
}
