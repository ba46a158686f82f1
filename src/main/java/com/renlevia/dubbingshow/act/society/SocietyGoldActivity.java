/*
 * Shows a society's gold and diamond balances above a paged, pull-to-refresh list of account
 * entries, and lets a member with role 1 hand out gold or diamonds. onCreate reads the intent
 * extras first, then binds views and builds the list header, adapter and listeners. loadGoldList
 * is the one fetch path for the first load, pull-to-refresh, load-more and the refresh after a
 * distribution, and all of these steer it through the shared currentPage. Distributing takes two
 * screens: the member picker returns to onActivityResult, which opens the distribution screen with
 * that member, the chosen type and the current balances, and the amount it returns is subtracted
 * locally before the list reloads.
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

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyGoldAdapter;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyGoldItem;
import com.evsavio.appsdk.modle.society.SocietyGoldModel;
import com.evsavio.appsdk.modle.society.SocietyGoldParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 金币管理
 */
public class SocietyGoldActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.society_members_lv)
    ListView societyMembersLv;
    @Bind(R.id.society_members_lv_frame)
    PtrFrameLayout societyMembersLvFrame;
    @Bind(R.id.dialogBgView)
    LinearLayout dialog_bg;
    /**
     * This view lives in the list header, not the activity layout, so initView finds it on the
     * inflated header; it is shown only when page 1 comes back empty.
     */
    private TextView no_bill;

    /**
     * The adapter is created once and wraps societyGoldItems itself, so clearing or appending to
     * that list and then calling notifyDataSetChanged is how rows change.
     */
    private CommonBaseAdapter<SocietyGoldItem.AccountsBean> adapter;

    /**
     * These header labels show the balances that are set from page 1 and lowered after a
     * distribution.
     */
    private TextView tv_gold;
    private TextView tv_diamond;

    private ImageView user_head;
    private TextView user_name;

    /**
     * The two distribution rows are visible only when role is 1; otherwise they are GONE and
     * cannot be clicked.
     */
    private RelativeLayout distribution_diamond;
    private RelativeLayout distribution_gold;

    /**
     * These values come from the launching intent; unionId is sent with every page request and
     * passed on to the member picker.
     */
    private String unionId;
    private int role;
    private String nickname;
    private String userhead;

    /**
     * Request codes let onActivityResult tell the member-picker result apart from the
     * distribution-screen result.
     */
    private static int REQUEST_CHOOSE_MEMBER = 4134;//选择要分配的人
    private static int REQUEST_CHOOSE_GOLD = 4135;//进入分配的页面

    /**
     * goldCount is a long and diamondCount a float; both are overwritten by each page-1 response
     * and passed to the distribution screen.
     */
    private long goldCount;//当前的数量
    private float diamondCount;//当前的数量

    final int isCanLoadNum = 0;
    private List<SocietyGoldItem.AccountsBean> societyGoldItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind. initData runs before initView because
        // initView uses role, nickname and userhead.
        setContentView(R.layout.act_society_gold);
        initData();
        ButterKnife.bind(this);
        initView();
        setAdapter();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        distribution_gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(SocietyGoldActivity.this, "club", "分配金币");
                // The type is remembered across the picker round trip: 1 means gold, 2 means
                // diamonds. onActivityResult forwards it and uses it to choose which balance to
                // lower.
                type = 1;
                Bundle bundle = new Bundle();
                bundle.putString("unionId", unionId);
                startActivityForResult(SocietySearchMembersActivity.class, bundle, REQUEST_CHOOSE_MEMBER);
            }
        });

        distribution_diamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(SocietyGoldActivity.this, "club", "分配钻石");
                type = 2;
                Bundle bundle = new Bundle();
                bundle.putString("unionId", unionId);
                startActivityForResult(SocietySearchMembersActivity.class, bundle, REQUEST_CHOOSE_MEMBER);
            }
        });
    }

    private void initData() {
        // If the extra is missing, role defaults to 2, which hides the distribution rows.
        role = getIntent().getIntExtra("role", 2);
        unionId = getIntent().getStringExtra("unionId");
        nickname = getIntent().getStringExtra("nickname");
        userhead = getIntent().getStringExtra("userhead");
    }

    /**
     * The type stays 0 until one of the distribution rows is clicked.
     */
    private int type = 0;

    private void initView() {
        Properties prop = new Properties();
        prop.setProperty("name", "金币");
        StatService.trackCustomKVEvent(this, "money_corporation", prop);
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(societyMembersLvFrame);
        societyMembersLvFrame.setHeaderView(header);
        societyMembersLvFrame.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms, even when the response arrives
        // sooner.
        societyMembersLvFrame.setLoadingMinTime(800);
        societyMembersLvFrame.disableWhenHorizontalMove(true);
        societyMembersLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself is scrolled to the top;
                // societyMembersLv is checked instead of the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, societyMembersLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes onSuccess clear the list and reload the balances
                // instead of appending.
                currentPage = 1;
                loadGoldList();
            }
        });
        // The header is inflated with no parent, and its children are looked up on it directly
        // because ButterKnife.bind only covers the activity layout.
        View contentHeader = View.inflate(this, R.layout.view_society_gold_header, null);
        user_head = ButterKnife.findById(contentHeader, R.id.user_head);
        user_name = ButterKnife.findById(contentHeader, R.id.user_name);

        distribution_diamond = ButterKnife.findById(contentHeader, R.id.distribution_diamond);
        distribution_gold = ButterKnife.findById(contentHeader, R.id.distribution_gold);
        tv_gold = ButterKnife.findById(contentHeader, R.id.tv_gold);
        tv_diamond = ButterKnife.findById(contentHeader, R.id.tv_diamond);

        no_bill = ButterKnife.findById(contentHeader, R.id.no_bill);
        no_bill.setVisibility(View.GONE);

        // The header is added here, before setAdapter runs in onCreate, which is the order older
        // ListView versions require.
        societyMembersLv.addHeaderView(contentHeader);

        if (role == 1) {
            distribution_gold.setVisibility(View.VISIBLE);
            distribution_diamond.setVisibility(View.VISIBLE);
        } else {
            distribution_gold.setVisibility(View.GONE);
            distribution_diamond.setVisibility(View.GONE);
        }
        user_name.setText(nickname);
        ImageOpiton.loadRoundImageView(userhead, user_head);
        loadMoreListViewContainer.useDefaultFooter();
        // Scrolling to the bottom triggers onLoadMore by itself; it increments currentPage before
        // fetching, and onFailure undoes that increment.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                currentPage++;
                loadGoldList();
            }
        });
    }

    @Override
    public View findRealView() {
        return societyMembersLvFrame;
    }

    private void setAdapter() {
        // The null check keeps a single adapter instance, so later calls reattach the same one.
        if (adapter == null) {
            adapter = new SocietyGoldAdapter(this, societyGoldItems);
        }

        societyMembersLv.setAdapter(adapter);
    }

    @Override
    public void loadDataStart() {
        // The base tips view may be absent, so the loading state is shown only when it exists.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadGoldList();
    }

    private void loadGoldList() {
        // The requested page is captured in a final local so the callback compares against the
        // page it asked for, not against currentPage, which a later refresh or load-more may
        // already have changed.
        final int page = currentPage;
        SocietyGoldParam societyGoldParam = new SocietyGoldParam(unionId, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_ACCOUNT_DETAIL_LIST_NEW, societyGoldParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietyGoldModel societyGoldModel = Json.get().toObject(response.toString(), SocietyGoldModel.class);
                    logd(societyGoldModel.toString());
                    boolean isCanLoadMore = false;
                    no_bill.setVisibility(View.GONE);
                    // A null or result-less model leaves the list untouched, and isCanLoadMore
                    // stays false, so further loading stops.
                    if (societyGoldModel != null && societyGoldModel.hasResult()) {
                        SocietyGoldItem societyGoldItem = societyGoldModel.data;
                        List<SocietyGoldItem.AccountsBean> items = societyGoldItem.getGold_list();
                        // Only page 1 clears the list and refreshes both balances; pages 2 and up
                        // just append.
                        if (page == 1) {
                            societyGoldItems.clear();
                            goldCount = societyGoldItem.getGold();
                            diamondCount = societyGoldItem.getGold2();
                            tv_gold.setText("" + goldCount);
                            tv_diamond.setText("" + diamondCount);
                        }
                        // Any non-empty page turns load-more on, so paging stops only after an
                        // empty page. For example, a last page of 5 items still allows another
                        // request, and the empty page after it switches loading off.
                        if (items != null && items.size() > 0) {
                            societyGoldItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            if (items.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else if (page == 1) {
                            no_bill.setVisibility(View.VISIBLE);
                        }
                    }
                    // The second argument tells the footer whether more pages may follow.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(R.string.network_not_good);
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Running this in finally closes the pull-to-refresh indicator on both the
                    // normal and the exception path.
                    societyMembersLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                societyMembersLvFrame.refreshComplete();
                toast(R.string.network_not_good);
                // Stepping back keeps the next load-more on the same page. For example, if loading
                // page 3 fails, currentPage returns to 2 and the next scroll asks for 3 again;
                // page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or distribution screen changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_CHOOSE_MEMBER) {
                    if (data.getExtras() != null) {
                        Bundle bundle = new Bundle();
                        // The picked member's details are repackaged together with the remembered
                        // type and both current balances for the distribution screen.
                        bundle.putString("unionId", data.getStringExtra("unionId"));
                        bundle.putString("username", data.getStringExtra("username"));
                        bundle.putString("userhead", data.getStringExtra("userhead"));
                        bundle.putInt("userId", data.getIntExtra("userId", 0));
                        bundle.putInt("type", type);
                        bundle.putLong("goldCount", goldCount);
                        bundle.putFloat("diamond", diamondCount);
                        startActivityForResult(SocietyDistributionGoldActivity.class, bundle, REQUEST_CHOOSE_GOLD);
                    }
                } else if (requestCode == REQUEST_CHOOSE_GOLD) {
                    if (data.getExtras() != null) {
                        if (type == 1) {
                            // The distributed amount comes back under "goldCount" for both types,
                            // read as a long for gold and as a float for diamonds. For example,
                            // 500 gold minus a returned 120 shows 380 at once, until reFresh
                            // replaces it with the server's page-1 balance.
                            goldCount = goldCount - data.getLongExtra("goldCount", 0);
                            tv_gold.setText("" + goldCount);
                        } else {
                            diamondCount = diamondCount - data.getFloatExtra("goldCount", 0);
                            tv_diamond.setText("" + diamondCount);
                        }
                        reFresh();
                    }
                }
                break;
        }
    }

    /**
     * The list reloads from page 1, so onSuccess clears the rows and resets both balances from the
     * server.
     */
    private void reFresh() {
        currentPage = 1;
        loadGoldList();
    }
}
