/*
 * Lets the user choose films from a club's film list (unionId) and add them to a comic (comicId).
 * loadCollectionList loads the club's films page by page into societySpaceItems, with load-more
 * advancing currentPage. The adapter receives both that list and addSocietySpaceItems, and the ok
 * handler reads the selection from addSocietySpaceItems. On ok, the chosen film ids are joined
 * with commas and posted. A successful reply sets an "isChanged" result and closes the screen.
 */
package com.renlevia.dubbingshow.act.caricature;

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
import com.renlevia.dubbingshow.adapter.AddFilmListAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.caricature.AddFilmListParam;
import com.evsavio.appsdk.modle.collection.SocietySpaceListParam;
import com.evsavio.appsdk.modle.society.SocietySpaceItem;
import com.evsavio.appsdk.modle.society.SocietySpaceModel;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddSocietyFilmActivity extends BaseActivity {

    private int unionId;
    private int comicId;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.ok)
    TextView ok;
    @Bind(R.id.mysociety_lv)
    ListView mysocietyLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @Bind(R.id.mysociety_lv_frame)
    PtrFrameLayout mysocietyLvFrame;
    private CommonBaseAdapter<SocietySpaceItem> adapter;
    private List<SocietySpaceItem> societySpaceItems = new ArrayList<>();
    private List<SocietySpaceItem> addSocietySpaceItems = new ArrayList<>();
    private View emptyDataView;
    /**
     * A page counts as having data only when it holds more than this many items, which is 0.
     */
    final int isCanLoadNum = 0;
    private boolean isLoadMore = false;
    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_film__list);
        ButterKnife.bind(this);
        initData();
        initLoadViews();
        initView();
        setAdapter();
    }

    private void initData() {
        // Both ids default to 0 when the launching intent does not supply them.
        unionId = getIntent().getIntExtra("unionId", 0);
        comicId = getIntent().getIntExtra("comicId", 0);
    }

    @OnClick({R.id.back, R.id.ok})
    void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ok:
                MobclickAgent.onEvent(this, "club", "添加作品");//统计添加作品
                // If no films were loaded at all, ok simply closes the screen without sending a
                // request.
                if(societySpaceItems.size()==0){
                    finish();
                    break;
                }
                String filmIds = "";
                // An empty selection keeps the screen open with a prompt instead of posting.
                if (addSocietySpaceItems.size() == 0) {
                    toast("请至少添加一个作品");
                    return;
                } else {
                    for (int i = 0; i < addSocietySpaceItems.size(); i++) {
                        // The ids are joined with a trailing comma, which is then cut at the last
                        // comma; e.g. ids 5 and 8 give "5,8," and then "5,8".
                        filmIds += addSocietySpaceItems.get(i).getFilm_id() + ",";
                    }
                    filmIds = filmIds.substring(0, filmIds.lastIndexOf(','));
                }
                FilmListAddParam(filmIds);
                break;
        }
    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter gets both the full list and the selection list; the ok handler reads the
            // chosen films from the second one.
            adapter = new AddFilmListAdapter(this, societySpaceItems, addSocietySpaceItems);
        }
        mysocietyLv.setAdapter(adapter);
    }

    private void initView() {

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back, but never
                // below page 1.
                currentPage++;
                isLoadMore = true;
                loadCollectionList();
            }
        });
    }

    @Override
    public void loadDataStart() {
        // A fresh load shows the loading tips view and always restarts at page 1 with load-more
        // turned off.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        isLoadMore = false;
        currentPage = 1;
        loadCollectionList();
    }


    private void initLoadViews() {
        // The empty-data view is inflated and added beside the list, but becomes the list's empty
        // view only when page 1 returns no items.
        emptyDataView = View.inflate(this, R.layout.no_add_collection_film_list, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mysocietyLv.getParent()).addView(emptyDataView);
        TextView tv_content = (TextView) emptyDataView.findViewById(R.id.content);
        tv_content.setText("暂无作品");
    }

    @Override
    public View findRealView() {
        return mysocietyLvFrame;
    }

    private void loadCollectionList() {
        SocietySpaceListParam societySpaceListPara = new SocietySpaceListParam(currentPage, String.valueOf(unionId), "true");
        HttpHelper.exeGet(this, HttpConfig.GET_UNIONFILMLIST, societySpaceListPara, new BaseActivity.TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SocietySpaceModel societySpaceModel = Json.get().toObject(response.toString(), SocietySpaceModel.class);
                    logd(societySpaceModel.toString());

                    boolean isCanLoadMore = false;
                    if (societySpaceModel != null && societySpaceModel.hasResult()) {
                        List<SocietySpaceItem> items = societySpaceModel.data;
                        // Page 1 replaces the stored rows; later pages are appended.
                        if (currentPage == 1) {
                            societySpaceItems.clear();
                        }
                        if (null != items && items.size() > isCanLoadNum) {
                            // The ok button is shown once any page returns films.
                            ok.setVisibility(View.VISIBLE);
                            societySpaceItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            // Load-more stays enabled only when this page returned more than
                            // isCanLoadNum items; an empty page, or a model without a result,
                            // leaves it false.
                            isCanLoadMore = items.size() > isCanLoadNum ? true : false;
                        } else {
                            //列表为空
                            if (currentPage == 1) {
                                //没有加载的是第一页显示空况
                                mysocietyLv.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or display error stops further automatic loading.
                    loadMoreListViewContainer.loadMoreFinish(false, false);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A failed load-more only shows a toast, while a failed first load switches the
                // tips view to its no-network state.
                if (isLoadMore) {
                    toast(R.string.network_not_good);
                } else {
                    if (getDefaultTipsView() != null) {
                        getDefaultTipsView().showNoNetwork();
                    }
                }
                // The page is rolled back only above 1, so currentPage never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreListViewContainer.loadMoreFinish(false, false);
            }

        });
    }


    private void FilmListAddParam(String filmIds) {
        // The id list is percent-encoded, so the commas are sent as %2C; e.g. "5,8" becomes
        // "5%2C8".
        AddFilmListParam filmListAddParam = new AddFilmListParam(unionId, comicId, Uri.encode(filmIds));

        HttpHelper.exePost(this, "Api/Comic/AddComicFilm", filmListAddParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    // The result is set and the screen closed only when the reply reports success;
                    // otherwise the screen stays open without a message.
                    if (apiModel != null && apiModel.isSuccess()) {
                        Intent data = new Intent();
                        data.putExtra("isChanged", true);
                        setResult(RESULT_OK, data);
                        toast("添加成功");
                        finish();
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
}
