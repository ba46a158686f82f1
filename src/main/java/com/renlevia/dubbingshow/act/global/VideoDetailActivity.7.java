package com.renlevia.dubbingshow.act.global;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.circles.dialog.PhoneBindDialog;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.perview.CostarredSourcePreviewActivity;
import com.renlevia.dubbingshow.act.society.SocietySpaceActivity;
import com.renlevia.dubbingshow.adapter.SelectAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.entity.SourceItem;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.GiftContributeLayout;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.RewardView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.AlbumFilmDetail;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.gift.GiftContributeModel;
import com.evsavio.appsdk.modle.gift.GiftContributeParam;
import com.evsavio.appsdk.modle.global.DetailAlbumFilmModel;
import com.evsavio.appsdk.modle.global.DetailAlbumFilmParam;
import com.evsavio.appsdk.modle.global.VideoCommentItemModel;
import com.evsavio.appsdk.modle.global.VideoCommentItemParam;
import com.evsavio.appsdk.modle.global.VideoDetailModel;
import com.evsavio.appsdk.modle.global.VideoDetailParam;
import com.evsavio.appsdk.modle.society.SocietyInfoItem;
import com.evsavio.appsdk.modle.society.SocietyInfoModel;
import com.evsavio.appsdk.modle.society.SocietyInfoParam;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.loadmore.LoadMoreListViewContainer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener, VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener, VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {
    private static long lastClickTime;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;

    @Bind(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;

    private String filmId;
    private String filmTitle;
    private long filmUserId;

    private VideoDetail videoDetail;

    List<CommentItem> commentList = new ArrayList<>();
    private RecyclerView recyclerViewSelect;

    private View viewSelect;

    private VideoDetailCommentAdapter detailCommentAdapter;

    private SelectAdapter selectAdapter;

    private List<AlbumFilmDetail> albumFilmDetails;

    /**
     * 暂无评论
     */
    private View emptyDataView;

    private int currentPosition;

    private RewardView rewardView;

    private PhoneBindDialog phoneBindDialog;

    boolean isFulled = false;

    private GiftContributeLayout giftContributeLayout;
    private GiftPopWindow giftPopWindow;
    private boolean showGift = false;


    private void getMysocietyInfo(final int societyid) {
        String url = "";
        // Without a logged-in user, the request carries only suid. uid and token are appended only
        // when mUser is set.
        if (DubbingShowApplication.mUser == null) {
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + societyid;
        } else {
            url = com.renlevia.dubbingshow.util.HttpConfig.GET_USERINFO + "&suid=" + societyid + "&uid=" + DubbingShowApplication.mUser.getUserid() + "&token=" + DubbingShowApplication.mUser.getToken();
        }

        HttpClient.get(url, societyid + "", null, new HandleOldServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Logger.d("response",response.toString());
                User userinfo = Util.praseUserResponse(response);
                // user_type 1 needs a second lookup for the society's name, avatar and
                // verification. Any other type opens the personal page directly with type 0 and
                // empty name and avatar.
                if (userinfo.getUser_type() == 1) {
                    getSocietyInfo(societyid);
                } else {
                    jumpToUserInfo(0, societyid, "", "", 0);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }

    /**
     * 社团接口
     *
     * @param societyid
     */
    private void getSocietyInfo(final int societyid) {

        SocietyInfoParam societyInfoParam = new SocietyInfoParam(societyid + "");

        HttpHelper.exeGet(this, HttpConfig.GET_UNIONINFO, societyInfoParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    SocietyInfoModel societyInfoModel = Json.get().toObject(response.toString(), SocietyInfoModel.class);
                    // Only a result that is present and valid triggers navigation. Otherwise, and
                    // on failure, nothing is opened.
                    if (societyInfoModel != null && societyInfoModel.hasResult()) {
                        SocietyInfoItem societyInfoItem = societyInfoModel.data;
                        jumpToUserInfo(societyInfoItem.getUnion_type(), societyid, societyInfoItem.getUser_name(),
                                societyInfoItem.getUser_head(), societyInfoItem.getVerified());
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


    /**
     * 全屏click事件，1.5秒内的重复点击忽略
     */
    public void onZoomBiger() {
        // lastClickTime is static, so the 1.5 s window is shared by every instance of this screen.
        // It starts at 0, so the first tap always passes. The time is stored before the check, so
        // each ignored tap also restarts the window: taps at 0, 1000 and 2000 ms ignore the second
        // tap (gap 1000) and the third (gap 1000 again).
        final long timec = System.currentTimeMillis();
        final long timeD = timec - lastClickTime;
        lastClickTime = timec;
        if (timeD < 1500){
            Log.e("VideoDetailActivity", "onZoomBiger returned in sake of time");
            return;
        }
        // A tap that passes the time check while already in full screen does nothing, so landscape
        // and addFullScreenView are applied once per entry.
        if (!isFulled) {
            isFulled = true;
            Log.e("VideoDetailActivity", "onZoomBiger called");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            addFullScreenView();
        }

    }

    public void onZoomSmaller() {
        if (isFulled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The full-screen view is removed before isFulled is cleared. onZoomBiger checks only
            // isFulled, so it can enter full screen again only after this completes.
            removeFullScreenView();
            isFulled = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void loadVideoDetailData(final boolean isReload) {
        String filmID = filmId.trim();
        VideoDetailParam detailParam = new VideoDetailParam(filmID, String.valueOf(filmUserId));
        HttpHelper.exeGet(this, HttpConfig.VIDEO_DETAIL, detailParam, new TipsViewHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // isFristLoad is cleared even when the film is missing and the screen is about to
                // close.
                isFristLoad = false;
                showRealViews();
                logd(response.toString());

                try {
                    VideoDetailModel model = Json.get().toObject(response.toString(), VideoDetailModel.class);
                    if (model.hasResult()) {
                        videoDetail = model.data;
                        if (videoDetail.getIs_vip() == 1) {
                            getVolumns(videoDetail.getUser_id());
                        }
                        // videoDetail is set on the comment adapter before any comment loading
                        // starts here.
                        detailCommentAdapter.setVideoDetail(videoDetail);
                        isClose = false;

                        showUserViews(videoDetail, isReload);
                        // The album strip is fetched only on the first successful detail load.
                        // Later reloads keep the existing albumFilmDetails.
                        if (isLoadAblumFirst) {
                            isLoadAblumFirst = false;
                            loadDetailAlbumFilm();
                        }
                        loadRewardView();
                        refreshCommentList();

                        // The gift list reads videoDetail.getUser_id(), so it must run after
                        // videoDetail is assigned above.
                        loadGiftContributeList();


                    } else {
                        // If the server message is empty, a default "not found" text is used. The
                        // screen is closed in both cases.
                        String message = GlobalUtils.getString(model.msg);
                        if (TextUtil.isEmpty(message)) {
                            message = "作品不存在~";
                        }
                        DubbingToast.create().showMsg(VideoDetailActivity.this, message);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                showNoNet();
            }
        });
    }


    private void loadDetailAlbumFilm() {
        if (videoDetail == null) {
            return;
        }

        DetailAlbumFilmParam detailParam = new DetailAlbumFilmParam(videoDetail.getUser_id(), videoDetail.getAlbum_id());
        HttpHelper.exeGet(this, HttpConfig.GET_DETAIL_ALBUM_LIST, detailParam, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                com.litesuits.android.log.Log.d("VideoDetailActivity", "loadDetailAlbumFilm " + response.toString());
                try {
                    DetailAlbumFilmModel model = Json.get().toObject(response.toString(), DetailAlbumFilmModel.class);
                    if (model != null && model.hasResult()) {
                        albumFilmDetails = model.data;
                        // The adapter is notified before the size check, so an empty result still
                        // refreshes the strip. viewSelect is only ever shown here, never hidden.
                        selectAdapter.setCurrentFilmId(filmId);
                        selectAdapter.notifyDataSetChanged();

                        int size = albumFilmDetails.size();
                        if (size > 0) {
                            viewSelect.setVisibility(View.VISIBLE);
                            for (int i = 0; i < size; i++) {
                                AlbumFilmDetail node = albumFilmDetails.get(i);
                                // The first album entry whose id equals filmId is used. With no
                                // match, currentPosition keeps its previous value and no scroll is
                                // posted.
                                if (node.getFilm_id().equals(filmId)) {
                                    currentPosition = i;

                                    // The scroll runs 300 ms later and reads currentPosition at
                                    // that moment, not at posting time.
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recyclerViewSelect.scrollToPosition(currentPosition);
                                        }
                                    }, 300);
                                    break;
                                }
                            }
                        }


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

    /**
     * 加载打赏数据
     */
    private void loadRewardView() {
        if (videoDetail == null || videoDetail.getIs_reward() != 1) {
            return;
        }

        int id = 0;
        try {
            // A filmId that does not parse as an int leaves id at 0, and the reward request is
            // still sent with 0.
            id = Integer.parseInt(filmId.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        rewardView.setUserId(sdk.getUserid());
        rewardView.getRewardInfo(id, videoDetail.getUser_id());
    }

    private void loadGiftContributeList() {
        if (!CommonUtils.isNetworkConnect(this)) {
            toast(R.string.get_data_error);
            return;
        }
        // Long.valueOf(filmId) here and below throws on a non-numeric filmId. Nothing in this
        // method catches it, unlike loadRewardView.
        GiftContributeParam giftContributeParam = new GiftContributeParam(Long.valueOf(filmId), videoDetail.getUser_id(), 1, 0);
        HttpHelper.exeGet(this, HttpConfig.GET_USER_RANKS, giftContributeParam, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("VideoDetailActivity", "onSuccess: " + response.toString());
                GiftContributeModel giftContributeModel = Json.get().toObject(response.toString(), GiftContributeModel.class);
                if (giftContributeModel != null && giftContributeModel.isSuccess()) {

                    // An empty filmTitle falls back to the title from the loaded detail.
                    giftContributeLayout.setView(giftContributeModel.data.getTotal_value(),
                            giftContributeModel.data.getUsers(), TextUtil.isEmpty(filmTitle) ? videoDetail.getTitle() : filmTitle, Long.valueOf(filmId),
                            videoDetail.getUser_id());
                    // showGift opens the gift pop-up once, after the contribution data arrives,
                    // then resets so later reloads don't reopen it.
                    if (showGift) {
                        giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
                        showGift = false;
                    }

                } else {
                    DubbingToast.create().showMsg(VideoDetailActivity.this, giftContributeModel.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * 跳转到用户页
     *
     * @param userType 判断是否是社团 1是社团 其他是普通用户
     * @param userId   要跳转的用户id
     */
    private void jumpToUserInfo(int userType, int userId, final String username, final String userhead, final int verifyed) {

        // Any value other than 1 is a personal page. The personal page gets the id as a String
        // under "uid", and the society page gets it as an int under "societyid". Both share the
        // CHANGE_USER request code.
        if (userType != 1) {
            MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "个人空间");
            Properties prop = new Properties();
            prop.setProperty("name", "个人空间");
            StatService.trackCustomKVEvent(VideoDetailActivity.this, "detail_space", prop);
            Intent intent = new Intent(this, UserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("uid", userId + "");
            intent.putExtras(bundle);
            startActivityForResult(intent, Config.CHANGE_USER);
        } else {
            Intent intent = new Intent(this, SocietySpaceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("societyid", userId);
            bundle.putInt("verified", verifyed);
            bundle.putString("username", username);
            bundle.putString("userhead", userhead);
            intent.putExtras(bundle);
            startActivityForResult(intent, Config.CHANGE_USER);
        }
    }

    /**
     * 跳转到原声试听界面
     */
    private void jumpToSource() {

        // The loading toast appears only while the detail is missing and the network is available.
        if (videoDetail == null && CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "正在加载中，请稍后~", Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(this, "detail", "原声");

            Properties prop = new Properties();
            prop.setProperty("name", "原声");
            StatService.trackCustomKVEvent(this, "detail_material", prop);
            // The start context is stored on the application object before the preview screen
            // starts.
            mDubbingShowApplication.startfrom = Config.START_FROM_DETAIL;
            mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
            mDubbingShowApplication.start_filmid = filmId;
            mDubbingShowApplication.start_filmtitle = filmTitle;
            mDubbingShowApplication.start_userid = filmUserId;

            // An existing currentSourceItem is reused and only its image URL is replaced.
            if (mDubbingShowApplication.currentSourceItem == null) {
                mDubbingShowApplication.currentSourceItem = new SourceItem();
            }
            mDubbingShowApplication.currentSourceItem.setImageUrl(videoDetail.getImg_url());
            Intent intent = new Intent(VideoDetailActivity.this, CostarredSourcePreviewActivity.class);
            // 添加参数
            intent.putExtra("sourceid", videoDetail.getSource_id());
            intent.putExtras(intent);
            // 启动
            startActivity(intent);
        }
    }


    /**
     * cid is the paging cursor. 0 requests the first page. After each non-empty page it holds the
     * last comment's id, so the next call continues after that comment.
     */
    private void loadCommentListData() {
        VideoCommentItemParam param = new VideoCommentItemParam(filmId, cid, videoDetail != null ? videoDetail.getUser_id() : 0, sort);
        HttpHelper.exeGet(this, "api/Film/Comments", param, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    VideoCommentItemModel model = Json.get().toObject(response.toString(), VideoCommentItemModel.class);
                    loge(response.toString());
                    if (model.hasResult()) {
                        // The server returns the sort value in msg, and later requests reuse it. A
                        // non-numeric msg throws here, which skips the rest of this block and
                        // shows the error toast in the catch.
                        sort = Integer.valueOf(model.msg);
                        List<CommentItem> list = model.data.getList();

                        boolean isCanLoadMore = false;
                        // First page: the list jumps to the top and drops old comments. The empty
                        // footer is removed before anything can add it again, which keeps a
                        // repeated first-page load from stacking footers.
                        if (cid == 0) {
                            listView.setSelection(0);
                            listView.smoothScrollToPosition(0);
                            commentList.clear();
                            hideEmptyFootView();//当没有评论的时候清除footview,防止添加多个footview

                            detailCommentAdapter.notifyDataSetChanged();
                        }

                        if (list.size() > 0) {
                            commentList.addAll(list);
                            detailCommentAdapter.notifyDataSetChanged();

                            // Paging continues only when a page has more than 4 items. A page of 4
                            // or fewer is treated as the last page.
                            if (list.size() > 4) {
                                isCanLoadMore = true;
                            } else {
                                isCanLoadMore = false;
                            }
                            cid = list.get(list.size() - 1).getComment_id();
                        } else {
                            // An empty page shows the "no comments" footer only when nothing at
                            // all has loaded. An empty page after earlier pages just ends paging.
                            if (commentList.size() == 0) {//没有评论的情况
                                showEmptyFootView();
                            } else {
                                hideEmptyFootView();
                            }
                        }
                        loadMoreListViewContainer.loadMoreFinish(false, isCanLoadMore);
                        showPostCommentNow();
                        // This is cleared only after a successful result, so showPostCommentNow
                        // acts on the first successful comment load only.
                        firstLoadComment = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VideoDetailActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(VideoDetailActivity.this, getString(R.string.get_data_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //是否显示发表评论的状态
    private boolean isShowPostComment = false;  //默认是不显示

    //首次加载评论且已登录时显示发表评论,未同意公约时先显示公约
    private void showPostCommentNow() {
        // All three must hold. checkLogin() is evaluated only when the first two are true. The
        // convention dialog takes priority over the comment window until the "convention" flag is
        // stored as true.
        if (isShowPostComment && firstLoadComment && checkLogin()) {
            if (!sdk.getDataKeeper().get("convention", false)) {
                showConventionDialog(this);
            } else {
                showCommentWindow(dialogBgView, null);
            }
        }
    }

    private void showDialog() {
        if (phoneBindDialog != null) {
            phoneBindDialog = null;
        }
        // Each call builds a new dialog that can't be dismissed by back or by an outside touch.
        phoneBindDialog = new PhoneBindDialog(this);
        phoneBindDialog.setCanceledOnTouchOutside(false);
        phoneBindDialog.setCancelable(false);
        phoneBindDialog.show();
    }

    private boolean firstLoadComment = true;  //是否第一次加载评论信息

    /**
     * 显示暂无评论
     */
    private void showEmptyFootView() {
        // Each call adds the footer again. Callers remove it first on the first-page path.
        listView.addFooterView(emptyDataView);
    }

    private boolean isFristLoad = true;

    private boolean isLoadAblumFirst = true;

    private boolean isClose = false;

    /**
     * 0 marks the first page of comments.
     */
    private long cid = 0;

    /**
     * Initial sort order. It is replaced by the value the server returns with each comment page.
     */
    private int sort = 2;
}
