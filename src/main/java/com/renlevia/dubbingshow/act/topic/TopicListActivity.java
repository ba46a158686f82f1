/*
 * Shows the circle home feed as a recycler list with pull-down refresh and automatic load-more,
 * and offers a popup for choosing what kind of post to create. onCreate binds views, registers one
 * adapter delegate per row type, wires the refresh view and fetches page 1. Each response is
 * turned into rows by praseJson, which either replaces the list or appends to it depending on
 * which load started it. The page counter pg is shared by the refresh listener and the response
 * handlers, which roll it back when a load-more fails. The send button opens a lazily built popup
 * that dims the window until it is dismissed.
 */
package com.renlevia.dubbingshow.act.topic;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.TopicListAdapter;
import com.renlevia.dubbingshow.entity.TopicDetailModel;
import com.renlevia.dubbingshow.entity.TopicListParam;
import com.renlevia.dubbingshow.entity.TopicTypetItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DimenUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.CommonTopicBottomView;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.renlevia.dubbingshow.view.xrecycleview.XRefreshView;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.cirlces.TopicOfficalItem;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class TopicListActivity extends BaseActivity {
    /**
     * Row types returned by TopicTypetItem.getType; each delegate in initView claims the rows
     * whose type matches its constant, and TYPE_SEARCH marks the single entry placed on top after
     * a refresh.
     */
    public static final int TYPE_POST = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_OFFICAL_POST = 4;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @Bind(R.id.history)
    ImageView history;
    @Bind(R.id.send)
    ImageView send;
    private TopicListAdapter adapter;
    /**
     * Page index sent with every request. The first load sends 1, a pull-down refresh resets it to
     * 1, and each load-more adds one before requesting.
     */
    private int pg = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_list);
        // Binding must happen before initView and setListener, which use recyclerView and
        // xrefreshview directly.
        ButterKnife.bind(this);

        initView();
        setListener();
        // The first load takes the refresh path, so the list is cleared and the search entry is
        // added above the first page.
        loadData(true);
    }

    private void initView() {
        adapter = new TopicListAdapter(this, new ArrayList<TopicTypetItem>());
        // Each delegate is registered under the same constant its isForViewType checks, so the
        // adapter's view type and the row's type agree.
        adapter.addItemViewDelegate(TYPE_SEARCH, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_search_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_SEARCH;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem homeHotItem, int position) {
                TextView tvKeyWordHelp = helper.getView(R.id.tv_key_word_help);
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });

        adapter.addItemViewDelegate(TYPE_AD, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_ad_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_AD;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem homeHotItem, int position) {
                RelativeLayout film2Container = helper.getView(R.id.film2_container);

            }
        });

        adapter.addItemViewDelegate(TYPE_OFFICAL_POST, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_offical_post_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_OFFICAL_POST;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem homeHotItem, int position) {
                TextView content = helper.getView(R.id.content);
                TextView tag = helper.getView(R.id.tag);
                CommonTopicBottomView commonTopicBottomView = helper.getView(R.id.common_topic_bottom_view);
                content.setText(homeHotItem.getTopicOfficalItem().getContent());
                // Rows are recycled, so the tag is explicitly hidden when the circle title is
                // empty; otherwise a reused row would keep showing the previous item's tag.
                if (!TextUtil.isEmpty(homeHotItem.getTopicOfficalItem().getCircle_title())) {
                    tag.setText("#" + homeHotItem.getTopicOfficalItem().getCircle_title());
                    tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }

                commonTopicBottomView.setPara(homeHotItem.getTopicOfficalItem());
            }
        });

        adapter.addItemViewDelegate(TYPE_POST, new ItemViewDelegate<TopicTypetItem>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.view_topic_list_post_item;
            }

            @Override
            public boolean isForViewType(TopicTypetItem item, int position) {
                return item.getType() == TYPE_POST;
            }

            @Override
            public void convert(ViewHolder helper, TopicTypetItem homeHotItem, int position) {
                UserHeadView userHeadView = helper.getView(R.id.userHeadView);
                // Passes the poster's head image and VIP flag to the head view; the remaining
                // arguments are the same for every row.
                userHeadView.setUserHead(homeHotItem.getTopicPostItem().getUser_head(), homeHotItem.getTopicPostItem()
                        .getIs_vip(), 0, 35);
                CpNickNameView cpNickNameView = helper.getView(R.id.cpNickNameView);
                // Besides the post's name, badge and cp value, one argument is derived from the
                // screen: Config.screen_width minus 140dp converted to pixels, e.g. 1080 minus 420
                // at density 3 gives 660.
                cpNickNameView.setNickName(homeHotItem.getTopicPostItem().getUser_name(), TextSizeUtil.topicSize,
                        "#ff6a52", homeHotItem.getTopicPostItem().getBadge_url(), homeHotItem.getTopicPostItem().getCp_value(),
                        0, Config.screen_width - DensityUtils.dp2px(TopicListActivity.this, 140), 0, "", 10, false);
                TextView item_circles_date = helper.getView(R.id.item_circles_date);
                item_circles_date.setText(homeHotItem.getTopicPostItem().getDate());

                ImageView action = helper.getView(R.id.action);
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                TextView content = helper.getView(R.id.content);
                TextView tag = helper.getView(R.id.tag);
                CommonTopicBottomView commonTopicBottomView = helper.getView(R.id.common_topic_bottom_view);
                content.setText(homeHotItem.getTopicPostItem().getContent());
                // Same show-or-hide of the circle tag as the official row, for the same recycling
                // reason.
                if (!TextUtil.isEmpty(homeHotItem.getTopicPostItem().getCircle_title())) {
                    tag.setText("#" + homeHotItem.getTopicPostItem().getCircle_title());
                    tag.setVisibility(View.VISIBLE);
                } else {
                    tag.setVisibility(View.GONE);
                }

                commonTopicBottomView.setPara(homeHotItem.getTopicPostItem());

                if (homeHotItem.getTopicPostItem().getFile_list().size() == 0
                        || homeHotItem.getTopicPostItem().getFile_list().get(0).getType() != 0) {
                }
            }

            private void initFileContainer(View fileContainer) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds a 10dp gap below every row, the last one included, by setting only the bottom
        // offset after the default offsets are computed.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DimenUtil.dip2px(TopicListActivity.this, 10);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setUserHead(String user_url, int isVip, int gender, int size) {

    }

    private void setListener() {
        // A pull-down resets to page 1 and reloads with replacement; a load-more advances the page
        // first, so the request asks for the next page, and the handler in loadData undoes the
        // step if that page fails.
        configXRfreshView(xrefreshview, new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown, int type) {
                pg = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                pg = pg + 1;
                loadData(false);
            }
        });
    }

    private void configXRfreshView(XRefreshView xRefreshView, XRefreshView.SimpleXRefreshListener listener) {
        // Load-more is triggered automatically near the end of the list; 1000 is the pinned time
        // handed to the refresh view, and the empty-view layout is given for when the list has no
        // rows.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setEmptyView(R.layout.layout_emptyview);
        xRefreshView.setXRefreshViewListener(listener);
    }

    private void loadData(final boolean isRefresh) {
        // The request reads pg at call time, so callers must set pg before calling; the second
        // constructor argument is fixed at 0.
        TopicListParam topicListParam = new TopicListParam(pg, 0);
        HttpHelper.exeGet(this, HttpConfig.GET_CIRCLE_HOME, topicListParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw JSON is mapped to TopicDetailModel; a null model or one that is not
                // successful leaves the list unchanged, and only a non-null model's message is
                // shown as a toast.
                TopicDetailModel model = Json.get().toObject(response.toString(), TopicDetailModel.class);
                if (model != null && model.isSuccess()) {
                    praseJson(model.data, isRefresh);
                } else if (model != null) {
                    Toast.makeText(TopicListActivity.this, model.msg, Toast.LENGTH_SHORT).show();
                }

                // Each response ends whichever action started it: stopRefresh for a refresh,
                // stopLoadMore for a load-more.
                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    // A load-more whose page did not parse or did not succeed steps pg back, e.g.
                    // pg 3 becomes 4 in onLoadMore and returns to 3 here, so the next load-more
                    // asks for page 4 again.
                    if (model == null || !model.isSuccess()) {
                        pg = pg - 1;
                    }
                    xrefreshview.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // Transport failures follow the same rule: a refresh just ends the refresh, while
                // a load-more also restores the previous page number.
                if (isRefresh) {
                    xrefreshview.stopRefresh();
                } else {
                    pg = pg - 1;
                    xrefreshview.stopLoadMore();
                }
            }
        });
    }

    /**
     * Builds one batch of rows with every official topic before every ordinary post, in response
     * order, e.g. 2 official topics and 3 posts give a batch of 5, or 6 with the search row on a
     * refresh. A load-more appends its batch after the rows already shown.
     */
    private void praseJson(TopicDetailModel.TopicDetail topicDetail, boolean isRefresh) {
        List<TopicTypetItem> topicTypetItems = new ArrayList<>();

        if (topicDetail.getOfficial_topic_list().size() > 0) {
            for (TopicOfficalItem officalItem : topicDetail.getOfficial_topic_list()) {
                TopicTypetItem topicDetailItem = new TopicTypetItem(officalItem);
                topicTypetItems.add(topicDetailItem);
            }
        }

        if (topicDetail.getTopic_list().size() > 0) {
            for (TopicPostItem postItem : topicDetail.getTopic_list()) {
                TopicTypetItem topicDetailItem = new TopicTypetItem(postItem);
                topicTypetItems.add(topicDetailItem);
            }
        }

        // A refresh replaces the list and puts the search entry on top
        if (isRefresh) {
            adapter.getDatas().clear();
            topicTypetItems.add(0, new TopicTypetItem(TYPE_SEARCH));
        }

        // notifyDataSetChanged rebinds the whole list, since both clearing and appending change
        // the rows.
        adapter.getDatas().addAll(topicTypetItems);
        adapter.notifyDataSetChanged();
    }

    private PopupWindow mPopupWindow;

    /**
     * Both bound images arrive here through the binder's debouncing listeners; only the send id
     * has a case, which opens the post-type popup.
     */
    @OnClick({R.id.send, R.id.history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send:
                showSendSelectPopupWindow();
                break;
        }
    }

    // The view tag holds the post type; type 2 opens voice recording
    private View.OnClickListener tieClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be a numeric string, because Integer.valueOf throws
            // NumberFormatException on anything else, a null tag included. Any other value is
            // forwarded unchanged under the key "type" to PostingActivity.
            if (Integer.valueOf((String) v.getTag()) == 2) {
                startActivity(RecordVoiceActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("type", Integer.valueOf((String) v.getTag()));
                startActivity(PostingActivity.class, bundle);
            }
        }
    };

    /**
     * Builds the popup once and reuses it on later taps: a full-width sheet 208dp tall, focusable,
     * with the three post-type entries sharing tieClickListener plus a cancel entry. Every show
     * dims the activity window to half opacity.
     */
    public void showSendSelectPopupWindow() {

        if (mPopupWindow == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.popup_send_select, null);
            mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dip2px(this, 208));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setAnimationStyle(R.style.anim_report_dialog);

            rootView.findViewById(R.id.image_tie).setOnClickListener(tieClickListener);
            rootView.findViewById(R.id.voice_tie).setOnClickListener(tieClickListener);
            rootView.findViewById(R.id.film_tie).setOnClickListener(tieClickListener);
            rootView.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Routing every dismissal through dismiss() restores full window opacity however the
            // popup closes.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        }
        setWindowAlpha(0.5f);
        mPopupWindow.update();
        // The popup is anchored to the decor view at the top edge, and any exception raised while
        // showing it is printed and not rethrown.
        try {
            mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the alpha of the whole activity window through its layout attributes; 0.5 dims it
     * behind the popup and 1.0 restores it.
     */
    private void setWindowAlpha(float alpha) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = alpha;
        window.setAttributes(wl);
    }

    /**
     * Does nothing before the popup has been built; otherwise closes it and resets the window to
     * full opacity.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            setWindowAlpha(1.0f);
        }
    }
}
