/*
 * Lists the current user's sources for a union, paged from the server with pull-to-refresh and
 * automatic load-more, and lets the user pick one for posting. Paging uses an id cursor: "0" asks
 * for the first page, and after each page id becomes the last item's id. Both the refresh and the
 * load-more handlers feed that cursor back into loadPiaListData. Tapping an item opens
 * PostChoosePreviewActivity for request 1037. If that screen reports a selected source, this one
 * finishes with RESULT_OK and isChanged set, passing the outcome on to its own caller.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SocietySourceAdapter;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.ui.PostChoosePreviewActivity;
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

public class SocietySourceActivity extends BaseActivity{

    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.live_detail_ptr_frame)
     PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.btnBack)
    TextView btnBack;
    private SocietySourceAdapter adapter;
    /**
     * Paging cursor sent as the id query parameter; "0" means first page and also tells onSuccess
     * to clear the old rows.
     */
    private String id = "0";
    /**
     * Stays true until the first successful response, and only while it is true does a failure
     * show the no-network view.
     */
    private boolean isFirstLoad = true;
    /**
     * Backing list shared with the adapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<UpdateSourceItem> sourceItems = new ArrayList<UpdateSourceItem>();
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_source);
        ButterKnife.bind(SocietySourceActivity.this);
        initView();
        // initAdapter must come before setListener, which calls setListener on the adapter and
        // would otherwise find it null.
        initAdapter();
        setListener();
    }

    /**
     * Overrides the base activity's load hook and loads with the current cursor, which is "0"
     * until a page has arrived.
     */
    @Override public void loadDataStart() {
        loadPiaListData();
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // The union id from the launching intent goes along with the tapped item, so the preview
        // screen receives both.
        adapter.setListener(new SocietySourceAdapter.IUploadSourceListener() {
            @Override public void onClickItem(UpdateSourceItem item) {
                Intent intent = new Intent(SocietySourceActivity.this, PostChoosePreviewActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("newSourceItem",item);
                mBundle.putString("unionId",unionId);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 1037);
            }
        });
    }



    private void initAdapter(){
        if(adapter == null){
            adapter = new SocietySourceAdapter(SocietySourceActivity.this,sourceItems);
        }
        listView.setAdapter(adapter);
    }

    private void initView() {
        unionId = getIntent().getStringExtra("unionId");
        final DubbingAnimalHeader animal = new DubbingAnimalHeader(this);
        animal.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(animal);
        ptrFrameLayout.addPtrUIHandler(animal);
        // Keeps the refresh header showing for at least 1000 ms even if the response arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // Checks listView itself rather than the content argument, so a pull starts a refresh
            // only when the list is scrolled to its top.
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the cursor makes the next success replace the rows instead of
                // appending to them.
                id = "0";
                loadPiaListData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        // With auto load-more, the container calls onLoadMore by itself when the list is scrolled
        // to the end, continuing from the saved cursor.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadPiaListData();
            }
        });
    }
    private void loadPiaListData() {
        // Both suid and uid carry the current user id, and isFilter=1 is sent on every page.
        String url = HttpConfig.GET_MYSOURCELIST + "&suid=" + AppSdk.getInstance().getUserid() + "&uid=" + AppSdk.getInstance().getUserid() + "&id=" + id + "&isFilter=1"
                + "&token=" + AppSdk.getInstance().getToken();
        // 获取md5Key值
        String md5Key = AppSdk.getInstance().getUserid() + "|" + AppSdk.getInstance().getUserid() + "|" + id;
        // md5Key joins the two user ids and the cursor with "|"; for example, user 42 on the first
        // page gives "42|42|0".
        HttpClient.get(url, md5Key, null, new HandleOldServerErrorHandler(getBaseContext(), true) {

            @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                isFirstLoad = false;
                Logger.d("onSuccess", response.toString());
                getDefaultTipsView().showRealView();
                try {
                    if (response.getBoolean("success")) {
                        boolean loadMore = false;
                        List<UpdateSourceItem> list = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
                        // Rows are cleared only for a first-page response, so a refresh replaces
                        // the old rows while later pages append.
                        if(id.equals("0")){
                            sourceItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if(list != null && list.size()>0){
                            sourceItems.addAll(list);
                            adapter.notifyDataSetChanged();
                            // The cursor advances to the last item's id only if that id differs
                            // from the current cursor. For example, from "0" a page ending in id
                            // "57" sets id to "57" and allows another load, while a page whose
                            // last id equals the current cursor stops load-more.
                            String listId = list.get(list.size() - 1).getId();
                            if (!id.equals(listId)) {
                                loadMore = true;
                            } else {
                                loadMore = false;
                            }
                            if (loadMore) {
                                id = listId;
                            }
                        }else{
                            // An empty first page swaps in the no-source layout; an empty later
                            // page only ends load-more.
                            if(id.equals("0")){
                                getDefaultTipsView().setNoDataView(R.layout.no_society_source_view);
                                getDefaultTipsView().showNoData();
                            }
                        }
                        // loadMore decides whether further loads are allowed; a response with
                        // success false ends them in the else branch.
                        loadMoreListViewContainer.loadMoreFinish(false, loadMore);
                    } else {
                        loadMoreListViewContainer.loadMoreFinish(false, false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    // Runs on every success path, including a JSON error, so the pull-to-refresh
                    // header is always closed.
                    ptrFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the refresh ends and load-more stops, and rows from earlier pages
                // stay; the no-network view appears only if nothing has loaded yet.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrameLayout.refreshComplete();
                if (isFirstLoad && getDefaultTipsView() != null) {
                    getDefaultTipsView().showNoNetwork();
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only when the preview returns RESULT_OK, an isSelected extra equal to "true"
        // and a non-null newSourceItem; any other outcome leaves this list open.
        if(requestCode == 1037){//资源选择返回
            Intent intent =new Intent();
            if (resultCode == Activity.RESULT_OK) {
                String isSelected = data.getStringExtra("isSelected");
                if(isSelected.equals("true")){
                    UpdateSourceItem source = (UpdateSourceItem) data.getSerializableExtra("newSourceItem");

                    if (source != null) {
                        intent.putExtra("isChanged",true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
            }
        }
        // Called for every request code, so results for other requests still reach the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the pull-to-refresh frame as the real view, which onSuccess reveals through
     * showRealView.
     */
    @Override public View findRealView() {
        return ptrFrameLayout;
    }
}
