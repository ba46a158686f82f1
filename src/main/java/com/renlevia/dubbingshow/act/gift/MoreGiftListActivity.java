/*
 * Lists the users who contributed gifts to one object, loaded page by page through pull-to-refresh
 * and automatic load-more. A header shows the object's name, the contribution total and a
 * send-gift button. getPara reads the launch extras before init builds the header and the list
 * wiring, and autoRefresh then starts the first loadGiftList(false). The page counter pg is shared
 * by refreshes, which replace the adapter, and load-more calls, which append to it. After a gift
 * is sent through GiftPopWindow the list reloads from page one, and leaving then reports
 * RESULT_OK; login prompts go through LoginPopWindow, which receives the forwarded activity
 * results.
 */
package com.renlevia.dubbingshow.act.gift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.society.DetailGiveActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.StringUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.modle.gift.GiftContributeModel;
import com.evsavio.appsdk.modle.gift.GiftContributeParam;
import com.evsavio.appsdk.modle.gift.GiftParam;
import com.evsavio.appsdk.modle.gift.GiftsModel;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoreGiftListActivity extends BaseActivity implements GiftPopWindow.OnEventListener{

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.dialogBgView)
    View dialogBgView;
    /**
     * Both ids come from the launch extras, default to 0, and feed the ranking request, the gift
     * window and each row's detail screen.
     */
    private long objectId;
    private long objectUserId;

    /**
     * Returns the "taskId" extra read in getPara, or 0 when none was passed.
     */
    public int getTaskListId() {
        return taskListId;
    }

    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    private String objname;
    private int taskListId;
    GiftListAdapter giftListAdapter;
    GiftPopWindow giftPopWindow;
    /**
     * Inflated once in init and added as a list header before any adapter is set; later refreshes
     * only rewrite its texts.
     */
    View header;
    private LoginPopWindow loginPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_gift_list);
        ButterKnife.bind(this);
        // getPara must run before init, because setHeader reads objname and contribute.
        getPara();
        setListener();
        init();
    }

    private void getPara() {
        // Initial header total, shown until the first successful response replaces it with the
        // server's total.
        contribute = getIntent().getIntExtra("contribute", 0);
        objname = getIntent().getStringExtra("objname");
        taskListId = getIntent().getIntExtra("taskId",0);
        objectId = getIntent().getLongExtra("objectId",0l);
        objectUserId = getIntent().getLongExtra("objectUserId",0l);
    }

    private int contribute = 0;

    private void init() {
        giftPopWindow = new GiftPopWindow(this,this,false,false);
        header = LayoutInflater.from(this).inflate(R.layout.giftlist_header, null);
        setHeader(contribute);

        listview.addHeaderView(header);

        // Keeps the pull indicator visible for at least 1000 ms, even when the response arrives
        // sooner.
        circlesDetailPtrFrame.setLoadingMinTime(1000);

        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadGiftList(false);
            }



            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                loadGiftList(true);
            }
        });
        // Starts the first load by firing onRefreshBegin, which calls loadGiftList(false).
        circlesDetailPtrFrame.autoRefresh();
    }
    /**
     * One-based page index of the last requested page.
     */
    private int pg=1;

    /**
     * pg moves before the request so that the failure paths can undo it: on page 2, a load-more
     * asks for 3, and a failure drops back to 2. A refresh always resets to 1. Offline, both
     * indicators are stopped so they do not keep spinning, and pg is left unchanged.
     */
    private void loadGiftList(final boolean isLoadMore){

        if (!CommonUtils.isNetworkConnect(MoreGiftListActivity.this)) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
            circlesDetailPtrFrame.refreshComplete();
            toast(R.string.get_data_error);
            return;
        }
        if (isLoadMore){
            pg++;
        }else {
            pg=1;
        }
        GiftContributeParam param = new GiftContributeParam(objectId,objectUserId,pg,0);
        HttpHelper.exeGet(this, HttpConfig.GET_USER_RANKS, param, new ProgressHandler(MoreGiftListActivity.this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess: " + response.toString());
                GiftContributeModel model = Json.get().toObject(
                        response.toString(), GiftContributeModel.class);

                // A refresh rebuilds the adapter from the first page and updates the header total;
                // for both cases, whether the page returned any users is passed as the second
                // argument to loadMoreFinish.
                if (model != null && model.isSuccess()) {
                    if (!isLoadMore) {
                        setHeader(model.data.getTotal_value());
                        giftListAdapter = new GiftListAdapter(MoreGiftListActivity.this,model.data.getUsers());
                        listview.setAdapter(giftListAdapter);

                        loadMoreListViewContainer.loadMoreFinish(false, model.data.getUsers().size() > 0);

                    } else {
                        // Appending relies on an earlier successful refresh having created
                        // giftListAdapter.
                        giftListAdapter.appendData(model.data.getUsers());
                        giftListAdapter.notifyDataSetChanged();
                        loadMoreListViewContainer.loadMoreFinish(false, model.data.getUsers().size() > 0);
                    }
                } else {
                    // roll back the page that failed to load
                    if (pg > 1) {
                        pg--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
                // Called on every response path so the pull indicator stops whichever branch ran.
                circlesDetailPtrFrame.refreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // roll back the page that failed to load
                if (pg > 1) {
                    pg--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, true);
                circlesDetailPtrFrame.refreshComplete();
            }
        });

    }

    /**
     * Runs on the first setup and on each successful refresh, so the click listener is replaced
     * each time. The send button opens the gift window only after isLogin confirms a signed-in
     * user.
     */
    private void setHeader(int contribute) {
        header.findViewById(R.id.send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()) {
                    MobclickAgent.onEvent(MoreGiftListActivity.this, "detail", "充值页送礼");
                    List lstGift = (List) AppSdk.getInstance().getDataKeeper().get("gifts");
                    giftPopWindow.showGiftLayout(objectId,objectUserId,dialogBgView);
                }
            }
        });
        ((TextView)header.findViewById(R.id.name)).setText(objname);
        ((TextView)header.findViewById(R.id.value)).setText(String.valueOf(contribute));

    }

    /**
     * Fetches the gift catalog and shows it in giftPopWindow, creating the window first if it is
     * null; a network failure only shows a toast.
     */
    private void getGifts() {
        if (!CommonUtils.isNetworkConnect(MoreGiftListActivity.this)) {
            toast(R.string.get_data_error);
            return;
        }
        GiftParam param = new GiftParam();
        HttpHelper.exeGet(this, HttpConfig.GET_GIFTS, param, new ProgressHandler(MoreGiftListActivity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d(TAG, "onSuccess: " + response.toString());
                GiftsModel model = Json.get().toObject(
                        response.toString(), GiftsModel.class);

                if (model != null && model.isSuccess()) {
                    if (giftPopWindow == null){
                        giftPopWindow = new GiftPopWindow(MoreGiftListActivity.this,MoreGiftListActivity.this,false,false);
                    }
                    giftPopWindow.show(model.data,objectId,objectUserId,null);


                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(R.string.network_not_good);
            }

        });
    }

    /**
     * Set only in onSendGift and read in handleFinish to decide the result returned to the caller.
     */
    private boolean isGiftSend = false;


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reports RESULT_OK only after a gift was sent during this visit; otherwise the activity
     * finishes without setting a result.
     */
    private void handleFinish() {
        if (isGiftSend) {
            setResult(RESULT_OK);
            finish();
        } else
            finish();
    }

    /**
     * Sends the system back press through handleFinish so the gift-sent result is not lost.
     */
    @Override
    public void onBackPressed() {
        handleFinish();
    }


    private void setListener() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFinish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }

    @Override
    public void onbeforeShow() {

    }

    /**
     * GiftPopWindow callback. Reloading page one refreshes both the ranking and the header total
     * so the new gift shows up.
     */
    @Override
    public void onSendGift(long giftvalue) {
        isGiftSend = true;
        loadGiftList(false);

    }

    /**
     * For request 99, a still-missing application user shows a toast and closes the screen.
     * Request 32973 is forwarded to the login window whatever its result; mobile-login results are
     * forwarded only when RESULT_OK. super runs in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (mDubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }

        } else {
            if (resultCode == Activity.RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
                if (loginPopWindow != null) {
                    loginPopWindow.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Not a pure check: when no user or a user id of 0 is found, it also opens the login window
     * and returns false.
     */
    public boolean isLogin() {
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            toLogin();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The login window is created once and reused. afterLogin is empty, so after signing in the
     * user has to tap send again.
     */
    private void toLogin() {
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {

            }
        });
        loginPopWindow.show(dialogBgView);
    }
    /**
     * Inner class, so row clicks can read the activity's objectId and objectUserId.
     */
    public class GiftListAdapter extends CommonBaseAdapter<GiftContribute>{
        private List<GiftContribute> curGiftList = new ArrayList<>();
        boolean isEdit = false;
        public GiftListAdapter(Context context, List<GiftContribute> mDatas) {
            super(context, mDatas, R.layout.gift_list_more_item);
        }
        public void setMode(boolean isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
        public void setCurFeatureList(List<GiftContribute> curFeatureList) {
            this.curGiftList = curFeatureList;
            notifyDataSetChanged();
        }

        /**
         * Rows show line1 by default; the last row shows line instead, and the first row adds
         * top_line and the title. In a one-item list, row 0 is both first and last, so it shows
         * top_line, the title and line. Positions count data rows only, not the list header.
         */
        @Override
        public void convert(CommonBaseViewHolder helper, final GiftContribute item, int position) {
            final TextView list_title = (TextView) helper.getView(R.id.list_title);
            final View top_line = helper.getView(R.id.top_line);
            final View line = helper.getView(R.id.line);
            final View line1 = helper.getView(R.id.line1);
            line.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            if (position == mDatas.size()-1){
                line.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
            if (position==0){
                top_line.setVisibility(View.VISIBLE);
                list_title.setVisibility(View.VISIBLE);
            }else {
                list_title.setVisibility(View.GONE);
            }
            final UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.userHeadView);
            final TextView name = (TextView) helper.getView(R.id.name);
            final TextView diamond_count = (TextView) helper.getView(R.id.diamond_count);
            final TextView gold_count = (TextView) helper.getView(R.id.gold_count);
            ImageView gift_img = (ImageView) helper.getView(R.id.gift_img);
            ImageOpiton.loadImageView1(item.getImg_url(), gift_img);
            userHeadView.setUserHead(item.getUser_head(),item.getIs_vip(),item.getVerified(), UserHeadSizeUtil.smallSize);
            name.setText(item.getUser_name());
            diamond_count.setVisibility(View.GONE);
            gold_count.setVisibility(View.GONE);
            // Each count is shown only when it is non-zero, so a row may show gold, diamonds, both
            // or neither.
            if (item.getGold1() != 0) {
                gold_count.setText(String.valueOf(item.getGold1()));
                gold_count.setVisibility(View.VISIBLE);
            }
            if (item.getGold2() != 0f) {
                diamond_count.setText(StringUtil.getDiamond(item.getGold2()));
                diamond_count.setVisibility(View.VISIBLE);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "detail", "查看送礼人");
                    Intent intent = new Intent(mContext, DetailGiveActivity.class);
                    intent.putExtra("objectId",objectId);
                    intent.putExtra("objectUserId",objectUserId);
                    intent.putExtra("sendUserId",item.getUser_id());
                    intent.putExtra("objname",item.getUser_name());
                    startActivity(intent);
                }
            });
            // Casts mContext to Activity, which holds here because the adapter is always built
            // with this activity.
            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtil.jumpUserSpace((Activity) mContext,0,item.getUser_id());
                }
            });
        }
    }
}
