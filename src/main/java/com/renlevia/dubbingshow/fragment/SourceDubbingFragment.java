/*
 * Shows a pageable, pull-to-refresh list of dubbing source items under a header with catalog
 * shortcuts, gender and sort filters and entry buttons, and it must be hosted by
 * SourceListActivity2. onCreateView binds views, then builds the header and the refresh and
 * load-more wiring, attaches the adapter and finally the click handlers. Every reload goes through
 * loadSourceData, which requests the page held in currentPage with the current gender and sort;
 * page 1 replaces the rows, later pages append, and failures step currentPage back. Campaign mode,
 * set through setFromCompaign, hides the header's top area and sends picks and catalog launches
 * back to the host activity for a result.
 */
package com.renlevia.dubbingshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.like.GuessLikeActivity;
import com.renlevia.dubbingshow.act.mine.MyCollectActivity;
import com.renlevia.dubbingshow.act.mine.SourceListActivity;
import com.renlevia.dubbingshow.act.mine.UploadSourceActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.source.SourceMovieListActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.NewSourceListAdapter;
import com.renlevia.dubbingshow.ui.SearchSourceActivity;
import com.renlevia.dubbingshow.ui.SourceListActivity2;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.SubListUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.source.SourceListBean;
import com.evsavio.appsdk.modle.source.SourceListItem;
import com.evsavio.appsdk.modle.source.SourceListModel;
import com.evsavio.appsdk.modle.source.SourceListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

public class SourceDubbingFragment extends com.renlevia.dubbingshow.act.BaseFragment implements NewSourceListAdapter.OnEventListener {

    private View view;
    private Context mContext;
    private DubbingShowApplication mDubbingShowApplication;
    /**
     * Topic and event values are copied from the host in onCreate and forwarded into the bundle of
     * every screen this fragment launches.
     */
    private String topictitle;
    private int topicid;
    private int ccode;
    /**
     * Read by initView when the view is built and by click handlers at click time, so it must be
     * set before onCreateView to hide the top row.
     */
    private boolean isFromCompaign = false;
    protected String eventtitle;
    protected int eventid;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.source_ptr_frame)
    PtrFrameLayout sourcePtrFrame;

    /**
     * Inflated separately in onCreateView and added to listView as a header, so its filters and
     * shortcuts scroll with the rows.
     */
    private View headerView;
    TextView unlimited;
    TextView boy;
    TextView girl, coor;
    TextView hot, very_new, count;
    ImageView collectionImg;
    TextView collectionTv;
    LinearLayout collection;
    TextView DubbedSource;
    TextView btnSearch;
    LinearLayout linear;
    LinearLayout searchView;
    TextView btnLike;
    ImageView imgNew;
    LinearLayout top;
    View line1;
    @Bind(R.id.top_img)
    ImageView topImg;

    /**
     * Call before the view is created; a later call only changes where clicks and picks are
     * routed, not whether the top row is shown.
     */
    public void setFromCompaign(boolean fromCompaign) {
        isFromCompaign = fromCompaign;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mDubbingShowApplication = DubbingShowApplication.getInstance();
        // These casts require the host to be SourceListActivity2, otherwise they throw
        // ClassCastException; the values are read once, so later host changes are not seen.
        ccode = ((SourceListActivity2) getActivity()).getCcode();
        topicid = ((SourceListActivity2) getActivity()).getTopicid();
        topictitle = ((SourceListActivity2) getActivity()).getTopictitle();
        eventid = ((SourceListActivity2) getActivity()).getEventid();
        eventtitle = ((SourceListActivity2) getActivity()).getEventtitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_source_dubbing, null);
        // Binding must come before initView, which uses the bound listView, sourcePtrFrame,
        // loadMoreListViewContainer and topImg.
        ButterKnife.bind(this, view);
        headerView = inflater.inflate(R.layout.source_list_header, null);
        // initView finds the header views and adds the header before setAdapter runs, the order
        // older ListView versions require; setListener comes last because it attaches to those
        // header views.
        initView();
        setAdapter();
        setListener();
        return view;
    }

    /**
     * Resets all four gender buttons to the plain colour, then highlights the one matching gender,
     * where any value other than 0, 1 or 2 highlights coor. If the back-to-top button is showing,
     * the list first jumps to its start; then page 1 is reloaded with the new filter.
     */
    private void setColor() {
        girl.setTextColor(Color.parseColor("#646464"));
        boy.setTextColor(Color.parseColor("#646464"));
        unlimited.setTextColor(Color.parseColor("#646464"));
        coor.setTextColor(Color.parseColor("#646464"));

        if (gender == 0) {
            unlimited.setTextColor(Color.parseColor("#ff785a"));
        } else if (gender == 1) {

            boy.setTextColor(Color.parseColor("#ff785a"));
        } else if (gender == 2) {
            girl.setTextColor(Color.parseColor("#ff785a"));
        } else {
            coor.setTextColor(Color.parseColor("#ff785a"));
        }
        if (topImg.getVisibility() == View.VISIBLE) {
            listView.setSelection(0);
            listView.smoothScrollToPosition(0);
            topImg.setVisibility(View.GONE);
        }
        currentPage = 1;
        loadSourceData();
    }

    /**
     * Same pattern for the sort buttons: sort 0 highlights hot, 1 very_new and any other value
     * count, followed by a page 1 reload.
     */
    private void setHotColor() {
        hot.setTextColor(Color.parseColor("#646464"));
        very_new.setTextColor(Color.parseColor("#646464"));
        count.setTextColor(Color.parseColor("#646464"));

        if (sort == 0) {
            hot.setTextColor(Color.parseColor("#ff785a"));
        } else if (sort == 1) {

            very_new.setTextColor(Color.parseColor("#ff785a"));
        } else {
            count.setTextColor(Color.parseColor("#ff785a"));
        }
        if (topImg.getVisibility() == View.VISIBLE) {
            listView.setSelection(0);
            listView.smoothScrollToPosition(0);
            topImg.setVisibility(View.GONE);
        }
        currentPage = 1;
        loadSourceData();
    }

    /**
     * Each filter button only stores its gender or sort value and leaves repainting and reloading
     * to setColor or setHotColor.
     */
    private void setListener() {
        unlimited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 0;
                setColor();
            }
        });
        boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                setColor();
            }
        });
        girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                setColor();
            }
        });
        coor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 3;
                setColor();
            }
        });
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                setHotColor();
            }
        });
        very_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                setHotColor();
            }
        });
        count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                setHotColor();
            }
        });
        // Jumps to the first row and hides itself; onScroll keeps it hidden while the first
        // visible item is 0.
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                listView.smoothScrollToPosition(0);
                topImg.setVisibility(View.GONE);
            }
        });
        imgNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoYouLike();
            }
        });
        DubbedSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "myself", "已配");
                Intent intent = new Intent(getContext(), SourceListActivity.class);
                startActivity(intent);
            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collections open only when the host's login check passes; otherwise the click
                // does nothing more here.
                if (((SourceListActivity2) getActivity()).isCheckLogin()) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((SourceListActivity2) getActivity()).isCheckLogin()) {
                    startActivity(UploadSourceActivity.createIntent(getActivity(), true));
                }
            }
        });
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGoYouLike();
            }
        });
        // Logs the search to both analytics services, then opens the search screen with the host's
        // topic values.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "search", "素材库搜索");
                Properties prop = new Properties();
                prop.setProperty("name", "在素材库搜索");
                StatService.trackCustomKVEvent(mContext, "search_material", prop);
                Intent intent = new Intent(mContext, SearchSourceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ccode", ccode);
                bundle.putInt("topicid", topicid);
                bundle.putString("topictitle", topictitle);
                // The event pair goes out only when a title exists and the id is nonzero; for
                // example eventid 0 with a title sends neither.
                if (eventtitle != null && eventid != 0) {
                    bundle.putInt("eventid", eventid);
                    bundle.putString("eventtitle", eventtitle);
                }
                // Started through the host activity, so the result arrives in the activity's
                // onActivityResult, with request code 1099 in campaign mode and
                // Config.FROM_SOURCELISTACTIVITY otherwise.
                if (isFromCompaign) {
                    bundle.putBoolean("isFromCompaign", isFromCompaign);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 1099);
                } else {
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, Config.FROM_SOURCELISTACTIVITY);
                }
            }
        });
    }

    /**
     * Keeps an existing adapter if the view is recreated. The adapter is given mSourceListBean,
     * which loadSourceData fills before calling notifyDataSetChanged, and this fragment as its
     * event listener.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new NewSourceListAdapter(getContext(), mSourceListBean, this);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Created once in setAdapter and reused; loadSourceData calls notifyDataSetChanged on it after
     * changing mSourceListBean.
     */
    private CommonBaseAdapter<SourceListBean> adapter;
    /**
     * Gender filter sent as is in the request: 0 unlimited, 1 boy, 2 girl, 3 coor, matching the
     * buttons set in setListener.
     */
    private int gender = 0;
    /**
     * Sort order sent in the request: 0 hot, 1 very_new, 2 count.
     */
    private int sort = 0;

    /**
     * Finds the header views, sets up the underline, the pull-to-refresh frame, load-more paging
     * and the back-to-top button, then adds the header to the list.
     */
    private void initView() {
        top = (LinearLayout) headerView.findViewById(R.id.top);
        line1 = headerView.findViewById(R.id.line1);
        searchView = (LinearLayout) headerView.findViewById(R.id.search_view);
        btnLike = (TextView) headerView.findViewById(R.id.btn_like);
        imgNew = (ImageView) headerView.findViewById(R.id.img_new);
        unlimited = (TextView) headerView.findViewById(R.id.unlimited);
        boy = (TextView) headerView.findViewById(R.id.boy);
        girl = (TextView) headerView.findViewById(R.id.girl);
        coor = (TextView) headerView.findViewById(R.id.coor);
        hot = (TextView) headerView.findViewById(R.id.hot);
        very_new = (TextView) headerView.findViewById(R.id.very_new);
        count = (TextView) headerView.findViewById(R.id.count);
        collectionImg = (ImageView) headerView.findViewById(R.id.collection_img);
        collectionTv = (TextView) headerView.findViewById(R.id.collection_tv);
        collection = (LinearLayout) headerView.findViewById(R.id.collection);
        DubbedSource = (TextView) headerView.findViewById(R.id.DubbedSource);
        btnSearch = (TextView) headerView.findViewById(R.id.btnSearch);
        linear = (LinearLayout) headerView.findViewById(R.id.linear);
        top.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(line1.getLayoutParams());
        // Offsets the underline by half of what is left of a quarter of the screen after 50dp; for
        // example a 1080px screen at density 3 gives (270 - 150) / 2 = 60px.
        int left = (Config.screen_width / 4 - DensityUtils.dp2px(mContext, 50.0F)) / 2;
        lp.setMargins(left, 0, 0, 0);
        line1.setLayoutParams(lp);
        if (AppSdk.getInstance().getDataKeeper().get("new_jokes", true)) {
            imgNew.setVisibility(View.GONE);
        } else {
            imgNew.setVisibility(View.GONE);
        }
        // Campaign mode hides the top row and its underline that were just made visible.
        if (isFromCompaign) {
            top.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(sourcePtrFrame);
        sourcePtrFrame.setHeaderView(header);
        sourcePtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 800 ms even when the reply comes back
        // sooner.
        sourcePtrFrame.setLoadingMinTime(800);
        sourcePtrFrame.disableWhenHorizontalMove(true);
        sourcePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests listView rather than the given content view, so pulling starts a refresh
                // only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1, which clears the old rows when the reply
                // arrives.
                currentPage = 1;
                loadSourceData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        // With auto load more, reaching the footer triggers onLoadMore without a tap.
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before fetching; loadSourceData steps it back if that page
                // fails.
                currentPage++;
                loadSourceData();
            }
        });
        loadMoreListViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden at the very top and shown from the third item on; at firstVisibleItem 1
                // the current state is kept, so the button does not flicker at the boundary.
                if (firstVisibleItem == 0) {
                    topImg.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 1) {
                    topImg.setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts hidden until the user scrolls down.
        topImg.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
    }

    /**
     * Stays 0, so any nonempty page counts as possibly having more pages.
     */
    private int isCanLoadNum = 0;

    /**
     * Rebuilds the catalog shortcut rows from mSourceCatalogListBean, grouped by
     * SubListUtil.subList with 4. Each group becomes one horizontal row with a quarter-screen-wide
     * cell for each non-null entry at indices 0 to 3, and each cell opens goMovie for its entry.
     * For example, groups of 4 and 2 give one full row and one row of two cells.
     */
    private void initHeadView() {
        // Clears earlier rows so a rebuild does not stack duplicates.
        linear.removeAllViews();
        List<List<SourceListItem.SourceCatalogListBean>> mSubList = SubListUtil.subList(mSourceCatalogListBean, 4);
        // Rows are built only when there is at least one group and its first entry is non-null.
        if (mSubList != null && mSubList.size() > 0 && mSubList.get(0).get(0) != null) {
            for (int i = 0; i < mSubList.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setVerticalGravity(Gravity.NO_GRAVITY);
                if (mSubList.get(i).size() > 0 && mSubList.get(i).get(0) != null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.headview_source, null);
                    LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    final SourceListItem.SourceCatalogListBean item = mSubList.get(i).get(0);
                    // The image loads only for a non-empty URL; the options cache it in memory and
                    // on disc and clear the view before loading so a recycled image does not show.
                    if (!TextUtil.isEmpty(item.getImg_url())) {
                        ImageLoader.getInstance().displayImage(item.getImg_url(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
                    }
                    top.getLayoutParams().width = Config.screen_width / 4;
                    tv.setText(item.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMovie(item);
                        }
                    });
                    linearLayout.addView(view);
                }
                // The same cell setup repeats for positions 1, 2 and 3 of the group, each guarded
                // by the group's size and a null check.
                if (1 < mSubList.get(i).size() && mSubList.get(i).get(1) != null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.headview_source, null);
                    LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    final SourceListItem.SourceCatalogListBean item = mSubList.get(i).get(1);
                    if (!TextUtil.isEmpty(item.getImg_url())) {
                        ImageLoader.getInstance().displayImage(item.getImg_url(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
                    }
                    top.getLayoutParams().width = Config.screen_width / 4;
                    tv.setText(item.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMovie(item);
                        }
                    });
                    linearLayout.addView(view);
                }
                if (2 < mSubList.get(i).size() && mSubList.get(i).get(2) != null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.headview_source, null);
                    LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    final SourceListItem.SourceCatalogListBean item = mSubList.get(i).get(2);
                    if (!TextUtil.isEmpty(item.getImg_url())) {
                        ImageLoader.getInstance().displayImage(item.getImg_url(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
                    }
                    top.getLayoutParams().width = Config.screen_width / 4;
                    tv.setText(item.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMovie(item);
                        }
                    });
                    linearLayout.addView(view);
                }
                if (3 < mSubList.get(i).size() && mSubList.get(i).get(3) != null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.headview_source, null);
                    LinearLayout top = (LinearLayout) view.findViewById(R.id.top);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    ImageView img = (ImageView) view.findViewById(R.id.img);
                    final SourceListItem.SourceCatalogListBean item = mSubList.get(i).get(3);
                    if (!TextUtil.isEmpty(item.getImg_url())) {
                        ImageLoader.getInstance().displayImage(item.getImg_url(), img, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build());
                    }
                    top.getLayoutParams().width = Config.screen_width / 4;
                    tv.setText(item.getTitle());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goMovie(item);
                        }
                    });
                    linearLayout.addView(view);
                }
                linear.addView(linearLayout);
            }
        }
    }

    /**
     * Opens the movie list for one catalog, passing its object id and title together with the
     * host's topic and event values.
     */
    private void goMovie(SourceListItem.SourceCatalogListBean item) {
        Intent intent = new Intent(mContext, SourceMovieListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("catalogId", item.getObject_id());
        bundle.putString("movieTtitle", item.getTitle());
        if (eventtitle != null && eventid != 0) {
            bundle.putInt("eventid", eventid);
            bundle.putString("eventtitle", eventtitle);
        }
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);
        // In campaign mode the host starts it for a result with request code 1099, so the choice
        // returns to the host; otherwise it is a plain launch.
        if (isFromCompaign) {
            bundle.putBoolean("isFromCompaign", isFromCompaign);
            intent.putExtras(bundle);
            ((SourceListActivity2) mContext).startActivityForResult(intent, 1099);
        } else {
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Replaced by the server's catalog list on the first successful page 1 load and read by
     * initHeadView.
     */
    private List<SourceListItem.SourceCatalogListBean> mSourceCatalogListBean = new ArrayList<SourceListItem.SourceCatalogListBean>();
    private List<SourceListBean> mSourceListBean = new ArrayList<>();
    /**
     * Once true, the catalog header is never rebuilt, even on pull-to-refresh or a filter change.
     */
    private boolean isShow = false;

    private void loadSourceData() {
        // Sends currentPage, a fixed 0, gender and sort.
        SourceListParam mSourceListParam = new SourceListParam(currentPage, 0, gender, sort);
        HttpHelper.exeGet(getActivity(), "Api/Source/GetSourceList", mSourceListParam, new TipsViewHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // sourcePtrFrame is null after onDestroyView unbinds the views, so a reply
                // arriving after the view is gone is ignored.
                if (sourcePtrFrame == null) {
                    return;
                }
                try {
                    SourceListModel mySocietyModel = Json.get().toObject(response.toString(), SourceListModel.class);
                    logd(mySocietyModel.toString());
                    boolean isCanLoadMore = false;
                    if (mySocietyModel != null && mySocietyModel.hasResult()) {
                        SourceListItem mSourceListItem = mySocietyModel.data;
                        List<SourceListBean> items = mSourceListItem.getSourceList();
                        // Page 1 clears the old rows before new ones are appended; the catalog
                        // header is set up only on the first page 1 success, guarded by isShow.
                        if (currentPage == 1) {
                            mSourceListBean.clear();
                            if (!isShow) {
                                mSourceCatalogListBean = mSourceListItem.getSourceCatalogList();
                                if (mSourceCatalogListBean != null && mSourceCatalogListBean.size() > 0) {
                                    initHeadView();
                                }
                                isShow = true;
                            }
                        }
                        if (items != null && items.size() > 0) {
                            mSourceListBean.addAll(items);
                            // With isCanLoadNum at 0, any nonempty page enables more loading,
                            // while an empty or missing list leaves isCanLoadMore false and stops
                            // auto load more.
                            if (items.size() > isCanLoadNum) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The second argument tells the container whether further pages may follow.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure undoes the page step made by onLoadMore, so the next attempt
                    // asks for the same page; for example a failed page 3 sets currentPage back to
                    // 2, and page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                } finally {
                    // Runs on both success and error so the refresh header always closes.
                    sourcePtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (sourcePtrFrame == null) {
                    return;
                }
                sourcePtrFrame.refreshComplete();
                // A network failure rolls back the page the same way and stops auto loading until
                // the user tries again.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    @Override
    public void loadDataStart() {
        // Shows the loading state only when the base class provides a tips view, then restarts
        // from page 1.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadSourceData();
    }

    @Override
    public View findRealView() {
        return sourcePtrFrame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the network callbacks check sourcePtrFrame for this.
        ButterKnife.unbind(this);
    }

    /**
     * Reached from both imgNew and btnLike. The new_jokes flag defaults to true; the first visit
     * clears it and hides imgNew, so later visits only log and open the screen.
     */
    private void toGoYouLike() {
        if (AppSdk.getInstance().getDataKeeper().get("new_jokes", true)) {
            imgNew.setVisibility(View.GONE);
            AppSdk.getInstance().getDataKeeper().put("new_jokes", false);
        }
        MobclickAgent.onEvent(mContext, "dubbing1", "猜你喜欢");
        startActivity(new Intent(getActivity(), GuessLikeActivity.class));
    }

    @Override
    public void startPreviewMaterialActivity(SourceListBean sourceItem) {
        // Called by the adapter through OnEventListener when a row is chosen. Without a network
        // only a toast is shown; in campaign mode the item goes to the host through
        // setComPaignSource instead of opening a preview.
        if (!CommonUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, R.string.network_not_good, Toast.LENGTH_SHORT).show();
        } else {
            if (isFromCompaign) {
                setComPaignSource(sourceItem);
            } else {
                goPreviewMaterial(sourceItem, true, null, eventid, eventtitle);
            }
        }
    }

    private void setComPaignSource(SourceListBean sourceItem) {
        ((SourceListActivity2) getActivity()).setComPaignSource(sourceItem);
    }

    /**
     * Opens the preview for one source item, passing its user id, id as a string, title and image
     * along with the host's topic values.
     */
    protected void goPreviewMaterial(SourceListBean sourceInfo, boolean needcd, String from, int eventid, String eventtitle) {
        Intent intent = new Intent(mContext, CostarredSourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The image URL is stored on the application object before launching, where other screens
        // can read it.
        mDubbingShowApplication.uploadShareImg = sourceInfo.getImg_url();
        bundle.putInt("userid", sourceInfo.getUser_id());
        bundle.putString("sourceid", sourceInfo.getId() + "");
        bundle.putString("sourcetitle", sourceInfo.getTitle());
        bundle.putString("sourcePicUrl", sourceInfo.getImg_url());
        bundle.putBoolean("hassource", false);
        if (eventtitle != null && eventid != 0) {
            bundle.putInt("eventid", eventid);
            bundle.putString("eventtitle", eventtitle);
        }
        bundle.putInt("ccode", ccode);
        bundle.putInt("topicid", topicid);
        bundle.putString("topictitle", topictitle);
        // from is added only when non-null; the call in startPreviewMaterialActivity passes null,
        // so it is omitted there.
        if (from != null) {
            bundle.putString("from", from);
        }
        intent.putExtras(bundle);
        // The fade set right after this call applies to this launch; the cast needs mContext to be
        // the SourceListActivity2 host.
        startActivity(intent);
        ((SourceListActivity2) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
