/*
 * Shows a paged ranking for the union id taken from the host activity. Page 1 of the response is
 * split: its first three entries fill a three-slot header, and the rest go into the list. Later
 * pages only append to the list. Pull-to-refresh resets the shared currentPage to 1, and scrolling
 * to the end increments it. A failed request rolls it back. The adapter holds the same mList, so
 * the response handler changes that list in place and then calls notifyDataSetChanged.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyRankActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietyRankConAdapter;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietyRankItem;
import com.evsavio.appsdk.modle.society.SocietyRankModel;
import com.evsavio.appsdk.modle.society.SocietyRankParam;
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

public class SocietyActivityRankFragment extends BaseFragment {
    @Bind(R.id.container)
    ListView container;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.circles_ptr_frame)
    PtrFrameLayoutCompat circlesPtrFrame;
    /**
     * Created once and bound to mList. Data changes must mutate mList rather than replace it.
     */
    private CommonBaseAdapter<SocietyRankItem> adapter;
    /**
     * Sent both in the request and to the adapter. It is never changed here.
     */
    private int type = 1;
    private List<SocietyRankItem> mList = new ArrayList<>();
    /**
     * Holds at most three entries, all taken from page 1, for the header slots.
     */
    private List<SocietyRankItem> mTopList = new ArrayList<>();
    private String unionId;

    public static SocietyActivityRankFragment newInstance() {
        return new SocietyActivityRankFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_rank_con, null);
        headerView = inflater.inflate(R.layout.view_rank_on_header, null);
        // Order matters. initLoadViews needs the bound container's parent. initHeadView needs
        // headerView inflated. initView adds the header before setAdapter, which older ListView
        // versions require.
        ButterKnife.bind(this, mView);
        initLoadViews();
        initHeadView();
        initView();
        setAdapter();
        return mView;
    }

    private void initHeadView() {
        userHead1 = (ImageView) headerView.findViewById(R.id.userHead1);
        userHead2 = (ImageView) headerView.findViewById(R.id.userHead2);
        userHead3 = (ImageView) headerView.findViewById(R.id.userHead3);
        username1 = (TextView) headerView.findViewById(R.id.username1);
        username2 = (TextView) headerView.findViewById(R.id.username2);
        username3 = (TextView) headerView.findViewById(R.id.username3);
        count1 = (TextView) headerView.findViewById(R.id.count1);
        count2 = (TextView) headerView.findViewById(R.id.count2);
        count3 = (TextView) headerView.findViewById(R.id.count3);
    }

    private void initLoadViews() {
        emptyDataView = View.inflate(getActivity(), R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView content = (TextView) emptyDataView.findViewById(R.id.content);
        content.setText("暂无排行榜~");
        ((ViewGroup) container.getParent()).addView(emptyDataView);
    }

    private void setAdapter() {
        // A recreated view reuses the existing adapter and its data instead of building a new one.
        if (adapter == null) {
            adapter = new SocietyRankConAdapter(getActivity(), mList, type);
        }
        container.setAdapter(adapter);
    }

    private void initView() {
        // The host must be a SocietyRankActivity, otherwise this cast throws.
        unionId = ((SocietyRankActivity) getActivity()).getUnionId();
        final DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(circlesPtrFrame);
        circlesPtrFrame.setHeaderView(header);
        circlesPtrFrame.addPtrUIHandler(header);
        circlesPtrFrame.setLoadingMinTime(800);
        circlesPtrFrame.disableWhenHorizontalMove(true);
        circlesPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list itself is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. onFailure steps it back so the same
                // page is retried.
                currentPage++;
                loadData();
            }
        });
        container.addHeaderView(headerView);
    }

    @Override
    public void loadDataStart() {
        // Entry point for the first load: it shows the loading tip and requests page 1.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadData();
    }

    /**
     * Precondition: mTopList is not empty. It is called only after page 1 returned at least one
     * item. Example: two items fill slots 1 and 2, while slot 3 shows "-" and "0" with its click
     * listener cleared.
     */
    private void setHeadView() {
        username1.setText(mTopList.get(0).getUser_name());
        count1.setText(Util.getCountStr1(mTopList.get(0).getSort()));
        ImageOpiton.loadRoundImageNewView(mTopList.get(0).getUser_head(), userHead1);
        userHead1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positive user ids open the user's space.
                if (mTopList.get(0).getUser_id() > 0) {
                    JumpUtil.jumpUserSpace(getActivity(), String.valueOf(mTopList.get(0).getUser_id()));
                }
            }
        });

        if (1 < mTopList.size()) {
            username2.setText(mTopList.get(1).getUser_name());
            count2.setText(Util.getCountStr1(mTopList.get(1).getSort()));
            ImageOpiton.loadRoundImageNewView(mTopList.get(1).getUser_head(), userHead2);
            userHead2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopList.get(1).getUser_id() > 0) {
                        JumpUtil.jumpUserSpace(getActivity(), String.valueOf(mTopList.get(1).getUser_id()));
                    }
                }
            });
        } else {
            username2.setText("-");
            count2.setText("0");
            ImageOpiton.loadRoundImageNewView("", userHead2);
            userHead2.setOnClickListener(null);
        }

        if (2 < mTopList.size()) {
            username3.setText(mTopList.get(2).getUser_name());
            count3.setText(Util.getCountStr1(mTopList.get(2).getSort()));
            ImageOpiton.loadRoundImageNewView(mTopList.get(2).getUser_head(), userHead3);
            userHead3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopList.get(2).getUser_id() > 0) {
                        JumpUtil.jumpUserSpace(getActivity(), String.valueOf(mTopList.get(2).getUser_id()));
                    }
                }
            });
        } else {
            username3.setText("-");
            count3.setText("0");
            ImageOpiton.loadRoundImageNewView("", userHead3);
            userHead3.setOnClickListener(null);
        }
    }

    private void loadData() {
        final SocietyRankParam mSocietyRankParam = new SocietyRankParam(unionId, type, currentPage);
        // Captured so the response is handled as the page that was asked for, even if currentPage
        // changes before it arrives.
        final int requestPage = currentPage;

        HttpHelper.exeGet(getActivity(), HttpConfig.GET_UNION_RANK_LIST, mSocietyRankParam, new TipsViewHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietyRankModel societyRankModel = Json.get().toObject(response.toString(), SocietyRankModel.class);
                    boolean isCanLoadMore = false;
                    if (societyRankModel != null && societyRankModel.isSuccess()) {
                        List<SocietyRankItem> mItems = societyRankModel.data;
                        if (requestPage == 1) {
                            mTopList.clear();
                            mList.clear();
                            // Example: 25 items give 3 header entries and 22 list rows, so
                            // load-more is enabled. With 3 or fewer items the list stays empty and
                            // load-more ends.
                            if (mItems != null && mItems.size() > 0) {
                                // The first three entries go to the header, the rest to the list
                                for (int i = 0; i < mItems.size(); i++) {
                                    if (i < 3) {
                                        mTopList.add(mItems.get(i));
                                    } else {
                                        mList.add(mItems.get(i));
                                    }
                                }
                                container.setEmptyView(null);
                                emptyDataView.setVisibility(View.GONE);
                                setHeadView();
                                if (mList.size() > 0) {
                                    isCanLoadMore = true;
                                }
                            } else {
                                // On an empty page 1 the header keeps whatever it showed before,
                                // and the empty view is attached to the list.
                                container.setEmptyView(emptyDataView);
                            }
                        }
                        // A later page appends everything to the list. An empty later page leaves
                        // isCanLoadMore false, which stops further paging.
                        if (1 < requestPage && mItems != null && mItems.size() > 0) {
                            mList.addAll(mItems);
                            isCanLoadMore = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // This also runs when the model is null or unsuccessful, and then it reports
                    // no more data.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the refresh animation always ends. The
                    // null check covers a callback arriving after unbind.
                    if (circlesPtrFrame != null) {
                        circlesPtrFrame.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (circlesPtrFrame == null) {
                    // After unbind the page counter is not rolled back.
                    return;
                }
                circlesPtrFrame.refreshComplete();
                if (currentPage > 1) {
                    currentPage--;
                }
                if (requestPage > 1) {
                    // A failed later page keeps load-more enabled so the user can try again.
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Override
    public View findRealView() {
        // The pull-to-refresh frame is returned as the fragment's content view.
        return circlesPtrFrame;
    }

    private View emptyDataView;
    private View headerView;

    private ImageView userHead1;
    private ImageView userHead2;
    private ImageView userHead3;

    private TextView username1;
    private TextView username2;
    private TextView username3;

    private TextView count1;
    private TextView count2;
    private TextView count3;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the generated binder's unbind. The network callbacks
        // rely on this through their circlesPtrFrame null checks.
        ButterKnife.unbind(this);
    }
}
