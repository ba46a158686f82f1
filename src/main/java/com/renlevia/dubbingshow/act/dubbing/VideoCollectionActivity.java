/*
 * Shows a paged grid of films for the "type" passed in the launching intent, with pull-to-refresh
 * and load-more when scrolling near the end. Requests go through getListData, which builds the URL
 * from type and the inherited currentPage. Page 1 replaces the accumulated filmLists, and later
 * pages are appended to it. Each request takes a sequence number, so only the newest response
 * touches the UI. When a page request fails, the page number is rolled back, and on page 1 a
 * reload panel appears.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.VideoCollectionAdapter;
import com.renlevia.dubbingshow.entity.FilmCommon;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCollectionActivity extends BaseActivity {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.list)
    PullToRefreshStaggeredGridView list;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;

    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;

    private String type;
    private List<FilmCommon> filmLists = new ArrayList<>();
    private VideoCollectionAdapter adapter;
    /**
     * Set to false when load-more starts and back to true by every current response, so a second
     * scroll cannot request another page while one is pending.
     */
    private boolean getListHasDone;
    /**
     * Set to true on refresh or start, and afterwards only by the size of the last page received.
     */
    private boolean canLoadMore;
    /**
     * Incremented for every list request; only the response of the latest request is applied.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dubbing_videolist);

        // type is read before any request, so the first URL already carries it.
        initData();

        // Binding must come before setAdapter and setListener, because both use the bound list
        // field.
        ButterKnife.bind(this);

        setAdapter();
        setListener();
    }


    private void initData() {
        type = getIntent().getStringExtra("type");
    }

    /**
     * The adapter starts empty, and each response later passes it the whole filmLists through
     * updateData.
     */
    private void setAdapter() {
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        adapter = new VideoCollectionAdapter(this, new ArrayList<FilmCommon>(), false, mScreenWidth, list);
        list.setAdapter(adapter);

    }

    /**
     * Shows the loading panel and starts again from page 1 with paging turned back on.
     */
    @Override
    public void loadDataStart() {
        loadingContainer.setVisibility(View.VISIBLE);
        canLoadMore = true;
        currentPage = 1;
        getListData();
    }


    private void setListener() {

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pull-to-refresh reloads page 1, and its success handler clears the old items.
                currentPage = 1;
                canLoadMore = true;
                getListData();
            }
        });

        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Fires when scrolling stops on either of the last two rows. For example,
                        // with 20 items, a last visible position of 18 or 19 loads the next page.
                        if (adapter != null && canLoadMore && (absListView.getLastVisiblePosition() == absListView.getCount() - 2 || absListView.getLastVisiblePosition() == absListView.getCount() - 1) && getListHasDone) {
                            getListHasDone = false;
                            currentPage++;
                            getListData();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

    }

    @Nullable
    @OnClick({R.id.back, R.id.btnReload})
    void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Retries the current page unchanged. After a failure that page has already been
            // rolled back.
            case R.id.btnReload:
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                getListData();
                break;
        }
    }

    private void getListData() {

        String url = HttpConfig.GET_RECOMMEND_VIDEO + "&type=" + type + "&pg=" + currentPage;
        // The cache key pairs type with the page, so type "x" on page 2 gives "x|2".
        String cacheKeys = type + "|" + currentPage;
        // A newer request replaces this seq, so later callbacks for this one are ignored.
        final int seq = ++requestSeq;

        HttpClient.get(url, cacheKeys, null, new HandleOldServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (seq != requestSeq) {
                    return;
                }
                getListHasDone = true;
                list.onRefreshComplete();
                loadingContainer.setVisibility(View.GONE);
                try {
                    if (response.getBoolean("success")) {
                        // Only a first-page result clears the list; other pages add to it.
                        if (currentPage == 1) {
                            filmLists.clear();
                        }
                        List<FilmCommon> lists = Util.praseFilmCommonResponse(response.getJSONArray("data"));
                        // A page with 10 or more items keeps load-more on, while 9 or fewer ends
                        // paging.
                        canLoadMore = lists.size() >= 10 ? true : false;
                        filmLists.addAll(lists);
                        adapter.updateData(filmLists, canLoadMore);
                    } else {
                        toast(R.string.network_not_good);
                        // Moves back one page so that the next scroll asks for the same page
                        // again. Page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    toast(R.string.network_not_good);
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (seq != requestSeq) {
                    return;
                }
                toast(R.string.network_not_good);
                getListHasDone = true;
                list.onRefreshComplete();
                loadingContainer.setVisibility(View.GONE);
                // Rolls back a failed page. A failure on page 2 therefore returns to page 1, and
                // the check below then shows the reload panel.
                if(currentPage>1){
                    currentPage--;
                }
                if (currentPage == 1) {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
            }
        });

    }

}
