/*
 * Shows one society's film list in a pull-to-refresh staggered grid, fetched page by page from
 * GET_UNIONFILMLIST. onCreate copies the society id and user details from the hosting
 * FilmManagerActivity, and onCreateView then hands them to the adapter. The reload button,
 * pull-to-refresh, scrolling to the bottom and the adapter's callbacks all end in getListData,
 * which reads and changes the shared currentPage. Its response handler merges pages into
 * societySpaceItems and switches the loading, no-network and empty views.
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
import com.renlevia.dubbingshow.adapter.SocietyManageAdapter;
import com.renlevia.dubbingshow.util.Config;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.society.SocietySpaceModel;
import com.evsavio.appsdk.modle.society.SocietySpaceParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmManagerFragment extends BaseFragment implements SocietyManageAdapter.OnEventListener {
    /**
     * Set from getActivity in onCreateView before the adapter is built, since the adapter and
     * every request use it.
     */
    private Context mContext;
    @Bind(R.id.list)
    PullToRefreshStaggeredGridView list;
    private SocietyManageAdapter filmManageAdapter;
    /**
     * False until a response arrives, and true after any success, parse error or failure. A bottom
     * scroll clears it before asking for the next page, so scrolling cannot request another page
     * while one is still pending.
     */
    private boolean getListHasDone;
    /**
     * Set true on every fresh load and false when a page returns fewer than 10 items; bottom
     * scrolling loads more only while it is true.
     */
    private boolean canLoadMore;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.no_film)
    RelativeLayout noFilm;
    /**
     * Holds every page loaded so far; a page-1 response clears it first, and the whole list is
     * passed to the adapter after each page.
     */
    private List<SocietySpaceItem> societySpaceItems = new ArrayList<>();
    /**
     * Stays true until a response has been parsed, so the no-network view appears only when
     * nothing has ever loaded.
     */
    private boolean isFirstLoad = true;
    private String unionId;
    private String userhead;
    private String username;
    private int verified;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View societyFilmView = inflater.inflate(R.layout.act_society_film, null);
        mContext = getActivity();
        ButterKnife.bind(this, societyFilmView);
        // Must run after ButterKnife.bind, because setAdapter uses the bound list field and the
        // user fields that onCreate filled in.
        setAdapter();
        setListener();
        return societyFilmView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts to FilmManagerActivity, so hosting this fragment in any other activity throws a
        // ClassCastException. onCreate runs before onCreateView, so these values are ready when
        // the adapter is built.
        unionId = ((FilmManagerActivity) getActivity()).getUnionId();
        userhead = ((FilmManagerActivity) getActivity()).getUserhead();
        username = ((FilmManagerActivity) getActivity()).getUsername();
        verified = ((FilmManagerActivity) getActivity()).getVerified();
    }
    private void setAdapter() {
        // The adapter starts empty; rows arrive later through updateData.
        filmManageAdapter = new SocietyManageAdapter(mContext, new ArrayList<SocietySpaceItem>(), false, Config.screen_width, list,userhead,verified,username,unionId,this);
        list.setAdapter(filmManageAdapter);
    }
    /**
     * 加载开始
     */
    @Override
    public void loadDataStart() {
        loadingContainer.setVisibility(View.VISIBLE);
        canLoadMore = true;
        // A fresh load starts from page 1, so its response replaces any earlier items.
        currentPage = 1;
        getListData();
    }
    private void setListener() {
        btnReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries the same currentPage; after a failed first load, that is still page 1.
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                getListData();
            }
        });
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pull-to-refresh restarts at page 1, and the page-1 response clears the old items
                // before adding new ones.
                currentPage = 1;
                canLoadMore = true;
                getListData();
            }
        });
        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // While the user drags or flings, changes the adapter has flagged with
                        // isChange are applied once, and the flag is reset.
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (filmManageAdapter != null && canLoadMore) {
                            // Treats the last or second-to-last position as the bottom; for
                            // example, with getCount() 22, a last visible position of 20 or 21
                            // starts a load.
                            if (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1) {
                                // 到达底部了
                                if (getListHasDone) {
                                    // Cleared before the request so that later idle events skip
                                    // loading until this page's response sets it back.
                                    getListHasDone = false;
                                    currentPage++;
                                    getListData();
                                }
                            }
                        }
                        break;

                    default:
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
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
        // The request carries the page number as it is at call time.
        SocietySpaceParam societySpaceParam =  new SocietySpaceParam(currentPage,unionId);
        HttpHelper.exeGet(mContext, HttpConfig.GET_UNIONFILMLIST, societySpaceParam, new TipsViewHandler(mContext, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietySpaceModel societySpaceModel = Json.get()
                            .toObject(response.toString(), SocietySpaceModel.class);
                    logd(societySpaceModel.toString());
                    // Loading and empty views are hidden and the refresh indicator ends before the
                    // result is checked, so this happens even when the model has no result.
                    noFilm.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    getListHasDone = true;
                    isFirstLoad = false;
                    list.onRefreshComplete();
                    if (societySpaceModel != null&&societySpaceModel.hasResult()) {
                        List<SocietySpaceItem> items = societySpaceModel.data;
                        // Page 1 replaces the list; any later page appends to it.
                        if (currentPage == 1) {
                            societySpaceItems.clear();
                        }
                        // A page size of 10 is assumed: a page of 7 items ends loading, while a
                        // full page of 10 keeps it on, even if the next page turns out empty.
                        canLoadMore = items.size() < 10 ? false : true;
                        societySpaceItems.addAll(items);
                        filmManageAdapter.updateData(societySpaceItems,canLoadMore);
                        // The empty view depends on the merged total, so an empty later page does
                        // not show it while earlier items remain.
                        if (societySpaceItems.size() == 0) {
                            noFilm.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error only ends the loading state and lets scroll loading resume;
                    // the list and currentPage are left as they are.
                    loadingContainer.setVisibility(View.GONE);
                    getListHasDone = true;
                    list.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                list.onRefreshComplete();
                loadingContainer.setVisibility(View.GONE);
                noFilm.setVisibility(View.GONE);
                getListHasDone = true;
                // The no-network view is only for a page-1 request before any data has loaded;
                // failures after that leave the current list on screen.
                if (isFirstLoad && currentPage == 1) {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
                // Rolls the page back so the next bottom scroll asks for the same page again; for
                // example, if page 3 fails, currentPage becomes 2, and the next bottom scroll
                // increments it back to 3.
                if (currentPage > 1) currentPage--;
            }
        });
    }

    @Override
    public void toRefresh() {
        canLoadMore = true;
        currentPage = 1;
        getListData();
    }

    @Override
    public void toRefreshAdapter() {
        // Adapter callback that redraws the rows from the data the adapter already holds.
        if(filmManageAdapter != null) {
            filmManageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound view fields are null, so they are usable only between onCreateView
        // and onDestroyView.
        ButterKnife.unbind(this);
    }
}
