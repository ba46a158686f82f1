/*
 * Shows a paged, pull-to-refresh staggered grid of film collections for one union, fetched from
 * GET_ALBUM_LIST. onCreate reads the union id, a background view and a report view from the
 * hosting FilmManagerActivity, and onCreateView passes them into the adapter. loadDataStart, the
 * reload button, pull-to-refresh and stopping the scroll at the end of the grid all lead to
 * getListData. These paths share currentPage, canLoadMore and getListHasDone with the response
 * handler. Page 1 replaces the accumulated items and later pages append to them, while a failed
 * later page moves the page counter back.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.SocietyFilmCollectionAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmCollectionFragment extends BaseFragment implements SocietyFilmCollectionAdapter.OnEventListener {

    /**
     * Holds the hosting activity; toGoFilmList casts it to FilmManagerActivity.
     */
    private Context mContext;

    private SocietyFilmCollectionAdapter filmCollectionAdapter;

    private String unionId;

    private View bgView;

    private CustomReportView customReportView;

    /**
     * Accumulates items across all loaded pages, and the whole list is passed to the adapter after
     * each page.
     */
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<>();

    /**
     * Becomes false after a page with fewer than 10 items, which stops scroll paging;
     * loadDataStart and pull-to-refresh set it back to true.
     */
    private boolean canLoadMore;

    /**
     * Starts false and becomes true when any response arrives, success or failure; the scroll
     * listener clears it before asking for the next page, so another idle event cannot request the
     * same page while one is in flight.
     */
    private boolean getListHasDone;

    @Bind(R.id.list)
    PullToRefreshStaggeredGridView list;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.no_film)
    RelativeLayout noFilm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View collectFilmView = inflater.inflate(R.layout.fragment_collection_film, null);
        mContext = getActivity();
        ButterKnife.bind(this, collectFilmView);

        setAdapter();

        setListener();

        return collectFilmView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a FilmManagerActivity or this cast throws; these values are read in
        // onCreate because it runs before onCreateView, where setAdapter hands them to the
        // adapter.
        unionId = ((FilmManagerActivity)getActivity()).getUnionId();
        bgView = ((FilmManagerActivity)getActivity()).getBgview();
        customReportView = ((FilmManagerActivity)getActivity()).getCustomReportView();
    }

    private void setAdapter() {
        // The adapter starts with an empty list and receives data only through updateData in
        // getListData.
        filmCollectionAdapter = new SocietyFilmCollectionAdapter(mContext, new ArrayList<FilmCollectionItem>(), Config.screen_width, unionId, bgView,
                customReportView, this);
        list.setAdapter(filmCollectionAdapter);
    }

    @Override
    public void loadDataStart() {
        loadingContainer.setVisibility(View.VISIBLE);
        canLoadMore = true;
        // currentPage comes from BaseFragment; restarting at 1 makes the next response replace any
        // items already shown.
        currentPage = 1;
        getListData();
    }

    private void setListener() {
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with currentPage as it is; after a failure it has already been moved
                // back.
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                getListData();
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                canLoadMore = true;
                getListData();
            }
        });
        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Load the next page once scrolling stops at the end of the list
                        if (filmCollectionAdapter != null && canLoadMore) {
                            // Either of the last two positions counts as the end: with a count of
                            // 20, a last visible position of 18 or 19 triggers the next page.
                            if (view.getLastVisiblePosition() == view.getCount() - 2
                                    || view.getLastVisiblePosition() == view.getCount() - 1) {
                                if (getListHasDone) {
                                    getListHasDone = false;
                                    currentPage = currentPage + 1;
                                    getListData();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void getListData() {
        final FilmCollectionParam societySpaceParam = new FilmCollectionParam(unionId, currentPage);
        HttpHelper.exeGet(mContext, HttpConfig.GET_ALBUM_LIST, societySpaceParam, new TipsViewHandler(mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    FilmCollectionModel filmCollectionModel = Json.get().toObject(response.toString(), FilmCollectionModel.class);
                    logd(String.valueOf(filmCollectionModel));

                    // Every status view is hidden and paging is re-enabled on any parsed response,
                    // even one without a result.
                    noFilm.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    getListHasDone = true;
                    list.onRefreshComplete();
                    // A null model or one without a result leaves the items, canLoadMore and the
                    // grid as they were.
                    if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                        List<FilmCollectionItem> items = filmCollectionModel.data;
                        if (currentPage == 1) {
                            filmCollectionItem.clear();
                        }
                        // A short page marks the end: 7 items sets canLoadMore to false, while
                        // exactly 10 keeps it true, so the next page is requested and may come
                        // back empty.
                        canLoadMore = !(items.size() < 10);
                        filmCollectionItem.addAll(items);
                        filmCollectionAdapter.updateData(filmCollectionItem);
                        // The empty-state view appears only when nothing has accumulated, which in
                        // practice means page 1 returned no items.
                        if (filmCollectionItem.size() == 0) {
                            noFilm.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                list.onRefreshComplete();
                noFilm.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                getListHasDone = true;
                // A failure on a later page with items already shown only shows a toast and keeps
                // the grid; otherwise the grid is replaced by the no-network view and its reload
                // button.
                if (filmCollectionItem.size() > 0 && currentPage > 1) {
                    toast(R.string.network_not_good);
                } else {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
                // Moving back means the next scroll to the end asks for the failed page number
                // again: if page 3 fails, currentPage becomes 2, and the next trigger sends 3.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    @Override
    public void toRefresh() {
        // list is null until onCreateView has bound the views.
        if (list != null) {
            // Starts a manual refresh in the pull-to-refresh view, which then calls the onRefresh
            // listener set in setListener and reloads page 1.
            list.setRefreshing(true);
        }
    }

    @Override
    public void toGoFilmList(FilmCollectionItem item, String unionId) {
        ((FilmManagerActivity)mContext).toGoFilmList(item, unionId);
    }
}
