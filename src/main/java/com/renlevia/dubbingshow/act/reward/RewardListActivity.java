/*
 * Shows the users who rewarded a film as a paged grid, with a total count in the header. The
 * activity needs a positive film id and a positive film user id from its intent, or it finishes
 * before any views are bound. The first page is requested from loadDataStart. Each later page is
 * requested by the load-more container, which advances currentPage first. Each successful response
 * is appended to the shared datas list, which the adapter shows.
 */
package com.renlevia.dubbingshow.act.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.TitleBar;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.global.reward.RewardDetail;
import com.evsavio.appsdk.modle.global.reward.RewardListModel;
import com.evsavio.appsdk.modle.global.reward.RewardListParam;
import com.evsavio.appsdk.modle.global.reward.RewardUserNew;
import com.evsavio.viewsdk.loadmore.GridViewWithHeaderAndFooter;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreGridViewContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class RewardListActivity extends BaseActivity {
    @Bind(R.id.grid_view)
    GridViewWithHeaderAndFooter gridView;
    @Bind(R.id.title_bar)
    TitleBar titleBar;
    @Bind(R.id.content)
    LinearLayout contentView;
    @Bind(R.id.reward_count_tv)
    TextView rewardCount;
    @Bind(R.id.load_more_view)
    LoadMoreGridViewContainer loadMoreView;

    /**
     * Both are read from the intent. Zero or a negative value makes the activity finish.
     */
    private int filmId, filmUserId;

    /**
     * Passed to the adapter and only ever appended to, so rows from earlier pages stay on screen.
     */
    private List<RewardUserNew> datas = new ArrayList<>();
    private RewardListAdapter adapter;
    private boolean isLoadMore = false;

    private RewardDetail rewardDetail;

    /**
     * Uses the same extra keys that handlerIntent reads. For example, passing filmUserId 0 makes
     * the new activity finish at once.
     */
    public static Intent createIntent(Context context, int filmId, int filmUserId) {
        Intent intent = new Intent(context, RewardListActivity.class);
        intent.putExtra("filmId", filmId);
        intent.putExtra("filmUserId", filmUserId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before setContentView and bind. The return keeps the rest of onCreate from
        // touching views that were never bound.
        if(handlerIntent()){
            finish();
            return;
        }

        setContentView(R.layout.act_reward_list);
        // Must run before titleBar, loadMoreView and gridView are used, because they stay null
        // until bound.
        ButterKnife.bind(this);

        titleBar.setTitle("打赏记录");

        initLoadMore();
        initAdapter();
    }

    private void initLoadMore() {
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                logd("on load more");
                // Advances the page before the request so that getRewardList asks for the next
                // one, for example 1 to 2. If that request fails, onFailure moves it back.
                currentPage++;
                isLoadMore = true;
                getRewardList();
            }
        });
    }

    /**
     * Returns true when the activity should finish. Without an intent both ids keep their default
     * of 0. filmId 5 with filmUserId 0 still returns true.
     */
    private boolean handlerIntent(){
        boolean isFinish = true;
        Intent intent = getIntent();
        if(intent != null){
            filmId = intent.getIntExtra("filmId",0);
            filmUserId = intent.getIntExtra("filmUserId",0);
        }

        if(filmId > 0 && filmUserId > 0){
            isFinish = false;
        }

        return isFinish;
    }

    /**
     * Creates the adapter only once and then attaches it to the grid.
     */
    private void initAdapter(){
        if(adapter == null){
            adapter = new RewardListAdapter(this,datas);
        }

        gridView.setAdapter(adapter);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Requests the page currently in currentPage.
        getRewardList();
    }

    @Override
    public View findRealView() {
        return contentView;
    }

    /**
     * The page requested is whatever currentPage holds when this is called, combined with the two
     * ids.
     */
    private void getRewardList() {
        RewardListParam param = new RewardListParam(filmId,filmUserId,currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_REWARD_NEW, param, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG,"getRewardList " + response.toString());

                try {
                    // A null model or one without a result leaves isCanLoadMore false, which stops
                    // further automatic loading.
                    RewardListModel model = Json.get().toObject(response.toString(), RewardListModel.class);
                    boolean isCanLoadMore = false;
                    if (null != model && model.hasResult()) {
                        rewardDetail = model.data;
                        showRewardList(rewardDetail);

                        // Loading continues while pages come back non-empty, so the first empty
                        // page ends paging.
                        if(rewardDetail.getList().size() > 0)
                            isCanLoadMore = true;
                        else
                            isCanLoadMore = false;
                    }
                    // The second argument tells the container whether another page may be
                    // requested.
                    loadMoreView.loadMoreFinish(false,isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, a failure on page 3 sets it to 2, and the next attempt requests 3
                // again. Page 1 is never lowered.
                if(currentPage > 1){
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false,false);
            }
        });
    }

    private void showRewardList(RewardDetail rewardDetail){
        // An empty page changes neither the count text nor the list.
        if(rewardDetail == null || rewardDetail.getList().size() == 0){
            return;
        }

        // Puts the total count inside an HTML font tag so the number is drawn in a highlight
        // colour. Html.fromHtml turns it into styled text.
        String str = String.format("已有<font color=\"#ff785a\">%d</font>人打赏",rewardDetail.getCount());
        rewardCount.setText(Html.fromHtml(str));

        // Appends rather than replaces, then notifies the adapter so the grid redraws with all
        // pages so far.
        datas.addAll(rewardDetail.getList());
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates adapter_reward_list_item for each rewarder and fills in the avatar and badge.
     */
    protected class RewardListAdapter extends CommonBaseAdapter<RewardUserNew> {

        public RewardListAdapter(Context context, List<RewardUserNew> datas) {
            super(context, datas, R.layout.adapter_reward_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final RewardUserNew node, int pos){
            ImageView item_img = helper.getView(R.id.item_img);
            ImageView verify_icon = helper.getView(R.id.verify_icon);

            // The avatar is loaded as a round image. Tapping it opens UserActivity with the user
            // id passed as a string extra named uid.
            ImageOpiton.loadRoundImageView(node.getUser_head(), item_img);
            item_img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", String.valueOf(node.getUser_id()));
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // The badge is set by Util from the node's verified value.
            Util.setDarenunionMid48(verify_icon, node.getVerified());
        }
    }
}
