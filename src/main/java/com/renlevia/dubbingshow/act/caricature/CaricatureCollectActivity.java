/*
 * Shows the signed-in user's paged list of favourited items, with pull-to-refresh and automatic
 * load-more. loadDataStart checks the session and either shows the login overlay or resets to page
 * one and calls loadFansData. loadFansData is also what refresh, load-more and returning from the
 * detail screen call. The shared currentPage decides whether a response replaces mList or extends
 * it. The adapter reports taps back through toPreView and toFresh, and the login popup's success
 * callback hides the overlay and restarts the load.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.DiffuseSoundCollectionAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectListItem;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectListModel;
import com.evsavio.appsdk.modle.caricature.DiffuseSoundCollectListParam;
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

public class CaricatureCollectActivity extends BaseActivity implements
        DiffuseSoundCollectionAdapter.OnEventListener {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;

    /**
     * Created once in setAdapter over mList. The network callback changes mList in place and then
     * notifies this adapter, so mList must not be swapped for a new list instance.
     */
    private CommonBaseAdapter<DiffuseSoundCollectListItem> adapter;
    List<DiffuseSoundCollectListItem> mList = new ArrayList<DiffuseSoundCollectListItem>();

    @Bind(R.id.fans_ptr_frame)
    PtrFrameLayout fansPtrFrame;
    private View emptyDataView;

    @Bind(R.id.dialogBgView)
    View dialogBgView;
    @Bind(R.id.btnLogin)
    TextView btnLogin;
    @Bind(R.id.noLoginContainer)
    RelativeLayout noLoginContainer;
    /**
     * Threshold for load-more: a page with more items than this keeps further loading on. At 0,
     * any non-empty page (for example one of 10 items, since 10 > 0) keeps load-more on, and only
     * an empty page turns it off.
     */
    private int isCanLoadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_caricature_collect);
        // Binding must run before initLoadViews and initView, because both dereference the bound
        // fields.
        ButterKnife.bind(this);
        initLoadViews();
        initView();
        setAdapter();
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new DiffuseSoundCollectionAdapter(this, mList, this);
        }
        listView.setAdapter(adapter);
    }

    private void initLoadViews() {
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
        TextView content = (TextView) emptyDataView.findViewById(R.id.content);
        content.setText("还没有收藏任何声漫哦");
    }

    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(fansPtrFrame);
        fansPtrFrame.setHeaderView(header);
        fansPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header showing for at least 800 ms, even when the request returns
        // sooner.
        fansPtrFrame.setLoadingMinTime(800);
        fansPtrFrame.disableWhenHorizontalMove(true);
        fansPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when listView itself is at its top; the check uses
                // listView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response handler clear mList before it adds the
                // fresh items.
                currentPage = 1;
                loadFansData();
            }
        });
        listViewContainer.useDefaultFooter();
        listViewContainer.setAutoLoadMore(true);
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request is sent. onFailure rolls it back, so the
                // same page is requested again next time.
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

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        // setOnClickListener marks the view clickable even with a null listener, so the overlay
        // swallows taps instead of passing them to the list behind it.
        noLoginContainer.setOnClickListener(null);
    }

    @Override
    public void loadDataStart() {
        // A missing user, a non-positive id or an empty token all count as signed out. In that
        // case the overlay is shown and no request is made.
        if (sdk.getUser() == null || sdk.getUserid() <= 0 || TextUtil.isEmpty(sdk.getToken())) {
            noLoginContainer.setVisibility(View.VISIBLE);
            return;
        }
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadFansData();
    }

    private void loadFansData() {
        // The request carries only the page number, read at the moment the parameter object is
        // built.
        DiffuseSoundCollectListParam mDiffuseSoundCollectParam = new DiffuseSoundCollectListParam(currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_COMIC_FAVORITE_LIST, mDiffuseSoundCollectParam, new TipsViewHandler(getBaseContext(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            DiffuseSoundCollectListModel listModel = Json.get().toObject(response.toString(),
                                    DiffuseSoundCollectListModel.class);
                            logd(listModel.toString());
                            boolean isCanLoadMore = false;
                            if (listModel != null && listModel.hasResult()) {
                                List<DiffuseSoundCollectListItem> list = listModel.data;

                                // Only page 1 replaces the list; every later page appends to it.
                                if (currentPage == 1)
                                    mList.clear();
                                if (list != null && list.size() > 0) {
                                    mList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if (list.size() > isCanLoadNum) {
                                        isCanLoadMore = true;
                                    } else {
                                        isCanLoadMore = false;
                                    }
                                } else {
                                    // An empty later page just leaves load-more off. An empty
                                    // first page refreshes the now-cleared list and switches it to
                                    // the empty view.
                                    if (currentPage == 1) {
                                        adapter.notifyDataSetChanged();
                                        listView.setEmptyView(emptyDataView);

                                    }
                                }
                            }
                            // Reached whenever parsing does not throw. If the result check fails,
                            // isCanLoadMore stays false and load-more stops.
                            listViewContainer.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the refresh header is dismissed even if parsing
                            // or the list update throws.
                            fansPtrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable
                            throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        fansPtrFrame.refreshComplete();
                        // Rolls back the increment made by onLoadMore. For example, if page 3
                        // fails, currentPage returns to 2 and the next load-more asks for page 3
                        // again. Page 1 is never decremented.
                        if (currentPage > 1)
                            currentPage--;
                        // After any failure, load-more is switched off.
                        listViewContainer.loadMoreFinish(false, false);
                    }
                });
    }

    @Override
    public View findRealView() {
        return fansPtrFrame;
    }

    private void onLogin() {
        // A new popup is built on each tap and stored in loginPopWindow, which onBackPressed and
        // onActivityResult both consult.
        loginPopWindow = new LoginPopWindow(this, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {
                noLoginContainer.setVisibility(View.GONE);
                // loadDataStart re-checks the session before loading page 1 again.
                loadDataStart();

            }
        });

        loginPopWindow.show(dialogBgView);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open login popup and hides its dimmed background; only when no
        // popup is showing does the activity handle back itself.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the detail screen opened by toStartActivity reloads from page 1, whatever
        // the result code.
        if (requestCode == DiffuseSoundActivity.REQUEST_NEW_CHANGE_DETAIL) {
            currentPage = 1;
            loadFansData();
        } else if (requestCode == 99) {
            if (DubbingShowApplication.mUser == null) {
                toast(getString(R.string.fail_to_login));
            }
        } else if (requestCode == 32973) {
            // For this request code the result goes to the login popup, but only if one has been
            // created.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Mobile-login results are forwarded only when they succeed, and the popup is closed
            // first if it is still showing.
            if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
                //手机号登录返回
                if (loginPopWindow != null) {
                    if (loginPopWindow.isShowing()) {
                        loginPopWindow.dismiss();
                    }
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // The base implementation runs for every request code, after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the detail screen with the film id as a string, the watch time and type 3. It uses the
     * request code that onActivityResult treats as a reload trigger.
     */
    public void toStartActivity(int filmId, double time) {
        Bundle bundle = new Bundle();
        bundle.putString("filmid", String.valueOf(filmId));
        bundle.putDouble("time", time);
        bundle.putInt("type", 3);
        startActivityForResult(ScrollVideoDetailActivity.class, bundle, DiffuseSoundActivity.REQUEST_NEW_CHANGE_DETAIL);
    }

    @Override
    public void toPreView(DiffuseSoundCollectListItem diffuseSoundCollectBean) {
        // The item's film id is held as a string and parsed here, so a non-numeric id throws
        // NumberFormatException.
        toStartActivity(Integer.parseInt(diffuseSoundCollectBean.getFilmId()), diffuseSoundCollectBean.getWatch_time());
    }

    @Override
    public void toFresh() {
        // Starts the pull-to-refresh programmatically, which leads into onRefreshBegin and reloads
        // page 1.
        fansPtrFrame.autoRefresh(true);
    }
}
