/*
 * Builds a self-contained live-list view that hosts a banner header, pull-to-refresh and automatic
 * load-more. It fetches pages from "api/live/LiveList", merges them into one flat list and
 * regroups that list into pairs for a grid adapter. The constructor inflates and wires the views
 * and then requests page one, or shows the no-network panel when offline. Refresh and reload reset
 * `currentPage` to 1, and load-more advances it; every request goes through `loadPiaListData`.
 * That method uses `loadGeneration` to discard responses to requests made before the latest
 * first-page load. Callers get the root view from `getContentView` and attach it themselves.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.LiveGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.banner.SiJiBangBanner;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesBanner;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceItem;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceModel;
import com.evsavio.appsdk.modle.piaxi.PiaEntranceParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class EnterLiveView {

    private Context mContext;
    private View viewContainer;
    private View noNetContainer;
    private View loadingContainer;
    private TextView btnReload;
    private LinearLayout liveEmpty;
    private ImageView toTop;

    private ListView listView;
    /**
     * True once any page has loaded successfully. While it is false, a
     * request shows the loading panel and a failure shows the no-network panel.
     */
    private boolean hasLoaded = false;
    private PtrFrameLayout ptrFrameLayout;
    //加载更多
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * Page number the next request sends. Reload and pull-to-refresh reset it to 1, load-more
     * raises it, and a failed request lowers it again when it is above the first page.
     */
    int currentPage = 1;
    /**
     * First page number; a response for this page clears the banners, the flat list and the
     * adapter rows before adding its items.
     */
    private int PAGE_START = 1;
    /**
     * Raised on each first-page request and captured by every request's callbacks. A response
     * whose captured value no longer matches is ignored, so a load-more answered after a refresh
     * cannot append to the refreshed list.
     */
    private int loadGeneration = 0;
    /**
     * Flat list of every item kept so far; it is used for duplicate checks and is regrouped into
     * pair rows after each append.
     */
    private List<PiaEntranceItem.ListBean> piaEntranceItems = new ArrayList<>();
    private LiveGridAdapter adapter;
    /**
     * The adapter keeps the instance it was built with and is updated through `getmList()`, so
     * reassigning this field later does not change what the adapter shows.
     */
    private List<List<PiaEntranceItem.ListBean>> mSubList = new LinkedList<>();

    private List<CirclesBanner> mCirclesBanners = new ArrayList<>();
    private SiJiBangBanner<CirclesBanner> dubbingBanner;

    /**
     * `initViews` must run before `setAdapter` and `setListener`, because both use the views it
     * finds. Offline, no request is made and the no-network panel is shown; its reload button then
     * calls `reload`.
     */
    public EnterLiveView(Context ctx) {
        this.mContext = ctx;
        initViews();
        setAdapter();
        setListener();
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            toReLoad();
        } else {
            reload();
        }
    }

    public View getContentView() {
        return viewContainer;
    }

    private void setAdapter() {
        adapter = new LiveGridAdapter(mContext, mSubList);
        listView.setAdapter(adapter);
    }

    private void setListener() {
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTop();
            }
        });
    }

    /**
     * Hides the button at once instead of waiting for the scroll listener to reach position 0.
     */
    public void goTop() {
        listView.smoothScrollToPosition(0);
        toTop.setVisibility(View.GONE);
    }

    private void toLoad() {
        hasLoaded = false;
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        liveEmpty.setVisibility(View.GONE);
    }


    /**
     * Leaves `hasLoaded` unchanged, so a failure after earlier content has loaded never reaches
     * here from `onFailure`.
     */
    private void toReLoad() {
        noNetContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        liveEmpty.setVisibility(View.GONE);
    }

    private void toSuccess() {
        hasLoaded = true;
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        liveEmpty.setVisibility(View.GONE);
    }

    /**
     * Also used by the reload button. It does not touch `hasLoaded`, so the loading panel appears
     * only if nothing has loaded yet.
     */
    public void reload() {
        currentPage = 1;
        loadPiaListData();
    }
    /**
     * An empty banner list leaves the current visibility unchanged; exceptions from filling the
     * pager are printed and swallowed, so the list update in `onSuccess` continues.
     */
    private void showBannerViews() {
        if (mCirclesBanners != null && mCirclesBanners.size() > 0 ) {
            dubbingBanner.setVisibility(View.VISIBLE);
            try {
                dubbingBanner.setViewPagerViews(mCirclesBanners);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        }
    private void hideBannerViews() {
        dubbingBanner.setVisibility(View.GONE);
    }
    /**
     * The header is added to the list here, before the constructor calls `setAdapter`.
     */
    private void initViews() {
        viewContainer = LayoutInflater.from(mContext).inflate(R.layout.item_live_view, null);
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_live_header, null);
        dubbingBanner = (SiJiBangBanner) headerView.findViewById(R.id.dubbingBanner);
        noNetContainer = viewContainer.findViewById(R.id.noNetContainer);
        loadingContainer = viewContainer.findViewById(R.id.loadingContainer);
        btnReload = (TextView) viewContainer.findViewById(R.id.btnReload);
        liveEmpty= (LinearLayout) viewContainer.findViewById(R.id.live_empty);
        toTop = (ImageView) viewContainer.findViewById(R.id.toTop);


        // Setting a null click listener still makes these panels clickable, so touches on them are
        // consumed instead of reaching the list underneath.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);

        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        listView = (ListView) viewContainer.findViewById(R.id.listView);
        ptrFrameLayout = (PtrFrameLayout) viewContainer.findViewById(R.id.live_detail_ptr_frame);
        loadMoreListViewContainer = (LoadMoreListViewContainer) viewContainer.findViewById(R.id.load_more_list_view_container);
        listView.addHeaderView(headerView);
        DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms even when the response arrives
        // sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list itself rather than the passed content view, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage=1;
                loadPiaListData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        // 设定自动加载
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; `onFailure` steps it back so the same
                // page is asked for again next time.
                currentPage++;
                loadPiaListData();
            }
        });
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the banner header. The button hides at 0, shows from position 2 on
                // and keeps its state at position 1.
                if (firstVisibleItem == 0) {
                    toTop.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 1) {
                    toTop.setVisibility(View.VISIBLE);
                }
            }

        });


    }

    /**
     * Sends one GET for `currentPage` and binds the outcome through the handler's callbacks; which
     * branch runs depends on the captured generation and page.
     */
    private void loadPiaListData() {
        if (currentPage == PAGE_START) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // Captured because `currentPage` can change again before this response arrives.
        final int requestPage = currentPage;
        PiaEntranceParam piaEntranceParam = new PiaEntranceParam(currentPage);
        HttpHelper.exeGet(mContext, "api/live/LiveList",
                piaEntranceParam, new
                        HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!hasLoaded) {
                            toLoad();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // A stale response exits before touching the list or the refresh state.
                        if (generation != loadGeneration) {
                            return;
                        }
                        try {
                            // Hides the status panels and ends the refresh animation before
                            // parsing, so a parse exception still leaves the view in its loaded
                            // state.
                            toSuccess();
                            ptrFrameLayout.refreshComplete();
                            PiaEntranceModel piaEntranceModel = Json.get().toObject(response.toString(), PiaEntranceModel.class);
                            boolean isCanLoadMore=false;
                            if (null != piaEntranceModel && piaEntranceModel.isSuccess()) {
                                PiaEntranceItem piaEntranceItem = piaEntranceModel.data;
                                List<PiaEntranceItem.ListBean> items = piaEntranceItem.getList();
                                List<CirclesBanner> circlesBannerItem = piaEntranceItem.getBanners();
                                if (requestPage == PAGE_START) {
                                    mCirclesBanners.clear();
                                    adapter.getmList().clear();
                                    piaEntranceItems.clear();
                                    if (circlesBannerItem != null && circlesBannerItem.size()!=0) {
                                        mCirclesBanners.addAll(circlesBannerItem);
                                        showBannerViews();
                                    }else{
                                        hideBannerViews();
                                    }
                                }
                                // Based on the raw page size before duplicates are removed. A page
                                // of 10 items that are all already shown still allows another
                                // load.
                                if (items.size()>0){
                                    isCanLoadMore=true;
                                }else{
                                    isCanLoadMore=false;
                                }
                                // Drops each new item whose `live_id` matches one already kept.
                                // After a removal, `j--` makes the next item, now shifted into
                                // index j, get checked. For example, with [A, B] where A is
                                // already kept, A is removed, j goes back to 0 and B is checked.
                                if (piaEntranceItems != null && piaEntranceItems.size() > 0&&items.size()>0) {
                                    boolean isEquals=false;
                                    for (int j=0;j<items.size();j++){
                                        for(int i=0;i<piaEntranceItems.size();i++){
                                            if (items.get(j).getLive_id()==piaEntranceItems.get(i).getLive_id()){
                                                isEquals=true;
                                                break;
                                            }else{
                                                isEquals=false;
                                            }
                                        }
                                        if (isEquals){
                                            items.remove(items.get(j));
                                            j--;
                                        }
                                    }
                                }
                                // Rows are views into the flat list, so the whole list is
                                // regrouped from scratch after each append. For example, 5 items
                                // give rows of 2, 2 and 1.
                                if (items != null && items.size() > 0) {
                                    adapter.getmList().clear();
                                    piaEntranceItems.addAll(items);
                                    mSubList = subList(piaEntranceItems);
                                    adapter.getmList().addAll(mSubList);
                                } else if (requestPage == PAGE_START) {
                                    liveEmpty.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse or binding error stops further automatic loads.
                            loadMoreListViewContainer.loadMoreFinish(false, false);
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                          JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (generation != loadGeneration) {
                            return;
                        }
                        // Reports that more pages may exist, so load-more stays active after a
                        // failure and can retry.
                        ptrFrameLayout.refreshComplete();
                        loadMoreListViewContainer.loadMoreFinish(false, true);
                        // The no-network panel replaces the list only when nothing has loaded
                        // since the last `toLoad`.
                        if (!hasLoaded) {
                            toReLoad();
                        }
                        if (currentPage > PAGE_START) {
                            currentPage--;
                        }

                    }

                });

    }

    /**
     * 按每两个元素一组，切分一个大集合
     *
     * @param list       待切分的大集合
     *
     * @return 切分后的小集合
     */
    public <T> List<List<T>> subList(List<T> list) {
        // A list of 0, 1 or 2 items is returned as one row holding that same list object, so an
        // empty input gives one empty row. Larger lists are split into `subList` views backed by
        // the input.
        List<List<T>> lists = new ArrayList<>();
        if (list != null) {
            int listSize = list.size();
            if (listSize <= 2) {
                lists.add(list);
            } else {
                // With 5 items, batchSize is 2 and remain is 1, giving ranges [0,2), [2,4) and
                // [4,5).
                int batchSize = listSize / 2;
                int remain = listSize % 2;
                for (int i = 0; i < batchSize; i++) {
                    lists.add(list.subList(i * 2, (i + 1) * 2));
                }
                if (remain > 0) {
                    lists.add(list.subList(listSize - remain, listSize));
                }
            }
        }
        return lists;
    }
}
