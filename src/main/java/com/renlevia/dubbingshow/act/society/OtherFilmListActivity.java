/*
 * Shows a paged staggered grid of one album's videos, fetched with the spaceUserId and albumId
 * intent extras, with pull-to-refresh, scroll-triggered paging and a no-network reload button.
 * getListData is the single loader: page 1 replaces the kept item list and later pages append. The
 * whole list is then pushed to the adapter through updateData, along with whether more pages may
 * follow. Paging is gated by canLoadMore, taken from the size of the last page, and by
 * getListHasDone, which blocks a new page until the previous response is handled. A picked video
 * file is checked and handed to an upload screen.
 */
package com.renlevia.dubbingshow.act.society;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.OtherFilmListAdapter;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.collection.FilmCollectionListItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionListModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionListParam;
import com.evsavio.appsdk.utils.GlobalUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OtherFilmListActivity extends BaseActivity {
    /**
     * Request code for the system file picker, checked in onActivityResult.
     */
    private static int REQUEST_CHOOSE_VIDEO = 4132;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.addfilm)
    ImageView addfilm;
    @Bind(R.id.list)
    PullToRefreshStaggeredGridView list;
    @Bind(R.id.no_other_film)
    RelativeLayout noFilm;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    /**
     * Items accumulated across pages; the adapter receives this list through updateData rather
     * than at construction.
     */
    private List<FilmCollectionListItem> filmCollectionListItems = new ArrayList<FilmCollectionListItem>();
    private OtherFilmListAdapter filmManageAdapter;

    /**
     * True while the last page had at least 10 items; scroll paging stops once it is false.
     */
    private boolean canLoadMore;
    /**
     * Set once a response (success, failure or exception) has been handled and cleared when a
     * scroll starts the next page, so idle scrolls cannot stack requests. It starts false, so no
     * scroll paging happens before the first response.
     */
    private boolean getListHasDone;
    private String unionId;
    private String albumId;
    private String title1;
    private String username;
    private String userhead;
    private int verified;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_film);

        // Intent extras are read before binding, because initView uses title1 for the title.
        initData();
        ButterKnife.bind(this);
        initView();
        setAdapter();
        setListener();
    }

    private void initView() {
        title.setText(title1);
        addfilm.setVisibility(View.GONE);
    }

    private void initData() {
        title1 = getIntent().getStringExtra("title");
        albumId = getIntent().getStringExtra("albumId");
        unionId = getIntent().getStringExtra("spaceUserId");
        userhead = getIntent().getStringExtra("userhead");
        username = getIntent().getStringExtra("username");
        verified = getIntent().getIntExtra("verified", 0);
    }

    private void setAdapter() {
        // The screen width and the passed user fields go to the adapter, which starts with its own
        // empty list until the first updateData.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        filmManageAdapter = new OtherFilmListAdapter(this, new ArrayList<FilmCollectionListItem>(), false, mScreenWidth, list, userhead, verified, username, unionId);
        list.setAdapter(filmManageAdapter);
    }

    @Override
    public void loadDataStart() {
        loadingContainer.setVisibility(View.VISIBLE);
        // The initial load resets paging to page 1 behind the full-screen loading view.
        canLoadMore = true;
        currentPage = 1;
        getListData();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries the request for the current page without resetting it.
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                getListData();
            }
        });

        addfilm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置类型 
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);

                Toast.makeText(OtherFilmListActivity.this, R.string.choice_file_prompt, Toast.LENGTH_LONG).show();
            }
        });

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                currentPage = 1;
                canLoadMore = true;
                getListData();
            }
        });

        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Near the end means the last visible position is one of the final two: with a
                    // count of 20, position 18 or 19 qualifies. The next page is requested only if
                    // canLoadMore holds and the previous request has finished.
                    case SCROLL_STATE_IDLE:
                        //数据没有加载完，可以加载时
                        if (filmManageAdapter != null && canLoadMore) {
                            //即将到底了
                            if ((view.getLastVisiblePosition() == view.getCount() - 2
                                    || view.getLastVisiblePosition() == view.getCount() - 1) && getListHasDone) {
                                getListHasDone = false;
                                currentPage++;
                                getListData();
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // When the adapter marks itself changed, the grid is refreshed as soon as
                        // the user touches or flings, and the flag is cleared so this happens once
                        // per change.
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
                        }
                        break;
                    default:
                        if (filmManageAdapter != null && filmManageAdapter.isChange) {
                            filmManageAdapter.notifyDataSetChanged();
                            filmManageAdapter.isChange = false;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 获取专辑视频列表
     */
    private void getListData() {
        // Requests page currentPage of the album for this user id and album id; callers set the
        // page and canLoadMore beforehand.
        FilmCollectionListParam societyItem = new FilmCollectionListParam(unionId, albumId, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_ALBUM_FILM_LIST, societyItem, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    FilmCollectionListModel filmCollectionListModel = Json.get().toObject(response.toString(), FilmCollectionListModel.class);
                    logd(filmCollectionListModel.toString());
                    noFilm.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    // The response is marked handled before the result is checked, so scroll
                    // paging resumes even when the page is empty.
                    getListHasDone = true;
                    list.onRefreshComplete();
                    if (filmCollectionListModel != null && filmCollectionListModel.hasResult()) {
                        List<FilmCollectionListItem> items = filmCollectionListModel.data;
                        if (currentPage == 1) {
                            filmCollectionListItems.clear();

                            // Falls back to the first item's album title when the intent gave no
                            // title.
                            if (TextUtil.isEmpty(title.getText().toString()) && items.size() > 0) {
                                title.setText(items.get(0).getAlbum_title());
                            }
                        }
                        // A page of 10 or more items allows another load; a page of 7 ends paging.
                        canLoadMore = items.size() >= 10 ? true : false;
                        filmCollectionListItems.addAll(items);
                        // Passes the whole accumulated list, not just the new page.
                        filmManageAdapter.updateData(filmCollectionListItems, canLoadMore);

                        // The empty view appears only when the accumulated list, not just this
                        // page, has no items.
                        if (filmCollectionListItems.size() == 0) {
                            noFilm.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String content = GlobalUtils.getString(filmCollectionListModel.msg);
                        if (TextUtil.isEmpty(content)) {
                            // Without a server message, a default text is shown.
                            content = "视频不存在~";
                        }
                        toast(content);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingContainer.setVisibility(View.GONE);
                    list.onRefreshComplete();
                    // Hides loading, ends the refresh and re-enables paging, so a bad response
                    // does not lock the list.
                    getListHasDone = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                list.onRefreshComplete();
                noFilm.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                getListHasDone = true;

                //数据没有加载完成，出现下拉加载问题
                if (filmCollectionListItems.size() > 0 && currentPage > 1) {
                    // The check runs before the page is rolled back: a failed page 2 with items
                    // already shown only toasts, while a failed first page shows the reload
                    // container.
                    toast(R.string.network_not_good);
                } else {
                    noNetContainer.setVisibility(View.VISIBLE);
                }

                if (currentPage > 1) {
                    // Rolls back the page advanced by the scroll listener, so the next attempt
                    // asks for it again.
                    currentPage--;
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked video is checked in turn: path suffix mp4 or mov, an existing file, and a size
        // of at most 150 MiB. Each failed check toasts and returns before the base class is
        // called.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CHOOSE_VIDEO) {
                try {
                    Uri uri = data.getData();
                    String fPath = Util.getPath(this, uri);
                    // The suffix test is case-sensitive, so a path ending in MP4 is rejected.
                    if (!fPath.endsWith("mp4") && !fPath.endsWith("mov")) {
                        Toast.makeText(OtherFilmListActivity.this, getString(R.string.choice_mp4_file), Toast.LENGTH_LONG).show();
                        return;
                    }

                    File f = new File(fPath);
                    if (!f.exists()) {
                        Toast.makeText(OtherFilmListActivity.this, getString(R.string.cannot_find_file), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The limit is 1024 * 1024 * 150 = 157,286,400 bytes; a file of exactly that
                    // size is accepted.
                    if (f.length() > 1024 * 1024 * 150) {
                        Toast.makeText(OtherFilmListActivity.this, getString(R.string.choice_smaller_file), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The upload screen receives the user id, the verified flag and the checked
                    // file path.
                    Intent intent = new Intent(OtherFilmListActivity.this, SocietyUploadActivity.class);
                    intent.putExtra("unionId", unionId);
                    intent.putExtra("verified", verified);
                    intent.putExtra("video_path_key", fPath);
                    startActivityForResult(intent, 4133);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while resolving or checking the path ends with this toast
                    // instead of starting the upload.
                    Toast.makeText(OtherFilmListActivity.this, getString(R.string.cannot_find_file2), Toast.LENGTH_LONG).show();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
