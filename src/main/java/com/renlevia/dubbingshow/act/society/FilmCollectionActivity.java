/*
 * Shows a paged, pull-to-refresh grid of film collections for the space or club whose id arrives
 * in the intent, and lets the owner create a new collection. onCreate reads the intent extras,
 * binds views, builds the adapter and wires the listeners. getListData fetches the page in
 * currentPage and merges it into filmCollectionItem, while canLoadMore and getListHasDone decide
 * when scrolling may fetch the next page. Creation runs as a chain: a popup takes a title,
 * FilmListAddActivity picks films, toAddFilmCollection posts the result, and toRefresh then
 * reloads from page 1. The activity is handed to the adapter as its OnCollectionEventListener, and
 * the adapter's isChange flag is flushed at several points.
 */
package com.renlevia.dubbingshow.act.society;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.TextUtil;
import com.litesuits.common.utils.InputMethodUtils;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionAddParam;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionModel;
import com.evsavio.appsdk.modle.collection.FilmCollectionParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @see 合辑列表
 */
public class FilmCollectionActivity extends BaseActivity implements FilmCollectionAdapter.OnCollectionEventListener {
    /**
     * Request codes that onActivityResult matches: the first for the film picker opened after
     * naming a new collection, the second for opening one collection's contents.
     */
    private static int REQUEST_FILM_COLLECTION_LIST = 0x1049;//创建合辑
    public  static int REQUEST_FILM_LIST = 0x1059;//合辑内容列表

    private View layout;//popwindow布局
    public PopupWindow popupWindow;
    private FilmCollectionAdapter filmCollectionAdapter;

    @Bind(R.id.back) TextView back;
    @Bind(R.id.addfilm) ImageView addfilm;
    @Bind(R.id.list) PullToRefreshStaggeredGridView list;
    @Bind(R.id.btnReload) TextView btnReload;
    @Bind(R.id.noNetContainer) RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer) RelativeLayout loadingContainer;
    @Bind(R.id.no_film) RelativeLayout noFilm;
    @Bind(R.id.no_other_film) RelativeLayout noListFilm;

    private String unionId;
    /**
     * Set to false once a page returns fewer than 10 items, and back to true by loadDataStart and
     * pull-to-refresh; scroll paging is skipped while it is false.
     */
    private boolean canLoadMore;//当前是否可以加载下一页（加载更多）
    /**
     * Starts false and becomes true only when a list response finishes, whether by success, parse
     * error or failure. So no scroll-triggered page request can start before the first response or
     * overlap another one.
     */
    private boolean getListHasDone;//列表是否加载完成
    /**
     * Every page loaded so far, in order; cleared when page 1 arrives and handed whole to the
     * adapter after each merge.
     */
    private List<FilmCollectionItem> filmCollectionItem = new ArrayList<FilmCollectionItem>();

    private String userhead;
    private String username;
    private int verified;
    /**
     * When false, the add button is hidden, and an empty list shows noListFilm instead of noFilm.
     */
    public boolean isMine;

    private EditText content;//合辑标题输入框
    private ImageView popDelete;//关闭itemPop
    private TextView ok;//popupWindow确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection_film);
        // initData must run first, because initView reads isMine and setAdapter reads the creator
        // fields and unionId. ButterKnife.bind must come before initView, setAdapter and
        // setListener, since all three use bound views.
        initData();
        ButterKnife.bind(this);
        initView();
        setAdapter();
        setListener();
    }

    private void initView() {
        if(!isMine){
            addfilm.setVisibility(View.GONE);
        }
    }

    private void initData(){
        this.unionId = this.getIntent().getStringExtra("unionId");//列表数据对应的id
        // Kept in a shared static rather than a field, so the value is process-wide; the add
        // button reads it to pick its analytics event.
        Config.isUnion = this.getIntent().getBooleanExtra("isUnion",false);//是否社团
        this.isMine = this.getIntent().getBooleanExtra("isMine", false);//周边列表和个人列表判断

        this.userhead = this.getIntent().getStringExtra("userhead");//创建人头像
        this.username =  this.getIntent().getStringExtra("nickname");//创建人名字
        this.verified = this.getIntent().getIntExtra("verified",0);//创建人是否官方认证
    }

    private void setAdapter() {
        // The adapter gets the display width, the list view itself and the creator details. It
        // starts with an empty list and receives items only through updateData.
        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        filmCollectionAdapter = new FilmCollectionAdapter(this, new ArrayList<>(), false, username, userhead, verified, mScreenWidth, list, unionId, isMine, this);
        list.setAdapter(filmCollectionAdapter);
    }

    @Override
    public void loadDataStart() {
        this.loadingContainer.setVisibility(View.VISIBLE);
        this.canLoadMore = true;
        this.currentPage = 1;
        getListData();
    }

    private void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty list reports isChanged to the caller; otherwise leaving sets no
                // result.
                if(filmCollectionItem.size() == 0){
                    Intent data = new Intent();
                    data.putExtra("isChanged", true);
                    setResult(RESULT_OK,data);
                }
                finish();
            }
        });

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the current page as it stands, which onFailure has already stepped back
                // if a later page failed.
                noNetContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                getListData();
            }
        });

        addfilm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Config.isUnion){
                    MobclickAgent.onEvent(FilmCollectionActivity.this, "club", "创建合辑");
                }else {
                    MobclickAgent.onEvent(FilmCollectionActivity.this, "space", "创建合辑");
                }

                // Applies adapter changes still marked pending before the popup covers the list.
                if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
                    filmCollectionAdapter.notifyDataSetChanged();
                    filmCollectionAdapter.isChange = false;
                }
                showAddPop();
            }
        });

        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pull-to-refresh restarts at page 1; onSuccess clears the old items when that
                // page arrives.
                currentPage = 1;
                canLoadMore = true;
                getListData();
            }
        });

        list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        if (filmCollectionAdapter != null && canLoadMore) {
                            // Loads more only when idle and the last visible position is one of
                            // the last two: with 12 rows, position 10 or 11 triggers page + 1.
                            // Clearing getListHasDone first blocks a second request until this one
                            // completes.
                            if (view.getLastVisiblePosition() == view.getCount() - 2 || view.getLastVisiblePosition() == view.getCount() - 1) {
                                if (getListHasDone) {
                                    getListHasDone = false;
                                    currentPage++;
                                    getListData();
                                }
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动状态
                        // Each scroll state other than idle applies the adapter changes marked by
                        // isChange, then clears the flag.
                        if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
                            filmCollectionAdapter.notifyDataSetChanged();
                            filmCollectionAdapter.isChange = false;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://触摸滚动状态
                        if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
                            filmCollectionAdapter.notifyDataSetChanged();
                            filmCollectionAdapter.isChange = false;
                        }
                        break;
                    default:
                        if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
                            filmCollectionAdapter.notifyDataSetChanged();
                            filmCollectionAdapter.isChange = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 合辑列表
     */
    private void getListData() {
        // Requests the page held in currentPage for unionId, so callers must set currentPage
        // before calling.
        FilmCollectionParam societySpaceParam = new FilmCollectionParam(this.unionId,this.currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_ALBUM_LIST, societySpaceParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    FilmCollectionModel filmCollectionModel = Json.get().toObject(response.toString(), FilmCollectionModel.class);
                    logd(filmCollectionModel.toString());
                    // All status overlays are hidden before the data is examined. A null or
                    // unsuccessful model therefore leaves the grid as it was, with no empty view
                    // shown.
                    noFilm.setVisibility(View.GONE);
                    noListFilm.setVisibility(View.GONE);
                    noNetContainer.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    getListHasDone = true;
                    list.onRefreshComplete();

                    if (filmCollectionModel != null && filmCollectionModel.hasResult()) {
                        List<FilmCollectionItem> items = filmCollectionModel.data;
                        if (currentPage == 1) {
                            filmCollectionItem.clear();
                        }
                        // A page of fewer than 10 items is treated as the last one. A full page of
                        // 10 keeps paging on, even if the next page turns out empty.
                        if (items.size() < 10) {
                            canLoadMore = false;
                        } else {
                            canLoadMore = true;
                        }
                        filmCollectionItem.addAll(items);
                        filmCollectionAdapter.updateData(filmCollectionItem, canLoadMore);
                        // The empty view is chosen after merging, so an empty page 2 never shows
                        // it while page 1 items are on screen.
                        if (filmCollectionItem.size() == 0) {
                            if(isMine){
                                noFilm.setVisibility(View.VISIBLE);
                            }else {
                                noListFilm.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error still releases the refresh indicator and the paging guard, so
                    // the user can try again.
                    loadingContainer.setVisibility(View.GONE);
                    getListHasDone = true;
                    list.onRefreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                list.onRefreshComplete();
                noFilm.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                getListHasDone = true;
                // Checked before the page is stepped back. A failed later page with items on
                // screen only shows a toast, while a failed first page shows the reload view.
                if (filmCollectionItem.size() > 0 && currentPage > 1) {
                    toast(R.string.network_not_good);
                } else {
                    noNetContainer.setVisibility(View.VISIBLE);
                }
                // Undoing the increment makes the next scroll or reload ask for the same page
                // again. If page 3 fails, currentPage drops to 2, and the next idle scroll at the
                // bottom requests 3 again.
                if(currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    private void showAddPop() {
        // The popup and its views are inflated once and reused. Each show clears the title and
        // reattaches the listeners, replacing the earlier ones.
        if (popupWindow == null) {
            layout = LayoutInflater.from(this).inflate(R.layout.film_collection_pop, null);
            popDelete = (ImageView) layout.findViewById(R.id.pop_delete);
            ok = (TextView) layout.findViewById(R.id.ok);
            content = (EditText) layout.findViewById(R.id.content);
            popupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        content.setText("");
        popDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyBoard();
                popupWindow.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = content.getText().toString();
                // Checks run in order: blank after trimming, fewer than 2 trimmed characters, then
                // the character rule, which is applied to the untrimmed title. A title of " a "
                // fails the length check.
                if (TextUtil.isEmpty(title.trim())) {
                    toast("合辑名称不能为空");
                } else if (title.trim().length() < 2){
                    toast("合辑名称不能少于两个字符");
                } else if (!CommonUtils.isValidNickname3(title)) {
                    toast("合辑名称只支持中英文、数字、下划线、空格或减号");
                } else {
                    InputMethodUtils.hideSoftInput(FilmCollectionActivity.this);
                    popupWindow.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("spaceUserId", unionId);
                    bundle.putString("title", title);
                    // The film picker gets the space id and the raw title; the collection is
                    // created only when both come back in onActivityResult.
                    startActivityForResult(FilmListAddActivity.class, bundle, REQUEST_FILM_COLLECTION_LIST);
                }
            }
        });

        //setSoftInputMode属性与键盘交互方式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        // Focusable lets the EditText take keyboard input. With outside touches off, the close
        // icon and a valid submit are the in-popup ways to dismiss it.
        popupWindow.setFocusable(true);
        // 点击窗口外边窗口不消失
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(list, Gravity.CENTER, 0, 0);
    }

    private void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the title field's window token, so it relies on showAddPop having built the popup
        // first.
        imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
}

    @Override
    public void toRefresh() {
        // Putting the list into its refreshing state goes through the OnRefreshListener set in
        // setListener, which reloads from page 1.
        list.setRefreshing(true);
    }

    @Override
    public void toRefreshAdapter() {
        if(filmCollectionAdapter != null){
            filmCollectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void toShowEmpty() {
        // Shows the owner's empty view whatever isMine is, unlike getListData, which chooses by
        // isMine.
        noFilm.setVisibility(View.VISIBLE);
    }

    @Override
    public void toGoFilmList(FilmCollectionItem item,String unionId) {
        // The target activity gets the title, the album id and the space id passed in by the
        // caller, not this activity's field. Its result comes back under REQUEST_FILM_LIST.
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getTitle());
        bundle.putString("albumId", item.getAlbum_id());
        bundle.putString("spaceUserId", unionId);
        startActivityForResult(FilmCollectionListActivity.class,bundle,REQUEST_FILM_LIST);
    }

    /**
     * 创建合辑
     */
    private void toAddFilmCollection(String title,String filmIds) {
        // The title is percent-encoded with Uri.encode before it goes into the request, while
        // unionId and the film id string are passed as given.
        FilmCollectionAddParam filmCollectionAddParam = new FilmCollectionAddParam(Uri.encode(title), unionId, filmIds);
        HttpHelper.exePost(this, HttpConfig.POST_FILM_ALBUM, filmCollectionAddParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null && apiModel.isSuccess()) {
                        toast("创建成功");
                        // Only a success flag in the reply reloads the list; a parse error is only
                        // printed.
                        toRefresh();
                    } else {
                        toast("创建失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancel or any other result code is ignored for both
        // requests.
        switch (resultCode){
            case RESULT_OK:
                if(requestCode == REQUEST_FILM_COLLECTION_LIST){
                    // Both title and filmIds must be non-empty, otherwise nothing is posted.
                    if(data != null && !TextUtil.isEmpty(data.getStringExtra("filmIds")) && !TextUtil.isEmpty(data.getStringExtra("title"))){
                        toAddFilmCollection(data.getStringExtra("title"),data.getStringExtra("filmIds"));
                    }
                }else if(requestCode == REQUEST_FILM_LIST){
                    if(data != null){
                        // A missing extra counts as unchanged, so the list reloads only on an
                        // explicit true.
                        boolean isChanged = data.getBooleanExtra("isChanged",false);
                        if(isChanged){
                            toRefresh();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies any adapter change left pending while another screen was in front.
        if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
            filmCollectionAdapter.notifyDataSetChanged();
            filmCollectionAdapter.isChange = false;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press with pending adapter changes only applies them and stays on the screen; the
        // next press leaves. Unlike the header's back button, this path sets no result.
        if (filmCollectionAdapter != null && filmCollectionAdapter.isChange) {
            filmCollectionAdapter.notifyDataSetChanged();
            filmCollectionAdapter.isChange = false;
        } else {
            finish();
            super.onBackPressed();
        }
    }
}
