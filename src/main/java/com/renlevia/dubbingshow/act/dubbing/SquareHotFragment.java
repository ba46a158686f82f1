/*
 * Shows a pull-to-refresh, auto-loading list of cooperation items fetched page by page from
 * "api/Coopera/Hot". The request is filtered by two gender values that four toggle views set.
 * Pull-down refresh, the load-more footer, event bus events and filter clicks all lead to
 * loadSquareHotData, which uses a generation counter so that replies to a superseded first-page
 * load are dropped. On arrival each item's time becomes an absolute millisecond deadline, and a
 * five-second timer posts a main-thread sweep that removes items past their deadline and refreshes
 * when the list empties.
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
import com.renlevia.dubbingshow.adapter.SquareHotAdapter;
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

public class SquareHotFragment extends BaseFragment {

    @Bind(R.id.square_home_ptr_frame)
    PtrFrameLayout squareHomePtrFrame;
    @Bind(R.id.square_home_lv)
    ListView squareHomeLv;
    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreContainer;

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

    /**
     * Filter sent with every request: 0 means no filter, and 1 or 2 is set by the fqMale or
     * fqFemale toggle in doClick.
     */
    int userGender = 0;
    /**
     * Page-size threshold for keeping load-more on; with 0, any non-empty page allows another
     * page.
     */
    final int isCanLoadNum = 0;
    /**
     * Same filter scheme as userGender, driven by the dpMale and dpFemale toggles.
     */
    int roleGender = 0;
    /**
     * Set when a request starts and cleared in onFinish; the timer reads it to skip expiry sweeps
     * while a request is in flight.
     */
    boolean isLoading = false;
    /**
     * Bumped on each page-1 request; callbacks capture it and ignore themselves if it has moved
     * on. Example: a page-2 request captures 3, a pull-refresh makes it 4, and the late page-2
     * reply sees 3 != 4 and is dropped.
     */
    private int loadGeneration = 0;
    final List<String> data = new LinkedList<>(Arrays.asList("全部", "男", "女"));

    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the list view.
     */
    private List<CooperateItem> cooperateItems = new ArrayList<>();
    /**
     * Scratch list for removeExpireTask, emptied before and after each sweep.
     */
    private List<CooperateItem> expireCooperateItems = new ArrayList<>();
    /**
     * Created once and reused on later view creations, so items already loaded stay in
     * cooperateItems.
     */
    private CommonBaseAdapter<CooperateItem> adapter;

    public static SquareHotFragment newInstance() {
        SquareHotFragment squareHomeFragment = new SquareHotFragment();
        return squareHomeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View squareHomeView = inflater.inflate(R.layout.frag_square_home, null);
        ButterKnife.bind(this, squareHomeView);

        // Views must be bound before initViews and setAdapter touch them; the event bus
        // registration here is undone in onDestroyView.
        initViews();
        setAdapter();
        exeTimerTask();
        EventBus.getDefault().register(this);
        return squareHomeView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why later callbacks null-check
        // squareHomePtrFrame and loadMoreContainer.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        // Page 1 bumps loadGeneration, so any reply still pending from an earlier load is
        // discarded.
        currentPage = 1;
        loadSquareHotData();
    }

    @Override
    public View findRealView() {
        return squareHomeLv;
    }

    private void setAdapter() {
        // Only the first call builds the adapter; later calls reattach the existing one to the new
        // list view.
        if (adapter == null) {
            adapter = new SquareHotAdapter(getActivity(), cooperateItems);
        }
        squareHomeLv.setAdapter(adapter);

    }


    private void initViews() {

        PtrLocalDisplay.init(getActivity());
        final DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(squareHomePtrFrame);

        squareHomePtrFrame.setHeaderView(header);
        squareHomePtrFrame.addPtrUIHandler(header);
        // Keeps the refresh header shown at least 800 ms, even when the reply is faster.
        squareHomePtrFrame.setLoadingMinTime(800);
        squareHomePtrFrame.disableWhenHorizontalMove(true);
        squareHomePtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list itself is scrolled to the top; the check
                // uses squareHomeLv rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, squareHomeLv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadSquareHotData();
            }

        });

        // load more container
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; onFailure steps it back so a retry asks
                // for the same page.
                currentPage++;
                loadSquareHotData();
            }
        });

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden at item 0 and shown past item 1, while item 1 leaves it unchanged.
                // Scrolling back up from item 3 keeps the button visible until the top is reached.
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
                // setSelection jumps at once, and the smooth scroll then settles the list at
                // position 0.
                squareHomeLv.setSelection(0);
                squareHomeLv.smoothScrollToPosition(0);
                topImg.setVisibility(View.GONE);
            }
        });

    }


    private void loadSquareHotData() {
        isLoading = true;
        if (currentPage == 1) {
            loadGeneration++;
        }
        // Both values are captured because currentPage and loadGeneration can change before the
        // reply arrives.
        final int generation = loadGeneration;
        final int requestPage = currentPage;

        boolean isShowToast = true;
        if (isFirstLoad) {
            isShowToast = true;
        }

        HttpHelper.exeGet(getActivity(), "api/Coopera/Hot", new SquareHomeParam(currentPage, userGender, roleGender), new TipsViewHandler(getActivity(), isShowToast) {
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
                        final List<CooperateItem> items = homeModel.data;
                        // Page 1 replaces the list, but only once the reply comes, so old rows
                        // stay visible while refreshing.
                        if (requestPage == 1) {
                            cooperateItems.clear();
                            adapter.notifyDataSetChanged();
                        }

                        if (items != null && items.size() > 0) {

                            // turn the remaining seconds into an absolute time in millis
                            for (int i = 0; i < items.size(); i++) {
                                CooperateItem item = items.get(i);
                                // The parsed value is taken as seconds left and turned into an
                                // absolute deadline: 90 becomes now + 90000 ms. Text that does not
                                // parse throws into the catch below.
                                long tempTime = Long.parseLong(GlobalUtils.subTimeString(item.getTime()));
                                item.setTime(String.valueOf(GlobalUtils.getCurrentTimeMillis() + tempTime * 1000));
                            }

                            cooperateItems.addAll(items);

                            adapter.notifyDataSetChanged();

                            if (items.size() > isCanLoadNum) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }

                        } else {
                            // An empty page shows the no-data view only when nothing is listed;
                            // otherwise it just ends loading with no more pages.
                            if (cooperateItems.size() == 0 && getDefaultTipsView() != null) {
                                getDefaultTipsView().setNoDataView(R.layout.view_square_data_empty);
                                getDefaultTipsView().showNoData();
                            }
                        }
                    }
                    // isCanLoadMore stays false for an empty page or a response without a result,
                    // which stops further auto loading.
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
                // Only load-more pages step back; the container is told more data exists so the
                // footer can trigger the same page again.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (loadMoreContainer != null) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // Null check because the view may already be unbound when the request
                    // finishes.
                    if (squareHomePtrFrame != null) {
                        squareHomePtrFrame.refreshComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared in onFinish so that both success and failure release the timer's sweep.
                isLoading = false;
            }
        });
    }


    /**
     * Runs on the UI thread. It first collects items whose deadline has passed, then removes them
     * in one call, because removing inside the for-each loop would throw
     * ConcurrentModificationException.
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

            // Once every item has expired, page 1 is reloaded through the refresh header.
            if (cooperateItems.size() == 0) {
                //refresh data
                squareHomePtrFrame.autoRefresh();
            }

        }
    };


    private void exeTimerTask() {
        // Runs on the timer's thread and only posts the sweep to the UI thread, skipping it while
        // loading or when the list is empty.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loge("--  timer task --");
                if (!isLoading && cooperateItems.size() > 0) {
                    runUiThreadDelay(removeExpireTask, 0);
                }
            }
        };
        // First run after 5 s, then every 5 s.
        getTimer().schedule(task, 5000, 5000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent systemEvent) {
        // Only event type -2 triggers a refresh; other types are ignored.
        if (systemEvent.getType() == -2 && squareHomePtrFrame != null) {
            squareHomePtrFrame.autoRefresh();
        }
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEvent(SquareRefreshEvent e) {
        if (squareHomePtrFrame != null) {
            squareHomePtrFrame.autoRefresh();
        }
    }

    /**
     * Shrinks the view from its current height to 0 and hides it only after the animation ends, so
     * it stays laid out while shrinking.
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

    private void animateOpen(View mHiddenView) {
        mHiddenView.setVisibility(View.VISIBLE);
        // Made visible first so the growth from 0 to 48 dp, converted to pixels, can be seen.
        ValueAnimator animator = createDropAnimator(mHiddenView, 0, PtrLocalDisplay.dp2px(48));
        animator.start();
    }

    /**
     * Each frame writes the animated int into the view's height, and reassigning the layout params
     * makes the view lay out again.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


    /**
     * Each pair works as an exclusive toggle. Tapping the selected view resets its value to 0 and
     * clears its background; tapping the other view sets its value and clears its partner's
     * background. Example: userGender 1, tap fqFemale, value becomes 2 and fqMale loses its
     * background. Every tap then reloads page 1 with the new filter.
     */
    @OnClick({R.id.fq_male, R.id.fq_female, R.id.dp_male, R.id.dp_female})
    void doClick(View view) {

        switch (view.getId()) {
            case R.id.fq_male://发起人男
                if (userGender == 1) {
                    userGender = 0;
                    view.setBackgroundResource(0);
                } else {
                    userGender = 1;
                    fqFemale.setBackgroundResource(0);
                    view.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.fq_female://发起人女
                if (userGender == 2) {
                    userGender = 0;
                    view.setBackgroundResource(0);
                } else {
                    userGender = 2;
                    fqMale.setBackgroundResource(0);
                    view.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.dp_male:
                if (roleGender == 1) {
                    roleGender = 0;
                    view.setBackgroundResource(0);
                } else {
                    roleGender = 1;
                    dpFemale.setBackgroundResource(0);
                    view.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
            case R.id.dp_female:
                if (roleGender == 2) {
                    roleGender = 0;
                    view.setBackgroundResource(0);
                } else {
                    roleGender = 2;
                    dpMale.setBackgroundResource(0);
                    view.setBackgroundResource(R.drawable.square_item_bg);
                }
                squareHomePtrFrame.autoRefresh(true);
                break;
        }
    }
}
