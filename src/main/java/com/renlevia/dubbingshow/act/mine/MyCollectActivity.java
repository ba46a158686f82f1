/*
 * Shows the user's favorited source materials in a pull-to-refresh list that loads more pages
 * automatically, with a selection mode for batch deletion. Pull-to-refresh and loadDataStart reset
 * to page 1 through toLoadStart, load-more advances the page, and both end in loadListData. That
 * method fetches a page, flags items already stored locally as downloaded, and appends them to the
 * list the adapter was built with. In selection mode the bottom bar slides up, the static isDelete
 * flag tracks select-all, and confirmed deletions are posted to the server before checked rows are
 * removed locally. The adapter reports row events back through the OnEventListener methods.
 */
package com.renlevia.dubbingshow.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.google.gson.Gson;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.adapter.MyCollectAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.orm.OrmHelper;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.SourceDeleteParam;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.mine.SourceCollectItem;
import com.evsavio.appsdk.modle.mine.SourceCollectModel;
import com.evsavio.appsdk.modle.mine.SourceCollectParam;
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

public class MyCollectActivity extends BaseActivity  implements MyCollectAdapter.OnEventListener{

    /**
     * Placeholder for an empty result; added next to the list at creation but only attached as the
     * list's empty view when the first page comes back with no items.
     */
    private View emptyDataView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.delete)
    ImageView delete;
    @Bind(R.id.bottom)
    RelativeLayout bottom;
    @Bind(R.id.deleteAll)
    TextView deleteAll;
    @Bind(R.id.toDelete)
    TextView toDelete;
    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.cancel)
    TextView cancel;

    private MyCollectAdapter adapter;
    final int isCanLoadNum = 0;

    /**
     * True while select-all is on; it drives the deleteAll label and, being static, is shared by
     * every instance of this activity.
     */
    public static boolean isDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_collect);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it attaches the placeholder to the bound
        // listView's parent.
        initLoadViews();
        initView();
        setAdapter();

    }

    private void initLoadViews() {
        emptyDataView = View.inflate(this, R.layout.view_mysociety_empty, null);
        emptyDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The placeholder fills its parent so it covers the list area once ListView shows it as
        // the empty view.
        TextView textView = (TextView) emptyDataView.findViewById(R.id.content);
        textView.setText("您还没有收藏任何素材哦~");
        ((ViewGroup) listView.getParent()).addView(emptyDataView);
    }

    /**
     * Rows saved in the local database, refilled on each successful page load and matched by
     * source id to flag downloaded items.
     */
    private List<SourceItem> savedsourceItems = new ArrayList<>();
    private void initOfflineSource() {
        try {
            // Clearing first keeps repeated loads from duplicating rows; if a query throws, the
            // list keeps whatever was added before the failure and the error is only printed.
            savedsourceItems.clear();
            savedsourceItems.addAll(OrmHelper.queryWhereOneParam(SourceItem.class, "sourcetype", 0));
            savedsourceItems.addAll(OrmHelper.queryWhereOneParam(SourceItem.class, "sourcetype", 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({2131755150, 2131755316, 2131755310, 2131755548, 2131755058, 2131755547})
    void click(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Enters selection mode: the back and delete controls are hidden, cancel is shown, and
            // the bottom bar slides up.
            case R.id.delete:
                cancel.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                btnBack.setVisibility(View.GONE);
                sranslateUp(bottom);
                if (adapter != null) {
                    deleteAll.setText("全选");
                    isDelete = false;
                    // Every time selection mode is entered, select-all is reset to off and the
                    // label to its default text.
                    adapter.setDelete(true);
                    adapter.setDeleteAll(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Leaves selection mode and slides the bar away; the rows' checked flags are not reset
            // here.
            case R.id.cancel:
                btnBack.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                delete.setVisibility(View.VISIBLE);
                sranslateDown(bottom);
                if (adapter != null) {
                    adapter.setDelete(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Flips select-all; checkSource also sets isDelete when rows are checked one by one,
            // so the two paths stay in step.
            case R.id.deleteAll:
                if (isDelete) {
                    isDelete = false;
                    if (adapter != null) {
                        adapter.setDeleteAll(false);
                        deleteAll.setText("全选");
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    isDelete = true;
                    if (adapter != null) {
                        adapter.setDeleteAll(true);
                        deleteAll.setText("取消全选");
                        adapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.toDelete:

                if (adapter.getmList().size() == 0) {
                    toast("请至少选择一个素材");
                    return;
                }
                // The concatenated ids only test whether anything was checked; the separate list
                // carries the real ids. For checked ids "12" and "34", source_ids is "1234" and
                // array is {"12","34"}.
                String source_ids = "";

                final ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < adapter.getmList().size(); i++) {
                    if (adapter.getmList().get(i).isCheck()) {
                        String souceId = adapter.getmList().get(i).getSource_id();
                        source_ids += souceId;
                        list.add(souceId);
                    }
                }
                if (TextUtil.isEmpty(source_ids)) {
                    toast("请至少选择一个素材");
                    return;
                }
                int size = list.size();
                final String[] array = list.toArray(new String[size]);
                Logger.d("source_ids", array.toString());
                // Cancel only closes the dialog; confirm records an analytics event, closes the
                // dialog, and sends the captured ids to toDelete.
                DialogUtil.showMyDialog3(MyCollectActivity.this, "删除提示", "您确认要批量删除这些素材吗？", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.dismiss();
                    }
                }, "确认", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        MobclickAgent.onEvent(MyCollectActivity.this, "material", "批量删除");
                        DialogUtil.dismiss();
                        toDelete(array);
                    }
                });
                break;
        }

    }

    /**
     * Gson turns the ids into a JSON array string, for example {"12","34"} becomes ["12","34"],
     * which is sent in the delete request; only a successful response leads to delete(), so on
     * failure the rows stay on screen.
     */
    public void toDelete(final String[] array) {
        Gson gson = new Gson();
        String json = gson.toJson(array);

        SourceDeleteParam mSourceDeleteParam = new SourceDeleteParam(json, 1);

        HttpHelper.exePost1(MyCollectActivity.this, HttpConfig.POST_SOURCE_DELETE, mSourceDeleteParam, new ProgressHandler(MyCollectActivity.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A parse error is caught and printed, and the list is left as it was.
                    ApiModel mModel = Json.get().toObject(response.toString(), ApiModel.class);
                    MyCollectActivity.this.logd(String.valueOf(mModel));
                    if (mModel != null) {
                        if (mModel.isSuccess()) {
                            MobclickAgent.onEvent(MyCollectActivity.this, "material", "批量删除成功");
                            delete();
                        }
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

    /**
     * Removes every checked row; i-- undoes the index shift after a removal. For [A✓, B✓, C]: at
     * i=0, A is removed, giving [B, C], and i goes back to -1; the next pass checks index 0,
     * removes B, leaving [C], which is kept.
     */
    private void delete() {
        for (int i = 0; i < adapter.getmList().size(); i++) {
            if (adapter.getmList().get(i).isCheck()) {
                try {
                    adapter.getmList().remove(adapter.getmList().get(i));
                    i--;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.notifyDataSetChanged();
        toast("删除成功");

        // Once nothing is left, toRefresh leaves selection mode and reloads the first page from
        // the server.
        if (adapter.getmList().size() == 0) {
            toRefresh();
        }
    }

    private void initView() {
        // The delete control stays disabled until a load returns results.
        delete.setEnabled(false);
        delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
        DubbingAnimalHeader header = new DubbingAnimalHeader(MyCollectActivity.this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                toLoadStart();
            }
        });

        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back so the same
                // page is retried.
                currentPage++;
                isLoadMore = true;
                loadListData();
            }
        });
    }

    private void setAdapter() {
        if (adapter == null) {
            // The adapter is built once, over the same list that loadListData fills, with this
            // activity as its event listener.
            adapter = new MyCollectAdapter(MyCollectActivity.this, list, mDubbingShowApplication, MyCollectActivity.this);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void loadDataStart() {
        // The loading tips are shown only when the base class provides a tips view.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        toLoadStart();
    }

    @Override
    public View findRealView() {
        // The pull-to-refresh frame that wraps the list is returned as the activity's content
        // view.
        return ptrFrame;
    }

    /**
     * Resets paging; loadListData clears the list when it sees page 1, unless selection mode is
     * active.
     */
    private void toLoadStart() {
        isLoadMore = false;
        currentPage = 1;
        loadListData();
    }

    /**
     * Opens CushionActivity with a plain startActivity call, passing the source id and user id
     * under the keys sourceid and userid; no result is awaited.
     */
    @Override
    public void startActivityForResult(SourceCollectItem sourceItem) {
        Intent intent = new Intent(this, CushionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", sourceItem.getSource_id());
        bundle.putInt("userid", sourceItem.getUser_id());

        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startPreviewMaterialActivity(SourceCollectItem sourceItem) {
        Intent intent = new Intent(this, CostarredSourcePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sourceid", sourceItem.getSource_id());
        bundle.putInt("userid", sourceItem.getUser_id());
        bundle.putString("sourcePicUrl", sourceItem.getImg_url());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void checkSource(List<SourceCollectItem> allLists) {
        // isAllSelect ends up true only if every row is checked. An empty list also leaves it
        // true, because the loop never runs.
        boolean isAllSelect = true;
        for (int i = 0; i < allLists.size(); i++) {
            if (!allLists.get(i).isCheck()) {
                isAllSelect = false;
                break;
            } else {
                isAllSelect = true;
            }
        }
        if (isAllSelect == true) {
            isDelete = true;
            deleteAll.setText("取消全选");
        } else {
            isDelete = false;
            deleteAll.setText("全选");
        }
    }

    @Override
    public void toRefresh() {
        btnBack.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);
        sranslateDown(bottom);
        adapter.setDelete(false);
        ptrFrame.autoRefresh();
    }

    //上移出现 下移隐藏
    public void sranslateUp(final View view) {
        // Cancel any current animation
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            // An unfinished slide is cleared so the new one starts from the view's resting
            // position.
            view.clearAnimation();
        }

        // Moves on Y from one full own height below to the resting position, so the bar slides up
        // into place over 100 ms.
        Animation mHideListAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        mHideListAnim.setDuration(100);
        mHideListAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // The bar is made visible before the slide starts, so the movement can be seen.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mHideListAnim);
    }

    public void sranslateDown(final View view) {
        // Cancel any current animation
        if (view.getAnimation() != null && !view.getAnimation().hasEnded()) {
            view.clearAnimation();
        }

        // Moves on Y from the resting position to one own height down, so the bar slides out over
        // 100 ms.
        Animation mHideListAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f);
        mHideListAnim.setDuration(100);
        mHideListAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // The bar is set to GONE as soon as the slide starts; the end listener does nothing.
        view.setVisibility(View.GONE);
        view.startAnimation(mHideListAnim);
    }


    private boolean isLoadMore = false;
    /**
     * Backing list handed to the adapter; page 1 replaces it and later pages are appended.
     */
    private List<SourceCollectItem> list = new ArrayList<>();
    private void loadListData() {
        // The current page number goes into the request parameters for the favorites list.
        SourceCollectParam mSourceCollectParam = new SourceCollectParam(currentPage, 1);
        HttpHelper.exeGet(this, HttpConfig.GET_FAVORITE_SOURCE, mSourceCollectParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onStart() {
                super.onStart();
                // While a request is running, the delete control is disabled and shows its
                // disabled icon.
                delete.setEnabled(false);
                delete.setImageResource(R.drawable.dubbing_icon_clear_enabled);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    SourceCollectModel mModel = Json.get().toObject(response.toString(), SourceCollectModel.class);
                    MyCollectActivity.this.logd(String.valueOf(mModel));
                    boolean isCanLoadMore = false;
                    // Reloads the local rows before matching, so downloads made since the last
                    // load are included.
                    initOfflineSource();
                    if (mModel != null && mModel.hasResult()) {
                        delete.setEnabled(true);
                        delete.setImageResource(R.drawable.dubbing_icon_clear);
                        List<SourceCollectItem> items = mModel.data;
                        // On page 1, an active selection mode returns early and keeps the current
                        // rows and their checks; finally still closes the refresh header, but
                        // loadMoreFinish is skipped.
                        if (currentPage == 1) {
                            // keep the current list while the user is selecting items to delete
                            if (adapter != null && adapter.isDelete()){
                                return;
                            }else {
                                list.clear();
                            }
                        }
                        if (items != null && items.size() > 0) {
                            // Compares every fetched item with every saved row and marks an item
                            // downloaded when its source_id equals a saved sourceId.
                            if(savedsourceItems!=null && savedsourceItems.size()>0){
                                for (int i=0;i<items.size();i++){
                                    for (int j=0;j<savedsourceItems.size();j++){
                                        if (items.get(i).getSource_id().equals(savedsourceItems.get(j).getSourceId())){
                                            items.get(i).setHasDownload(true);
                                        }
                                    }
                                }
                            }
                            list.addAll(items);
                            adapter.notifyDataSetChanged();
                            // After new rows are added in selection mode, select-all is switched
                            // off and the label reset.
                            if (adapter != null && adapter.isDelete()) {
                                deleteAll.setText("全选");
                                isDelete = false;
                            }
                            if (items.size() > 0) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                        } else {
                            // An empty first page leaves selection mode, slides the bar away, and
                            // attaches the empty placeholder to the list.
                            if (currentPage == 1) {
                                delete.setEnabled(false);
                                btnBack.setVisibility(View.VISIBLE);
                                cancel.setVisibility(View.GONE);
                                delete.setVisibility(View.VISIBLE);
                                sranslateDown(bottom);
                                listView.setEmptyView(emptyDataView);
                            }
                        }
                    }
                    // The second argument tells the footer whether another page may follow; it is
                    // true whenever this page returned items.
                    loadMoreView.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including parse errors and the early return, so the pull
                    // header always closes.
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                // Steps back a page after a failed load-more. For example, if page 3 fails, the
                // page goes back to 2 and the next load-more asks for 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadMoreView.loadMoreFinish(false, false);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // In selection mode, back leaves that mode instead of closing the screen.
        if(adapter!=null&&adapter.isDelete()){
            btnBack.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
            sranslateDown(bottom);
            adapter.setDelete(false);
            adapter.notifyDataSetChanged();
        }else {
            finish();
            super.onBackPressed();
        }
    }
}
