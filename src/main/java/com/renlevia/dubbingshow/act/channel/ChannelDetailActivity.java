/*
 * Shows a channel directory screen: a header grid of existing channels laid out in rows of five,
 * and below it a paged list of channels still under application that users can vote to support.
 * The base class calls loadDataStart, and getChannelDetail then replaces both the grid data and
 * the first page of applications; subList splits the channels into rows and initChannelList
 * renders them into the header. Scrolling to the end raises currentPage and getApplyChannels
 * appends the next page to applys, which applyAdapter displays. Grid taps go through goToChannel
 * to toChannelActivity, while the create and search screens return through onActivityResult with
 * request code 9 and trigger a delayed reload.
 */
package com.renlevia.dubbingshow.act.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.ChannelApplyAdapter;
import com.renlevia.dubbingshow.adapter.ChannelDetailGridAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.ui.AreaActivity;
import com.renlevia.dubbingshow.ui.ChannelActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.channel.ChannelApplyModel;
import com.evsavio.appsdk.modle.channel.ChannelApplyParam;
import com.evsavio.appsdk.modle.channel.ChannelDetailItem;
import com.evsavio.appsdk.modle.channel.ChannelDetailModel;
import com.evsavio.appsdk.modle.channel.ChannelDetailParam;
import com.evsavio.appsdk.modle.channel.ChannelItem;
import com.evsavio.appsdk.modle.channel.ChannelSupportParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * ChannelDetailActivity
 * 详细频道入口页
 */
public class ChannelDetailActivity extends BaseActivity implements ChannelDetailGridAdapter.IChannelDetailGridListener {

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Returned from findRealView as the screen's main content view; getApplyChannels also ends its
     * pull-to-refresh state on failure.
     */
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    @Bind(R.id.list_view)
    ListView listView;

    /**
     * Wraps listView; its footer calls onLoadMore, and each request ends with loadMoreFinish,
     * whose second argument (canLoadMore) decides whether further pages may be requested.
     */
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;

    /**
     * Backs applyAdapter. A full reload points it at the server's list, and later pages are
     * appended to whatever list it then refers to.
     */
    private List<ChannelItem> applys = new ArrayList<>();
    /**
     * Full channel list from the last successful detail load; it is cleared and refilled in place
     * rather than replaced.
     */
    private List<ChannelItem> items = new ArrayList<ChannelItem>();
    /**
     * Grid rows of at most five channels. Rows built by subList are views into items, so items is
     * only modified just before this field is rebuilt from it.
     */
    private List<List<ChannelItem>> mSubList = new LinkedList<>();

    private TextView btnLeft;
    private ImageView createChannelIcon;
    private ImageView searchChannelIcon;
    /**
     * Container inside the list header that receives one horizontal row per entry of mSubList.
     */
    private LinearLayout linear;

    private ChannelApplyAdapter applyAdapter;
    /**
     * Set false when a response has no result or an empty page, and true after a failed request,
     * so a failure never closes paging.
     */
    private boolean canLoadMore = false;
    private PhoneBindDialog phoneBindDialog;

    /**
     * Views are bound before initTitle and initView because both use the bound fields; loading is
     * started separately through loadDataStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channel_detail);
        ButterKnife.bind(this);
        initTitle();
        initView();
    }

    private void initTitle() {
        titleBar.setTitle("更多频道");
        btnLeft = titleBar.getBtnBack();
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The header is added before setAdapter, because ListView on older platform versions rejects
     * addHeaderView once an adapter is set.
     */
    private void initView() {
        initListHeadView();

        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request is sent; getApplyChannels lowers it again
                // on failure so that a retry asks for the same page.
                currentPage++;
                getApplyChannels();
            }
        });

        applyAdapter = new ChannelApplyAdapter(this, applys);
        applyAdapter.setListener(new ChannelApplyAdapter.IChannelApplyListener() {
            @Override
            public void supportChannel(ChannelItem channelItem) {
                // Only logged-in users get the support confirmation; isCheckLogin is the gate
                // here.
                if (isCheckLogin()) {
                    MobclickAgent.onEvent(ChannelDetailActivity.this, "home_page", "支持频道");
                    showSupportChannelDialog(channelItem);
                }
            }
        });
        listView.setAdapter(applyAdapter);
    }

    /**
     * Builds a new phone-binding dialog on every call. Both flags make it impossible to close by
     * touching outside or pressing back.
     */
    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    /**
     * 设置ListView HeadView
     */
    private void initListHeadView() {
        // Inflated without a parent; addHeaderView attaches it to the list at the end of this
        // method.
        View headView = LayoutInflater.from(this).inflate(R.layout.view_head_channel_detail, null);

        createChannelIcon = ButterKnife.findById(headView, R.id.create_channel_icon);
        createChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with no phone number are sent to the binding dialog instead; the create
                // path still requires login in showCreateChannelDialog.
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    showDialog();
                } else {
                    MobclickAgent.onEvent(ChannelDetailActivity.this, "home_page", "发起频道");
                    showCreateChannelDialog();
                }
            }
        });

        searchChannelIcon = ButterKnife.findById(headView, R.id.search_channel_icon);
        searchChannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearchChannel();
            }
        });

        linear = ButterKnife.findById(headView, R.id.linear);

        listView.addHeaderView(headView);
    }

    /**
     * Uses request code 9, the same as the search screen, so an OK result from either one reloads
     * this screen.
     */
    private void showCreateChannelDialog() {
        if (isCheckLogin()) {
            startActivityForResult(CreateChannelActivity.class, 9);
        }
    }

    private void toSearchChannel() {
        if (isCheckLogin()) {
            startActivityForResult(ChannelSearchActivity.class, 9);
        }
    }

    /**
     * Loading entry point called by the base class; it does a full reload of both the grid and the
     * application list.
     */
    @Override
    public void loadDataStart() {
        super.loadDataStart();
        getChannelDetail();
    }

    /**
     * Set when leaving for the area picker or for an area channel; onResume consumes it once,
     * reloading so the grid can show the current area name.
     */
    private boolean isNotice = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNotice) {
            getChannelDetail();
            isNotice = false;
        }
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }

    /**
     * Code 0 needs a current area. Without one, the user is sent to AreaActivity. With one, the
     * area id is passed as "acode". For example, code 0 with no area opens the picker, code 0 with
     * an area opens ChannelActivity with ccode 0 plus acode, and code 3 opens ChannelActivity with
     * only ccode and title.
     */
    private void toChannelActivity(int code, String name) {
        if (code == 0 && DubbingShowApplication.getInstance().currentArea == null) {
            isNotice = true;
            Intent intent = new Intent(this, AreaActivity.class);
            // NO_HISTORY keeps the area picker out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ChannelActivity.class);
            intent.putExtra("ccode", code);
            if (code == 0 && DubbingShowApplication.getInstance().currentArea != null) {
                intent.putExtra("acode", DubbingShowApplication.getInstance().currentArea.getId());
                isNotice = true;
            }
            intent.putExtra("title", name);
            startActivity(intent);
        }
    }

    /**
     * Renders each row as a horizontal layout holding up to five cells. Cells whose item has an
     * empty name are skipped, and an empty row list returns early, leaving the previous grid in
     * place.
     */
    private void initChannelList(List<List<ChannelItem>> items) {
        if (items.size() == 0) return;

        // Old rows are removed first, so a reload replaces the grid instead of appending to it.
        if (linear != null) {
            linear.removeAllViews();
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            LinearLayout view = createLayoutView();
            // Cell for index 0 of the row; the four blocks below repeat this for indices 1 to 4,
            // each guarded by the row's size.
            if (items.get(i) != null && items.get(i).size() > 0 && !TextUtil.isEmpty(items.get(i).get(0).getName())) {
                View adapter = LayoutInflater.from(this).inflate(R.layout.adapter_channel_detail_grid_item, null, false);
                ImageView icon = (ImageView) adapter.findViewById(R.id.icon);
                TextView name = (TextView) adapter.findViewById(R.id.name);
                RelativeLayout rl = (RelativeLayout) adapter.findViewById(R.id.rl);
                // Each cell takes a fifth of the screen width so five fit in one row, e.g. 1080 px
                // gives cells of 216 px.
                rl.getLayoutParams().width = mScreenWidth / 5;
                ImageOpiton.loadChannelImageView(items.get(i).get(0).getImg_url(), icon);
                name.setText(items.get(i).get(0).getName());
                // The code is parsed as an int, so a non-numeric code throws here. Code 0 shows
                // the current area's name in place of the channel name.
                if (Integer.parseInt(items.get(i).get(0).getCode()) == 0 && DubbingShowApplication.getInstance().currentArea != null && !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
                    name.setText(DubbingShowApplication.getInstance().currentArea.getName());
                }
                // The tag carries the item, so the click handler reads the channel back from the
                // tapped view.
                rl.setTag(items.get(i).get(0));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItem item = (ChannelItem) rl.getTag();
                        goToChannel(item);
                    }
                });
                view.addView(adapter);
            }

            // Same cell construction for index 1; a row of three items fills indices 0 to 2, and
            // the blocks for 3 and 4 are skipped.
            if (items.get(i) != null && 1 < items.get(i).size() && !TextUtil.isEmpty(items.get(i).get(1).getName())) {
                View adapter = LayoutInflater.from(this).inflate(R.layout.adapter_channel_detail_grid_item, null, false);
                ImageView icon = (ImageView) adapter.findViewById(R.id.icon);
                TextView name = (TextView) adapter.findViewById(R.id.name);
                RelativeLayout rl = (RelativeLayout) adapter.findViewById(R.id.rl);
                rl.getLayoutParams().width = mScreenWidth / 5;
                ImageOpiton.loadChannelImageView(items.get(i).get(1).getImg_url(), icon);
                name.setText(items.get(i).get(1).getName());
                if (Integer.parseInt(items.get(i).get(1).getCode()) == 0 && DubbingShowApplication.getInstance().currentArea != null && !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
                    name.setText(DubbingShowApplication.getInstance().currentArea.getName());
                }
                rl.setTag(items.get(i).get(1));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItem item = (ChannelItem) rl.getTag();
                        goToChannel(item);
                    }
                });
                view.addView(adapter);
            }

            if (items.get(i) != null && 2 < items.get(i).size() && !TextUtil.isEmpty(items.get(i).get(2).getName())) {
                View adapter = LayoutInflater.from(this).inflate(R.layout.adapter_channel_detail_grid_item, null, false);
                ImageView icon = (ImageView) adapter.findViewById(R.id.icon);
                TextView name = (TextView) adapter.findViewById(R.id.name);
                RelativeLayout rl = (RelativeLayout) adapter.findViewById(R.id.rl);
                rl.getLayoutParams().width = mScreenWidth / 5;
                ImageOpiton.loadChannelImageView(items.get(i).get(2).getImg_url(), icon);
                name.setText(items.get(i).get(2).getName());
                if (Integer.parseInt(items.get(i).get(2).getCode()) == 0 && DubbingShowApplication.getInstance().currentArea != null && !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
                    name.setText(DubbingShowApplication.getInstance().currentArea.getName());
                }
                rl.setTag(items.get(i).get(2));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItem item = (ChannelItem) rl.getTag();
                        goToChannel(item);
                    }
                });
                view.addView(adapter);
            }

            if (items.get(i) != null && 3 < items.get(i).size() && !TextUtil.isEmpty(items.get(i).get(3).getName())) {
                View adapter = LayoutInflater.from(this).inflate(R.layout.adapter_channel_detail_grid_item, null, false);
                ImageView icon = (ImageView) adapter.findViewById(R.id.icon);
                TextView name = (TextView) adapter.findViewById(R.id.name);
                RelativeLayout rl = (RelativeLayout) adapter.findViewById(R.id.rl);
                rl.getLayoutParams().width = mScreenWidth / 5;
                ImageOpiton.loadChannelImageView(items.get(i).get(3).getImg_url(), icon);
                name.setText(items.get(i).get(3).getName());
                if (Integer.parseInt(items.get(i).get(3).getCode()) == 0 && DubbingShowApplication.getInstance().currentArea != null && !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
                    name.setText(DubbingShowApplication.getInstance().currentArea.getName());
                }
                rl.setTag(items.get(i).get(3));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItem item = (ChannelItem) rl.getTag();
                        goToChannel(item);
                    }
                });
                view.addView(adapter);
            }

            // Index 4 is the last cell built, which matches subList never making rows longer than
            // five.
            if (items.get(i) != null && 4 < items.get(i).size() && !TextUtil.isEmpty(items.get(i).get(4).getName())) {
                View adapter = LayoutInflater.from(this).inflate(R.layout.adapter_channel_detail_grid_item, null, false);
                ImageView icon = (ImageView) adapter.findViewById(R.id.icon);
                TextView name = (TextView) adapter.findViewById(R.id.name);
                RelativeLayout rl = (RelativeLayout) adapter.findViewById(R.id.rl);
                rl.getLayoutParams().width = mScreenWidth / 5;
                ImageOpiton.loadChannelImageView(items.get(i).get(4).getImg_url(), icon);
                name.setText(items.get(i).get(4).getName());
                if (Integer.parseInt(items.get(i).get(4).getCode()) == 0 && DubbingShowApplication.getInstance().currentArea != null && !TextUtil.isEmpty(DubbingShowApplication.getInstance().currentArea.getName())) {
                    name.setText(DubbingShowApplication.getInstance().currentArea.getName());
                }
                rl.setTag(items.get(i).get(4));
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelItem item = (ChannelItem) rl.getTag();
                        goToChannel(item);
                    }
                });
                view.addView(adapter);
            }

            // The row is added even when every cell was skipped, leaving an empty row.
            linear.addView(view);
        }
    }

    /**
     * Creates a full-width, content-height horizontal row for the grid cells.
     */
    private LinearLayout createLayoutView() {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Splits a list into chunks of five: 12 items give count 2 and ys 2, so the chunks are [0,5),
     * [5,10) and [10,12). A list of five or fewer, including an empty one, is added whole as one
     * row, and null yields no rows. Chunks are subList views backed by the input.
     */
    public <T> List<List<T>> subList(List<T> items) {
        List<List<T>> lists = new ArrayList<List<T>>();

        if (items != null) {
            int size = items.size();
            if (size <= 5) {
                lists.add(items);
            } else {
                int count = size / 5;
                int ys = size % 5;
                for (int i = 0; i < count; i++) {
                    lists.add(items.subList(i * 5, i * 5 + 5));
                }
                if (ys > 0) {
                    // The tail starts at size - ys, which equals count * 5, so it begins right
                    // where the last full chunk ends.
                    lists.add(items.subList(size - ys, size));
                }
            }
        }

        return lists;
    }

    /**
     * Full reload: the grid channels and the application list are replaced, and paging restarts at
     * page 1.
     */
    private void getChannelDetail() {
        ChannelDetailParam param = new ChannelDetailParam();

        // Evaluates to true in both branches, so the handler is always created with true whatever
        // isListFirstLoad holds.
        boolean isShowToast = isListFirstLoad ? true : true;
        HttpHelper.exeGet(this, HttpConfig.GET_CHANNELS, param, new TipsViewHandler(this, isShowToast) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Any exception while parsing or applying the response lands in the catch
                    // below, which skips loadMoreFinish.
                    ChannelDetailModel model = Json.get().toObject(response.toString(), ChannelDetailModel.class);
                    logd(response.toString());
                    canLoadMore = false;
                    if (model != null && model.hasResult()) {
                        // Page is reset so that the next load-more asks for page 2.
                        currentPage = 1;
                        ChannelDetailItem item = model.data;
                        List<ChannelItem> channels = item.getChannels();
                        items.clear();
                        // A null channel list makes addAll throw, which the catch absorbs, leaving
                        // items empty and the old grid on screen.
                        items.addAll(channels);

                        mSubList = subList(items);
                        initChannelList(mSubList);

                        // The field now refers to the server's list, so later pages from
                        // getApplyChannels are appended to that same list.
                        applys = item.getApplys();
                        if (applys != null) {
                            // Any non-empty first page turns paging on; a null or empty list
                            // leaves it off.
                            canLoadMore = (applys.size() <= 0 ? false : true);
                        }
                        applyAdapter.setDatas(applys);
                    }
                    loadMoreView.loadMoreFinish(false, canLoadMore);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Paging stays possible after a failure, so the user can trigger another load.
                canLoadMore = true;
                loadMoreView.loadMoreFinish(false, canLoadMore);
            }
        });
    }

    /**
     * Fetches the applications page named by currentPage and appends it to the list shown by
     * applyAdapter.
     */
    private void getApplyChannels() {
        ChannelApplyParam param = new ChannelApplyParam(currentPage);
        HttpHelper.exeGet(this, HttpConfig.GET_APPLY_CHANNELS, param, new HandleServerErrorHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ChannelApplyModel model = Json.get().toObject(response.toString(), ChannelApplyModel.class);
                    logd(response.toString());
                    canLoadMore = false;
                    if (model != null && model.hasResult()) {
                        List<ChannelItem> list = model.data;
                        // An empty page is taken as the end of the list and stops further
                        // load-more requests.
                        canLoadMore = (list.size() <= 0 ? false : true);
                        applys.addAll(list);
                        applyAdapter.setDatas(applys);
                    }
                    loadMoreView.loadMoreFinish(false, canLoadMore);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ptrFrame.refreshComplete();
                // Undoes the increment from onLoadMore so a retry requests the same page; page 1
                // is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }

                canLoadMore = true;
                loadMoreView.loadMoreFinish(false, canLoadMore);
            }
        });
    }

    /**
     * On confirm, the support request is sent only when a network connection is present, otherwise
     * a toast is shown; in both cases the dialog is dismissed.
     */
    private void showSupportChannelDialog(final ChannelItem item) {
        DialogUtil.showMyDialog(this, "提示", getString(R.string.channel_support_tips),
                "取消", "坚决支持",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        if (CommonUtils.isNetworkConnect(ChannelDetailActivity.this)) {
                            channelSupport(item);
                        } else {
                            toast(R.string.network_not_good);
                        }

                        DialogUtil.dismiss();
                    }
                });
    }

    private void channelSupport(final ChannelItem item) {
        // The channel code is parsed as an int for the vote parameter, so a non-numeric code
        // throws before the request is sent.
        ChannelSupportParam param = new ChannelSupportParam(Integer.parseInt(item.getCode()));
        HttpHelper.exePostUrl(this, HttpConfig.POST_VOTE_CHANNEL, param, new HandleServerErrorHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // Only a response that parses as successful updates the item, and it does so
                    // locally without reloading from the server.
                    if (model != null && model.isSuccess()) {
                        toast("支持成功");
                        refreshChannelItem(item);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Marks the item as voted and raises its current votes by one, capped at the total. For
     * example, with total 10, cur_vote 9 becomes 10 and cur_vote 10 stays 10. The item's time is
     * then set to now, and the list is redrawn to show the changed item.
     */
    private void refreshChannelItem(ChannelItem item) {
        item.setIs_vote(1);
        int cur_vote = item.getCur_vote() + 1;
        int total_vote = item.getTotal_vote();
        if (cur_vote > total_vote) cur_vote = total_vote;
        item.setCur_vote(cur_vote);

        item.setTime(getCurrentTImeStr());
        applyAdapter.notifyDataSetChanged();
    }

    /**
     * Formats the current time as year-month-day and 24-hour hours:minutes:seconds in the default
     * time zone, using a new formatter on each call.
     */
    private String getCurrentTImeStr() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        String t = format.format(d);
        return t;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with RESULT_OK reloads; the reload runs 1000 ms later on the
        // screen's handler rather than right away.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getChannelDetail();
                }
            }, 1000);
        }
    }

    /**
     * Shared by the grid-adapter interface and by the grid cells built here; the code is parsed as
     * an int before routing.
     */
    @Override
    public void goToChannel(ChannelItem item) {
        toChannelActivity(Integer.parseInt(item.getCode()), item.getName());
    }
}
