/*
 * Loads pages of comics for one category from the server and shows them in a ListView three per
 * row, with a horizontal strip of category tabs built from the first successful response.
 * startFresh resets to page 1 and fetches; pull-to-refresh and both reload buttons use it, tab
 * taps reset the page and fetch directly, and auto load-more advances the page before fetching.
 * Each request captures tabChangeCount so a response that arrives after a tab switch is dropped.
 * All items loaded so far stay in mSoundList and each success regroups the whole list into rows
 * for the adapter. Three overlays cover loading, a failed first load and a failed later first-page
 * refresh.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.DiffuseSoundNewAdapter;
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

public class DiffuseSoundHotFragment extends BaseFragment implements DiffuseSoundNewAdapter.OnEventListener{
    private Context mContext;
    @Bind(R.id.icon)
    ImageView icon;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.btnReload1)
    TextView btnReload1;
    @Bind(R.id.noNetContainer1)
    RelativeLayout noNetContainer1;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    private DiffuseSoundNewAdapter mDiffuseSoundNewAdapter;
    /**
     * False until a successful response has built the tabs; until then failures show the
     * full-screen reload view instead of a toast.
     */
    private boolean isFirstLoad = false;
    /**
     * Rows of up to three comics; rebuilt from mSoundList on every successful load.
     */
    private List<List<CourceHomeListItem.ComicListBean>> mSubList = new LinkedList<>();
    /**
     * Flat list of every comic loaded so far for the current category.
     */
    List<CourceHomeListItem.ComicListBean> mSoundList = new ArrayList<>();

    /**
     * 0 is the starting category; the tab strip is only built while classId is still 0.
     */
    private int classId = 0;
    /**
     * Bumped on each tab switch; a request whose captured value no longer matches is ignored.
     */
    private int tabChangeCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_diffuse_sound_hot, null);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        initView();
        setAdapter();
        setListen();
        startFresh();
        return view;
    }

    private void startFresh() {
        currentPage = 1;
        getCaricatureList();
    }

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
        // Setting a listener, even null, makes these overlays clickable, so touches on them do not
        // reach the list underneath.
        noNetContainer1.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFresh();
            }
        });
        btnReload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFresh();
            }
        });
    }

    private void getCaricatureList() {
        CourceHomeListParam mDiffuseSoundParam = new CourceHomeListParam(currentPage, classId);
        // Captured so the callbacks can tell whether the tab changed while this request was in
        // flight.
        final int requestTabChange = tabChangeCount;
        boolean isShowToast = true;
        // Error toasts are only enabled once a first load has succeeded.
        if (!isFirstLoad) isShowToast = false;
        if (getActivity().isFinishing()) return;
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_HOME_COMIC_LIST_NEW, mDiffuseSoundParam, new HandleServerErrorHandler(mContext, isShowToast) {
            @Override
            public void onStart() {
                // ButterKnife.unbind nulls the bound views, so a null noNetContainer means the
                // view is gone and nothing may be touched.
                if (getActivity() == null || getActivity().isFinishing() || noNetContainer == null) return;
                super.onStart();
                // The loading overlay is only used before the first success; later loads rely on
                // the pull header and load-more footer.
                if (!isFirstLoad) {
                    toLoad();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
                if (getActivity() == null || getActivity().isFinishing() || noNetContainer == null) return;
                if (requestTabChange != tabChangeCount) return;
                super.onSuccess(statusCode, headers, obj);
                logd(obj.toString());
                toSuccess();
                ptrFrame.refreshComplete();
                boolean isCanLoadMore = false;
                CourceHomeListModel listModel = Json.get().toObject(obj.toString(), CourceHomeListModel.class);

                CourceHomeListItem courceHomeListItem = listModel != null ? listModel.data : null;
                if (listModel != null && listModel.hasResult()) {
                    List<CourceHomeListItem.ComicListBean> mList = courceHomeListItem.getComic_list();
                    // Tabs are built once, and only from a response for the starting category.
                    if (!isFirstLoad && classId == 0) {
                        List<CourceHomeListItem.ComicClassListBean> list = courceHomeListItem.getComic_class_list();
                        recyclerView.setAdapter(new TabAdapter(getActivity(), list));
                        isFirstLoad = true;
                    }
                    // A first-page load discards everything shown before, both the rows and the
                    // flat list.
                    if (currentPage == 1) {
                        mDiffuseSoundNewAdapter.getmList().clear();
                        mSoundList.clear();
                    }

                    if (mList.size() > 0) {
                        // The adapter's rows are cleared each time because the rows are regrouped
                        // from the whole flat list; e.g. page 1 with 20 items gives 7 rows, then
                        // page 2 with 20 more gives 40 items and 14 rows replacing the 7.
                        mDiffuseSoundNewAdapter.getmList().clear();
                        mSoundList.addAll(mList);
                        mSubList = subList(mSoundList);
                        // A full page of 20 suggests more may follow; a shorter page ends
                        // load-more.
                        isCanLoadMore = (20 <= mList.size()) ? true : false;
                        mDiffuseSoundNewAdapter.getmList().addAll(mSubList);
                    }
                    mDiffuseSoundNewAdapter.notifyDataSetChanged();
                }
                // Also runs when the response has no result, which leaves isCanLoadMore false and
                // stops load-more.
                loadMoreView.loadMoreFinish(false, isCanLoadMore);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject obj) {
                if (getActivity() == null || getActivity().isFinishing() || noNetContainer == null) return;
                if (requestTabChange != tabChangeCount) return;
                super.onFailure(statusCode, headers, e, obj);
                ptrFrame.refreshComplete();
                // Before any success the full reload view appears; after that only a failed first
                // page shows the smaller overlay.
                if (!isFirstLoad) toReLoad();
                else if (currentPage == 1) noNetContainer1.setVisibility(View.VISIBLE);
                // Undoes the increment made in onLoadMore so the next attempt asks for the same
                // page again.
                if (currentPage > 1) currentPage--;
                loadMoreView.loadMoreFinish(false, false);
            }
        });

    }

    private void setAdapter() {
        mDiffuseSoundNewAdapter = new DiffuseSoundNewAdapter(mContext, mSubList, this);
        listView.setAdapter(mDiffuseSoundNewAdapter);
    }

    private void initView() {
        final DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms even if the response is faster.
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                startFresh();
            }
        });
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back if the request
                // fails.
                currentPage++;
                getCaricatureList();
            }
        });
        setLayoutManager(recyclerView, LinearLayoutManager.HORIZONTAL);
    }

    private void setLayoutManager(RecyclerView recyclerView,int oreation){
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(oreation);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Splits the list into chunks of three; the chunks are subList views backed by the source
     * list, not copies. E.g. 7 items give row = 2 and remain = 1, so the chunks are [0,3), [3,6)
     * and [6,7). A null list gives an empty result.
     */
    public <T> List<List<T>> subList(List<T> sourList){
        List<List<T>> subLists = new ArrayList<>();
        if(sourList != null){
            int listSize = sourList.size();
            int column = 3;
            if(listSize <= column){
                // With three items or fewer the source list itself becomes the only row; an empty
                // source therefore yields one empty row.
                subLists.add(sourList);
            }else {
                int row = listSize/column;
                int remain = listSize % column;
                int i = 0;
                while (i < row){
                    subLists.add(sourList.subList(i*column,column*(i+1)));
                    i++;
                }
                if(remain > 0){
                    subLists.add(sourList.subList(listSize-remain, listSize));
                }
            }
        }
        return subLists;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views, which the request callbacks check before using them.
        ButterKnife.unbind(this);
    }

    /**
     * Assumes the fragment is hosted by DiffuseSoundActivity and opens the tapped comic by its id
     * and title.
     */
    @Override
    public void toPreView(CourceHomeListItem.ComicListBean item) {
        ((DiffuseSoundActivity) mContext).toStartActivity(item.getId(),item.getTitle(),0,0);
    }

    /**
     * Horizontal category tabs; the selected one is drawn in the highlight colour, and tapping
     * another switches the category shown.
     */
    private class TabAdapter extends CommonAdapter<CourceHomeListItem.ComicClassListBean> {

        public TabAdapter(Context context, List<CourceHomeListItem.ComicClassListBean> mDatas) {
            super(context, R.layout.caricature_home_tab_item, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final CourceHomeListItem.ComicClassListBean item, final int position) {
            TextView title = holder.getView(R.id.title);
            title.setText(item.getTitle());
            // The selected tab text is drawn in the highlight colour, every other tab in grey.
            if(selectedIndex == position){
                title.setTextColor(Color.parseColor("#FF6a52"));
            }else {
                title.setTextColor(Color.parseColor("#656565"));
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already selected does nothing; otherwise the new category is
                    // stored, stale responses are invalidated, page 1 is fetched and the strip is
                    // redrawn to move the highlight.
                    if(position != selectedIndex){
                        selectedIndex = position;
                        classId = item.getId();
                        tabChangeCount++;
                        currentPage = 1;
                        getCaricatureList();
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Starts at 0, so the first tab is highlighted until another is tapped.
         */
        private int selectedIndex = 0;
    }

}
