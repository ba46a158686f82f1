/*
 * Shows the signed-in user's cooperation items in a pull-to-refresh list with automatic load-more,
 * paged by a cursor rather than a page number. Every load goes through loadSquareMineData, which
 * sends the cursor cid. On success it appends the reply to cooperateItems, clearing the list first
 * when the cursor is "0", and moves cid to the last item's coopera id. Pull-to-refresh,
 * startToRefresh and both EventBus subscriptions restart from cid "0", while load-more reuses the
 * current cursor. When the user id is 0, a sign-in overlay covers the list until a login through
 * LoginPopWindow succeeds and triggers a load. The fragment must be hosted by SourceListActivity2,
 * because it casts the activity to that type to get the dim background and to build the login
 * window.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SquareMineAdapter;
import com.renlevia.dubbingshow.eventbus.SquareRefreshEvent;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareMineParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @functoin 广场-我的
 */

public class SquareMineFragment extends BaseFragment implements SquareMineAdapter.OnEventListener {
    @Bind(R.id.btnLogin)
    TextView btnLogin;
    private Context mContext;
    @Bind(R.id.square_mine_lv)
    ListView squareMineLv;
    @Bind(R.id.square_mine_lv_ptr_frame)
    PtrFrameLayout squareMineLvPtrFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.noLoginContainer)
    RelativeLayout noLoginContainer;
    /**
     * Created once and kept when the view is recreated. It wraps cooperateItems itself, so rows
     * are updated by changing that list and calling notifyDataSetChanged.
     */
    private CommonBaseAdapter<CooperateItem> adapter;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Passed to the footer after every reply. The success handler resets it to false before
     * parsing, so a null model, a reply without result or an empty data list all end load-more.
     */
    boolean isCanLoadMore = true;
    private List<CooperateItem> cooperateItems = new ArrayList<>();
    /**
     * After each non-empty reply this becomes the coopera id of the last loaded item, and the
     * refresh paths set it back to "0".
     */
    private String cid = "0";//查看以后的列表cooperaId 第一次查看广场列表时，传0
    private LoginPopWindow loginPopWindow;
    /**
     * Dimmed background passed to the login window; it is taken from the host activity in
     * onCreateView.
     */
    private View bgView;

    /**
     * 生成广场-我的对象
     *
     * @return 一个<code>SquareMineFragment</code>的实例
     */
    public static SquareMineFragment newInstance() {
        SquareMineFragment f = new SquareMineFragment();
        return f;
    }

    @Override
    public View findRealView() {
        return squareMineLv;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_square_mine, null);
        mContext = getActivity();
        mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
        ButterKnife.bind(this, view);
        // Throws a ClassCastException if the fragment is placed in any other activity.
        bgView = ((SourceListActivity2) getActivity()).getDialogBg();
        initView();
        setAdapter();
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        // A user id of 0 means signed out. The overlay is shown here, and hidden after a login or
        // a type -2 event.
        if (AppSdk.getInstance().getUserid() == 0) {
            noLoginContainer.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @OnClick({R.id.btnLogin})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                goLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new login window on each tap. A null user only produces a toast. On success the
     * window closes, the overlay is removed and a load runs with the current cursor, which is "0"
     * before any load.
     */
    private void goLogin() {
        loginPopWindow = new LoginPopWindow((SourceListActivity2) mContext, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User mUser) {
                if (mUser == null) {
                    Toast.makeText(mContext, getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                } else {
                    if (loginPopWindow != null && loginPopWindow.isShowing()) {
                        loginPopWindow.dismiss();
                    }
                    noLoginContainer.setVisibility(View.GONE);
                    loadDataStart();
                }
            }
        });
        loginPopWindow.show(bgView);
    }

    /**
     * Wires the header animation and the two load triggers. A pull resets the cursor to "0" before
     * loading, and reaching the footer loads from the current cursor. The refresh indicator stays
     * at least 800 ms, and horizontal drags don't start a pull.
     */
    private void initView() {
        DubbingAnimalHeader dubbingAnimalHeader = new DubbingAnimalHeader(getActivity());
        dubbingAnimalHeader.setPtrFrameLayout(squareMineLvPtrFrame);
        squareMineLvPtrFrame.setHeaderView(dubbingAnimalHeader);
        squareMineLvPtrFrame.addPtrUIHandler(dubbingAnimalHeader);
        squareMineLvPtrFrame.setLoadingMinTime(800);
        squareMineLvPtrFrame.disableWhenHorizontalMove(true);
        squareMineLvPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when squareMineLv itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, squareMineLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                cid = "0";
                loadDataStart();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadDataStart();
            }
        });
    }

    @Override
    public void loadDataStart() {
        loadSquareMineData();
    }

    /**
     * Error tips are suppressed while the inherited isFirstLoad is set. The cursor is copied into
     * requestCid when the request is sent, so the reply can be matched against the cursor that is
     * current when it arrives.
     */
    private void loadSquareMineData() {
        boolean isShowErrTips = true;
        if (isFirstLoad) {
            isShowErrTips = false;
        }
        final String requestCid = cid;
        HttpHelper.exeGet(getActivity(), HttpConfig.SQUARE_MINE, new SquareMineParam(cid), new TipsViewHandler(getActivity(), isShowErrTips) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A reply for a cursor that has since changed belongs to an older request.
                if (!requestCid.equals(cid)) {
                    return;
                }
                try {
                    SquareHomeModel squareHomeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                    isCanLoadMore = false;
                    if (squareHomeModel != null) {
                        if (squareHomeModel.hasResult()) {
                            logd(squareHomeModel.toString());
                            List<CooperateItem> tempCooperateItems = squareHomeModel.data;
                            if (tempCooperateItems != null && tempCooperateItems.size() > 0) {
                                // The list is cleared only when a non-empty page arrives for
                                // cursor "0", so an empty reply to a refresh leaves the old rows
                                // in place.
                                if ("0".equals(cid)) {//第一次进来
                                    cooperateItems.clear();
                                }
                                for (int i = 0; i < tempCooperateItems.size(); i++) {
                                    CooperateItem item = tempCooperateItems.get(i);
                                    // Each item's time is rewritten as an absolute millisecond
                                    // timestamp: the parsed number is taken as seconds and added
                                    // to the current time, so 90 becomes now + 90000 ms. A
                                    // non-numeric value throws and is caught below.
                                    long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                    item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis() + tempTime * 1000));
                                }
                                cooperateItems.addAll(squareHomeModel.data);
                                adapter.notifyDataSetChanged();
                                loge(cooperateItems.toString());

                                //每次都要去判断
                                if (cooperateItems.get(cooperateItems.size() - 1).getCoopera_id().equals(cid)) {
                                    isCanLoadMore = false;
                                } else {
                                    cid = cooperateItems.get(cooperateItems.size() - 1).getCoopera_id();
                                    isCanLoadMore = true;
                                }
                            } else {
                                // The empty-state layout appears only when nothing has been loaded
                                // at all; an empty later page just ends load-more.
                                if (cooperateItems.size() == 0) {
                                    if (getDefaultTipsView() != null) {
                                        getDefaultTipsView().setNoDataView(R.layout.view_square_data_mine_empty);
                                        getDefaultTipsView().showNoData();
                                    }
                                }
                            }
                        } //has result
                    }

                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // ButterKnife.unbind in onDestroyView nulls the bound fields, so a reply that
                // arrives after that finds them null.
                if (loadMoreListViewContainer != null) {
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after either success or failure, so the pull indicator is always
                // released here.
                super.onFinish();
                try {
                    if (squareMineLvPtrFrame != null) {
                        squareMineLvPtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new SquareMineAdapter(getActivity(), cooperateItems, SquareMineFragment.this);
        }
        squareMineLv.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startToRefresh() {
        // Same cursor reset as a pull, but without showing the pull header.
        cid = "0";
        loadDataStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        // Type -2 closes any open login window, matches the overlay to the current user id and
        // starts a visible refresh, which resets the cursor through onRefreshBegin.
        switch (systemEvent.getType()) {
            case -2:
                if (squareMineLvPtrFrame != null) {
                    if (loginPopWindow != null && loginPopWindow.isShowing()) {
                        loginPopWindow.dismiss();
                    }
                    if (AppSdk.getInstance().getUserid() == 0) {
                        noLoginContainer.setVisibility(View.VISIBLE);
                    } else {
                        noLoginContainer.setVisibility(View.GONE);
                    }
                    squareMineLvPtrFrame.autoRefresh();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SquareRefreshEvent squareRefreshEvent) {
        // Any SquareRefreshEvent starts the same visible refresh, as long as the view is still
        // bound.
        if (squareMineLvPtrFrame != null) {
            squareMineLvPtrFrame.autoRefresh();
        }
    }
}
