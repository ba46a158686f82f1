/*
 * Shows a paged list of the fans of the user whose id arrives in the "userid" extra, with
 * pull-to-refresh and automatic load-more at the list end. Both gestures and loadDataStart end in
 * loadFansData, which sends spaceUserId and the cursor id; an id of 0 asks for the first page. The
 * response callback clears the shared fansItems list for first-page answers, appends the new items
 * and moves id forward. The adapter can ask for a login through onLogin, whose popup refreshes the
 * list after login, and onActivityResult forwards login results to that popup.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.FansAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.mine.MyFansItem;
import com.evsavio.appsdk.modle.mine.MyFansModel;
import com.evsavio.appsdk.modle.mine.MyFansParam;
import com.evsavio.appsdk.modle.user.User;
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
 * Implementing FansAdapter.onLogin lets the adapter, which receives this activity as its listener,
 * call onLogin.
 */
public class MyFansActivity extends BaseActivity implements FansAdapter.onLogin{
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;
    /**
     * Added beside the list in initLoadViews, but made the list's empty view only when a
     * first-page response has no items.
     */
    private View emptyDataView;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.dialogBgView)
    View dialogBgView;
    @Bind(R.id.fans_ptr_frame)
    PtrFrameLayout fansPtrFrame;
    private CommonBaseAdapter<MyFansItem> adapter;
    /**
     * Read from the "userid" extra; 0 means the extra was absent.
     */
    private int spaceUserId;
    /**
     * Paging cursor: 0 requests the first page, and after each non-empty page it holds the last
     * item's friend id.
     */
    private int id = 0;
    /**
     * Backs the adapter; it is changed only in the response callback, each time followed by
     * notifyDataSetChanged.
     */
    private List<MyFansItem> fansItems = new ArrayList<MyFansItem>();
    private LoginPopWindow loginPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fans);
        ButterKnife.bind(this);
        // initData must run first because every request sends spaceUserId, and initLoadViews needs
        // the bound listView and its parent.
        initData();
        initLoadViews();
        initView();
        setAdapter();
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new FansAdapter(this, fansItems,this);
        }
        listView.setAdapter(adapter);
    }

    private void initData() {
        spaceUserId = getIntent().getIntExtra("userid", 0);
        if (spaceUserId == 0) {
            // finish() only schedules closing, so the remaining setup calls in onCreate still run.
            finish();
        }
    }

    private void initLoadViews() {
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
        ((TextView) emptyDataView.findViewById(R.id.content)).setText(R.string.nofans);
    }

    private void initView() {
        final DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(fansPtrFrame);
        fansPtrFrame.setHeaderView(header);
        fansPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms even when the answer is faster.
        fansPtrFrame.setLoadingMinTime(800);
        fansPtrFrame.disableWhenHorizontalMove(true);
        fansPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses listView instead of the content argument, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor makes the response count as a first page, which clears the
                // old items before adding new ones.
                id = 0;
                loadFansData();
            }
        });
        listViewContainer.useDefaultFooter();
        listViewContainer.setAutoLoadMore(true);
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Sends the current cursor, so the request asks for the page after the last item
                // already shown.
                loadFansData();
            }
        });
        // Setting even a null listener marks the view clickable, so taps on the popup background
        // are consumed instead of reaching the list beneath.
        dialogBgView.setOnClickListener(null);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) getDefaultTipsView().showLoading();
        id = 0;
        loadFansData();
    }

    private void loadFansData() {
        // Captures the cursor at send time so the callback can tell a first page from a later one.
        // Example: a refresh sets id to 0, 20 items come back, the list is cleared and refilled,
        // and id becomes the 20th item's friend id.
        final int requestId = id;
        MyFansParam fansParam = new MyFansParam(spaceUserId, id);
        HttpHelper.exeGet(this, HttpConfig.GET_NEW_FANS, fansParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MyFansModel myFansModel = null;
                try {
                    myFansModel = Json.get().toObject(response.toString(), MyFansModel.class);
                    logd(myFansModel.toString());
                    boolean isCanLoadMore = false;
                    if (myFansModel != null && myFansModel.hasResult()) {
                        List<MyFansItem> items = myFansModel.data;
                        if (requestId == 0) {
                            fansItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (items != null && items.size() > 0) {
                            fansItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            isCanLoadMore = true;
                            // the last item's friend id is the cursor for the next page
                            id = fansItems.get(fansItems.size()-1).getFriend_id();
                        } else {
                            // An empty later page only stops load-more; the empty view is used
                            // only when the very first page is empty.
                            if (requestId == 0) {
                                listView.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // More pages are allowed only when this page had items. A parsing exception
                    // ends load-more in the catch block, and the finally block ends the pull-to-refresh.
                    listViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    listViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Runs after both the normal path and a parsing exception, so the refresh
                    // header always closes.
                    fansPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A network or server failure closes the refresh header and turns load-more off
                // until the next refresh.
                fansPtrFrame.refreshComplete();
                listViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public View findRealView() {
        return fansPtrFrame;
    }

    @Override
    public void onLogin() {
        // A new popup is built on each request, replacing the earlier reference that onBackPressed
        // and onActivityResult use.
        loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                // autoRefresh leads to onRefreshBegin, which resets the cursor and reloads the
                // list for the new user.
                fansPtrFrame.autoRefresh(true);
            }
        });
        loginPopWindow.show(dialogBgView);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open login popup and hides its background; only otherwise does the
        // activity handle back normally.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99)
        {
            // If no user is logged in after this result, the screen shows a failure toast and
            // closes.
            if(mDubbingShowApplication.mUser == null)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login),
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else    if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                if (loginPopWindow.isShowing()) {
                    loginPopWindow.dismiss();
                }
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Runs for every request code after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
