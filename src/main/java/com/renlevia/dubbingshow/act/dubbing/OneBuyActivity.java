/*
 * Shows one "one-buy" event: its image, progress, counts and purchase state in a list header, with
 * two tabs beneath it for an image list and a paged list of participation records. onCreate binds
 * views, builds the header, wires listeners and adapters, then calls loadDetail, possibly after a
 * mobile-network confirmation. loadDetail fills the header and, when the right tab is active,
 * starts loadListData at page one. Pull-to-refresh always goes through loadDetail. A purchase runs
 * from the header button through toBuy, the purchase dialog and balancePayment, and ends by
 * reloading the detail. The fields currentPage and loadGeneration are shared by the paging
 * callbacks.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.dubbing.dialog.OneBuyDialog;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.OneBuyImgAdapter;
import com.renlevia.dubbingshow.adapter.OnebuyAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.SettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingMaterialHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.dubbing.OneBuyItem;
import com.evsavio.appsdk.modle.dubbing.OneBuyListItem;
import com.evsavio.appsdk.modle.dubbing.OneBuyListModel;
import com.evsavio.appsdk.modle.dubbing.OneBuyListParam;
import com.evsavio.appsdk.modle.dubbing.OneBuyModel;
import com.evsavio.appsdk.modle.dubbing.OneBuyParam;
import com.evsavio.appsdk.modle.dubbing.OneBuyPayParam;
import com.evsavio.appsdk.modle.user.UserWrapper;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Network;
import com.evsavio.viewsdk.anticlock.AnticlockwiseMin;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class OneBuyActivity extends BaseActivity {
    @Bind(R.id.btnBack)
    TextView     btnBack;
    @Bind(R.id.list_view)
    ListView     listView;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout            ptrFrame;
    @Bind(R.id.btnReload)
    TextView btnReload;
    @Bind(R.id.noNetContainer)
    RelativeLayout noNetContainer;
    @Bind(R.id.loadingContainer)
    RelativeLayout loadingContainer;
    @Bind(R.id.view)
    View          view;

    private boolean isLoadMore = false;
    /**
     * This counter is raised on each page-one list request. A list response whose captured
     * generation no longer matches is dropped, so an older refresh cannot overwrite newer data.
     */
    private int loadGeneration = 0;
    /**
     * Holds the time of the last buy click or dialog confirmation, and both paths require more
     * than 1000 ms since then. Because the header button also stamps this field, a dialog
     * confirmation within one second of opening the dialog is ignored.
     */
    private long mExitTime     = 0L;
    private static final int LEFT_TAB  = 0;
    private static final int RIGHT_TAB = 1;
    /**
     * This selects which adapter the list shows and whether a successful detail load also reloads
     * the records list.
     */
    private int TAB            = LEFT_TAB;
    /**
     * Stays true until the first records response arrives. While it is true, opening the right tab
     * triggers an auto-refresh instead of reusing the cached list.
     */
    private boolean isFirstLoad = true;
    private String id;

    private TextView     content;
    private ImageView img_head;
    private ProgressBar progressbar;
    private TextView tv_speed;
    private TextView  tv_know;
    private TextView  all_count;
    private TextView  surplus_count;
    private TextView button;
    private TextView  buy_count;
    private TextView tv_left;
    private TextView tv_right;
    private RelativeLayout  rl_left;
    private RelativeLayout  rl_right;
    private View     right_view;
    private View     left_view;
    private TextView     empty;
    private AnticlockwiseMin clock_time;

    private CommonBaseAdapter<String> imgAdapter;
    private List<String> imgList = new ArrayList<>();

    private CommonBaseAdapter<OneBuyListItem> adapter;
    private List<OneBuyListItem> list = new ArrayList<>();
    private final DisplayImageOptions imageOptions_film = ImageOpiton.getFailLoadBG_Reset();

    private OneBuyItem item;
    private OneBuyDialog oneBuyDialog;
    /**
     * Holds the total count minus the current count, clamped at 0. The buy button does nothing
     * while this is 0.
     */
    private int surPlus;
    private boolean isCanLoadMore;
    /**
     * A page is taken as possibly having more data when its size exceeds this threshold. With 0,
     * any non-empty page allows another load-more.
     */
    private int isCanLoadNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_one_buy);
        ButterKnife.bind(this);
        initData();
        initView();
        setListener();
        setAdapter();
        // Both play-setting values lead to the same prompt when on mobile data. Cancel closes the
        // activity, and confirm starts the detail load. With any other setting or connection,
        // loading starts at once.
        if ((SettingUtil.getPlaySet(activity) == 1025 && Network
                .isMobileConnected(activity))
                || ((SettingUtil.getPlaySet(activity) == 1024 && Network
                .isMobileConnected(activity)))) {
            DialogUtil.showMyDialog7(OneBuyActivity.this, "",
                    "当前处于手机网络，加载图片会产生流浪费用，是否继续使用？", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                            finish();
                        }
                    }, "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            loadDetail();
                        }
                    });
        } else {
            loadDetail();
        }
    }

    //加载活动详情
    private void loadDetail() {
        // Fetches the event detail for id and redraws the whole header from it. The button label,
        // its listener and the countdown are chosen by item status.
        OneBuyParam mCaricaturePreViewParam = new OneBuyParam(id);
        HttpHelper
                .exeGet(
                        this,
                        HttpConfig.GET_EVENT_YYG_DETAIL,
                        mCaricaturePreViewParam, new HandleServerErrorHandler(OneBuyActivity.this, true) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The loading overlay is shown only until the first detail load
                                // succeeds, so later refreshes keep the current content visible.
                                if (isListFirstLoad) {
                                    noNetContainer.setVisibility(View.GONE);
                                    loadingContainer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, headers, response);
                                try {
                                    noNetContainer.setVisibility(View.GONE);
                                    loadingContainer.setVisibility(View.GONE);
                                    isListFirstLoad = false;
                                    // On the left tab this load is the whole refresh, so the pull
                                    // indicator ends here. On the right tab it ends instead when
                                    // the records list returns.
                                    if(TAB == LEFT_TAB) {
                                        ptrFrame.refreshComplete();
                                        loadMoreView.loadMoreFinish(false, false);
                                    }
                                    OneBuyModel model = Json
                                            .get().toObject(
                                                    response.toString(),
                                                    OneBuyModel.class);

                                    if (model != null
                                            && model.hasResult()) {
                                        item = model.data;
                                        // The header image height is set to 7/15 of the screen
                                        // width, for example 1080 px wide gives 504 px.
                                        img_head.getLayoutParams().height = mScreenWidth*7/15;
                                        ImageLoader.getInstance().displayImage(item.getImg_url(), img_head, imageOptions_film);
                                        content.setText(item.getTitle());
                                        tv_speed.setText("进度 "+item.getSpeed()+"%");
                                        // This parses speed as an integer. A non-numeric value
                                        // throws and lands in the catch below, which leaves the
                                        // rest of the header as it was.
                                        progressbar.setProgress(Integer.valueOf(item.getSpeed()));
                                        all_count.setText("总数："+item.getTotal_count());
                                        surPlus = item.getTotal_count() - item.getCur_count();
                                        if(surPlus < 0) {
                                            surPlus = 0;
                                        }
                                        clock_time.setVisibility(View.GONE);
                                        surplus_count.setText("剩余："+surPlus);
                                        // Status 1 hides the purchase count and shows either the
                                        // winner's nickname or a pending label. Status 2 shows a
                                        // countdown. Any other status enables buying.
                                        if(item.getStatus() == 1) {
                                            buy_count.setVisibility(View.GONE);
                                            String name = item.getWon_nickname();
                                            if(!TextUtil.isEmpty(name)) {
                                                // Names longer than 9 characters keep their first 8
                                                // and get "...", so a 12-character name shows 8
                                                // characters plus the ellipsis. A 9-character name
                                                // is shown whole.
                                                if(name.length() > 9) {
                                                    name = name.substring(0,8) + "...";
                                                }
                                                button.setText("恭喜"+name+"中奖了！");
                                                button.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The profile opens only for a non-empty winner id
                                                        // other than "0".
                                                        if (!TextUtil.isEmpty(item.getWon_userid()) && !item.getWon_userid().equals("0")) {
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("uid", item.getWon_userid());
                                                            startActivity(UserActivity.class, bundle);
                                                        }
                                                    }
                                                });
                                            } else {
                                                button.setText("已开奖，等待公布");
                                                button.setOnClickListener(null);
                                            }
                                            button.setBackgroundResource(R.drawable.wasai_icon_huojiang);
                                        } else if(item.getStatus() == 2) {
                                            button.setText("");
                                            button.setBackgroundResource(R.drawable.wasai_button_canyu);
                                            buy_count.setVisibility(View.VISIBLE);
                                            buy_count.setText("您已参与购买" + item.getMy_total_count() + "次");
                                            clock_time.setVisibility(View.GONE);

                                            // An empty wait time or "0" means no countdown is
                                            // started, and the label is set directly.
                                            if(TextUtil.isEmpty(item.getWait_time()) || item.getWait_time().equals("0")) {
                                                button.setText("已开奖");
                                            }else {
                                                // The parsed value is multiplied by 1000 and then
                                                // divided back, so initTime receives the parsed
                                                // number itself. For example, "90" gives time 90000
                                                // and then initTime(90). A value that does not parse
                                                // throws into the catch below.
                                                long time = Long.parseLong(GlobalUtils.subTimeString(item.getWait_time())) * 1000;
                                                if(time > 0) {
                                                    clock_time.initTime(time/1000);
                                                    clock_time.setVisibility(View.VISIBLE);
                                                } else {
                                                    clock_time.initTime(0);
                                                    clock_time.setVisibility(View.GONE);
                                                }
                                                // When the countdown completes, the detail is
                                                // reloaded, which redraws the header with the
                                                // server's new status.
                                                clock_time.reStart();
                                                clock_time.setOnTimeCompleteListener(new AnticlockwiseMin.OnTimeCompleteListener() {
                                                    @Override
                                                    public void onTimeComplete() {
                                                        clock_time.setVisibility(View.GONE);
                                                        button.setText("已开奖");
                                                        loadDetail();
                                                    }
                                                });
                                            }

                                        } else {
                                            buy_count.setVisibility(View.VISIBLE);
                                            buy_count.setText("您已参与购买" + item.getMy_total_count() + "次");
                                            button.setText("立即参与");
                                            button.setBackgroundResource(R.drawable.wasai_button_canyu);
                                            button.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // A purchase needs a passed login check, remaining
                                                    // stock above 0 and the one-second gap since the
                                                    // last click.
                                                    if(isCheckLogin(view) && surPlus > 0 && System.currentTimeMillis() - mExitTime > 1000) {
                                                        mExitTime = System.currentTimeMillis();
                                                        toBuy();
                                                    }
                                                }
                                            });
                                        }

                                        // The image list is replaced, not appended, so repeated
                                        // refreshes never duplicate images.
                                        imgList.clear();
                                        imgList.addAll(item.getImgs());
                                        imgAdapter.notifyDataSetChanged();
                                        // On the right tab a refresh also restarts the records
                                        // list from page one. The pull indicator is then ended by
                                        // that list request.
                                        if(TAB == RIGHT_TAB) {
                                            startLoad();
                                        }
                                    }else {
                                        // When the response is missing or has no result, the
                                        // activity closes.
                                        ptrFrame.refreshComplete();
                                        finish();
                                    }
                                } catch (Exception e) {
                                    ptrFrame.refreshComplete();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  Throwable throwable, JSONObject errorResponse) {
                                super.onFailure(statusCode, headers, throwable, errorResponse);
                                ptrFrame.refreshComplete();
                                loadingContainer.setVisibility(View.GONE);
                                // The no-network panel with its reload button appears only if
                                // nothing has loaded yet. After a first success, a failed refresh
                                // keeps the old content.
                                if (isListFirstLoad) {
                                    noNetContainer.setVisibility(View.VISIBLE);
                                }
                                loadMoreView.loadMoreFinish(false,false);
                            }
                        });
    }

    /**
     * A new dialog is built for each purchase so that it reflects the current item. It is made
     * non-cancelable, so only its own controls close it.
     */
    private void toBuy() {
        if(item != null) {
            if(oneBuyDialog != null) {
                oneBuyDialog = null;
            }
            oneBuyDialog = new OneBuyDialog(this, item);
            oneBuyDialog.setListener(new OneBuyDialog.IBalancePayDialogListener() {
                @Override
                public void onSureClick(int chooseCount) {
                    if(System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();
                        balancePayment(chooseCount);
                    }
                }
            });
            oneBuyDialog.setCanceledOnTouchOutside(false);
            oneBuyDialog.setCancelable(false);
            oneBuyDialog.show();
        }
    }

    /**
     * Pays for chooseCount entries of this event. On success the returned balances are written
     * into the shared user wrapper, and the detail is reloaded to refresh counts and the user's
     * purchase total.
     */
    private void balancePayment(int chooseCount) {
        OneBuyPayParam param = new OneBuyPayParam(id,chooseCount);
        HttpHelper.exePostUrl(this, HttpConfig.POST_PAY_YYG, param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                logd(response.toString());
                if (model != null && model.isSuccess()) {
                    // gold1 is read as an int and gold2 as a double, and gold2 is narrowed to
                    // float for the user extra.
                    JSONObject object = response.optJSONObject("data");
                    int gold1 = object.optInt("gold1");
                    double gold2 = object.optDouble("gold2");
                    UserWrapper uWrapper = AppSdk.getInstance()
                            .getUserWrapper();
                    uWrapper.getUser().setGold(gold1);
                    uWrapper.getUserExtra().setGold2((float) gold2);
                    oneBuyDialog.dismiss();
                    toast("支付成功");
                    loadDetail();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void setListener() {
        //此处相当于设置空的点击事件，防止点击透传
        noNetContainer.setOnClickListener(null);
        loadingContainer.setOnClickListener(null);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        // The tab handlers only set TAB. checkTab then applies colours, the adapter and loading
        // for the chosen tab.
        rl_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAB = LEFT_TAB;
                checkTab();
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAB = RIGHT_TAB;
                checkTab();
            }
        });
        // This is a placeholder, and loadDetail replaces it with a listener chosen by the item's
        // status.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        // finish() does not return from onCreate, so the rest of setup and loadDetail still run
        // afterwards.
        if(id.equals("") || id.equals("0")) {
            finish();
        }
    }

    /**
     * Resets paging to page one. Through loadListData, this also starts a new generation and
     * clears the list when the response arrives.
     */
    private void startLoad() {
        isLoadMore = false;
        currentPage = 1;
        loadListData();
    }

    private void initView() {
        //设置下拉刷新样式
        DubbingMaterialHeader header = new DubbingMaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setLoadingMinTime(800);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull refresh goes through loadDetail, which chains to the records list
                // when the right tab is active.
                loadDetail();
            }
        });
        // load more container
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request. If the request fails, loadListData
                // steps it back so the same page is retried.
                currentPage++;
                isLoadMore = true;
                loadListData();
            }
        });
        View headView = View.inflate(this, R.layout.one_buy_head_view, null);
        img_head = (ImageView) headView.findViewById(R.id.img_head);
        content = (TextView) headView.findViewById(R.id.content);
        progressbar = (ProgressBar) headView.findViewById(R.id.progressbar);
        right_view = headView.findViewById(R.id.right_view);
        left_view = headView.findViewById(R.id.left_view);
        tv_speed = (TextView) headView.findViewById(R.id.tv_speed);
        tv_know = (TextView) headView.findViewById(R.id.tv_know);
        all_count = (TextView) headView.findViewById(R.id.all_count);
        surplus_count = (TextView) headView.findViewById(R.id.surplus_count);
        button = (TextView) headView.findViewById(R.id.button);
        buy_count = (TextView) headView.findViewById(R.id.buy_count);
        tv_left = (TextView) headView.findViewById(R.id.tv_left);
        tv_right = (TextView) headView.findViewById(R.id.tv_right);
        rl_left = (RelativeLayout) headView.findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) headView.findViewById(R.id.rl_right);
        empty = (TextView) headView.findViewById(R.id.empty);
        clock_time = (AnticlockwiseMin) headView.findViewById(R.id.clock_time);
        // All tab and status widgets live in this list header, so they stay visible whichever
        // adapter the list shows.
        listView.addHeaderView(headView);
    }

    private void setAdapter() {
        if(imgAdapter == null) {
            imgAdapter = new OneBuyImgAdapter(OneBuyActivity.this,imgList, mScreenWidth);
        }
        if(adapter == null) {
            adapter = new OnebuyAdapter(OneBuyActivity.this,list);
        }
        // The list starts on the left tab with the image adapter. The records adapter is created
        // here but attached only when the right tab is chosen.
        listView.setAdapter(imgAdapter);
    }

    private void checkTab() {
        tv_left.setTextColor(Color.parseColor("#7b7b7b"));
        tv_right.setTextColor(Color.parseColor("#7b7b7b"));
        left_view.setBackgroundColor(Color.parseColor("#ffffff"));
        right_view.setBackgroundColor(Color.parseColor("#ffffff"));
        // Switching adapters keeps the header, because it belongs to the ListView itself. The left
        // tab never loads more, so its footer is closed.
        if(TAB == LEFT_TAB) {
            tv_left.setTextColor(Color.parseColor("#ff6a52"));
            left_view.setBackgroundColor(Color.parseColor("#ff6a52"));
            listView.setAdapter(imgAdapter);
            loadMoreView.loadMoreFinish(false, false);
            empty.setVisibility(View.GONE);
        } else {
            tv_right.setTextColor(Color.parseColor("#ff6a52"));
            right_view.setBackgroundColor(Color.parseColor("#ff6a52"));
            listView.setAdapter(adapter);
            // The first visit to the right tab auto-refreshes, which runs loadDetail and then
            // startLoad. Later visits reuse the cached records and their last load-more state.
            if(isFirstLoad) {
                ptrFrame.autoRefresh();
            } else {
                loadMoreView.loadMoreFinish(false, isCanLoadMore);
                if(adapter.getCount() == 0) empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取参与记录列表
     */
    private void loadListData() {
        // Only page-one requests start a new generation, so load-more pages share the generation
        // of the refresh that preceded them.
        if (currentPage == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        final int requestPage = currentPage;
        OneBuyListParam mOneBuyListParam = new OneBuyListParam(id, currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_EVENT_YYG_JOIN_LIST, mOneBuyListParam,
                new HandleServerErrorHandler(getBaseContext(), true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        // This drops a response from an older generation, for example a page-one
                        // request from a previous refresh that returns after a newer one has
                        // started.
                        if (generation != loadGeneration) {
                            return;
                        }
                        isFirstLoad = false;
                        empty.setVisibility(View.GONE);
                        try {
                            OneBuyListModel mOneBuyListModel = Json.get().toObject(response.toString(), OneBuyListModel.class);
                            logd(String.valueOf(mOneBuyListModel));
                            // The flag is cleared before parsing, so an empty page, a missing
                            // result or a failed parse leaves load-more off.
                            isCanLoadMore = false;
                            if (mOneBuyListModel != null && mOneBuyListModel.hasResult()) {
                                List<OneBuyListItem> mlist = mOneBuyListModel.data;
                                // The list is cleared only when the response arrives, so the old
                                // records stay visible while a refresh is in progress.
                                if(requestPage == 1) {
                                    list.clear();
                                }
                                if(mlist != null && mlist.size() > 0) {
                                    list.addAll(mlist);
                                    adapter.notifyDataSetChanged();
                                    isCanLoadMore = mlist.size() > isCanLoadNum;
                                } else {
                                    // An empty later page just ends paging. Only an empty first
                                    // page shows the empty label.
                                    if(requestPage == 1) {
                                        empty.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            loadMoreView.loadMoreFinish(false, isCanLoadMore);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // This always ends the pull indicator, including when the right-tab
                            // refresh began in loadDetail.
                            ptrFrame.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (generation != loadGeneration) {
                            return;
                        }
                        ptrFrame.refreshComplete();
                        // The page is stepped back after a failed load-more, so the next scroll
                        // requests the same page again. For example, a failed page 3 leaves
                        // currentPage at 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        loadMoreView.loadMoreFinish(false, false);
                    }
                });
    }
}
