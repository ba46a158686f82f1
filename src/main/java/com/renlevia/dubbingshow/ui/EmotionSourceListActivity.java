/*
 * Shows a paged list of emotion sources loaded over HTTP, filtered by one of six catalog tabs and
 * a gender choice, and marks items already saved offline. Every load builds `url` and `md5str`
 * through initHttpStr from the shared fields `cid`, `gender`, `page` and `t`, sets the static
 * STATE, and sends the request with a handler from handlerFor. That handler restores the STATE the
 * request was sent in and passes the reply to jsonHttpResponseHandler. The shared handler either
 * replaces the adapter (normal load or pull-down) or appends to it (footer load). onCreate must
 * look up the views before setListener and bindSourceList, because both use them.
 */
package com.renlevia.dubbingshow.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.adapter.SourceAdapter;
import com.renlevia.dubbingshow.entity.Catalog;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.LoadingView;
import com.renlevia.dubbingshow.view.TabLoadingView;

import java.util.List;

import net.tsz.afinal.exception.DbException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionSourceListActivity extends SourceBaseActivity implements View.OnClickListener,
        SourceAdapter.OnEventListener, LoadingView.onRefreshListener {

    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * onDestroy puts it back to STATE_NORMAL so a later instance does not start mid-load.
     */
    private static int STATE = Config.STATE_NORMAL;
    private ViewPager vpViewPager = null; // 页卡内容
    private List<View> views = null; // Tab页面列表
    /**
     * Cleared when a footer load returns no items, which stops the scroll listener from asking for
     * more pages; reset by every reload from the top.
     */
    private boolean canLoadMore = true;

    PullToRefreshListView pulltoRefreshListView;// 可刷新的listview

    private SourceAdapter sourceAdapter;
    private TabLoadingView loadingView;

    private PopupWindow popupWindow;

    private TableLayout emotion_catalog;
    private View dialog_bg;
    private CheckBox[] emotion_pops;
    private ImageView btnCatalog;
    private TextView[] headviews;
    private CheckBox emotion_male;
    private CheckBox emotion_female;
    private CheckBox emotion_2male;
    private CheckBox emotion_2female;
    private CheckBox emotion_all;
    private CheckBox emotion_mf;
    private TextView btnBack;

    List<Catalog> catalogList;

    private String url;
    private String md5str;
    /**
     * A reply is read using the STATE its request was sent in (see handlerFor). Replies to a load
     * that a newer load has replaced are dropped.
     */
    JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                loadingView.LoadingComplete();
                // getJSONArray throws JSONException if either key is missing, so such a reply
                // falls to the catch block, which only ends the refresh animation and resets
                // STATE.
                JSONArray catalogs = response.getJSONArray("catalogs");
                JSONArray sources = response.getJSONArray("sources");
                if (catalogs != null && catalogs.length() != 0) {
                    catalogList = Util.praseCatalogResponse(catalogs);
                    // Tab labels are rewritten only when exactly six catalogs arrive, matching the
                    // six entries of headviews; any other count leaves the labels as they are.
                    if (catalogList.size() == 6) {
                        for (int i = 0; i < catalogList.size(); i++) {
                            headviews[i].setText(catalogList.get(i).getName());
                        }
                    }

                }
                List<SourceItem> sourceItemList = Util.praseSourceResponse(sources);
                // Compares the fresh items with the offline records read by initOfflineSource,
                // before any adapter is built from them.
                Util.checkSourceDownload(savedsourceItems, sourceItemList);
                pulltoRefreshListView.onRefreshComplete();
                // A normal load (first load, tab change or gender change) always builds a new
                // adapter, so the previous list is dropped rather than merged.
                if (STATE == Config.STATE_NORMAL) {
                    if(sourceItemList.size()==0){
                        pulltoRefreshListView.setVisibility(View.VISIBLE);
                        sourceAdapter = new SourceAdapter(EmotionSourceListActivity.this, sourceItemList,
                                mDubbingShowApplication,EmotionSourceListActivity.this);
                      pulltoRefreshListView.setAdapter(sourceAdapter);
                    }else{
                        pulltoRefreshListView.setVisibility(View.VISIBLE);
                        sourceAdapter = new SourceAdapter(EmotionSourceListActivity.this, sourceItemList,
                                mDubbingShowApplication,EmotionSourceListActivity.this);
                        pulltoRefreshListView.setAdapter(sourceAdapter);
                    }
                }
                // Pull-down replaces the whole list with page 1 and allows footer loads again.
                if (STATE == Config.STATE_REFRESH_HEADER) {
                    canLoadMore = true;
                    page = 1;
                    sourceAdapter = new SourceAdapter(EmotionSourceListActivity.this, sourceItemList,
                            mDubbingShowApplication,EmotionSourceListActivity.this);
                    pulltoRefreshListView.setAdapter(sourceAdapter);

                }
                if (STATE == Config.STATE_REFRESH_FOOTER) {
                    if (sourceItemList == null || sourceItemList.size() == 0) {
                        // Undoes the page++ made before the footer request, so the next footer
                        // load asks for the same page again; for example, page 4 returning nothing
                        // sets page back to 3.
                        page--;
                        canLoadMore = false;
                        sourceAdapter.setCanLoadMore(false);
                        sourceAdapter.notifyDataSetChanged();
                    } else {
                        // Appends to the adapter's own list in place, so the rows already on
                        // screen stay.
                        sourceAdapter.getmList().addAll(sourceItemList);
                        sourceAdapter.notifyDataSetChanged();
                    }

                }

                STATE = Config.STATE_NORMAL;
            } catch (JSONException e) {
                e.printStackTrace();
                pulltoRefreshListView.onRefreshComplete();
                STATE = Config.STATE_NORMAL;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            System.out.println(123);
            loadingView.LoadingComplete();
            pulltoRefreshListView.onRefreshComplete();
            pulltoRefreshListView.setVisibility(View.VISIBLE);
            // A failed footer load undoes its page increment, as the empty-result case above does.
            if (STATE == Config.STATE_REFRESH_FOOTER) {
                page--;
            }
            STATE = Config.STATE_NORMAL;
            Toast.makeText(EmotionSourceListActivity.this,
                    getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();

        }
    };

    /** Bumped by every request that reloads the list from the top. */
    private int requestSeq = 0;

    /**
     * Captures STATE when the request is built, so a reply is handled as the kind of load that
     * sent it even if STATE has changed since. A reply is used only if `seq` still equals
     * `requestSeq`. Reloads from the top pass `++requestSeq`, and footer loads pass the current
     * value. As a result, a footer reply is dropped once a newer top reload has started, and an
     * older top reload's reply is dropped too.
     */
    private JsonHttpResponseHandler handlerFor(final int seq) {
        final int kind = STATE;
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (seq == requestSeq) {
                    STATE = kind;
                    jsonHttpResponseHandler.onSuccess(statusCode, headers, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                if (seq == requestSeq) {
                    STATE = kind;
                    jsonHttpResponseHandler.onFailure(statusCode, headers, throwable, errorResponse);
                }
            }
        };
    }

    private int cid = 0;
    private int page = 1;
    // 0表示全部，1为男声，2为女声，3为两男，4为两女,5为一男一女
    int gender = 0;
    /**
     * A whole number from 0 to 999, since Math.random() is below 1 and intValue truncates; it is
     * sent as the `t` parameter and is part of `md5str`.
     */
    int t = new Double(Math.random() * 1000).intValue();
    /**
     * Index of the selected catalog tab, 0 to 5; it starts at 0, but the first load passes -1
     * instead.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emotionsourcelist);
        headviews = new TextView[0];
        initOfflineSource();
        findViewById();
        setListener();
        bindSourceList();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        this.finish();
    }

    private void findViewById() {
        TextView tv1 = (TextView) findViewById(R.id.tvTag1);
        TextView tv2 = (TextView) findViewById(R.id.tvTag2);
        TextView tv3 = (TextView) findViewById(R.id.tvTag3);
        TextView tv4 = (TextView) findViewById(R.id.tvTag4);
        TextView tv5 = (TextView) findViewById(R.id.tvTag5);
        TextView tv6 = (TextView) findViewById(R.id.tvTag6);
        headviews = new TextView[]{tv1, tv2, tv3, tv4, tv5, tv6};
        for (TextView tv : headviews) {
            tv.setOnClickListener(this);
        }
        // Highlights the first tab before any tab has been clicked.
        headviews[0].setTextColor(Color.rgb(0xfd, 0x3e, 0x00));

        emotion_male = (CheckBox) findViewById(R.id.emotion_male);
        emotion_female = (CheckBox) findViewById(R.id.emotion_female);
        emotion_2male = (CheckBox) findViewById(R.id.emotion_2male);
        emotion_2female = (CheckBox) findViewById(R.id.emotion_2female);
        emotion_all = (CheckBox) findViewById(R.id.emotion_all);
        emotion_mf = (CheckBox) findViewById(R.id.emotion_mf);

        emotion_pops = new CheckBox[]{emotion_male, emotion_female, emotion_2male, emotion_2female,
                emotion_all, emotion_mf};

        btnBack = (TextView) findViewById(R.id.btnBack);

        loadingView = (TabLoadingView) findViewById(R.id.loadingview);

        dialog_bg = findViewById(R.id.dialogBgView);

        btnCatalog = (ImageView) findViewById(R.id.btnCatalog);
        emotion_catalog = (TableLayout) findViewById(R.id.emotion_catalog);

        pulltoRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlist);
        pulltoRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Takes a new `t` before building the URL, so a pull-down request differs from the
                // previous one in `t` as well.
                t = new Double(Math.random() * 1000).intValue();
                page = 1;
                initHttpStr(position);
                STATE = Config.STATE_REFRESH_HEADER;
                // STATE is set before handlerFor, so the handler records STATE_REFRESH_HEADER.
                HttpClient.get(url, md5str, null, handlerFor(++requestSeq));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up does not check `canLoadMore`, so it can ask for a page past the end; an
                // empty reply then rolls `page` back.
                page++;
                initHttpStr(position);
                STATE = Config.STATE_REFRESH_FOOTER;
                // Reuses the current sequence number, so this reply is discarded if a tab, gender
                // or pull-down reload starts before it arrives.
                HttpClient.get(url, md5str, null, handlerFor(requestSeq));
            }

        });
        pulltoRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Runs only while no other load is under way and more pages may exist, so
                        // repeated idle events cannot stack footer requests.
                        if (STATE == Config.STATE_NORMAL && canLoadMore) {
                            // Fires when the last visible row is one of the last two positions;
                            // with getCount() of 22, a last visible position of 20 or 21 starts
                            // the next page.
                            if (((view.getLastVisiblePosition() == view.getCount() - 2) || (view
                                    .getLastVisiblePosition() == view.getCount() - 1))) {
                                page = page + 1;
                                initHttpStr(position);
                                STATE = Config.STATE_REFRESH_FOOTER;
                                HttpClient.get(url, md5str, null, handlerFor(requestSeq));
                            }
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    private void initHttpStr(int position) {
        // -1 means the unfiltered first load: it resets `cid` to 0 and `page` to 1. If
        // `catalogList` is still null or too short for `position`, `cid` keeps its previous value.
        if (position == -1) {
            cid = 0;
            page = 1;
        } else {
            if(catalogList!=null && position < catalogList.size())
                cid = catalogList.get(position).getId();
        }
        // With cid 7, gender 2, page 3 and t 415, the query ends
        // "&feelCatalogId=7&gender=2&pg=3&t=415", and `md5str` below becomes "3|7|2|415".
        url = HttpConfig.GET_FEELSOURCE + "&feelCatalogId=" + cid + "&gender="
                + gender + "&pg=" + page + "&t=" + t;
        // User id and token are added only when a user is present on the application.
        if (DubbingShowApplication.mUser != null) {
            url = url + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token="
                    + DubbingShowApplication.mUser.getToken();
        }
        md5str = page + "|"
                + cid + "|"
                + gender + "|"
                + t;
    }

    private void setListener() {
        dialog_bg.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the dim background closes the catalog panel and then hides the
                // background itself.
                if (emotion_catalog.getVisibility() == View.VISIBLE) {
                    emotion_catalog.setVisibility(View.GONE);
                }
                dialog_bg.setVisibility(View.GONE);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmotionSourceListActivity.this.setResult(RESULT_OK);
                finish(BaseActivity.HORIZONTAL_MOVE);
            }
        });
        btnCatalog.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // The catalog panel and its background are shown together and hidden together.
                emotion_catalog.setVisibility(View.VISIBLE);
                dialog_bg.setVisibility(View.VISIBLE);
            }

        });
        CheckBox all = (CheckBox) findViewById(R.id.emotion_all);
        // "All" starts checked, matching the initial `gender` of 0.
        all.setChecked(true);
        for (CheckBox checkBox : emotion_pops) {
            checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    dialog_bg.setVisibility(View.GONE);
                    // Unchecking every box and then checking the clicked one makes the six boxes
                    // act as a single choice.
                    refreshCheckStatus();
                    ((CheckBox) v).setChecked(true);
                    // Stays 0 only if the clicked id matches none of the cases, which cannot
                    // happen for the six boxes in `emotion_pops`.
                    int btnImageId = 0;
                    switch (v.getId()) {
                        case R.id.emotion_male:
                            gender = 1;
                            btnImageId = R.drawable.material_emotion_topbtn_male;
                            break;
                        case R.id.emotion_female:
                            gender = 2;
                            btnImageId = R.drawable.material_emotion_topbtn_female;
                            break;
                        case R.id.emotion_2male:
                            gender = 3;
                            btnImageId = R.drawable.material_emotion_topbtn_2male;
                            break;
                        case R.id.emotion_2female:
                            gender = 4;
                            btnImageId = R.drawable.material_emotion_topbtn_2female;
                            break;
                        case R.id.emotion_mf:
                            gender = 5;
                            btnImageId = R.drawable.material_emotion_topbtn_mf;
                            break;
                        case R.id.emotion_all:
                            gender = 0;
                            btnImageId = R.drawable.material_emotion_topbtn_all;
                            break;
                    }
                    emotion_catalog.setVisibility(View.GONE);
                    btnCatalog.setImageResource(btnImageId);
                    // 选中后重新装载并刷新页面
                    page = 1;
                    canLoadMore = true;
                    STATE = Config.STATE_NORMAL;
                    // Keeps the current tab's `position`, so only the gender part of the query
                    // changes.
                    initHttpStr(position);
                    HttpClient.get(url, md5str, null, handlerFor(++requestSeq));
                }

            });
        }

    }

    private void refreshCheckStatus() {
        for (CheckBox checkBox : emotion_pops) {
            checkBox.setChecked(false);
        }
    }

    private void bindSourceList() {
        loadingView.startLoading();
        // Asks for catalog 0, page 1, whatever tab is highlighted.
        initHttpStr(-1);
        HttpClient.get(url, md5str, null, handlerFor(++requestSeq));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes an open popup and drops the reference, so a
        // later check sees no popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void startActivityForResult(SourceItem sourceInfo) {
        setBundlePara1(sourceInfo, true, null);
    }

    /**
     * Offline records read from finalDb; if the read throws DbException, the field keeps its
     * previous value, which is null before the first successful read.
     */
    private List<SourceItem> savedsourceItems;

    @SuppressWarnings("unchecked")
    private void initOfflineSource() {
        // 从数据库中取出离线记录
        try {
            savedsourceItems = mDubbingShowApplication.finalDb.findAll(SourceItem.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from a started activity re-reads the offline records and re-marks the
        // rows on screen.
        if(resultCode == RESULT_OK){
            initOfflineSource();
            Util.checkSourceDownload(savedsourceItems, sourceAdapter.getmList());
            sourceAdapter.notifyDataSetChanged();
        }
       super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        // Resets the static STATE so a load still marked as running here does not block footer
        // loads in the next instance.
        STATE = Config.STATE_NORMAL;
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Retry from the loading view repeats the first, unfiltered load.
        bindSourceList();

    }

    @Override
    public void onClick(View v) {
        // Maps each tab view to its index in `headviews`; any other id keeps the old `position`
        // and reloads that tab.
        switch (v.getId()) {
            case R.id.tvTag1:
                position = 0;
                break;
            case R.id.tvTag2:
                position = 1;
                break;
            case R.id.tvTag3:
                position = 2;
                break;
            case R.id.tvTag4:
                position = 3;
                break;
            case R.id.tvTag5:
                position = 4;
                break;
            case R.id.tvTag6:
                position = 5;
                break;
        }
        refreshGridView();
    }

    private void refreshGridView() {
        // The list stays hidden until the reply arrives; the normal branch of onSuccess or
        // onFailure shows it again.
        pulltoRefreshListView.setVisibility(View.GONE);
        loadingView.startLoading();
        // 头部颜色改变
        setHeadTextColor(Color.rgb(0x33, 0x33, 0x33));
        // After all tabs are greyed, only the selected tab is coloured.
        headviews[position].setTextColor(Color.rgb(0xff, 0x5a, 0x00));
        page = 1;
        canLoadMore = true;
        STATE = Config.STATE_NORMAL;
        initHttpStr(position);
        HttpClient.get(url, md5str, null, handlerFor(++requestSeq));
    }

    /**
     * Applies one colour to all six tabs; refreshGridView then re-colours the selected one.
     */
    private void setHeadTextColor(int color) {
        for (TextView tv : headviews) {
            tv.setTextColor(color);
        }
    }
    @Override
    public void startPreviewMaterialActivity(SourceItem sourceItem) {
        setBundlePara3(sourceItem, true,null);
    }



}
