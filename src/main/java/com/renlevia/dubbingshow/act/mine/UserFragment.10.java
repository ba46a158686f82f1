package com.renlevia.dubbingshow.act.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.grid.StaggeredGridView;
import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseFragment;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.FilmCollectionListActivity;
import com.renlevia.dubbingshow.act.topic.TopicManager;
import com.renlevia.dubbingshow.adapter.CirclesDetailNewAdapter;
import com.renlevia.dubbingshow.adapter.FilmCollectionAdapter;
import com.renlevia.dubbingshow.adapter.NewSpaceSquareAdapter;
import com.renlevia.dubbingshow.adapter.NewUpSourceAdapter;
import com.renlevia.dubbingshow.adapter.NewUserSpaceFilmAdapter;
import com.renlevia.dubbingshow.adapter.SpacePiaLiveListAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.entity.UpdateSourceItem;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.inteface.OnDeleteFilmListener;
import com.renlevia.dubbingshow.ui.CushionActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.CooperateItem;
import com.evsavio.appsdk.modle.TopicItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.cirlces.CirclesDeleteTopicParam;
import com.evsavio.appsdk.modle.cirlces.TopicPostItem;
import com.evsavio.appsdk.modle.collection.FilmCollectionItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.modle.user.UserExtra;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class UserFragment extends BaseFragment implements NewUserSpaceFilmAdapter.OnEventListener, OnDeleteFilmListener,NewUpSourceAdapter.OnEventListener,
        NewSpaceSquareAdapter.OnEventListener,FilmCollectionAdapter.OnEventListener,SpacePiaLiveListAdapter.OnEventListener {

    private User userinfo;
    private UserExtra userExtra;
    /**
     * Kept as a string, but it is parsed to int wherever a SourceItem or bundle needs it.
     */
    private String uid = "0";
    private int position;
    private StartCooperaWindow startCooperaWindow;
    private MyBroadcastReceiver broadcastReceiver;
    private CirclesDetailNewAdapter postAdapter;
    private NewUserSpaceFilmAdapter filmAdapter;
    private SpacePiaLiveListAdapter liveAdapter;
    public LoginPopWindow loginPopWindow;
    private View userFragment;
    private DubbingShowApplication mDubbingShowApplication;

    /**
     * Page counters are 1-based, one for each film sub-tab.
     */
    private int filmPage = 1;
    private int singleFilmPage = 1;
    private int cooperFilmPage = 1;
    private int currenttab = 1;
    private int filmTab = 1;
    private int moreTab = 1;

    /**
     * Static, so it is shared by every UserFragment. onResume overwrites it with the mask of
     * whichever instance resumed last.
     */
    private static LinearLayout dialogBgView;

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.staggeredGridView)
    StaggeredGridView staggeredGridView;

    private static Context mContext;

    public void deleteTopic(final TopicItem topicItem) {

        DialogUtil.showMyDialog3(mContext, "", "圈子已被删除，需要将该帖子删除吗？", "取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DialogUtil.dismiss();
            }
        }, "删除", new DialogUtil.OnConfirmListener() {

            @Override
            public void onClick() {
                DialogUtil.dismiss();
                CirclesDeleteTopicParam circlesDeleteTopicParam = new CirclesDeleteTopicParam(String.valueOf(topicItem.getCircle_id()),
                        String.valueOf(topicItem.getTopic_id()), String.valueOf(AppSdk.getInstance().getUserid()), String.valueOf(0));
                HttpHelper.exePostUrl(mContext, HttpConfig.DELETE_TOPIC, circlesDeleteTopicParam, new ProgressHandler(mContext, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                        if (model != null && model.isSuccess()) {
                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            // Drops the deleted post from the local list, matching on both circle
                            // id and topic id, so the grid updates without a server round trip.
                            if(postAdapter.getmList().size()>0){
                                for(int i=0;i<postAdapter.getmList().size();i++){
                                    if(topicItem.getCircle_id()==((TopicPostItem) postAdapter.getmList().get(i)).getCircle_id() && topicItem.getTopic_id()==((TopicPostItem) postAdapter.getmList().get(i)).getTopic_id()){
                                        postAdapter.getmList().remove(postAdapter.getmList().get(i));
                                    }
                                }
                            }
                            postAdapter.notifyDataSetChanged();
                            // The full reload runs 200 ms later on a new Handler, not directly
                            // inside the success callback.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    getUserInfo(true, true, true);
                                }
                            }, 200);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        });
    }

    public void freshArticle() {
        // Does nothing until the post adapter and the bound refresh layout both exist.
        if (postAdapter != null && swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }


    public void toRefreshSingleAdapter() {
        if (userinfo != null) {
            // Acts only when both user objects are loaded. It clears the album flag to 0 before
            // reloading.
            if (userExtra != null) {
                userExtra.setExists_album(0);
                toRefresh();
            }
        }
    }

    private void setdata() {
        // A result is set only when the relation changed and userinfo is loaded. Otherwise the
        // caller gets the activity's default result.
        if (userinfo != null && isRelationChanged) {
            Intent it = new Intent();
            it.putExtra("relation", userinfo.getRelation());
            it.putExtra("position", position);
            getActivity().setResult(Activity.RESULT_OK, it);
        }
    }

    @Override
    public void toRefresh() {
        if (filmAdapter != null) {
            // Gated on the film adapter, so this only reloads once that adapter has been created.
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }

    @Override
    public void toGoFilmList(FilmCollectionItem collectionItem, String unionId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", collectionItem.getTitle());
        bundle.putString("albumId", collectionItem.getAlbum_id());
        bundle.putString("spaceUserId", unionId);
        bundle.putBoolean("isUnion", false);
        // The reply arrives in onActivityResult with UserActivity.REQUEST_COLLECT_FILM_LIST.
        // isUnion false marks this as a personal, not a union, collection.
        startActivityForResult(FilmCollectionListActivity.class, bundle, UserActivity.REQUEST_COLLECT_FILM_LIST);
    }

    @Override
    public void OnDeleteFilmListener() {
        staggeredGridView.resetToTop();
        // Scrolls to the top first. After 200 ms, resets the page counter of the visible tab so
        // the reload starts from page 1. Tabs not listed here keep their paging state.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 重置当前 tab 的分页
                if (currenttab == 1) {
                    if (filmTab == 1) {
                        filmPage = 1;
                    } else if (filmTab == 3) {
                        singleFilmPage = 1;
                    } else if (filmTab == 4) {
                        cooperFilmPage = 1;
                    }
                } else if (currenttab == 4) {
                    if (moreTab == 1) {
                        forwardId = 0;
                    }

                }

                getUserInfo(true, true, true);
            }
        }, 200);
    }


    @Override
    public void startActivityForResult(UpdateSourceItem item) {

        String nickName = "";
        // The nickname stays "" until userinfo has been loaded.
        if (userinfo != null) {
            nickName = userinfo.getNickname();
        }

        mDubbingShowApplication.startfrom = Config.START_FROM_USER;
        // uid must hold a decimal int, or parseInt throws NumberFormatException. The default "0"
        // parses to 0.
        mDubbingShowApplication.currentSourceItem = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(), item.get_from(), item.getGender(), nickName, Integer.parseInt(uid));
        mDubbingShowApplication.uploadShareImg = item.getImgurl();

        Bundle bundle = new Bundle();
        bundle.putSerializable("updatesourceInfo", item);
        bundle.putInt("userid", Integer.parseInt(uid));
        bundle.putString("sourceid", item.getVideoid());
        bundle.putString("sourcetitle", item.getTitle());
        startActivityForResult(CushionActivity.class, bundle, 1);
    }

    @Override
    public void startPreviewMaterialActivity(UpdateSourceItem item) {
        String nickName = userinfo.getNickname();
        SourceItem sourceItem = new SourceItem(item.getVideoid(), item.getTitle(), item.getImgurl(), item.get_from(), item.getGender(), nickName, Integer.parseInt(uid));
        mDubbingShowApplication.currentSourceItem = sourceItem;
        mDubbingShowApplication.uploadShareImg = item.getImgurl();
        Bundle bundle = new Bundle();
        // Uses the same "updatesourceInfo" key as startActivityForResult, but here it carries the
        // built SourceItem, not the UpdateSourceItem.
        bundle.putSerializable("updatesourceInfo", sourceItem);
        bundle.putString("sourcePicUrl", sourceItem.getImageUrl());
        bundle.putInt("userid", Integer.parseInt(uid));
        bundle.putString("sourceid", item.getVideoid());
        bundle.putString("sourcetitle", item.getTitle());
        startActivity(CostarredSourcePreviewActivity.class, bundle);

    }

    @Override
    public void startCoopera(CooperateItem item, View view) {
        List<CooperateItem.RolesEntity> listRoles = item.getRoles();
        String sourceRole = "";
        // Keeps the name of the last role with status 0. If no role matches, or the list is empty,
        // sourceRole stays "".
        for (CooperateItem.RolesEntity rolesEntity : listRoles) {
            if (rolesEntity.getStatus() == 0) {
                sourceRole = rolesEntity.getName();
            }
        }
        mDubbingShowApplication.uploadShareImg = item.getImg_url();
        startCooperaWindow.downloadCdAudio(item.getSource_id(), item.getSource_user_id(), item.getCoo_type(), item.getAudio_url(), item.getUser_id(),
                item.getUser_name(), sourceRole, Long.valueOf(item.getCoopera_id()), view, item.getBgm_params(),
                item.getAudio_type(), 0, item.getUser_head(), 0);
    }

    public boolean isSociety() {
        boolean issociety = false;
        // The society list is filmTab 6 inside tab 1.
        issociety = currenttab == 1 && filmTab == 6;
        return issociety;
    }

    /**
     * Returns false and shows the login popup when no user is signed in. The popup is created once
     * and reused. Each call replaces its listener, which refreshes this page after login.
     */
    public boolean toCheckLogin() {
        boolean islogin = true;
        if (DubbingShowApplication.mUser == null) {
            islogin = false;
            if (loginPopWindow == null) {
                loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
            }
            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {

                @Override
                public void afterLogin(User user) {
                    swipeLayout.setRefreshing(true);
                    getUserInfo(true, true, true);
                }
            });
            loginPopWindow.show(dialogBgView);
        }
        return islogin;
    }

    @Override
    public void toSetRefresh() {
        if (liveAdapter != null) {
            // Gated on the live adapter existing.
            swipeLayout.setRefreshing(true);
            getUserInfo(true, true, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so swipeLayout and staggeredGridView are null from here on.
        ButterKnife.unbind(this);
        // The receiver must already be registered with this activity. Unregistering one that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    public enum NOWORKTYPE {
        MY_NO_FILM,
        MY_NO_POST,
        MY_NO_REPRINT,
        MY_NO_SOURCE,
        OTHER_NO_WORK,
        MY_NO_LIVE,
        MY_NO_COLLECT,
        MY_NO_SOCIETY
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null if the broadcast carries no "coverimg" extra. The value is passed to
            // refreshCover unchanged.
            String coverimg = intent.getStringExtra("coverimg");
            refreshCover(coverimg);
        }
    }

    /**
     * Read by setdata to decide whether to return the new relation to the caller.
     */
    public boolean isRelationChanged = false;

    private int forwardId = 0;

    @Override
    public void onResume() {
        Log.e("UserFragment", "onResume: ");
        super.onResume();
        // 弹窗使用的遮罩层
        dialogBgView = (LinearLayout) userFragment.findViewById(R.id.dialogBgView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.e("UserFragment", "onSaveInstanceState: ");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        Log.e("UserFragment", "onViewStateRestored: ");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any topic voice still playing once the page is no longer in the foreground.
        TopicManager.stopTopicVoice();
    }
}
