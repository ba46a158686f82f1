package com.renlevia.dubbingshow.act.mine;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.adapter.CirclesDetailNewAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.FollowAndFansActivity;
import com.renlevia.dubbingshow.ui.UserPhotoListActivity;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ConfigValueUtil;
import com.renlevia.dubbingshow.view.FooterView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ScrollVideoVPFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.mine.SpaceLiveItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment implements
        NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener, NewUpSourceAdapter.OnEventListener,NewSpaceSquareAdapter.OnEventListener,
        FilmCollectionAdapter.OnEventListener, SpacePiaLiveListAdapter.OnEventListener {

    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.titleBar)
    RelativeLayout titleBar;
    @Bind(R.id.back)
    TextView back;
    private LinearLayout noworks;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;
    /**
     * This field is static, so every instance shares it and the last assignment wins.
     */
    private static Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    private String uid = "0";
    private User userinfo;
    @Bind(R.id.btnBack)
    TextView btnBack;
    private UserExtra userExtra;
    //头部导航
    private TextView single_text;

    private TextView more_text;

    private RelativeLayout single_tab, source_tab;

    private RelativeLayout coor_tab;

    private RelativeLayout more_tab;

    private NewUserSpaceFilmAdapter filmAdapter;

    private CirclesDetailNewAdapter postAdapter;
    private NewUserSpaceReprintAdapter reprintFilmAdapter;
    private SpacePiaLiveListAdapter liveAdapter;
    private NewUpSourceAdapter updateSourceAdapter;
    private NewSpaceSquareAdapter squareAdapter;

    private int filmPage = 1;

    /**
     * Page counters start at 1 and are reset to 1 whenever their list is refreshed.
     */
    private int singleFilmPage = 1, cooperFilmPage = 1, coleectPage = 1, postPage = 1, sourcePage = 1, societyPage = 1;
    private String cid = "0";
    /**
     * These flags start true so that the first visit to each tab or sub-tab loads from the
     * network.
     */
    private boolean source_needrefresh=true, reprint_needrefresh=true, post_needrefresh=true, live_needrefresh=true,society_needrefresh=true,collect_needrefresh=true;
    private boolean film_needrefresh=true,single_needrefresh=true,cooper_needrefresh=true,square_needrefresh=true;
    /**
     * The code uses tab values 1 for films, 2 for the square adapter, 3 for sources and 4 for the
     * "more" group.
     */
    private int currenttab = 1;
    /**
     * Film sub-tabs take the values 1, 3, 4, 5 and 6. The value 2 is not used here.
     */
    private int filmTab = 1;
    /**
     * "More" sub-tabs take 1 for reprints, 2 for posts and 3 for live.
     */
    private int moreTab = 1;
    @Bind(R.id.photo)
    TextView photo;
    /**
     * A value of 0 picks the generic OTHER_NO_WORK empty state on every tab, while 1 and 2 add
     * "from" = -1 to the extras sent to other screens.
     */
    public int USERVIEW_STATE = 0;
    /**
     * It starts at -1, so the follow button does nothing until a relation is set.
     */
    private int old_relation = -1;
    private boolean getListHasDone = true;
    private boolean postCanLoadMore = true;
    private boolean fromVideoDetail = false;
    private List<SpaceLiveItem> liveItems = new ArrayList<SpaceLiveItem>();
    private List<UpdateSourceItem> updateSourceItems = new ArrayList<UpdateSourceItem>();
    /**
     * This is the paging cursor for sources. It is set from the last loaded item's id before each
     * next-page request.
     */
    private String sourceId = "0";
    private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
  boolean isCanLoadMore=true;
    /**
     * It defaults to false, so the collection list does not page until this is set.
     */
    boolean collectCanLoadMore;
    public LoginPopWindow loginPopWindow;
    /**
     * Static and shared across instances, like mContext.
     */
    private static LinearLayout dialogBgView;

    private TextView head_all_film;
    private TextView head_single_film;
    private TextView head_cooper_film;
    private TextView head_reprint_film,head_coor_film;
    private TextView head_live_more;
    private TextView head_post_more;
    private TextView head_reprint_more;
    boolean isFirstShowAll = true;
    private TextView sixin;
    private TextView followcount;
    private TextView fanscount;
    private TextView follow_status;
    private TextView societyCount;
    private int forwardId = 0;

    private FilmCollectionAdapter filmCollectionAdapter;


    private void setListener() {
        // On Android, setting even a null click listener makes the view clickable. It then
        // consumes taps so they don't fall through to views behind it.
        titleBar.setOnClickListener(null);
        title.setOnClickListener(null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from a video detail page, back returns to the video page instead of
                // closing the activity. The parent fragment must then be a ScrollVideoVPFragment,
                // or the cast throws ClassCastException.
                if (fromVideoDetail) {
                    Log.e("UserFragment", "testerror onClick: getParentFragment() is null" + (getParentFragment() == null ? "null" : "not null"));
                    Log.e("UserFragment", "testerror onClick: getParentFragment() is null" + (getParentFragment() instanceof ScrollVideoVPFragment ? "ScrollVideoVPFragment" : "not ScrollVideoVPFragment"));
                    ((ScrollVideoVPFragment) getParentFragment()).toVideoFragment();
                } else {
                    getActivity().finish();
                }
            }
        });
        // Same reason: the overlay swallows taps while it is shown.
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload refreshes the live config first, then fetches the user info again.
                ConfigValueUtil.getLiveConfigValue(getActivity());
                toGetUserInfo();
            }
        });
        noworks.setOnClickListener(null);
        dialogBgView.setOnClickListener(null);
        //私信
        sixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest sees the login popup instead. The popup is created once and reused, and
                // its listener is replaced on each tap.
                if (mDubbingShowApplication.mUser == null) {
                    if (loginPopWindow == null) {
                        loginPopWindow = new LoginPopWindow(getActivity(),
                                mDubbingShowApplication);
                    }
                    loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                        @Override
                        public void afterLogin(User user) {
                            // The spinner is shown before reloading so the pull-to-refresh
                            // indicator matches the manual reload.
                            swipeLayout.setRefreshing(true);
                            getUserInfo(true,true,true);
                        }
                    });
                    loginPopWindow.show(dialogBgView);
                } else {
                    // The chat screen receives the user id as a string, while relation and
                    // darenunion are passed as ints.
                    Intent intent = new Intent(mContext, ChatNewActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("relation", userinfo.getRelation());
                    b.putString("youruserid", userinfo.getUserid() + "");
                    b.putString("nickname", userinfo.getNickname());
                    b.putString("userhead", userinfo.getHeadsmall());
                    b.putInt("darenunion", userinfo.getDarenunion());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        societyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserSpaceSocietyListActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
        followcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    MobclickAgent.onEvent(mContext, "space", "关注");
                    Intent intent = new Intent(mContext, FollowAndFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("userid", userinfo.getUserid());
                    // "from" is set to -1 only when USERVIEW_STATE is 1 or 2. For 0 the key is
                    // absent.
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    intent.putExtras(bundle);
                    // The result returns to onActivityResult with
                    // UserActivity.REQUEST_CHANGE_SOCIAL.
                    startActivityForResult(intent, UserActivity.REQUEST_CHANGE_SOCIAL);
                }
            }
        });
        fanscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    MobclickAgent.onEvent(mContext, "space", "粉丝");
                    Intent intent = new Intent(mContext, MyFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("userid", userinfo.getUserid());
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UserActivity.REQUEST_CHANGE_SOCIAL);
                }
            }
        });
        follow_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userinfo != null) {
                    if (mDubbingShowApplication.mUser == null) {
                        if (loginPopWindow == null) {
                            loginPopWindow = new LoginPopWindow(getActivity(),
                                    mDubbingShowApplication);
                        }
                        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                            @Override
                            public void afterLogin(User user) {
                                swipeLayout.setRefreshing(true);
                                getUserInfo(true,true,true);
                            }
                        });
                        loginPopWindow.show(dialogBgView);
                    } else {
                        // Relation 0 or 1 unfollows and 2 or 3 follows. Any other value, including
                        // the initial -1, does nothing.
                        if (old_relation == 0 || old_relation == 1) {
                            cancelFollow();
                        } else if (old_relation == 2 || old_relation == 3) {
                            follow();
                        }
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromVideoDetail) {
                    Log.e("UserFragment", "testerror onClick1: getParentFragment() is null" + (getParentFragment() == null ? "null" : "not null"));
                    Log.e("UserFragment", "testerror onClick2: getParentFragment() is null" + (getParentFragment() instanceof ScrollVideoVPFragment ? "ScrollVideoVPFragment" : "not ScrollVideoVPFragment"));
                    ((ScrollVideoVPFragment) getParentFragment()).toVideoFragment();
                } else {
                    back();
                }
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeLayout.setRefreshing(true);
                getUserInfo(true,true,true);
            }
        });
        // Image loading pauses only during a fling, not during a slow scroll. The wrapped listener
        // still receives every event.
        staggeredGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                false, true, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // This flag lets only one page request run at a time. It is set to false
                        // just before the request below, and while it stays false, idle scrolls
                        // start nothing new.
                        if(getListHasDone){
                            boolean canLoadMore = true;
                            // Each tab reads its own "more pages" state: film sub-tab 5 uses
                            // collectCanLoadMore, sub-tab 6 always pages, and the others ask
                            // filmAdapter. If moreTab holds any value other than 1, 2 or 3, the
                            // flag stays true.
                            if(currenttab==1){
                                if(filmTab==5){
                                    canLoadMore=collectCanLoadMore;
                                }else if(filmTab==6){
                                    canLoadMore=true;
                                }else{
                                    canLoadMore=filmAdapter.isCanLoadMore();
                                }
                            }else if(currenttab==2){
                                canLoadMore=isCanLoadMore;
                            }else if(currenttab==3){
                                canLoadMore = updateSourceAdapter.isCanLoadMore();
                            }else if(currenttab==4){
                                if(moreTab==2){
                                        canLoadMore = postCanLoadMore;
                                }else if(moreTab==3){
                                    // The live list never pages on scroll. Each visit reloads it
                                    // whole through refreshFilms.
                                    canLoadMore = false;
                                }else if(moreTab==1){
                                    canLoadMore = reprintFilmAdapter.isCanLoadMore();
                                }
                            }
                            // A page load starts only when the last visible position is one of the
                            // final two. For example, with a count of 20 it fires at position 18
                            // or 19.
                            if (canLoadMore && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1)) {
                                // Page counters are bumped before the request so it asks for the
                                // next page. Tab 2 and the reprint sub-tab bump no counter here.
                                if (currenttab == 1) {
                                    if (filmTab == 1) {
                                        filmPage++;
                                    } else if (filmTab == 3) {
                                        singleFilmPage++;
                                    } else if (filmTab == 4) {
                                        cooperFilmPage++;
                                    } else if (filmTab == 5) {
                                        coleectPage++;
                                    } else if (filmTab == 6) {
                                        societyPage++;
                                    }
                                } else if (currenttab == 3) {
                                    // The source list pages by the id of its last loaded item.
                                    // With an empty list there is no such id, so the break leaves
                                    // the switch without sending a request, and the flag stays
                                    // true.
                                    if (updateSourceItems.size() == 0) {
                                        break;
                                    }
                                    sourceId = updateSourceItems.get(updateSourceItems.size() - 1).getId();
                                    sourcePage++;
                                } else if (currenttab == 4) {
                                    if (moreTab == 2) {
                                        postPage++;
                                    }
                                }
                                // This must be cleared before the request starts so that scroll
                                // events arriving during the load are ignored.
                                getListHasDone = false;
                                setHttpStr(currenttab);
                                getUserFilms(currenttab);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // The title bar's transparency follows the first visible item as the list scrolls.
                doTitleAlpha(firstVisibleItem);

            }
        }));

        single_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-tapping the tab already shown does nothing unless its data is flagged stale.
                // Only film_needrefresh is checked here, so while tab 1 is current and that flag
                // is false, a stale film sub-tab is not reloaded by this tap.
                if (currenttab != 1 || film_needrefresh) {
                    currenttab = 1;
                    setColor();
                    if(filmTab==1 && film_needrefresh){
                        filmPage = 1;
                        refreshFilms();
                    }else if(filmTab==3&&single_needrefresh){
                        singleFilmPage = 1;
                        refreshFilms();
                    }else if(filmTab==4&&cooper_needrefresh){
                        cooperFilmPage = 1;
                        refreshFilms();
                    }else if(filmTab==5&&collect_needrefresh){
                        coleectPage = 1;
                        refreshFilms();
                    }else if(filmTab==6&&society_needrefresh){
                        societyPage = 1;
                        refreshFilms();
                    }else {
                        if(filmTab == 5){
                            staggeredGridView.setAdapter(filmCollectionAdapter);
                            // The footer is added only when none is present and more collection
                            // pages exist.
                            if (staggeredGridView.getFooterViewsCount() == 0 && collectCanLoadMore)
                                staggeredGridView.addFooterView(new FooterView(mContext, 2));
                            else staggeredGridView.removeFooterView();
                            staggeredGridView.setGridPadding(0,0,0,0);
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext,8f));
                            // The collection, live and reprint lists use two columns with an 8dp
                            // margin. The source, post and square lists use one column with no
                            // margin.
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((cooperateItems.size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
                        }else{
                            showFilmAdapter();
                        }
                    }
                }
            }
        });

        source_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currenttab != 3 || source_needrefresh) {
                    currenttab = 3;
                    setColor();
                    if (source_needrefresh) {
                        sourcePage = 1;
                        refreshFilms();
                    } else {
                        staggeredGridView.setAdapter(updateSourceAdapter);
                        staggeredGridView.setGridPadding(0,0,0,0);
                        staggeredGridView.setChildItemMargin(0);
                        staggeredGridView.removeFooterView();
                        staggeredGridView.setColumnCount(1);
                        setNoWorksView((updateSourceAdapter.getmList().size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOURCE);
                    }
                }
            }
        });
        more_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole "more" tab is gated on reprint_needrefresh alone, whichever sub-tab is
                // selected.
                if (currenttab != 4 || reprint_needrefresh) {
                    currenttab = 4;
                    setColor();
                    if (moreTab == 1 && reprint_needrefresh) {
                        // Reprints page by forwardId rather than a page number, so a refresh
                        // restarts from 0.
                        forwardId = 0;
                        refreshFilms();
                    }else if(moreTab==3&&live_needrefresh){
                        refreshFilms();
                    }else if(moreTab==2&&post_needrefresh){
                        postPage = 1;
                        refreshFilms();
                    } else {
                        if(moreTab==3){
                            staggeredGridView.setAdapter(liveAdapter);
                            staggeredGridView.removeFooterView();
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext,8f));
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((liveItems.size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_LIVE);
                        }else if(moreTab==2){
                            staggeredGridView.setAdapter(postAdapter);
                            staggeredGridView.setGridPadding(0,0,0,0);
                            staggeredGridView.setChildItemMargin(0);
                            staggeredGridView.removeFooterView();
                            staggeredGridView.setColumnCount(1);
                            setNoWorksView((postAdapter.getCount() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_POST);
                        }else if(moreTab==1){
                            staggeredGridView.setAdapter(reprintFilmAdapter);
                            if(staggeredGridView.getFooterViewsCount()==0&&reprintFilmAdapter.isCanLoadMore()){
                                staggeredGridView.addFooterView(new FooterView(mContext,2));
                            }else{
                                staggeredGridView.removeFooterView();
                            }
                            staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8f));
                            staggeredGridView.setColumnCount(2);
                            setNoWorksView((reprintFilmAdapter.getmList().size() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_REPRINT);
                        }
                    }
                }
            }
        });

        coor_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currenttab != 2 || square_needrefresh) {
                    currenttab = 2;
                    setColor();
                    if (square_needrefresh) {
                        cid = "0";
                        refreshFilms();
                    } else {
                        staggeredGridView.setAdapter(squareAdapter);
                        staggeredGridView.setGridPadding(0,0,0,0);
                        staggeredGridView.setChildItemMargin(0);
                        staggeredGridView.removeFooterView();
                        staggeredGridView.setColumnCount(1);
                        setNoWorksView((squareAdapter.getCount() == 0 ? true : false), USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
                    }
                }
            }
        });
        head_all_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any explicit sub-tab choice clears this flag.
                isFirstShowAll = false;
                filmTab = 1;
                if(userinfo!=null){
                    // The header label switches to the chosen sub-tab's count. It is left as is
                    // when user info has not loaded yet.
                    single_text.setText(Util.getCountStr(userinfo.getFilmcount()) + " 作品");
                }
                setHeadViewTextColor();
                // The page counter is reset before refreshFilms so the reload starts at page 1.
                filmPage = 1;
                refreshFilms();
            }
        });
        head_single_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 3;
                if(userinfo!=null){
                    single_text.setText(Util.getCountStr(userinfo.getSingelfilmcount()) + " 单人");
                }
                setHeadViewTextColor();
                singleFilmPage = 1;
                refreshFilms();

            }
        });
        head_cooper_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 4;
                if(userinfo!=null){
                    single_text.setText(Util.getCountStr(userinfo.getCooperafilmcount()) + " 合作");
                }
                setHeadViewTextColor();
                cooperFilmPage = 1;
                refreshFilms();
            }
        });
        head_reprint_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 5;
                // Collection and society counts come from userExtra, while the other counts come
                // from userinfo.
                if(userExtra!=null){
                    single_text.setText(Util.getCountStr(userExtra.getAlbum_count()) + " 合辑");
                }
                setHeadViewTextColor();
                coleectPage = 1;
                refreshFilms();
            }
        });
        head_coor_film.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShowAll = false;
                filmTab = 6;
                if(userExtra!=null){
                    single_text.setText(Util.getCountStr(userExtra.getUnion_film_count())+" 社团");
                }
                setHeadViewTextColor();
                societyPage = 1;
                refreshFilms();
            }
        });
        head_live_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirstShow is static, so clearing it affects every UserFragment instance.
                isFirstShow = false;
                moreTab = 3;
                if(userExtra!=null){
                    more_text.setText(Util.getCountStr(userExtra.getLive_count())+" 直播");
                }
                setMoreHeadViewTextColor();
                refreshFilms();
            }
        });
        head_post_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShow = false;
                moreTab = 2;
                if(userinfo!=null){
                    more_text.setText(Util.getCountStr(userinfo.getTopic_count())+" 帖子");
                }
                setMoreHeadViewTextColor();
                postPage = 1;
                refreshFilms();
            }
        });
        head_reprint_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstShow = false;
                moreTab = 1;
                if(userinfo!=null){
                    more_text.setText(Util.getCountStr(userinfo.getForwardCount())+" 转发");
                }
                setMoreHeadViewTextColor();
                forwardId = 0;
                refreshFilms();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userinfo!=null){
                    MobclickAgent.onEvent(mContext,"space","相册");
                    Intent intent = new Intent(mContext, UserPhotoListActivity.class);
                    Bundle bundle = new Bundle();
                    if (USERVIEW_STATE == 2 || USERVIEW_STATE == 1) {
                        bundle.putInt("from", -1);
                    }
                    bundle.putInt("userid", userinfo.getUserid());
                    intent.putExtras(bundle);
                    // This uses request code 3, which differs from the follow and fans screens.
                    startActivityForResult(intent,3);
                }
            }
        });
    }

    public static boolean isFirstShow = true;
    /**
     * This selects the empty-state view passed to setNoWorksView. When USERVIEW_STATE is 0,
     * OTHER_NO_WORK replaces the tab-specific value.
     */
    public enum NOWORKTYPE {
        MY_NO_FILM,
        MY_NO_POST,
        MY_NO_REPRINT,
        MY_NO_SOURCE,
        OTHER_NO_WORK,
        MY_NO_LIVE,
        MY_NO_COLLECT,
        MY_NO_SOCIETY,
    }
}
