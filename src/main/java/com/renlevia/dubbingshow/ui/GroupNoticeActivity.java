/*
 * Shows the signed-in user's group and circle notices in a pull-to-refresh list, fetched from the
 * server one page at a time. From this list the user can accept invites, open a sender's profile
 * or a union's space, or clear all notices. onCreate binds the views, wires the listeners and then
 * starts the first page load. Pulling down reloads page 1 into a new adapter, while stopping the
 * scroll at the last row asks for the next page and appends it. The fields page, STATE and
 * canLoadMore are shared by the scroll listener and the load callback, and together they decide
 * whether a response replaces or extends the list. Accept actions come back from the adapter, post
 * to the server and, on success, mark the notice in place and redraw the list.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.GroupNoticeAdapter;
import com.renlevia.dubbingshow.entity.GroupNotice;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.message.GroupNoticeAcceptParam;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to each adapter as its onEventListener, so taps on a row's names or accept buttons come
 * back to the callback methods at the end of the class.
 */
public class GroupNoticeActivity extends BaseActivity implements GroupNoticeAdapter.onEventListener {
    private TextView btnBack;
    private TextView btnClear;
    private PullToRefreshListView noticeList;
    private List<GroupNotice> groupNoticeList;
    private GroupNoticeAdapter groupNoticeAdapter;
    private TextView nogroupnotice;
    private View bgView;
    private RelativeLayout loadingContainer;
    private RelativeLayout noNetContainer ;
    private TextView btnReload;
    /**
     * Stays true until the first successful response. While it is true, starting a load shows the
     * full-screen loading view and a failure shows the no-network view; later loads rely on the
     * list's own pull indicator.
     */
    private boolean isFirstLoad  = true;

    int type = 1;
    /**
     * 1-based page number sent as pg. It is raised before a footer load and lowered again when
     * that load brings no rows, fails or reports no success, so a retry asks for the same page.
     * Pulling down resets it to 1.
     */
    int page = 1;
    /**
     * Gate for scroll-triggered paging. A short or empty appended page, or an unparsable reply,
     * leaves it false, so paging stops until a pull-to-refresh whose first page is non-empty sets
     * it again.
     */
    private boolean canLoadMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_notice);
        findViewById();
        setListener();
        getNoticeList();
    }

    /**
     * One shared placeholder row used as the loading footer. The footer branch removes this
     * instance before adding new rows and re-adds it only after a full page, so it sits at the end
     * of the list.
     */
    private GroupNotice groupNoticeLoading = new GroupNotice(2);
    /**
     * Selects how the next response is applied. STATE_NORMAL and STATE_REFRESH_HEADER build a
     * fresh adapter, and STATE_REFRESH_FOOTER appends to the current adapter's list. Only the pull
     * and scroll listeners set it, and a successful response resets it to STATE_NORMAL.
     */
    private int STATE;
    private void getNoticeList() {
        // With no signed-in user, nothing is requested and no view changes.
        if (mDubbingShowApplication.mUser != null) {
            String url = HttpConfig.GET_UNION_NOTICELIST
                    + "&uid=" + mDubbingShowApplication.mUser.getUserid()
                    + "&token=" + mDubbingShowApplication.mUser.getToken();
            url += "&pg=" + page;
            String md5 = mDubbingShowApplication.mUser.getUserid() + "|" + page;
            HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
                @Override
                public void onStart() {
                    super.onStart();
                    if(isFirstLoad){
                        loadingContainer.setVisibility(View.VISIBLE);
                        noNetContainer.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The pull indicator is stopped and both overlays are hidden before parsing,
                    // so even a success:false reply leaves the list visible.
                    noticeList.onRefreshComplete();
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    isFirstLoad = false;
                    try {
                        boolean success = response.getBoolean("success");
                        if (success) {
                            JSONArray jsonArray = response.getJSONArray("data");
                            // This field now holds only this page's rows. The footer branch adds
                            // them to the adapter's getmList() instead of using this field as the
                            // shown list.
                            groupNoticeList = Util.praseGroupNoticeResponse(jsonArray);

                            // A fresh adapter is built from this page alone, which drops whatever
                            // rows were shown before.
                            if (STATE == Config.STATE_NORMAL || STATE == Config.STATE_REFRESH_HEADER) {
                                if (groupNoticeList.size() == 0) {
                                    nogroupnotice.setVisibility(View.VISIBLE);
                                    groupNoticeAdapter = new GroupNoticeAdapter(mDubbingShowApplication.mUser.getUserid() + "",
                                            mDubbingShowApplication.mUser.getToken(), GroupNoticeActivity.this, groupNoticeList, bgView, GroupNoticeActivity.this);
                                    noticeList.setAdapter(groupNoticeAdapter);
                                } else {
                                    nogroupnotice.setVisibility(View.GONE);
                                    // a full page means more may follow, so append the loading footer
                                    if (groupNoticeList.size() >= 10) groupNoticeList.add(groupNoticeLoading);
                                    // Example: a page of 10 rows gives the adapter 11 items, the
                                    // last being the loading footer; a page of 7 rows gives 7
                                    // items and no footer.
                                    groupNoticeAdapter = new GroupNoticeAdapter(mDubbingShowApplication.mUser.getUserid() + "",
                                            mDubbingShowApplication.mUser.getToken(), GroupNoticeActivity.this, groupNoticeList, bgView, GroupNoticeActivity.this);
                                    noticeList.setAdapter(groupNoticeAdapter);
                                    canLoadMore = true;
                                }
                            }
                            // Append path. Example: if page 2 returns 10 rows, the footer moves to
                            // the end after them. If it returns 4 rows, they are appended without
                            // a footer and canLoadMore stays false. If it returns 0 rows, page
                            // rolls back to 1 and only the footer is dropped.
                            if (STATE == Config.STATE_REFRESH_FOOTER) {
                                Logger.d("groupNoticeAdapter","" + page);
                                if (groupNoticeList.size() == 0) {
                                    page--;
                                    // The scroll listener starts a footer load only when an
                                    // adapter exists, so groupNoticeAdapter is set here.
                                    groupNoticeAdapter.getmList().remove(groupNoticeLoading);
                                    groupNoticeAdapter.notifyDataSetChanged();
                                } else if (groupNoticeList.size() >= 10) {
                                    groupNoticeAdapter.getmList().remove(groupNoticeLoading);
                                    groupNoticeAdapter.getmList().addAll(groupNoticeList);
                                    groupNoticeAdapter.getmList().add(groupNoticeLoading);
                                    groupNoticeAdapter.notifyDataSetChanged();
                                    canLoadMore = true;
                                } else {
                                    groupNoticeAdapter.getmList().remove(groupNoticeLoading);
                                    groupNoticeAdapter.getmList().addAll(groupNoticeList);
                                    groupNoticeAdapter.notifyDataSetChanged();
                                }
                            }
                            // STATE is reset only on success. A success:false reply keeps
                            // STATE_REFRESH_FOOTER until the next pull or scroll sets it.
                            STATE = Config.STATE_NORMAL;
                        } else if (STATE == Config.STATE_REFRESH_FOOTER) {
                            page--;
                            canLoadMore = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // JSON array replies go only to the base handler and are not shown.
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Only the first load shows the no-network screen. Other failures just stop
                    // the pull indicator, and a failed append allows the same page again.
                    noticeList.onRefreshComplete();
                    if (STATE == Config.STATE_REFRESH_FOOTER) {
                        page--;
                        canLoadMore = true;
                    }
                    if(isFirstLoad){
                        loadingContainer.setVisibility(View.GONE);
                        noNetContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
    }

    /**
     * Accepts a union invite through the older HttpClient endpoint, identified by the notice id.
     * On success, the same GroupNotice object the adapter shows gets status 1 and the list is
     * redrawn. Otherwise a toast shows the server's data text, or a fixed message when that text
     * is empty, the reply can't be parsed or the request fails.
     */
    private void postAcceptUnionInvite(final GroupNotice groupNotice) {
        String url = HttpConfig.POST_ACCEPT_UNIONINVITE
                + "&uid=" + mDubbingShowApplication.mUser.getUserid()
                + "&nid=" + groupNotice.getNotice_id()
                + "&token=" + mDubbingShowApplication.mUser.getToken();
        String md5 = groupNotice.getNotice_id() + "|"+ mDubbingShowApplication.mUser.getUserid();
        HttpClient.post(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        groupNotice.setStatus(1);
                        groupNoticeAdapter.notifyDataSetChanged();
                    } else {
                        String error = response.getString("data");
                        if (TextUtil.isEmpty(error))
                            error = "接受邀请失败";
                        Toast.makeText(GroupNoticeActivity.this, error, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupNoticeActivity.this, "接受邀请失败", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(GroupNoticeActivity.this, "接受邀请失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Private no-argument helper that binds the layout's views to fields. It calls the inherited
     * findViewById(int) overload, not itself.
     */
    private void findViewById() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnClear = (TextView) findViewById(R.id.btnClear);
        noticeList = (PullToRefreshListView) findViewById(R.id.notice_list);
        nogroupnotice = (TextView) findViewById(R.id.nogroupnotice);
        bgView = findViewById(R.id.dialogBgView);
        loadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
        noNetContainer = (RelativeLayout) findViewById(R.id.noNetContainer);
        btnReload = (TextView) findViewById(R.id.btnReload);
    }

    /**
     * Accepts a union notice through the appsdk HttpHelper, sending the notice id with the fixed
     * values 32 and 1 in a GroupNoticeAcceptParam. The reply is parsed as an ApiModel, and only
     * isSuccess() marks the notice accepted. A parse error or an unsuccessful reply leaves the row
     * unchanged, and this method shows no message of its own.
     */
    private void postAccept(final GroupNotice groupNotice) {
        GroupNoticeAcceptParam groupNoticeAcceptParam = new GroupNoticeAcceptParam(groupNotice.getNotice_id(), 32, 1);
        HttpHelper.exePostUrl(this, com.evsavio.appsdk.http.HttpConfig.POST_UNION_DEALWITHNOTICE, groupNoticeAcceptParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        groupNotice.setStatus(1);
                        groupNoticeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
    /**
     * Same flow as postAccept, but for circle notices: it uses a different endpoint and 33 in
     * place of 32 in the parameters.
     */
    private void postAcceptCircle(final GroupNotice groupNotice) {
        GroupNoticeAcceptParam groupNoticeAcceptParam = new GroupNoticeAcceptParam(groupNotice.getNotice_id(), 33, 1);
        HttpHelper.exePostUrl(this, com.evsavio.appsdk.http.HttpConfig.POST_CIRCLE_DEALWITHNOTICE, groupNoticeAcceptParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        groupNotice.setStatus(1);
                        groupNoticeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Asks the server to delete all of the user's notices. On success, the shown list is emptied
     * and the empty text appears. RESULT_OK is set so that an activity which started this one for
     * a result can tell the notices were cleared. page and STATE are left as they were.
     */
    private void clearNoticeList() {
        String url = HttpConfig.POST_CLEAR_UNIONINVITE
                + "&uid=" + mDubbingShowApplication.mUser.getUserid()
                + "&token=" + mDubbingShowApplication.mUser.getToken();
        String md5 = "" + mDubbingShowApplication.mUser.getUserid();
        HttpClient.post(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    boolean success = response.getBoolean("success");
                    if (success) {
                        // This uses the adapter set up by an earlier successful list load, if any.
                        if (groupNoticeAdapter != null) {
                            groupNoticeAdapter.getmList().clear();
                            groupNoticeAdapter.notifyDataSetChanged();
                        }
                        nogroupnotice.setVisibility(View.VISIBLE);
                        setResult(RESULT_OK);
                    } else {
                        Toast.makeText(GroupNoticeActivity.this, "清空系统消息失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GroupNoticeActivity.this, "清空系统消息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(GroupNoticeActivity.this, R.string.network_not_good, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setListener() {
        // setOnClickListener marks a view clickable even with a null listener, so these overlays
        // take taps instead of letting them reach the list beneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        // Retries with the current page and STATE. After a failed first load isFirstLoad is still
        // true, so the full-screen loading view shows again.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNoticeList();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm callback sends the clear request and closes the dialog.
                DialogUtil.showMyDialog(GroupNoticeActivity.this, "提示", "您确认要清空系统消息吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        clearNoticeList();
                        DialogUtil.dismiss();
                    }
                });
            }
        });
        noticeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reload goes back to page 1 in header mode, so the reply replaces the
                // adapter.
                STATE = Config.STATE_REFRESH_HEADER;
                page=1;
                getNoticeList();
            }
        });
        noticeList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fires once scrolling stops with the last item visible, but only after a
                        // first page has built an adapter and while canLoadMore is true. page is
                        // raised before the request so it asks for the next page, and the callback
                        // lowers it again if that page brings nothing.
                        if (groupNoticeAdapter != null && view.getLastVisiblePosition() == view.getCount() - 1 && canLoadMore) {
                            page++;
                            STATE = Config.STATE_REFRESH_FOOTER;
                            getNoticeList();
                            // This blocks repeat requests while one is pending. Only a full page
                            // of 10 or more rows, or a failed append, turns loading back on.
                            canLoadMore = false;
                        }
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClickUserName(GroupNotice groupNotice) {
        // Opens the sender's profile, passing the sender id as a String extra named uid.
        Intent intent = new Intent(GroupNoticeActivity.this, UserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(groupNotice.getSend_user_id()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickUnionName(GroupNotice groupNotice) {
        // Opens the union's space page, passing its id, name, head image and verified flag from
        // the notice as extras.
        Intent intent = new Intent(GroupNoticeActivity.this, SocietySpaceActivity.class);
        intent.putExtra("societyid",groupNotice.getUnion_id());
        intent.putExtra("username",groupNotice.getUnion_name());
        intent.putExtra("userhead",groupNotice.getUnion_head());
        intent.putExtra("verified",groupNotice.getDaren_union());
        startActivity(intent);
    }

    @Override
    public void onAcceptInviter(GroupNotice groupNotice) {
        postAcceptUnionInvite(groupNotice);
    }

    @Override
    public void onAccept(GroupNotice groupNotice) {
        postAccept(groupNotice);
    }

    @Override
    public void onAcceptCircle(GroupNotice groupNotice) {
        postAcceptCircle(groupNotice);
    }
}
