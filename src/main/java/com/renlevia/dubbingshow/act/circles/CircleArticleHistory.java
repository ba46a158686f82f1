/*
 * Shows a paged list of circle article browsing history, with pull-to-refresh and automatic
 * load-more. A long press deletes one entry, and the clear button deletes all entries. The page
 * number pg is shared state: refresh resets it to 1, load-more raises it before fetching, and a
 * failed fetch steps it back. loadHistoryList fetches page pg, then either builds a new adapter
 * over the result (replace loads) or appends to the existing adapter. deleteHistory and
 * deleteHistoryAll post to the server and change the adapter's list only after a success response.
 * Until one replace load has succeeded, no adapter exists and the clear button does nothing.
 */
package com.renlevia.dubbingshow.act.circles;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DateDistance;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CircleArticleHistoryModel;
import com.evsavio.appsdk.modle.cirlces.CirclesHistoryDeleteALLParam;
import com.evsavio.appsdk.modle.cirlces.CirclesHistoryDeleteParam;
import com.evsavio.appsdk.modle.cirlces.CirclesHistoryParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class CircleArticleHistory extends BaseActivity {

    @Bind(R.id.btnBack)
    TextView btnBack;
    @Bind(R.id.clear)
    TextView clear;
    @Bind(R.id.circles_history_ptr_frame)
    PtrFrameLayout circlesHistoryPtrFrame;
    @Bind(R.id.history_list)
    ListView historyListView;
    @Bind(R.id.empty_text)
    TextView emptyText;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;


    /**
     * One-based page index sent with each list request; refresh, load-more and the failure path
     * all change it.
     */
    private int pg = 1;

    private CommonBaseAdapter<CircleArticleHistoryModel.CircleArticleHistory> adapter;
    /**
     * Cleared at the start of every replace load, then replaced by the server's list for that
     * page.
     */
    List<CircleArticleHistoryModel.CircleArticleHistory> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circles_article_history);
        ButterKnife.bind(this);
        historyList = new ArrayList<>();
        initViews();
    }

    @Override
    public void loadDataStart() {
        loadHistoryList(false);
    }

    @Override
    public View findRealView() {
        // Hands the pull-to-refresh frame to the base class as the real content view.
        return circlesHistoryPtrFrame;
    }

    /**
     * isLoadMore true appends page pg to the current adapter; false replaces the whole list and
     * builds a new adapter.
     */
    private void loadHistoryList(final boolean isLoadMore) {
        CirclesHistoryParam circlesHistoryParam = new CirclesHistoryParam(pg);
        HttpHelper.exeGet(CircleArticleHistory.this, HttpConfig.GET_TOPIC_HISTORY_LIST, circlesHistoryParam, new TipsViewHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Clearing here makes the size check below true on every replace load.
                if (!isLoadMore) {
                    historyList.clear();
                }
                // Once any response arrives, the tips view switches over to the list.
                if (getDefaultTipsView() != null) {
                    isListFirstLoad = false;
                    getDefaultTipsView().showRealView();
                }
                Log.d(TAG, "onSuccess: " + response.toString());
                // The refresh indicator stops before parsing, so it also ends when parsing fails
                // or the request is not a success.
                circlesHistoryPtrFrame.refreshComplete();
                CircleArticleHistoryModel circleArticleHistoryModel = Json.get().toObject(response.toString(), CircleArticleHistoryModel.class);
                if (circleArticleHistoryModel != null) {
                    boolean isSuccess = circleArticleHistoryModel.isSuccess();
                    try {
                        if (isSuccess) {
                            // Refresh with pg = 1: the list was just cleared, so its size is 0 and
                            // isLoadMore is false, and a new adapter is built. Load-more with pg =
                            // 2: isLoadMore is true, so the page is appended to the existing
                            // adapter.
                            if (historyList.size() == 0 && !isLoadMore) {
                                historyList = circleArticleHistoryModel.data;
                                // Shows the empty hint only when the first page comes back with no
                                // items.
                                emptyText.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
                                adapter = new CommonBaseAdapter<CircleArticleHistoryModel.CircleArticleHistory>(
                                        CircleArticleHistory.this, historyList, R.layout.adapter_history_list_item) {
                                    @Override
                                    public void convert(CommonBaseViewHolder helper, final CircleArticleHistoryModel.CircleArticleHistory item, final int position) {
                                        ((TextView) helper.getView(R.id.title)).setText(item.getTopic_title());
                                        // Entries with is_essence equal to 1 get the essence icon
                                        // to the left of the title.
                                        if (item.getIs_essence() == 1) {
                                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                                            /// 这一步必须要做,否则不会显示.
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            ((TextView) helper.getView(R.id.title)).setCompoundDrawables(drawable, null, null, null);
                                        } else {
                                            // 解决列表重用 固要重制
                                            ((TextView) helper.getView(R.id.title)).setCompoundDrawables(null, null, null, null);
                                        }
                                        ((TextView) helper.getView(R.id.circles)).setText(item.getCircle_title());
                                        ((TextView) helper.getView(R.id.date)).setText(DateDistance.getSimpleDistanceTime(CircleArticleHistory.this, item.getDate()));
                                        // Tapping a row opens that article's detail page, using
                                        // the item's circle id and topic id.
                                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                JumpUtil.jumpArticleDetailNew((Activity) mContext, item.getCircle_id(), item.getTopic_id(), true);
                                            }
                                        });
                                        helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                // A long press asks for confirmation first; the
                                                // delete request runs only after the user confirms.
                                                DialogUtil.showMyDialog(CircleArticleHistory.this, "", "确认要删除该条浏览历史吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                                                    @Override
                                                    public void onClick() {
                                                        DialogUtil.dismiss();
                                                        deleteHistory(item.getId(), item);
                                                    }
                                                });

                                                // Returning true consumes the long press, so the
                                                // row's tap handler does not run on release.
                                                return true;
                                            }
                                        });
                                    }
                                };
                                historyListView.setAdapter(adapter);
                            } else {
                                adapter.appendData(circleArticleHistoryModel.data);
                            }
                            // Both arguments come out the same: true for a page with items, false
                            // for an empty page.
                            loadMoreListViewContainer.loadMoreFinish(circleArticleHistoryModel.data.size() > 0, circleArticleHistoryModel.data.size() != 0);

                        }
                    } catch (Exception e) {
                        // Exceptions raised while filling the list are only printed, and the
                        // refresh has already stopped.
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Marks load-more finished, with more still available, so the user can try again.
                loadMoreListViewContainer.loadMoreFinish(false, true);
                circlesHistoryPtrFrame.refreshComplete();
                // Undoes the increment from load-more so a retry asks for the same page. For
                // example, load-more raises pg from 2 to 3, and a failure brings it back to 2.
                // Because of this check, pg never drops below 1.
                if (pg > 1) {
                    pg--;
                }
            }
        });
    }


    private void initViews() {
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(circlesHistoryPtrFrame);
        circlesHistoryPtrFrame.setHeaderView(header);
        circlesHistoryPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms, even when the response is faster.
        circlesHistoryPtrFrame.setLoadingMinTime(1000);

        circlesHistoryPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, historyListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                pg = 1;
                // pg was reset to 1 above, so this re-fetches the first page and replaces the
                // list.
                loadHistoryList(false);
            }
        });

        loadMoreListViewContainer.useDefaultFooter();
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //加载更多
                Log.e(TAG, "on load more");
                // Raised before the request so loadHistoryList asks for the next page; onFailure
                // steps it back.
                pg++;
                loadHistoryList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Handles the back button and the clear-all button.
     */
    @OnClick({R.id.btnBack, R.id.clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.clear:
                // With no adapter yet, no list has loaded, and the click does nothing.
                if (adapter != null) {
                    // An empty list shows a toast instead of the confirmation dialog.
                    if (adapter != null && adapter.getmDatas() != null && adapter.getmDatas().size() == 0) {
                        DubbingToast.create().showMsg(CircleArticleHistory.this, "暂无浏览历史哦~");
                        return;
                    }
                    DialogUtil.showMyDialog(CircleArticleHistory.this, "", "确认要清除浏览历史吗？", "取消", "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            deleteHistoryAll();

                        }
                    });
                }
                break;
        }
    }


    /**
     * Asks the server to delete all history; on success it empties the adapter's list in place and
     * shows the empty hint.
     */
    private void deleteHistoryAll() {

        CirclesHistoryDeleteALLParam circlesHistoryDeleteALLParam = new CirclesHistoryDeleteALLParam();
        HttpHelper.exePostUrl(CircleArticleHistory.this, HttpConfig.DELETE_TOPIC_HISTORY_ALL, circlesHistoryDeleteALLParam, new ProgressHandler(CircleArticleHistory.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    // Empties the list the adapter reads, then redraws the view, so the rows
                    // disappear without a new fetch.
                    adapter.getmDatas().clear();
                    adapter.notifyDataSetChanged();
                    DubbingToast.create().showMsg(CircleArticleHistory.this, "已清空全部浏览历史");
                    DialogUtil.dismiss();
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    /**
     * Deletes one entry on the server by its id; the row's item is passed along so it can be
     * removed locally afterwards.
     */
    private void deleteHistory(long id, final CircleArticleHistoryModel.CircleArticleHistory item) {
        CirclesHistoryDeleteParam circlesHistoryDeleteParam = new CirclesHistoryDeleteParam(id);

        HttpHelper.exePostUrl(CircleArticleHistory.this, HttpConfig.DELETE_TOPIC_HISTORY, circlesHistoryDeleteParam, new ProgressHandler(CircleArticleHistory.this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (apiModel != null && apiModel.isSuccess()) {
                    DubbingToast.create().showMsg(CircleArticleHistory.this, "删除成功");
                    // The row is removed only after the server confirms; on failure or a
                    // non-success response, the list stays as it was.
                    adapter.getmDatas().remove(item);
                    adapter.notifyDataSetChanged();
                }
            }

            // Failure handling is left entirely to ProgressHandler.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }
}
