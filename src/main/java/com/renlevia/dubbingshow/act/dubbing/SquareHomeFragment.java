/*
 * Shows a list of cooperation items from the api/Coopera/Square endpoint, filtered by two gender
 * selections, with pull-to-refresh for page 1 and automatic load-more for later pages. Both paths
 * set currentPage and call loadSquareHomeData, whose callbacks drop responses from an older
 * refresh generation, turn each item's remaining time into an absolute expiry and append to
 * cooperateItems, the list the adapter shows. A timer every five seconds posts removeExpireTask to
 * the UI thread to prune expired items and refreshes when the list empties. Filter taps and two
 * EventBus events refresh through the PtrFrameLayout.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.CommonBaseAdapter;
import com.renlevia.dubbingshow.adapter.SquareHomeAdapter;
import com.renlevia.dubbingshow.eventbus.SquareRefreshEvent;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.dubbing.SquareHomeModel;
import com.evsavio.appsdk.modle.dubbing.SquareHomeParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 匹配广场首页
 */
public class SquareHomeFragment extends BaseFragment {

    private CommonBaseAdapter<CooperateItem> adapter;

    @Bind(R.id.square_home_lv)
    ListView squareHomeLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;
    @Bind(R.id.square_home_ptr_frame)
    PtrFrameLayout squareHomePtrFrame;
    @Bind(R.id.top_img)
    ImageView topImg;
    @Bind(R.id.fq_male)
    TextView fqMale;
    @Bind(R.id.fq_female)
    TextView fqFemale;
    @Bind(R.id.dp_male)
    TextView dpMale;
    @Bind(R.id.dp_female)
    TextView dpFemale;

    int userGender;//0-无 1-男 2-女
    final int isCanLoadNum = 0;
    int roleGender = 0;//0-无 1-男 2-女
    boolean isLoading = false;
    /**
     * Raised by each page-1 request; load-more requests reuse the current value, so their
     * responses still apply unless a refresh has started since.
     */
    private int loadGeneration = 0;

    final List<String> data = new LinkedList<String>(Arrays.asList("全部", "男", "女"));
    /**
     * Shared with SquareHomeAdapter; after onSuccess each item's time holds an absolute expiry in
     * milliseconds as a string, which removeExpireTask parses.
     */
    private List<CooperateItem> cooperateItems = new ArrayList<>();
    private List<CooperateItem> expireCooperateItems = new ArrayList<>();

    public static SquareHomeFragment newInstance() {
        SquareHomeFragment f = new SquareHomeFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View squareHome = inflater.inflate(R.layout.frag_square_home, null);
        ButterKnife.bind(this, squareHome);
        initViews();
        setAdapter();

        exeTimerTask();
        // Paired with the unregister in onDestroyView, so the event handlers fire only while the
        // view exists.
        EventBus.getDefault().register(this);
        return squareHome;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding resets the bound view fields, which is why late callbacks check
        // squareHomePtrFrame and loadMoreContainer for null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = 1;
        loadSquareHomeData();
    }

    @Override
    public View findRealView() {
        return squareHomeLv;
    }

    private void setAdapter() {
        // Created only once, so a recreated view reattaches the same adapter and list.
        if (adapter == null) {
            adapter = new SquareHomeAdapter(getActivity(), cooperateItems);
        }
        squareHomeLv.setAdapter(adapter);
    }

    private void initViews() {
        PtrLocalDisplay.init(getActivity());
        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(squareHomePtrFrame);
        squareHomePtrFrame.setHeaderView(header);
        squareHomePtrFrame.addPtrUIHandler(header);
        // The refresh header stays at least 800 ms even when the response comes back sooner.
        squareHomePtrFrame.setLoadingMinTime(800);
        squareHomePtrFrame.disableWhenHorizontalMove(true);
        squareHomePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down starts a refresh only when the list itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, squareHomeLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadSquareHomeData();
            }
        });
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raised before the request; onFailure steps it back so the next load-more asks
                // for the same page again.
                currentPage++;
                loadSquareHomeData();
            }
        });

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden at the first row and shown past the second; at row 1 the button keeps
                // whatever state it had.
                if (firstVisibleItem == 0) {
                    topImg.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 1) {
                    topImg.setVisibility(View.VISIBLE);
                }
            }
        });

        topImg.setVisibility(View.GONE);
        topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                squareHomeLv.setSelection(0);
                squareHomeLv.smoothScrollToPosition(0);
                topImg.setVisibility(View.GONE);
            }
        });

    }

    private void loadSquareHomeData() {
        isLoading = true;
        // Page-1 loads start a new generation. Generation and page are captured so the callbacks
        // test staleness and decide on clearing by the page this request asked for, not by
        // currentPage, which a later load-more may have changed.
        if (currentPage == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        final int requestPage = currentPage;
        boolean isShowToast = true;
        if (isFirstLoad) {
            isShowToast = true;
        }
        HttpHelper.exeGet(getActivity(), "api/Coopera/Square", new SquareHomeParam(currentPage, userGender, roleGender), new TipsViewHandler(getActivity(), isShowToast) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    SquareHomeModel homeModel = Json.get().toObject(response.toString(), SquareHomeModel.class);
                    boolean isCanLoadMore = false;
                    if (homeModel != null && homeModel.hasResult()) {
                        logd(homeModel.toString());
                        List<CooperateItem> items = homeModel.data;
                        if (requestPage == 1) {//刷新或第一个拉取，清空mList数据
                            cooperateItems.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (items != null && items.size() > 0) {
                            // server sends remaining seconds; store absolute expiry time in millis
                            for (int i = 0; i < items.size(); i++) {
                                CooperateItem item = items.get(i);
                                // The parsed value is taken as seconds, e.g. 90 at a current time
                                // of 1,000,000 ms is stored as "1090000"; a non-numeric value
                                // throws into the catch and skips the rest of this response.
                                long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                item.setTime(GlobalUtils.getCurrentTimeMillis() + 1000 * tempTime + "");
                            }
                            cooperateItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            isCanLoadMore = items.size() > 0;
                        } else {
                            // The no-data view appears only when the whole list is empty, so an
                            // empty later page leaves existing items shown.
                            if (cooperateItems.size() == 0 && getDefaultTipsView() != null) {
                                getDefaultTipsView().setNoDataView(R.layout.view_square_data_empty);
                                getDefaultTipsView().showNoData();
                            }
                        }
                    }
                    // Called with isCanLoadMore false when the model had no result or the page was
                    // empty; an exception before this line skips the call.
                    loadMoreContainer.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (generation != loadGeneration) {
                    return;
                }
                if (currentPage > 1) {
                    currentPage--;
                }
                if (loadMoreContainer != null) {
                    // Passes true so load-more stays available for a retry after a failure.
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish() {
                // Has no generation check, so a superseded request still completes the refresh
                // header and clears isLoading.
                super.onFinish();
                try {
                    if (squareHomePtrFrame != null) {
                        squareHomePtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Runs on the UI thread. Expired items, those whose stored expiry is before now, are collected
     * first and removed together, because removing inside the for-each would throw
     * ConcurrentModificationException; an emptied list triggers a refresh.
     */
    final Runnable removeExpireTask = new Runnable() {
        @Override
        public void run() {

            expireCooperateItems.clear();
            for (CooperateItem item : cooperateItems) {
                if (Long.parseLong(item.getTime()) < GlobalUtils.getCurrentTimeMillis()) {
                    expireCooperateItems.add(item);
                }
            }
            loge("expire num :" + expireCooperateItems.size());
            cooperateItems.removeAll(expireCooperateItems);
            adapter.notifyDataSetChanged();
            expireCooperateItems.clear();
            if (cooperateItems.size() == 0) {
                squareHomePtrFrame.autoRefresh();
            }
        }
    };

    /**
     * First run after 5 s, then every 5 s on the timer's thread; it only posts work to the UI
     * thread, and skips while a load is running or the list is empty.
     */
    private void exeTimerTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loge("--  timer task --");
                if (!isLoading) {
                    if (cooperateItems.size() > 0) {
                        runUiThreadDelay(removeExpireTask, 0);
                    }
                }
            }
        };
        getTimer().schedule(task, 5000, 5000);
    }

    @OnClick({R.id.fq_male, R.id.fq_female, R.id.dp_male, R.id.dp_female})
    void doClick(View v) {
        // Each filter pair acts as a toggle group: tapping the selected button resets its gender
        // to 0 and clears its background, tapping the other selects it and clears its partner,
        // e.g. fq_male then fq_female leaves userGender 2 with only fq_female highlighted. Every
        // tap refreshes, which reaches onRefreshBegin with page 1.
        switch (v.getId()) {
            case R.id.fq_male:
                if (userGender == 1) {
                    userGender = 0;
                    v.setBackgroundResource(0);
                } else {
                    userGender = 1;
                    fqFemale.setBackgroundResource(0);
                    v.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.fq_female:
                if (userGender == 2) {
                    userGender = 0;
                    v.setBackgroundResource(0);
                } else {
                    userGender = 2;
                    fqMale.setBackgroundResource(0);
                    v.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.dp_male:
                if (roleGender == 1) {
                    roleGender = 0;
                    v.setBackgroundResource(0);
                } else {
                    roleGender = 1;
                    dpFemale.setBackgroundResource(0);
                    v.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.dp_female:
                if (roleGender == 2) {
                    roleGender = 0;
                    v.setBackgroundResource(0);
                } else {
                    roleGender = 2;
                    dpMale.setBackgroundResource(0);
                    v.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        switch (systemEvent.getType()) {
            // -2 is the only SystemEvent type handled; it refreshes the list.
            case -2:
                if (squareHomePtrFrame != null) {
                    squareHomePtrFrame.autoRefresh();
                }
                break;
        }
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEvent(SquareRefreshEvent event) {
        if (squareHomePtrFrame != null) {
            squareHomePtrFrame.autoRefresh();
        }
    }

    /**
     * Shrinks the height from its current value to 0 and only then sets the view GONE.
     */
    private void animateClose(final View mHiddenView) {
        int origHeight = mHiddenView.getHeight();
        ValueAnimator animator = createDropAnimator(mHiddenView, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHiddenView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Made visible first so growth from 0 to a fixed 48 dp is seen.
     */
    private void animateOpen(final View mHiddenView) {
        mHiddenView.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(mHiddenView, 0, PtrLocalDisplay.dp2px(48));
        animator.start();
    }

    /**
     * Each frame writes the animated value into the view's LayoutParams height and sets them back
     * so layout updates; the view needs existing LayoutParams, i.e. a parent.
     */
    private ValueAnimator createDropAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

}
