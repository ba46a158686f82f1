/*
 * Lists the members of one union in a paged ListView with pull-to-refresh and automatic load-more,
 * and lets the user pick one to hand back to the caller. The union id comes from the launching
 * intent. loadDataStart, a pull, or the load-more footer each set currentPage and isLoadMore and
 * then call loadSocietyMembersData. Its callback clears the shared societyMembersItems on page 1,
 * appends later pages, and closes the refresh header and the load-more footer. A member chosen in
 * the adapter arrives in toDistributionGold, which returns that member's details as the activity
 * result.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietySearchMemberAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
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

public class SocietySearchMembersActivity extends BaseActivity implements SocietySearchMemberAdapter.OnEventListener {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.addmembers)
    ImageView addmembers;
    @Bind(R.id.top)
    RelativeLayout top;
    @Bind(R.id.society_members_lv)
    ListView societyMembersLv;
    @Bind(R.id.society_members_lv_frame)
    PtrFrameLayout societyMembersLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    private List<SocietyMembersItem> societyMembersItems = new ArrayList<>();
    private CommonBaseAdapter<SocietyMembersItem> adapter;

    /**
     * True while the running request came from load-more; onFailure uses it to choose between a
     * toast and the no-network tips view.
     */
    private boolean isLoadMore = false;
    /**
     * Holds the constant 0, so the isCanLoadMore flag that onSuccess derives from it starts as
     * false.
     */
    final int isCanLoadNum = 0;
    private String unionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_society_members);

        // initData only reads the intent, so it can run before binding. bind must come before
        // initView and setAdapter, because both use the bound views.
        initData();
        ButterKnife.bind(this);
        initView();
        setAdapter();
    }

    private void initView() {
        title.setText("选择成员");

        DubbingAnimalHeader animalHeader = new DubbingAnimalHeader(this);
        animalHeader.setPtrFrameLayout(societyMembersLvFrame);
        societyMembersLvFrame.setHeaderView(animalHeader);
        societyMembersLvFrame.addPtrUIHandler(animalHeader);
        // The refresh header stays visible for at least 800 ms, and horizontal drags do not start
        // a pull.
        societyMembersLvFrame.setLoadingMinTime(800);
        societyMembersLvFrame.disableWhenHorizontalMove(true);
        societyMembersLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the ListView itself can no longer scroll up, meaning
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, societyMembersLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging so that the response handler clears the list before it adds
                // page 1.
                isLoadMore = false;
                currentPage = 1;
                loadSocietyMembersData();
            }
        });

        View contentHeader = View.inflate(this, R.layout.view_society_search_header, null);
        // The search header takes list position 0, so ListView positions are one ahead of the
        // indexes in societyMembersItems.
        societyMembersLv.addHeaderView(contentHeader);
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request is sent; onFailure steps it back
                // if the request fails.
                currentPage++;
                isLoadMore = true;
                loadSocietyMembersData();
            }
        });
    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is given societyMembersItems, the same list that the response handler
            // clears and fills before each notifyDataSetChanged.
            adapter = new SocietySearchMemberAdapter(this, societyMembersItems,this);
        }
        societyMembersLv.setAdapter(adapter);

    }

    @OnClick({R.id.back, R.id.addmembers})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addmembers:
                // Opens SocietyAddMemberActivity for the same union, passing unionId under the
                // same extra key this screen reads in initData.
                Intent intent = new Intent(SocietySearchMembersActivity.this, SocietyAddMemberActivity.class);
                intent.putExtra("unionId",unionId);
                startActivity(intent);
                break;
        }
    }


    private void initData() {
        unionId = getIntent().getStringExtra("unionId");
    }


    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        currentPage = 1;
        loadSocietyMembersData();
    }

    @Override
    public View findRealView() {
        return societyMembersLvFrame;
    }

    /**
     * 请求协会成员数据
     */
    private void loadSocietyMembersData() {
        // Requests the member list for unionId at the current page; both callbacks below use
        // currentPage and isLoadMore as they stand when the response arrives.
        SocietyMembersParam societyMembersParam = new SocietyMembersParam(unionId, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_MEMBERLIST, societyMembersParam, new BaseActivity.TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietyMembersModel societyMembersModel = Json.get().toObject(response.toString(), SocietyMembersModel.class);
                    logd(String.valueOf(societyMembersModel));
                    // Because isCanLoadNum is 0, this starts as false and turns true only when the
                    // page brings at least one item. A page with no items, or a response where
                    // hasResult is false, therefore reports no more to load.
                    boolean isCanLoadMore = isCanLoadNum == 1;
                    if (societyMembersModel != null && societyMembersModel.hasResult()) {
                        List<SocietyMembersItem> items = (List) societyMembersModel.data;
                        // Page 1 means a fresh load from loadDataStart or a pull, so old rows are
                        // removed before the new page is added; later pages are only appended.
                        if (currentPage == 1) {
                            societyMembersItems.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (items != null && items.size() > 0) {
                            societyMembersItems.addAll(items);
                            adapter.notifyDataSetChanged();

                            isCanLoadMore = items.size() > 0;
                        }

                    }
                    // When parsing throws, the catch ends loading; the refresh header is closed in
                    // finally.
                    loadMoreListViewContainer.loadMoreFinish(false,isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    societyMembersLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                societyMembersLvFrame.refreshComplete();
                // A failed load-more only shows a toast and keeps the current rows. A failed first
                // load switches the tips view, when one exists, to its no-network state.
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null)
                        getDefaultTipsView().showNoNetwork();
                }
                // Undoes the step taken in onLoadMore. If page 3 fails, currentPage returns to 2,
                // so the next load-more asks for page 3 again; a failed page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Closes the footer with the same two false values that the catch branch in
                // onSuccess passes.
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public void toDistributionGold(SocietyMembersItem item) {
        // The intent carries no target; it only holds the extras returned to the activity that
        // started this one for a result.
        Intent i =new Intent();
        i.putExtra("unionId", unionId);
        i.putExtra("username", item.getUser_name());
        i.putExtra("userId", item.getUser_id());
        i.putExtra("userhead", item.getUser_head());
        // The caller receives the chosen member's union id, name, id and
        // avatar.
        setResult(RESULT_OK, i);
        finish();
    }
}
