/*
 * Lets the user pick films from a paged list and attach them to an album, in one of two modes
 * chosen by the "isUnion" intent extra: club union films (SocietySpaceItem) or personal space
 * films (SingleFilmInfo). onCreate reads the extras, builds the empty view, the pull-to-refresh
 * header and the load-more footer, then binds the adapter for the active mode. Each mode keeps a
 * loaded list and a selection list, and both go to the same adapter. On confirm the selected ids
 * are joined with commas. With no albumId they go back to the caller as a result; otherwise they
 * are posted to the server and the activity closes once the post succeeds.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.FilmListAddAdapter;
import com.renlevia.dubbingshow.adapter.SpaceFilmListAddAdapter;
import com.renlevia.dubbingshow.entity.SingleFilmInfo;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SpaceFilmPostParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmListAddParam;
import com.evsavio.appsdk.modle.collection.SocietySpaceListParam;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.society.SocietySpaceModel;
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

public class FilmListAddActivity extends BaseActivity {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.ok)
    TextView ok;
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Films loaded so far in union mode, filled page by page. The selection list below holds the
     * picked ones and is read only when the user confirms.
     */
    private List<SocietySpaceItem> societySpaceItems = new ArrayList<>();
    private List<SocietySpaceItem> addSocietySpaceItems = new ArrayList<>();

    /**
     * Space-mode counterparts of the two union lists; only the pair matching isUnion is ever
     * filled or read.
     */
    private List<SingleFilmInfo> singleFilmInfos = new ArrayList<>();
    private List<SingleFilmInfo> addSingleFilmInfos = new ArrayList<>();

    private CommonBaseAdapter<SocietySpaceItem> adapter;
    private CommonBaseAdapter<SingleFilmInfo> spaceAdapter;
    private View emptyDataView;
    final int isCanLoadNum = 0;
    /**
     * True while a page after the first is loading, so a failure shows a short toast instead of
     * replacing the list with the no-network tips view.
     */
    private boolean isLoadMore = false;

    //是否是合辑新建 或 是否是个人空间
    private boolean isUnion;
    /**
     * spaceUserId scopes both list requests and the album post. An empty albumId means the album
     * does not exist yet, so confirming returns ids to the caller instead of posting them.
     */
    private String spaceUserId;
    private String albumId;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_film__list);
        ButterKnife.bind(this);

        // Must run before the view setup below, because initLoadViews and setAdapter both branch
        // on isUnion.
        initData();

        initLoadViews();
        initView();
        setAdapter();
    }

    private void initData() {
        isUnion = getIntent().getBooleanExtra("isUnion", false);
        spaceUserId = getIntent().getStringExtra("spaceUserId");
        albumId = getIntent().getStringExtra("albumId");
        title = getIntent().getStringExtra("title");
    }

    /**
     * Back and confirm share one handler. In both modes an empty loaded list closes the screen at
     * once, since there is nothing to choose from.
     */
    @OnClick({R.id.back, R.id.ok})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (isUnion) {
                    if(societySpaceItems.size() == 0){
                        finish();
                        return;
                    }
                } else {
                    if(singleFilmInfos.size() == 0){
                        finish();
                        return;
                    }
                }

                // For a new album (no albumId) leaving without a choice would make album creation
                // fail, so the user confirms in a dialog first. An existing album just closes.
                if (TextUtil.isEmpty(albumId)) {
                    DialogUtil.showMyDialog3(FilmListAddActivity.this, "删除提示", "合辑最少需添加一个作品，否则会创建失败哦~", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                        }
                    }, "确认", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            FilmListAddActivity.this.finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.ok:
                if (isUnion) {//合辑新建
                    MobclickAgent.onEvent(FilmListAddActivity.this, "club", "添加作品");
                    if(societySpaceItems.size() == 0){
                        finish();
                        return;
                    }

                    // Builds the id list, for example picks 12 and 34 give "12,34," and the
                    // trailing comma is then cut at its last index, giving "12,34". The empty
                    // check before it matters, because with no picks lastIndexOf returns -1 and
                    // substring would throw.
                    String filmIds = "";
                    if (addSocietySpaceItems.size() == 0) {
                        toast("请至少添加一个作品");
                        return;
                    } else {
                        for (int i = 0; i < addSocietySpaceItems.size(); i++) {
                            filmIds += addSocietySpaceItems.get(i).getFilm_id() + ",";
                        }
                        filmIds = filmIds.substring(0, filmIds.lastIndexOf(','));
                    }

                    // New album: hand "filmIds" and the unchanged "title" extra back to the caller
                    // with RESULT_OK. Existing album: post the ids and let the request callback
                    // finish the activity.
                    if (TextUtil.isEmpty(albumId)) {
                        Intent intent = new Intent();
                        intent.putExtra("filmIds", filmIds);
                        intent.putExtra("title", title);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        FilmListAddParam(filmIds);
                    }
                } else {//空间新建
                    MobclickAgent.onEvent(FilmListAddActivity.this, "space", "添加作品");
                    // Same flow as the union branch, but over SingleFilmInfo, which reads its id
                    // through getFilmid instead of getFilm_id.
                    if(singleFilmInfos.size() == 0){
                        finish();
                        return;
                    }
                    String filmIds = "";
                    if (addSingleFilmInfos.size() == 0) {
                        toast("至少添加一个合辑作品");
                        return;
                    } else {
                        for (int i = 0; i < addSingleFilmInfos.size(); i++) {
                            filmIds += addSingleFilmInfos.get(i).getFilmid() + ",";
                        }
                        filmIds = filmIds.substring(0, filmIds.lastIndexOf(','));
                    }
                    if (TextUtil.isEmpty(albumId)) {
                        Intent intent = new Intent();
                        intent.putExtra("filmIds", filmIds);
                        intent.putExtra("title", title);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        FilmListAddParam(filmIds);
                    }
                }
                break;
        }
    }

    /**
     * Creates the adapter only once per mode, so later calls rebind the same instance that the
     * load callbacks notify. Only the adapter for the active mode is ever created, which is why
     * each loader calls notifyDataSetChanged on just its own adapter.
     */
    private void setAdapter() {
        if (isUnion) {
            if (adapter == null) {
                adapter = new FilmListAddAdapter(FilmListAddActivity.this, societySpaceItems, addSocietySpaceItems);
            }
            mysocietyLv.setAdapter(adapter);
        } else {
            if (spaceAdapter == null) {
                spaceAdapter = new SpaceFilmListAddAdapter(FilmListAddActivity.this, singleFilmInfos, addSingleFilmInfos);
            }
            mysocietyLv.setAdapter(spaceAdapter);
        }
    }

    /**
     * Sets up pull-to-refresh, which reloads from page 1, and auto load-more, which fetches the
     * next page when the list reaches its end. Both share currentPage and isLoadMore with the
     * loaders.
     */
    private void initView() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(mysocietyLvFrame);
        mysocietyLvFrame.setHeaderView(header);
        mysocietyLvFrame.addPtrUIHandler(header);
        // Keeps the refresh header shown for at least 800 ms even when the response is faster.
        mysocietyLvFrame.setLoadingMinTime(800);
        mysocietyLvFrame.disableWhenHorizontalMove(true);
        mysocietyLvFrame.setPtrHandler(new PtrHandler() {
            // Checks the ListView rather than the passed content view, so a pull only starts a
            // refresh when the list is scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 默认实现，根据实际情况做改动
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mysocietyLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoadMore = false;
                currentPage = 1;
                if (isUnion) {
                    addSocietySpaceItems.clear();
                    loadCollectionList();
                } else {
                    addSingleFilmInfos.clear();
                    loadSpaceFilmList();
                }
            }
        });

        //Loadmore
        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page number is advanced before the request. The failure handlers step it
                // back so a retry asks for the same page again.
                currentPage++;
                isLoadMore = true;
                if (isUnion) {
                    loadCollectionList();
                } else {
                    loadSpaceFilmList();
                }
            }
        });
    }

    /**
     * Initial full load. It shows the loading tips view if the base class provides one and starts
     * from page 1 without clearing any selection.
     */
    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        currentPage = 1;
        if (isUnion) {
            loadCollectionList();
        } else {
            loadSpaceFilmList();
        }
    }

    private void initLoadViews() {

        // The empty-state view is inserted into the ListView's parent, so the list can point to it
        // with setEmptyView when the first page comes back empty. Its hint text depends on the
        // mode.
        emptyDataView = View.inflate(this, R.layout.no_add_collection_film_list, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mysocietyLv.getParent()).addView(emptyDataView);

        TextView content = (TextView) emptyDataView.findViewById(R.id.content);
        if(isUnion){
            content.setText("请先创作一个作品后再将该作品加入合辑");
        }else{
            content.setText("请先上传一个作品后再将该作品加入合辑");
        }

    }

    /**
     * Returns the pull-to-refresh frame as the content view for the base class.
     */
    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    /**
     * Fetches one page of union films for spaceUserId at currentPage and merges it into
     * societySpaceItems.
     */
    private void loadCollectionList() {
        SocietySpaceListParam para = new SocietySpaceListParam(currentPage, spaceUserId, "true");
        HttpHelper.exeGet(this, HttpConfig.GET_UNIONFILMLIST, para, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietySpaceModel spaceResult = Json.get().toObject(response.toString(), SocietySpaceModel.class);
                    logd(String.valueOf(spaceResult));
                    // Stays false when the result has no data or the page is empty, which stops
                    // further auto loading.
                    boolean isCanLoadMore = false;
                    if (spaceResult != null && spaceResult.hasResult()) {
                        List<SocietySpaceItem> response_list = (List) spaceResult.data;
                        // Page 1 replaces the list, so a refresh does not append duplicates of
                        // rows already shown.
                        if (currentPage == 1) {
                            societySpaceItems.clear();
                        }
                        if (response_list != null && response_list.size() > 0) {
                            ok.setVisibility(View.VISIBLE);
                            societySpaceItems.addAll(response_list);
                            adapter.notifyDataSetChanged();
                            // This branch is reached only with a non-empty page, so more loading
                            // is allowed after any page with rows. Paging ends only when a page
                            // comes back empty.
                            if (response_list.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else {//第一页无数据
                            if (currentPage == 1) {
                                mysocietyLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // Reports the page outcome to the footer, and isCanLoadMore decides whether
                    // auto loading continues.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally so the refresh header closes even when parsing throws.
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mysocietyLvFrame.refreshComplete();
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                // Undoes the increment from onLoadMore. Page 1 is never decremented, so the page
                // number cannot drop below 1.
                if (currentPage > 1) {//上拉失败时，页码恢复
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Same paging logic as loadCollectionList, but it fetches the user's own films and parses the
     * raw JSON instead of a mapped model.
     */
    private void loadSpaceFilmList() {
        // The 0 and "true" arguments are passed to SpaceFilmPostParam as they stand, together with
        // the current page.
        SpaceFilmPostParam spaceFilmPostParam = new SpaceFilmPostParam(spaceUserId, 0, "true", currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_FILM_LIST, spaceFilmPostParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {

                    boolean isCanLoadMore = false;
                    // A non-zero "code" skips the merge, leaves isCanLoadMore false and so stops
                    // paging. A missing "code" or "data" key throws and is caught below.
                    if (response.getInt("code") == 0) {
                        List<SingleFilmInfo> response_list = Util.praseMyFilmInfoResponse(response.getJSONArray("data"));
                        if (currentPage == 1) {
                            singleFilmInfos.clear();
                        }
                        if (response_list != null && response_list.size() > 0) {
                            ok.setVisibility(View.VISIBLE);
                            singleFilmInfos.addAll(response_list);
                            spaceAdapter.notifyDataSetChanged();
                            if (response_list.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else {//第一页无数据
                            if (currentPage == 1) {
                                mysocietyLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // Runs only when parsing did not throw. On an exception the footer is not
                    // updated, though the finally block still ends the refresh.
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mysocietyLvFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Same error handling as the union loader, including rolling back the page number
                // after a failed load-more.
                mysocietyLvFrame.refreshComplete();
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                if (currentPage > 1) {//上拉失败时，页码恢复
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * Posts the selected ids to an existing album. On success it returns "isChanged" so the caller
     * knows to reload, then closes.
     */
    private void FilmListAddParam(final String filmIds) {
        // The comma-joined ids are percent-encoded with Uri.encode, which also encodes the commas,
        // before going into the request parameter.
        FilmListAddParam param = new FilmListAddParam(spaceUserId, albumId, Uri.encode(filmIds));
        HttpHelper.exePost(this, HttpConfig.POST_ALBUM_FILM, param, new ProgressHandler(FilmListAddActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // An unsuccessful ApiModel or a parse error leaves the activity open with the
                    // selection intact, so the user can confirm again.
                    if (apiModel != null && apiModel.isSuccess()) {
                        Intent intent = new Intent();
                        intent.putExtra("isChanged", true);
                        FilmListAddActivity.this.setResult(RESULT_OK, intent);
                        FilmListAddActivity.this.toast("添加成功");
                        FilmListAddActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // No handling beyond the base handler, so the screen stays open after a failed
                // post.
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }
}
