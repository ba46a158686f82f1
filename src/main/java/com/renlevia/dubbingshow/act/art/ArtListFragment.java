/*
 * Fragment showing a paged list of art source items, with pull-to-refresh and automatic load-more.
 * In onAttach it reads context values from the host SourceListActivity2 and later forwards them to
 * the search and preview screens. Refresh, loadDataStart and load-more all go through getArtList,
 * which requests page currentPage. Page 1 replaces the list and later pages append to it. A search
 * header takes list position 0, so item positions are offset by one.
 */
package com.renlevia.dubbingshow.act.art;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.ArtListAdapter;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.litesuits.android.log.Log;
import com.litesuits.http.data.Json;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.art.ArtItem;
import com.evsavio.appsdk.modle.art.ArtListModel;
import com.evsavio.appsdk.modle.art.ArtListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ArtListFragment extends BaseFragment {

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer load_more_view;
    @Bind(R.id.list_view)
    ListView listView;

    /**
     * True only when the current request came from scrolling to the end; onFailure uses it to
     * decide whether to undo the page increment.
     */
    private boolean isLoadMore = false;

    /**
     * The adapter is handed this same list, so clearing or adding here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<ArtItem> artItemList = new ArrayList<>();
    private ArtListAdapter adapter;

    private String sourceFrom;
    private int topicid;
    private String topictitle;
    private int ccode;
    private LinearLayout btnSearch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast requires the host to be SourceListActivity2; any other activity throws
        // ClassCastException here.
        ccode = ((SourceListActivity2) getActivity()).getCcode();
        topicid = ((SourceListActivity2) getActivity()).getTopicid();
        topictitle = ((SourceListActivity2) getActivity()).getTopictitle();
        sourceFrom = ((SourceListActivity2) getActivity()).getSourceFrom();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both initList and initAdapter dereference the bound views, so ButterKnife.bind must run
        // before them.
        View rootView = inflater.inflate(R.layout.fragment_art_list, null);
        ButterKnife.bind(this, rootView);
        initList();
        initAdapter();
        return rootView;
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Uses the inherited currentPage as it is; only the pull-to-refresh path resets it to 1.
        isLoadMore = false;
        getArtList();
    }

    @Override
    public View findRealView() {
        // The pull-to-refresh frame is reported as this fragment's real content view.
        return ptrFrame;
    }

    private void initList() {
        final DubbingMaterialHeader header = new DubbingMaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 1000 ms, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when listView itself is scrolled to the top, so the
                // check uses listView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes onSuccess clear the existing items rather than append
                // to them.
                currentPage = 1;
                isLoadMore = false;
                getArtList();
            }
        });

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.art_list_header, null);
        btnSearch = (LinearLayout) headerView.findViewById(R.id.btnSearch);
        // Adding the header shifts every adapter position by one; the item click handler
        // compensates for it.
        listView.addHeaderView(headerView);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(),"search","素材库搜索");
                Intent intent = new Intent(getActivity(), SearchSourceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("source_from", sourceFrom);
                bundle.putInt("ccode", ccode);
                bundle.putInt("topicid", topicid);
                bundle.putString("topictitle", topictitle);
                intent.putExtras(bundle);
                startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
            }
        });
        load_more_view.useDefaultFooter();
        // With auto load-more on, reaching the end of the list calls onLoadMore without a tap on
        // the footer.
        load_more_view.setAutoLoadMore(true);
        load_more_view.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                // The page is advanced before the request is sent. If a page 3 request fails,
                // onFailure takes currentPage back to 2, so the next scroll to the end asks for
                // page 3 again.
                currentPage++;
                isLoadMore = true;
                getArtList();
            }
        });
        load_more_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("onScrollStateChanged scrollState = " + scrollState);

                // Image loading pauses during touch scrolling and flinging and resumes when the
                // list is idle, which avoids decoding images for rows that are scrolled past.
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        //加载图片
                        ImageLoader.getInstance().resume();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case OnScrollListener.SCROLL_STATE_FLING:
                        //暂停加载
                        ImageLoader.getInstance().pause();
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initAdapter() {
        // The fragment instance and artItemList outlive view recreation, so the existing adapter
        // is reused and only attached to the new ListView.
        if (adapter == null) {
            adapter = new ArtListAdapter(getActivity(), artItemList);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the search header
                if (position != 0) {
                    // Subtracting one maps a list position to an artItemList index: position 1 is
                    // item 0.
                    ArtItem item = artItemList.get(position - 1);
                    Intent intent = new Intent(getActivity(), CostarredSourcePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceid", item.getSource_id());
                    bundle.putInt("userid", item.getUser_id());
                    bundle.putString("source_from", sourceFrom);
                    bundle.putInt("ccode", ccode);
                    bundle.putInt("topicid", topicid);
                    bundle.putString("topictitle", topictitle);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void getArtList() {
        // Requests whatever page currentPage holds at call time; the callbacks below run the
        // inherited handler behaviour first.
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_SOURCE_ART_LIST, new ArtListParam(currentPage), new TipsViewHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The refresh indicator is stopped on success and on failure, whatever started the
                // request.
                ptrFrame.refreshComplete();
                ArtListModel model = Json.get().toObject(response.toString(), ArtListModel.class);
                loge(String.valueOf(model));
                // A null model, or one with no result, leaves the list and the load-more footer
                // unchanged.
                if (model != null && model.hasResult()) {
                    try {
                        List<ArtItem> list = model.data;
                        // Page 1 replaces the items, so a refresh does not duplicate them; any
                        // other page appends.
                        if (currentPage == 1) {
                            artItemList.clear();
                        }
                        artItemList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // The second argument says whether more pages may exist: it is true when
                        // this page returned at least one item, so a page of 0 items stops further
                        // load-more.
                        load_more_view.loadMoreFinish(false, list.size() > 0 ? true : false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                toast(R.string.network_not_good);
                // Only load-more requests incremented the page, so only they are rolled back; a
                // failed refresh stays on page 1.
                if (isLoadMore) {
                    currentPage--;
                }
                // Reporting that more data may exist keeps load-more enabled, so scrolling to the
                // end again retries the request.
                load_more_view.loadMoreFinish(false, true);
            }
        });
    }

}
