/*
 * Searches cooperation items by keyword and shows the results in a pull-to-refresh list with
 * automatic load-more, paged by the inherited currentPage counter. The search button, the keyboard
 * search or enter key, a pull and the footer all end in doSearch, which trims the keyword,
 * URL-encodes it and calls loadSearchData. The first three set the page to 1, and the footer
 * advances it. On success, page 1 replaces the whole list and later pages are appended; on failure
 * the page counter steps back, so the same page is requested again. Results from other screens are
 * routed in onActivityResult, including a cooperation chosen in a preview, which starts through
 * startCoopera and StartCooperaWindow.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SquareHotAdapter;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.sns.Share;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.CustomEditText;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.litesuits.common.utils.InputMethodUtils;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareSearchParam;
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
 * @functoin 搜索广场
 */

public class SquareSearchActivity extends BaseActivity {

    @Bind(R.id.square_search_ptr_frame)
    PtrFrameLayout squareSearchPtrFrame;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;
    @Bind(R.id.et_search_keyword)
    CustomEditText etSearchKeyword;
    private CommonBaseAdapter<CooperateItem> adapter;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    /**
     * Shared with the adapter; it is changed in place and the adapter is then notified.
     */
    private List<CooperateItem> cooperateItems = new ArrayList<>();
    /**
     * Built in initViews; startCoopera uses it to download the audio for a chosen item.
     */
    private StartCooperaWindow startCooperaWindow;
    /**
     * Receives the share results forwarded from onActivityResult.
     */
    private Share mShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_square_search);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        openKeyBroadDelay();
    }

    /**
     * Shows the soft keyboard on the keyword field after 400 ms, but only when
     * InputMethodUtils.isActive reports true. It runs again each time the field's delete action
     * completes.
     */
    private void openKeyBroadDelay() {
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (InputMethodUtils.isActive(activity)) {
                    InputMethodUtils.showSoftInput(etSearchKeyword);
                }
            }
        }, 400);
    }

    private void initViews() {
        startCooperaWindow = new StartCooperaWindow(this, mDubbingShowApplication, true);
        mShare = Share.getInstance(this, mDubbingShowApplication);

        DubbingAnimalHeader dubbingAnimalHeader = new DubbingAnimalHeader(this);
        dubbingAnimalHeader.setPtrFrameLayout(squareSearchPtrFrame);
        squareSearchPtrFrame.setHeaderView(dubbingAnimalHeader);
        squareSearchPtrFrame.addPtrUIHandler(dubbingAnimalHeader);
        squareSearchPtrFrame.setLoadingMinTime(800);
        squareSearchPtrFrame.disableWhenHorizontalMove(true);
        squareSearchPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // An empty keyword blocks the pull entirely, so a refresh starts only when there
                // is something to search for; otherwise the list must be at its top.
                return isCheckKeywordsEmpty() ? false : PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1, so the list is cleared when the reply
                // arrives.
                currentPage = 1;
                doSearch();
            }
        });
        listViewContainer.useDefaultFooter();
        listViewContainer.setAutoLoadMore(true);
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. onFailure undoes this if the request
                // fails, and it is undone here if no request is made.
                currentPage++;
                if (!doSearch()) {
                    // For example, on page 2 the footer moves the page to 3; with an empty keyword
                    // it drops back to 2, and the footer is released with load-more still enabled.
                    currentPage--;
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });
        etSearchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and an enter key event; returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    currentPage = 1;
                    loadDataStart();
                    return true;
                }
                return false;
            }
        });
        etSearchKeyword.setDeleteCompleteListener(new CustomEditText.DeleteCompleteListener() {
            @Override
            public void complete() {
                openKeyBroadDelay();
            }
        });
        // In Android a null click listener still makes the view clickable, so while this
        // background is visible it takes taps instead of passing them to the views beneath.
        dialogBgView.setOnClickListener(null);
    }

    /**
     * Called only for a page-1 reply, so the list view has no adapter until the first search
     * succeeds. Each call builds a new SquareHotAdapter over the same cooperateItems list.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new SquareHotAdapter(this, cooperateItems);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Checked first, so an empty search sets neither the list-first-load flag nor the loading
        // view.
        if (isCheckKeywordsEmpty()) {
            toast("请输入搜索内容");
            return;
        }
        isListFirstLoad = true;
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        doSearch();
    }

    @Override
    public View findRealView() {
        return squareSearchPtrFrame;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        switch (systemEvent.getType()) {
            // Type -2 closes the login window and starts a visible refresh, which returns to page
            // 1 through onRefreshBegin.
            case -2:
                dismissLoginWindow();
                if (squareSearchPtrFrame != null) {
                    squareSearchPtrFrame.autoRefresh();
                }
                break;
        }
    }

    @OnClick({R.id.btnBack, R.id.btnSearch})
    void doClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                hideInputKeyBroad();
                finish();
                break;
            case R.id.btnSearch:
                currentPage = 1;
                loadDataStart();
                break;
        }
    }

    /**
     * Returns whether a request was sent, which the load-more handler uses to undo its page
     * increment. The keyword is trimmed and passed through Uri.encode, so "red cat" is sent as
     * "red%20cat", and the keyboard is hidden once the request is issued.
     */
    private boolean doSearch() {
        String searchKey = etSearchKeyword.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            String encode = Uri.encode(searchKey);
            loadSearchData(encode);
            hideInputKeyBroad();
            return true;
        } else {
            toast("请输入搜索内容");
            return false;
        }
    }

    /**
     * The keyword is trimmed first, so input made only of spaces counts as empty.
     */
    private boolean isCheckKeywordsEmpty() {
        String searchKey = etSearchKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(searchKey)) {
            return true;
        }
        return false;
    }

    private void loadSearchData(String encodeKey) {
        // currentPage is read when the request is built. The reply handlers read it again when
        // they run, so they act on whatever page is current at that time.
        HttpHelper.exeGet(this, "api/Coopera/Square", new SquareSearchParam(currentPage, encodeKey), new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Stays false for a null model, a reply without result or an empty page, which
                    // ends load-more.
                    boolean isCanLoadMore = false;
                    SquareHomeModel squareHomeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                    if (squareHomeModel != null) {
                        if (squareHomeModel.hasResult()) {
                            List<CooperateItem> tempCooperateItems = squareHomeModel.data;
                            // Page 1 clears the rows and rebuilds the adapter, even when the new
                            // page turns out to be empty.
                            if (currentPage == 1) {
                                cooperateItems.clear();
                                adapter = null;
                                setAdapter();
                                adapter.notifyDataSetChanged();
                            }

                            if (tempCooperateItems != null && tempCooperateItems.size() > 0) {
                                for (int i = 0; i < tempCooperateItems.size(); i++) {
                                    CooperateItem item = tempCooperateItems.get(i);
                                    // As in the mine list, the parsed value counts as seconds
                                    // added to the current time, so 30 becomes now + 30000 ms.
                                    long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                    item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis() + tempTime * 1000));
                                }
                                cooperateItems.addAll(tempCooperateItems);
                                adapter.notifyDataSetChanged();
                                // Load-more stays enabled as long as a page has any items; the
                                // first empty page turns it off.
                                if (tempCooperateItems.size() > 0) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            } else {
                                // The empty-search layout appears only when the list holds
                                // nothing, such as an empty page 1 after the clear above.
                                if (cooperateItems.size() == 0) {
                                    if (getDefaultTipsView() != null) {
                                        getDefaultTipsView().setNoDataView(R.layout.view_circles_search_empty);
                                        getDefaultTipsView().showNoData();
                                    }
                                }
                            }
                        } //has result
                    }
                    listViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                //防止请求第二页数据失败时候，drawRefresh
                if (currentPage > 1) {
                    // For example, the footer moved the page from 2 to 3 and the request failed:
                    // the page returns to 2, and the next load-more asks for 3 again. A failed
                    // page 1 stays at 1.
                    currentPage--;
                }
                // Load-more is left enabled, so scrolling to the footer retries the request.
                listViewContainer.loadMoreFinish(false, true);
                toast(R.string.network_not_good);
            }

            @Override
            public void onFinish() {
                // Runs after either outcome and releases the pull indicator; the null check covers
                // views that are already gone.
                super.onFinish();
                try {
                    if (squareSearchPtrFrame != null) {
                        squareSearchPtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the login and share branches, and the numeric request codes
        // are matched as they stand.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                // The login result reports only a failure, when the application still holds no
                // user.
                if (DubbingShowApplication.mUser == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 32973) {
                mShare.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null) {
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        //来自预览页面跳转合作
        if (resultCode == Config.RESULT_COOPERA_IN_PREVIEW && requestCode == Config.RESULT_COOPERA_IN_PREVIEW) {
            // Expects the preview to return the chosen item as the serializable "item" extra. The
            // cooperation window is anchored on dialogBgView.
            CooperateItem cooperateItem = (CooperateItem) data.getSerializableExtra("item");
            startCoopera(cooperateItem, dialogBgView);
        }

        // The base handler runs for every result, after the handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picks a role name and hands the item's source, audio, user and background-music details to
     * the cooperation window, which downloads the audio. If several roles have status 0 the last
     * one wins, so roles A(1), B(0), C(0) give "C"; with no such role the name stays empty.
     */
    public void startCoopera(CooperateItem item, View view) {
        List<CooperateItem.RolesEntity> roles = item.getRoles();
        String roleName = "";
        //找到对应的远配
        for (CooperateItem.RolesEntity rolesEntity : roles) {
            if (rolesEntity.getStatus() == 0) {
                roleName = rolesEntity.getName();
            }
        }
        //开始下载音频
        mDubbingShowApplication.uploadShareImg = item.getImg_url();
        // The coopera id string is parsed with Long.valueOf, so it must be a decimal number or a
        // NumberFormatException is thrown.
        startCooperaWindow.downloadCdAudio(item.getSource_id(), item.getSource_user_id(), item.getCoo_type(), item.getAudio_url(), item.getUser_id(), item.getUser_name(), roleName, Long.valueOf(item.getCoopera_id()), view, item.getBgm_params(), item.getAudio_type(),
                0, item.getUser_head(), 0);
    }

    public boolean checkLogin() {
        // Delegates to the inherited isCheckLogin, passing the dim background view.
        boolean checkLogin = isCheckLogin(dialogBgView);
        return checkLogin;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open login window and hides the dim background; the screen is left
        // only when no login window is showing.
        if (loginPopWindow != null && loginPopWindow.isShowing()) {
            loginPopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
