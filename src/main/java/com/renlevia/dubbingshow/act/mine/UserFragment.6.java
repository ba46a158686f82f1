package com.renlevia.dubbingshow.act.mine;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.CirclesDetailAdapter;
import com.renlevia.dubbingshow.adapter.CirclesDetailNewAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.SpaceFilmPostParam;
import com.evsavio.appsdk.modle.SpacePostParam;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionParam;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareMineParam;
import com.evsavio.appsdk.modle.mine.CircleDetailModel;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveModel;
import com.evsavio.appsdk.modle.mine.SpaceLiveParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements
        NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener,
        NewUpSourceAdapter.OnEventListener, NewSpaceSquareAdapter.OnEventListener, FilmCollectionAdapter.OnEventListener, SpacePiaLiveListAdapter.OnEventListener {

    /**
     * Static, so a single Context is shared by every instance of this fragment.
     */
    private static  Context mContext;
    
    /**
     * Values passed to setNoWorksView to pick the empty-state variant. Callers use OTHER_NO_WORK
     * when USERVIEW_STATE is 0 and the tab-specific MY_ value otherwise.
     */
    public enum NOWORKTYPE{
      MY_NO_FILM,
      MY_NO_POST,
      MY_NO_REPRINT,
      MY_NO_SOURCE,
      OTHER_NO_WORK,
      MY_NO_LIVE,
      MY_NO_COLLECT,
      MY_NO_SOCIETY,
    };

    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    
    private NewUserSpaceFilmAdapter filmAdapter;
    private NewUserSpaceReprintAdapter reprintFilmAdapter;
    private CirclesDetailNewAdapter postAdapter;
    private FilmCollectionAdapter filmCollectionAdapter;
    private NewUpSourceAdapter updateSourceAdapter;
    private SpacePiaLiveListAdapter liveAdapter;
    private NewSpaceSquareAdapter squareAdapter;
    private SpacePostParam spacePostParam;
    private SpaceForwardParam spaceForwardParam;
    private SpaceLiveParam spaceLiveParam;
    private SpaceFilmPostParam spaceFilmPostParam;
    private int filmPage = 1;
    private int singleFilmPage = 1;
    private int cooperFilmPage = 1;
    private int coleectPage = 1;
    private int postPage = 1;
    private int sourcePage = 1;
    private int societyPage = 1;
    private String cid = "0";
    private String tabstr;
    private String tabmd5str;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    private LinearLayout noworks;
    private boolean source_needrefresh = true;
    private boolean reprint_needrefresh = true;
    private boolean post_needrefresh = true;
    private boolean live_needrefresh = true;
    private boolean society_needrefresh = true;
    private boolean collect_needrefresh = true;
    private boolean film_needrefresh = true;
    private boolean single_needrefresh = true;
    private boolean cooper_needrefresh = true;
    private boolean square_needrefresh = true;

    private int filmTab = 1;
    private int moreTab = 1;
    /**
     * 0 selects the OTHER_NO_WORK empty view in every tab. Any other value selects the tab's own
     * MY_ variant.
     */
    public int USERVIEW_STATE = 0;
    private boolean getListHasDone = true;
    private boolean postCanLoadMore = true;
    private boolean isGetUserInfo = true;
    
    private List<TopicPostItem> topicItems = new ArrayList<TopicPostItem>();
    private List<SpaceLiveItem> liveItems = new ArrayList<SpaceLiveItem>();
    private List<UpdateSourceItem> updateSourceItems = new ArrayList<UpdateSourceItem>();
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<FilmCollectionItem>();
    private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
    boolean isCanLoadMore = true;
    boolean collectCanLoadMore;
    /**
     * "0" is the initial uid and the first-page value of cid. Both are sent as strings in the
     * request params.
     */
    private String uid = "0" ;
    
    /**
     * Cursor for the forward list, where 0 means no page has been loaded yet.
     */
    private int forwardId = 0;


    /**
     * Loads one page for the tab chosen by type: 1 means films (filmTab 1/3/4/6 from one endpoint,
     * 5 for collections), 4 means posts (moreTab 2 for posts, 1 for forwards, 3 for lives), 3
     * means sources, and any other value means the square list. Each response updates the grid's
     * adapter, column layout, footer and empty view for that tab.
     */
    private void getUserFilms(final int type) {
        if (type == 1) {
            //影视
            if (filmTab == 1 || filmTab == 3 || filmTab == 4 || filmTab == 6) { //1为最新 3为单人 4为多人
                HttpHelper.exeGet(mContext, HttpConfig.GET_FILM_LIST, spaceFilmPostParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("UserFragment","onSuccess: testerror after getUserFilms onSuccess");
                        // Every callback bails out when the activity is finishing or the bound
                        // views are gone, because the response can arrive after the screen has
                        // been torn down.
                        if (getActivity().isFinishing() || swipeLayout == null)
                            return;
                        swipeLayout.setRefreshing(false);
                        // getListHasDone and isGetUserInfo are reset to true on both success and
                        // failure in every branch, so neither stays false once a response has
                        // arrived.
                        getListHasDone = true;
                        isGetUserInfo = true;
                        // Any filmTab other than 1, 3 or 4 clears the society flag, which is how
                        // tab 6 is marked as loaded.
                        if (filmTab == 1) {
                            film_needrefresh = false;
                        } else if (filmTab == 3) {
                            single_needrefresh = false;
                        } else if (filmTab == 4) {
                            cooper_needrefresh = false;
                        } else {
                            society_needrefresh = false;
                        }
                        // Stays null when the "data" array is missing or malformed. Every later
                        // check treats null the same as an empty page.
                        List<SingleFilmInfo> filmInfos = null;
                        List<SingleFilmInfo> list = new ArrayList<SingleFilmInfo>();
                        try {
                            filmInfos = Util.praseMyFilmInfoResponse(response.getJSONArray("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("UserFragment","testerror onSuccess: response:"+response.toString()+"spaceFilmPostParam:"+spaceFilmPostParam.toString());
                        }
                        // The film, collection, forward and live lists use a two-column grid with
                        // an 8dp item margin. They switch only when the grid is currently in
                        // single-column mode.
                        if (staggeredGridView.getColumnCount() == 1) {
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                    mContext, 8));
                            staggeredGridView.setColumnCount(2);
                        }
                        // The adapter is swapped only when a different adapter type is attached,
                        // so reloading the same tab keeps the current adapter instance.
                        if (!(staggeredGridView.getAdapter() instanceof NewUserSpaceFilmAdapter)) {
                            staggeredGridView.setAdapter(filmAdapter);

                        }
                        // Only the first page of the active sub-tab (page counter still 1)
                        // replaces the adapter list and decides the empty view. Later pages append
                        // or roll the counter back.
                        if ((filmTab == 1 && filmPage == 1)
                                || (filmTab == 3 && singleFilmPage == 1)
                                || (filmTab == 4 && cooperFilmPage == 1)|| (filmTab == 6 && societyPage == 1)) {
                            if(filmTab == 6){
                                setNoWorksView((filmInfos == null || filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_SOCIETY);
                            }else {
                                setNoWorksView((filmInfos == null || filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                            }
                            filmAdapter.getmList().clear();
                            list.clear();
                            if (list.size() > 0) {
                                    noworks.setVisibility(View.GONE);
                            }
                            if (filmInfos != null) {
                                list.addAll(filmInfos);
                            }
                            filmAdapter.getmList().addAll(list);
                            if (filmAdapter.getmList().size() == 0) {
                                // An ArrayIndexOutOfBoundsException from refreshing the grid on an
                                // emptied list is swallowed here. The later notify runs only for a
                                // non-empty list.
                                try {
                                    filmAdapter.notifyDataSetChanged();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                }
                            }


                        } else {
                            //不是第一次下拉刷新
                            if (filmInfos == null || filmInfos.size() == 0) {
                                // An empty later page decrements the active tab's counter, so the
                                // next load-more requests the same page again instead of skipping
                                // past it. filmTab 6 falls through to societyPage.
                                if (filmTab == 1) {
                                    filmPage--;
                                } else if (filmTab == 3) {
                                    singleFilmPage--;
                                } else if (filmTab == 4) {
                                    cooperFilmPage--;
                                }else {
                                    societyPage--;
                                }

                            } else {
                                filmAdapter.getmList().addAll(filmInfos);
                            }
                        }
                        // Pages hold up to 10 items, so fewer than 10 (or a parse failure) means
                        // this was the last page. For example, 7 items removes the footer and
                        // disables load-more, while 10 keeps it.
                        if (filmInfos == null || filmInfos.size() < 10) {
                            //加载完成，取消滑动下拉
                            staggeredGridView.removeFooterView();
                            filmAdapter.setCanLoadMore(false);
                        } else {
                            // The footer is added only when none is present, so repeated full
                            // pages never stack footers.
                            if (staggeredGridView.getFooterViewsCount() == 0) {
                                staggeredGridView.addFooterView(new FooterView(mContext, 2));
                            }
                            filmAdapter.setCanLoadMore(true);
                        }
                        if (filmAdapter.getmList().size() > 0) {
                            filmAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null)
                            return;
                        Log.e("UserFragment","onSuccess: testerror after getUserFilms onFailure");
                        getListHasDone = true;
                        isGetUserInfo = true;
                        if (filmTab == 1) {
                            // Failure rolls the page back only above 1, so a counter can never
                            // drop below 1. A first-page failure leaves it at 1.
                            if (1 < filmPage)
                                filmPage--;
                        } else if (filmTab == 3) {
                            if (1 < singleFilmPage)
                                singleFilmPage--;
                        } else if (filmTab == 4) {
                            if (1 < cooperFilmPage)
                                cooperFilmPage--;
                        } else {
                            if (1 < societyPage)
                                societyPage--;
                        }
                    }
                });
            } else if (filmTab == 5) { //收藏
                // Collections are paged by coleectPage for the user in uid.
                HttpHelper.exeGet(mContext, HttpConfig.GET_ALBUM_LIST, new FilmCollectionParam(uid,coleectPage), new TipsViewHandler(mContext) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        try {
                            FilmCollectionModel filmCollectionModel = Json.get().toObject(response.toString(), FilmCollectionModel.class);
                            logd(filmCollectionModel.toString());
                            getListHasDone = true;
                            collect_needrefresh = true;
                            swipeLayout.setRefreshing(false);
                            if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                                // The first collection page clears the accumulated items. Each
                                // later page appends, and the whole list is handed back to the
                                // adapter through updateData.
                                List<FilmCollectionItem> list = (List<FilmCollectionItem>) filmCollectionModel.data;
                                if (coleectPage == 1) {
                                    filmCollectionItem.clear();
                                }
                                // Collections use the same page size of 10: a full page allows
                                // loading more and keeps a single footer, while a short page
                                // removes it.
                                if (list.size() >= 10) {
                                    collectCanLoadMore = true;
                                } else {
                                    collectCanLoadMore = false;
                                }
                                filmCollectionItem.addAll(list);
                                filmCollectionAdapter.updateData(filmCollectionItem);
                                if (collectCanLoadMore) {
                                    if (staggeredGridView.getFooterViewsCount() == 0) {
                                        staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                    }
                                } else {
                                    staggeredGridView.removeFooterView();
                                }

                                setNoWorksView(filmCollectionItem.size() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_COLLECT);
                                if (!(staggeredGridView.getAdapter() instanceof FilmCollectionAdapter)) {
                                    staggeredGridView.setAdapter(filmCollectionAdapter);

                                }
                                if (staggeredGridView.getColumnCount() == 1) {
                                    staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                            mContext, 8));
                                    staggeredGridView.setColumnCount(2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        if (filmCollectionItem.size() > 0 && currentPage > 1) {
                            toast(R.string.network_not_good);
                        } else {
                            noNetContainer.setVisibility(View.VISIBLE);
                        }
                        // As with the other tabs, the page counter rolls back only above 1 after a
                        // failure.
                        if (coleectPage > 1) {
                            coleectPage--;
                        }
                    }
                });

            }
        } else if (type == 4) {//发帖
            if (moreTab == 2) {
                HttpHelper.exeGet(mContext, HttpConfig.GET_SPACE_TOPIC_LIST, spacePostParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        post_needrefresh = false;
                        try {
                            CircleDetailModel circleDetailModel = Json.get().toObject(response.toString(), CircleDetailModel.class);
                            if (circleDetailModel != null && circleDetailModel.hasResult()) {
                                List<TopicPostItem> list = (List<TopicPostItem>) circleDetailModel.data;
                                for (int i1 = 0; i1 < list.size(); i1++) {
                                    // Every post's top flag is reset to 0 before display, so posts
                                    // in this list are never shown as pinned.
                                    list.get(i1).setIs_top(0);
                                }
                                if (!(staggeredGridView.getAdapter() instanceof CirclesDetailAdapter)) {
                                    staggeredGridView.setAdapter(postAdapter);
                                }
                                if (postPage == 1) {
                                    topicItems.clear();
                                    topicItems.addAll(list);
                                    setNoWorksView(postAdapter.getCount() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_POST);
                                } else { //不是第一次下拉刷新
                                    if (postAdapter.getCount() == 0) {
                                        postPage--;
                                    } else {
                                        topicItems.addAll(list);
                                    }
                                }
                                postAdapter.notifyDataSetChanged();
                                if (list.size() > 0) {
                                    if (staggeredGridView.getFooterViewsCount() == 0) {
                                        staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                    }
                                } else {
                                    staggeredGridView.removeFooterView();
                                }
                                // Posts, sources and square use one column with no padding or item
                                // margin, undoing the two-column layout of the grid tabs.
                                staggeredGridView.setGridPadding(0, 0, 0, 0);
                                staggeredGridView.setChildItemMargin(0);
                                if (staggeredGridView.getColumnCount() != 1) {
                                    staggeredGridView.setColumnCount(1);
                                }
                                // Only a full page of 10 posts allows another load-more.
                                postCanLoadMore = list.size() >= 10;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        if (postPage > 1)
                            postPage--;
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            } else if (moreTab == 1) { //转帖
                HttpHelper.exeGet(mContext, HttpConfig.POST_LIST_FORWARD, spaceForwardParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        reprint_needrefresh = false;
                        SpaceForwardModel filmCollectionModel = Json.get().toObject(response.toString(), SpaceForwardModel.class);
                        if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                            List<SpaceForwardItem> filmInfos = (List<SpaceForwardItem>) filmCollectionModel.data;
                            if (!(staggeredGridView.getAdapter() instanceof NewUserSpaceReprintAdapter)) {
                                staggeredGridView.setAdapter(reprintFilmAdapter);

                            }

                            if (filmInfos.size() < 10) {
                                //加载完成，取消滑动下拉
                                staggeredGridView.removeFooterView();
                                reprintFilmAdapter.setCanLoadMore(false);
                            } else {
                                if (staggeredGridView.getFooterViewsCount() == 0) {
                                    staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                }
                                reprintFilmAdapter.setCanLoadMore(true);
                            }
                            // forwardId 0 means a fresh load, so the adapter list is replaced and
                            // the empty view is updated. Any other value appends, and an empty
                            // page adds nothing.
                            if (forwardId == 0) {
                                setNoWorksView((filmInfos.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_REPRINT);
                                reprintFilmAdapter.getmList().clear();
                                reprintFilmAdapter.getmList().addAll(filmInfos);
                            } else {
                                if (filmInfos == null || filmInfos.size() == 0) {

                                } else {
                                    reprintFilmAdapter.getmList().addAll(filmInfos);
                                }
                            }
                            reprintFilmAdapter.notifyDataSetChanged();
                            if (reprintFilmAdapter.getmList().size() > 0) {
                                // The forward id of the last loaded item becomes the cursor for
                                // the next request. A value of 0 marks the first page, which
                                // replaces the list instead of appending.
                                forwardId = ((SpaceForwardItem) reprintFilmAdapter.getmList().get(reprintFilmAdapter.getmList().size() - 1)).getForward_id();
                            }
                            if (staggeredGridView.getColumnCount() == 1) {
                                staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                        mContext, 8));
                                staggeredGridView.setColumnCount(2);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            } else if (moreTab == 3) { //直播
                HttpHelper.exeGet(mContext, HttpConfig.GET_MY_LIVES, spaceLiveParam, new HandleServerErrorHandler(mContext, true) {
                    @Override
                    public void onSuccess(int i, Header[] headers, JSONObject response) {
                        super.onSuccess(i, headers, response);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                        live_needrefresh = false;
                        // Lives are not paged. The footer is always removed and each response
                        // replaces the whole list.
                        staggeredGridView.removeFooterView();
                        SpaceLiveModel spaceLiveModel = Json.get().toObject(response.toString(), SpaceLiveModel.class);
                        liveItems.clear();
                        if (spaceLiveModel != null && spaceLiveModel.hasResult()) {
                            // The field is replaced by the model's list rather than filled.
                            // Without a result it stays cleared, and the empty view is shown.
                            liveItems = (List<SpaceLiveItem>) spaceLiveModel.data;
                        }
                        setNoWorksView(liveItems.size() == 0,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_LIVE);
                        liveAdapter.updateData(liveItems, false);
                        if (!(staggeredGridView.getAdapter() instanceof SpacePiaLiveListAdapter)) {
                            staggeredGridView.setAdapter(liveAdapter);

                        }
                        if (staggeredGridView.getColumnCount() == 1) {
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(
                                    mContext, 8));
                            staggeredGridView.setColumnCount(2);
                        }

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(i, headers, throwable, errorResponse);
                        if (getActivity().isFinishing() || swipeLayout == null) {
                            return;
                        }
                        swipeLayout.setRefreshing(false);
                        getListHasDone = true;
                        isGetUserInfo = true;
                    }
                });
            }
        } else if (type == 3) { //素材
            HttpClient.get(tabstr, tabmd5str, null, new HandleOldServerErrorHandler(mContext, true) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    source_needrefresh = false;
                    try {
                        // When parsing fails, updateSourceItems keeps the list from the previous
                        // response, and that list drives the size checks below.
                        updateSourceItems = Util.praseUpdateSourceResponse(response.getJSONArray("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!(staggeredGridView.getAdapter() instanceof NewUpSourceAdapter)) {
                        staggeredGridView.setAdapter(updateSourceAdapter);
                    }
                    if (updateSourceItems.size() < 10) {
                        //加载完成，取消滑动下拉
                        staggeredGridView.removeFooterView();
                        updateSourceAdapter.setCanLoadMore(false);
                    } else {
                        staggeredGridView.removeFooterView();
                        updateSourceAdapter.setCanLoadMore(true);
                    }
                    // Source page 1 replaces the adapter list. An empty later page rolls
                    // sourcePage back so the same page is requested next time.
                    if (sourcePage == 1) {
                        setNoWorksView((updateSourceItems.size() == 0),USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_SOURCE);
                        updateSourceAdapter.getmList().clear();
                        updateSourceAdapter.getmList().addAll(updateSourceItems);

                    } else {
                        if (updateSourceItems == null || updateSourceItems.size() == 0) {
                            sourcePage--;
                        } else {
                            updateSourceAdapter.getmList().addAll(updateSourceItems);
                        }
                    }
                    updateSourceAdapter.notifyDataSetChanged();
                    staggeredGridView.setGridPadding(0, 0, 0, 0);
                    staggeredGridView.setChildItemMargin(0);
                    staggeredGridView.removeFooterView();
                    if (staggeredGridView.getColumnCount() != 1) {
                        staggeredGridView.setColumnCount(1);
                    }
                    source_needrefresh = false;

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    if (1 < sourcePage)
                        sourcePage--;
                }
            });
        } else {
            // The square list is paged by the cid cursor together with uid, not by a page number.
            HttpHelper.exeGet(mContext,HttpConfig.SQUARE_MINE,new SquareMineParam(cid,uid),new HandleServerErrorHandler(mContext,true){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                    square_needrefresh = false;
                    // Starts false on every response and is set true only by a full page with a
                    // new cursor, so any other outcome ends paging.
                    isCanLoadMore = false;
                    try {
                        SquareHomeModel homeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                        if (homeModel != null && homeModel.hasResult()) {
                            List<CooperateItem> list = (List<CooperateItem>) homeModel.data;
                            if (list != null && list.size() > 0) {
                                setNoWorksView(false,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                                staggeredGridView.removeFooterView();
                                if (!(staggeredGridView.getAdapter() instanceof NewSpaceSquareAdapter)) {
                                    staggeredGridView.setAdapter(squareAdapter);

                                }
                                // cid "0" is the first-page cursor, so the accumulated square list
                                // is cleared before the new items are appended.
                                if ("0".equals(cid)){
                                    cooperateItems.clear();
                                }
                                for (int i = 0;i<list.size();i++){
                                    CooperateItem item = list.get(i);
                                    // Parsed as a seconds offset and turned into absolute epoch
                                    // millis, so an offset of 3600 becomes now + 3,600,000 ms. A
                                    // value that does not parse throws NumberFormatException into
                                    // the outer catch, which drops the whole page because nothing
                                    // has been added to cooperateItems yet.
                                    long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                    item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis()+tempTime*1000));
                                }
                                cooperateItems.addAll(list);
                                squareAdapter.notifyDataSetChanged();
                                loge(cooperateItems.toString());
                                // The cursor only advances when the last item's id differs from
                                // the current cid. If the server repeats the same last id,
                                // isCanLoadMore stays false from above and paging stops instead of
                                // requesting the same page forever.
                                if (!cooperateItems.get(cooperateItems.size()-1).getCoopera_id().equals(cid)){
                                    cid = cooperateItems.get(cooperateItems.size()-1).getCoopera_id();
                                    if (10 <= list.size()) {
                                        isCanLoadMore = true;
                                        if (staggeredGridView.getFooterViewsCount() == 0) {
                                            staggeredGridView.addFooterView(new FooterView(mContext, 2));
                                        }
                                    } else {
                                        staggeredGridView.removeFooterView();
                                    }
                                }
                            } else {
                                // An empty square response shows the empty view only when nothing
                                // has been loaded yet. Otherwise the items already shown are kept
                                // and only the footer is removed.
                                if (cooperateItems.size() == 0){
                                    if (!(staggeredGridView.getAdapter() instanceof NewSpaceSquareAdapter)) {
                                        staggeredGridView.setAdapter(squareAdapter);

                                    }
                                    setNoWorksView(true,USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK:NOWORKTYPE.MY_NO_FILM);
                                }
                                staggeredGridView.removeFooterView();
                            }
                            // Padding, margin and footer are reset only when switching from a
                            // multi-column layout. An already single-column grid is left as is.
                            if (staggeredGridView.getColumnCount() != 1) {
                                staggeredGridView.setGridPadding(0, 0, 0, 0);
                                staggeredGridView.setChildItemMargin(0);
                                staggeredGridView.removeFooterView();
                                staggeredGridView.setColumnCount(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (getActivity().isFinishing() || swipeLayout == null) {
                        return;
                    }
                    swipeLayout.setRefreshing(false);
                    getListHasDone = true;
                    isGetUserInfo = true;
                }
            });
        }
    }
}
