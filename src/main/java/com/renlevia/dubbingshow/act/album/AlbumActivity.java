/*
 * Shows a paged list of albums matching a search keyword passed in the launching intent, with
 * pull-to-refresh and automatic load-more. Every fetch goes through getArtList, which is reached
 * from loadDataStart, the refresh handler and the load-more handler. These share currentPage and
 * isLoadMore, which decide whether a response replaces or extends artItemList and whether the page
 * number is rolled back after a failed request. Tapping a row opens the movie detail screen. When
 * launched in campaign mode, it waits for that screen's result under request code 1099 and passes
 * the returned "source" extra back to its own caller.
 */
package com.renlevia.dubbingshow.act.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.source.MovieDetailActivity;
import com.renlevia.dubbingshow.adapter.ArtListAdapter;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.TitleBar;
import com.litesuits.android.log.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.album.AlbumInfo;
import com.evsavio.appsdk.modle.album.AlbumListModel;
import com.evsavio.appsdk.modle.album.AlbumListParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AlbumActivity extends BaseActivity {

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer load_more_view;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    private ArtListAdapter adapter;
    private boolean isLoadMore = false;
    private List<AlbumInfo> artItemList = new ArrayList<AlbumInfo>();

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    private String keyword = "";
    private boolean isFromCompaign = false;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is bound; a missing "search_key" leaves keyword
        // null, and getArtList then refuses to send any request.
        keyword = getIntent().getStringExtra("search_key");
        unionId = getIntent().getStringExtra("unionId");
        // This flag decides in the click handler whether the detail screen is started for a
        // result; it defaults to false when the extra is absent.
        isFromCompaign = getIntent().getBooleanExtra("isFromCompaign", false);
        setContentView(R.layout.fragment_art_list);
        ButterKnife.bind(this);
        initTitleBar();
        initList();
        initAdapter();
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // The fetch is marked as a fresh load, not an appended page, so a failed response leaves
        // currentPage unchanged.
        isLoadMore = false;
        getArtList();
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }

    private void initTitleBar() {
        titleBar.setTitle(keyword);
    }

    private void initList() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh header stays on screen for at least 1000 ms even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is only allowed when listView itself is scrolled to the top, not
                // whatever content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts at page 1, so onSuccess clears the old rows before adding the
                // new ones.
                currentPage = 1;
                isLoadMore = false;
                getArtList();
            }
        });

        load_more_view.useDefaultFooter();
        load_more_view.setAutoLoadMore(true);
        load_more_view.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Log.e(TAG, "on load more");
                // The page is advanced before the request is sent; if it fails or returns no
                // result, isLoadMore makes the handler step it back, e.g. 2 becomes 3 and then
                // returns to 2.
                currentPage++;
                isLoadMore = true;
                getArtList();

            }
        });

        // scroll listener
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.i("onScrollStateChanged scrollState = " + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // Image loading is paused while the list is dragged or flung and resumed
                        // once it is idle, so decoding does not compete with scrolling.
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        // The listener is registered on the load-more container rather than on listView.
        load_more_view.setOnScrollListener(onScrollListener);

    }

    private void initAdapter() {
        // The adapter holds the same artItemList instance, so clearing or extending that list and
        // then calling notifyDataSetChanged updates the rows.
        if (adapter == null) {
            adapter = new ArtListAdapter(this, artItemList);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into artItemList, so rows must
                // map one to one onto list entries.
                final AlbumInfo movie = artItemList.get(position);
                Intent it = new Intent(AlbumActivity.this, MovieDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("movieId", movie.getMovie_id());
                bundle.putString("movieTtitle", movie.getTitle());
                // In campaign mode the union id and flag are forwarded, and request code 1099 lets
                // onActivityResult relay the detail screen's choice.
                if (isFromCompaign) {
                    bundle.putString("unionId", unionId);
                    bundle.putBoolean("isFromCompaign", isFromCompaign);
                    it.putExtras(bundle);
                    startActivityForResult(it, 1099);
                } else {
                    it.putExtras(bundle);
                    startActivity(it);
                }
            }
        });
    }

    private void getArtList() {
        // A null or empty keyword only shows a toast; no request is made.
        if (TextUtils.isEmpty(keyword)) {
            toast("keyword is null");
            return;
        }
        // The keyword is percent-encoded before it is placed in the query parameters.
        String tmpEncodeKeyWord = Uri.encode(keyword);
        AlbumListParam params = new AlbumListParam(tmpEncodeKeyWord, currentPage);
        HttpHelper.exeGet(this, "api/Source/SearchMovie", params, new TipsViewHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // refreshComplete runs on every response, so the header is hidden whether or not a
                // pull-to-refresh started the request.
                ptrFrame.refreshComplete();
                AlbumListModel apiModel = Json.get().toObject(response.toString(), AlbumListModel.class);
                loge(String.valueOf(apiModel));
                if (apiModel != null && apiModel.hasResult()) {
                    try {
                        List<AlbumInfo> tmpArtItemList = apiModel.data;
                        // Page 1 replaces the current rows; any later page is appended after them.
                        if (currentPage == 1) {
                            artItemList.clear();
                        }
                        artItemList.addAll(tmpArtItemList);
                        adapter.notifyDataSetChanged();
                        // The second argument is true only when this page returned at least one
                        // item, so a page with 0 items stops further automatic loading.
                        load_more_view.loadMoreFinish(false, tmpArtItemList.size() > 0 ? true : false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (isLoadMore) {
                            currentPage--;
                        }
                        load_more_view.loadMoreFinish(false, true);
                    }
                } else {
                    // With no usable result, a load-more page is rolled back, and passing true
                    // leaves load-more available for a retry.
                    if (isLoadMore) {
                        currentPage--;
                    }
                    load_more_view.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                toast(R.string.network_not_good);
                if (isLoadMore) {
                    currentPage--;
                }
                load_more_view.loadMoreFinish(false, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1099 is handled. On RESULT_OK the "source" extra from the detail screen is
        // copied into a new intent, set as this screen's result, and the screen finishes so the
        // choice reaches the original caller.
        switch (requestCode) {
            case 1099:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("source", data.getSerializableExtra("source"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }

    }
}
