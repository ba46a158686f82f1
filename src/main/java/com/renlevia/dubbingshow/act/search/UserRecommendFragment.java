/*
 * Shows a paged, pull-to-refresh list of recommended users of one category fetched from the
 * server, and lets the viewer follow or unfollow each one. The category comes in through the
 * fragment arguments from newInstance and is read in onAttach. onCreateView binds the views and
 * wires refresh, load-more and the adapter before loadDataStart sends the first request.
 * Pull-to-refresh resets currentPage to 1 and load-more raises it; the shared response handler
 * clears recommendList on page 1, appends each page and rolls the page back on failure. The follow
 * button sends a follow or cancel request and, on success, changes the item's relation code and
 * icon in place.
 */
package com.renlevia.dubbingshow.act.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.adapter.UserRecommendAdapter;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.view.DubbingAnimalHeader;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.search.UserRecommendDetail;
import com.evsavio.appsdk.modle.search.UserRecommendModel;
import com.evsavio.appsdk.modle.search.UserRecommendParam;
import com.evsavio.viewsdk.loadmore.LoadMoreContainer;
import com.evsavio.viewsdk.loadmore.LoadMoreHandler;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserRecommendFragment extends BaseFragment {

    /**
     * Sent as the category in every page request; set from the "type" argument in onAttach.
     */
    public static final int TYPE_TALENT = 1;//配音达人

    public static final int TYPE_BLUE = 100;
    public static final int TYPE_YELLOW = 101;

    @Bind(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;

    @Bind(R.id.list_view)
    ListView listView;

    @Bind(R.id.load_more_view)
    LoadMoreListViewContainer loadMoreView;

    private UserRecommendAdapter adapter;
    private int type = TYPE_TALENT;
    /**
     * The adapter holds this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<UserRecommendDetail> recommendList = new ArrayList<>();

    /**
     * Keeps the category in the arguments Bundle, which Android restores when it recreates the
     * fragment, rather than in a constructor field.
     */
    public static UserRecommendFragment newInstance(int type) {
        UserRecommendFragment fragment = new UserRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Bundle.getInt gives 0 when the key is absent.
        this.type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind before initList, because refresh, load-more and adapter setup all
        // use the bound views.
        View view = inflater.inflate(R.layout.fragment_user_recommend, null);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }

    private void initList() {
        initRefresh();
        initLoadMore();
        adapter = new UserRecommendAdapter(getContext(), recommendList);
        adapter.setListener(new UserRecommendAdapter.IUserRecommendListener() {
            @Override
            public boolean isLogin() {
                // The cast needs the host activity to be a UserRecommendActivity.
                return ((UserRecommendActivity) getActivity()).isLogin();
            }

            @Override
            public void followClick(ImageView img, UserRecommendDetail item) {
                // Relation codes 0 and 1 are shown with followed icons and 2 and 3 with the follow
                // icon. A click on 0 or 1 unfollows, a click on 2 or 3 follows, and any other
                // value does nothing. Example: 2 follows and becomes 1, and a second click
                // unfollows back to 2.
                if (item.getRelation() == 0 || item.getRelation() == 1) {
                    cancelFollow(img, item);
                } else {
                    if (item.getRelation() == 3 || item.getRelation() == 2) {
                        follow(img, item);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
    }

    private void initLoadMore(){
        loadMoreView.useDefaultFooter();
        loadMoreView.setAutoLoadMore(true);
        loadMoreView.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page goes up before the request is sent; onFailure lowers it again so the
                // same page is asked for next time.
                currentPage++;
                getRecommendList(type);
            }
        });
    }

    private void initRefresh(){
        DubbingAnimalHeader header = new DubbingAnimalHeader(getActivity());
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        ptrFrame.setLoadingMinTime(1000);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headerView) {
                // Passes listView, not the content argument, so a refresh starts only when the
                // list is scrolled to its top.
                if (checkContentCanBePulledDown(frame, listView, headerView)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the success handler clear the old rows before it adds the new ones.
                currentPage = 1;
                getRecommendList(type);
            }
        });
    }

    private void getRecommendList(int type){
        UserRecommendParam param = new UserRecommendParam(currentPage, type);
        boolean isShowToast = true;
        if (isFirstLoad) {
            isShowToast = true;
        }
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_USER_VERIFIED, param, new TipsViewHandler(getActivity(), isShowToast) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                logd(response.toString());
                if (ptrFrame != null) {
                    // One handler serves both refresh and load-more, so the refresh is closed
                    // either way. The null check covers a response that arrives after
                    // onDestroyView has unbound the views.
                    ptrFrame.refreshComplete();
                }
                UserRecommendModel recommendModel = Json.get().toObject(response.toString(), UserRecommendModel.class);
                boolean isEmpty = false;
                boolean isFinish = false;
                if (recommendModel != null && recommendModel.hasResult()) {
                    List<UserRecommendDetail> list = recommendModel.data;
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        recommendList.clear();
                    }
                    recommendList.addAll(list);
                    adapter.notifyDataSetChanged();

                    // The second flag is true only when this page brought rows. Example: a page of
                    // 10 rows gives (false, true); an empty page 3 after 20 rows gives (false,
                    // false).
                    if (list.size() > 0) {
                        isFinish = true;
                    }

                    // The first flag is true only when no rows have built up at all, for example
                    // when page 1 comes back empty.
                    if (recommendList.size() == 0) {
                        isEmpty = true;
                    }
                }
                if (loadMoreView != null) {
                    // A null model or a response without a result reports (false, false).
                    loadMoreView.loadMoreFinish(isEmpty, isFinish);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (ptrFrame != null) {
                    ptrFrame.refreshComplete();
                }
                // Undoes the increment made by load-more; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (loadMoreView != null) {
                    // Reports a non-empty result with the second flag true, so the list can still
                    // ask for more after an error.
                    loadMoreView.loadMoreFinish(false, true);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void follow(final ImageView img, final UserRecommendDetail item) {
        // Both follow calls post only the target user's id.
        LiveFollowParam param = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(getContext(), "Api/User/PostFollow", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // The follow is mutual when the user already followed the viewer (2 becomes
                    // 1); otherwise the code is set to 0.
                    if (item.getRelation() == 2 || item.getRelation() == 1) {
                        item.setRelation(1);
                        img.setImageResource(R.drawable.search_icon_follow_mutual);
                    } else {
                        item.setRelation(0);
                        img.setImageResource(R.drawable.search_icon_followed);
                    }
                    // Shown only after the server confirms success, and built from the raw
                    // response.
                    RecommendFollowDialog.showDialog(getActivity(), response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void cancelFollow(final ImageView img, final UserRecommendDetail item) {
        LiveFollowParam param = new LiveFollowParam(item.getUser_id());
        HttpHelper.exePostUrl(getContext(), "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    // A mutual follow (1) falls back to 2, the state where only the other user
                    // follows; any other code becomes 3.
                    if (item.getRelation() == 1) {
                        item.setRelation(2);
                    } else {
                        item.setRelation(3);
                    }
                    img.setImageResource(R.drawable.search_icon_follow);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Sends the first request for whatever currentPage holds at this point.
        getRecommendList(type);
    }

    @Override
    public View findRealView() {
        // The pull-to-refresh frame wraps the list and is the view returned here.
        return ptrFrame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound fields are null, which is why the network callbacks check
        // ptrFrame and loadMoreView for null.
        ButterKnife.unbind(this);
    }
}
