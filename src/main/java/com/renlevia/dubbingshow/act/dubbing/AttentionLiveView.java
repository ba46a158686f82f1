/*
 * Shows the user's followed live rooms in a pull-to-refresh list, built inside a FrameLayout from
 * an inflated layout. Every refresh, whether pulled, from toRefresh or from the reload button,
 * runs loadLiveList. That method fetches the list and puts entries of type 1 first, followed by
 * the rest, with the first of the rest flagged to show a header. It also records the type-1 live
 * ids in the hosting HomeActivity's mList and in SharedPreferences. The registered OnEventListener
 * is told toStart when rows arrive and toStop when the list is empty. Rows open either a live room
 * or a share URL, with one shared one-second guard against repeated taps.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.home.HomeActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.view.NickNameViewCompat;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.AttentionEntranceItem;
import com.evsavio.appsdk.modle.piaxi.AttentionEntranceModel;
import com.evsavio.appsdk.modle.piaxi.AttentionEntranceParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Section 关注
 */
public class AttentionLiveView extends FrameLayout {
    @Bind(R.id.circles_detail_ptr_frame)
    PtrFrameLayout circlesDetailPtrFrame;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.noNetContainer_live)
    RelativeLayout noNetContainerLive;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.attention_live_empty)
    LinearLayout attentionLiveEmpty;
    /**
     * Must be a HomeActivity for loading to work, because the success handler casts it to reach
     * mList. Any other Context makes that cast throw, and the load is then abandoned in the catch
     * block.
     */
    private Context context;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place on every successful load
     * that carries a result.
     */
    private List<AttentionEntranceItem> attentionEntranceItems = new ArrayList<AttentionEntranceItem>();
    private LiveListAdapter adapter;
    private boolean isLoadMore;
    /**
     * Time in milliseconds of the last accepted row tap. It is shared by every row, so a tap on
     * any row blocks taps on all rows for one second.
     */
    private long mExitTime = 0;
    private OnEventListener onEventListener;

    /**
     * Lets the host react to the list state: toStart follows a load that returned rows, and toStop
     * follows a load that returned none.
     */
    public interface OnEventListener {
        public void toStart();

        public void toStop();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public AttentionLiveView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AttentionLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AttentionLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AttentionLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        // getParent() is still null while a constructor runs, so the layout is inflated without a
        // root. The returned view is attached by addView at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.attention_live_list, (ViewGroup) this.getParent());
        ButterKnife.bind(this, view);
        DubbingAnimalHeader header = new DubbingAnimalHeader(context);
        header.setPtrFrameLayout(circlesDetailPtrFrame);
        circlesDetailPtrFrame.setHeaderView(header);
        circlesDetailPtrFrame.addPtrUIHandler(header);
        // The later call below sets 1000 ms, so that is the minimum loading time that ends up in
        // effect.
        circlesDetailPtrFrame.setLoadingMinTime(800);
        circlesDetailPtrFrame.disableWhenHorizontalMove(true);//true水平移动时禁用刷新
        circlesDetailPtrFrame.setLoadingMinTime(1000);
        circlesDetailPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list itself is scrolled to the top, not based
                // on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoadMore = false;
                loadLiveList();
            }
        });
        loadMoreListViewContainer.useDefaultFooter();
        // After each successful load with no exception, loadMoreFinish is called with hasMore
        // false, so the footer reports that there is nothing further to fetch.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
            }
        });
        // Null listeners still make the no-network and empty views clickable, so they absorb taps
        // instead of passing them to the list below.
        noNetContainerLive.setOnClickListener(null);
        attentionLiveEmpty.setOnClickListener(null);
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the pull-to-refresh frame rather than calling loadLiveList
                // directly, so the header animation runs and onRefreshBegin starts the request.
                circlesDetailPtrFrame.autoRefresh(true);
            }
        });
        // Created once over attentionEntranceItems and never replaced; later loads only mutate
        // that list and notify the adapter.
        adapter = new LiveListAdapter(getContext(), attentionEntranceItems);
        listview.setAdapter(adapter);
        addView(view);
    }

    public void toRefresh() {
        circlesDetailPtrFrame.autoRefresh(true);
    }

    private void loadLiveList() {
        AttentionEntranceParam attentionEntranceParam = new AttentionEntranceParam();
        // The handler's onSuccess and onFailure update the views directly, so they are expected to
        // run on the UI thread.
        HttpHelper.exeGet(context, "Api/Live/GetFollowLive", attentionEntranceParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    AttentionEntranceModel attentionEntranceModel = Json.get().toObject(response.toString(), AttentionEntranceModel.class);
                    boolean isCanLoadMore = false;
                    // A null model or one without a result changes no rows, overlays or stored
                    // ids. Only loadMoreFinish and refreshComplete still run.
                    if (attentionEntranceModel != null && attentionEntranceModel.hasResult()) {
                        noNetContainerLive.setVisibility(View.GONE);
                        attentionLiveEmpty.setVisibility(View.GONE);
                        List<AttentionEntranceItem> items = attentionEntranceModel.data;
                        //本地保存type为1的直播id
                        SharedPreferences sp = context.getSharedPreferences("home_live_list", Context.MODE_PRIVATE);
                        // The stored set is replaced on every load that
                        // has a result, and is empty when no item has type 1.
                        SharedPreferences.Editor edit = sp.edit();
                        // Built from scratch on each load, so the stored set holds only the type-1
                        // ids of the latest response.
                        Set<String> set = new HashSet<String>();
                        attentionEntranceItems.clear();
                        ((HomeActivity) context).mList.clear();
                        // An empty or null data list leaves both attentionEntranceItems and mList
                        // cleared, shows the empty view and notifies toStop.
                        if (items != null && items.size() > 0) {
                            // Moves type-1 entries out of items, keeping their order. Decrementing
                            // i after each removal re-checks the element that slid into that
                            // index. Example with types [2,1,3,1]: the list ends as [1,1,2,3], and
                            // items keeps [2,3].
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getType() == 1) {
                                    attentionEntranceItems.add(items.get(i));
                                    set.add(String.valueOf(items.get(i).getLive_id()));
                                    ((HomeActivity) context).mList.add(String.valueOf(items.get(i).getLive_id()));
                                    items.remove(items.get(i));
                                    i--;
                                }
                            }
                            // Only the first remaining entry, that is the first that is not type
                            // 1, is flagged, so exactly one row shows its top section. If every
                            // entry was type 1, no row is flagged.
                            if (items.size() > 0) {
                                items.get(0).setShow(true);
                            }
                            attentionEntranceItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // Scrolls back to the first row after each load, so a refresh always
                            // starts at the top.
                            listview.setSelection(0);
                            if (onEventListener != null) {
                                onEventListener.toStart();
                            }
                        } else {
                            // The empty view is shown here without a notifyDataSetChanged call
                            // after the clear.
                            attentionLiveEmpty.setVisibility(View.VISIBLE);
                            if (onEventListener != null) {
                                onEventListener.toStop();
                            }
                        }
                        // commit writes the set synchronously under key "home_live_list" in the
                        // preferences file of the same name.
                        edit.putStringSet("home_live_list", set);
                        edit.commit();
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or threw, so the pull header always stops
                    // spinning after a response.
                    circlesDetailPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failure keeps the current rows and shows the no-network view in place of the
                // empty view.
                attentionLiveEmpty.setVisibility(View.GONE);
                circlesDetailPtrFrame.refreshComplete();
                noNetContainerLive.setVisibility(View.VISIBLE);
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Inner class, so the click handler can read and update the view's shared mExitTime.
     */
    public class LiveListAdapter extends CommonBaseAdapter<AttentionEntranceItem> {
        public LiveListAdapter(Context context, final List<AttentionEntranceItem> mDatas) {
            super(context, mDatas, R.layout.attention_live_list_item);
        }

        @Override
        public void convert(CommonBaseViewHolder helper, final AttentionEntranceItem item, int position) {
            RelativeLayout all = helper.getView(R.id.all);
            UserHeadView userHeadView = helper.getView(R.id.userHeadView);
            TextView name = helper.getView(R.id.name);
            TextView content = helper.getView(R.id.content);
            TextView dengji = helper.getView(R.id.dengji);
            TextView live_p_count = helper.getView(R.id.live_p_count);
            RelativeLayout top = helper.getView(R.id.top);
            // Rows are recycled, so the top section is hidden first and shown again only for the
            // flagged entry. Otherwise a reused row could keep a stale header.
            top.setVisibility(View.GONE);
            if (item.isShow()) {
                top.setVisibility(View.VISIBLE);
            }
            userHeadView.setUserHead(item.getUser_head(), item.getIs_vip(), item.getVerified(), UserHeadSizeUtil.midSize);
            name.setText(item.getUser_name());
            NickNameViewCompat.injectCpImageTag(name, item.getCp_value(), true);
            dengji.setText("LV" + item.getPerform_level());
            String title = item.getTitle();
            // Shortens the title by screen width, checking the branches in order. For example,
            // width 540 with a 12-character title skips the 480 branch and matches 560, giving the
            // first 8 characters plus "...". Widths above 1200 keep the full title.
            if (480 >= Config.screen_width && 7 < title.length()) {
                title = title.substring(0, 7) + "...";
            } else if (560 >= Config.screen_width && 8 < title.length()) {
                title = title.substring(0, 8) + "...";
            } else if (640 >= Config.screen_width && 8 < title.length()) {
                title = title.substring(0, 8) + "...";
            } else if (1200 >= Config.screen_width && 10 < title.length()) {
                title = title.substring(0, 10) + "...";
            }
            content.setText(title);
            String pCount = "";
            // Counts below 10000 are shown as is, such as "9999人". Larger counts are shown in
            // units of 10000 with one decimal, so 12345 becomes 1.2345 and then "1.2w人".
            if (item.getCount() < 10000) {
                pCount = item.getCount() + "人";
            } else {
                double temp = (double) item.getCount() / 10000;
                // String.format without a Locale uses the device default locale, so the decimal
                // separator can differ between devices.
                pCount = String.format("%.1f", temp) + "w人";
            }
            live_p_count.setText(pCount);
            all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the last accepted tap on any row are ignored, and
                    // only accepted taps reset the timer.
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        // Status 0 opens PiaHomeActivity with the live id. Any other status opens
                        // the share URL in AdActivity, or does nothing when that URL is empty.
                        if (item.getStatus() == 0) {
                            Intent intent = new Intent(mContext, PiaHomeActivity.class);
                            intent.putExtra("liveId", item.getLive_id());
                            mContext.startActivity(intent);
                        } else {
                            if (!TextUtil.isEmpty(item.getShare_url())) {
                                Intent intent = new Intent(mContext, AdActivity.class);
                                intent.putExtra("url", item.getShare_url());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
    }
}
