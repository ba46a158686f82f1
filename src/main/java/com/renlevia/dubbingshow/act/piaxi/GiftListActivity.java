/*
 * Shows a paged ranking of gift contributors for an object and user pair read from the launching
 * intent. onCreate binds the views, reads the ids and wires the back button. init then sets up
 * pull-to-refresh and automatic load-more and triggers the first refresh. Both paths call
 * loadGiftList, which shares the page counter pg: a refresh resets it to 1, load-more advances it,
 * and a failed page steps it back. Each row opens either the contributor's gift detail or their
 * user space, and login results are routed to a login popup that is created on first use.
 */
package com.renlevia.dubbingshow.act.piaxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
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
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.modle.gift.LiveGiftContributeModel;
import com.evsavio.appsdk.modle.gift.LiveGiftContributeParam;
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

public class GiftListActivity extends BaseActivity {
    /**
     * A fresh adapter replaces this one on every successful refresh, and load-more pages are
     * appended to the current one.
     */
    GiftListAdapter giftListAdapter;
    /**
     * objectId and objectUserId are read once in getPara and default to 0 when the extra is
     * absent. Both are sent with every rank request and forwarded to the detail screen when a row
     * is tapped.
     */
    private int objectId;
    private int objectUserId;
    /**
     * Created on first need by toLogin and reused after that; it stays null until then, which
     * onActivityResult checks.
     */
    private LoginPopWindow loginPopWindow;
    /**
     * The page currently requested. It starts at 1 and loadGiftList changes it before each
     * request.
     */
    private int pg = 1;
    private int liveId;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.dialogBgView)
    View dialogBgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_gift_list);
        // bind must come first so the fields are set. getPara must precede init, because init's
        // autoRefresh starts a request that reads objectId and objectUserId.
        ButterKnife.bind(this);

        getPara();
        setListener();
        init();

    }

    private void getPara() {
        objectId = getIntent().getIntExtra("objectId", 0);
        objectUserId = getIntent().getIntExtra("objectUserId", 0);
    }

    private void init() {

        // Keeps the refresh header visible for at least 1000 ms, even when the request finishes
        // sooner.
        circlesDetailPtrFrame.setLoadingMinTime(1000);
        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Pull-down is allowed only when listview is scrolled to its top; the check uses
                // the list rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                loadGiftList(false);
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        // With auto load-more on, reaching the end of the list calls onLoadMore without a tap on
        // the footer.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                loadGiftList(true);
            }
        });
        // Starts the first load through the refresh handler, so the initial page goes through
        // loadGiftList(false).
        circlesDetailPtrFrame.autoRefresh();
    }

    private void loadGiftList(final boolean isLoadMore) {
        // When offline, both loading indicators are stopped and pg is left unchanged, so the next
        // attempt asks for the same page.
        if (!CommonUtils.isNetworkConnect(this)) {
            loadMoreListViewContainer.loadMoreFinish(false, true);
            circlesDetailPtrFrame.refreshComplete();
            toast(R.string.get_data_error);
        } else {
            // Example: after a refresh pg is 1, two load-mores request pages 2 and 3, and the next
            // pull resets pg to 1.
            if (isLoadMore) {
                pg++;
            } else {
                pg = 1;
            }
            LiveGiftContributeParam liveGiftContributeParam = new LiveGiftContributeParam(objectId, objectUserId, pg);
            HttpHelper.exeGet(this, "api/live/GetLiveGiftRank", liveGiftContributeParam, new ProgressHandler(this, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Log.d(GiftListActivity.this.TAG, "onSuccess: " + response.toString());

                    // The parsed model is used only when it is non-null and isSuccess reports
                    // true.
                    LiveGiftContributeModel liveGiftContributeModel = Json.get().toObject(response.toString(), LiveGiftContributeModel.class);
                    if (liveGiftContributeModel != null && liveGiftContributeModel.isSuccess()) {
                        if (!isLoadMore) {
                            giftListAdapter = new GiftListAdapter(GiftListActivity.this, liveGiftContributeModel.data);
                            listview.setAdapter(giftListAdapter);
                            // A page of 20 or more rows is taken to mean another page may exist.
                            // For example, 20 rows keeps load-more on, while 13 rows turns it off.
                            loadMoreListViewContainer.loadMoreFinish(false, liveGiftContributeModel.data.size() >= 20);

                        } else {
                            giftListAdapter.appendData(liveGiftContributeModel.data);
                            giftListAdapter.notifyDataSetChanged();
                            loadMoreListViewContainer.loadMoreFinish(false, liveGiftContributeModel.data.size() >= 20);
                        }
                    } else {
                        // An unsuccessful reply counts as a failed page. A load-more page is
                        // rolled back, while a refresh stays at 1 because of the guard. Load-more
                        // stays open so the page can be retried.
                        if (pg > 1) {
                            pg--;
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                    }
                    // Runs after every reply, whether refresh or load-more, so the pull header
                    // always closes.
                    circlesDetailPtrFrame.refreshComplete();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // roll back the page that failed to load
                    if (pg > 1) {
                        pg--;
                    }
                    // Leaves more pages open, so scrolling to the end again retries the
                    // rolled-back page.
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                    circlesDetailPtrFrame.refreshComplete();
                }

            });
        }
    }

    /**
     * Passes gift_list_more_item as the row layout to CommonBaseAdapter; convert fills one row per
     * contributor.
     */
    public class GiftListAdapter extends CommonBaseAdapter<GiftContribute> {
        private List<GiftContribute> curGiftList = new ArrayList<>();
        boolean isEdit = false;

        public GiftListAdapter(Context context, List<GiftContribute> mDatas) {
            super(context, mDatas, R.layout.gift_list_more_item);
        }

        public void setMode(boolean edit) {
            isEdit = edit;
            notifyDataSetChanged();
        }

        public void setCurFeatureList(List<GiftContribute> curFeatureList) {
            this.curGiftList = curFeatureList;
            notifyDataSetChanged();
        }


        @Override
        public void convert(CommonBaseViewHolder helper, final GiftContribute item, int position) {
            TextView list_title = helper.getView(R.id.list_title);
            View top_line = helper.getView(R.id.top_line);
            View line = helper.getView(R.id.line);
            View line1 = helper.getView(R.id.line1);
            // Every divider and the title are reset first, because a reused row view could
            // otherwise keep the extra lines it had as a first or last row.
            line.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            // The last row swaps line1 for line. In a one-item list the row is both first and
            // last, so it shows top_line, the title and line together.
            if (position == mDatas.size() - 1) {
                line.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
            if (position == 0) {
                top_line.setVisibility(View.VISIBLE);
                list_title.setVisibility(View.VISIBLE);
            } else {
                list_title.setVisibility(View.GONE);
            }
            UserHeadView userHeadView = helper.getView(R.id.userHeadView);
            TextView name = helper.getView(R.id.name);
            TextView diamond_count = helper.getView(R.id.diamond_count);
            TextView gold_count = helper.getView(R.id.gold_count);
            ImageView gift_img = helper.getView(R.id.gift_img);
            ImageOpiton.loadImageView1(item.getImg_url(), gift_img);
            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSize);
            name.setText(item.getUser_name());
            // Both counts are hidden first and shown only when the amount is non-zero. gold1 is
            // shown as a plain number, and gold2 is formatted through StringUtil.getDiamond.
            diamond_count.setVisibility(View.GONE);
            gold_count.setVisibility(View.GONE);
            if (item.getGold1() != 0) {
                gold_count.setText(String.valueOf(item.getGold1()));
                gold_count.setVisibility(View.VISIBLE);
            }
            if (item.getGold2() != 0) {
                diamond_count.setText(StringUtil.getDiamond(item.getGold2()));
                diamond_count.setVisibility(View.VISIBLE);
            }
            // Tapping the row logs an analytics event, then opens DetailGiveActivity for this
            // contributor with the same objectId and objectUserId this screen was started with.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "detail", "查看送礼人");
                    Intent intent = new Intent(mContext, DetailGiveActivity.class);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("objectUserId", objectUserId);
                    intent.putExtra("sendUserId", item.getUser_id());
                    intent.putExtra("objname", item.getUser_name());
                    startActivity(intent);
                }
            });
            // Tapping the avatar opens the contributor's user space instead. The cast to Activity
            // holds because the adapter is built with GiftListActivity.this.
            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtil.jumpUserSpace((Activity) mContext, 0, item.getUser_id());
                }
            });
        }
    }

    private void setListener() {
        // The back button and the system back key both go through handleFinish, which only
        // finishes the activity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleFinish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        handleFinish();
    }

    private void handleFinish() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 99, if no user is logged in when the result returns, the screen shows a
        // login-failure toast and closes.
        if (requestCode == 99) {
            if (mDubbingShowApplication.mUser == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.fail_to_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 32973) {
            // Results go to the login popup only if it was created, and the mobile login result
            // only when resultCode is Activity.RESULT_OK.
            if (loginPopWindow != null)
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null)
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
        }
        // super is called for every request code, after the routing above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the SDK has a user with a non-zero id. Otherwise it shows the login popup
     * and returns false, so the caller can stop its action.
     */
    public boolean isLogin() {
        boolean flag = true;
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            toLogin();
            flag = false;
        }

        return flag;
    }

    private void toLogin() {
        // Lazy creation means repeated calls reuse one popup, while the login listener is replaced
        // on each call.
        if (loginPopWindow == null)
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            @Override
            public void afterLogin(User user) {

            }
        });
        // The popup is anchored to dialogBgView, the view bound from the layout.
        loginPopWindow.show(dialogBgView);
    }

}
