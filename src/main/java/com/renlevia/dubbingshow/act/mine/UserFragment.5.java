package com.renlevia.dubbingshow.act.mine;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.android.grid.StaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceReprintAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.FooterView;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener, NewUpSourceAdapter.OnEventListener, NewSpaceSquareAdapter.OnEventListener, FilmCollectionAdapter.OnEventListener, SpacePiaLiveListAdapter.OnEventListener {

    /**
     * Kept as text. It is compared as text against the logged-in user id when setting
     * USERVIEW_STATE.
     */
    private String uid = "0";
    private int filmPage = 1;
    private int singleFilmPage = 1;
    private int cooperFilmPage = 1;
    private int coleectPage = 1;
    private int postPage = 1;
    private int sourcePage = 1;
    private int societyPage = 1;
    private String cid = "0";
    private int currenttab = 1;// 1 film 2 cooperation 3 source 4 more
    private int filmTab = 1;// 1 all 3 singleFilm 4 cooperFilm 5 collectFilm 6 society
    private int moreTab = 1;// 1 reprint 2 post 3 live
    public int USERVIEW_STATE = 0;//0 其他人的view 1 自己的view 2 第三方用户跳过来的
    private int oldSourceId = 0;
    private boolean isGetUserInfo = true;
    private LinearLayout head_view_tab;
    private TextView single_text;
    private TextView source_text;
    private TextView head_coor_film;
    private TextView head_all_film;
    private TextView head_single_film;
    private TextView head_cooper_film;
    private TextView head_reprint_film;
    private TextView head_reprint_more;
    private TextView head_post_more;
    private LinearLayout head_view_film;
    private LinearLayout head_view_more;
    private TextView more_text;
    private boolean fromVideoDetail = false;
    private String sourceId = "0";
    private List<CooperateItem> cooperateItems = new ArrayList<CooperateItem>();
    private TextView coor_text;
    public boolean isFirstLoad = true;
    private TextView head_live_more;
    private TextView noworksPrompt;
    private Button noworksSubmit;
    private DubbingShowApplication mDubbingShowApplication;
    private SpacePiaLiveListAdapter liveAdapter;
    private NewUserSpaceFilmAdapter filmAdapter;
    private NewUserSpaceReprintAdapter reprintFilmAdapter;
    private NewSpaceSquareAdapter squareAdapter;
    private NewUpSourceAdapter updateSourceAdapter;
    private FilmCollectionAdapter filmCollectionAdapter;
    private User userinfo;//根据userid 获取用户信息
    private UserExtra userExtra;
    private static Context mContext;//获得上下文
    private int forwardId = 0;
    private boolean isFinish = false;
    private CustomReportView customReportView;
    private String getinfo;//获取用户信息的请求地址

    public enum NOWORKTYPE {MY_NO_FILM, MY_NO_POST, MY_NO_REPRINT, MY_NO_SOURCE, OTHER_NO_WORK, MY_NO_LIVE, MY_NO_COLLECT, MY_NO_SOCIETY}

    @Bind(R.id.back)
    TextView back;//返回
    @Bind(R.id.title)
    RelativeLayout title;//标题
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;//没网的容器
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;//loading容器
    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;//瀑布流
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;//刷新容器
    @Bind(R.id.fake_userfragment)
    View fake_userfragment;


    /***
     * 显示视频列表的适配器及相关操作
     */
    private void showFilmAdapter() {
        staggeredGridView.setAdapter(filmAdapter);
        // The footer is added at most once, and only while the adapter reports more pages; in
        // every other case the footer is removed.
        if (staggeredGridView.getFooterViewsCount() == 0 && filmAdapter.isCanLoadMore()) {// 可加载更多时添加底部
            staggeredGridView.addFooterView(new FooterView(mContext, 2));
        } else {
            staggeredGridView.removeFooterView();
        }
        staggeredGridView.setChildItemMargin(DimenUtil.dip2px(mContext, 8.0F));
        staggeredGridView.setColumnCount(2);

        // 列表为空时显示空页面
        if (filmTab == 6) {
            // Visitors (state 0) always get the generic empty view. The owner gets the society
            // prompt on sub-tab 6 and the film prompt on every other film sub-tab.
            setNoWorksView(filmAdapter.getmList().size() != 0 ? false : true,
                    USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_SOCIETY);
        } else {
            setNoWorksView(filmAdapter.getmList().size() != 0 ? false : true,
                    USERVIEW_STATE == 0 ? NOWORKTYPE.OTHER_NO_WORK : NOWORKTYPE.MY_NO_FILM);
        }
    }

    /***
     * 设置“更多”子选项卡的字体颜色和背景
     **/
    private void setMoreHeadViewTextColor() {
        head_reprint_more.setTextColor(Color.parseColor("#9F9F9F"));
        head_post_more.setTextColor(Color.parseColor("#9F9F9F"));
        head_live_more.setTextColor(Color.parseColor("#9F9F9F"));

        head_reprint_more.setBackgroundResource(R.color.transparent);
        head_post_more.setBackgroundResource(R.color.transparent);
        head_live_more.setBackgroundResource(R.color.transparent);
        // All three are reset to grey and transparent first, so only one stays highlighted. A
        // moreTab outside 1 to 3 leaves all grey.
        if (moreTab == 1) {
            head_reprint_more.setTextColor(Color.parseColor("#ff6a52"));
            head_reprint_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (moreTab == 2) {
            head_post_more.setTextColor(Color.parseColor("#ff6a52"));
            head_post_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (moreTab == 3) {
            head_live_more.setTextColor(Color.parseColor("#ff6a52"));
            head_live_more.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        }
    }

    /***
     * 高亮选中的视频子选项卡
     */
    private void setHeadViewTextColor() {
        head_all_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_single_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_cooper_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_reprint_film.setTextColor(Color.parseColor("#9F9F9F"));
        head_coor_film.setTextColor(Color.parseColor("#9F9F9F"));


        head_all_film.setBackgroundResource(R.color.transparent);
        head_single_film.setBackgroundResource(R.color.transparent);
        head_cooper_film.setBackgroundResource(R.color.transparent);
        head_reprint_film.setBackgroundResource(R.color.transparent);
        head_coor_film.setBackgroundResource(R.color.transparent);


        //根据标示变色
        if (filmTab == 1) {
            head_all_film.setTextColor(Color.parseColor("#ff6a52"));
            head_all_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 3) {
            head_single_film.setTextColor(Color.parseColor("#ff6a52"));
            head_single_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 4) {
            head_cooper_film.setTextColor(Color.parseColor("#ff6a52"));
            head_cooper_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 5) {
            head_reprint_film.setTextColor(Color.parseColor("#ff6a52"));
            head_reprint_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        } else if (filmTab == 6) {
            head_coor_film.setTextColor(Color.parseColor("#ff6a52"));
            head_coor_film.setBackgroundResource(R.drawable.shape_user_head_tab_bg);
        }

    }

    /***
     * 重新加载用户的信息
     */
    public void refreshFilms() {
        // Marked false before the reload, then the spinner is shown and pages, user info and films
        // are all fetched again.
        isGetUserInfo = false;
        swipeLayout.setRefreshing(true);
        getUserInfo(true, true, true);
    }

    /**
     * 是否显示举报提示
     **/
    public boolean isShow() {
        // True only while a report view exists and is on screen.
        if (customReportView != null && customReportView.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 关闭举报提示
     **/
    public void closeCustom() {
        // The report view is not null-checked here, so call this only after isShow() returned
        // true.
        customReportView.hide();
    }


    /**
     * 返回的逻辑
     **/
    public void back() {
        isFinish = true;
        setdata();
        getActivity().finish();
    }

    /***
     * 给四个选项卡设置颜色
     *
     **/
    private void setColor() {
        single_text.setTextColor(Color.parseColor("#858585"));
        more_text.setTextColor(Color.parseColor("#858585"));
        source_text.setTextColor(Color.parseColor("#858585"));
        coor_text.setTextColor(Color.parseColor("#858585"));
        // Tabs 1 and 4 show the sub-tab header with their own row. Tabs 2 and 3 hide the whole
        // header, so their rows keep whatever visibility they had.
        if (currenttab == 1) {
            single_text.setTextColor(Color.parseColor("#fd5800"));
            head_view_tab.setVisibility(View.VISIBLE);
            head_view_film.setVisibility(View.VISIBLE);
            head_view_more.setVisibility(View.GONE);
        } else if (currenttab == 4) {
            more_text.setTextColor(Color.parseColor("#fd5800"));
            head_view_tab.setVisibility(View.VISIBLE);
            head_view_film.setVisibility(View.GONE);
            head_view_more.setVisibility(View.VISIBLE);
        } else if (currenttab == 3) {
            head_view_tab.setVisibility(View.GONE);
            source_text.setTextColor(Color.parseColor("#fd5800"));
        } else if (currenttab == 2) {
            head_view_tab.setVisibility(View.GONE);
            coor_text.setTextColor(Color.parseColor("#fd5800"));
        }
    }

    /***
     * 刷新一下page 和加载更多
     */
    private void refreshPageAndCanLoadMore() {
        // Only the cursor of the tab now shown is reset. Pages restart at 1, and the source and
        // cooperation ids restart at "0". Only film sub-tabs 1, 3 and 4 turn load-more back on.
        if (currenttab == 1) {
            if (filmTab == 1) {
                filmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 3) {
                singleFilmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 4) {
                cooperFilmPage = 1;
                filmAdapter.setCanLoadMore(true);
            } else if (filmTab == 5) {
                coleectPage = 1;
            } else if (filmTab == 6) {
                societyPage = 1;
            }
        } else if (currenttab == 3) {
            sourcePage = 1;
            sourceId = "0";
        } else if (currenttab == 2) {
            cid = "0";
        } else if (currenttab == 4) {
            // Only reprint (1) and post (2) have a cursor to reset here.
            if (moreTab == 2) {
                postPage = 1;
            } else if (moreTab == 1) {
                forwardId = 0;
            }
        }
    }

    /***
     * 获取用户信息
     * @param resetPage 是否重置加载之后的page
     * @param getUserinfo 为true时才去获取用户信息
     * @param getFilms 是否重新获取用户的视频
     */
    public void getUserInfo(boolean resetPage, boolean getUserinfo, final boolean getFilms) {
        // Page reset runs before any request, so the film request below uses the first page.
        if (resetPage) {
            refreshPageAndCanLoadMore();
        }
        if (getUserinfo) {//当为true的时候，去获取用户信息
            // The viewer's uid and token are appended only for a real session: user present, id
            // above 0 and a non-empty token. Otherwise only the viewed user's suid is sent.
            if (AppSdk.getInstance().getUser() == null || AppSdk.getInstance().getUserid() <= 0
                    || AppSdk.getInstance().getToken() == null || AppSdk.getInstance().getToken().length() == 0) {
                getinfo = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + uid;
            } else {
                getinfo = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + uid + "&uid="
                        + AppSdk.getInstance().getUserid() + "&token=" + AppSdk.getInstance().getToken();
            }

            HttpClient.get(getinfo, String.valueOf(uid), null, new HandleOldServerErrorHandler(mContext, true) {

                @Override
                public void onStart() {
                    super.onStart();
                    // The full-screen loading overlay is used only until the first successful
                    // load. Later reloads show only the swipe indicator.
                    if (isFirstLoad) {
                        title.setVisibility(View.VISIBLE);
                        loadingContainer.setVisibility(View.VISIBLE);
                        noNetContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Overlays are hidden 1000 ms after success, not at once. The check is
                    // repeated inside because the fragment's views may be unbound or the activity
                    // finishing by the time this runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (title != null && !getActivity().isFinishing()) {
                                fake_userfragment.setVisibility(View.GONE);
                                title.setVisibility(View.GONE);
                                loadingContainer.setVisibility(View.GONE);
                                noNetContainer.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                    // Parsing and all UI updates are skipped once the views are gone or the
                    // activity is finishing.
                    if (title != null && !getActivity().isFinishing()) {
                        // Cleared on the first success, so later failures no longer show the
                        // no-network container and later starts no longer show the loading
                        // overlay.
                        isFirstLoad = false;

                        userinfo = Util.praseUserResponse(response);//从返回的getinfo接口解析出信息对象
                        userExtra = Util.praseUserExtrarResponse(response);//根据对象解析出其他信息

                        // The state is 1 only when the logged-in user id, as text, equals uid, and
                        // 0 otherwise. This overwrites any earlier value, including 2. With uid
                        // "0" and no login, getUserid() is at most 0, so the text "0" can match.
                        if (String.valueOf(AppSdk.getInstance().getUserid()).equals(uid)) {
                            USERVIEW_STATE = 1;
                        }
                        else {
                            USERVIEW_STATE = 0;
                        }

                        if ( USERVIEW_STATE == 1
                                || USERVIEW_STATE == 2) {// 判断token是否为空
                            // A response without a token must not wipe the session token, because
                            // mUser is replaced just below. The token from
                            // DubbingShowApplication.mUser is preferred, then the one from AppSdk.
                            // If both are empty, the token stays empty.
                            if (TextUtil.isEmpty(userinfo.getToken())) {
                                if (!TextUtil.isEmpty(DubbingShowApplication.mUser.getToken()) || !TextUtil.isEmpty(AppSdk.getInstance().getToken())) {
                                    if (!TextUtil.isEmpty(DubbingShowApplication.mUser.getToken())) {
                                        userinfo.setToken(DubbingShowApplication.mUser.getToken());
                                    } else {
                                        userinfo.setToken(AppSdk.getInstance().getToken());
                                    }
                                }
                            }

                            // The global user and the AppSdk wrapper are replaced only when
                            // viewing one's own page (state 1 or 2), never for another user's
                            // space.
                            DubbingShowApplication.mUser = userinfo;
                            AppSdk.getInstance().setUserWrapper(userinfo,userExtra);//保存当前用户信息
                        }
                        Log.e("UserFragment", "onSuccess: testerror before initUserInfo");
                        initUserInfo(userinfo);//初始化用户的信息
                        Log.e("UserFragment", "onSuccess: testerror after initUserInfo");
                        initVipLayout(userinfo);//初始化用户会员信息
                        Log.e("UserFragment", "onSuccess: testerror after initVipLayout");


                        if (getFilms) {
                            // Reset to 0 before refetching, so the list is not continued from a
                            // source id of an earlier load.
                            oldSourceId = 0;
                            setHttpStr(currenttab);//设置请求地址
                            getUserFilms(currenttab);//从网络上获取信息
                        }
                        Log.e("UserFragment", "onSuccess: testerror after getUserFilms");
                        toRefreshAdapter1();//重新刷新适配器
                        Log.e("UserFragment", "onSuccess: testerror after toRefreshAdapter1");
                        // Coming from a video detail, the grid is rebound to the film list
                        // whatever the current tab.
                        if (fromVideoDetail) {
                            staggeredGridView.setAdapter(filmAdapter);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // On failure the current tab's list is emptied and rebound, so stale items
                    // from the previous user or page are not shown. Tab 3 falls into the last
                    // branch.
                    if (swipeLayout != null && !getActivity().isFinishing()) {
                        swipeLayout.setRefreshing(false);
                        loadingContainer.setVisibility(View.GONE);
                        fake_userfragment.setVisibility(View.GONE);
                        if (isFirstLoad) {
                            noNetContainer.setVisibility(View.VISIBLE);
                        }
                        noworksSubmit.setVisibility(View.GONE);
                        noworksPrompt.setVisibility(View.GONE);
                        staggeredGridView.removeFooterView();
                        // 根据当前的tab重置相对应的列表adapter
                        if (currenttab == 1) {
                            filmAdapter.getmList().clear();
                            // The cooperation cursor also goes back to "0", so the next load
                            // starts from the beginning.
                            cid = "0";//重置联合创作的id
                            staggeredGridView.setAdapter(filmAdapter);
                        } else if (currenttab == 2) {
                            cooperateItems.clear();
                            staggeredGridView.setAdapter(squareAdapter);
                        } else if (currenttab == 4) {
                            liveAdapter.getmList().clear();
                            staggeredGridView.setAdapter(reprintFilmAdapter);
                        } else {
                            updateSourceAdapter.getmList().clear();
                            staggeredGridView.setAdapter(updateSourceAdapter);
                        }
                    }
                }

            });
        } else {
            // Without a user info request, films are fetched straight away with the current tab's
            // address.
            if (getFilms) {
                setHttpStr(currenttab);//根据当前的标示设置请求地址
                getUserFilms(currenttab);//根据当前标示获取电影
            }
        }

    }


    /**
     * 刷新适配器
     */
    public void toRefreshAdapter1() {// 刷新适配器
        // A friend remark replaces the nickname only when relation is 0 or 1 and the remark is
        // non-empty. Otherwise the nickname is used, and the live list gets an empty name.
        if ((userinfo != null) && (filmAdapter != null) && (userExtra != null)) {
            if ((userExtra != null )
                    &&(userinfo.getRelation() == 0 || userinfo.getRelation() == 1)
                    && !TextUtil.isEmpty(userExtra.getFriendRemark())) {
                liveAdapter.setNickName(userExtra.getFriendRemark());
                filmCollectionAdapter.setFilmParam(userExtra.getFriendRemark(), userinfo.getHeadsmall(),userinfo.getDarenunion());
            } else {
                liveAdapter.setNickName("");
                filmCollectionAdapter.setFilmParam(userinfo.getNickname(), userinfo.getHeadsmall(),userinfo.getDarenunion());

            }
        }
        // The lists are notified even when user info has not arrived, so already loaded items
        // still redraw.
        if (filmAdapter != null)
            filmAdapter.notifyDataSetChanged();
        if (filmCollectionAdapter != null) {
            filmCollectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startToRefresh() {
        // Same as refreshFilms(), except the cooperation cursor also restarts at "0".
        cid = "0";
        isGetUserInfo = false;

        swipeLayout.setRefreshing(true);
        getUserInfo(true, true, true);
    }

    @Override
    public void toLogin() {
        toCheckLogin();
    }
}
