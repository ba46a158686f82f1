/*
 * Shows the circles home tab: a ListView with a search header and an optional banner, filled with
 * either the user's own circles or a hot-circles list fetched page by page from
 * HttpConfig.CIRCLE_HOME. The first load and pull-to-refresh reset currentPage to 1 and call
 * loadCirclesHomeData, while the load-more handler raises the page first. The response handler
 * clears the lists on page 1, picks which adapter to install and adds or removes an empty footer
 * view. setAdapter and setHotAdapter each null the other adapter, and isHotAdapter tells the click
 * handlers which list a row index maps into. Long-pressing an own circle pins it on the server and
 * then reloads from page 1, and the header buttons allow circle creation only after login, level
 * and phone checks pass.
 */
package com.renlevia.dubbingshow.act.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.circles.CircleArticleHistory;
import com.renlevia.dubbingshow.act.circles.CirclesCreateActivity;
import com.renlevia.dubbingshow.act.circles.CirclesDetailActivity;
import com.renlevia.dubbingshow.act.circles.CirclesSearchActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.renlevia.dubbingshow.view.banner.SiJiBangBanner;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesBanner;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesHomeModel;
import com.evsavio.appsdk.modle.cirlces.CirclesHomeParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSetTopParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

public class CirclesFragment extends BaseFragment {

    @Bind(R.id.container)
    ListView container;
    @Bind(R.id.circles_ptr_frame)
    PtrFrameLayoutCompat mListViewPtrFrame;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;


    private TextView tvCirclesTip;

    /**
     * Banner items for the header pager; refilled only on page 1 and passed to siJiBangBanner when
     * non-empty.
     */
    private List<CirclesBanner> mCirclesBanners = new ArrayList<CirclesBanner>();
    private List<CirclesItem> mHotCirclesItems = new ArrayList<CirclesItem>();
    /**
     * Rows of the user's own circles, backing mAdapter; the code only clears and appends to this
     * list and never reassigns it, and the click handlers index it as list position minus one
     * because of the header view.
     */
    private List<CirclesItem> mCirclesItems = new ArrayList<CirclesItem>();

    private CommonBaseAdapter<CirclesItem> mAdapter;//我的圈子
    private CommonBaseAdapter<CirclesItem> mHotAdapter;//热门圈子

    private boolean isHotAdapter = false;//当前是否显示热门圈子

    // 返回条数超过该值时允许加载更多
    private int canLoadingMoreNum = 0;
    private View emptyView;//空布局
    private PhoneBindDialog phoneBindDialog;//手机绑定弹框
    private SiJiBangBanner<CirclesBanner> siJiBangBanner;

    //历史按钮
    @Bind(R.id.history)
    TextView history;
    //创建按钮
    @Bind(R.id.create)
    TextView create;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View circlesView = inflater.inflate(R.layout.frag_circles, null);
        View headerView = inflater.inflate(R.layout.view_circles_header, null);
        // Binding must come before initViews and setAdapter, which use the bound container and
        // pull-to-refresh frame.
        ButterKnife.bind(this, circlesView);
        initViews(headerView);
        setAdapter();
        return circlesView;
    }

    private void initViews(View headerView) {
        siJiBangBanner = (SiJiBangBanner<CirclesBanner>) headerView.findViewById(R.id.dubbingBanner);
        // The header occupies list position 0, so every click handler subtracts one to reach the
        // data list; it is added before setAdapter sets the adapter, which older ListView versions
        // require.
        container.addHeaderView(headerView);
        headerView.findViewById(R.id.btnSearchCircles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟
                MobclickAgent.onEvent(getActivity(),"search", "圈子搜索");
                //腾讯统计
                Properties prop = new Properties();
                prop.setProperty("name", "搜索圈子");
                StatService.trackCustomKVEvent(getActivity(), "search_circle", prop);
                startActivity(CirclesSearchActivity.class);

            }
        });
        tvCirclesTip = (TextView) headerView.findViewById(R.id.tvCirclesTip);
        emptyView = View.inflate(getActivity(), R.layout.view_circles_empty, null);

        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(mListViewPtrFrame);
        mListViewPtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header up for at least 800 ms even when the request returns sooner.
        mListViewPtrFrame.setLoadingMinTime(800);
        // Lets horizontal swipes, such as on the banner, pass without starting a refresh.
        mListViewPtrFrame.disableWhenHorizontalMove(true);
        mListViewPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the ListView itself rather than the content argument, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initAllParams();
                loadCirclesHomeData();
            }
        });
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is raised before the request, and onFailure lowers it again; for
                // example, a failed page 3 returns currentPage to 2, so the next load-more asks
                // for page 3 again.
                currentPage = currentPage + 1;
                loadCirclesHomeData();
            }
        });

    }

    private void initAllParams() {
        // Page 1 makes the response handler clear banners and both circle lists before appending,
        // so a refresh replaces content instead of adding to it.
        currentPage = 1;
    }

    @Override
    public void loadDataStart() {
        // The tips view comes from the base fragment and may be absent, hence the null check.
        if (getDefaultTipsView()!= null) {
            getDefaultTipsView().showLoading();
        }
        initAllParams();
        loadCirclesHomeData();
    }

    @Override
    public View findRealView() {
        // Hands the ListView to the base fragment as the view holding the real content.
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        ButterKnife.unbind(this);
    }


    @OnItemLongClick(R.id.container)
    boolean doOnItemLongClick(final int position) {
        boolean isClick = false;
        try {
            // Pinning applies only to the user's own circles, so the header row and hot-circles
            // mode return false and leave the long press unconsumed.
            if (isHotAdapter || position == 0) {
                logd("LongClick return ：" + position);
                return isClick;
            }
            // Position minus one skips the header; a position past the list, such as the empty
            // footer, throws here and is swallowed by the catch, which still returns true.
            final CirclesItem item = mCirclesItems.get(position - 1);
            if (item != null) {
                logd(item.toString());
                // 弹框
                createDialog(getActivity())
                        .setMessage(getString(R.string.circles_set_top_tip))
                        .setMessageColor(getResources().getColorStateList(R.color.colorGray2))
                        .setPositiveButton(getString(R.string.tips_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on the positive button; the dialog is not cancelable,
                                // so the user must pick one of the two buttons.
                                setCirclesTop(item.getCircleId());
                            }
                        })
                        .setPositiveButtonTextColor(R.color.colorRed1)
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setCancelable(false)
                        .create()
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @OnItemClick(R.id.container)
    void doOnItemClick(int position) {
        logd("Click Position ：" + position);
        if (position == 0) {
            // skip header view
            return;
        }
        try {
            CirclesItem item;
            if (isHotAdapter) {
                // Hot mode reads the hot list and otherwise the own list, both offset by one for
                // the header; an out-of-range index lands in the catch and nothing opens.
                item = mHotCirclesItems.get(position - 1);
            } else {
                item = mCirclesItems.get(position - 1);
            }
            if (item != null) {
                Bundle data = new Bundle();
                data.putSerializable("circles_detail", item);
                // The whole item is passed serialized under the key circles_detail, and request
                // code 1015 identifies the detail screen's result.
                startActivityForResult(CirclesDetailActivity.class, data, 1015);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 我的圈子
     */
    private void setAdapter() {
        // adapter
        if (mAdapter == null) {
            mAdapter = new CommonBaseAdapter<CirclesItem>(getActivity(), mCirclesItems, R.layout.view_item_circles_mine_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {
                    loadRounderImageView(item.getImage(), (ImageView) helper.getView(R.id.item_circles_image));
                    helper.setText(R.id.item_circles_titles, GlobalUtils.getString(item.getTitle()));
                    TextView tag = (TextView) helper.getView(R.id.item_circles_tag);
                    helper.setText(R.id.item_circles_tag, GlobalUtils.getString(item.getTopic().getTitle()));
                    // Only an essence flag of exactly 1 shows the icon; bounds are set from the
                    // drawable's minimum size because setCompoundDrawables draws with the bounds
                    // the drawable already has.
                    if(item.getTopic().getIsEssence()==1){
                        Drawable drawable = getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tag.setCompoundDrawables(drawable, null, null, null);
                    }else {
                        // Clearing the drawable matters because row views are reused, and a row
                        // that once showed the icon would otherwise keep it.
                        tag.setCompoundDrawables(null, null, null, null);

                    }

                }
            };
            // Only a freshly created adapter switches the list and the tip text; if mAdapter
            // already exists the list stays as it is.
            isHotAdapter = false;
            tvCirclesTip.setText(getString(R.string.mine_circles_txt));
            container.setAdapter(mAdapter);
            if (mCirclesItems.size() == 0) {
                // With no own circles yet the tip header is hidden; the response handler makes it
                // visible again once rows arrive.
                tvCirclesTip.setVisibility(View.GONE);
            }
        }
        // Dropping the hot adapter means a later setHotAdapter builds and installs a new one;
        // together with setHotAdapter nulling mAdapter, at most one of the two adapters is
        // non-null after either call.
        mHotAdapter = null;
    }

    /**
     * 热门圈子
     */
    private void setHotAdapter() {
        if (mHotAdapter == null) {
            mHotAdapter = new CommonBaseAdapter<CirclesItem>(getActivity(), mHotCirclesItems, R.layout.view_item_circles_search_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {
                    loadRounderImageView(item.getImage(), (ImageView) helper.getView(R.id.item_circles_image));
                    helper.setText(R.id.item_circles_titles, GlobalUtils.getString(item.getTitle()));
                    helper.setText(R.id.item_circles_follow, GlobalUtils.getString("关注 "+ item.getFollowCount()));
                    helper.setText(R.id.item_circles_posts, GlobalUtils.getString("帖子 "+ item.getTopicCount()));
                }
            };

            // Mirrors setAdapter: a new hot adapter switches the list, the mode flag and the tip
            // text together.
            isHotAdapter = true;
            tvCirclesTip.setText(getString(R.string.hot_circles_txt));
            container.setAdapter(mHotAdapter);
        }
        mAdapter = null;
    }

    /**
     * 初始化加载首页数据
     */
    private void loadCirclesHomeData() {
        logd(" currentPage :" + currentPage);
        // Only the page number goes into the request; the same endpoint serves both refresh and
        // load-more.
        CirclesHomeParam homeParam = new CirclesHomeParam(currentPage);
        boolean isShowToast = true;
        if (isFirstLoad) {
            isShowToast = true;
        }
        HttpHelper.exeGet(getActivity(), HttpConfig.CIRCLE_HOME, homeParam, new TipsViewHandler(getActivity(), isShowToast) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A parse error or a missing data field throws into the catch, and the finally
                    // block still ends the pull-to-refresh.
                    CirclesHomeModel circlesHomeModel = Json.get().toObject(response.toString(), CirclesHomeModel.class);
                    // CirclesHomeModel carries no banner list, so the banner is hidden.
                    List<CirclesBanner> circleBannerList = new ArrayList<CirclesBanner>();
                    int hotListFlag = 0;
                    List<CirclesItem> circleHotList = circlesHomeModel.data.circleHotList;
                    List<CirclesItem> myCirclesList = circlesHomeModel.data.myCircleList;
                    // Both circle lists are dereferenced here, so a null list from the server also
                    // ends in the catch.
                    logd(" circleBannerList :" + circleBannerList.size() + " circleHotList" + circleHotList.size() + " myCirclesList:" + myCirclesList.size());

                    boolean canLoadMore = false;
                    // banner
                    if (currentPage == 1) {
                        // Banners are reset only for page 1, so load-more pages leave the banner
                        // untouched.
                        mCirclesBanners.clear();
                        if(circleBannerList.size()>0){
                            mCirclesBanners.addAll(circleBannerList);
                            showBannerViews();
                        }else {
                            //没有圈子banner
                            hideBannerViews();
                        }

                    }
                    if (currentPage == 1) {
                        mCirclesItems.clear();
                        // Each adapter is notified right after its list is cleared, so the
                        // ListView does not keep drawing rows from a list that is now empty.
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                        mHotCirclesItems.clear();
                        if (mHotAdapter != null)
                            mHotAdapter.notifyDataSetChanged();
                    }
                    // The hot list is used only when hotListFlag is nonzero and the list has
                    // items; otherwise the own list is used when non-empty, and the empty view
                    // appears only when both stored lists are empty.
                    if (hotListFlag != 0 && circleHotList.size() > 0) {
                        // Called before adding so mHotAdapter is non-null for the notify that
                        // follows.
                        setHotAdapter();
                        mHotCirclesItems.addAll(circleHotList);
                        mHotAdapter.notifyDataSetChanged();
                        tvCirclesTip.setVisibility(View.VISIBLE);
                        // With canLoadingMoreNum at 0, any non-empty page allows another
                        // load-more; a page with no items falls to the last branch, canLoadMore
                        // stays false and paging stops.
                        canLoadMore = circleHotList.size() > canLoadingMoreNum;
                        removeEmptyView();
                    } else if (myCirclesList != null && myCirclesList.size() > 0) {
                        // Called before adding so mAdapter is non-null for the notify that
                        // follows.
                        setAdapter();
                        mCirclesItems.addAll(myCirclesList);
                        mAdapter.notifyDataSetChanged();
                        tvCirclesTip.setVisibility(View.VISIBLE);
                        canLoadMore = myCirclesList.size() > canLoadingMoreNum;
                        removeEmptyView();
                    } else {
                        //没有圈子时
                        if (mHotCirclesItems.size() == 0 && mCirclesItems.size() == 0) {
                            //展示空布局
                            addEmptyView();
                        }
                    }
                    // Reports that loading ended, without an empty-data flag, and whether more
                    // pages may be requested.
                    loadMoreListViewContainer.loadMoreFinish(false, canLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mListViewPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mListViewPtrFrame.refreshComplete();
                // Only a failed load-more undoes its page increment and keeps load-more open; a
                // failed page-1 load leaves currentPage at 1.
                if (currentPage > 1) {
                    currentPage--;
                    loadMoreListViewContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish also ends the refresh, so the indicator stops whichever result callback
                // ran.
                mListViewPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * 增加空白Item
     */
    private void addEmptyView() {
        // The empty view is added only while own circles are empty and fewer than two footers
        // exist.
        if (container.getFooterViewsCount() < 2 && mCirclesItems.size() == 0)
            container.addFooterView(emptyView);
    }

    /**
     * 移除空白Item
     */
    private void removeEmptyView() {
        // Removal needs at least one footer and items in either list, so it does nothing while
        // both lists are empty.
        if (container.getFooterViewsCount() >= 1 && (mCirclesItems.size() > 0 || mHotCirclesItems.size() > 0))
            container.removeFooterView(emptyView);
    }

    /**
     * 显示圈子banner
     */
    private void showBannerViews() {
        // Nothing happens with an empty banner list; hiding is done separately by hideBannerViews.
        if (mCirclesBanners != null && mCirclesBanners.size() > 0) {
            if (siJiBangBanner != null && !siJiBangBanner.isShown()) {
                //展示Banner
                siJiBangBanner.setVisibility(View.VISIBLE);
            }
            // Errors while building pager views are caught so a bad banner does not break the rest
            // of the list load.
            try {
                //设置 BannerView
                siJiBangBanner.setViewPagerViews(mCirclesBanners);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏banner
     */
    private void hideBannerViews() {
        siJiBangBanner.setVisibility(View.GONE);
    }

    /**
     * 置顶
     */
    private void setCirclesTop(long circlesId) {
        // The numeric id is turned into a string and URI-encoded before it goes into the parameter
        // object.
        CirclesSetTopParam setTopParam = new CirclesSetTopParam(Uri.encode(String.valueOf(circlesId)));
        HttpHelper.exePostUrl(getActivity(), HttpConfig.CIRCLES_SET_TOP, setTopParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // Only a parsed response with code 0 counts as success; it shows a toast and
                    // reloads from page 1 so the list is fetched again after the change.
                    if (model != null && model.code == 0) {
                        DubbingToast.create().show(getActivity(), "设置成功");
                        initAllParams();
                        loadCirclesHomeData();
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

    @OnClick({R.id.history, R.id.create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.history:
                Intent intent = new Intent(getActivity(), CircleArticleHistory.class);
                startActivity(intent);
                break;
            // The checks run in order and each failed one returns before analytics and the create
            // screen: a null user or user id 0 sends the host, cast to HomeActivity, to login;
            // login comes first because the level and phone checks read the user's extra data.
            case R.id.create:
                //登录状态判断
                if (AppSdk.getInstance().getUser() == null
                        || (AppSdk.getInstance().getUserid() == 0)) {
                    ((HomeActivity) getActivity()).goLogin(0);
                    return;
                }
                //判断演绎等级
                if (AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level()<10){
                    // A perform level below 10 blocks creation; for example, level 9 shows this
                    // toast and stops, while level 10 passes.
                    toast("演绎等级不少于10级才能创建圈子哦~");
                    return;
                }
                //判断手机号
                if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                    // 手机号弹框
                    showDialog();
                    // Without a bound phone number the bind dialog is shown instead of the create
                    // screen.
                    return;
                }
                MobclickAgent.onEvent(getContext(), "circle", "创建圈子");
                // Request code 1013 marks the create screen's result.
                startActivityForResult(CirclesCreateActivity.class, 1013);
                break;
        }
    }

    private void showDialog() {
        if (phoneBindDialog != null) {
            // Any earlier dialog reference is dropped, so each call builds a new PhoneBindDialog.
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(getActivity());
        phoneBindDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so it can be closed only from the dialog's
        // own controls.
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }
}
