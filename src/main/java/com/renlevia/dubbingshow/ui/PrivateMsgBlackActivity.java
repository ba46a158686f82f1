/*
 * Shows the signed-in user's blacklist as a paged list and lets them remove entries.
 * Pull-to-refresh and the load-more footer both set the inherited currentPage and call
 * getBlackList. getBlackList first checks for a user and, when there is none, shows a login pop-up
 * instead of sending the request. Each response replaces the rows on page 1 and appends them on
 * later pages, then shows or hides the empty-data message. Removal goes through cancelBlack,
 * reached from the adapter's delete mode (toggled by the title bar's right button) or from a
 * long-press confirmation dialog, and the row leaves blackListDetails only after the server
 * reports success.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.BlackListAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.TitleBar;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetail;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailParam;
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

public class PrivateMsgBlackActivity extends BaseActivity {
    @Bind(R.id.black_list_view) ListView blackListView;

    @Bind(R.id.lv_frame) PtrFrameLayout lv_frame;
    @Bind(R.id.load_more_list_view_container) LoadMoreListViewContainer loadMoreListViewContainer;

    @Bind(R.id.titleBar) TitleBar titleBar;
    @Bind(R.id.dialogBgView) View dialog_bg;
    @Bind(R.id.no_data_msg) TextView no_data_msg;

    private BlackListAdapter adapter;

    private Context mContext;

    /**
     * True while the adapter is told to show delete controls; while it is true, long-presses on
     * rows are not handled here.
     */
    private boolean isDelMode = false;

    private TextView btnRight;

    private LoginPopWindow loginPopWindow;

    /**
     * Rows backing the adapter: cleared when a page-1 response arrives, extended by later pages,
     * and reduced by one entry after a confirmed removal; the adapter is notified after each
     * change.
     */
    private List<BlackListDetail> blackListDetails = new ArrayList<>();

    /**
     * ButterKnife.bind must run before initView, because initView reads the bound title bar and
     * refresh frame. initView must run before setListener, because setListener uses btnRight,
     * which initView takes from the title bar.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_message_black);
        ButterKnife.bind(this);
        initView();
        setAdapter();
        setListener();
    }

    private void setListener() {
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Entering delete mode is refused with a toast when the adapter has no rows, while
                // leaving it is always allowed. For example, with zero rows a tap only shows the
                // toast, isDelMode stays false, and setDelMode(false) is still called below.
                if (!isDelMode) {
                    if (adapter.getCount() > 0) {
                        isDelMode = true;
                        btnRight.setBackgroundResource(R.drawable.material_btn_edit_selected);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.noblack_canntedit), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isDelMode = false;
                    btnRight.setBackgroundResource(R.drawable.material_btn_edit_normal);
                }

                adapter.setDelMode(isDelMode);
            }
        });

    }

    private void initView() {
        // Kept so the anonymous listeners below can build toasts and strings without qualifying
        // the outer instance.
        mContext = this;
        titleBar.setTitle(getResources().getString(R.string.black_contact));
        titleBar.setRightDrawable(R.drawable.material_btn_edit_normal);
        titleBar.setMarginRight(0);
        btnRight = titleBar.getRightView();
        // The right view's width is set to 48dp converted to pixels for this screen's density, and
        // requestLayout makes the new width take effect.
        btnRight.getLayoutParams().width = DimenUtil.dip2px(this, 48);
        btnRight.requestLayout();

        // header
        final DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(lv_frame);
        lv_frame.setHeaderView(header);
        lv_frame.addPtrUIHandler(header);

        // Keeps the refresh header visible for at least 800 ms, even when the response arrives
        // sooner.
        lv_frame.setLoadingMinTime(800);
        lv_frame.disableWhenHorizontalMove(true);

        lv_frame.setPtrHandler(new PtrHandler() {

            @Override public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pulling down starts a refresh only when blackListView itself can scroll no
                // further up; the list is checked rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, blackListView, header);
            }

            @Override public void onRefreshBegin(final PtrFrameLayout frame) {
                // Resetting to page 1 makes the success handler clear the old rows before adding
                // the new ones.
                currentPage = 1;

                getBlackList();
            }
        });

        // auto load more
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request; onFailure steps it back, so a
                // failed load of page 3 leaves currentPage at 2 and the next load-more asks for
                // page 3 again.
                currentPage++;

                getBlackList();
            }
        });
    }

    private void setAdapter() {

        // The adapter and its listener are created only once; a later call just rebinds the
        // existing adapter to the list view.
        if (adapter == null) {
            adapter = new BlackListAdapter(this, blackListDetails);

            adapter.setListener(new BlackListAdapter.IBlackAdapterListener() {
                @Override public void delBlack(int blackUserId, int position) {
                    cancelBlack(blackUserId, position);
                }

                @Override public void userIconClick(int position) {
                    if (blackListDetails != null) {
                        // The adapter's position is used directly as an index into
                        // blackListDetails.
                        jumpToUserInfo(blackListDetails.get(position).getUser_id());
                    }
                }
            });
        }

        blackListView.setAdapter(adapter);
        blackListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (isDelMode) {
                    // Returning false leaves the long-press unconsumed, so in delete mode no
                    // confirmation dialog appears and removal happens through the adapter's own
                    // controls.
                    return false;
                } else {
                    int blackUserId = blackListDetails.get(position).getUser_id();
                    showDelDialog(blackUserId, position);
                    return true;
                }
            }
        });

    }

    private void jumpToUserInfo(int userId) {
        Intent intent = new Intent(this, UserActivity.class);
        Bundle bundle = new Bundle();
        // The profile screen receives the user id as a string under the "uid" key.
        bundle.putString("uid", String.valueOf(userId));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showDelDialog(final int blackUserId, final int position) {

        // On confirm, the dialog is dismissed first and then the same removal runs as in the
        // adapter's delete path; cancelling does nothing.
        DialogUtil.showMyDialog(this, "提示", "确定要将该用户从黑名单中删除吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override public void onClick() {
                DialogUtil.dismiss();
                cancelBlack(blackUserId, position);
            }
        });
    }

    /**
     * Shows the default tips view's loading state when that view exists, then requests the first
     * page.
     */
    @Override public void loadDataStart() {
        if (getDefaultTipsView() != null) getDefaultTipsView().showLoading();
        currentPage = 1;
        getBlackList();
    }

    /**
     * Returns true when there is no user, meaning the request must not be sent. The pop-up is
     * posted to dialog_bg's queue, so it is shown later on the UI thread, after this call has
     * returned. A successful login retries getBlackList with the current page, while a failed
     * login or a cancel finishes the activity.
     */
    private boolean checkLogin() {
        if (mDubbingShowApplication.mUser == null) {
            dialog_bg.post(new Runnable() {
                @Override public void run() {
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(PrivateMsgBlackActivity.this, mDubbingShowApplication);
                    }
                    // The login and cancel listeners are set on every call, replacing the ones
                    // from earlier attempts while the pop-up instance is reused.
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                        @Override public void afterLogin(User user) {
                            if (mDubbingShowApplication.mUser == null) {
                                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                getBlackList();
                            }
                        }
                    });
                    loginPopWindow.setOnCancelListener(new LoginPopWindow.OnCancelListener() {
                        @Override public void onCanceled() {
                            finish();
                        }
                    });
                    loginPopWindow.show(dialog_bg);
                }
            });
            return true;
        }
        return false;
    }

    private void getBlackList() {
        boolean isNotLogin = checkLogin();

        if (!isNotLogin) {
            // The request carries currentPage, which the refresh, load-more and initial-load paths
            // have already set before calling here.
            BlackListDetailParam param = new BlackListDetailParam(currentPage);
            HttpHelper.exeGet(this, HttpConfig.GET_BLACK_LIST, param, new JsonHttpResponseHandler() {

                @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try {
                        BlackListDetailModel model = Json.get()
                                .toObject(response.toString(), BlackListDetailModel.class);
                        logd(model.toString());
                        boolean haveData = false;
                        // When the model has no result, the rows and the empty message are left as
                        // they are, and haveData stays false.
                        if (model != null && model.hasResult()) {
                            List<BlackListDetail> items = model.data;
                            // Page 1 clears the list before appending, so a refresh replaces the
                            // rows instead of duplicating them.
                            if (currentPage == 1) {
                                blackListDetails.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (items != null && items.size() > 0) {
                                blackListDetails.addAll(items);
                                adapter.notifyDataSetChanged();
                                if (items != null && items.size() > 0) {
                                    haveData = true;
                                } else {
                                    haveData = false;
                                }
                            }

                            checkEmptyView();
                        }
                        // haveData is true only when this page returned at least one item. For
                        // example, an empty page 4 passes false here, which is the same value the
                        // error paths pass.
                        loadMoreListViewContainer.loadMoreFinish(false, haveData);

                    } catch (Exception e) {
                        e.printStackTrace();
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    } finally {
                        // Placed in finally so that the refresh header is closed whether parsing
                        // succeeds or throws.
                        lv_frame.refreshComplete();
                    }
                }

                @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    lv_frame.refreshComplete();
                    toast(R.string.network_not_good);
                    // Undoes the increment made by load-more so the same page can be requested
                    // again; page 1 is never decremented.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }
            });
        }
    }

    /**
     * Bases its result on blackListDetails rather than on the adapter's count, and runs after each
     * page load and each removal.
     */
    private void checkEmptyView() {
        if (blackListDetails.size() > 0) {
            no_data_msg.setVisibility(View.GONE);
        } else {
            no_data_msg.setVisibility(View.VISIBLE);
            no_data_msg.setText(R.string.noblack);
        }
    }

    /**
     * The entry to remove is found by blackUserId when the server replies, not by position, so a
     * row still matches after earlier rows have shifted.
     */
    private void cancelBlack(final int blackUserId, final int position) {
        AddOrDelBlackParam param = new AddOrDelBlackParam(blackUserId);
        HttpHelper.exePostUrl(this, HttpConfig.GET_CANCEL_BLACK, param, new JsonHttpResponseHandler() {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // The reply is parsed as a BlackListDetailModel but read only through
                    // ApiModel, using isSuccess for the outcome and msg for logging.
                    ApiModel model = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                    logd(model.toString());
                    if (model != null && model.isSuccess()) {
                        // The row is looked up by the blacklisted user's id, and is removed only
                        // after the server confirms.
                        for (int i = 0; i < blackListDetails.size(); i++) {
                            if (blackListDetails.get(i).getUser_id() == blackUserId) {
                                blackListDetails.remove(i);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        checkEmptyView();

                        logd(model.msg);
                        toast("删除成功");
                    } else {
                        toast("删除失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    @Override protected void onResume() {
        // Dismisses a pop-up left open on return to this screen unless it reports that a new login
        // is still needed.
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 99 rechecks the application's user: with no user the screen closes,
        // otherwise the list is fetched again.
        if (requestCode == 99) {
            if (mDubbingShowApplication.mUser == null) {
                Toast.makeText(mContext, R.string.fail_to_login, Toast.LENGTH_LONG).show();
                finish(); // 如果登录不成功，就直接结束掉当前界面
            } else {
                getBlackList();
            }
        } else if (requestCode == 32973) {
            // These results are passed on to the login pop-up whatever their result code, so it
            // can finish its own login flow.
            if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            // Mobile-login results reach the pop-up only when they come back with RESULT_OK.
            if (loginPopWindow != null) loginPopWindow.onActivityResult(requestCode, resultCode, data);
        }
        // The superclass handler runs for every request code, including ones none of the branches
        // above matched.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
