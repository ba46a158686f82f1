/*
 * Shows a wallet screen for either the user or a club, with the balance, the Alipay binding state,
 * a withdraw button and a paged list of withdrawal records. onCreate reads the intent extras,
 * builds the views (a list header holding the balance controls, a pull-to-refresh header and a
 * load-more footer), attaches the adapter over accountItems, then wires the click listeners.
 * loadGoldList fetches one page by unionId and currentPage. Page 1 rewrites the header fields and
 * clears the list before appending, while later pages only append. The bind, unbind and withdraw
 * screens are started with REQUEST_POSTAL, and a result carrying "isChanged" reloads from page 1.
 */
package com.renlevia.dubbingshow.act.postal;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.renlevia.dubbingshow.adapter.PurseAdapter;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.postal.PostalItem;
import com.evsavio.appsdk.modle.postal.PostalModel;
import com.evsavio.appsdk.modle.postal.PostalParam;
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

/**
 * 钱包
 **/
public class PurseActivity extends BaseActivity{

    private TextView gold_count;//余额
    private RelativeLayout distributionGold;//绑定支付宝
    private LinearLayout bill;//提现记录
    private TextView data;//提现时间和数据

    private TextView postal;//提现
    private TextView alipay;//支付宝绑定状态
    private TextView mobile;//绑定的支付宝账户

    /**
     * Read from the intent in initData and sent with every wallet request and to every sub-screen
     * started here.
     */
    private String unionId;//社团Id

    /**
     * Defaults to 1 when the extra is absent; the value 2 hides the last-withdrawal line, the
     * Alipay row and the withdraw button, and shows a separate placeholder view instead.
     */
    private int role;//角色

    @Bind(R.id.back)
    TextView back;//返回
    @Bind(R.id.title)
    TextView title;//标题

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;//弹出框即底部
    private CustomReportView customReportView;//底部弹出菜单

    @Bind(R.id.question)
    TextView question;//常见问题
    /**
     * Shared request code for the binding, verification and withdraw screens; onActivityResult
     * reacts only to this code.
     */
    private static int REQUEST_POSTAL=0x1021;

    @Bind(R.id.society_members_lv_frame)
    PtrFrameLayout societyMembersLvFrame;//上拉下拉刷新
    @Bind(R.id.society_members_lv)
    ListView societyMembersLv;//listView
    private CommonBaseAdapter<PostalItem.AccountsBean>adapter;//适配器
    /**
     * With 0, any non-empty page enables another load-more: a page of 1 record sets isCanLoadMore
     * true, and an empty page leaves it false.
     */
    final int isCanLoadNum=0;//超过该条数时可加载更多
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;//加载更多数据

    private ImageView point;
    private TextView noBill;//没有账单
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    /**
     * Chooses the title, the analytics event category ("myself" or "club") and is passed to
     * PurseAdapter.
     */
    private boolean isMine;
    /**
     * Set only by a successful load; the bind and withdraw listeners read its reward status,
     * balance, rate and account fields.
     */
    private PostalItem item;

    /**
     * Backing list shared with the adapter; it is changed in place with clear and addAll, so the
     * adapter keeps pointing at the same list.
     */
    private List<PostalItem.AccountsBean> accountItems=new ArrayList<>();//初始化提现账单列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purse);
        // Binding must come before initView, which uses the bound frame, list and container.
        ButterKnife.bind(this);
        // Must run before initView, because initView reads isMine and role.
        initData();//初始化数据
        initView();//初始化界面
        // Runs after initView so the balance header is already added when the adapter is set on
        // the list.
        setAdapter();//初始化适配器
        setListen();//设置监听
    }

    private void setListen() {
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //常见问题
        question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMine){
                    MobclickAgent.onEvent(PurseActivity.this, "myself","钱包常见问题");
                }else {
                    MobclickAgent.onEvent(PurseActivity.this, "club","钱包常见问题");
                }
                Intent intent = new Intent(PurseActivity.this, AdActivity.class);
                intent.putExtra("eventtitle", "常见问题");
                intent.putExtra("url", Config.walletProblemUrl);
                startActivity(intent);
            }
        });
        //绑定支付宝
        distributionGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is the state shown as "no Alipay account bound", so a tap opens the
                // binding screen; otherwise a bottom menu with a single unbind entry opens
                // verification with the bound mobile.
                if (item.getReward_status()==2){
                    if (isMine){
                        MobclickAgent.onEvent(PurseActivity.this, "myself","绑定支付宝");
                    }else {
                        MobclickAgent.onEvent(PurseActivity.this, "club","绑定支付宝");
                    }
                    Bundle bundle=new Bundle();
                    bundle.putString("unionId", unionId);
                    startActivityForResult(AlipayBoundActivity.class, bundle, REQUEST_POSTAL);
                }else {
                    customReportView.show(dialogBgView, new String[]{"解除绑定"}, new View.OnClickListener[]{
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isMine){
                                        MobclickAgent.onEvent(PurseActivity.this, "myself","解绑支付宝");
                                    }else {
                                        MobclickAgent.onEvent(PurseActivity.this, "club","解绑支付宝");
                                    }
                                    customReportView.hide();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("unionId", unionId);
                                    bundle.putString("mobile",item.getMobile());
                                    startActivityForResult(VerificationActivity.class, bundle, REQUEST_POSTAL);
                                }
                            }});
                }
            }
        });
        //申请提现
        postal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawing needs a bound account (status not 2) and a balance of at least 100:
                // a count of 99.5 shows the minimum toast, and 100 opens the withdraw screen with
                // the balance under "meney", the Alipay account under "mobile" and the rate.
                if (item.getReward_status()!=2){
                    if (100<=item.getCount()){
                        if (isMine){
                            MobclickAgent.onEvent(PurseActivity.this, "myself","提现");
                        }else {
                            MobclickAgent.onEvent(PurseActivity.this, "club","提现");
                        }
                        Bundle bundle=new Bundle();
                        bundle.putString("unionId", unionId);
                        bundle.putDouble("meney", item.getCount());
                        bundle.putString("mobile", item.getAlipay());
                        bundle.putDouble("rate",item.getRate());
                        startActivityForResult(PostalActivity.class, bundle, REQUEST_POSTAL);
                    }else {
                        toast("提现金额不得少于100哦~");
                    }
                }else {
                    toast("绑定支付宝账户后才能提现哦~");
                }
            }
        });
    }

    private void initData() {
        unionId=getIntent().getStringExtra("unionId");
        // With both extras missing, role is 1 and isMine is false, so the screen shows the club
        // wallet title with the withdraw controls visible.
        role=getIntent().getIntExtra("role",1);
        isMine=getIntent().getBooleanExtra("isMine",false);
    }

    private void initView() {
        if (isMine){
            title.setText("我的钱包");
        }else {
            title.setText("社团钱包");
        }
        customReportView = new CustomReportView(this);


        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(societyMembersLvFrame);
        societyMembersLvFrame.setHeaderView(header);
        societyMembersLvFrame.addPtrUIHandler(header);
        // Keeps the refresh animation up for at least 800 ms, even when the response arrives
        // sooner.
        societyMembersLvFrame.setLoadingMinTime(800);
        societyMembersLvFrame.disableWhenHorizontalMove(true);
        societyMembersLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, societyMembersLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the response handler rewrite the header and replace
                // the list instead of appending.
                currentPage=1;
                loadGoldList();//加载数据
            }
        });


        // The balance controls live in a list header layout, so they are looked up on
        // contentHeader rather than bound from the activity layout.
        View contentHeader=View.inflate(this,R.layout.view__header,null);
        gold_count=(TextView) ButterKnife.findById(contentHeader,R.id.gold_count);
        distributionGold=(RelativeLayout) ButterKnife.findById(contentHeader,R.id.distribution_gold);
        data=(TextView) ButterKnife.findById(contentHeader,R.id.data);
        postal=(TextView) ButterKnife.findById(contentHeader,R.id.postal);
        alipay=(TextView) ButterKnife.findById(contentHeader,R.id.alipay);
        mobile=(TextView) ButterKnife.findById(contentHeader,R.id.mobile);
        bill=(LinearLayout) ButterKnife.findById(contentHeader,R.id.bill);
        point=(ImageView) ButterKnife.findById(contentHeader,R.id.point);
        noBill=(TextView) ButterKnife.findById(contentHeader,R.id.no_bill);
        View view=ButterKnife.findById(contentHeader,R.id.view);
        societyMembersLv.addHeaderView(contentHeader);
        noBill.setVisibility(View.GONE);
        // Role 2 gets a read-only header: no withdrawal line, Alipay row or withdraw button.
        if (role==2){
            data.setVisibility(View.GONE);
            distributionGold.setVisibility(View.GONE);
            postal.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }else {
            data.setVisibility(View.VISIBLE);
            distributionGold.setVisibility(View.VISIBLE);
            postal.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back so the next
                // scroll asks for the same page again.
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
        // Created once; later calls reuse the same adapter over accountItems.
        if (adapter==null) {
            adapter =new PurseAdapter(this,accountItems,isMine);
        }
        societyMembersLv.setAdapter(adapter);
    }

    @Override
    public void loadDataStart() {
        // Shows the loading state only when the base class supplies a tips view, then loads page
        // 1.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadGoldList();
    }

    private void loadGoldList() {
        // Each request carries the club id and the page currently wanted.
        PostalParam postalParam=new PostalParam(unionId,currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_WALLET_DETAIL,postalParam ,
                new TipsViewHandler(getBaseContext(), isListFirstLoad ? true : true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Any exception in parsing or in the view updates is printed and
                            // swallowed, which skips the loadMoreFinish call; the finally block
                            // still ends the refresh animation.
                            PostalModel postalModel = Json.get().toObject(response.toString(), PostalModel.class);
                            logd(String.valueOf(postalModel));
                            boolean isCanLoadMore = false;
                            // A null model or one without a result leaves isCanLoadMore false, so
                            // the footer stops offering more.
                            if (postalModel!=null&&postalModel.hasResult()){
                                item = postalModel.data;
                                List<PostalItem.AccountsBean> items = item.getAccounts();
                                point.setVisibility(View.GONE);
                                noBill.setVisibility(View.GONE);
                                // Only page 1 updates the balance header, since every page carries
                                // the same wallet fields.
                                if (currentPage == 1) {
                                    // Formats with two decimals in the default locale, e.g. 123.4
                                    // becomes "123.40".
                                    gold_count.setText(String.format("%.2f",item.getCount()));
                                    // An empty time hides the line with INVISIBLE, keeping its
                                    // space; a present time re-shows it only for roles other than
                                    // 2.
                                    if (TextUtil.isEmpty(item.getApply_time())){
                                        data.setVisibility(View.INVISIBLE);
                                    }else {
                                        if (role!=2){
                                            data.setVisibility(View.VISIBLE);
                                        }
                                        data.setText("上次提现："+item.getApply_time()+"，金额："+String.format("%.2f",item.getApply_count())+"元");
                                    }
                                    // Disabled first and re-enabled only when can_apply is 1; both
                                    // branches show apply_desc as the label and differ only in
                                    // background.
                                    postal.setEnabled(false);
                                    if (item.getCan_apply()==1){
                                        postal.setEnabled(true);
                                        postal.setText(item.getApply_desc());
                                        postal.setBackgroundResource(R.drawable.shape_soicety_space);
                                    }else {
                                        postal.setBackgroundResource(R.drawable.shape_soicety_pau_enable);
                                        postal.setText(item.getApply_desc());
                                    }
                                    // The account number stays hidden unless an account is bound
                                    // (status not 2).
                                    mobile.setVisibility(View.GONE);
                                    if (item.getReward_status()==2){
                                        alipay.setText("未绑定支付宝账户");
                                    }else {
                                        alipay.setText("当前绑定支付宝：");
                                        mobile.setVisibility(View.VISIBLE);
                                        mobile.setText(item.getAlipay());
                                    }
                                    // Cleared after the header update and before addAll, so a page
                                    // 1 reload replaces the old records instead of duplicating
                                    // them.
                                    accountItems.clear();
                                }
                                // An empty page 1 shows the "no bill" label; an empty later page
                                // only stops further load-more.
                                if (items == null || items.size() <= 0) {
                                    if (currentPage == 1 && (items == null || items.size() == 0)) {
                                        noBill.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    accountItems.addAll(items);
                                    adapter.notifyDataSetChanged();
                                    isCanLoadMore = items.size() > isCanLoadNum ? true : false;
                                }
                            }
                            // Tells the footer that loading has finished; more pages stay
                            // available only when this page returned records.
                            loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            societyMembersLvFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        societyMembersLvFrame.refreshComplete();
                        // Rolls back the increment from onLoadMore; page 1 is never decremented,
                        // so a failed refresh retries page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        // After a failure the footer stops auto-loading further pages.
                        loadMoreListViewContainer.loadMoreFinish(false, false);
                    }
                });
    }

    /**
     * Same reload as pull-to-refresh, without the header animation.
     */
    private void reFresh(){
        currentPage=1;
        loadGoldList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for an OK result with data, the shared request code and "isChanged" set to
        // true; other results leave the screen as it is.
        if (resultCode==RESULT_OK){
            if (data!=null){
                if (requestCode==REQUEST_POSTAL){
                    if (data.getBooleanExtra("isChanged",false)){
                        reFresh();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the bottom unbind menu if it is open, and leaves the screen only on a
        // later press.
        if (customReportView!=null&&customReportView.isShowing()){
            customReportView.hide();
        }else {
            finish();
            super.onBackPressed();
        }
    }
}
