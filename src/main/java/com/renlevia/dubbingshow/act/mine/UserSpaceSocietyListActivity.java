/*
 * Shows a pull-to-refresh, auto-paging list of the societies a user belongs to, fetched page by
 * page from the Api/Union/GetSpaceUnion endpoint. onCreate binds views, reads the target uid from
 * the intent, builds the empty-state view, wires the refresh header and load-more footer, then
 * attaches the adapter. Refresh, load-more, loadDataStart and the post-login auto refresh all set
 * the inherited currentPage and then call loadMySocietyData. A response for a page that is no
 * longer current is dropped, page 1 replaces the list and later pages append. The adapter calls
 * back to open a society's space, hand an item back to a chat caller, or ask for login.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyListAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.AppSdk;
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

public class UserSpaceSocietyListActivity extends BaseActivity implements SocietyListAdapter.OnEventListener {
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Whose societies are listed; replaced by the signed-in user's id when the screen is opened
     * from chat.
     */
    private String uid;
    private List<MySocietyItem> mySocietyItems = new ArrayList<>();
    private CommonBaseAdapter<MySocietyItem> adapter;
    private View emptyDataView;
    /**
     * Threshold on a page's item count: a page must hold more than this many items, so at least
     * one, to be appended.
     */
    final int isCanLoadNum = 0;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    /**
     * When true the screen acts as a picker: the adapter is built with this flag, and startToChat
     * returns the chosen item.
     */
    private boolean isFromChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mysociety);
        ButterKnife.bind(this);
        // initData must run before initLoadViews, which compares uid with the signed-in user's id,
        // and before any load, since every request carries uid.
        initData();
        initLoadViews();
        initView();
        setAdapter();
        setListener();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        isFromChat = getIntent().getBooleanExtra("fromChat", false);
        // From chat, any uid extra is ignored in favour of the current user's id.
        if (isFromChat) {
            uid = String.valueOf(sdk.getUserid());
        }
    }

    private void setAdapter() {
        // The adapter shares the mySocietyItems list, so loads change that list and then call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new SocietyListAdapter(UserSpaceSocietyListActivity.this, mySocietyItems, isFromChat, this);
        }
        mysocietyLv.setAdapter(adapter);
    }

    private void initView() {
        titleBar.setTitle("社团");
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 800 ms even when the response arrives
        // sooner.
        mysocietyLvFrame.setLoadingMinTime(800);
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the passed content view, so a pull starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1, which makes the success handler clear the
                // list before adding rows.
                currentPage = 1;
                loadMySocietyData();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances the page before loading; the failure paths step it back so the same
                // page is requested again.
                currentPage++;
                loadMySocietyData();
            }
        });
    }

    @Override
    public void loadDataStart() {
        if (this.getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadMySocietyData();
    }

    private void initLoadViews() {

        // Added beside the list up front, but only set as the list's empty view once page 1 comes
        // back empty; after that ListView shows or hides it by whether the adapter is empty.
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyDataView.setLayoutParams(params);
        ((ViewGroup) mysocietyLv.getParent()).addView(emptyDataView);
        TextView content = (TextView) emptyDataView.findViewById(R.id.content);
        // The user's own list and someone else's get different empty messages; uid must be
        // non-null here, so the intent needs a uid extra unless fromChat is set.
        if (uid.equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
            content.setText("你还没有加入社团喔~");
        } else {
            content.setText("暂无社团");
        }
    }

    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    private void loadMySocietyData() {
        // Captures the page this request is for, so a late response can be matched against the
        // page that is current when it arrives.
        final int requestPage = currentPage;
        MySocietyParam societyItem = new MySocietyParam(uid, currentPage);
        HttpHelper.exeGet(this, "Api/Union/GetSpaceUnion", societyItem, new TipsViewHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Example: load-more sends page 3, then a pull refresh sets currentPage to 1; the
                // page-3 response sees 3 != 1 and is ignored, so it cannot append to the freshly
                // cleared list.
                if (requestPage != currentPage) {
                    return;
                }
                try {
                    MySocietyModel mySocietyModel = Json.get().toObject(response.toString(), MySocietyModel.class);
                    logd(String.valueOf(mySocietyModel));
                    boolean isCanLoadMore = false;
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {
                        List<MySocietyItem> items = (List) mySocietyModel.data;
                        // Page 1 replaces the data; the clear happens only on a usable result, so
                        // a refresh that fails or has no result keeps the old rows.
                        if (currentPage == 1) {
                            mySocietyItems.clear();
                        }
                        if (items != null && items.size() > isCanLoadNum) {//有数据
                            mySocietyItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // Load-more stays enabled only while pages keep returning items; the
                            // first empty page, or a missing result, turns it off.
                            isCanLoadMore = items.size() > 0;
                        } else {//没有数据
                            if (currentPage == 1) {
                                mysocietyLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // Reports the load as finished, passing isCanLoadMore as whether more pages
                    // may follow.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error rolls the page back like a network failure; page 1 is never
                    // decremented.
                    if (currentPage > 1) currentPage--;
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Runs for every response that passed the page check, ending the pull-refresh
                    // animation whether parsing worked or not.
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mysocietyLvFrame.refreshComplete();
                // Example: a failed load of page 3 leaves currentPage at 2, so the next load-more
                // asks for page 3 again.
                if (currentPage > 1) currentPage--;
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void setListener() {
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setOnEventListener(new BaseActivity.OnEventListener() {
            @Override
            public void afterLogin() {
                // After logging in, autoRefresh runs the PtrHandler set in initView, which reloads
                // from page 1.
                mysocietyLvFrame.autoRefresh();
            }
        });
    }

    @Override
    public void startToSpace(MySocietyItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("societyid", Integer.valueOf(item.getUser_id()));
        bundle.putString("username", item.getUser_name());
        bundle.putString("userhead", item.getUser_head());
        bundle.putInt("verified", item.getVerified());
        startActivity(SocietySpaceActivity.class, bundle);
    }

    @Override
    public void startToChat(MySocietyItem item) {
        Intent data = new Intent();
        data.putExtra("item", item);
        // Hands the chosen item back to the activity that started this one for a result, then
        // closes the list.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void toLogin() {
        isCheckLogin(dialogBgView);
    }
}
