package com.renlevia.dubbingshow.act.global;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.adapter.VideoDetailCommentAdapter;
import com.renlevia.dubbingshow.adapter.VideoDetailUnionRolesAdapter;
import com.renlevia.dubbingshow.eventbus.PostDanmakuEvent;
import com.renlevia.dubbingshow.eventbus.SystemEvent;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.PrivateMsgContactActivity;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.AdvertView;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.ComicsMoreView;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.renlevia.dubbingshow.view.ReportView;
import com.renlevia.dubbingshow.view.RewardView;
import com.renlevia.dubbingshow.view.SharePopWindow;
import com.renlevia.dubbingshow.view.StartCooperaWindow;
import com.renlevia.dubbingshow.view.VideoDetailTailView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.http.SampleModelHandler;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.VideoDetail;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.blacklist.AddOrDelBlackParam;
import com.evsavio.appsdk.modle.blacklist.BlackListDetailModel;
import com.evsavio.appsdk.modle.global.DisinclineFilmParam;
import com.evsavio.appsdk.modle.global.VideoDetaiItem;
import com.evsavio.appsdk.modle.global.WatchFilmParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import tv.danmaku.ijk.media.SubtitleMediaPlayerView;

/**
 * 视频详情页
 */
public class VideoDetailActivity extends BaseActivity implements VideoDetailCommentAdapter.OnCommentClickListener, VideoDetailUnionRolesAdapter.OnUnionRolesClickListener, AdvertView.OnEventListener, VideoDetailTailView.OnEventListener, SharePopWindow.OnLoginClickListener, GiftPopWindow.OnEventListener {

    /**
     * 广告页
     */
    private AdvertView advertView;


    private SubtitleMediaPlayerView videoPlayer;
    private String filmId;
    private VideoDetail videoDetail;
    private List<VideoDetail.RolesEntity> roles;

    private StartCooperaWindow startCooperaWindow;
    private ComicsMoreView comicsMoreView;

    /**
     * Shared list handed to the tail view each time it is shown.
     */
    private List<VideoDetaiItem> lists = new ArrayList<VideoDetaiItem>();
    BottomCustomDialogView bottomCustomDialogView;

    @Bind(R.id.dialogBgView)
    LinearLayout dialogBgView;


    private VideoDetailTailView videoDetailTailView;
    private ReportView reportView;


    private void showOtherCommendDetail(CommentItem commentItem) {
        if (videoDetail != null) {
            // Reports are only possible once videoDetail has loaded.
            if (reportView != null) {
                reportView = null;
            }
            // A new ReportView is built for each report, so it carries this comment's user id,
            // comment id and film id.
            reportView = new ReportView(this, this, 5, String.valueOf(commentItem.getUser_id()), String.valueOf(commentItem.getComment_id()), filmId);
            reportView.show();
        }
    }

    private void createReportCommentAction(final CommentItem commentItem) {
        MobclickAgent.onEvent(this, "detail", "举报评论");
        // The report is sent only after the user confirms.
        DialogUtil.showMyDialog(this, "举报提示", "您确定要举报该评论？", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                postReportComment("", commentItem);
                DialogUtil.dismiss();
            }
        });
    }

    private void showCommentMineCMD(final CommentItem commentItem, boolean isMine) {
        // names and listeners are parallel arrays: the label at index i belongs to the listener at
        // index i, so both sizes must change together. Other users' comments get four actions
        // (reply, delete, report, blacklist); the user's own comments get two (reply, delete).
        int tipSize = 4, arg1Size = 4;
        if (isMine) {
            tipSize = 2;
            arg1Size = 2;
        }

        String[] names = new String[tipSize];
        View.OnClickListener[] listeners = new View.OnClickListener[arg1Size];

        // With a null commentItem, the arrays are still shown but every entry stays null.
        if (commentItem != null) {
            names[0] = "回复此评论";
            names[1] = "删除此评论";
            listeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "回复评论");
                    bottomCustomDialogView.hide();
                    // The "convention" flag defaults to false. Until the user confirms the
                    // convention dialog, a reply tap opens that dialog instead of the comment
                    // window.
                    boolean isPrompt = SupportInterface.sdk.getDataKeeper().get("convention", false);
                    if (!isPrompt) {
                        // After confirming, showConventionDialog opens a comment window with no
                        // target comment, so the reply target chosen here is not carried over.
                        showConventionDialog(VideoDetailActivity.this);
                        return;
                    }
                    // Login is only checked once the convention has been accepted.
                    if (videoDetail != null) {
                        if (mDubbingShowApplication.mUser != null) {
                            showCommentWindow(null, commentItem);
                        } else {
                            login();
                        }
                    }
                }
            };
            listeners[1] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDeleteCommentAction(commentItem);
                }
            };

            if (!isMine) {
                names[2] = "举报此评论";
                names[3] = "加入黑名单";
                listeners[2] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showOtherCommendDetail(commentItem);
                    }
                };
                listeners[3] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showAddBlackDialog(commentItem.getUser_id());
                    }
                };
            }
        }
        bottomCustomDialogView.show(dialogBgView, null, names, listeners, false, false);
    }

    /**
     * Same sheet without the reply action: three entries for other users' comments (delete,
     * report, blacklist) and one for the user's own (delete only). Indices must stay aligned with
     * the listeners.
     */
    private void showCommentMineCMD1(final CommentItem commentItem, boolean isMine) {
        int tipSize = 3, arg1Size = 3;
        if (isMine) {
            tipSize = 1;
            arg1Size = 1;
        }

        String[] names = new String[tipSize];
        View.OnClickListener[] listeners = new View.OnClickListener[arg1Size];

        if (commentItem != null) {
            names[0] = "删除此评论";
            listeners[0] = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDeleteCommentAction(commentItem);
                }
            };

            if (!isMine) {
                names[1] = "举报此评论";
                names[2] = "加入黑名单";
                listeners[1] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showOtherCommendDetail(commentItem);
                    }
                };
                listeners[2] = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomCustomDialogView.hide();
                        showAddBlackDialog(commentItem.getUser_id());
                    }
                };
            }
        }
        bottomCustomDialogView.show(dialogBgView, null, names, listeners, false, false);
    }

    private void showAddBlackDialog(final int user_id) {
        // Blacklisting runs only after confirmation. The dialog is dismissed before the request
        // starts.
        DialogUtil.showMyDialog(this, "提示", getResources().getString(R.string.add_black_list_tip), "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                MobclickAgent.onEvent(VideoDetailActivity.this, "detail", "拉黑");
                addBlack(user_id);
            }
        });
    }

    private void addBlack(int user_id) {
        // No request is sent while offline; only a toast is shown.
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_not_good);
        } else {
            AddOrDelBlackParam param = new AddOrDelBlackParam(user_id);
            HttpHelper.exePostUrl(this, HttpConfig.GET_ADD_BLACK, param, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        BlackListDetailModel apiModel = Json.get().toObject(response.toString(), BlackListDetailModel.class);
                        logd(String.valueOf(apiModel));
                        // On success the server message is shown. On failure the server message is
                        // shown if non-empty, else a generic text. A parse exception shows
                        // nothing.
                        if (apiModel != null && apiModel.isSuccess()) {
                            toast(apiModel.msg);
                        } else {
                            if (apiModel != null && !TextUtil.isEmpty(apiModel.msg)) {
                                toast(apiModel.msg);
                            } else {
                                toast("拉黑失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Transport failures always show the network toast, whatever the error body
                    // says.
                    com.litesuits.android.log.Log.e("VideoDetailActivity", "onFailure: " + errorResponse);
                    toast(R.string.network_not_good);
                }
            });
        }
    }

    /**
     * The action sheet is closed before the confirm dialog opens, so the two never overlap.
     */
    private void createDeleteCommentAction(final CommentItem commentItem) {
        bottomCustomDialogView.hide();
        DialogUtil.showMyDialog(this, "删除评论", "您确定要删除该评论?", "取消", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                // Voice playback is stopped before the delete request is sent.
                stopPlayingVoice();
                deleteComment(commentItem);
                DialogUtil.dismiss();
            }
        });
    }

    @Override
    public void toLoadVideoTail() {
        videoDetailTailView.showTailView(this, videoDetail, lists, this);
    }

    @Override
    public void toRefreshVideo() {
        videoPlayer.autoStartPlay(true);
    }

    @Override
    public void toSendGift() {
        // Requires videoDetail to be loaded and filmId to be numeric, because Long.valueOf throws
        // otherwise.
        giftPopWindow.showGiftLayout(Long.valueOf(filmId), Long.valueOf(videoDetail.getUser_id()), dialogBgView);
    }

    /**
     * Each overlay is hidden only if it exists and is currently visible. Null overlays are
     * skipped.
     */
    private void hideTailViewAndAdvertView() {
        if (videoDetailTailView != null && videoDetailTailView.getVisibility() == View.VISIBLE) {
            videoDetailTailView.setVisibility(View.GONE);
        }

        if (advertView != null && advertView.getVisibility() == View.VISIBLE) {
            advertView.setVisibility(View.GONE);
        }

        if (comicsMoreView != null && comicsMoreView.getVisibility() == View.VISIBLE) {
            comicsMoreView.setVisibility(View.GONE);
        }
    }

    private SharePopWindow mSharePopWindow;

    @Override
    public void onLoginClick() {
        // The share window and the dim background dialogBgView are hidden together so they stay in
        // step.
        if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
            mSharePopWindow.dismiss();
            dialogBgView.setVisibility(View.GONE);
        }
        if (!checkLogin()) {
        }
    }

    @Override
    public void toChat() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            toast(R.string.network_error);
        } else {
            // Offline taps leave the share window open; it is closed only when the chat screen can
            // open.
            if (mSharePopWindow != null && mSharePopWindow.isShowing()) {
                mSharePopWindow.dismiss();
                dialogBgView.setVisibility(View.GONE);
            }
            // The chat screen receives the film id, title, image and owner id, so videoDetail must
            // be loaded.
            if (videoDetail != null) {
                MobclickAgent.onEvent(this, "share1", "转发至私信");
                Bundle bundle3 = new Bundle();
                bundle3.putString("sourceId", filmId);
                bundle3.putString("type", Config.VIDEO_TYPE);
                bundle3.putString("sourceTitle", videoDetail.getTitle());
                bundle3.putString("sourceImg", videoDetail.getImg_url());
                bundle3.putInt("userId", videoDetail.getUser_id());
                startActivity(PrivateMsgContactActivity.class, bundle3);
            }
        }
    }

    @Override
    public void onbeforeShow() {

    }

    @Override
    public void onSendGift(long giftvalue) {
        // The contribution list is reloaded after every sent gift, whatever its value.
        loadGiftContributeList();
    }

    /**
     * 弹出公约提示框
     *
     * @param context 上下文环境
     */
    public void showConventionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        final AlertDialog mAlertDialog = builder.create();
        View layout = LayoutInflater.from(context).inflate(R.layout.view_convention_layout, null);
        layout.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before dismissing, so later reply taps skip this dialog.
                SupportInterface.sdk.getDataKeeper().put("convention", true);
                mAlertDialog.dismiss();
                showCommentWindow(dialogBgView, null);
            }
        });
        // Touching outside cancels without storing the flag, so the dialog returns next time.
        mAlertDialog.setCanceledOnTouchOutside(true);
        mAlertDialog.setInverseBackgroundForced(false);
        mAlertDialog.setView(layout);
        mAlertDialog.show();
    }

    @Subscribe
    public void onEvent(PostDanmakuEvent event) {
        if (event != null) {
            // A danmaku is only sent when the user has a phone number. Otherwise a dialog is shown
            // and the content is dropped.
            String phone = AppSdk.getInstance().getUserWrapper().getUserExtra().getPhone();
            if (TextUtil.isEmpty(phone)) {
                showDialog();
                return;
            }
            // The danmaku time is the player position at the moment the event is handled, not when
            // the text was typed.
            postDanmakuData(event.getContent(), GlobalUtils.getDoubleTimeSec(videoPlayer.getCurrentPlayPosition()));
            // Playback resumes only when the event asks for it.
            if (event.isState()) {
                videoPlayer.autoStartPlay(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SystemEvent event) {
        int type = event.getType();
        // Config is reloaded on quit and on type -2; other system events are ignored.
        if (type == SystemEvent.TYPE_QUIT || type == -2) {
            getConfigValue();
        }
    }

    /**
     * Read by the screen-off receiver: turning the screen off while in full screen shrinks the
     * player first.
     */
    boolean isFulled = false;

    private void initNetworkStateReceiver() {
        powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only ACTION_SCREEN_OFF is registered, but the action is still checked before
                // acting.
                if (Intent.ACTION_SCREEN_OFF.equals(action) && isFulled) {
                    onZoomSmaller();
                }
            }
        };
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(powerReceiver, powerFilter);
    }

    private BroadcastReceiver powerReceiver;


    /**
     * 不感兴趣
     */
    private boolean isDeleteFilm = false;

    private String oldFilmId;

    private void postDisinclineFilm(final String filmId, long filmuserId) {
        DisinclineFilmParam disinclineFilmParam = new DisinclineFilmParam(filmId, filmuserId);
        HttpHelper.exePostUrl(this, disinclineFilmParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    // The sheet is hidden on any parsed response, success or not. If parsing
                    // throws, it stays open.
                    bottomCustomDialogView.hide();
                    if (model != null && model.isSuccess()) {
                        // isDeleteFilm and oldFilmId are set only after the server reports
                        // success, and always together.
                        isDeleteFilm = true;
                        oldFilmId = filmId;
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
     * 上报看视频信息
     */
    private void postWatchFilm(final int filmId, final int filmUserId) {
        WatchFilmParam disinclineFilmParam = new WatchFilmParam(filmId, filmUserId);
        HttpHelper.exePostUrl(this, disinclineFilmParam, new SampleModelHandler<ApiModel>(ApiModel.class, this, true) {
            @Override
            public void onSuccess(ApiModel model) {
                // The server reply is only logged. Errors show the network toast, and nothing is
                // retried.
                loge(model.toString());
            }

            @Override
            public void onError(final String error) {
                toast(R.string.network_not_good);
            }
        });
    }

    /**
     * 合作
     */
    public void startCoopera(VideoDetail.RolesEntity rolesEntity, View imageView, List<VideoDetail.RolesEntity> roles) {
        // Needs at least two roles, because the background parameters always come from the entry
        // at index 1, whichever role was chosen.
        String paramRole = "";
        if (roles.get(1) != null) {
            paramRole = roles.get(1).getCoo_bgm_params();
        }
        mDubbingShowApplication.uploadShareImg = videoDetail.getImg_url();
        String desc = "";
        // desc becomes the first role name that differs from the chosen one. For example, roles
        // "A","B" with "A" chosen gives desc "B". It stays empty when the chosen role has no name
        // or every role shares it.
        for (int i = 0; i < roles.size(); i++) {
            VideoDetail.RolesEntity entity = roles.get(i);
            if (!TextUtil.isEmpty(rolesEntity.getRole()) && !rolesEntity.getRole().equals(entity.getRole())) {
                desc = entity.getRole();
                break;
            }
        }
        // filmId and coo_id are parsed as numbers here, so both must hold decimal digits or
        // valueOf throws.
        startCooperaWindow.downloadCdAudio(videoDetail.getSource_id(), videoDetail.getSource_user_id(), rolesEntity.getCoo_type(), rolesEntity.getUrl(),
                rolesEntity.getUser_id(), rolesEntity.getUser_name(), desc,
                Long.valueOf(rolesEntity.getCoo_id()), imageView, paramRole, rolesEntity.getAudio_type(), Integer.valueOf(filmId), rolesEntity.getUser_head(), 0);
    }

    /**
     * 分享
     */
    public class ShareWechatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (Config.SHARE_WECHAT_ACTION.equals(action)) {
                    if (mSharePopWindow != null) {
                        if (!mSharePopWindow.isShareTimeline) {
                            // A missing "result" extra counts as a failed share, and nothing is
                            // posted.
                            boolean result = intent.getBooleanExtra("result", false);
                            if (result) {
                                mSharePopWindow.postShare(Config.WEIXIN);
                                mSharePopWindow.checkReprint();
                            }
                        } else {
                            // The flag is cleared before posting, so the next result defaults to a
                            // chat share.
                            mSharePopWindow.isShareTimeline = false;
                            boolean code = intent.getBooleanExtra("result", false);
                            if (code) {
                                mSharePopWindow.postShare(Config.FRIENDCIRCLE);
                                mSharePopWindow.checkReprint();
                            }
                        }
                    }
                } else if (TextUtils.equals(action, Config.PAY_WX_ACTION)) {
                    // A missing errCode is passed on as -100 rather than skipped.
                    int errCode = intent.getIntExtra("errCode", -100);
                    rewardView.setResp(errCode);
                }
            } catch (Exception e) {
                // Any exception in either branch is only printed, and the broadcast is otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }

    private RewardView rewardView;

    private GiftPopWindow giftPopWindow;
}
