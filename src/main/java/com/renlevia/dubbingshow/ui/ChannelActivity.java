/*
 * Shows one channel's films on three ViewPager pages: newest, hottest and a ranking list. onCreate
 * reads the channel code, area code, title and banner flag from the Intent, builds the pages and
 * requests the channel details. When that request returns, whether it succeeds or fails, init
 * wires the lists and picks the starting tab. Each page keeps its own page number, load state and
 * initialized flag: pull-to-refresh reloads page 1 into a new adapter, and stopping at the bottom
 * fetches the next page and appends it. Ads from the details become banner headers, and area
 * changes made here are passed back to the caller on exit.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.CirclesDetailActivity;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.ChannelRewardListAdapter;
import com.renlevia.dubbingshow.adapter.FilmCommonAdapter;
import com.renlevia.dubbingshow.entity.BannerItem;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.ChannelRuleDialog;
import com.renlevia.dubbingshow.view.PagerSlidingTabStrip;
import com.renlevia.dubbingshow.view.banner.SampleBannerView;
import com.litesuits.android.log.Log;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.channel.ChannelGoldItem;
import com.evsavio.appsdk.modle.channel.ChannelGoldModel;
import com.evsavio.appsdk.modle.channel.ChannelGoldParam;
import com.evsavio.appsdk.modle.channel.ChannelHotParam;
import com.evsavio.appsdk.modle.channel.ChannelInfo;
import com.evsavio.appsdk.modle.channel.ChannelInfoModel;
import com.evsavio.appsdk.modle.channel.ChannelInfoParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity {
    private static final String TAG = ChannelActivity.class.getSimpleName();
    /**
     * Full-screen overlays for a page's first load. The loading overlay stays up until a response
     * arrives. The no-net overlay appears when a first load fails, and its btnReload repeats that
     * load.
     */
    private RelativeLayout loadingContainer, noNetContainer;
    private TextView btnBack, txtTitle;
    private TextView btnAttend;
    private TextView btnReload;
    /**
     * A cover made visible in setListener and hidden by the first successful list response.
     */
    private View view;

    PullToRefreshStaggeredGridView pullToRefreshNewListView;
    PullToRefreshStaggeredGridView pullToRefreshHotListView;
    private List<View> views;
    ViewPager vpViewPager;
    private PagerSlidingTabStrip indicator;
    private TextView novideo;
    private TextView[] headviews;
    FilmCommonAdapter channelNewFilmAdapter;
    FilmCommonAdapter channelHotFilmAdapter;
    private ImageView leftRule;
    private ImageView rightRule;

    /**
     * Each holds Config.STATE_REFRESH_HEADER, STATE_REFRESH_FOOTER or STATE_NORMAL. It is set
     * before a request and read in the response to choose between replacing, appending or
     * first-building the list, then set back to STATE_NORMAL after every response.
     */
    private int HOT_STATE;
    private int NEW_STATE;

    /**
     * Each flag turns true on its page's first successful response. Until then onStart shows the
     * loading overlay, a failure shows the no-net overlay, and onPageSelected starts a load when
     * the page is chosen.
     */
    private boolean mIsHotInitialized = false;
    private boolean mIsNewInitialized = false;
    private boolean mIsRewardInitialized = false;

    /**
     * ccode is -1 when the Intent lacks it, and acode is 0. Both go into the list requests; ccode
     * also picks the rule image and the per-channel behaviour.
     */
    private int ccode;// 频道编码
    private int acode;// 地区编码

    private String title = "";
    private String desc = "";
    private TextView cityname;
    /**
     * Makes init run once, although getDetailInfo can run again from getHotFilm or getNewFilm.
     */
    boolean isInitCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel);
        MobclickAgent.onEvent(this, "Label_entry", "标签详情进入次数PV");
        // These Intent extras must be read before findViewById and init, which branch on ccode and
        // isBanner.
        ccode = getIntent().getIntExtra("ccode", -1);
        acode = getIntent().getIntExtra("acode", 0);
        title = getIntent().getStringExtra("title");
        isBanner = getIntent().getBooleanExtra("isBanner", false);
        // A missing or empty title falls back to a fixed default, so later setText calls and the
        // new-tab adapter label always get a value.
        if (TextUtil.isEmpty(title)) {
            title = "频道视频";
        }
        // The pages are built here, but their lists are only wired in init, which runs from the
        // getDetailInfo callback once the ads are known.
        findViewById();
        setListener();


        getDetailInfo();
    }

    /**
     * Binds the header widgets and inflates the three pages in a fixed order. Two staggered grids
     * come first (newest at index 0, hottest at 1), then the ranking list at 2. These indexes must
     * match MyPagerAdapter's titles and the positions checked in onPageSelected.
     */
    private void findViewById() {
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnAttend = (TextView) findViewById(R.id.btnAttend);
        cityname = (TextView) findViewById(R.id.cityname);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        novideo = (TextView) findViewById(R.id.novideo);
        view = findViewById(R.id.view);
        leftRule = (ImageView) findViewById(R.id.left_rule);
        rightRule = (ImageView) findViewById(R.id.right_rule);

        loadingContainer = (RelativeLayout) findViewById(R.id.loadingContainer);
        noNetContainer = (RelativeLayout) findViewById(R.id.noNetContainer);

        btnReload = (TextView) findViewById(R.id.btnReload);
        // The loading overlay is shown from the start, before any request, and is hidden by the
        // first response of a page.
        loadingContainer.setVisibility(View.VISIBLE);
        if (ccode == 0) {
            leftRule.setVisibility(View.GONE);
            rightRule.setVisibility(View.GONE);
        } else {
            leftRule.setVisibility(View.GONE);
            rightRule.setVisibility(View.GONE);
        }


        views = new ArrayList<View>();
        views.add(getLayoutInflater().inflate(R.layout.pulltorefresh_staggeredgrid_new, null));
        views.add(getLayoutInflater().inflate(R.layout.pulltorefresh_staggeredgrid_new, null));
        views.add(getLayoutInflater().inflate(R.layout.channel_reward_list, null));

        vpViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
        MyPagerAdapter adapter = new MyPagerAdapter(views);
        vpViewPager.setAdapter(adapter);

        indicator = (PagerSlidingTabStrip) findViewById(R.id.viewpager_indicator);
        indicator.setTabsValue();

        // The limit of 5 is above the three pages, so no page is ever destroyed. Each list keeps
        // its adapter, scroll position and banner header while the user switches tabs.
        vpViewPager.setOffscreenPageLimit(5);
        indicator.setViewPager(vpViewPager);

        indicator.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    private void setListener() {
        // A null click listener still makes a view clickable, so the cover and both overlays take
        // touches meant for the views beneath them.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        noNetContainer.setOnClickListener(null);
        btnReload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isNew and isHot are set by the failure handlers of first loads. A failed newest
                // load sets isNew, a failed hottest load sets isHot, and a failed ranking load
                // clears both. Reload therefore repeats whichever first load failed last, as a
                // header refresh from page 1.
                if (isNew) {
                    NEW_STATE = Config.STATE_REFRESH_HEADER;
                    new_page = 1;
                    getNewFilm();
                } else if (isHot) {
                    HOT_STATE = Config.STATE_REFRESH_HEADER;
                    hot_page = 1;
                    getHotFilm();
                } else {
                    canLoadMore = true;
                    reward_page = 1;
                    REWARD_STATE = Config.STATE_REFRESH_HEADER;
                    getRewardList();
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result must be set before finish, or the caller would not receive the chosen
                // area.
                setData();
                finish();
            }
        });
        leftRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A channel with a bundled introduction image shows that image. Any other channel
                // fetches its description from the server and shows it as text.
                int resID = getImgResByCode(ccode);
                if (resID != 0) {
                    ChannelRuleDialog dialog = new ChannelRuleDialog(ChannelActivity.this, resID);
                    dialog.show();
                } else {
                    getChannelDetailInfo();
                }
            }
        });
        rightRule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int resID = getImgResByCode(ccode);
                if (resID != 0) {
                    ChannelRuleDialog dialog = new ChannelRuleDialog(ChannelActivity.this, resID);
                    dialog.show();
                } else {
                    getChannelDetailInfo();
                }
            }
        });
        btnAttend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // circlesItem is only built when the details request succeeds, so before that the
                // detail screen receives null.
                Intent intent = new Intent(ChannelActivity.this, CirclesDetailActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("circles_detail", circlesItem);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps a channel code to its bundled introduction image and returns 0 for any unlisted code,
     * which the rule icons read as "no image". For example, 59 gives the youxi drawable, while 6,
     * 9 to 13 and the default -1 all give 0.
     */
    private int getImgResByCode(int ccode) {
        int resID = 0;
        switch (ccode) {
            case 0:
                resID = R.drawable.channel_photo_introduce_fangyan;
                break;
            case 1:
                resID = R.drawable.channel_photo_introduce_egao;
                break;
            case 2:
                resID = R.drawable.channel_photo_introduce_yingshi;
                break;
            case 3:
                resID = R.drawable.channel_photo_introduce_dongman;
                break;
            case 4:
                resID = R.drawable.channel_photo_introduce_biaoyan;
                break;
            case 5:
                resID = R.drawable.channel_photo_introduce_yingyu;
                break;
            case 7:
                resID = R.drawable.channel_photo_introduce_riyu;
                break;
            case 8:
                resID = R.drawable.channel_photo_introduce_langsong;
                break;
            case 14:
                resID = R.drawable.channel_photo_introduce_shetuan;
                break;
            case 15:
                resID = R.drawable.channel_photo_introduce_gufeng;
                break;
            case 59:
                resID = R.drawable.channel_photo_introduce_youxi;
                break;
            case 60:
                resID = R.drawable.channel_photo_introduce_yizhi;
                break;
            case 61:
                resID = R.drawable.channel_photo_introduce_xhuanchuan;
                break;
            case 62:
                resID = R.drawable.channel_photo_introduce_hanyu;
                break;
            case 63:
                resID = R.drawable.channel_photo_introduce_jieshuo;
                break;
            default:
                break;
        }
        return resID;
    }

    @Override
    public void onBackPressed() {
        // Like the back button, this sets the result before super finishes the activity.
        setData();
        super.onBackPressed();
    }

    /**
     * A result is only set after an area was picked on this screen. Otherwise the caller gets the
     * default canceled result. The city name comes from the application's current area, which the
     * area screen set.
     */
    private void setData() {
        if (isAreaChanged) {
            Intent intent = new Intent();
            intent.putExtra("acode", acode);
            intent.putExtra("cityname", mDubbingShowApplication.currentArea.getName());
            this.setResult(RESULT_OK, intent);
        }
    }

    /**
     * Set in onActivityResult once an area change comes back, and read by setData.
     */
    private boolean isAreaChanged = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.CHANGE_AREA && resultCode == RESULT_OK) {
            // 方言频道选择地区
            // 选择地区后设置城市名称
            cityname.setText(mDubbingShowApplication.currentArea.getName());
            // 更换地区ID
            acode = mDubbingShowApplication.currentArea.getId();

            // After an area change, the hot tab is shown, scrolled to the top and refreshed, even
            // when it has no items. The new and ranking tabs are marked uninitialized so they
            // reload for the new area when selected.
            novideo.setVisibility(View.GONE);
            // mIsHotInitialized stays as it is because the hot tab is refreshed right here.
            // setRefreshing fires its onRefresh listener, which loads page 1 with the new acode.
            isAreaChanged = true;
            mIsNewInitialized = false;
            mIsRewardInitialized = false;
            vpViewPager.setCurrentItem(1);
            if (pullToRefreshHotListView != null && pullToRefreshHotListView.getRefreshableView() != null) {
                pullToRefreshHotListView.getRefreshableView().setFirstVisiblePosition(0);
                pullToRefreshHotListView.setRefreshing();
            }
        } else if (resultCode == this.RESULT_OK && requestCode == UserActivity.REQUEST_CHANGE_DETAIL) {
            // Returning from a film screen with a filmId scrolls the newest or hottest grid to the
            // first item whose film id matches. The ranking tab and ids with no match leave the
            // list where it is.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("filmId"))) {
                if (vpViewPager.getCurrentItem() == 0) {
                    if (channelNewFilmAdapter != null && channelNewFilmAdapter.list != null
                            && channelNewFilmAdapter.list.size() > 0) {

                        for (int i = 0; i < channelNewFilmAdapter.list.size(); i++) {

                            if (data.getStringExtra("filmId").equals(channelNewFilmAdapter.list.get(i).getFilmid())) {
                                pullToRefreshNewListView.getRefreshableView().smoothScrollToPosition(i);
                                break;
                            }

                        }

                    }
                } else if (vpViewPager.getCurrentItem() == 1) {
                    if (channelHotFilmAdapter != null && channelHotFilmAdapter.list != null
                            && channelHotFilmAdapter.list.size() > 0) {

                        for (int i = 0; i < channelHotFilmAdapter.list.size(); i++) {

                            if (data.getStringExtra("filmId").equals(channelHotFilmAdapter.list.get(i).getFilmid())) {
                                pullToRefreshHotListView.getRefreshableView().smoothScrollToPosition(i);
                                break;
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the area picker with from=channel. init attaches it to the title and city name only
     * for channel 0, and its CHANGE_AREA result is handled in onActivityResult.
     */
    View.OnClickListener areaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(ChannelActivity.this, "home_page", "设置方言");
            Intent intent = new Intent(ChannelActivity.this, AreaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "channel");
            intent.putExtras(bundle);
            startActivityForResult(intent, Config.CHANGE_AREA);
        }
    };

    /**
     * Runs once, from the details callback, after handleBannerDatas has stored the ads. That order
     * lets each injectSampleBannerView call below know whether a banner header is needed. It then
     * attaches the refresh and paging listeners to all three lists and picks the starting tab.
     */
    private void init() {
        switch (ccode) {
            // Only the dialect channel links the title and the hidden city name to the area
            // picker, and it fills the city name when an area is already set.
            case 0:// 方言
                txtTitle.setText("方言");
                cityname.setVisibility(View.GONE);
                if (mDubbingShowApplication.currentArea != null)
                    cityname.setText(mDubbingShowApplication.currentArea.getName());
                cityname.setOnClickListener(areaClickListener);
                txtTitle.setOnClickListener(areaClickListener);
                break;
            case 1:
                txtTitle.setText("恶搞");
                break;
            case 2:
                txtTitle.setText("模仿");
                break;
            case 3:
                txtTitle.setText("动漫");
                break;
            case 4:
                txtTitle.setText("实况");
                break;
            case 6:
                txtTitle.setText("演唱");
                break;
            case 5:
                txtTitle.setText("英语");
                break;
            case 7:
                txtTitle.setText("日语");
                break;
            case 8:
                txtTitle.setText("朗诵");
                break;
            case 9:
                txtTitle.setText("解说");
                break;
            case 10:
                txtTitle.setText("童声");
                break;
            case 11:
                txtTitle.setText("新闻");
                break;
            case 12:
                txtTitle.setText("达人");
                break;
            case 13:
                txtTitle.setText("名人");
                break;
            case 14:
                txtTitle.setText("原创");
                break;

            default:
                txtTitle.setText(title);
                break;
        }

        // Whatever the switch chose, the header ends up showing title, either the Intent's title
        // or the default set in onCreate.
        txtTitle.setText(title);
        pullToRefreshNewListView = (PullToRefreshStaggeredGridView) views.get(0).findViewById(
                R.id.pulltorefresh_staggeredgrid);
        injectSampleBannerView(pullToRefreshNewListView);
        pullToRefreshNewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                NEW_STATE = Config.STATE_REFRESH_HEADER;
                new_page = 1;
                getNewFilm();
            }
        });
        // The image loader is paused only during flings, not during ordinary scrolling. The
        // wrapped listener handles paging.
        pullToRefreshNewListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            // 当不滚动时
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                // The next page loads only when scrolling has stopped, no request
                                // is running and the last page was not empty. The last two
                                // positions count as the bottom: with a count of 42, a last
                                // visible position of 40 or 41 triggers it.
                                if (NEW_STATE == Config.STATE_NORMAL && new_canLoadMore) {
                                    // 判断是否滚动到底部
                                    if (view.getLastVisiblePosition() == view.getCount() - 2
                                            || view.getLastVisiblePosition() == view.getCount() - 1) {
                                        // The page number goes up before the request. The failure
                                        // and rejection paths step it back again, but never below
                                        // 1.
                                        new_page++;
                                        NEW_STATE = Config.STATE_REFRESH_FOOTER;
                                        getNewFilm();
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                }));

        pullToRefreshHotListView = (PullToRefreshStaggeredGridView) views.get(1).findViewById(
                R.id.pulltorefresh_staggeredgrid);
        injectSampleBannerView(pullToRefreshHotListView);
        pullToRefreshHotListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                HOT_STATE = Config.STATE_REFRESH_HEADER;
                hot_page = 1;
                getHotFilm();
            }
        });
        pullToRefreshHotListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            // 当不滚动时
                            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                if (HOT_STATE == Config.STATE_NORMAL && hot_canLoadMore) {
                                    // 判断是否滚动到底部
                                    if (view.getLastVisiblePosition() == view.getCount() - 2
                                            || view.getLastVisiblePosition() == view.getCount() - 1) {
                                        hot_page++;
                                        HOT_STATE = Config.STATE_REFRESH_FOOTER;
                                        getHotFilm();
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    }
                }));

        // The ranking overload always creates contentHeader and tishi. It must run before any
        // ranking response, because getRewardList changes tishi's visibility.
        lvList = (PullToRefreshListView) views.get(2).findViewById(R.id.lvList);
        injectSampleBannerView(lvList);
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Ranking paging checks canLoadMore and getDataHasDone, not REWARD_STATE.
                // getDataHasDone turns false after an empty footer page, which stops further
                // footer loads until a header refresh sets it true again.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadMore
                        && (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1)
                        && getDataHasDone) {
                    // 如果是空闲状态，滚动到底部刷新
                    reward_page++;
                    REWARD_STATE = Config.STATE_REFRESH_FOOTER;
                    getRewardList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets paging to page 1 and marks the load as a header refresh, so the
                // response builds a new adapter instead of appending.
                canLoadMore = true;
                reward_page = 1;
                REWARD_STATE = Config.STATE_REFRESH_HEADER;
                getRewardList();
            }
        });

        // Opening from a banner starts on the ranking tab, and otherwise on the hottest tab. The
        // newest tab only loads when the user selects it.
        if (isBanner)
            indicator.setCurrentItem(2);
        else
            indicator.setCurrentItem(1);
    }

    PullToRefreshListView lvList;
    ChannelRewardListAdapter channelRewardListAdapter;
    /**
     * Same meaning as HOT_STATE and NEW_STATE, but for the ranking list.
     */
    private int REWARD_STATE;
    private boolean canLoadMore = true;
    /**
     * True while ranking footer loads are allowed. It turns false when a footer page comes back
     * empty, and a header refresh or a failure sets it true.
     */
    private boolean getDataHasDone = true;
    private int reward_page = 1;

    private void getRewardList() {
        ChannelGoldParam channelGoldParam;
        // For the dialect channel with a non-zero current area, the area id is sent as a string as
        // well. Every other case sends only the page and channel code.
        if (ccode == 0 && mDubbingShowApplication.currentArea != null && !TextUtil.isEmpty("" + mDubbingShowApplication.currentArea.getId())
                && mDubbingShowApplication.currentArea.getId() != 0) {
            channelGoldParam = new ChannelGoldParam(reward_page, ccode, "" + mDubbingShowApplication.currentArea.getId());
        } else {
            channelGoldParam = new ChannelGoldParam(reward_page, ccode);
        }
        // isShowToast is false until the ranking page has loaded once.
        boolean isShowToast = true;
        if (!mIsRewardInitialized) {
            isShowToast = false;
        }
        HttpHelper.exeGet(this, "api/film/GetRankFilmToChannel", channelGoldParam,
                new BaseActivity.TipsViewHandler(ChannelActivity.this, isShowToast) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!mIsRewardInitialized) {
                            loadingContainer.setVisibility(View.VISIBLE);
                            noNetContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Any successful response ends the first-load state: the cover and
                            // overlays are hidden, the page is marked loaded and the pull spinner
                            // stops.
                            view.setVisibility(View.GONE);
                            loadingContainer.setVisibility(View.GONE);
                            noNetContainer.setVisibility(View.GONE);
                            mIsRewardInitialized = true;
                            lvList.onRefreshComplete();
                            ChannelGoldModel apiModel = Json.get().toObject(response.toString(), ChannelGoldModel.class);

                            if (apiModel != null && apiModel.isSuccess()) {
                                List<ChannelGoldItem> items = apiModel.data;
                                // An empty footer page steps reward_page back and stops paging. A
                                // non-empty one is appended to the current adapter's list.
                                if (REWARD_STATE == Config.STATE_REFRESH_FOOTER) {
                                    if (items == null || items.size() == 0) {
                                        reward_page--;
                                        getDataHasDone = false;
                                        channelRewardListAdapter.setCanLoadMore(false);

                                    } else {
                                        channelRewardListAdapter.getmList().addAll(items);
                                    }
                                }
                                // A header refresh replaces the adapter. If the list is empty, the
                                // channel message replaces the tishi header and isClear is set, so
                                // onPageSelected shows the message again when the user returns to
                                // this tab.
                                if (REWARD_STATE == Config.STATE_REFRESH_HEADER) {
                                    getDataHasDone = true;
                                    channelRewardListAdapter = new ChannelRewardListAdapter(ChannelActivity.this, items);

                                    if (items.size() == 0) {
                                        isClear = true;
                                        tishi.setVisibility(View.GONE);
                                        novideo.setVisibility(View.VISIBLE);
                                        novideo.setText("这个频道暂时还没有排行榜哦");
                                    } else {
                                        isClear = false;
                                        novideo.setVisibility(View.GONE);
                                        tishi.setVisibility(View.VISIBLE);
                                    }
                                    lvList.setAdapter(channelRewardListAdapter);
                                }
                                // A single notify covers both the append and the replace path. The
                                // state is then set back to STATE_NORMAL, so the next
                                // idle-at-bottom scroll can page again.
                                channelRewardListAdapter.notifyDataSetChanged();
                                REWARD_STATE = Config.STATE_NORMAL;
                            } else {
                                // A response the server marks as unsuccessful steps a next page
                                // back, but never below 1, and shows the server's message.
                                if (1 < reward_page)
                                    reward_page--;
                                Toast.makeText(ChannelActivity.this, GlobalUtils.getString(apiModel.msg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed first load shows the no-net overlay and clears isHot and isNew,
                        // so btnReload retries the ranking list.
                        if (!mIsRewardInitialized) {
                            loadingContainer.setVisibility(View.GONE);
                            noNetContainer.setVisibility(View.VISIBLE);
                            isHot = false;
                            isNew = false;
                        }
                        if (1 < reward_page)
                            reward_page--;
                        // Only a header refresh has a visible spinner to stop. getDataHasDone is
                        // set true again so paging can retry.
                        if (REWARD_STATE == Config.STATE_REFRESH_HEADER && lvList != null)
                            lvList.onRefreshComplete();
                        REWARD_STATE = Config.STATE_NORMAL;
                        getDataHasDone = true;
                    }
                });
    }

    private void getHotFilm() {

        // If the details have not loaded yet, they are requested again. init still runs only once
        // because isInitCompleted guards it.
        if (!isGetDetail)
            getDetailInfo();
        ChannelHotParam mChannelHotParam = new ChannelHotParam(hot_page, ccode, acode);
        boolean isShowToast = true;
        HttpHelper.exeGet(this, "api/film/GetHotFilmToChannel", mChannelHotParam, new HandleServerErrorHandler(
                ChannelActivity.this, isShowToast) {
            @Override
            public void onStart() {
                super.onStart();
                if (!mIsHotInitialized) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    noNetContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Only code 0 counts as success. Any other code leaves the lists unchanged, ends
                // the refresh and the loading overlay, and steps a next page back.
                int code = response.optInt("code", -1);
                if (code == 0) {
                    view.setVisibility(View.GONE);
                    mIsHotInitialized = true;
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    pullToRefreshHotListView.onRefreshComplete();
                    JSONArray data = response.optJSONArray("data");
                    List<FilmCommon> channelFilms = Util.praseFilmCommonResponse(data);

                    // The STATE_NORMAL branch builds the first list. An empty result hides the
                    // whole pager and shows the message. A result of fewer than 20 items turns off
                    // the adapter's load-more.
                    if (HOT_STATE == Config.STATE_NORMAL) {
                        if (channelFilms.size() == 0) {
                            novideo.setVisibility(View.VISIBLE);
                            novideo.setText("这个分类暂时还没有作品哦");
                            vpViewPager.setVisibility(View.GONE);
                        } else {
                            vpViewPager.setVisibility(View.VISIBLE);
                            channelHotFilmAdapter = new FilmCommonAdapter(ChannelActivity.this, channelFilms,
                                    pullToRefreshHotListView, getResources().getString(R.string.umeng_playvideo_channel));
                            if (channelFilms.size() < 20) {
                                channelHotFilmAdapter.setCanLoadMore(false);
                            }
                            pullToRefreshHotListView.setAdapter(channelHotFilmAdapter);
                        }
                    }
                    // An empty footer page steps hot_page back and sets hot_canLoadMore false, so
                    // idle scrolling stops paging. Otherwise the items are appended to the current
                    // adapter's list.
                    if (HOT_STATE == Config.STATE_REFRESH_FOOTER) {
                        if (channelFilms == null || channelFilms.size() == 0) {
                            hot_page--;
                            hot_canLoadMore = false;
                            channelHotFilmAdapter.setCanLoadMore(false);

                        } else {
                            channelHotFilmAdapter.list.addAll(channelFilms);
                        }
                    }
                    // A header refresh turns paging back on and installs a new adapter, even when
                    // the result is empty.
                    if (HOT_STATE == Config.STATE_REFRESH_HEADER) {
                        hot_canLoadMore = true;
                        channelHotFilmAdapter = new FilmCommonAdapter(ChannelActivity.this, channelFilms,
                                pullToRefreshHotListView, getResources().getString(R.string.umeng_playvideo_channel));
                        pullToRefreshHotListView.setAdapter(channelHotFilmAdapter);
                    }
                    channelHotFilmAdapter.notifyDataSetChanged();
                    HOT_STATE = Config.STATE_NORMAL;
                } else {
                    loadingContainer.setVisibility(View.GONE);
                    pullToRefreshHotListView.onRefreshComplete();
                    HOT_STATE = Config.STATE_NORMAL;
                    if (1 < hot_page)
                        hot_page--;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed first load shows the no-net overlay and marks isHot, so btnReload
                // retries this tab. Paging is turned back on and a next page is stepped back, so
                // the same page is asked for again later.
                if (!mIsHotInitialized) {
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.VISIBLE);
                    isHot = true;
                    isNew = false;
                }
                pullToRefreshHotListView.onRefreshComplete();
                HOT_STATE = Config.STATE_NORMAL;
                hot_canLoadMore = true;
                if (1 < hot_page)
                    hot_page--;
            }
        });
    }

    private int hot_page = 1;
    private int new_page = 1;

    /**
     * Works like getHotFilm, with the same paging rules, but uses the newest endpoint and
     * new_page. Its adapters are labelled with the channel title instead of the string resource
     * the hottest tab uses.
     */
    private void getNewFilm() {
        if (!isGetDetail)
            getDetailInfo();
        ChannelHotParam mChannelHotParam = new ChannelHotParam(new_page, ccode, acode);
        boolean isShowToast = true;
        if (!mIsNewInitialized) {
            isShowToast = true;
        }
        HttpHelper.exeGet(this, "api/film/GetNewFilmToChannel", mChannelHotParam, new HandleServerErrorHandler(
                ChannelActivity.this, isShowToast) {

            @Override
            public void onStart() {
                super.onStart();
                if (!mIsNewInitialized) {
                    loadingContainer.setVisibility(View.VISIBLE);
                    noNetContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                int code = response.optInt("code", -1);
                // Only code 0 counts as success. Any other code leaves the list unchanged, ends
                // the refresh and the loading overlay, and steps a next page back.
                if (code == 0) {
                    view.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    mIsNewInitialized = true;
                    pullToRefreshNewListView.onRefreshComplete();

                    JSONArray data = response.optJSONArray("data");
                    List<FilmCommon> channelFilms = Util.praseFilmCommonResponse(data);
                    // STATE_NORMAL builds the first list. An empty result hides the pager and
                    // shows the message, and fewer than 20 items turns off the adapter's
                    // load-more.
                    if (NEW_STATE == Config.STATE_NORMAL) {
                        if (channelFilms.size() == 0) {
                            novideo.setVisibility(View.VISIBLE);
                            novideo.setText("这个分类暂时还没有作品哦");
                            vpViewPager.setVisibility(View.GONE);

                        } else {
                            vpViewPager.setVisibility(View.VISIBLE);
                            channelNewFilmAdapter = new FilmCommonAdapter(ChannelActivity.this, channelFilms,
                                    pullToRefreshNewListView, title);
                            if (channelFilms.size() < 20) {
                                channelNewFilmAdapter.setCanLoadMore(false);
                            }
                            pullToRefreshNewListView.setAdapter(channelNewFilmAdapter);
                        }
                    }
                    // An empty footer page steps new_page back and stops paging. Otherwise the
                    // items are appended.
                    if (NEW_STATE == Config.STATE_REFRESH_FOOTER) {
                        if (channelFilms == null || channelFilms.size() == 0) {
                            new_page--;
                            new_canLoadMore = false;
                            channelNewFilmAdapter.setCanLoadMore(false);

                        } else {
                            channelNewFilmAdapter.list.addAll(channelFilms);
                        }
                    }
                    if (NEW_STATE == Config.STATE_REFRESH_HEADER) {
                        new_canLoadMore = true;
                        channelNewFilmAdapter = new FilmCommonAdapter(ChannelActivity.this, channelFilms,
                                pullToRefreshNewListView, title);
                        pullToRefreshNewListView.setAdapter(channelNewFilmAdapter);
                    }

                    channelNewFilmAdapter.notifyDataSetChanged();
                    NEW_STATE = Config.STATE_NORMAL;
                } else {
                    loadingContainer.setVisibility(View.GONE);
                    pullToRefreshNewListView.onRefreshComplete();
                    NEW_STATE = Config.STATE_NORMAL;
                    if (1 < new_page)
                        new_page--;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // A failed first load shows the no-net overlay and marks isNew, so btnReload
                // retries the newest tab.
                if (!mIsNewInitialized) {
                    loadingContainer.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.VISIBLE);
                    isHot = false;
                    isNew = true;
                }
                pullToRefreshNewListView.onRefreshComplete();
                new_canLoadMore = true;
                NEW_STATE = Config.STATE_NORMAL;
                if (1 < new_page)
                    new_page--;
            }

        });
    }

    /**
     * Starts empty. handleBannerDatas replaces it with the list from the details response, and
     * closeAllBannerView empties it. Only the first ad's image and URL are ever used.
     */
    private List<ChannelInfo.Ad> ads = new ArrayList<ChannelInfo.Ad>();

    /**
     * Calls the same details endpoint as getDetailInfo, but only to fill the rule dialog. It
     * overwrites title and desc with the server's values and indents the description with leading
     * spaces. A failed request shows nothing.
     */
    private void getChannelDetailInfo() {

        ChannelInfoParam param = new ChannelInfoParam(ccode);

        HttpHelper.exeGet(this, "api/film/GetChannelDetail", param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ChannelInfoModel model = Json.get().toObject(response.toString(), ChannelInfoModel.class);
                    Log.d("channelInfo", response.toString());
                    if (model != null && model.hasResult()) {
                        ChannelInfo info = model.data;
                        title = info.getName();
                        desc = info.getDesc();

                        ChannelRuleDialog dialog = new ChannelRuleDialog(ChannelActivity.this, title, "        " + desc);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });
    }

    /**
     * Turns true only when a details response carries a result, and is read by getHotFilm and
     * getNewFilm.
     */
    private boolean isGetDetail = false;

    private CirclesItem circlesItem;
    private boolean isBanner;

    /**
     * On a response with a result, it builds circlesItem from the circle id and circle owner id
     * for btnAttend, and it stores the ads. Success without a result, or any failure, still runs
     * init once, so the lists load without banners. init runs after handleBannerDatas so the
     * banner headers see the ads.
     */
    private void getDetailInfo() {

        ChannelInfoParam param = new ChannelInfoParam(ccode);

        HttpHelper.exeGet(this, "api/film/GetChannelDetail", param, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ChannelInfoModel model = Json.get().toObject(response.toString(), ChannelInfoModel.class);
                    Log.d("channelInfo", response.toString());
                    if (model != null && model.hasResult()) {
                        ChannelInfo info = model.data;
                        int circleId = info.getCircleId();
                        int userId = info.getCircleUserId();
                        if (circleId == 0 || userId == 0) {
                            btnAttend.setVisibility(View.GONE);
                        }
                        isGetDetail = true;
                        btnAttend.setVisibility(View.GONE);
                        circlesItem = new CirclesItem();
                        circlesItem.setCircleId(circleId);
                        circlesItem.setUserId(userId);

                        handleBannerDatas(info.getAds());
                    }
                    if (!isInitCompleted) {
                        isInitCompleted = true;
                        init();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (!isInitCompleted) {
                    isInitCompleted = true;
                    init();
                }
            }

        });
    }

    /**
     * Holds one banner per list that received one. closeAllBannerView hides every one of them
     * together.
     */
    private List<SampleBannerView> bannerViews = new ArrayList<SampleBannerView>(2);

    /**
     * Does nothing when there are no ads. Otherwise it adds a banner header that loads the first
     * ad's image. Tapping the banner opens the ad's URL only when it is an http URL, then hides
     * every banner. Closing the banner hides them all too.
     */
    private void injectSampleBannerView(PullToRefreshStaggeredGridView listView) {
        if (ads == null || (ads != null && ads.size() == 0))
            return;
        SampleBannerView bannerView = new SampleBannerView(this);
        bannerView.loadBannerImage(new SampleBannerView.SampleLoadBannerListener() {

            @Override
            public void loadBanner(ImageView bannerView) {

                ImageOpiton.loadImageView(ads.get(0).getImg_url(), bannerView);
            }
        }).setSampleBannerClickListener(new SampleBannerView.SampleBannerClickListener() {

            @Override
            public void OnCloseBanner(View layout) {
                closeAllBannerView();
            }

            @Override
            public void onClickBanner() {
                if (GlobalUtils.isHttpUrl(ads.get(0).getUrl())) {
                    JumpUtil.bannerJump(ChannelActivity.this, new BannerItem(1, ads.get(0).getUrl()), 0);
                    closeAllBannerView();

                }
            }
        });
        bannerViews.add(bannerView);
        /**
         * 注入广告横幅视图
         */
        listView.getRefreshableView().addHeaderView(bannerView);
    }

    /**
     * The ranking list always gets a header. Without ads it is contentHeader, the tishi block.
     * With ads it gets the banner instead, and contentHeader is only added once closeAllBannerView
     * runs.
     */
    private void injectSampleBannerView(PullToRefreshListView listView) {
        contentHeader = View.inflate(this, R.layout.view_header_gold, null);
        tishi = (RelativeLayout) contentHeader.findViewById(R.id.tishi);
        if (ads == null || (ads != null && ads.size() == 0)) {
            listView.getRefreshableView().addHeaderView(contentHeader);
            return;
        }
        SampleBannerView bannerView = new SampleBannerView(this);
        bannerView.loadBannerImage(new SampleBannerView.SampleLoadBannerListener() {

            @Override
            public void loadBanner(ImageView bannerView) {

                ImageOpiton.loadImageView(ads.get(0).getImg_url(), bannerView);
            }
        }).setSampleBannerClickListener(new SampleBannerView.SampleBannerClickListener() {

            @Override
            public void OnCloseBanner(View layout) {
                closeAllBannerView();
            }

            @Override
            public void onClickBanner() {
                if (GlobalUtils.isHttpUrl(ads.get(0).getUrl())) {
                    JumpUtil.bannerJump(ChannelActivity.this, new BannerItem(1, ads.get(0).getUrl()), 0);
                    closeAllBannerView();
                }
            }
        });
        bannerViews.add(bannerView);
        /**
         * 注入广告横幅视图
         */
        listView.getRefreshableView().addHeaderView(bannerView);
    }

    /**
     * Hides the banners rather than removing them, adds the ranking tishi header that a banner had
     * held back, and clears ads so any later injection skips the banner.
     */
    private void closeAllBannerView() {
        if (bannerViews.size() > 0) {
            for (SampleBannerView view : bannerViews) {
                view.setBannerVisibility(View.GONE);
            }
        }
        if (contentHeader != null && lvList != null) {
            lvList.getRefreshableView().addHeaderView(contentHeader);
        }
        ads.clear();
    }

    /**
     * Keeps the response's list itself rather than a copy, and logs each ad.
     */
    private void handleBannerDatas(List<ChannelInfo.Ad> ads) {
        this.ads = ads;
        if (ads != null && ads.size() > 0)
            for (ChannelInfo.Ad ad : ads) {
                Log.d(TAG, ad.toString());
            }
    }

    /**
     * Selecting a page that has not loaded yet hides the message, shows the loading overlay and,
     * 200 ms later, starts that list's pull refresh. The refresh listener then runs a header load
     * from page 1.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int curposition) {

            if (curposition == 0 && !mIsNewInitialized) {
                novideo.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshNewListView.setRefreshing();
                    }
                }, (long) 200);
            } else if (curposition == 1 && !mIsHotInitialized) {
                novideo.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshHotListView.setRefreshing();
                    }
                }, (long) 200);
            } else if (curposition == 2 && !mIsRewardInitialized) {
                novideo.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        lvList.setRefreshing();
                    }
                }, (long) 200);

            }

            // The empty-channel message stays visible only on the ranking tab when its last header
            // refresh came back empty. Every other tab hides it.
            if (curposition == 2 && isClear) {
                novideo.setVisibility(View.VISIBLE);
            } else {
                novideo.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Serves the three prebuilt page views in a fixed order, with a fixed title per position.
     * instantiateItem adds the stored view and returns the view itself, which is why
     * isViewFromObject can compare by identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        private List<View> views;
        private String[] textResId = {"最新", "最热", "排行榜" };

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        public int getCount() {
            return views.size();
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return textResId[position];
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }

        public View getItemAtPosition(int position) {
            return this.views.get(position);
        }
    }

    /**
     * isNew and isHot record which first load failed last, for btnReload. The canLoadMore pair
     * turns false after an empty footer page and true again on a header refresh or a failure.
     * isClear marks the ranking list as empty after its last header refresh.
     */
    private boolean isNew = false;
    private boolean isHot = false;
    private boolean hot_canLoadMore = true;
    private boolean new_canLoadMore = true;
    private boolean isClear = false;

    /**
     * Both are created by the ranking list's injectSampleBannerView. getRewardList toggles tishi,
     * and closeAllBannerView may add contentHeader later.
     */
    private RelativeLayout tishi;
    private View contentHeader;

}
