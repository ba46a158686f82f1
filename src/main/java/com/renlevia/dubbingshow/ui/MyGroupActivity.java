/*
 * Shows the user's groups as a paged list with pull-to-refresh, and opens a group chat when an
 * item is picked. onCreate reads the launch extras, binds the views, attaches the adapter and the
 * refresh and load-more handlers, then requests page 1. getGroupList is the only fetch path:
 * pull-to-refresh resets currentPage to 1, load-more increments it, and the response either
 * replaces or extends the shared mySocietyItems list that the adapter displays. The launch extras
 * are passed on to the chat screen, and a chat that returns OK closes this screen with OK when a
 * type was given.
 */
package com.renlevia.dubbingshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.adapter.MyGroupListAdapter;
import com.renlevia.dubbingshow.fragment.ChatFragment;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.SearchBar;
import com.renlevia.dubbingshow.view.TabLoadingView;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.society.MySocietyModel;
import com.evsavio.appsdk.modle.society.MySocietyParam;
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
 * 我的-社团 我的-群聊
 */

public class MyGroupActivity extends BaseActivity implements MyGroupListAdapter.OnEventListener {

    @Bind(R.id.titleBar)
    TitleBar titleBar;
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.no_data_msg)
    TextView noDataMsg;
    @Bind(R.id.loadingview)
    TabLoadingView loadingview;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.searchBar)
    SearchBar searchBar;
    private Context mContext;
    private MyGroupListAdapter adapter;
    /**
     * 1-based page index. Refresh sets it to 1 and load-more adds one before fetching. A failed
     * fetch of a later page steps it back, so the next attempt asks for the same page again.
     */
    private int currentPage = 1; // 当前页
    /**
     * This same list object is given to the adapter, so it is only changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<MySocietyItem> mySocietyItems = new ArrayList<>();

    /**
     * With 0, any non-empty page keeps load-more enabled. Only an empty page or an error stops it.
     * Example: a page of 1 item gives 1 > 0, so more may be loaded.
     */
    private int isCanLoadNum = 0;// 返回数量大于此值时可以加载更多

    /**
     * sourceId through liveId are read once from the launch intent and only passed on to the chat
     * screen in startTo. type also decides whether a returning chat closes this screen.
     */
    private String sourceId;
    private String sourceTitle;
    private String sourceImg;
    private String type;

    private int sourceUserId;

    private String playUrl;

    private boolean isPiaMsg;

    private int liveId;// 直播id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygroup);
        ButterKnife.bind(this);
        mContext = this;

        // Must run before init, because init reads isPiaMsg to pick the title.
        initData();

        findViewById();
        // The adapter must exist before init starts the first request, since the response handler
        // calls notifyDataSetChanged on it.
        setAdapter();
        init();
    }

    private void setAdapter() {
        adapter = new MyGroupListAdapter(this,mySocietyItems, this);
        mysocietyLv.setAdapter(adapter);
    }

    private void initData() {
        sourceId = getIntent().getStringExtra("sourceId");
        sourceTitle = getIntent().getStringExtra("sourceTitle");
        sourceImg = getIntent().getStringExtra("sourceImg");
        type = getIntent().getStringExtra("type");
        sourceUserId = getIntent().getIntExtra("userId", 0);
        playUrl = getIntent().getStringExtra("play_url");
        isPiaMsg = getIntent().getBooleanExtra("isPiaMsg", false);

        liveId = getIntent().getIntExtra("liveId", 0);
    }

    private void init() {

        if (isPiaMsg) {
            titleBar.setTitle("社团");
        } else {
            titleBar.setTitle("群聊");
        }

        // Stays visible until the success or failure handler of getGroupList calls
        // LoadingComplete.
        loadingview.startLoading();
        getGroupList(); // 获取社团列表
    }

    /**
     * 获取社团列表
     */
    private void getGroupList() {
        // The request carries only the current page number.
        MySocietyParam societyItem = new MySocietyParam(currentPage);
        HttpHelper.exeGet(MyGroupActivity.this, HttpConfig.GET_MYUNION, societyItem, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject
                    response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                    boolean isCanLoadMore = false;
                    // A null model or a reply without a result leaves the list untouched, and
                    // load-more is finished with no more pages.
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {

                        List<MySocietyItem> items = mySocietyModel.data;
                        // On page 1 the list is cleared, so a refresh replaces the items instead
                        // of appending to them.
                        if (currentPage == 1) {
                            mySocietyItems.clear();
                        }

                        // An empty later page keeps the items already shown and leaves
                        // isCanLoadMore false, which ends load-more.
                        if (items != null && items.size() > 0) {
                            noDataMsg.setVisibility(View.GONE);
                            mySocietyItems.addAll(items);
                            adapter.notifyDataSetChanged();

                            if (items.size() > isCanLoadNum) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else if (currentPage == 1) {
                            noDataMsg.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // isCanLoadMore decides whether the footer will call onLoadMore again.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error also stops further load-more.
                    loadMoreListViewContainer.loadMoreFinish(false, false);

                } finally {
                    // Runs on every outcome, so neither the loading view nor the pull-to-refresh
                    // header stays stuck.
                    loadingview.LoadingComplete();
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable,
                        errorResponse);

                loadingview.LoadingComplete();
                mysocietyLvFrame.refreshComplete();
                // Undoes the increment made by load-more. Example: page 2 becomes 3, the request
                // fails, and it returns to 2. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen resumes.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void findViewById() {

        // A height of zero hides the search bar but keeps it in the layout.
        ViewGroup.LayoutParams layoutParams = searchBar.getLayoutParams();
        layoutParams.height = 0;

        searchBar.setLayoutParams(layoutParams);

        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // The refresh header is shown for at least 800 ms.
        mysocietyLvFrame.setLoadingMinTime(800);
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The ListView is checked instead of the content view passed in, so a refresh
                // starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                getGroupList();
            }
        });


        loadMoreListViewContainer.useDefaultFooter(); // 设置点击加载更多
        loadMoreListViewContainer.setAutoLoadMore(true); // 设置自动加载更多
        // 加载更多的事件
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 页数加一
                currentPage++;
                // 获取数据
                getGroupList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 745 is the request code used in startTo. The screen closes and forwards OK to its own
        // caller only when the chat returned OK and a type was supplied; otherwise it stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 745 && !TextUtil.isEmpty(type)) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startTo(MySocietyItem sortModel) {

        // Called through the adapter's listener when an item is chosen.
        Intent intent = new Intent(mContext, ChatNewActivity.class);
        intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
        intent.putExtra("groupid", sortModel.getGroupId());
        intent.putExtra("grouptitle", sortModel.getUser_name());
        // The group id fills both groupid and youruserid, and the user name fills both grouptitle
        // and nickname.
        intent.putExtra("youruserid", sortModel.getGroupId());
        intent.putExtra("nickname", sortModel.getUser_name());

        intent.putExtra("userhead", sortModel.getUser_head());

        intent.putExtra("sourceId", sourceId);
        intent.putExtra("sourceTitle", sourceTitle);
        intent.putExtra("sourceImg", sourceImg);

        intent.putExtra("userId", sourceUserId);
        intent.putExtra("play_url", playUrl);

        intent.putExtra("type", type);
        intent.putExtra("isPiaMsg", isPiaMsg);
        intent.putExtra("liveId", liveId);
        // pc, gc and headimg are copied straight from this screen's launch intent and are not kept
        // in fields.
        intent.putExtra("pc", getIntent().getIntExtra("pc", 0));
        intent.putExtra("gc", getIntent().getIntExtra("gc", 0));
        intent.putExtra("headimg", getIntent().getStringExtra("headimg"));

        // Request code 745 lets onActivityResult recognize the chat's return.
        startActivityForResult(intent, 745, HORIZONTAL_MOVE);

    }
}
