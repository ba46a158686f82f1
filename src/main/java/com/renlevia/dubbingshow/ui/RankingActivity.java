/*
 * Shows three ranking lists (overall, newcomer and local) as the pages of a ViewPager under three
 * tab labels. Each page is a pull-to-refresh list that loads numbered pages of ranked items from
 * the server. A tab click or a swipe goes to onPageSelected, which colours the tabs, slides the
 * indicator and, on a page's first visit, starts a refresh; the refresh listener resets that list
 * to page 1 and calls getListFromType. getListFromType builds the request, and its callback fills
 * the list's adapter in a way that depends on the load state captured when the request was sent.
 * Scrolling to the end of a list requests the next page. The per-type page counters, load-more
 * flags, the shared pull_state and the getListHasDone guard are shared by all three lists.
 */
package com.renlevia.dubbingshow.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.RankCommonAdapter;
import com.renlevia.dubbingshow.entity.RankItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.FooterView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingActivity extends BaseActivity {

    /**
     * These constants are used as ViewPager page indexes, as the tags on the tab labels and lists,
     * and as indexes into listViews, so they must match the order in which initData adds the
     * pages.
     */
    public static final int TOTAL_LIST_TYPE = 0; // 总榜
    public static final int NEWCOMER_LIST_TYPE = 1; // 新人榜
    public static final int LOCAL_LIST_TYPE = 2; // 本地榜

    /**
     * 当前显示的榜单，默认是总榜
     */
    private int cur_type = TOTAL_LIST_TYPE;
    /**
     * Read from the "rank_type" extra, defaulting to 4 when it is absent; 4 opens the local page,
     * 6 opens the newcomer page, and any other value stays on the overall page.
     */
    private int rankType;
    private String rankTitle;
    private TextView btnBack, totalList, newcomerList, localList, cityName, rankingTitle, noWorks;
    private ViewPager viewPager;
    private List<View> listViews; // Tab pager list
    private PullToRefreshListView totalPullListView; // 总榜
    private PullToRefreshStaggeredGridView newcomerPullListView; // 新人榜
    private PullToRefreshStaggeredGridView localPullListView; // 本地榜
    private ImageView failToLocate;
    /**
     * A value of 0 means no city is known; local requests are then not sent and failToLocate is
     * shown instead.
     */
    private int ccode = 0;
    private RankPagerAdapter adapter; // Tab pager adapter
    private String strCityName = "";
    /**
     * Grey is used for unselected tab labels and orange for the selected one.
     */
    private int tabcolor = Color.parseColor("#5a5a5a"), checktabcolor = Color.parseColor("#fb5800");
    /**
     * The per-type fields each hold one list's adapter; rankAdapter is a working slot that points
     * at the adapter of the page most recently selected or loaded.
     */
    private RankCommonAdapter totalRankAdapter, newcomerRankAdapter, localRankAdapter, rankAdapter;
    private View homeLinePrompt;//滑动linear
    /**
     * These flags are set only after a successful response, so a failed first load leaves the flag
     * false and the page refreshes again the next time it is selected.
     */
    private boolean mIsTotalInitialized = false;//总榜是否初始化过
    private boolean mIsNewcomerInitialized = false;//新人榜是否初始化过
    private boolean mIsLocalInitialized = false;//本地榜是否初始化过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking);
        // Views must be found before initData writes the title, and the page change listener must
        // be installed before setCurrentItem so that selecting page 1 or 2 runs onPageSelected.
        findViewById();
        initData();
        setListener();
        if (rankType == 4) {
            viewPager.setCurrentItem(2);
        } else if (rankType == 6) {
            viewPager.setCurrentItem(1);
        } else {
            // The overall page is the pager's starting page, so its tab colours and first refresh
            // are set here directly.
            totalList.setTextColor(checktabcolor);
            newcomerList.setTextColor(tabcolor);
            localList.setTextColor(tabcolor);
            // setRefreshing shows the refresh header and, through refreshListener, starts the
            // first request; it is posted with a 500 ms delay instead of being called inline
            // during onCreate.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    totalPullListView.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     * This is a no-argument overload, separate from Activity.findViewById(int), and it caches only
     * the views of the main layout; the page contents are inflated in initData.
     */
    private void findViewById() {
        totalList = (TextView) findViewById(R.id.totalList);
        newcomerList = (TextView) findViewById(R.id.newcomerList);
        localList = (TextView) findViewById(R.id.localList);
        btnBack = (TextView) findViewById(R.id.btnBack);
        cityName = (TextView) findViewById(R.id.tvCityname);
        viewPager = (ViewPager) findViewById(R.id.rankViewPager);
        homeLinePrompt = findViewById(R.id.home_line_prompt);
        rankingTitle = (TextView) findViewById(R.id.ranking_title);
    }

    private void initData() {
        rankType = getIntent().getIntExtra("rank_type", 4);
        rankTitle = getIntent().getStringExtra("rank_title");
        rankingTitle.setText(rankTitle);
        // Each tag is the page index that tabClick reads when the label is clicked.
        totalList.setTag(TOTAL_LIST_TYPE);
        newcomerList.setTag(NEWCOMER_LIST_TYPE);
        localList.setTag(LOCAL_LIST_TYPE);
        // The local page is inflated on its own because its noWorks and failToLocate views are
        // kept in fields.
        View local = getLayoutInflater().inflate(R.layout.rank_local, null);
        noWorks = (TextView) local.findViewById(R.id.noWorks);
        failToLocate = (ImageView) local.findViewById(R.id.failToLocate);
        listViews = new ArrayList<View>();
        // The order of adding gives the pages the indexes 0, 1 and 2, matching the type constants.
        listViews.add(getLayoutInflater().inflate(R.layout.pulltorefresh_listview, null));
        listViews.add(getLayoutInflater().inflate(R.layout.pulltorefresh_staggeredgrid, null));
        listViews.add(local);
        totalPullListView = (PullToRefreshListView) listViews.get(TOTAL_LIST_TYPE).findViewById(R.id.pull_refresh_listview);
        // The tag on each list is how refreshListener tells which type was pulled.
        totalPullListView.setTag(TOTAL_LIST_TYPE);
        newcomerPullListView = (PullToRefreshStaggeredGridView) listViews.get(NEWCOMER_LIST_TYPE).findViewById(R.id.pulltorefresh_staggeredgrid);
        newcomerPullListView.setTag(NEWCOMER_LIST_TYPE);
        // The newcomer and local lists share a view id but are found inside separately inflated
        // trees, so each lookup finds its own list.
        localPullListView = (PullToRefreshStaggeredGridView) listViews.get(LOCAL_LIST_TYPE).findViewById(R.id.pulltorefresh_staggeredgrid);
        localPullListView.setTag(LOCAL_LIST_TYPE);
        // With a limit of 3, all three pages stay attached, so their lists keep their contents and
        // scroll positions while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // The application's city code takes precedence; otherwise the saved location is used, and
        // an empty saved string leaves ccode at 0.
        if (mDubbingShowApplication.cityCode != 0) {
            ccode = mDubbingShowApplication.cityCode;
        } else {
            String code = SettingUtil.getRankLocation(this);
            if (code.equals("")) {
                ccode = 0;
            } else {
                // 保存的位置格式为"城市代码 城市名"
                ccode = Integer.parseInt(code.split(" ")[0]);
            }
        }
    }

    private void setListener() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cityName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toAreaActivity();
            }
        });
        totalList.setOnClickListener(tabClick);
        newcomerList.setOnClickListener(tabClick);
        localList.setOnClickListener(tabClick);
        adapter = new RankPagerAdapter(listViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // noWorks is a single view on the local page, shown only when that page has loaded and
            // its adapter is missing or empty; on any other page, or before the first load, it is
            // hidden.
            @Override
            public void onPageSelected(int page) {
                // This repoints the shared slot at the selected page's adapter, which the
                // STATE_NORMAL branch of the response handler reuses.
                rankAdapter = getRankAdapter(page);
                if (isPageInitialized(page)) {
                    if (page == LOCAL_LIST_TYPE && (rankAdapter == null || rankAdapter.list.size() == 0)) {
                        noWorks.setVisibility(View.VISIBLE);
                    } else {
                        noWorks.setVisibility(View.GONE);
                    }
                } else {
                    noWorks.setVisibility(View.GONE);
                }
                // The scroll listener reads cur_type to decide which list to page forward.
                cur_type = page;
                if (page == TOTAL_LIST_TYPE) {
                    totalList.setTextColor(checktabcolor);
                    newcomerList.setTextColor(tabcolor);
                    localList.setTextColor(tabcolor);
                    // A refresh is started automatically only while the page has never loaded
                    // successfully.
                    if (!mIsTotalInitialized) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                totalPullListView.setRefreshing();
                            }
                        }, 500);
                    }
                } else if (page == NEWCOMER_LIST_TYPE) {
                    totalList.setTextColor(tabcolor);
                    newcomerList.setTextColor(checktabcolor);
                    localList.setTextColor(tabcolor);
                    if (!mIsNewcomerInitialized) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                newcomerPullListView.setRefreshing();
                            }
                        }, 500);
                    }
                } else {
                    totalList.setTextColor(tabcolor);
                    newcomerList.setTextColor(tabcolor);
                    localList.setTextColor(checktabcolor);
                    if (!mIsLocalInitialized) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                localPullListView.setRefreshing();
                            }
                        }, 500);
                    }
                }
                // The indicator is moved to the start of the page's third of the screen plus half
                // the space left by a 90 dp item; for example, a 1080 px screen with 90 dp at 270
                // px gives 360 * page + 45, so x is 765 on page 2.
                ObjectAnimator animator = ObjectAnimator.ofFloat(
                        homeLinePrompt,
                        "x",
                        new float[]{Config.screen_width / 3
                                * page
                                + (Config.screen_width / 3 - DimenUtil.dip2px(
                                RankingActivity.this, 90.0F)) / 2});
                animator.setDuration(400);
                animator.start();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // All three lists share one refresh listener and one scroll listener; refresh tells the
        // lists apart by tag and scroll by cur_type.
        totalPullListView.setOnRefreshListener(refreshListener);
        newcomerPullListView.setOnRefreshListener(refreshListener);
        localPullListView.setOnRefreshListener(refreshListener);
        totalPullListView.setOnScrollListener(scrollListener);
        newcomerPullListView.setOnScrollListener(scrollListener);
        localPullListView.setOnScrollListener(scrollListener);
    }

    /**
     * Builds the request URL from the type's base address, the user id and token (or uid=0 with an
     * empty token when no user is set) and the type's current page number, then sends it together
     * with a key string built from the same values.
     */
    private void getListFromType(final int type) {
        StringBuffer sb = new StringBuffer();
        String md5 = "";
        switch (type) {
            case TOTAL_LIST_TYPE:
                if (mDubbingShowApplication.mUser != null) {
                    sb.append(HttpConfig.GET_TOTAL_LIST + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken());
                    // For the overall list the key is page|uid, so page 2 for user 7 gives "2|7".
                    md5 = total_page + "|" + mDubbingShowApplication.mUser.getUserid();
                } else {
                    sb.append(HttpConfig.GET_TOTAL_LIST + "&uid=0&token=");
                    md5 = total_page + "|0";
                }
                sb.append("&pg=" + total_page);
                break;
            case NEWCOMER_LIST_TYPE:
                if (mDubbingShowApplication.mUser != null) {
                    sb.append(HttpConfig.GET_RANK_USERS + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken());
                } else {
                    sb.append(HttpConfig.GET_RANK_USERS + "&uid=0&token=");
                }
                sb.append("&pg=" + newcomer_page + "&g_type=6&r_type=1");
                md5 = "6|1|" + newcomer_page;
                break;
            case LOCAL_LIST_TYPE:
                if (mDubbingShowApplication.mUser != null) {
                    sb.append(HttpConfig.GET_RANK_FILMS + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken());
                } else {
                    sb.append(HttpConfig.GET_RANK_FILMS + "&uid=0&token=");
                }
                sb.append("&pg=" + local_page + "&g_type=4&r_type=1&ccode=" + (ccode == 0 ? "" : ccode));
                // For example, local page 2 with ccode 101 gives the key "4|1|2|101"; with ccode 0
                // the city part is empty.
                md5 = "4|1|" + local_page + "|" + (ccode == 0 ? "" : ccode);
                break;
            // Only types 0 to 2 are passed in, and any other type would leave the URL empty.
            default:
                break;
        }
        Log.d("dubbing.rank", "url=" + sb.toString());
        // Without a city, no request is made for the local list; the refresh header is closed and
        // failToLocate is shown, while pull_state and the page counter keep their values.
        if (type == LOCAL_LIST_TYPE && ccode == 0) {
            failToLocate.setVisibility(View.VISIBLE);
            localPullListView.onRefreshComplete();
        } else {
            failToLocate.setVisibility(View.GONE);
            // pull_state is shared and can change before the response arrives, so the callback
            // branches on the state as it was when this request was sent.
            final int requestState = pull_state;
            HttpClient.get(sb.toString(), md5, null, new HandleOldServerErrorHandler(getBaseContext()) {

                @Override
                public void onSuccess(int status, Header[] headers, JSONObject response) {
                    // The refresh is completed before parsing, so the header closes and
                    // getListHasDone is reset even if the JSON cannot be read or success is false.
                    pullListViewComplete(type);
                    try {
                        if (response.getBoolean("success")) {
                            pageInitialized(type);
                            List<RankItem> rankItems = Util.parseRankItemNew(response.getJSONArray("data"));
                            Log.d("dubbing.rank", "rankItems.size=" + rankItems.size());
                            // In the normal state, a response of 10 items or fewer is treated as
                            // the last page; for example, 8 items turn load-more off, while 11
                            // items leave it unchanged.
                            if (requestState == Config.STATE_NORMAL) {
                                if (rankItems.size() == 0) {
                                    if (type == LOCAL_LIST_TYPE) {
                                        noWorks.setVisibility(View.VISIBLE);
                                    }
                                    setCanloadMore(type, false);
                                    // The adapter already in rankAdapter is reused when set;
                                    // otherwise a new one is created for this type.
                                    if (rankAdapter == null) {
                                        rankAdapter = getNewRankAdapter(type, rankItems);
                                    }
                                    rankAdapter.setCanLoadMore(false);
                                    setPullListAdapter(rankAdapter, type);
                                } else if (rankItems.size() <= 10) {
                                    if (type == LOCAL_LIST_TYPE) {
                                        noWorks.setVisibility(View.GONE);
                                    }
                                    if (rankAdapter == null) {
                                        rankAdapter = getNewRankAdapter(type, rankItems);
                                    } else {
                                        rankAdapter.list.addAll(rankItems);
                                    }
                                    setCanloadMore(type, false);
                                    rankAdapter.setCanLoadMore(false);
                                    setPullListAdapter(rankAdapter, type);
                                } else {
                                    if (type == LOCAL_LIST_TYPE) {
                                        noWorks.setVisibility(View.GONE);
                                    }
                                    if (rankAdapter == null) {
                                        // A newly created adapter already holds rankItems, and the
                                        // items are also appended to it here.
                                        rankAdapter = getNewRankAdapter(type, rankItems);
                                    }
                                    rankAdapter.list.addAll(rankItems);
                                    setPullListAdapter(rankAdapter, type);
                                }
                            } else if (requestState == Config.STATE_REFRESH_FOOTER) {
                                rankAdapter = getRankAdapter(type);
                                if (rankItems != null && rankItems.size() != 0) {
                                    rankAdapter.list.addAll(rankItems);
                                    if (rankItems.size() <= 10) {
                                        setCanloadMore(type, false);
                                        rankAdapter.setCanLoadMore(false);
                                    } else {
                                        setCanloadMore(type, true);
                                    }
                                    rankAdapter.notifyDataSetChanged();
                                } else {// 如果size为0，说明没有多余数据了，说明刷新到最后一页了
                                    // An empty page means the last page was already reached, so
                                    // the counter is stepped back to the last page that had items.
                                    setPageCal(type, false);
                                    setCanloadMore(type, false);
                                    rankAdapter.setCanLoadMore(false);
                                    rankAdapter.notifyDataSetChanged();
                                }
                            } else {
                                rankAdapter = getNewRankAdapter(type, rankItems);
                                setPullListAdapter(rankAdapter, type);
                                setCanloadMore(type, true);
                                if (rankItems.size() == 0) {
                                    setCanloadMore(type, false);
                                    rankAdapter.setCanLoadMore(false);
                                    if (type == LOCAL_LIST_TYPE) {
                                        noWorks.setVisibility(View.VISIBLE);
                                    }
                                } else if (rankItems.size() <= 10) {
                                    setCanloadMore(type, false);
                                    rankAdapter.setCanLoadMore(false);
                                }
                            }
                            // The state is reset only on success; after a failure or
                            // success=false, pull_state keeps its previous value until the next
                            // refresh or load sets it.
                            pull_state = Config.STATE_NORMAL;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    pullListViewComplete(type);
                    // A failed load-more steps the page back, so the next scroll to the end asks
                    // for the same page again.
                    if (requestState == Config.STATE_REFRESH_FOOTER) {
                        setPageCal(type, false);
                    }
                    if (type == LOCAL_LIST_TYPE) {
                        noWorks.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private View.OnClickListener tabClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the page index; setCurrentItem then runs onPageSelected.
            viewPager.setCurrentItem((Integer) v.getTag());
        }
    };

    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            int type = (Integer) refreshView.getTag();
            if (noWorks.getVisibility() == View.VISIBLE && type == LOCAL_LIST_TYPE) {
                noWorks.setVisibility(View.GONE);
            }
            // A pull-down always restarts the list from page 1.
            pull_state = Config.STATE_REFRESH_HEADER;
            setPageCal(type, 1);
            getListFromType(type);
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The list is taken from cur_type, not from the view that was scrolled.
            int type = cur_type;
            if (scrollState == SCROLL_STATE_IDLE) {
                // A load starts only when scrolling stops with the last or second-to-last position
                // visible, more pages are available and no load is running; for example, with a
                // count of 22, position 20 or 21 triggers it.
                if (getCanloadMore(type) && ((view.getLastVisiblePosition() == (view.getCount() - 2)) || (view.getLastVisiblePosition() == (view.getCount() - 1))) && getListHasDone) {
                    // Clearing getListHasDone blocks further loads until pullListViewComplete sets
                    // it again.
                    getListHasDone = false;
                    setPageCal(type, true);
                    pull_state = Config.STATE_REFRESH_FOOTER;
                    getListFromType(type);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Pages the fixed views from listViews; instantiateItem adds the stored view itself, so
     * isViewFromObject compares by identity, and no state is saved or restored.
     */
    class RankPagerAdapter extends PagerAdapter {

        private List<View> views;

        public RankPagerAdapter(List<View> v) {
            views = v;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        public View getItemAtPosition(int position) {
            return views.get(position);
        }

    }

    private void toAreaActivity() {
        // Opens the area picker with "from" set to "ranking"; its result arrives in
        // onActivityResult under REQUEST_RANKING.
        Intent intent = new Intent(this, AreaActivity.class);
        Bundle bData = new Bundle();
        bData.putString("from", "ranking");
        intent.putExtras(bData);
        startActivityForResult(intent, Config.REQUEST_RANKING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.REQUEST_RANKING && resultCode == RESULT_OK) {
            // The saved location uses the same "code name" format as in initData: the first token
            // becomes ccode and the second becomes the shown city name.
            String[] quxian = SettingUtil.getRankLocation(this).split(" ");
            this.ccode = Integer.parseInt(quxian[0]);
            this.strCityName = quxian[1];
            cityName.setText(this.strCityName);
            noWorks.setVisibility(View.GONE);
            // Clearing the flag makes the local page count as not loaded. The request below runs
            // as a pull-down refresh from page 1, so its items replace the local list.
            mIsLocalInitialized = false;
            // Setting the state and page to 1 before the call makes getListFromType treat this as
            // a fresh pull-down for the newly chosen city.
            pull_state = Config.STATE_REFRESH_HEADER;
            setPageCal(LOCAL_LIST_TYPE, 1);
            viewPager.setCurrentItem(2);
            getListFromType(LOCAL_LIST_TYPE);
        }
    }

    /**
     * Creates a new adapter for the type and stores it in that type's field, replacing any earlier
     * one. The newcomer adapter gets rank type 6, and its grid is set to one column with no
     * padding or margin; the overall and local adapters keep their defaults.
     */
    private RankCommonAdapter getNewRankAdapter(int page_type, List<RankItem> rankItems) {
        RankCommonAdapter rankCommonAdapter;
        if (page_type == TOTAL_LIST_TYPE) {
            totalRankAdapter = new RankCommonAdapter(this, rankItems);
            rankCommonAdapter = totalRankAdapter;
        } else if (page_type == NEWCOMER_LIST_TYPE) {
            newcomerRankAdapter = new RankCommonAdapter(this, rankItems);
            newcomerRankAdapter.setRankType(6);
            newcomerPullListView.getRefreshableView().setGridPadding(0, 0, 0, 0);
            newcomerPullListView.getRefreshableView().setChildItemMargin(0);
            newcomerPullListView.getRefreshableView().setColumnCount(1);
            rankCommonAdapter = newcomerRankAdapter;
        } else {
            localRankAdapter = new RankCommonAdapter(this, rankItems);
            rankCommonAdapter = localRankAdapter;
        }
        return rankCommonAdapter;
    }

    private RankCommonAdapter getRankAdapter(int type) {
        // Any type other than 0 or 1 maps to the local adapter, which is null until its first
        // load.
        return type == TOTAL_LIST_TYPE ? totalRankAdapter : (type == NEWCOMER_LIST_TYPE ? newcomerRankAdapter : localRankAdapter);
    }

    /**
     * Uses the same mapping as getRankAdapter: any type other than 0 or 1 counts as local.
     */
    private void pageInitialized(int type) {
        if (type == TOTAL_LIST_TYPE) {
            mIsTotalInitialized = true;
        } else if (type == NEWCOMER_LIST_TYPE) {
            mIsNewcomerInitialized = true;
        } else {
            mIsLocalInitialized = true;
        }
    }

    private boolean isPageInitialized(int type) {
        boolean result;
        if (type == TOTAL_LIST_TYPE) {
            result = mIsTotalInitialized;
        } else if (type == NEWCOMER_LIST_TYPE) {
            result = mIsNewcomerInitialized;
        } else {
            result = mIsLocalInitialized;
        }
        return result;
    }

    /**
     * 当前加载状态：普通、下拉刷新或上拉加载更多
     */
    private int pull_state = Config.STATE_NORMAL;
    /**
     * Every list starts on page 1 with load-more allowed.
     */
    private int total_page = 1;
    private boolean total_canLoadMore = true;
    private int newcomer_page = 1;
    private boolean newcomer_canLoadMore = true;
    private int local_page = 1;
    private boolean local_canLoadMore = true;
    private boolean getListHasDone = true;//获取列表没完成的时候，不进行上拉加载

    /**
     * Sets a list's page number directly; it is used to reset a list to page 1.
     */
    private void setPageCal(int type, int page) {
        if (type == TOTAL_LIST_TYPE) {
            total_page = page;
        } else if (type == NEWCOMER_LIST_TYPE) {
            newcomer_page = page;
        } else {
            local_page = page;
        }
    }

    /**
     * Steps a list's page number by one, forward before a load-more and back when a load-more
     * fails or returns nothing.
     */
    private void setPageCal(int type, boolean plus) {
        if (type == TOTAL_LIST_TYPE) {
            if (plus) {
                total_page++;
            } else {
                total_page--;
            }
        } else if (type == NEWCOMER_LIST_TYPE) {
            if (plus) {
                newcomer_page++;
            } else {
                newcomer_page--;
            }
        } else {
            if (plus) {
                local_page++;
            } else {
                local_page--;
            }
        }
    }

    /**
     * For the overall list only the flag changes. For the two grids, a footer is added when
     * loading is enabled, and only if none is present so that repeated calls do not stack footers;
     * it is removed when loading is disabled.
     */
    private void setCanloadMore(int type, boolean canload) {
        if (type == TOTAL_LIST_TYPE) {
            total_canLoadMore = canload;
        } else if (type == NEWCOMER_LIST_TYPE) {
            newcomer_canLoadMore = canload;
            if (canload) {
                if (newcomerPullListView.getRefreshableView().getFooterViewsCount() == 0) {
                    newcomerPullListView.getRefreshableView().addFooterView(new FooterView(this, 2));
                }
            } else {
                newcomerPullListView.getRefreshableView().removeFooterView();
            }
        } else {
            local_canLoadMore = canload;
            if (canload) {
                if (localPullListView.getRefreshableView().getFooterViewsCount() == 0) {
                    localPullListView.getRefreshableView().addFooterView(new FooterView(this, 2));
                }
            } else {
                localPullListView.getRefreshableView().removeFooterView();
            }
        }

    }

    private boolean getCanloadMore(int type) {
        // Uses the same type mapping as getRankAdapter, with any other type falling to the local
        // flag.
        return type == TOTAL_LIST_TYPE ? total_canLoadMore : (type == NEWCOMER_LIST_TYPE ? newcomer_canLoadMore : local_canLoadMore);
    }

    /**
     * For the grids, a footer is added before the adapter is set and removed right after, leaving
     * the grid without a footer; setCanloadMore adds one again when more pages are available.
     */
    private void setPullListAdapter(RankCommonAdapter adapter, int type) {
        if (type == TOTAL_LIST_TYPE) {
            totalPullListView.setAdapter(adapter);
        } else if (type == NEWCOMER_LIST_TYPE) {
            newcomerPullListView.getRefreshableView().addFooterView(new FooterView(RankingActivity.this, 2));
            newcomerPullListView.setAdapter(adapter);
            newcomerPullListView.getRefreshableView().removeFooterView();
        } else {
            localPullListView.getRefreshableView().addFooterView(new FooterView(RankingActivity.this, 2));
            localPullListView.getRefreshableView().setAdapter(adapter);
            localPullListView.getRefreshableView().removeFooterView();
        }
    }

    /**
     * Re-enables load-more scrolling and closes the refresh header or footer of the given list;
     * both response callbacks call it first.
     */
    private void pullListViewComplete(int type) {
        getListHasDone = true;
        if (type == TOTAL_LIST_TYPE) {
            totalPullListView.onRefreshComplete();
        } else if (type == NEWCOMER_LIST_TYPE) {
            newcomerPullListView.onRefreshComplete();
        } else {
            localPullListView.onRefreshComplete();
        }
    }
}
