/*
 * Shows the circles home screen: a pull-to-refresh list whose rows are the user's own circles or,
 * when the user has none, hot circles, followed by a footer of topic posts and a load-more button.
 * Every load goes through loadCirclesHomeData, which fetches one page, fills the single shared
 * mCirclesItems list and picks which adapter the list shows. Initial load, pull-to-refresh and a
 * successful set-top reset currentPage to 1 before loading. Load-more raises currentPage, and a
 * failed load lowers it again. Long-pressing one of the user's own circles asks to pin it on the
 * server and then reloads.
 */
package com.renlevia.dubbingshow.act.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.renlevia.dubbingshow.act.circles.CirclesSearchNewActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.CommonBaseViewHolder;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.ImageOpiton;
import com.renlevia.dubbingshow.util.JumpUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.PtrFrameLayoutCompat;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CirclesItem;
import com.evsavio.appsdk.modle.FileListItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesHomeModel;
import com.evsavio.appsdk.modle.cirlces.CirclesHomeParam;
import com.evsavio.appsdk.modle.cirlces.CirclesSetTopParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The list has one header view (search box and tip text), so list position 0 is the header and row
 * i of mCirclesItems sits at position i + 1; footers follow the rows.
 */
public class CirclesNewFragment extends BaseFragment {
    @Bind(R.id.circles_ptr_frame)
    PtrFrameLayoutCompat mListViewPtrFrame;
    @Bind(R.id.container)
    ListView container;
    private LinearLayout myCircleContainer;
    private TextView tvCirclesTip;
    /**
     * Backing list shared by both adapters, so whichever one is attached displays it; it is
     * cleared only on page 1 and appended to on later pages.
     */
    private List<CirclesItem> mCirclesItems = new ArrayList<>();
    /**
     * After a successful load with data, only the attached adapter is non-null, because setAdapter
     * and setHotAdapter each drop the other.
     */
    private CommonBaseAdapter<CirclesItem> mAdapter, mHotAdapter;
    /**
     * True while hot circles are shown; long-press pinning is skipped in that state.
     */
    private boolean isHotAdapter = false;

    private View emptyView;

    @Bind(R.id.history)
    TextView history;
    @Bind(R.id.create)
    TextView create;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    /**
     * Whether the load-more button should be visible; set by each successful load and copied onto
     * loadMore.
     */
    private boolean showLoadMore = true;
    /**
     * A page counts as possibly having more only when it holds more than this many items, so 10
     * items shows load-more and 9 hides it.
     */
    private int canLoadingMoreNum = 9;
    /**
     * Button inside the footer; null until the footer is first built.
     */
    private TextView loadMore;
    private PhoneBindDialog phoneBindDialog;
    /**
     * Replaced by the topic list of each response, but the footer reads it only at the moment it
     * is first built.
     */
    private List<TopicItem> topicList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View circlesView = inflater.inflate(R.layout.frag_new_circles, null);
        View headerView = inflater.inflate(R.layout.view_circles_new_header, null);
        // Binding has to come before initViews, which uses the bound list and refresh frame.
        ButterKnife.bind(this, circlesView);
        initViews(headerView);
        return circlesView;
    }

    private void initViews(View headerView) {
        // Added before any adapter is set, which ListView requires for header views on older
        // platform versions.
        container.addHeaderView(headerView);
        headerView.findViewById(R.id.search_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the search tap to both analytics services before opening the search
                // screen in circle mode.
                MobclickAgent.onEvent(getActivity(), "search", "圈子搜索");
                Properties prop = new Properties();
                prop.setProperty("name", "搜索圈子");
                StatService.trackCustomKVEvent(getActivity(), "search_circle", prop);
                Intent intent = new Intent(getActivity(), CirclesSearchNewActivity.class);
                intent.putExtra("isCircle", true);
                startActivity(intent);
            }
        });
        tvCirclesTip = (TextView) headerView.findViewById(R.id.tvCirclesTip);
        myCircleContainer = (LinearLayout) headerView.findViewById(R.id.myCircleContainer);
        // Built once and reused, so addEmptyView and removeEmptyView add and remove this same
        // footer instance.
        emptyView = View.inflate(getActivity(), R.layout.view_circles_empty, null);

        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(mListViewPtrFrame);
        mListViewPtrFrame.setHeaderView(header);
        mListViewPtrFrame.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms even when the request returns
        // sooner.
        mListViewPtrFrame.setLoadingMinTime(800);
        // Horizontal drags are not treated as pulls.
        mListViewPtrFrame.disableWhenHorizontalMove(true);
        mListViewPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests the list rather than the content argument, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, container, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1, and page 1 clears the old rows in the
                // success handler.
                initAllParams();
                loadCirclesHomeData();
            }
        });
    }

    /**
     * currentPage is inherited; the value 1 tells the success handler to replace rows instead of
     * appending.
     */
    private void initAllParams() {
        currentPage = 1;
    }

    @Override
    public void loadDataStart() {
        // The tips view may be absent, so the loading state is shown only when there is one.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        initAllParams();
        loadCirclesHomeData();
    }

    @Override
    public View findRealView() {
        return container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView once the view is gone.
        ButterKnife.unbind(this);
    }

    @OnItemLongClick(R.id.container)
    boolean doOnItemLongClick(int position) {
        try {
            // Position 0 is the search header; returning false there reports the long press as not
            // handled.
            if (isHotAdapter || position == 0) {
                logd("LongClick return ：" + position);
                return false;
            } else {
                // Shifts by one for the header; a position past the rows, such as a footer, makes
                // get throw, and the catch below swallows it.
                final CirclesItem item = mCirclesItems.get(position - 1);
                if (item != null) {
                    logd(item.toString());
                    createDialog(getActivity()).setMessage(getString(R.string.circles_set_top_tip))
                            .setMessageColor(getResources().getColorStateList(R.color.colorGray2))
                            .setPositiveButton(getString(R.string.tips_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only when the user confirms in the dialog; the cancel
                                    // button has no listener.
                                    setCirclesTop(item.getCircleId());
                                }
                            })
                            .setPositiveButtonTextColor(R.color.colorRed1)
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setCancelable(false).create().show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reported as handled even when an exception was caught, so the long press is consumed
        // either way.
        return true;
    }

    @OnItemClick(R.id.container)
    void doOnItemClick(int position) {
        logd("Click Position ：" + position);
        // Unlike the long press, this does not check isHotAdapter, so hot circles open their
        // detail screen too.
        if (position != 0) {
            try {
                CirclesItem item = mCirclesItems.get(position - 1);
                if (item != null) {
                    Bundle data = new Bundle();
                    data.putSerializable("circles_detail", item);
                    // The detail screen receives the whole item as a serializable extra, and
                    // request code 1015 identifies its result.
                    startActivityForResult(CirclesDetailActivity.class, data, 1015);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates and attaches the hot-circles adapter only when none exists; later calls keep the
     * existing one and just clear mAdapter.
     */
    private void setHotAdapter() {
        if (mHotAdapter == null) {
            mHotAdapter = new CommonBaseAdapter<CirclesItem>(getActivity(), mCirclesItems, R.layout.view_item_circles_search_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {
                    loadRounderImageView(item.getImage(), (ImageView) helper.getView(R.id.item_circles_image));
                    helper.setText(R.id.item_circles_titles, GlobalUtils.getString(item.getTitle()));
                    helper.setText(R.id.item_circles_follow, GlobalUtils.getString("关注 " + (item.getFollowCount())));
                    helper.setText(R.id.item_circles_posts, GlobalUtils.getString("帖子 " + (item.getTopicCount())));
                    // The divider is hidden under the last row; with 3 items, only position 2
                    // loses its line.
                    if (position != mCirclesItems.size() - 1) {
                        helper.getView(R.id.line).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.line).setVisibility(View.GONE);
                    }
                }
            };
            isHotAdapter = true;
            tvCirclesTip.setText(getString(R.string.hot_circles_txt));
            container.setAdapter(mHotAdapter);
            // The footer is added only when the list has none, so a later response with a new
            // topicList does not rebuild it.
            if (container.getFooterViewsCount() == 0) {
                View footview = initFootView();
                container.addFooterView(footview, null, true);
            }
        }
        // Cleared on every call so that a later setAdapter builds a fresh my-circles adapter and
        // swaps it in.
        mAdapter = null;
    }

    /**
     * Mirror of setHotAdapter for the user's own circles; switching back also clears the hot state
     * so long presses pin again.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new CommonBaseAdapter<CirclesItem>(getActivity(), mCirclesItems, R.layout.view_item_circles_mine_list) {
                @Override
                public void convert(CommonBaseViewHolder helper, CirclesItem item, int position) {
                    loadRounderImageView(item.getImage(), (ImageView) helper.getView(R.id.item_circles_image));
                    helper.setText(R.id.item_circles_titles, GlobalUtils.getString(item.getTitle()));
                    TextView tag = (TextView) helper.getView(R.id.item_circles_tag);
                    // The tag shows the row's topic title, with the essence icon on its left when
                    // that topic's isEssence is 1.
                    helper.setText(R.id.item_circles_tag, GlobalUtils.getString(item.getTopic().getTitle()));
                    if (item.getTopic().getIsEssence() == 1) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                        // setCompoundDrawables needs explicit bounds; using the minimum size draws
                        // the icon at its natural size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tag.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        tag.setCompoundDrawables(null, null, null, null);
                    }
                    if (position != mCirclesItems.size() - 1) {
                        helper.getView(R.id.line).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.line).setVisibility(View.GONE);
                    }
                }
            };
            tvCirclesTip.setText(getString(R.string.mine_circles_txt));
            container.setAdapter(mAdapter);
            if (container.getFooterViewsCount() == 0) {
                View footview = initFootView();
                container.addFooterView(footview, null, true);
            }
            mHotAdapter = null;
            isHotAdapter = false;
        }
    }

    /**
     * Holds the views of one topic item in the footer, bound by id from the inflated item layout.
     */
    static class NormalViewHolder {
        @Bind(R.id.item_article_title)
        TextView itemArticleTitle;
        @Bind(R.id.item_article_content)
        TextView itemArticleContent;
        @Bind(R.id.item_video_img)
        ImageView itemVideoImg;
        @Bind(R.id.item_articles_video)
        FrameLayout itemArticlesVideo;
        @Bind(R.id.item_article_layout_sound)
        TextView itemArticleLayoutSound;
        @Bind(R.id.item_article_images_gv)
        GridView itemArticleImagesGv;
        @Bind(R.id.clickView)
        View clickView;
        @Bind(R.id.item)
        LinearLayout item;

        NormalViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds the footer: the load-more button, then one item view per entry in topicList as it
     * stands at that moment.
     */
    private View initFootView() {
        LinearLayout footContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_circles_foot, null);
        loadMore = (TextView) footContainer.findViewById(R.id.load_more);
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the next page; if that request fails, onFailure steps currentPage back,
                // so the next tap asks for the same page again.
                currentPage++;
                loadCirclesHomeData();
            }
        });
        loadMore.setVisibility(showLoadMore ? View.VISIBLE : View.GONE);
        for (int i = 0; i < topicList.size(); i++) {
            final TopicItem item = topicList.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_item_circles_detail, null);
            NormalViewHolder normalViewHolder = new NormalViewHolder(itemView);
            // Only the first topic keeps its layout's top margin, so each later item sits directly
            // below the one before it.
            if (i != 0) {
                ((LinearLayout.LayoutParams) normalViewHolder.item.getLayoutParams()).topMargin = 0;
            }
            normalViewHolder.itemArticleTitle.setText(GlobalUtils.getString(item.getTitle()));
            if (!TextUtils.isEmpty(item.getContent())) {
                normalViewHolder.itemArticleContent.setText(GlobalUtils.getString(item.getContent()));
                normalViewHolder.itemArticleContent.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.itemArticleContent.setVisibility(View.GONE);
            }
            if (1 == item.getIs_essence()) {
                Drawable left = getContext().getResources().getDrawable(R.drawable.ds_quanzi_icon_jinghua);
                left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
                normalViewHolder.itemArticleTitle.setCompoundDrawables(left, null, null, null);
            } else {
                normalViewHolder.itemArticleTitle.setCompoundDrawables(null, null, null, null);
            }
            final GridView gridView = normalViewHolder.itemArticleImagesGv;
            final TextView voiceLayout = normalViewHolder.itemArticleLayoutSound;
            final FrameLayout videoLayout = normalViewHolder.itemArticlesVideo;
            final ImageView videoImg = normalViewHolder.itemVideoImg;
            final View clickView = normalViewHolder.clickView;
            final List<FileListItem> fileListItems = item.getFile_list();
            // The type of the first attached file decides the layout of the whole item; with no
            // files it stays 0 and every media view is hidden.
            int fileType = 0;
            if (fileListItems != null && fileListItems.size() > 0) {
                fileType = fileListItems.get(0).getType();
            }
            if (fileType == 1) {//图片
                gridView.setAdapter(new CommonBaseAdapter<FileListItem>(getContext(), fileListItems, R.layout.view_article_images) {
                    @Override
                    public void convert(CommonBaseViewHolder helper, FileListItem fileItem, int position) {
                        ImageOpiton.loadImageView(fileItem.getUrl(), (ImageView) helper.getView(R.id.articleImage));
                    }
                });
                // Image posts use a four-column grid, and clickView is shown with it and opens the
                // article with false as the last argument.
                int mNumColumns = 4;
                gridView.setNumColumns(mNumColumns);
                clickView.setVisibility(View.VISIBLE);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtil.jumpArticleDetail(getActivity(), item.getCircle_id(), item.getTopic_id(), false);
                    }
                });
                gridView.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            } else if (fileType == 2) {//视频
                ImageOpiton.loadImageView(fileListItems.get(0).getUrl(), videoImg);
                gridView.setVisibility(View.GONE);
                clickView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
            } else if (fileType == 3) {//声音
                // Type 3 shows the first file's getDate value followed by two apostrophes.
                voiceLayout.setText(fileListItems.get(0).getDate() + "''");
                gridView.setVisibility(View.GONE);
                clickView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
                clickView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap elsewhere on the item opens the same article with true as the final
                    // argument.
                    JumpUtil.jumpArticleDetail(getActivity(), item.getCircle_id(), item.getTopic_id(), true);
                }
            });
            footContainer.addView(itemView);
        }
        return footContainer;
    }

    /**
     * Requests the circle home data for currentPage and routes the response into the list;
     * success, failure and finish each end the pull-to-refresh animation.
     */
    private void loadCirclesHomeData() {
        logd(" currentPage :" + currentPage);
        CirclesHomeParam homeParam = new CirclesHomeParam(currentPage);
        // The toast flag ends up true whatever isFirstLoad holds.
        boolean isShowToast = true;
        if (isFirstLoad) {
            isShowToast = true;
        }
        HttpHelper.exeGet(getActivity(), HttpConfig.CIRCLE_HOME, homeParam, new TipsViewHandler(getActivity(), isShowToast) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    CirclesHomeModel circlesHomeModel = Json.get().toObject(response.toString(), CirclesHomeModel.class);
                    // The user's own circles take priority; hot circles are used only when the
                    // user's list is null or empty.
                    List<CirclesItem> myCirclesList = circlesHomeModel.data.myCircleList;
                    List<CirclesItem> circleHotList = circlesHomeModel.data.circleHotList;
                    topicList = circlesHomeModel.data.topicList;
                    System.out.println(topicList.size());
                    // Page 1 replaces content: the shared list is emptied, and the attached
                    // my-circles adapter is told at once, before new rows are added.
                    if (currentPage == 1) {
                        mCirclesItems.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    if (myCirclesList != null && myCirclesList.size() > 0) {
                        // For example, a page of 12 circles sets showLoadMore to true, and a page
                        // of 9 sets it to false.
                        showLoadMore = myCirclesList.size() > canLoadingMoreNum ? true : false;
                        setAdapter();
                        mCirclesItems.addAll(myCirclesList);
                        mAdapter.notifyDataSetChanged();
                        removeEmptyView();
                    } else if (circleHotList != null && circleHotList.size() > 0) {
                        showLoadMore = circleHotList.size() > canLoadingMoreNum ? true : false;
                        setHotAdapter();
                        mCirclesItems.addAll(circleHotList);
                        mHotAdapter.notifyDataSetChanged();
                        removeEmptyView();
                    } else {
                        // Neither list has data, so load-more is hidden; on page 1 the my-circles
                        // adapter is shown empty with the empty-view footer, and on later pages
                        // the rows already loaded stay.
                        showLoadMore = false;
                        if (currentPage == 1) {
                            showLoadMore = false;
                            setAdapter();
                            // myCirclesList is null or empty here, so this adds no rows; the check
                            // only avoids passing null to addAll.
                            mCirclesItems.addAll(myCirclesList != null ? myCirclesList : new ArrayList<CirclesItem>());
                            mAdapter.notifyDataSetChanged();
                            addEmptyView();
                        }
                    }
                    // Only an explicit empty list hides the my-circles section; a null list leaves
                    // its visibility unchanged.
                    if (myCirclesList != null && myCirclesList.size() == 0) {
                        myCircleContainer.setVisibility(View.GONE);
                    }
                    if (loadMore != null) {
                        loadMore.setVisibility(showLoadMore ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if parsing throws, so the refresh header is closed on every
                    // successful response.
                    mListViewPtrFrame.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mListViewPtrFrame.refreshComplete();
                // Undoes the load-more increment so currentPage again names the last page that
                // loaded; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also called after success or failure, so the animation has ended by this point
                // whichever way the request went.
                mListViewPtrFrame.refreshComplete();
            }
        });
    }

    private void addEmptyView() {
        // Adds the empty view only while there are fewer than two footers and no rows, so it
        // cannot be stacked a second time beside the topic footer.
        if (container.getFooterViewsCount() < 2) {
            if (mCirclesItems.size() == 0) {
                container.addFooterView(emptyView);
            }
        }
    }

    private void removeEmptyView() {
        // Removes it once rows exist; removeFooterView just returns false when emptyView is not a
        // footer, so the topic footer alone is left in place.
        if (container.getFooterViewsCount() >= 1) {
            if (mCirclesItems.size() > 0) {
                container.removeFooterView(emptyView);
            }
        }
    }

    /**
     * 设置圈子置顶
     */
    private void setCirclesTop(long circlesId) {
        // The circle id is turned into text and URL-encoded before going into the parameter
        // object.
        CirclesSetTopParam setTopParam = new CirclesSetTopParam(Uri.encode(String.valueOf(circlesId)));
        HttpHelper.exePostUrl(getActivity(), HttpConfig.CIRCLES_SET_TOP, setTopParam, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // Only a parsed response with code 0 counts as success; it shows a toast and
                    // reloads the list from page 1.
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
                // A user counts as logged in with a non-null user object and a non-zero user id;
                // otherwise the home activity's login flow starts.
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
                    Intent intent = new Intent(getActivity(), CircleArticleHistory.class);
                    startActivity(intent);
                } else {
                    ((HomeActivity) getActivity()).goLogin(0);
                }
                break;
            case R.id.create:
                if (AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() != 0) {
                    // Creating needs a perform level of 10 or more and then a bound phone number;
                    // without a phone, the bind dialog opens instead.
                    if (AppSdk.getInstance().getUserWrapper().getUserExtra().getPerform_level() < 10) {
                        toast("达到5级及以上才能创建圈子哦~");
                    } else {
                        if (TextUtil.isEmpty(AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone())) {
                            showDialog();
                        } else {
                            MobclickAgent.onEvent(getContext(), "circle", "创建圈子");
                            // Request code 1013 tags the result of the create screen.
                            startActivityForResult(CirclesCreateActivity.class, 1013);

                        }
                    }
                } else {
                    ((HomeActivity) getActivity()).goLogin(0);
                }
                break;
        }
    }

    private void showDialog() {
        // Any previous dialog is dropped, and a new one is built on each call.
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        phoneBindDialog = new PhoneBindDialog(getActivity());
        // The dialog can be closed neither by touching outside it nor by the back button.
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }
}
