/*
 * Screen that lists either live crowdfunding entries (type 1, the default) or video courses (any
 * other type), chosen by the intent extra "type" read at creation. One ListView gets a live
 * adapter or a course adapter that shows courses in pairs. Pull-to-refresh and the base class's
 * `loadDataStart` both call `toRefresh` to load page one, and load-more loads the next page. Every
 * request goes through `loadListData`, whose generation counter drops responses to requests made
 * before the latest first-page load. The start button opens an apply page for logged-in users
 * whose account passes a check.
 */
package com.renlevia.dubbingshow.act.dubbing;

import android.os.Bundle;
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
import com.renlevia.dubbingshow.adapter.TrainCourseAdapter;
import com.renlevia.dubbingshow.adapter.TrainLiveAdapter;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.dubbing.TrainHomeItem;
import com.evsavio.appsdk.modle.dubbing.TrainHomeModel;
import com.evsavio.appsdk.modle.dubbing.TrainHomeParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FilmCourseActivity extends BaseActivity {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.view)
    View view1;
    @Bind(R.id.start)
    TextView start;
    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;
    private int type;
    final int isCanLoadNum = 0;
    private boolean isLoadMore = false;
    /**
     * Raised on each first-page request; callbacks compare their captured value with it so that
     * stale responses are ignored.
     */
    private int loadGeneration = 0;
    /**
     * Flat list of courses kept so far; it is regrouped into pair rows for the course adapter.
     */
    private List<TrainHomeItem.CourseBean> courseList = new ArrayList<>();
    private List<TrainHomeItem.LiveBean> liveList = new ArrayList<>();
    /**
     * The course adapter keeps the instance it was built with and is changed through `getmList()`,
     * so reassigning this field does not rebind the adapter.
     */
    private List<List<TrainHomeItem.CourseBean>> mCourseSubList = new LinkedList<>();
    private TrainCourseAdapter courseAdapter;
    private CommonBaseAdapter<TrainHomeItem.LiveBean> liveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // `initData` must run first because `initView` and `setAdapter` both branch on `type`.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_film_course);
        ButterKnife.bind(this);
        initData();
        initView();
        setAdapter();
    }

    private void setAdapter() {
        // Only the adapter for the current type is created, and the other stays null; `onSuccess`
        // uses only the one that matches `type`.
        if (type == 1) {
            liveAdapter = new TrainLiveAdapter(this, liveList);
            listView.setAdapter(liveAdapter);
        } else {
            courseAdapter = new TrainCourseAdapter(this, mCourseSubList, mScreenWidth);
            listView.setAdapter(courseAdapter);
        }
    }

    @Override
    public View findRealView() {
        return ptrFrame;
    }

    @Override
    public void loadDataStart() {
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        toRefresh();
    }

    private void initData() {
        // Falls back to 1, the live list, when the intent has no "type" extra.
        type = getIntent().getIntExtra("type", 1);
    }

    private void initView() {
        if (type == 1) {
            title.setText("直播众筹");
            start.setText("发起众筹");
        } else {
            title.setText("视频课程");
            start.setText("发起课程");
        }
        DubbingAnimalHeader header = new DubbingAnimalHeader(this);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 800 ms.
        ptrFrame.setLoadingMinTime(800);
        //横向滑动时不触发下拉刷新
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                toRefresh();
            }
        });
        loadMoreView.useDefaultFooter();
        // 设定自动加载
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the request; a failure steps it back.
                currentPage++;
                isLoadMore = true;
                loadListData();
            }
        });
    }
    /**
     * Shared by pull-to-refresh and `loadDataStart`; resetting the page to 1 makes `loadListData`
     * start a new generation.
     */
    private void toRefresh() {
        isLoadMore = false;
        currentPage = 1;
        loadListData();
    }


    @OnClick({R.id.start, R.id.back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.start:
                if (isCheckLogin(view1)) {
                    // Requires a logged-in user whose `getDarenunion()` is exactly 1 or 101; any
                    // other value only shows a toast.
                    if (AppSdk.getInstance().getUser().getDarenunion() != 1&&AppSdk.getInstance().getUser().getDarenunion() != 101) {
                        toast("只有达人和黄V才能发起哦~");
                    } else {
                        Bundle bundle = new Bundle();
                        // Type 1 opens the first apply page and any other type opens the second,
                        // matching the list being shown.
                        if (type == 1) {
                            bundle.putString("url", "http://app-host.example/app/trainapply/1");
                        } else {
                            bundle.putString("url", "http://app-host.example/app/trainapply/2");
                        }
                        startActivity(AdActivity.class, bundle);
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Requests `currentPage` for the current type and binds the response to the matching adapter;
     * callbacks check the captured generation first.
     */
    private void loadListData() {
        if (currentPage == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // Captured because `currentPage` may change before the response arrives.
        final int requestPage = currentPage;
        TrainHomeParam liveParam = new TrainHomeParam(currentPage, type);
        HttpHelper.exeGet(this, HttpConfig.GET_TRAIN_HOME, liveParam, new TipsViewHandler(getBaseContext(), true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                if (generation != loadGeneration) {
                    return;
                }
                try {
                    TrainHomeModel mModel = Json.get().toObject(response.toString(), TrainHomeModel.class);
                    logd(mModel.toString());
                    boolean isCanLoadMore = false;
                    if (mModel != null && mModel.hasResult()) {
                        if (type == 1) {
                            List<TrainHomeItem.LiveBean> items = mModel.data.getLive();
                            // A first-page response empties the list before appending, so a
                            // refresh replaces the content instead of adding to it.
                            if (requestPage == 1) {
                                liveList.clear();
                                liveAdapter.notifyDataSetChanged();
                            }
                            // Load-more stays on only while pages bring items; a null or empty
                            // page leaves `isCanLoadMore` false and ends automatic loading.
                            if (items != null && items.size() > 0) {
                                liveList.addAll(items);
                                liveAdapter.notifyDataSetChanged();
                                if (items.size() > 0) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            }
                        } else {
                            List<TrainHomeItem.CourseBean> items = mModel.data.getCourse();
                            if (requestPage == 1) {
                                courseList.clear();
                                courseAdapter.getmList().clear();
                                courseAdapter.notifyDataSetChanged();
                            }
                            if (items != null && items.size() > 0) {
                                courseList.addAll(items);
                                // Rows are views into `courseList`, so after each append the whole
                                // list is regrouped and the rows are replaced. For example, 3
                                // courses give rows of 2 and 1.
                                mCourseSubList = subList(courseList);
                                courseAdapter.getmList().clear();
                                courseAdapter.getmList().addAll(mCourseSubList);
                                courseAdapter.notifyDataSetChanged();
                                if (items.size() > 0) {
                                    isCanLoadMore = true;
                                } else {
                                    isCanLoadMore = false;
                                }
                            }
                        }
                    }
                    loadMoreView.loadMoreFinish(false, isCanLoadMore);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadMoreView.loadMoreFinish(false, false);
                } finally {
                    // Ends the refresh animation on every non-stale response, whether parsing
                    // succeeded or threw.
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
                // Steps back the page a load-more advanced, so the next load-more asks for the
                // same page.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Reports no more pages, so automatic loading stops until a later successful load
                // reports items again.
                loadMoreView.loadMoreFinish(false, false);
            }
        });
    }

    /**
     * 按每两个元素一组，切分一个大集合
     *
     * @param list 待切分的大集合
     * @return 切分后的小集合
     */
    public <T> List<List<T>> subList(List<T> list) {
        List<List<T>> lists = new ArrayList<>();
        if (list != null) {
            int listSize = list.size();
            // Lists of 0, 1 or 2 items come back as one row holding the input list itself; longer
            // ones are cut into `subList` views backed by the input.
            if (listSize <= 2) {
                lists.add(list);
            } else {
                // With 7 items, batchSize is 3 and remain is 1, giving ranges [0,2), [2,4), [4,6)
                // and [6,7).
                int batchSize = listSize / 2;
                int remain = listSize % 2;
                for (int i = 0; i < batchSize; i++) {
                    lists.add(list.subList(i * 2, (i + 1) * 2));
                }
                if (remain > 0) {
                    lists.add(list.subList(listSize - remain, listSize));
                }
            }
        }
        return lists;
    }
}
