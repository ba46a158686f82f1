/*
 * Lists the films inside one collection, identified by albumId, with pull-down refresh and
 * automatic load-more, fetching pages from GET_ALBUM_FILM_LIST. Intent extras are read in initData
 * before initView and setAdapter use them. Pull-down, loadDataStart, toRefresh and the load-more
 * footer each set currentPage and isLoadMore and then call loadMySocietyData. That method clears
 * or appends to filmCollectionListItems, the same list the adapter was built with, and then tells
 * the adapter to redraw. The back button, system back and an empty first page each finish with
 * RESULT_OK and the item count as "itemSize". The add button and film taps open other screens
 * under one request code, and a changed or deleted result reloads page 1.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.global.ScrollVideoDetailActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionListAdapter;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.collection.FilmCollectionListItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionListModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionListParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmCollectionListActivity extends BaseActivity implements FilmCollectionListAdapter.OnEventListener {

    @Bind(R.id.back)
    TextView back;

    @Bind(R.id.title)
    TextView titleBtn;

    @Bind(R.id.addfilm)
    ImageView addFilm;

    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;

    /**
     * Read from the intent; sent with every page request, passed to the adapter, and forwarded to
     * the add-film screen.
     */
    private String spaceUserId;
    private CommonBaseAdapter<FilmCollectionListItem> adapter;
    /**
     * This same instance is given to the adapter in setAdapter and then changed in place, so
     * assigning a new list here would detach it from the adapter.
     */
    private List<FilmCollectionListItem> filmCollectionListItems = new ArrayList<>();

    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;

    private View emptyDataView;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Sets the threshold for keeping a page: items are added only when a page has more than this
     * many, so with 0 any non-empty page is added.
     */
    final int isCanLoadNum = 0;

    /**
     * Records whether the current request came from the load-more footer; on failure it decides
     * between a toast and the no-network tips view.
     */
    private boolean isLoadMore = false;

    /**
     * Shared by the add-film and video-detail launches, so onActivityResult treats results from
     * either screen the same way.
     */
    private static int REQUEST_COLLECTION_LIST = 0x1048;
    private boolean isChange = false;

    private String albumId;
    private String title;
    private boolean isUnion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_film_collection_list);
        ButterKnife.bind(this);

        // Needs mysocietyLv already bound, so it must follow ButterKnife.bind; it adds the empty
        // view as a sibling of the list.
        initLoadViews();

        // initData must run first, because initView uses title and setAdapter uses spaceUserId.
        initData();
        initView();
        setAdapter();
        setListener();
    }

    private void initData() {
        isUnion = getIntent().getBooleanExtra("isUnion", false);
        title = getIntent().getStringExtra("title");
        albumId = getIntent().getStringExtra("albumId");
        spaceUserId = getIntent().getStringExtra("spaceUserId");
    }

    private void setAdapter() {
        // The adapter is created only once; later calls just attach the existing one.
        if (adapter == null) {
            adapter = new FilmCollectionListAdapter(this, filmCollectionListItems, spaceUserId, this);
        }
        mysocietyLv.setAdapter(adapter);
    }

    private void initView() {
        titleBtn.setText(title);

        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms.
        mysocietyLvFrame.setLoadingMinTime(800);
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull-down only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoadMore = false;
                currentPage = 1;
                loadMySocietyData();
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; a failure moves it back in onFailure.
                currentPage = currentPage + 1;
                isLoadMore = true;
                loadMySocietyData();
            }
        });
    }

    @Override
    public void loadDataStart() {
        if(getDefaultTipsView() != null){
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        currentPage = 1;
        loadMySocietyData();
    }

    private void initLoadViews() {
        // The full-size empty layout is added to the list's parent here, but it is registered as
        // the list's empty view only in toShowEmpty.
        emptyDataView = View.inflate(this, R.layout.no_society_collection_film_list, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mysocietyLv.getParent()).addView(emptyDataView);
    }

    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    private void loadMySocietyData() {
        FilmCollectionListParam societyItem = new FilmCollectionListParam(spaceUserId, albumId, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_ALBUM_FILM_LIST, societyItem, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    FilmCollectionListModel filmCollectionListModel = Json.get().toObject(response.toString(), FilmCollectionListModel.class);
                    logd(String.valueOf(filmCollectionListModel));
                    // Stays false unless this page added items, so a page with no items, a missing
                    // result or a failed parse turns off further loading.
                    boolean isCanLoadMore = false;
                    if (filmCollectionListModel != null && filmCollectionListModel.hasResult()) {
                        List<FilmCollectionListItem> items = filmCollectionListModel.data;
                        if (currentPage == 1) {
                            filmCollectionListItems.clear();
                        }
                        // With isCanLoadNum at 0, this branch means the page has at least one
                        // item, so the inner size check always sets isCanLoadMore to true. For
                        // example, page 2 with 3 items is appended and loading stays on, while
                        // page 3 with none leaves the list unchanged and turns it off.
                        if (items != null && items.size() > isCanLoadNum) {
                            filmCollectionListItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            if (items.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else {
                            //没有数据时，给一个空页面
                            if (currentPage == 1) {
                                // The list was cleared just above for page 1, so this finishes the
                                // activity and returns an itemSize of 0.
                                toShowEmpty();
                            }
                        }
                    } else {
                        // Uses the server message when there is one and falls back to a fixed text
                        // otherwise; the list is left untouched.
                        String content = filmCollectionListModel == null ? "" : GlobalUtils.getString(filmCollectionListModel.msg);
                        if (TextUtil.isEmpty(content)) {
                            content = "视频不存在~";
                        }
                        toast(content);
                    }
                    // The second argument reports whether more pages may follow, taken from
                    // isCanLoadMore.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or update error shows a toast and stops load-more; the finally block
                    // still runs after the return, so the pull-down header closes.
                    toast(R.string.network_not_good);
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                    return;
                } finally {
                    // Closes the pull-down header after every success path, including errors
                    // caught above.
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mysocietyLvFrame.refreshComplete();
                // A failed load-more keeps the list and shows a toast; a failed first page or
                // refresh switches the tips view to its no-network state.
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                // Moving back makes the next load-more ask for the failed page again: if page 3
                // fails, currentPage becomes 2, and the next onLoadMore sends 3.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // Returns the number of films now in the list so the caller can update its count.
                data.putExtra("itemSize", filmCollectionListItems.size());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        addFilm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Forwards the union flag, owner and album so the add screen works on the same
                // collection.
                bundle.putBoolean("isUnion", isUnion);
                bundle.putString("spaceUserId", spaceUserId);
                bundle.putString("albumId", albumId);
                startActivityForResult(FilmListAddActivity.class, bundle, REQUEST_COLLECTION_LIST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK carrying this request code and data is acted on; either flag reloads
        // page 1 and sets isChange.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == REQUEST_COLLECTION_LIST && data != null) {
                    boolean isChanged = data.getBooleanExtra("isChanged", false);
                    boolean isDeleted = data.getBooleanExtra("isdeleted", false);
                    if (isChanged || isDeleted) {
                        toRefresh();
                        isChange = true;
                    }
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Redraws rows from the current list each time the activity returns to the front, without
        // fetching again.
        toRefreshAdapter();
        super.onResume();
    }

    @Override
    public void toShowEmpty() {
        mysocietyLv.setEmptyView(emptyDataView);
        Intent data = new Intent();
        // Reports the current count, 0 when called for an empty first page, and closes the screen.
        data.putExtra("itemSize", filmCollectionListItems.size());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void toRefresh() {
        // Same reload as pull-down, but without the header animation.
        isLoadMore = false;
        currentPage = 1;
        loadMySocietyData();
    }

    @Override
    public void toRefreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Matches the back button, so leaving by either way returns itemSize.
        data.putExtra("itemSize", filmCollectionListItems.size());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void toVideoDetail(String filmId, long spaceUserId, List<FilmCollectionListItem> filmCollectionListItems) {
            Bundle bundle = new Bundle();
            // Collects the ids of every passed item in order, so the detail screen receives the
            // whole list.
            ArrayList<String> filmIds = new ArrayList<>();
            for (int i=0; i< filmCollectionListItems.size(); i++) {
                FilmCollectionListItem item = filmCollectionListItems.get(i);
                filmIds.add(item.getFilm_id());
            }
            // The index points at the tapped film: for items a, b, c and filmId b it is 1. It
            // stays 0 when filmId is empty or not found, and the last match wins because the loop
            // does not stop early.
            int index = 0;
            for (int i=0; i< filmCollectionListItems.size(); i++) {
                FilmCollectionListItem item = filmCollectionListItems.get(i);
                if (!TextUtil.isEmpty(filmId)) {
                    if (filmId.equals(item.getFilm_id()))
                        index = i;
                }
            }

            bundle.putInt("index", index);
            bundle.putInt("type", 0);
            bundle.putStringArrayList("filmidList", filmIds);
            bundle.putString("filmid", filmId);
            // The detail screen gets the id list, the start index and the tapped id, and its
            // result comes back under the same request code as the add screen.
            startActivityForResult(ScrollVideoDetailActivity.class, bundle, REQUEST_COLLECTION_LIST);
    }
}
