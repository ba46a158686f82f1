/*
 * Shows a pull-to-refresh, auto-paging ranked list of gift contributors for one live session.
 * Refresh and load-more both go through loadGiftList, which asks the server for page pg of the
 * session set by setLiveId and hands the parsed page to setData. setData appends or replaces rows
 * in userDataList, advances pg and closes the refresh and load-more indicators, while loadFail
 * only closes them. The pg counter and the isFirst flag are shared across these calls and decide
 * which empty or no-network panel shows. setLiveId must be called with a nonzero id before any
 * request is actually sent.
 */
package com.renlevia.dubbingshow.act.piaxi.view.gift;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.renlevia.dubbingshow.util.StringUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.gift.GiftContribute;
import com.evsavio.appsdk.modle.gift.LiveGiftContributeModel;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBankParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class LiveGifyRankListView extends FrameLayout implements ILiveGiftRankListView {

    @Bind(R.id.title_tv)
    TextView titleTv;

    /**
     * True until a server response arrives after construction or toSetOnFresh; while it is true, a
     * failed first-page request shows the no-network panel.
     */
    private boolean isFirst = true;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.no_data)
    LinearLayout noData;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;

    GiftListAdapter adapter;
    private Context context;
    private ILiveGiftRankListListener listener;
    private List<GiftContribute> userDataList=new ArrayList<>();
    /**
     * Next page to request, starting at 1; it is reset to 1 on refresh and advanced only after a
     * non-empty page. For example, a refresh that returns rows moves it to 2, so the following
     * load-more asks for page 2.
     */
    private int pg = 1;

    private int PAGE_START = 1;
    private int liveId;

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public LiveGifyRankListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LiveGifyRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LiveGifyRankListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) public LiveGifyRankListView(Context context, AttributeSet attrs, int defStyleAttr,
                                                                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        // getParent() is still null inside the constructor, so the layout is inflated without a
        // parent and its root is attached below with addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.more_gift_rank, (ViewGroup) getParent());
        ButterKnife.bind(this, view);

        DubbingAnimalHeader header = new DubbingAnimalHeader(context);
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        // setup the pullrefresh header
        circlesDetailPtrFrame.setLoadingMinTime(800);
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);
        circlesDetailPtrFrame.setLoadingMinTime(1000);

        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list, not the content view passed in, is
                // scrolled to its top.
                if (PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header)) {

                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadGiftList(true);
            }
        });

        // setup load more view

        loadMoreListViewContainer.useDefaultFooter();

        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {


            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                loadGiftList(false);
            }
        });

        // Starts the first refresh through onRefreshBegin; if liveId is still 0 when that runs,
        // loadGiftList only closes the indicators.
        circlesDetailPtrFrame.autoRefresh(true);

        // The adapter renders the entries of userDataList, and every later change to that list is
        // followed by notifyDataSetChanged.
        adapter = new GiftListAdapter(getContext(), userDataList);
        listview.setAdapter(adapter);

        addView(view);

    }

    /**
     * Resets isFirst so that a failing first page shows the no-network panel again, reloads page 1
     * and scrolls the list back to its top.
     */
    public void toSetOnFresh(){
        isFirst = true;
        loadGiftList(true);
        listview.setSelection(0);
    }


    private void loadGiftList(boolean refresh) {
        // A liveId of 0 means no live session has been set, so no request is sent and only the
        // refresh and load-more indicators are closed.
        if (liveId==0){ loadFail(); return;}
        if (refresh) {
            pg = 1;
        }
        // After a refresh the page sent here is always 1.
        LiveGiftBankParam liveGiftBankParam = new LiveGiftBankParam(liveId,pg,1);

        HttpHelper.exeGet(context, "api/live/GetLiveGiftRank", liveGiftBankParam, new HandleServerErrorHandler(getContext(), true) {


            @Override
            public void onStart() {
                super.onStart();
                // Both empty-state panels are hidden before every request, so the new result
                // decides which one shows.
                noData.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The response body is parsed into LiveGiftContributeModel. A null model, or one
                // not reporting success, is treated like a failure, though isFirst is still
                // cleared because the server did answer.
                LiveGiftContributeModel liveGiftContributeModel = Json.get().toObject(response.toString(),
                        LiveGiftContributeModel.class);
                noData.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);
                isFirst = false;
                if (liveGiftContributeModel != null && liveGiftContributeModel.isSuccess()) {
                    setData(liveGiftContributeModel.data, refresh);
                } else {
                    loadFail();
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                noData.setVisibility(View.GONE);
                noNetContainer.setVisibility(View.GONE);

                // The no-network panel appears only when the first page fails before any response
                // has arrived; a failed later page just closes the indicators.
                if (pg == PAGE_START && isFirst) {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
                loadFail();
            }
        });
    }


    @Override
    public void setData( List<GiftContribute> list, boolean refresh) {
        // On an empty or null page pg stays unchanged, so the no-data panel appears only when page
        // 1 comes back empty, and a refresh also clears the old rows. The second loadMoreFinish
        // argument is false here, as for a short page.
        if (list == null || list.size() == 0) {
            if (pg == PAGE_START) {
                noData.setVisibility(View.VISIBLE);
            }
            if (refresh) {
                userDataList.clear();
                adapter.notifyDataSetChanged();
            }
            loadMoreListViewContainer.loadMoreFinish(false, list == null || list.size() < 20 ? false : true);
            circlesDetailPtrFrame.refreshComplete();
        } else {
            // A non-empty page advances pg and is appended, or replaces the rows on refresh. For
            // example, 20 rows pass true as the second loadMoreFinish argument, and 7 rows pass
            // false.
            pg++;

            if (userDataList != null) {
                if (refresh) {
                    userDataList.clear();
                }
                userDataList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // a page with fewer than 20 entries is the last one
            loadMoreListViewContainer.loadMoreFinish(false, list.size() < 20 ? false : true);
            circlesDetailPtrFrame.refreshComplete();
        }
    }


    @Override
    public void setListener(ILiveGiftRankListListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadFail() {
        // Closes both indicators and passes true as the second argument, the same value a full
        // 20-row page gives, unlike the short-page case in setData.
        loadMoreListViewContainer.loadMoreFinish(false, true);
        circlesDetailPtrFrame.refreshComplete();
    }


    public interface ILiveGiftRankListListener {
        void backClick();
    }



    public class GiftListAdapter extends CommonBaseAdapter<GiftContribute> {


        private List<GiftContribute> curGiftList = new ArrayList<>();
        boolean isEdit = false;

        public GiftListAdapter(Context context, List<GiftContribute> mDatas) {
            super(context, mDatas, R.layout.gift_rank_list_item);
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
        public void convert(CommonBaseViewHolder helper, final GiftContribute item,int position) {
            // Rows are recycled, so every divider is reset before the position checks. The first
            // row also shows top_line, and the last row shows line in place of line1.
            View top_line = helper.getView(R.id.top_line);
            View line = helper.getView(R.id.line);
            View line1 = helper.getView(R.id.line1);
            line.setVisibility(View.GONE);
            top_line.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
            if (position == mDatas.size() - 1) {
                line.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
            if (position == 0) {
                top_line.setVisibility(View.VISIBLE);
            }

            TextView count = (TextView) helper
                    .getView(R.id.count);
            UserHeadView userHeadView = (UserHeadView) helper
                    .getView(R.id.userHeadView);
            CpNickNameView cpNickNameView = (CpNickNameView) helper
                    .getView(R.id.cpNickNameView);
            TextView diamond_count = (TextView) helper
                    .getView(R.id.diamond_count);
            TextView gold_count = (TextView) helper
                    .getView(R.id.gold_count);


            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(),
                    UserHeadSizeUtil.smallSize);
            // The nickname gets the screen width minus 142dp as its room.
            cpNickNameView.setNickName(item.getUser_name(), TextSizeUtil.midSize, "#646464",
                    item.getBadge_url(), item.getCp_value(), 0,
                    Config.screen_width - DensityUtils.dp2px(mContext, 142));

            diamond_count.setVisibility(View.GONE);
            gold_count.setVisibility(View.GONE);
            final int liveCount = position + 1;
            count.setText("");
            // The first three ranks show medal drawables with empty text. Later rows clear any
            // drawable left from a recycled medal row and show position+1; for example, position 4
            // shows 5.
            if (position == 0) {
                count.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.live_photo_giftlist_1, 0, 0, 0);
            } else if (position == 1) {
                count.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.live_photo_giftlist_2, 0, 0, 0);
            } else if (position == 2) {
                count.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.live_photo_giftlist_3, 0, 0, 0);
            } else {
                count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                count.setText("" + liveCount);
            }
            // Each amount view stays hidden when its value is 0, and gold2 is formatted by
            // StringUtil.getDiamond.
            if (item.getGold1() != 0) {
                gold_count.setText(String.valueOf(item.getGold1()));
                gold_count.setVisibility(View.VISIBLE);
            }
            if (item.getGold2() != 0) {
                diamond_count.setText(StringUtil.getDiamond(item.getGold2()));
                diamond_count.setVisibility(View.VISIBLE);
            }
            // The adapter's context must be a PiaHomeActivity, or the cast throws
            // ClassCastException when the head is tapped.
            userHeadView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View v) {
                    ((PiaHomeActivity) mContext).showUserInfoDialog(item.getUser_id());
                }
            });


        }
    }


    @OnClick({R.id.btnReload, R.id.title_tv, R.id.tabInteractButton, R.id.tab_layout})
    public void click(View v) {

        // Reload requests page 1 again; tapping the title calls backClick only when a listener has
        // been set.
        switch (v.getId()) {
            case R.id.btnReload:
                loadGiftList(true);
                break;
            case R.id.title_tv:
                if (listener != null) {
                    listener.backClick();
                }
                break;

        }
    }

    @Override
    public void showView() {
        setVisibility(View.VISIBLE);

    }

    @Override
    public void hideView() {
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }


}
