/*
 * Lists the user's own comics page by page in a pull-to-refresh list, grouped into rows of three.
 * Pull-to-refresh, the reload button and toRefresh start from page 1, and reaching the bottom of
 * the list advances the inherited currentPage. All of them go through getCaricatureList, whose
 * callback accumulates items, regroups them with subList and fills the adapter. Each callback
 * remembers the page it asked for and ignores a success that no longer matches currentPage.
 * isFirstLoad chooses between the full-screen loading and retry overlays and quietly keeping the
 * list.
 */
package com.renlevia.dubbingshow.act.caricature;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.renlevia.dubbingshow.adapter.CourceMineGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.caricature.CourceListItem;
import com.evsavio.appsdk.modle.caricature.CourceListModel;
import com.evsavio.appsdk.modle.caricature.CourceListParam;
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

public class CaricatureMineFragment extends BaseFragment implements
        CourceMineGridAdapter.OnEventListener {
    private CourceMineGridAdapter adapter;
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
    @Bind(R.id.no_cource)
    TextView noCource;
    private Context mContext;
    /**
     * Set by toSuccess after the first good response; while false, requests show the loading
     * overlay and failures show the retry view.
     */
    private boolean isFirstLoad = false;
    /**
     * Rows of up to three items, rebuilt from mCourceListItem after each page.
     */
    private List<List<CourceListItem>> mSubList = new LinkedList<>();
    /**
     * Every item received since the last page-1 load, in arrival order.
     */
    List<CourceListItem> mCourceListItem = new ArrayList<>();
    private boolean isLoadMore = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_caricature_mine, null);
        mContext = getActivity();
        ButterKnife.bind(this, view);
        // Binding must come before the setup calls that use the bound views; startFresh runs last
        // so the adapter exists when the response arrives.
        initView();
        setAdapter();
        setListen();
        startFresh();
        return view;
    }


    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(mContext);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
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
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances before requesting; onFailure steps this back so the same page is
                // retried.
                currentPage++;
                isLoadMore = true;
                getCaricatureList();
            }
        });
    }

    private void setAdapter() {
        // Created only once, so a recreated view reuses the existing adapter and its rows.
        if (adapter == null)
            adapter = new CourceMineGridAdapter(mContext, mSubList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Groups items into consecutive rows of three. Example: 5 items give rows [0,3) and [3,5). 0
     * to 3 items give the list itself as one row, and null gives no rows.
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


    /**
     * The null checks let these overlay helpers run after unbind has cleared the views.
     */
    private void toLoad() {
        isFirstLoad = false;
        if (noNetContainer != null) {
            noNetContainer.setVisibility(View.GONE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    private void toReLoad() {
        if (noNetContainer != null) {
            noNetContainer.setVisibility(View.VISIBLE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike toLoad, this marks the first load as done, so later requests skip the overlays.
     */
    private void toSuccess() {
        isFirstLoad = true;
        if (noNetContainer != null) {
            noNetContainer.setVisibility(View.GONE);
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    private void startFresh() {
        currentPage = 1;
        getCaricatureList();
    }

    private void setListen() {
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFresh();
            }
        });
    }


    private void getCaricatureList() {

        // Captured so the callback can tell whether its page is still the one wanted.
        final int requestPage = currentPage;
        CourceListParam mCourceListParam = new CourceListParam(currentPage);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_MYCOMIC_LIST, mCourceListParam, new HandleServerErrorHandler(mContext, true) {
            @Override
            public void onStart() {
                super.onStart();
                if (!isFirstLoad)
                    toLoad();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The response is dropped when the view has been unbound or when paging has moved
                // on. Example: a pull-to-refresh reset currentPage to 1 while page 3 was still in
                // flight.
                if (ptrFrame == null || requestPage != currentPage) {
                    return;
                }
                ptrFrame.refreshComplete();
                logd(response.toString());
                toSuccess();
                // Hidden on each success and shown again only when page 1 comes back empty.
                noCource.setVisibility(View.GONE);
                CourceListModel mListModel = Json.get().toObject(response.toString(), CourceListModel.class);
                boolean canLoadMore = false;
                if (mListModel != null && mListModel.hasResult()) {
                    List<CourceListItem> data = mListModel.data;
                    if (currentPage == 1) {
                        adapter.getmList().clear();
                        mCourceListItem.clear();
                        if (data.size() == 0) {
                            noCource.setVisibility(View.VISIBLE);
                        }
                    }

                    if (data.size() > 0) {
                        // Rows are rebuilt from all accumulated items rather than appended, so a
                        // partial last row gets filled.
                        adapter.getmList().clear();
                        mCourceListItem.addAll(data);
                        mSubList = subList(mCourceListItem);
                        // A full page of 20 or more keeps load-more enabled; for example, 12 items
                        // end paging.
                        if (20 <= data.size()) {
                            canLoadMore = true;
                        } else {
                            canLoadMore = false;
                        }
                        adapter.getmList().addAll(mSubList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page still needs a redraw so the cleared rows disappear;
                        // an empty later page changes nothing.
                        if (currentPage == 1) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Ends the footer's loading state on every success that passed the checks above;
                // load-more stays off unless a full page arrived.
                loadMoreView.loadMoreFinish(false, canLoadMore);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (ptrFrame != null)
                    ptrFrame.refreshComplete();
                // Once content has loaded, a failure leaves the list in place without an overlay.
                if (!isFirstLoad) {
                    toReLoad();
                }
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void toPreView(CourceListItem item) {
        Bundle mBundle = new Bundle();
        mBundle.putString("title", item.getTitle());
        mBundle.putInt("comicId", item.getId());
        // Opens the comic's list screen, passing its title and id.
        startActivity(CaricatureListActivity.class,
                mBundle);
    }

    @Override
    public void toRefresh() {
        // Shows the refresh header and triggers onRefreshBegin, which reloads page 1.
        ptrFrame.autoRefresh(true);
    }
}
