/*
 * Shows the current user's material list with pull-to-refresh and automatic load-more, and returns
 * the tapped item's video id and image URL to the caller. A refresh, a load-more and loadDataStart
 * all call loadSourceListData, which builds the URL from the shared cursor id. A refresh or first
 * load sets id to "0", and a successful reply then clears the list before appending. After each
 * page, the last item's id becomes the next cursor. Paging stops when a page is empty or ends on
 * the same id. When the user id is 0, the screen shows a toast and closes before any list view is
 * set up.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyApplySourceAdapter;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyApplySourceActivity extends BaseActivity implements SocietyApplySourceAdapter.OnEventListener {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.society_members_lv)
    ListView societyMembersLv;
    @Bind(R.id.society_members_lv_frame)
    PtrFrameLayout societyMembersLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Set true for a load-more request. After a success it means more pages remain. On failure it
     * chooses a toast over the full-screen no-network view.
     */
    private boolean isLoadMore = false;
    /**
     * Passed to the adapter; onSuccess clears and appends to it in place, then notifies the
     * adapter.
     */
    private List<UpdateSourceItem> sourceItems = new ArrayList<UpdateSourceItem>();
    /**
     * Paging cursor sent as "id"; "0" means the first page and tells onSuccess to drop old items.
     */
    private String id = "0";
    private CommonBaseAdapter<UpdateSourceItem> adapter;
    private View emptyDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_apply_source);
        ButterKnife.bind(this);
        // A user id of 0 closes the screen without setting up the list or sending any request.
        if (AppSdk.getInstance().getUserid() == 0) {
            toast("请重新登录");
            finish();
        } else {
            initLoadViews();
            initView();
            setAdapter();
        }
    }

    @OnClick({R.id.back})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                finish();
                break;
        }
    }

    /**
     * The empty view is added to the list's parent now, but becomes the list's empty view only
     * when a first page comes back with no items.
     */
    private void initLoadViews() {
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        ((TextView) emptyDataView.findViewById(R.id.content)).setText("您还没有任何素材喔~");
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) societyMembersLv.getParent()).addView(emptyDataView);
    }

    private void setAdapter() {
        adapter = new SocietyApplySourceAdapter(this, sourceItems, this);
        societyMembersLv.setAdapter(adapter);
    }

    private void initView() {
        final DubbingAnimalHeader headerView = new DubbingAnimalHeader(this);
        headerView.setPtrFrameLayout(societyMembersLvFrame);
        societyMembersLvFrame.setHeaderView(headerView);
        societyMembersLvFrame.addPtrUIHandler(headerView);
        // Keeps the refresh header showing for at least 800 ms.
        societyMembersLvFrame.setLoadingMinTime(800);
        societyMembersLvFrame.disableWhenHorizontalMove(true);
        societyMembersLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, societyMembersLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at the first page; id "0" makes the success handler replace
                // items rather than append them.
                isLoadMore = false;
                id = "0";
                loadSourceListData();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                isLoadMore = true;
                loadSourceListData();
            }
        });
    }

    //加载我的素材列表
    private void loadSourceListData() {
        // suid and uid both carry the current user id, id carries the cursor, and isFilter=1 is
        // sent as is.
        String url = HttpConfig.GET_MYSOURCELIST + "&suid=" + AppSdk.getInstance().getUserid() + "&uid=" + AppSdk.getInstance().getUserid() + "&id=" + id + "&isFilter=1&token=" + AppSdk.getInstance().getToken();
        // Joins the user id twice and the cursor with "|". E.g. user 42 on the first page gives
        // "42|42|0", which is passed to HttpClient.get as its second argument.
        String md5 = AppSdk.getInstance().getUserid() + "|" + AppSdk.getInstance().getUserid() + "|" + id;
        HttpClient.get(url, md5, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onStart() {
                super.onStart();
                // isListFirstLoad is cleared in onSuccess's finally block, so only the first load
                // shows the loading tips.
                if (isListFirstLoad && getDefaultTipsView() != null) {
                    getDefaultTipsView().showLoading();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject json) {
                Logger.d("onSuccess", json.toString());
                try {
                    if (json.getBoolean("success")) {
                        List<UpdateSourceItem> temps = Util.praseUpdateSourceResponse(json.getJSONArray("data"));
                        // A first-page reply replaces the list before its items are added.
                        if (id.equals("0")) {
                            sourceItems.clear();
                        }
                        if (temps != null && temps.size() > 0) {
                            sourceItems.addAll(temps);
                            adapter.notifyDataSetChanged();
                            // The last item's id becomes the next cursor, and paging stops if it
                            // equals the cursor just sent. E.g. id "0" returning items that end at
                            // "57" sets id to "57" and keeps paging; a later page that ends at
                            // "57" again sets isLoadMore to false.
                            String newId = temps.get(temps.size() - 1).getId();
                            isLoadMore = !id.equals(newId);
                            if (isLoadMore) {
                                id = newId;
                            }
                        } else {
                            if (id.equals("0")) {
                                // The empty view is set only when the first page is empty; an
                                // empty later page just ends paging.
                                societyMembersLv.setEmptyView(emptyDataView);
                            }
                            isLoadMore = false;

                        }

                    }
                    // Also runs when "success" is false, reporting whatever isLoadMore already
                    // holds; a JSONException skips it.
                    loadMoreListViewContainer.loadMoreFinish(false, isLoadMore);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if parsing failed, so the refresh header always closes and the
                    // real view is shown.
                    societyMembersLvFrame.refreshComplete();
                    if (getDefaultTipsView() != null) {
                        isListFirstLoad = false;
                        getDefaultTipsView().showRealView();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject error) {
                // A failed load-more gets a toast and keeps the loaded items visible, while a
                // failed first load or refresh shows the no-network view. Both cases mark that no
                // more data follows.
                societyMembersLvFrame.refreshComplete();
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Reloads from the first page with the loading view shown.
     */
    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        id = "0";
        loadSourceListData();
    }

    @Override
    public View findRealView() {
        return societyMembersLvFrame;
    }

    /**
     * Called by the adapter when an item is tapped. Returns its video id under "filmId" and its
     * image URL under "imgurl", the same keys the film picker returns.
     */
    @Override
    public void clickItem(UpdateSourceItem sourceItem) {
        Intent intent=new Intent();
        intent.putExtra("filmId",sourceItem.getVideoid());
        intent.putExtra("imgurl",sourceItem.getImgurl());
        setResult(RESULT_OK,intent);
        finish();
    }
}
