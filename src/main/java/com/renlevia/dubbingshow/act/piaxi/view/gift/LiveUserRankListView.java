/*
 * A FrameLayout panel that lists a live session's gift contributors as a paged ranking fetched
 * from the server. init inflates the layout and wires both pull-to-refresh and automatic load-more
 * to getLiveUserRankList. getLiveUserRankList builds a request from liveId, recivedUserid and the
 * page counter pg, then sends the result to setData or loadFail, which close the refresh and
 * load-more indicators. setData fills userDataList, the list GiftListAdapter renders. Callers set
 * the live id with setLiveId and then call toRefresh with the receiving user; title and row taps
 * go to an ILiveUserRankListener.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.StringUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.modle.gift.GiftContributeModel;
import com.evsavio.appsdk.modle.gift.GiftContributeParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveUserRankListView extends FrameLayout implements ILiveUserRankListView {
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.title_tv)
    TextView titleTv;

    /**
     * Assigned through setListener; the title click checks it for null before calling backClick.
     */
    private ILiveUserRankListener listener;
    /**
     * True until an HTTP response arrives after construction or the last toRefresh; together with
     * pg at the first page, it decides whether a failure shows the no-network panel.
     */
    private boolean isFirst = true;

    GiftListAdapter adapter;
    /**
     * Zero means no live id has been set; getLiveUserRankList then makes no request.
     */
    private int liveId = 0;
    /**
     * Passed to the adapter in init; setData changes it in place and then notifies the adapter.
     */
    private List<GiftContribute> userDataList = new ArrayList<>();
    private int PAGE_START = 1;
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a non-empty page
     * arrives.
     */
    private int pg = 1;
    private Context context;
    /**
     * Sent with every request and handed to toDetail; only toRefresh sets it, so it is 0 until
     * then.
     */
    private int recivedUserid;

    /**
     * Each constructor stores the context and runs init, so every inflation path builds the same
     * view tree.
     */
    public LiveUserRankListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveUserRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveUserRankListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public LiveUserRankListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    /**
     * Only stores the id and loads nothing; toRefresh starts the actual fetch.
     */
    public void setLiveId(int liveId)
    {
        this.liveId = liveId;
    }
    private void init() {
        // No parent exists while the constructor runs, so inflate returns the layout root
        // unattached, and addView at the end attaches it to this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.more_gift_list, (ViewGroup) getParent());
        // Fills the @Bind fields from the inflated tree; every later line in init depends on these
        // fields.
        ButterKnife.bind(this, view);
        DubbingAnimalHeader header = new DubbingAnimalHeader(context);
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        circlesDetailPtrFrame.setLoadingMinTime(800);
        // Keeps sideways drags from starting a pull-to-refresh.
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);
        circlesDetailPtrFrame.setLoadingMinTime(1000);
        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getLiveUserRankList(true);
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        // The load-more handler below fires on its own when the user scrolls to the end,
        // requesting the next page without a refresh.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getLiveUserRankList(false);
            }
        });
        circlesDetailPtrFrame.autoRefresh();
        adapter = new GiftListAdapter(getContext(), userDataList);
        listview.setAdapter(adapter);
        addView(view);
    }

    /**
     * Reloads from page 1 for a new receiving user. isFirst is reset so that a failed first page
     * shows the no-network panel again. The list also jumps back to its first row.
     */
    public void toRefresh(int recivedUserid)
    {
        this.recivedUserid = recivedUserid;
        isFirst = true;
        getLiveUserRankList(true);
        listview.setSelection(0);
    }

    private void getLiveUserRankList(final boolean refresh) {
        // With no live id set, nothing is requested, including the autoRefresh started in init();
        // only the refresh and load-more indicators are closed.
        if(liveId == 0)
        {
            loadFail();
            return;
        }
        if(refresh)
        {
            // A refresh restarts paging, and setData then replaces the rows instead of appending
            // to them.
            pg=1;
        }
        GiftContributeParam giftContributeParam = new GiftContributeParam(liveId,recivedUserid, pg, 1);
        HttpHelper.exeGet(context, HttpConfig.GET_USER_RANKS, giftContributeParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onStart() {
                // Both empty-state panels are hidden while a request runs, so a stale panel does
                // not cover the list.
                super.onStart();
                noData.setVisibility(GONE);
                noNetContainer.setVisibility(GONE);
            }

            @Override
            public void onSuccess(int statusCode,  Header[] headers, JSONObject response) {
                // A null or unsuccessful model goes to loadFail, which closes the indicators but
                // keeps the rows already shown.
                GiftContributeModel giftContributeModel = Json.get().toObject(response.toString(), GiftContributeModel.class);
                noData.setVisibility(GONE);
                noNetContainer.setVisibility(GONE);
                // Cleared on any HTTP success, even an unsuccessful model, so later failures only
                // close the indicators.
                isFirst = false;
                if (giftContributeModel != null && giftContributeModel.isSuccess()) {
                    setData(giftContributeModel.data.getUsers(), refresh);
                } else {
                    loadFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noData.setVisibility(GONE);
                noNetContainer.setVisibility(GONE);
                // Only a first-page failure before any response shows the no-network panel. For
                // example, a timeout right after toRefresh (pg 1, isFirst true) shows it, while a
                // failed load of page 3 only closes the footer.
                if (pg == PAGE_START&&isFirst) {
                    noNetContainer.setVisibility(VISIBLE);
                }
                loadFail();
            }
        });
    }


    @Override
    public void setData(List<GiftContribute> list, boolean refresh) {
        // pg advances only on non-empty pages, so pg == PAGE_START here means nothing has loaded
        // yet and the no-data panel applies. A refresh that returns nothing also clears the old
        // rows.
        if (list == null || list.size() == 0) {
            if (pg == PAGE_START) {
                noData.setVisibility(VISIBLE);
            }
            if (refresh) {
                userDataList.clear();
                adapter.notifyDataSetChanged();
            }
            // The second flag always evaluates to false here, since the list is null or empty.
            loadMoreListViewContainer.loadMoreFinish(false, list == null || list.size() < 20 ? false : true);
            circlesDetailPtrFrame.refreshComplete();
            return;
        }
            // Advancing pg here makes the next load-more ask for the following page. For example,
            // a refresh returning 20 rows moves pg from 1 to 2, and the next scroll to the end
            // requests page 2.
            pg++;
            if (userDataList != null) {
                if (refresh) {
                    userDataList.clear();
                }
                userDataList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // A page shorter than 20 rows passes false as the second flag; a full page of 20 or
            // more passes true.
            loadMoreListViewContainer.loadMoreFinish(false, list.size() < 20 ? false : true);
            circlesDetailPtrFrame.refreshComplete();

    }

    @Override
    public void loadFail() {
        // Unlike the empty-page case in setData, this passes true as the second flag, and it
        // leaves the rows and pg untouched, so the same page is requested again next time.
        loadMoreListViewContainer.loadMoreFinish(false, true);
        circlesDetailPtrFrame.refreshComplete();
    }


    @OnClick({2131756148, 2131755850, 2131756349, 2131757752})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btnReload:
                // isFirst is left as it is, so if no response has arrived yet, another failure
                // shows the no-network panel again.
                getLiveUserRankList(true);
                break;
            case R.id.title_tv:
                if(listener != null)
                {
                    listener.backClick();
                }
                break;

        }
    }

    @Override
    public void showView() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideView() {
        setVisibility(GONE);
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public void setListener(ILiveUserRankListener listener) {
        this.listener = listener;
    }

    /**
     * Renders userDataList with the gift_list_item row layout; convert binds each row.
     */
    public class GiftListAdapter extends CommonBaseAdapter<GiftContribute> {
        private List<GiftContribute> curGiftList = new ArrayList<>();
        boolean isEdit = false;

        public GiftListAdapter(Context context, List<GiftContribute> mDatas) {
            super(context, mDatas, R.layout.gift_list_item);
        }


        public void setMode(boolean isEdit) {
            this.isEdit = isEdit;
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
            // Row views are reused, so every divider is reset before the position rules below
            // apply.
            line.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            // The last row shows the bottom line in place of the inner divider. Row 0 shows the
            // top line and the list title, so the header appears once, above the ranking; a
            // single-row list gets both.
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
            CpNickNameView cpNickNameView = (CpNickNameView) helper.getView(R.id.cpNickNameView);
            TextView diamond_count = (TextView) helper.getView(R.id.diamond_count);
            TextView gold_count = (TextView) helper.getView(R.id.gold_count);
            ImageView gift_img = helper.getView(R.id.gift_img);
            ImageOpiton.loadImageView1(item.getImg_url(), gift_img);
            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.smallSize);
            // The nickname is given the screen width minus 64dp as its width limit.
            cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#646464", item.getBadge_url(), item.getCp_value(), 0, Config.screen_width - DensityUtils.dp2px(mContext, 64));
            // Both counts start hidden and appear only when nonzero, so a reused row never keeps
            // another user's values; gold2 is formatted through StringUtil.getDiamond.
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
            // Tapping the row passes the receiving user, the live id and the tapped contributor's
            // id and name to the listener.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                   listener.toDetail(recivedUserid, liveId, item.getUser_id(),item.getUser_name());
                }
            });
            // Tapping the avatar opens the user-info dialog; the cast requires the adapter's
            // context to be a PiaHomeActivity.
            userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   ((PiaHomeActivity)mContext).showUserInfoDialog(item.getUser_id());
                }
            });
        }
    }

    /**
     * Implemented by the host: backClick runs on a title tap, and toDetail on a row tap with the
     * receiver, live and contributor ids plus the contributor's name.
     */
    public interface ILiveUserRankListener {
        public void backClick();//返回点击
        public void toDetail(int reiced_id, int live_id, int x_user_id,String x_user_name);
    }
}
