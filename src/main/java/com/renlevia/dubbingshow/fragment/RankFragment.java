/*
 * Loads one ranking as pages into a pull-to-refresh staggered grid. firstLoadData reads rank_type
 * and rank_time from the arguments and starts a refresh. Pulling down resets page to 1, and
 * scrolling to the end while idle bumps page; both rebuild the request with setHttpStr and fetch
 * with getDate. Responses are merged by setResponseData into one shared list behind the adapter.
 * isLoadingData and the adapter's load-more flag stop a scroll from sending overlapping requests.
 */
package com.renlevia.dubbingshow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.widget.Toast;

import com.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.RankCommonAdapter;
import com.renlevia.dubbingshow.entity.RankItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.EmptyViewUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RankFragment extends BaseFragment{
    /**
     * The page number is 1-based. It is sent as pg and decides whether a response replaces the
     * list or is appended to it.
     */
    private int page = 1;
    private String httpStr;
    private String md5str;
    private PullToRefreshStaggeredGridView pullToRefreshView;
    private ArrayList<RankItem> list;
    private RankCommonAdapter adapter;
    private int rankType;
    private int rankTime;
    /**
     * Set when a request starts and cleared in every callback that runs while the fragment is
     * visible.
     */
    private boolean isLoadingData=false;
    private FooterView footerView;

    /**
     * Arguments should carry rank_type and rank_time; initData falls back to 1 and 0 when either
     * is missing.
     */
    public static RankFragment newInstance(Bundle args){
        RankFragment f = new RankFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected int onLayoutIdGenerated() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void firstLoadData() {
        initData();
    }

    @Override
    protected void setListener() {
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // A refresh always restarts from the first page, so setResponseData clears the old
                // items.
                page = 1;
                setHttpStr();
                getDate();
            }
        });
        pullToRefreshView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,true,new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load is triggered when scrolling stops on the last or second-to-last position.
                // For example, with getCount() at 22, the last visible position must be 20 or 21.
                if (scrollState == SCROLL_STATE_IDLE&&!isLoadingData&&adapter!=null&&adapter.isCanLoadMore()&&
                        (view.getLastVisiblePosition() == view.getCount()-2||view.getLastVisiblePosition() == view.getCount()-1)){

                    // The increment happens before the request. The failure callbacks undo it, so
                    // the same page is retried next time.
                    page++;
                    setHttpStr();
                    getDate();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        }));
    }

    @Override
    protected void initView() {
        pullToRefreshView=(PullToRefreshStaggeredGridView)findViewById(R.id.pulltorefresh_staggeredgrid);
        footerView=new FooterView(mActivity,2);
    }

    private void initData(){
        rankType = getArguments().getInt("rank_type",1);
        rankTime=getArguments().getInt("rank_time",0);
        // The delay is 0 only when isFirstTimeStartFlag is set and the view exists; otherwise it
        // is 500 ms. setRefreshing presumably fires the refresh listener, which sends the first
        // request.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(pullToRefreshView!=null){
                    pullToRefreshView.setRefreshing();
                    // Types 5 and 6 use a single column with no padding or margins. setHttpStr
                    // sends them to the user ranking URL instead of the films URL.
                    if(rankType==5||rankType==6){
                        ((StaggeredGridView)pullToRefreshView.getRefreshableView()).setGridPadding(0,0,0,0);
                        ((StaggeredGridView)pullToRefreshView.getRefreshableView()).setChildItemMargin(0);
                        ((StaggeredGridView)pullToRefreshView.getRefreshableView()).setColumnCount(1);
                    }
                }
            }
        }, isFirstTimeStartFlag&&(!isFirstTimeStartFlag||pullToRefreshView!=null) ? 0 : 500);

    }

    private void getDate(){
        isLoadingData = true;
        HttpClient.get(httpStr, md5str, null, new HandleOldServerErrorHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Results that arrive while the fragment is not visible are dropped without
                // touching the view.
                if (isVisible()) {
                    isLoadingData = false;
                    pullToRefreshView.onRefreshComplete();
                    try {
                        if (response.getBoolean("success")) {

                            // Items are parsed only when success is true. A false flag or a
                            // JSONException leaves the list unchanged.
                            List<RankItem> rankItems = Util.parseRankItemNew(response.getJSONArray("data"));
                            setResponseData(rankItems);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                if (isVisible()) {
                    // This rolls back the scroll increment. Page 1 is never lowered.
                    if(page>1){
                        page--;
                    }
                    isLoadingData = false;
                    pullToRefreshView.onRefreshComplete();
                    // Passing null still attaches the adapter and empty view on the first call,
                    // but leaves the items as they are.
                    setResponseData(null);
                    Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {

                if (isVisible()) {
                    if(page>1){
                        page--;
                    }
                    isLoadingData = false;
                    pullToRefreshView.onRefreshComplete();
                    setResponseData(null);
                    Toast.makeText(mActivity, R.string.get_data_error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setResponseData(List<RankItem> rankItems){
        // The list and adapter are created lazily and reused for the fragment's lifetime. The
        // adapter is attached to the grid only once, when it has none, and the empty view is
        // installed at that point.
        if(list==null){
            list=new ArrayList<RankItem>();
        }
        if(adapter==null){
            adapter = new RankCommonAdapter(mActivity,list);
        }
        adapter.setRankType(rankType);
        if(pullToRefreshView.getRefreshableView().getAdapter()==null){
            pullToRefreshView.getRefreshableView().addFooterView(footerView);
            pullToRefreshView.getRefreshableView().setAdapter(adapter);
            pullToRefreshView.getRefreshableView().removeFooterView();
            EmptyViewUtil.setListViewEmptyView(mActivity, pullToRefreshView);
        }
        if(rankItems!=null){
            if(page==1){
                list.clear();
            }
            // More than one item keeps load-more on and ensures a footer is present. Zero or one
            // item turns load-more off and removes the footer, which ends paging.
            if(rankItems.size()>1){
                adapter.setCanLoadMore(true);
                if(pullToRefreshView.getRefreshableView().getFooterViewsCount()==0){
                    pullToRefreshView.getRefreshableView().addFooterView(footerView);
                }
            }else{
                adapter.setCanLoadMore(false);
                pullToRefreshView.getRefreshableView().removeFooterView();
            }
            // The range is computed before addAll. For example, 20 existing items plus 10 new ones
            // mark positions 20 to 30.
            adapter.setNewItems(list.size(),list.size()+rankItems.size());
            list.addAll(rankItems);
            adapter.notifyDataSetChanged();
        }
    }

    private void setHttpStr(){
        // Without a logged-in user, uid 0 and no token are sent.
        int uid=0;
        String token="";
        if(mDubbingShowApplication!=null&&DubbingShowApplication.mUser!=null){
            uid= DubbingShowApplication.mUser.getUserid();
            token=DubbingShowApplication.mUser.getToken();
        }
        if(rankType==5||rankType==6){
            httpStr=HttpConfig.GET_RANK_USERS;
            // Example: type 5, time 0, page 2 gives "5|0|2". The films form below adds a trailing
            // separator, giving "1|0|2|".
            md5str=rankType+"|"+rankTime+"|"+page;
        }else{
            httpStr =HttpConfig.GET_RANK_FILMS+"&ccode=";
            md5str =rankType+"|"+ rankTime +"|"+ page +"|";
        }
        // Both URL forms end with the same query: uid, token, pg, g_type (rankType) and r_type
        // (rankTime).
        httpStr +=
                "&uid="+uid+"&token="+token+"&pg="+page+"&g_type="+ rankType +"&r_type="+ rankTime ;
    }
}
