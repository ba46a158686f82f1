/*
 * Shows a paged comic catalogue as rows of three in a pull-to-refresh list, with a horizontal
 * strip of class tabs above it. Pull-to-refresh, the reload buttons and tab clicks reset the
 * inherited currentPage to 1, and reaching the bottom of the list advances it. Each of these paths
 * then calls getCaricatureList, whose callback adds the new items to a flat list, regroups that
 * list with subList and hands the rows to the grid adapter. The isFirstLoad flag decides whether a
 * request shows the full-screen loading and retry overlays or only the smaller error view.
 * classId, set by the tab adapter, filters each request.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.CourceGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.CourceHomeListItem;
import com.evsavio.appsdk.modle.caricature.CourceHomeListModel;
import com.evsavio.appsdk.modle.caricature.CourceHomeListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Receives item taps from the grid adapter through OnEventListener and forwards the chosen comic
 * to the host activity for preview.
 */
public class CaricatureHomeFragment extends BaseFragment implements
        CourceGridAdapter.OnEventListener {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private CourceGridAdapter courceGridAdapter;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.noNetContainer1)
    RelativeLayout noNetContainer1;
    @Bind(R.id.btnReload1)
    TextView btnReload1;
    private Context mContext;
    /**
     * Becomes true once the tab strip has been built from a successful response; while false, each
     * request shows the loading overlay and a failure shows the full-screen retry view.
     */
    private boolean isFirstLoad = false;
    /**
     * Rows of up to three items, rebuilt from mCourceListItem after each page and then copied into
     * the adapter's list.
     */
    private List<List<CourceHomeListItem.ComicListBean>> mSubList = new LinkedList<>();
    /**
     * Every item received since the last page-1 load, across all later pages, in arrival order.
     */
    List<CourceHomeListItem.ComicListBean> mCourceListItem = new ArrayList<>();
    private boolean isLoadMore = false;
    /**
     * Class filter sent with each request; the tab strip is built only from a response fetched
     * while this is still 0.
     */
    private int classId = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_caricature_home, null);
        mContext = getActivity();
        // Binding must come before initView, setAdapter and setListen, which all use the bound
        // views; startFresh runs last so the first response finds the adapter in place.
        ButterKnife.bind(this, view);
        initView();
        setAdapter();
        setListen();
        startFresh();
        return view;
    }

    private void startFresh() {
        currentPage = 1;
        isLoadMore = false;
        getCaricatureList();
    }

    /**
     * toLoad, toReLoad and toSuccess each leave exactly one overlay state: loading, full-screen
     * retry, or none.
     */
    private void toLoad() {
        isFirstLoad = false;
        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        noNetContainer1.setVisibility(View.GONE);
    }

    private void toReLoad() {
        noNetContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        noNetContainer1.setVisibility(View.GONE);
    }

    private void toSuccess() {

        noNetContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        noNetContainer1.setVisibility(View.GONE);
    }

    private void setListen() {

        // Setting a listener, even a null one, makes each overlay clickable, so taps on it are
        // consumed instead of reaching the list underneath.
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        noNetContainer1.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFresh();
            }
        });
        btnReload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFresh();
            }
        });
    }

    private void getCaricatureList() {
        // The request carries the page and class filter as they are at this moment, so callers
        // must set currentPage and classId before calling.
        CourceHomeListParam mCourceListParam = new CourceHomeListParam(currentPage, classId);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_COMIC_LIBRARY_NEW, mCourceListParam,
                new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Once the tabs are built, later requests keep the list visible instead of
                        // covering it with the loading overlay.
                        if (!isFirstLoad)
                            toLoad();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // ButterKnife.unbind in onDestroyView clears the bound views, so a
                        // response that arrives after that is dropped.
                        if (ptrFrame == null) {
                            return;
                        }
                        logd(response.toString());
                        toSuccess();
                        ptrFrame.refreshComplete();
                        CourceHomeListModel mListModel = Json.get().toObject(response.toString(), CourceHomeListModel.class);
                        boolean canLoadMore = false;
                        if (mListModel != null && mListModel.isSuccess()) {
                            CourceHomeListItem mData = mListModel.data;
                            if (mListModel != null && mListModel.hasResult()) {
                                List<CourceHomeListItem.ComicListBean> comic_list = mData.getComic_list();
                                // Tabs come only from the first successful unfiltered response;
                                // picking a tab sets a non-zero classId, so the strip is never
                                // rebuilt.
                                if (!isFirstLoad && classId == 0) {
                                    List<CourceHomeListItem.ComicClassListBean> comic_class_list = mData.getComic_class_list();
                                    recyclerView.setAdapter(new TabAdapter(getActivity(), comic_class_list));
                                    isFirstLoad = true;
                                }
                                // Page 1 starts over, dropping items from earlier pages or from
                                // another class.
                                if (currentPage == 1) {
                                    courceGridAdapter.getmList().clear();
                                    mCourceListItem.clear();
                                }

                                // The adapter's rows are cleared and rebuilt from the whole
                                // accumulated list rather than appended, so a partial last row
                                // fills up. Example: 20 items already held plus 7 new ones make
                                // 27, which regroup into nine full rows.
                                if (comic_list.size() > 0) {
                                    courceGridAdapter.getmList().clear();
                                    mCourceListItem.addAll(comic_list);
                                    mSubList = subList(mCourceListItem);
                                    // A full page of 20 or more means another page may exist.
                                    // Example: 20 items enable load-more, while 7 items end it.
                                    if (20 <= comic_list.size()) {
                                        canLoadMore = true;
                                    } else {
                                        canLoadMore = false;
                                    }
                                    courceGridAdapter.getmList().addAll(mSubList);
                                }
                                courceGridAdapter.notifyDataSetChanged();
                            }
                        } else if (currentPage > 1) {
                            // Only an unsuccessful reply steps back the page that load-more
                            // advanced, so the next scroll asks for it again; a successful reply
                            // without a result keeps the page.
                            currentPage--;
                        }
                        // Runs on every success that passed the null check, so the footer leaves
                        // its loading state; canLoadMore stays false unless a full page arrived.
                        loadMoreView.loadMoreFinish(false, canLoadMore);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (ptrFrame == null) {
                            return;
                        }
                        ptrFrame.refreshComplete();
                        // Before the tabs exist, the full-screen retry view is shown. Afterwards
                        // only a failed page-1 load shows the smaller error view, and a failed
                        // load-more leaves the list as it was.
                        if (!isFirstLoad) {
                            toReLoad();
                        } else {
                            if (currentPage == 1) {
                                noNetContainer1.setVisibility(View.VISIBLE);
                            }
                        }
                        // Undoes the increment made in onLoadMore so the same page is requested
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        loadMoreView.loadMoreFinish(false, false);
                    }
                });
    }


    private void setAdapter() {
        // The adapter starts with the initial empty row list; later rows reach it through
        // getmList, not through this field.
        courceGridAdapter = new CourceGridAdapter(mContext, mSubList, this);
        listView.setAdapter(courceGridAdapter);
    }


    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh header stays up for at least 800 ms, and horizontal drags, such as those on
        // the tab strip, don't start a pull.
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoadMore = false;
                currentPage = 1;
                getCaricatureList();
            }
        });
        loadMoreView.useDefaultFooter();
        // With auto load-more, the handler below fires when the list is scrolled to its end.
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances before requesting; both failure paths step this back.
                currentPage++;
                isLoadMore = true;
                getCaricatureList();
            }
        });
        setLayoutManager(recyclerView, LinearLayoutManager.HORIZONTAL);
    }


    private void setLayoutManager(RecyclerView mRecyclerView, int ORIENTATION) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(ORIENTATION);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Splits a list into consecutive rows of three, with the last row holding any remainder.
     * Example: 7 items give count 2 and remainder 1, so rows [0,3), [3,6) and [6,7). A null list
     * gives no rows, 0 to 3 items give one row that is the list itself, and longer lists give
     * subList views backed by the original list.
     */
    public <T> List<List<T>> subList(List<T> list) {
        List<List<T>> subList = new ArrayList<List<T>>();
        if (list == null) {
            return subList;
        } else {
            // 元素个数
            int length = list.size();
            // 对list进行切割
            if (length <= 3) {
                subList.add(list);
            } else {
                // 获取个数
                int count = length / 3;
                int remaider = length % 3;
                for (int i = 0; i < count; i++) {
                    // 将元素切割为具体小的子集，在进行填充
                    subList.add(list.subList(i * 3, (i + 1) * 3));
                }
                // 不够3的部分整理为一个数组
                if (remaider > 0) {
                    subList.add(list.subList(length - remaider, length));
                }
            }
            return subList;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void toPreView(CourceHomeListItem.ComicListBean item) {
        Bundle bundle = new Bundle();
        // Passes only the comic id to the host, which must be a CaricatureActivity, because the
        // cast fails for any other host.
        bundle.putInt("comicId", item.getId());
        ((CaricatureActivity) mContext).toPreView(bundle);
    }

    /**
     * Horizontal tab strip of comic classes; the selected tab is drawn highlighted, and picking
     * another tab reloads page 1 filtered by that class.
     */
    private class TabAdapter extends CommonAdapter<CourceHomeListItem.ComicClassListBean> {

        /**
         * Starts at 0, so the first tab is highlighted until another is picked.
         */
        private int selectedIndex = 0;

        public TabAdapter(Context context, List<CourceHomeListItem.ComicClassListBean> mDatas) {
            super(context, R.layout.caricature_home_tab_item, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final CourceHomeListItem.ComicClassListBean item, final int position) {
            TextView title = holder.getView(R.id.title);
            title.setText(item.getTitle());
            if (selectedIndex == position) {
                title.setTextColor(Color.parseColor("#FF6a52"));
            } else {
                title.setTextColor(Color.parseColor("#656565"));
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the selected tab does nothing. Otherwise the class filter and
                    // paging reset, and the whole strip is redrawn to move the highlight.
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        classId = item.getId();
                        currentPage = 1;
                        isLoadMore = false;
                        getCaricatureList();
                        TabAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
