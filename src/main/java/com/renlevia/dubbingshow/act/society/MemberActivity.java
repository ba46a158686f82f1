/*
 * Lists a society's members, fetched page by page from GET_MEMBERLIST into a ListView that sits
 * inside a pull-to-refresh frame and a load-more container. The society id comes from the
 * "unionId" intent extra. Pull-to-refresh and loadDataStart restart at page 1, and the load-more
 * handler advances currentPage. Each request remembers its own page and ignores a response that
 * arrives after currentPage has moved on. Items build up in mySocietyItems, the list given to
 * MemberAdapter.
 */
package com.renlevia.dubbingshow.act.society;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.MemberAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.TitleBar;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyMembersItem;
import com.evsavio.appsdk.modle.society.SocietyMembersModel;
import com.evsavio.appsdk.modle.society.SocietyMembersParam;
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

public class MemberActivity extends BaseActivity {
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Created only once, in setAdapter, around mySocietyItems.
     */
    private CommonBaseAdapter<SocietyMembersItem> adapter;
    private String unionId;
    private List<SocietyMembersItem> mySocietyItems = new ArrayList<>();
    final int isCanLoadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mysociety);
        ButterKnife.bind(this);
        // bind must come first, since initView and setAdapter use the bound views; initView also
        // reads unionId, which every request needs.
        initView();
        setAdapter();
        setListener();
    }

    private void setAdapter() {
        // Keeps an existing adapter if setAdapter runs again.
        if (adapter == null) {
            adapter = new MemberAdapter(this, mySocietyItems);
        }
        mysocietyLv.setAdapter(adapter);
    }

    private void initView() {
        // getStringExtra returns null when the extra is missing, and that null would then go into
        // every request.
        unionId = getIntent().getStringExtra("unionId");
        titleBar.setTitle("社团成员");
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // Keeps the refresh header on screen for at least 800 ms, even when the response comes
        // back sooner.
        mysocietyLvFrame.setLoadingMinTime(800);
        // Horizontal drags do not start a refresh.
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
                                           @Override
                                           public boolean checkCanDoRefresh(
                                                   PtrFrameLayout frame,
                                                   View content, View header) {
                                               // A pull starts a refresh only when the list is
                                               // scrolled to its top.
                                               return PtrDefaultHandler.checkContentCanBePulledDown(
                                                       frame,
                                                       mysocietyLv,
                                                       header);
                                           }

                                           @Override
                                           public void onRefreshBegin(PtrFrameLayout frame) {
                                               // Refresh restarts at page 1, so its response clears
                                               // the old members.
                                               currentPage = 1;
                                               loadMySocietyData();
                                           }
                                       }
        );
        loadMoreListViewContainer.useDefaultFooter();
        // The container asks for the next page by itself when the list reaches its end.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances the page before the request; onFailure moves it back.
                currentPage++;
                loadMySocietyData();
            }
        });
    }

    /**
     * 加载开始
     */
    @Override
    public void loadDataStart() {
        // Shows the loading state only when the base class provides a tips view.
        if (getDefaultTipsView() != null) getDefaultTipsView().showLoading();
        currentPage = 1;
        loadMySocietyData();
    }

    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    private void loadMySocietyData() {

        // Captures the page for this request. For example, if a refresh sets currentPage to 1
        // while page 3 is still loading, the page-3 response arrives with page 3 ≠ 1 and is
        // dropped.
        final int page = currentPage;
        SocietyMembersParam societyMembersParam = new SocietyMembersParam(unionId, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_MEMBERLIST, societyMembersParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A response for a page that is no longer current is ignored.
                if (page != currentPage) return;
                try {
                    SocietyMembersModel societyMembersModel = Json.get()
                            .toObject(response.toString(), SocietyMembersModel.class);
                    logd(societyMembersModel.toString());
                    // Starts as false, so a missing result or an empty page tells the container to
                    // stop loading more.
                    boolean isCanLoadMore = false;
                    if (societyMembersModel!=null&&societyMembersModel.hasResult()) {
                        List<SocietyMembersItem> items = societyMembersModel.data;
                        if (currentPage == 1) {
                            mySocietyItems.clear();
                            // Notifies right after clearing, so the list is emptied even when page
                            // 1 comes back empty.
                            adapter.notifyDataSetChanged();
                        }
                        if (items != null && items.size() > 0) {
                            mySocietyItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // Any page with items allows another request, so loading stops only
                            // after an empty page; a page of 3 items still allows one more try.
                            isCanLoadMore = items.size() > 0 ? true : false;
                        }
                    }
                    // The second argument tells the container whether more pages may be requested.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Ends the refresh indicator whether parsing succeeded or threw.
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mysocietyLvFrame.refreshComplete();
                // Rolls back the page the load-more handler advanced, so the next load-more asks
                // for the same page again.
                if (currentPage > 1) currentPage--;
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void setListener() {
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title bar's back action simply closes this screen.
                finish();
            }
        });
    }
}
