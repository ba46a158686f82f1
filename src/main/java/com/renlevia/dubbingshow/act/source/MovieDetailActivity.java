/*
 * Shows one movie's detail screen: a header with poster, type, cast, brief and a horizontal row of
 * language tabs, above a pull-to-refresh, auto-load-more list of sources fetched page by page from
 * api/Source/GetMovieDetail. onCreate reads intent extras, builds the header and wires the refresh
 * and load-more handlers, which both set currentPage and call loadSourceData. Its callbacks fill
 * the header once, replace or append list rows and close the refresh and footer. The tab adapter
 * writes the shared language field and triggers a refresh. Tapping a source either creates an
 * activity and returns it as the result, or opens a preview screen.
 */
package com.renlevia.dubbingshow.act.source;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.NewSourceListAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.compaign.SourceSimpleItem;
import com.evsavio.appsdk.modle.society.DeleteSocietyActivityParam;
import com.evsavio.appsdk.modle.source.MovieDetailItem;
import com.evsavio.appsdk.modle.source.MovieDetailModel;
import com.evsavio.appsdk.modle.source.MovieDetailParam;
import com.evsavio.appsdk.modle.source.SourceListBean;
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

public class MovieDetailActivity extends BaseActivity implements NewSourceListAdapter.OnEventListener {

    /**
     * These fields are assigned by the generated ViewBinder during ButterKnife.bind, so they must
     * stay non-private.
     */
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.list_view_container)
    LoadMoreListViewContainer listViewContainer;
    @Bind(R.id.fans_ptr_frame)
    PtrFrameLayout fansPtrFrame;
    /**
     * Only read by createAcitivity as the first request parameter.
     */
    private String unionId;
    /**
     * Chooses the branch in startPreviewMaterialActivity: create an activity when true, open the
     * preview otherwise.
     */
    private boolean isFromCompaign;
    protected int eventid;
    protected String eventtitle;
    private int ccode;


    /**
     * Sent URL-encoded with every page request; replaced with the tapped tab's title by
     * TylesTypesAdapter.
     */
    private String language = "";

    private ImageView iv_movie;
    private TextView tv_category;
    private TextView tv_actor;
    private TextView tv_brief;
    private TextView tv_all;

    private RecyclerView recycler_view;

    private int topicid;
    private String topictitle;

    private TylesTypesAdapter mTylesTypesAdapter;

    /**
     * True while the brief is expanded; toggled by each tap on tv_all.
     */
    private boolean flag = false;

    private int movieId;

    private String title;

    /**
     * Rows behind the list adapter: a page-1 response clears it, every non-empty page appends to
     * it, then notifyDataSetChanged redraws.
     */
    private List<SourceListBean> mSourceListBean = new ArrayList<SourceListBean>();

    /**
     * With 0, any non-empty page keeps load-more on; a page of 3 items gives 3 > 0 and allows
     * another load, while an empty page stops it.
     */
    private int isCanLoadNum = 0;//返回条数超过此值时允许继续加载
    /**
     * Set after the first page-1 success fills the header, so later refreshes, including language
     * switches, reload only the rows.
     */
    private boolean isShow = false;
    private CommonBaseAdapter<SourceListBean> adapter;

    /**
     * Starts as the list handed to TylesTypesAdapter; the first page-1 response reassigns it to
     * the server's list, whose items are copied into the adapter.
     */
    private List<MovieDetailItem.CatalogLanguagesBean> mCatalogLanguagesBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bind fills the view fields initView reads, initView assigns tv_all before
        // setListener uses it, and the header is added before setAdapter, as older ListView
        // versions require. No request starts here; the first page comes from loadDataStart or a
        // refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_detail_movie);
        ButterKnife.bind(this);
        initData();
        initView();
        setAdapter();
        setListener();
    }

    private void setAdapter() {
        // Built only once; a later call reattaches the same adapter.
        if (adapter == null) adapter = new NewSourceListAdapter(this, mSourceListBean, this);
        listView.setAdapter(adapter);
    }

    private void setListener() {
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flag) {
                    flag = true;
                    tv_all.setText("[收起]");
                    // With flag now true, setSingleLine(false) and no ellipsis let the full brief
                    // show.
                    tv_brief.setEllipsize(null);
                    tv_brief.setSingleLine(flag ? false : true);
                } else {
                    flag = false;
                    tv_all.setText("[全部]");
                    // Collapsed state: three lines, truncated with an ellipsis at the end.
                    tv_brief.setLines(3);
                    tv_brief.setEllipsize(TextUtils.TruncateAt.END);

                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void initData() {
        // Missing int extras fall back to -1, except movieId, which falls back to 0.
        this.unionId = this.getIntent().getStringExtra("unionId");//创建活动时使用
        this.title = this.getIntent().getStringExtra("movieTtitle");//电影头部标题
        this.movieId = this.getIntent().getIntExtra("movieId", 0);
        this.ccode = this.getIntent().getIntExtra("ccode", -1);
        this.topicid = this.getIntent().getIntExtra("topicid", -1);
        this.topictitle = this.getIntent().getStringExtra("topictitle");
        this.eventtitle = this.getIntent().getStringExtra("eventtitle");
        this.eventid = this.getIntent().getIntExtra("eventid", -1);
        this.isFromCompaign = this.getIntent().getBooleanExtra("isFromCompaign", false);//为true时点击素材即创建活动

        if (movieId == 0) { //没有取到movieId时关闭页面
            // finish() only schedules the close; onCreate still goes on to build views and
            // listeners.
            finish();
        }
    }



    /**
     * 设置RecycleView 的布局manager
     *
     * @param oreation 水平,垂直
     */
    private void setLayoutManager(RecyclerView recyclerView, int oreation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // oreation is LinearLayoutManager.HORIZONTAL or VERTICAL; the tab row passes HORIZONTAL.
        layoutManager.setOrientation(oreation);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void initView() {
        mTitle.setText(title);
        // Inflated without a parent and attached later as the list's header view, so it scrolls
        // with the rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.source_movie_detail_header, null);

        recycler_view = (RecyclerView) headerView.findViewById(R.id.recycler_view);

        // 加载内容部分
        iv_movie = (ImageView) headerView.findViewById(R.id.iv_movie);
        tv_category = (TextView) headerView.findViewById(R.id.tv_category);
        tv_actor = (TextView) headerView.findViewById(R.id.tv_actor);
        tv_brief = (TextView) headerView.findViewById(R.id.tv_brief);
        tv_all = (TextView) headerView.findViewById(R.id.tv_all);


        setLayoutManager(recycler_view, LinearLayoutManager.HORIZONTAL);
        mTylesTypesAdapter = new TylesTypesAdapter(this, mCatalogLanguagesBean);
        recycler_view.setAdapter(mTylesTypesAdapter);

        //init listview
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(fansPtrFrame);
        fansPtrFrame.setHeaderView(header);
        fansPtrFrame.addPtrUIHandler(header);
        // The refresh animation stays visible at least 800 ms even when the response arrives
        // sooner.
        fansPtrFrame.setLoadingMinTime(800);
        // Horizontal drags, such as scrolling the tab row, don't start a pull-to-refresh.
        fansPtrFrame.disableWhenHorizontalMove(true);
        fansPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling refreshes only when listView is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes the success path clear the rows before adding new
                // ones.
                currentPage = 1;
                loadSourceData();
            }
        });
        listViewContainer.useDefaultFooter();
        listViewContainer.setAutoLoadMore(true);
        listViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; failure paths step it back so the same
                // page is asked for again.
                currentPage++;
                loadSourceData();
            }
        });

        listView.addHeaderView(headerView);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void loadSourceData() {
        // The language text is URL-encoded before being put into the request.
        MovieDetailParam mMovieDetailParam = new MovieDetailParam(currentPage,movieId, Uri.encode(language));
        // Snapshot of the page this request is for, compared with currentPage in both callbacks.
        final int requestPage = currentPage;
        HttpHelper.exeGet(this, "api/Source/GetMovieDetail", mMovieDetailParam, new TipsViewHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A response for a page other than the current one belongs to an older request.
                if (requestPage != currentPage) return;

                try {
                    MovieDetailModel mMovieDetailModel = Json.get().toObject(response.toString(), MovieDetailModel.class);
                    logd(String.valueOf(mMovieDetailModel));
                    boolean isCanLoadMore = false;
                    if (mMovieDetailModel != null && mMovieDetailModel.hasResult()) {
                        MovieDetailItem mMovieDetailItem = mMovieDetailModel.data;

                        List<SourceListBean> items = mMovieDetailItem.getSourceList();
                        // Page 1 replaces the rows; later pages only append.
                        if (currentPage == 1) {
                            mSourceListBean.clear();
                            if (!isShow) {
                                // Header text and poster come from the movie block; if it is null,
                                // the header keeps its old content.
                                if (mMovieDetailItem.getMovie() != null) {
                                    tv_category.setText("类型：" + mMovieDetailItem.getMovie().getType());
                                    tv_actor.setText("主演：" + mMovieDetailItem.getMovie().getRole());
                                    tv_brief.setText("简介：" + mMovieDetailItem.getMovie().getSummary());
                                    ImageLoader.getInstance().displayImage(mMovieDetailItem.getMovie().getImg_url(), iv_movie);
                                }
                                mCatalogLanguagesBean = mMovieDetailItem.getCatalog_languages();

                                // Hides the tab row when the response has no languages.
                                if (mCatalogLanguagesBean == null || mCatalogLanguagesBean.size() == 0) {
                                    recycler_view.setVisibility(View.GONE);
                                } else {
                                    recycler_view.setVisibility(View.VISIBLE);
                                    mTylesTypesAdapter.updateAdapter(mCatalogLanguagesBean);
                                }
                                isShow = true;
                            }
                        }
                        if (items != null && items.size() > 0) {
                            mSourceListBean.addAll(items);
                            // isCanLoadMore stays false when the model is missing, has no result,
                            // or the page is empty.
                            if (items.size() > isCanLoadNum) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }

                        }

                        adapter.notifyDataSetChanged();


                    }
                    // Reports that loading finished and whether the footer may request another
                    // page.
                    listViewContainer.loadMoreFinish(false, isCanLoadMore);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error a later page is rolled back so it can be retried; page 1 is
                    // never decremented.
                    if (currentPage > 1) currentPage--;
                    listViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Runs on both success and error, so the pull-to-refresh header always closes.
                    fansPtrFrame.refreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Stale failures are ignored just like stale successes, so currentPage is not
                // rolled back twice.
                if (requestPage != currentPage) return;
                fansPtrFrame.refreshComplete();
                if (currentPage > 1) currentPage--;
                listViewContainer.loadMoreFinish(false, false);
            }

        });
    }

    /**
     * 用所选素材创建活动，成功后返回该素材
     *
     * @param sourceInfo bean
     */
    private void createAcitivity(final SourceListBean sourceInfo) {
        // Sends unionId and the source id. Only a success model leads to the toast, analytics
        // event and result, and any other reply leaves the screen open.
        DeleteSocietyActivityParam mDeleteSocietyActivityParam = new DeleteSocietyActivityParam(unionId, sourceInfo.getId());
        HttpHelper.exePostUrl(this, HttpConfig.POST_UNION_CREATE_ACTIVITY, mDeleteSocietyActivityParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismiss();
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("创建成功");
                    MobclickAgent.onEvent(MovieDetailActivity.this, "President_activities", "社长活动的发起数");
                    Intent intent = new Intent();
                    // The caller receives the source id as a Long plus its image URL under the
                    // "source" extra, then this screen closes.
                    intent.putExtra("source", new SourceSimpleItem(Long.valueOf(sourceInfo.getId()), sourceInfo.getImg_url()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 点击素材：来自活动时创建活动，否则跳转到预览界面
     *
     * @param sourceItem item
     */
    @Override
    public void startPreviewMaterialActivity(SourceListBean sourceItem) {
        // isFromCompaign comes from the intent, so the same tap either returns a result or
        // navigates away.
        if (isFromCompaign) {
            createAcitivity(sourceItem);
        } else {

            goPreviewMaterial(sourceItem, null);
        }

    }

    /**
     * 预览
     *
     * @param sourceInfo source info
     * @param from       来自
     */


    protected void goPreviewMaterial(SourceListBean sourceInfo, String from) {

        // Builds the extras the preview screen reads; sourceid is passed as a string.
        Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("userid", sourceInfo.getUser_id());
        bundle.putString("sourceid", "" + sourceInfo.getId());
        bundle.putString("sourcetitle", sourceInfo.getTitle());
        bundle.putString("sourcePicUrl", sourceInfo.getImg_url());
        bundle.putBoolean("hassource", false);

        // With eventid's -1 default, an eventtitle extra alone is enough to forward both values.
        if (eventtitle != null && eventid != 0) {
            bundle.putInt("eventid", eventid);
            bundle.putString("eventtitle", eventtitle);
        }

        // ccode and topicid are forwarded even when they hold the -1 defaults.
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", this.topictitle);

        if (from != null) {

            bundle.putString("from", from);
        }


        intent.putExtras(bundle);
        startActivity(intent);
        // Replaces the default screen transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


    }

    /**
     * 开始加载数据，加载第一页
     */
    @Override
    public void loadDataStart() {
        // Shows the loading state only when a tips view exists, then requests page 1.
        if (getDefaultTipsView() != null)
            getDefaultTipsView().showLoading();
        this.currentPage = 1;
        loadSourceData();
    }

    /**
     * Horizontal language tabs with a single selection tracked by index. Tapping an unselected tab
     * stores its title in language and forces a refresh.
     */
    private class TylesTypesAdapter extends CommonAdapter<MovieDetailItem.CatalogLanguagesBean> {

        private List<MovieDetailItem.CatalogLanguagesBean> mDatas;
        /**
         * The first tab is drawn as selected before any tap.
         */
        private int selectedIndex = 0;


        public TylesTypesAdapter(Context context, List<MovieDetailItem.CatalogLanguagesBean> mDatas) {
            super(context, R.layout.movie_detail_item, mDatas);
            this.mDatas = mDatas;

        }

        private void updateAdapter(List<MovieDetailItem.CatalogLanguagesBean> lists) {
            // Empties the adapter's own list and refills it from lists.
            this.mDatas.clear();
            this.mDatas.addAll(lists);
            this.notifyDataSetChanged();
        }

        @Override
        protected void convert(ViewHolder holder, final MovieDetailItem.CatalogLanguagesBean item, final int position) {

            TextView typesName = holder.getView(R.id.types_name);
            typesName.setText(item.getTitle());


            // The selected tab gets the highlighted text color and background, and every other tab
            // gets the plain style.
            if (selectedIndex == position) {
                typesName.setTextColor(Color.parseColor("#ff785a"));
                typesName.setBackgroundResource(R.drawable.shape_movie_detail_bg);
            } else {
                typesName.setTextColor(Color.parseColor("#646464"));
                typesName.setBackgroundResource(R.drawable.shape_movie_detail_bg_no);
            }

            typesName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already selected tab does nothing. Any other tab moves the
                    // highlight, redraws all tabs and stores its title. autoRefresh then runs
                    // onRefreshBegin, which reloads page 1 with the new language.
                    if (position != selectedIndex) {
                        selectedIndex = position;
                        notifyDataSetChanged();
                        language = item.getTitle();

                        fansPtrFrame.autoRefresh(true);

                    }

                }
            });

        }
    }
}
