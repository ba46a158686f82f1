/*
 * Shows a paged grid of live entries fetched from the server, with pull-to-refresh, loading of
 * more pages on scroll, a back-to-top button and a flow for applying to host. onCreate binds the
 * views, builds the adapter over the shared piaEntranceItems list and wires the listeners. It then
 * shows either the no-network panel or the first page. The paging flags are shared by the scroll
 * and refresh listeners and by the response handlers of loadPiaListData, which merges each page
 * while dropping entries whose live id is already listed. The add button checks login, phone
 * binding and a locally stored status before asking the server for the application status.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.piaxi.ApplyLiveActivity;
import com.renlevia.dubbingshow.act.piaxi.CreateLiveActivity;
import com.renlevia.dubbingshow.act.piaxi.FindingsOfAuditActivity;
import com.renlevia.dubbingshow.act.piaxi.SubmitLiveInfoActivity;
import com.renlevia.dubbingshow.adapter.NewPiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.PushInfo;
import com.renlevia.dubbingshow.entity.UserConfigBean;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceModel;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceParam;
import com.evsavio.appsdk.modle.syncdraft.SimpleParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterLiveActivty extends BaseActivity {
    private NewPiaLiveListAdapter adapter;
    @Bind(R.id.live_title)
    TextView liveTitle;
    @Bind(R.id.list)
    PullToRefreshStaggeredGridView list;
    @Bind(R.id.toTop)
    ImageView toTop;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.live_empty)
    LinearLayout liveEmpty;
    @Bind(R.id.no_net)
    TextView noNet;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.btn_add)
    ImageView btnAdd;
    @Bind(R.id.view)
    View view;
    @Bind(R.id.guize)
    RelativeLayout guize;
    /**
     * False until a page loads successfully. While it is false, a starting request shows the
     * loading panel and a failed one shows the retry panel; once it is true, later requests leave
     * the grid as it is.
     */
    private boolean isFirstLoad = false;
    /**
     * Page number of the newest request. Load-more raises it before the request, refresh and
     * reload reset it to 1, and a failed later page steps it back.
     */
    int currentPage = 1;
    /**
     * First page number. A response for this page clears the list and updates the title banner.
     */
    private int PAGE_START = 1;
    private List<PiaEntranceItem.ListBean> piaEntranceItems = new ArrayList<>();
    /**
     * Set to false once a page returns fewer than 10 items, which stops the scroll listener from
     * requesting more.
     */
    private boolean canLoadMore = true;
    /**
     * Stays false while a scroll-triggered request is in flight, so only one load-more runs at a
     * time. It is set back to true by a successful response for the current page and by any
     * failure.
     */
    private boolean getListHasDone = true;
    private PhoneBindDialog phoneBindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_pia);
        ButterKnife.bind(this);
        initViews();
        setListener();
        // With no network the retry panel is shown and no request is sent; its reload button
        // starts the first load.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toReLoad();
        } else {
            reload();
        }
    }

    /**
     * 获取用户配置数据，检查状态
     */
    private void toGetUserConfig() {
        // Each push entry of type 8 stores its status through SettingUtil. Status 1 also opens
        // ApplyLiveActivity, status 2 also opens CreateLiveActivity, and status 0 is only stored.
        MsgUtil.getUserConfig(this,mDubbingShowApplication, new MsgUtil.ServerCallBack() {

            @Override
            public void getData(Object obj) {
                UserConfigBean userConfigBean = (UserConfigBean) obj;
                List<PushInfo> list = userConfigBean.getPush();
                for (PushInfo info : list) {
                    if (info.getType() == 8 && info.getStatus() == 1) {
                        SettingUtil.setPiaLiveStatu(EnterLiveActivty.this, 1);
                        startActivity(new Intent(EnterLiveActivty.this,
                                ApplyLiveActivity.class));
                    } else if (info.getType() == 8 && info.getStatus() == 2) {
                        SettingUtil.setPiaLiveStatu(EnterLiveActivty.this, 2);
                        startActivity(new Intent(EnterLiveActivty.this,
                                CreateLiveActivity.class));
                    }else if(info.getType() == 8 && info.getStatus() == 0){
                        SettingUtil.setPiaLiveStatu(EnterLiveActivty.this,0);
                    }
                }
            }
        });
    }

    /**
     * 显示绑定手机号的弹窗
     */
    private void showDialog() {
        // Any earlier dialog reference is dropped and a new one is built. It cannot be dismissed
        // by an outside touch or by cancelling, so it stays until the dialog itself closes.
        if(phoneBindDialog !=null){
            phoneBindDialog=null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);

        phoneBindDialog
                .show();
    }

    private void setListener(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterLiveActivty.this.finish();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        // On Android, setting a click listener marks the view clickable even when the listener is
        // null, so these overlay panels take taps instead of passing them to the grid behind them.
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        liveEmpty.setOnClickListener(null);

        guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", Config.applyLiveUrl);
                startActivity(AdActivity.class, bundle);

            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the login check, a missing phone number brings up the binding dialog.
                // Otherwise the stored status decides: 1 only shows a toast, 2 opens
                // CreateLiveActivity, and any other value asks the server.
                if(isCheckLogin(view)) {
                    if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                        showDialog();
                    } else {
                        if (SettingUtil.getPiaLiveStatu(EnterLiveActivty.this) == 1) {
                            toast("您暂时不能申请主播认证哦~");
                        } else if (SettingUtil.getPiaLiveStatu(EnterLiveActivty.this) == 2) {
                            startActivity(new Intent(EnterLiveActivty.this, CreateLiveActivity.class));
                        } else {
                            getLiveStatus();
                        }
                    }
                }
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // The same reset as reload, so the refreshed first page replaces the list and
                // paging starts again.
                currentPage = 1;
                canLoadMore = true;
                loadPiaListData();
            }
        });
        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    //当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //判断是否滚动到底部
                        if (adapter != null) {
                            if (canLoadMore) {
                                // Loads more when scrolling stops on the last or second-to-last
                                // position. For example, with a count of 20, a last visible
                                // position of 18 or 19 triggers it.
                                if (view.getLastVisiblePosition() == (view.getCount() - 2) || (view.getLastVisiblePosition() == view.getCount() - 1)) {
                                    //加载更多功能的代码
                                    if (getListHasDone) {
                                        getListHasDone = false;
                                        // The page is raised before the request so that
                                        // loadPiaListData captures the new number; the failure
                                        // handler lowers it again.
                                        currentPage++;
                                        loadPiaListData();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button hides at the first item and shows once the first visible item is past
                // 1; at exactly 1 it keeps its previous state.
                if (firstVisibleItem == 0) {
                    toTop.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 1) {
                    toTop.setVisibility(View.VISIBLE);
                }
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden here directly rather than left to onScroll.
                list.getRefreshableView().setFirstVisiblePosition(0);
                toTop.setVisibility(View.GONE);

            }
        });
    }


    /**
     * Asks the server for the hosting application status. Status 1 stores 1 and shows a toast, and
     * status 4 stores 2 and opens CreateLiveActivity; both stop there. Any other status stores 0.
     * Then, if failure_count is 3 or more, only a toast is shown. Otherwise status 0 opens
     * ApplyLiveActivity, 2 opens SubmitLiveInfoActivity, and any other value opens
     * FindingsOfAuditActivity with the reason and status. For example, status 3 with count 1 opens
     * the audit screen with status 3, while status 0 with count 3 opens nothing.
     */
    private void getLiveStatus(){
        HttpHelper.exeGet(this, "Api/Live/GetLiveApplyStatus", new SimpleParam(), new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess()) {
                    try {
                        // getJSONObject throws when data is absent, which the catch below only
                        // logs. optInt returns 0 for a missing key, so a missing status takes the
                        // status 0 path.
                        JSONObject jsonObject = response.getJSONObject("data");
                        int count = jsonObject.optInt("failure_count");
                        int status = jsonObject.optInt("status");
                        String reason = jsonObject.optString("reason");
                        if(status == 1){
                            SettingUtil.setPiaLiveStatu(EnterLiveActivty.this, 1);
                            toast("您暂时不能申请主播认证哦~");
                            return;
                        }
                        if(status == 4){
                            SettingUtil.setPiaLiveStatu(EnterLiveActivty.this, 2);
                            startActivity(new Intent(EnterLiveActivty.this, CreateLiveActivity.class));
                            return;
                        }
                        SettingUtil.setPiaLiveStatu(EnterLiveActivty.this, 0);
                        if (3 <= count) {
                            toast("您今天的认证次数已达到3次，请明天再试");
                        } else {
                            if(status == 0){
                                startActivity(ApplyLiveActivity.class);
                            }else if(status == 2){
                                startActivity(SubmitLiveInfoActivity.class);
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putString("reason",reason);
                                bundle.putInt("status",status);
                                startActivity(FindingsOfAuditActivity.class, bundle);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
    /**
     * Shows only the loading panel and clears isFirstLoad; it is called only while nothing has
     * loaded yet.
     */
    private void toLoad() {
        isFirstLoad = false;
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        liveEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows only the no-network panel, whose button calls reload.
     */
    private void toReLoad() {
        noNetContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        liveEmpty.setVisibility(View.GONE);
    }

    /**
     * Hides all three overlays and marks that content has been shown, so later failures keep the
     * grid visible.
     */
    private void toSuccess() {
        isFirstLoad = true;
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        liveEmpty.setVisibility(View.GONE);
    }

    /**
     * Restarts paging from the first page. onCreate and the retry button call it.
     */
    public void reload() {
        currentPage = 1;
        canLoadMore = true;
        loadPiaListData();
    }


    private void initViews() {
        // The adapter is built over piaEntranceItems, which loadPiaListData changes in place and
        // passes back through updateData.
        adapter = new NewPiaLiveListAdapter(this, piaEntranceItems, mScreenWidth, list);
        list.setAdapter(adapter);
    }

    private void loadPiaListData() {
        // The page is captured at call time so the callbacks can tell whether a newer request has
        // changed currentPage since.
        final int requestPage = currentPage;
        PiaEntranceParam piaEntranceParam = new PiaEntranceParam(requestPage);
        HttpHelper.exeGet(this, "api/live/LiveList", piaEntranceParam, new HandleServerErrorHandler(getBaseContext(),true) {
            @Override
            public void onStart() {
                super.onStart();
                // The loading panel appears only before the first successful load, so refreshes
                // and load-more keep the grid on screen.
                if (!isFirstLoad) {
                    toLoad();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Stale responses are dropped. For example, if page 3 is in flight and a
                // pull-to-refresh resets currentPage to 1, the page 3 response is ignored.
                if (requestPage != currentPage) {
                    return;
                }
                try {
                    // Overlays are hidden before parsing, so they are cleared even when the model
                    // has no result.
                    toSuccess();
                    PiaEntranceModel piaEntranceModel = Json.get().toObject(response.toString(), PiaEntranceModel.class);
                    getListHasDone = true;
                    list.onRefreshComplete();
                    if (piaEntranceModel != null && piaEntranceModel.hasResult()) {
                        PiaEntranceItem piaEntranceItem = piaEntranceModel.data;
                        List<PiaEntranceItem.ListBean> items = piaEntranceItem.getList();
                        // On the first page the list is cleared so a refresh replaces it. The
                        // title is shown with a link to the page's bate URL when bate_open is 1,
                        // and is hidden otherwise.
                        if (currentPage == PAGE_START) {
                            piaEntranceItems.clear();
                            if (piaEntranceItem.getBate_open() == 1) {
                                liveTitle.setVisibility(View.VISIBLE);
                                liveTitle.setText(piaEntranceItem.getBate_title());
                                final String url = piaEntranceItem.getBate_url();
                                liveTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(EnterLiveActivty.this, AdActivity.class);
                                        intent.putExtra("url", url);
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                liveTitle.setVisibility(View.GONE);
                            }
                        }
                        //加载的数据不够10条时，判断为最后一页
                        canLoadMore = items.size() >= 10;
                        boolean isEquals;
                        // Removes from the new page each item whose live id already exists in the
                        // list. After a removal, j steps back so that the item shifted into slot j
                        // is still checked. For example, with items A, B, C and A already listed,
                        // A is removed, j goes to -1 and then back to 0, and B is checked next. On
                        // the first page the list was just cleared, so this is skipped.
                        if (piaEntranceItems != null && piaEntranceItems.size() > 0 && items.size() > 0) {
                            for (int i, j = 0; j < items.size(); j++) {
                                isEquals = false;
                                for (i = 0; i < piaEntranceItems.size(); i++) {
                                    if (items.get(j).getLive_id() == piaEntranceItems.get(i).getLive_id()) {
                                        isEquals = true;
                                        break;
                                    }
                                }
                                if (isEquals) {
                                    items.remove(items.get(j));
                                    j--;
                                }
                            }
                        }
                        // Remaining items are appended. An empty first page shows the empty panel,
                        // while an empty later page leaves the list unchanged.
                        if (items != null && items.size() > 0) {
                            piaEntranceItems.addAll(items);
                        } else if (currentPage == PAGE_START) {
                            liveEmpty.setVisibility(View.VISIBLE);
                        }
                        // The adapter receives the whole list and whether more pages may follow.
                        adapter.updateData(piaEntranceItems, canLoadMore);
                    }
                } catch (Exception e) {
                    // Any error while handling the response is only logged; the list keeps
                    // whatever it held before the failing step.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Stops the refresh indicator and unlocks load-more. The retry panel appears only
                // if nothing has loaded yet.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                list.onRefreshComplete();
                getListHasDone = true;
                //没有展示任何内容的时候，才展示重新加载的布局；
                if (!isFirstLoad) {
                    //网络异常时
                    toReLoad();

                }
                // Rolls back a failed later page so the next scroll asks for the same page again.
                // For example, if page 3 fails while currentPage is 3, it drops to 2 and the next
                // load-more requests 3. The first page and stale requests are left alone.
                if (currentPage > PAGE_START && requestPage == currentPage) {
                    currentPage--;
                }
            }
        });
    }

}
