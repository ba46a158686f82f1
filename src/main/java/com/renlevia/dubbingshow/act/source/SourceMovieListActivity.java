/*
 * Shows a paged list of movies for one catalog, with sort tabs and area, type and language filter
 * rows in a list header. A change of sort or filter, a pull-to-refresh or a scroll to the end sets
 * currentPage and calls loadFansData. That sends the page number, catalog id, sort code and
 * encoded filter titles in one GET request. Replies add movies to mMovieListBean and regroup them
 * three to a row for SourceGridAdapter, and the first page-1 reply also fills the filter rows.
 * Picking a movie opens a detail screen, and in campaign mode its result is passed back to this
 * screen's caller.
 */
package com.renlevia.dubbingshow.act.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.SourceGridAdapter;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.SubListUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.source.MovieListBean;
import com.evsavio.appsdk.modle.source.MovieListItem;
import com.evsavio.appsdk.modle.source.MovieListItem.CatalogAreasBean;
import com.evsavio.appsdk.modle.source.MovieListItem.CatalogLanguagesBean;
import com.evsavio.appsdk.modle.source.MovieListItem.CatalogTypesBean;
import com.evsavio.appsdk.modle.source.MovieListModel;
import com.evsavio.appsdk.modle.source.MovieListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Also serves as the grid adapter's event listener, so a tapped movie comes back through
 * startActivityForResult(MovieListBean).
 */
public class SourceMovieListActivity extends BaseActivity implements SourceGridAdapter.OnEventListener {

    /**
     * These fields are filled by the generated binder in onCreate and live in the activity layout.
     * The sort tabs and filter rows below come from the list header instead.
     */
    @Bind(R.id.btnBack)
    TextView btnBack;

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;

    @Bind(R.id.fans_ptr_frame)
    PtrFrameLayout fansPtrFrame;

    @Bind(R.id.mTitle)
    TextView mTitle;

    private SourceGridAdapter adapter;
    /**
     * Movies grouped three to a row, rebuilt from mMovieListBean after every reply. The field is
     * rebound at that point, so rows reach the grid through adapter.getmList(), not through this
     * reference.
     */
    private List<List<MovieListBean>> mList = new ArrayList<>();
    /**
     * Flat list of every movie loaded since the last page-1 reply. It is cleared on page 1 and
     * appended to on each later page.
     */
    private List<MovieListBean> mMovieListBean = new ArrayList<>();
    /**
     * Set once the filter rows have been filled from a page-1 reply. Later page-1 replies then
     * leave the filter rows and their selection alone.
     */
    private boolean isShow = false;

    private String title;
    private String topictitle;;
    private int topicid;
    protected int eventid;
    protected String eventtitle;
    /**
     * Values copied from the launching intent and passed on to the detail screen. The int extras
     * default to -1 when absent.
     */
    private int ccode;

    private TextView tv_hot;
    private TextView tv_near;
    private TextView tv_new;

    //分类栏
    private LinearLayout ll_area;
    private RecyclerView area_view;
    private LinearLayout ll_style;
    private RecyclerView style_view;
    private LinearLayout ll_language;
    private RecyclerView language_view;
    private TextView noData;

    /**
     * Sort code sent with each request: 0 from the hot tab (also the default), 3 from the near
     * tab, 1 from the new tab.
     */
    private int sort = 0;
    private String catalogId;
    /**
     * Filter titles taken from the chosen item in each filter row. They start empty and are
     * URL-encoded when put into the request.
     */
    private String area = "";
    private String type = "";
    private String language = "";

    private List<CatalogAreasBean> mCatalogAreasBean = new ArrayList<>();
    private List<CatalogTypesBean> mCatalogTypesBean = new ArrayList<>();
    private List<CatalogLanguagesBean> mCatalogLanguagesBean = new ArrayList<>();
    private AreaTypesAdapter mAreaTypesAdapter;
    private TylesTypesAdapter mTylesTypesAdapter;
    private LanguagesTypesAdapter mLanguagesTypesAdapter;
    /**
     * True when the launching intent asks for campaign mode. In that mode the detail screen is
     * started for a result, which is handed back up.
     */
    private boolean isFromCompaign;
    /**
     * Counts list requests. Only the reply to the latest one is applied.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_source_movie);
        ButterKnife.bind(this);
        // initData must run first because initView shows its title. initView must come before
        // setAdapter and setListener, since they use the list and the sort tabs it creates from
        // the header.
        initData();
        initView();
        setAdapter();
        setListener();
    }

    /**
     * Each sort tab only sets the sort code; setSortColor does the highlighting and the reload.
     * Tapping the tab that is already chosen therefore still reloads page 1.
     */
    private void setListener() {
        tv_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                setSortColor();
            }
        });

        tv_near.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sort = 3;
                setSortColor();
            }
        });

        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                setSortColor();
            }
        });
    }

    private void setAdapter() {
        // The adapter is handed mList only once; later data enters through adapter.getmList().
        if (adapter == null) {
            adapter = new SourceGridAdapter(this, mList, this);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Resets all three tabs to the plain color and highlights the one that matches sort; any code
     * other than 0 or 3 highlights the new tab. It then restarts at page 1 and reloads. Unlike
     * toReFresh, it keeps the current rows on screen until the reply arrives.
     */
    private void setSortColor() {
        tv_hot.setTextColor(Color.parseColor("#646464"));
        tv_near.setTextColor(Color.parseColor("#646464"));
        tv_new.setTextColor(Color.parseColor("#646464"));
        if (sort == 0) {
            tv_hot.setTextColor(Color.parseColor("#ff785a"));
        } else if (sort == 3) {
            tv_near.setTextColor(Color.parseColor("#ff785a"));
        } else {
            tv_new.setTextColor(Color.parseColor("#ff785a"));
        }
        currentPage = 1;
        loadFansData();
    }

    private void initData() {
        title = getIntent().getStringExtra("movieTtitle");
        catalogId = getIntent().getStringExtra("catalogId");
        ccode = getIntent().getIntExtra("ccode", -1);
        topicid = getIntent().getIntExtra("topicid", -1);
        topictitle = getIntent().getStringExtra("topictitle");
        eventtitle = getIntent().getStringExtra("eventtitle");
        eventid = getIntent().getIntExtra("eventid", -1);
        isFromCompaign = getIntent().getBooleanExtra("isFromCompaign", false);

        // A missing, empty or "0" catalog id closes the screen, since every request carries the
        // catalog id.
        if (TextUtil.isEmpty(catalogId) || "0".equals(catalogId)) {
            finish();
            return;
        }

    }

    private void initView() {
        mTitle.setText(title);
        // The header holds the sort tabs, the three filter rows and the no-data text. It is added
        // to the list, so it scrolls with the movies.
        View headerView = LayoutInflater.from(this).inflate(R.layout.movie_list_header_view, null);
        tv_hot = (TextView) headerView.findViewById(R.id.tv_hot);
        tv_near = (TextView) headerView.findViewById(R.id.tv_near);
        tv_new = (TextView) headerView.findViewById(R.id.tv_new);
        ll_area = (LinearLayout) headerView.findViewById(R.id.ll_area);
        ll_style = (LinearLayout) headerView.findViewById(R.id.ll_style);
        ll_language = (LinearLayout) headerView.findViewById(R.id.ll_language);
        area_view = (RecyclerView) headerView.findViewById(R.id.area_view);
        style_view = (RecyclerView) headerView.findViewById(R.id.style_view);
        language_view = (RecyclerView) headerView.findViewById(R.id.language_view);
        noData = (TextView) headerView.findViewById(R.id.noData);

        area_view.getParent().requestDisallowInterceptTouchEvent(true);
        style_view.getParent().requestDisallowInterceptTouchEvent(true);
        noData.getParent().requestDisallowInterceptTouchEvent(true);
        // While a finger is down or moving on a filter row, pull-to-refresh is switched off and
        // the parent is told not to take the touch. A sideways swipe then scrolls the row instead
        // of pulling the list. ACTION_UP turns both back, and returning false lets the
        // RecyclerView handle the event itself.
        area_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    fansPtrFrame.setEnabled(false);
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fansPtrFrame.setEnabled(true);
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        // Same touch handling as the area row, here for the type row.
        style_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    fansPtrFrame.setEnabled(false);
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fansPtrFrame.setEnabled(true);
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }

        });
        // Same touch handling again, here for the language row.
        language_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    fansPtrFrame.setEnabled(false);
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    fansPtrFrame.setEnabled(true);
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        setLayoutManager(area_view, LinearLayoutManager.HORIZONTAL);
        setLayoutManager(style_view, LinearLayoutManager.HORIZONTAL);
        setLayoutManager(language_view, LinearLayoutManager.HORIZONTAL);
        // Each filter adapter keeps the empty list passed here as its own data. updateAdapter
        // later copies reply data into that list.
        mAreaTypesAdapter = new AreaTypesAdapter(this, mCatalogAreasBean);
        mTylesTypesAdapter = new TylesTypesAdapter(this, mCatalogTypesBean);
        mLanguagesTypesAdapter = new LanguagesTypesAdapter(this, mCatalogLanguagesBean);
        area_view.setAdapter(mAreaTypesAdapter);
        style_view.setAdapter(mTylesTypesAdapter);
        language_view.setAdapter(mLanguagesTypesAdapter);
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(fansPtrFrame);
        // 添加头部
        fansPtrFrame.setHeaderView(header);
        fansPtrFrame.addPtrUIHandler(header);
        // The refresh indicator stays for at least 800 ms even when the reply comes sooner, and
        // horizontal drags do not start a pull.
        fansPtrFrame.setLoadingMinTime(800);
        fansPtrFrame.disableWhenHorizontalMove(true);
        fansPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadFansData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        listViewContainer.useDefaultFooter();
        // When the list reaches its end, the next page is requested. The loadMoreFinish call in
        // loadFansData decides whether more loads may follow.
        listViewContainer.setAutoLoadMore(true);
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                currentPage++;
                loadFansData();
            }
        });
        // The header is added here, before setAdapter runs in onCreate, because older ListView
        // versions reject a header added after an adapter is set.
        listView.addHeaderView(headerView);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setLayoutManager(RecyclerView recyclerView, int oreation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(oreation);
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null)
            getDefaultTipsView().showLoading();
        currentPage = 1;
        loadFansData();
    }

    private void loadFansData() {
        // The request carries the page to load. Callers set currentPage first: to 1 for a fresh
        // list, or one higher for load-more.
        MovieListParam fansParam = new MovieListParam(currentPage, catalogId, sort, Uri.encode(area), Uri.encode(type), Uri.encode(language));
        // Each call takes a new sequence number. For example, tapping near and then new quickly
        // sends requests 1 and 2. If reply 1 arrives last, requestSeq is already 2, so that reply
        // is dropped and cannot overwrite the new tab's list.
        final int seq = ++requestSeq;
        HttpHelper.exeGet(this, "Api/Source/GetMovieList", fansParam, new TipsViewHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The base callback in super still runs for a dropped reply. Only the screen
                // updates below are skipped, and the indicators are left for the newer request's
                // reply to end.
                if (seq != requestSeq) {
                    return;
                }
                noData.setVisibility(View.GONE);
                boolean isCanLoadMore = false;
                try {
                    MovieListModel mMovieListModel = Json.get().toObject(response.toString(), MovieListModel.class);
                    logd(mMovieListModel.toString());
                    if (mMovieListModel != null && mMovieListModel.hasResult()) {
                        MovieListItem movieListItem = mMovieListModel.data;
                        List<MovieListBean> items = movieListItem.getMovie_list();
                        // A page-1 reply replaces everything loaded before; later pages keep the
                        // movies already gathered.
                        if (currentPage == 1) {
                            adapter.getmList().clear();
                            mMovieListBean.clear();
                            // The filter rows are filled only from the first successful page-1
                            // reply, and an empty or absent list hides its row. Later sort or
                            // filter changes reload the movies without rebuilding the rows, so
                            // each row keeps its selection.
                            if (!isShow) {
                                // Rebinding these fields does not change what the adapters hold,
                                // because updateAdapter copies the reply lists into the adapters'
                                // own lists.
                                mCatalogAreasBean = movieListItem.getCatalog_areas();
                                mCatalogTypesBean = movieListItem.getCatalog_types();
                                mCatalogLanguagesBean = movieListItem.getCatalog_languages();
                                if (mCatalogAreasBean != null && mCatalogAreasBean.size() != 0) {
                                    ll_area.setVisibility(View.VISIBLE);
                                    mAreaTypesAdapter.updateAdapter(mCatalogAreasBean);
                                } else {
                                    ll_area.setVisibility(View.GONE);
                                }
                                if (mCatalogTypesBean != null && mCatalogTypesBean.size() != 0) {
                                    ll_style.setVisibility(View.VISIBLE);
                                    mTylesTypesAdapter.updateAdapter(mCatalogTypesBean);
                                } else {
                                    ll_style.setVisibility(View.GONE);
                                }
                                if (mCatalogLanguagesBean != null && mCatalogLanguagesBean.size() != 0) {
                                    ll_language.setVisibility(View.VISIBLE);
                                    mLanguagesTypesAdapter.updateAdapter(mCatalogLanguagesBean);
                                } else {
                                    ll_language.setVisibility(View.GONE);
                                }
                                isShow = true;
                            }
                        }

                        // The grid is rebuilt from the full gathered list rather than by adding
                        // rows for the new page alone. With pages of 10 and 5 movies, for example,
                        // all 15 are regrouped together, not the 5 added as separate rows.
                        if (items != null && items.size() > 0) {
                            adapter.getmList().clear();
                            mMovieListBean.addAll(items);

                            //每三个元素
                            mList = SubListUtil.subList(mMovieListBean, 3);
                            adapter.getmList().addAll(mList);

                            // More loads are allowed only after a page that returned movies, so an
                            // empty later page stops auto-loading.
                            isCanLoadMore = items.size() > 0 ? true : false;
                        } else {
                            // An empty first page shows the no-data text in the header. An empty
                            // later page leaves the rows as they were.
                            if (currentPage == 1) {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // When the reply has no result, isCanLoadMore stays false and load-more stops.
                    // An exception skips this call, but the finally block still ends the
                    // pull-to-refresh indicator.
                    listViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    fansPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                fansPtrFrame.refreshComplete();
                listViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public View findRealView() {
        return fansPtrFrame;
    }

    @Override
    public void startActivityForResult(MovieListBean movie) {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
        } else {
            Intent intent = new Intent(this, MovieDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("movieId", movie.getMovie_id());
            bundle.putString("movieTtitle", movie.getTitle());
            // Event extras are passed only with a non-null title and a non-zero id. An absent
            // eventid arrives as -1, so it still passes this check when a title is present.
            if (eventtitle != null && eventid != 0) {
                bundle.putInt("eventid", eventid);
                bundle.putString("eventtitle", eventtitle);
            }
            bundle.putInt("ccode", ccode);
            bundle.putInt("topicid", topicid);
            bundle.putString("topictitle", topictitle);
            // Campaign mode starts the detail screen with request code 1099, which
            // onActivityResult matches. Otherwise the detail screen is started without expecting a
            // result.
            if (isFromCompaign) {
                bundle.putBoolean("isFromCompaign", isFromCompaign);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1099);
            } else {
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Used by the filter rows. It clears the shown rows at once, then reloads page 1 with the
     * current sort and all three filters.
     */
    private void toReFresh(){
        adapter.getmList().clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadFansData();
    }

    /**
     * Filter row for areas. selectedIndex starts at 0, so the first item is highlighted before any
     * tap. Tapping another item redraws the row, stores its title in area and reloads, while
     * tapping the selected item does nothing.
     */
    private class AreaTypesAdapter extends CommonAdapter<CatalogAreasBean> {

        private int selectedIndex = 0;
        private List<CatalogAreasBean> mDatas;
        public AreaTypesAdapter(Context context, List<CatalogAreasBean> mDatas) {
            super(context, R.layout.movie_type_item, mDatas);
            this.mDatas = mDatas;
        }

        /**
         * Copies lists into the list that was given to the constructor. lists must be a different
         * object, since that list is cleared first.
         */
        private void updateAdapter(List<CatalogAreasBean> lists){
            mDatas.clear();
            mDatas.addAll(lists);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, final CatalogAreasBean item, final int position) {
            TextView typesName = holder.getView(R.id.types_name);
            typesName.setText(item.getTitle());

            if (selectedIndex == position) {
                typesName.setTextColor(Color.parseColor("#ff785a"));
            } else {
                typesName.setTextColor(Color.parseColor("#646464"));
            }
            typesName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        area = item.getTitle();
                        toReFresh();
                    }
                }
            });
        }
    }

    /**
     * Same pattern as AreaTypesAdapter, for the type row; a tap sets type.
     */
    private class TylesTypesAdapter extends CommonAdapter<CatalogTypesBean> {

        private int selectedIndex = 0;
        private List<CatalogTypesBean> mDatas;
        public TylesTypesAdapter(Context context, List<CatalogTypesBean> mDatas) {
            super(context, R.layout.movie_type_item, mDatas);
            this.mDatas = mDatas;
        }

        private void updateAdapter(List<CatalogTypesBean> lists){
            mDatas.clear();
            mDatas.addAll(lists);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, final CatalogTypesBean item, final int position) {
            TextView typesName = holder.getView(R.id.types_name);
            typesName.setText(item.getTitle());

            if (selectedIndex == position) {
                typesName.setTextColor(Color.parseColor("#ff785a"));
            } else {
                typesName.setTextColor(Color.parseColor("#646464"));
            }
            typesName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        type = item.getTitle();
                        toReFresh();
                    }
                }
            });
        }
    }

    /**
     * Same pattern as AreaTypesAdapter, for the language row; a tap sets language.
     */
    private class LanguagesTypesAdapter extends CommonAdapter<CatalogLanguagesBean> {

        private int selectedIndex = 0;
        private List<CatalogLanguagesBean> mDatas;
        public LanguagesTypesAdapter(Context context, List<CatalogLanguagesBean> mDatas) {
            super(context, R.layout.movie_type_item, mDatas);
            this.mDatas = mDatas;
        }

        private void updateAdapter(List<CatalogLanguagesBean> lists){
            mDatas.clear();
            mDatas.addAll(lists);
            notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, final CatalogLanguagesBean item, final int position) {
            TextView typesName = holder.getView(R.id.types_name);
            typesName.setText(item.getTitle());
            if (selectedIndex == position) {
                typesName.setTextColor(Color.parseColor("#ff785a"));
            } else {
                typesName.setTextColor(Color.parseColor("#646464"));
            }
            typesName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        language = item.getTitle();
                        toReFresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 1099 with RESULT_OK and non-null data. In campaign mode it copies
        // the "source" extra into this screen's result and closes, returning that extra to its own
        // caller; otherwise it does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1099 && data != null) {
            if (isFromCompaign) {
                Intent intent = new Intent();
                intent.putExtra("source", data.getSerializableExtra("source"));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                return;
            }
        }
    }
}
