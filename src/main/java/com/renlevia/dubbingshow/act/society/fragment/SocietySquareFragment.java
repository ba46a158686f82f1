/*
 * Shows a paged list of cooperation items for one union in a pull-to-refresh list with automatic
 * load-more. Page 1 is requested by loadDataStart and by pull-down, and later pages by the
 * load-more footer. All requests go through loadSquareHomeData, which sends the union id read in
 * onCreate and the inherited currentPage. Results accumulate in cooperateItems, which the adapter
 * displays, and the list is cleared only when page 1 arrives. isLoading is set before each request
 * and cleared in onFinish, so a pull-down made while a request is running is ended without
 * fetching.
 */
package com.renlevia.dubbingshow.act.society.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.society.SocietyCoorFilmActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SocietySquareAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.society.SocietyFilmParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公会广场
 */
public class SocietySquareFragment extends BaseFragment {
    @Bind(R.id.square_home_lv)
    ListView squareHomeLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;
    @Bind(R.id.square_home_ptr_frame)
    PtrFrameLayout squareHomePtrFrame;
    /**
     * A page must have more items than this to keep loading on; at 0, any non-empty page keeps
     * load-more enabled.
     */
    final int isCanLoadNum = 0;
    /**
     * Set for the span of each request; only the pull-down handler checks it, not load-more.
     */
    boolean isLoading = false;
    private CommonBaseAdapter<CooperateItem> adapter;
    /**
     * Backing list shared with the adapter; it grows page by page and is cleared only on a
     * successful page-1 response.
     */
    private List<CooperateItem> cooperateItems = new ArrayList<>();
    private List<CooperateItem> expireCooperateItems = new ArrayList<>();
    private String unionId;
    private int taskId;

    public SocietySquareFragment() {

    }

    public static SocietySquareFragment newInstance() {
        return new SocietySquareFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are bound before initViews and setAdapter use them.
        View rootView = inflater.inflate(R.layout.frag_square_society, null);
        ButterKnife.bind(this, rootView);
        initViews();
        setAdapter();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a SocietyCoorFilmActivity or the cast throws; onCreate
        // precedes onCreateView, so unionId is set before the view exists.
        unionId = ((SocietyCoorFilmActivity) getActivity()).getUnionId();
        taskId = ((SocietyCoorFilmActivity) getActivity()).getTaskListId();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null; late request callbacks null-check the refresh frame
        // and, on failure, the load-more container.
        ButterKnife.unbind(this);
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        // Starting at page 1 makes the response replace the list rather than append to it.
        currentPage = 1;
        loadSquareHomeData();
    }

    @Override
    public View findRealView() {
        return squareHomeLv;
    }


    private void setAdapter() {
        if (adapter == null) {
            adapter = new SocietySquareAdapter(getActivity(), cooperateItems);
        }
        squareHomeLv.setAdapter(adapter);
    }

    private void initViews() {
        PtrLocalDisplay.init(getActivity());
        //刷新的头
        final DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(squareHomePtrFrame);
        squareHomePtrFrame.setHeaderView(header);
        squareHomePtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms even when the response comes back
        // sooner.
        squareHomePtrFrame.setLoadingMinTime(800);
        squareHomePtrFrame.disableWhenHorizontalMove(true);
        squareHomePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, squareHomeLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // While a request is running, the pull is ended at once instead of sending a
                // second request.
                if (isLoading) {
                    frame.refreshComplete();
                    return;
                }
                currentPage = 1;
                loadSquareHomeData();
            }
        });

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back so the next
                // load-more asks for the same page again.
                currentPage++;
                loadSquareHomeData();
            }
        });

    }

    private void loadSquareHomeData() {
        isLoading = true;
        HttpHelper.exeGet(
                getActivity(),
                HttpConfig.GET_UNION_MEMBER_COOPERA,
                new SocietyFilmParam(unionId, currentPage),
                new TipsViewHandler(getActivity(), true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Parsing or UI errors are caught and printed, and loadMoreFinish is
                            // then skipped for that response.
                            SquareHomeModel homeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                            boolean isCanLoadMore = false;
                            if (homeModel != null && homeModel.hasResult()) {
                                logd(homeModel.toString());
                                List<CooperateItem> items = homeModel.data;
                                // Example: a refresh after three pages have loaded sets
                                // currentPage to 1, so the old items are dropped before the new
                                // page is added.
                                if (currentPage == 1) {
                                    cooperateItems.clear();
                                }
                                if (items != null && items.size() > 0) {
                                    cooperateItems.addAll(items);
                                    adapter.notifyDataSetChanged();
                                    // With isCanLoadNum at 0, a page of one or more items sets the
                                    // flag; an empty page leaves it false and stops load-more.
                                    if (items.size() > isCanLoadNum) {
                                        isCanLoadMore = true;
                                    } else {
                                        isCanLoadMore = false;
                                    }
                                } else if (cooperateItems.size() == 0 && getDefaultTipsView() != null) {
                                    getDefaultTipsView().setNoDataView(R.layout.view_square_data_empty);
                                    getDefaultTipsView().showNoData();
                                }
                            }
                            // Also reached when the result is missing or unsuccessful, which then
                            // reports no more data.
                            loadMoreContainer.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed page 1 keeps the current list and leaves the footer untouched.
                        if (currentPage > 1) {
                            currentPage--;
                            if (loadMoreContainer != null) {
                                // Reports that more data is available so the footer can request
                                // the same page again.
                                loadMoreContainer.loadMoreFinish(false, true);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        try {
                            // Ends any pull-down animation once the request is over; the null
                            // check covers a view that is already unbound.
                            if (squareHomePtrFrame != null) {
                                squareHomePtrFrame.refreshComplete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isLoading = false;
                    }
                }
        );

    }
}
