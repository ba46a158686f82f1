package com.renlevia.dubbingshow.act.piaxi;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaPostCommentView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiBottomFunctionView;
import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.presenter.IPeriscopePresenter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.enums.PiaXiRole;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListModel;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListParam;
import com.evsavio.appsdk.modle.share.FilmShareParam;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.viewsdk.utils.DisplayUtils;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 说明：Pia戏直播间
 */

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

    /**
     * 视窗引用
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.home_functions)
    PiaXiBottomFunctionView homeFunctions;
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    @Bind(R.id.post_comment_view)
    PiaPostCommentView postCommentView;
    @Bind(R.id.post_Comment_View_bg)
    FrameLayout postCommentViewBg;
    @Bind(R.id.dialog_bg1)
    LinearLayout dialogBg1;
    @Bind(R.id.home_comment_layout)
    FrameLayout homeCommentLayout;//弹幕布局
    @Bind(R.id.marquee_layout)
    RelativeLayout marqueeLayout;
    @Bind(R.id.marquee)
    TextView marquee;
    @Bind(R.id.bottom_view)
    RelativeLayout bottomView;
    @Bind(R.id.red_packet_btn)
    ImageView redPacketBtn;
    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;
    @Bind(R.id.home_microphone)
    ImageView homeMicrophone;
    @Bind(R.id.home_microphone_tip)
    TextView homeMicrophoneTip;
    /**
     * 参数
     */
    public LiveDetailData liveDetailData;
    private WbShareHandler shareHandler;
    private PiaSharePopWindow piaSharePopWindow;
    private String title = "看pia戏，就来配音秀直播";
    private String weibo = "";
    private String weixin = "";
    private boolean isGetShareContent = false;

    private int liveId;
    private boolean hasMessageEvent = false;
    private long nimRoomID;
    private String[] lastAnchors = new String[3];

    private int originalCommentLayoutHeight;
    private boolean isShowLiveNotice = false;//是否展示标语
    private int gameId = 0;
    private int gameType = 0;
    private int isManage = 0;

    private IPeriscopePresenter periscopePresenter;

    /**
     * The int default 0 maps to the audience case in setRoleType.
     */
    private int mRole;//默认是观众身份
    private IMicUserListPresenter micUserListPresenter;

    /**
     * 根据修改的数据移除相应的标签
     */
    private void removeCommentAnchorTag(String updateAnchor) {
        if (updateAnchor == null || lastAnchors == null) {
            return;
        }

        // Only slots 1 and 2 are searched, so slot 0 of lastAnchors is never cleared here. Only
        // the first matching slot is cleared; if the same anchor was added twice, one copy stays.
        for (int i = 1; i < lastAnchors.length; i++) {
            if (lastAnchors[i] != null && lastAnchors[i].equals(updateAnchor)) {
                lastAnchors[i] = null;
                break;
            }
        }
    }

    /**
     * 根据修改的数据添加相应的标签
     */
    private void addCommentAnchorTag(String addAnchor) {
        if (addAnchor == null || lastAnchors == null) {
            return;
        }

        // Fills the first empty slot from index 1 and does not check for an existing copy. When
        // slots 1 and 2 are both taken, the new anchor is silently dropped.
        for (int i = 1; i < lastAnchors.length; i++) {
            if (lastAnchors[i] == null) {
                lastAnchors[i] = addAnchor;
                break;
            }
        }
    }

    private void showFunctionView() {
        if (bottomView != null && !bottomView.isShown()) {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private void hideFunctionView() {
        if (bottomView != null && bottomView.isShown()) {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据角色类型展示广播栏
     */
    private void showNoticeByRoleType(int role, String live_notice) {
        // A marquee TextView only scrolls while it has focus.
        marquee.requestFocus();
        // The chief (role 2) and managers always see the bar, with a placeholder prompt when the
        // notice is empty, so they have something to tap to edit it. Everyone else sees the bar
        // only when a notice exists.
        if (role == 2 || isManage == 1) {//首席和管理都能进行修改
            if (TextUtils.isEmpty(live_notice)) {
                marquee.setText(getString(R.string.add_notice_tip));
            } else {
                marquee.setText(live_notice);
            }
            isShowLiveNotice = true;
            marqueeLayout.setVisibility(View.VISIBLE);
        } else {//观众不允许修改
            if (TextUtils.isEmpty(live_notice)) {
                marqueeLayout.setVisibility(View.GONE);
                isShowLiveNotice = false;
            } else {
                marquee.setText(live_notice);
                marqueeLayout.setVisibility(View.VISIBLE);
                isShowLiveNotice = true;
            }
        }
        // Runs 500ms later, so a second call within that window posts a second resize. The last
        // task to run decides the final height.
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                // Reads isShowLiveNotice when the delayed task runs, not when it was posted. With
                // the notice bar shown, the comment area loses 27dp: at density 2.0 and an
                // original height of 600px, it becomes 600 - 54 = 546px.
                // originalCommentLayoutHeight must already hold the full height by then.
                int layoutHeight = isShowLiveNotice ? originalCommentLayoutHeight - DisplayUtils.dp2px(27.0F) : originalCommentLayoutHeight;
                homeCommentLayout.getLayoutParams().height = layoutHeight;
                homeCommentLayout.requestLayout();
            }
        }, 500);
    }

    /**
     * 设置角色
     */
    private void setRoleType(int type) {
        // Any value other than 0, 1 or 2 leaves the current role unchanged.
        switch (type) {
            case 0:
                homeFunctions.setRoleType(PiaXiRole.AUDIENCE);
                break;
            case 1:
                homeFunctions.setRoleType(PiaXiRole.Deputy_Anchor);
                break;
            case 2:
                homeFunctions.setRoleType(PiaXiRole.MASTER_Anchor);
                break;
        }
    }

    @OnClick({R.id.marquee, R.id.home_close, R.id.music_button, R.id.joke_articles_button, R.id.red_packet_btn,
            R.id.home_microphone, R.id.bg_view, R.id.post_Comment_View_bg})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.bg_view://点赞效果区域
                clickLike();
                break;
            case R.id.home_close://退出直播间
                handleback();
                break;
            case R.id.marquee:
                // Login is enforced only for chief or manager, who can edit. Others open the
                // notice dialog without logging in.
                if (isRtcAnchor()) {//用户为主播或管理员角色
                    if (!isCheckPiaLogin(dialogBg1)) {
                        return;
                    }
                }
                NoticeFragmentDialog noticeFragmentDialog = NoticeFragmentDialog.newInstance(liveDetailData, isManage);
                noticeFragmentDialog.show(getSupportFragmentManager(), new NoticeFragmentDialog.OnWindowStateListener() {
                    @Override
                    public void onShownDialogWindow() {
                        // The bottom function bar is hidden while the dialog is open and restored
                        // on dismiss, only for the roles that can edit.
                        if (isRtcAnchor()) {//主播或管理员才能进行此操作
                            hideFunctionView();
                        }
                    }

                    @Override
                    public void onDismissDialogWindow() {
                        if (isRtcAnchor()) {//主播或管理员才能进行此操作
                            showFunctionView();
                        }
                    }
                });
                break;
            case R.id.red_packet_btn://红包
                if (!isCheckPiaLogin(dialogBg1)) {
                    return;
                }
                // The button's tag carries the current RedPacket. With no tag set, tapping does
                // nothing.
                if (redPacketBtn != null && redPacketBtn.getTag() != null) {
                    RedPacket redPacket = (RedPacket) redPacketBtn.getTag();
                    RedPacketOpenDialog openDialog = RedPacketOpenDialog.newInstance(GlobalUtils.getString(liveId), redPacket.getRid(), 1);
                    openDialog.setmListener(this);
                    openDialog.show(getSupportFragmentManager(), "openDialog");
                }
                break;
            case R.id.post_Comment_View_bg://编辑弹幕的时候
                hidePostCommentView();
                break;
            case R.id.music_button://背景音乐
                bgMusicView.setVisit();
                closedLock();
                break;
            case R.id.joke_articles_button:
                drawerLayout.openDrawer(Gravity.END);
                // gameId and gameType select what the side drawer lists.
                liveStrView.toFresh(gameId, gameType);
                break;
            case R.id.home_microphone://麦克风
                if (!isCheckPiaLogin(dialogBg1)) {
                    return;
                }
                // Branch order matters: manager is checked first, then chief (role 2), then deputy
                // (mRole 1). Only remaining users fetch the mic list and are offered to grab or
                // leave the mic queue.
                if (isManage == 1) {//管理员不需要通过抢麦来进入麦序
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showView();
                        closedLock();
                    }
                } else if (liveDetailData.getRole() == 2) {
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showView();
                        closedLock();
                    }
                } else if (mRole == 1) {//用户为副主播
                    if (micUserListPresenter != null) {
                        micUserListPresenter.showCutDownDialog(sdk.getUserid(), sdk.getUser().getNickname(), 0);
                    }
                } else {
                    getMicUserList();

                }
                // Hidden after every mic tap that passes the login check, whichever branch ran.
                homeMicrophoneTip.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public void clickLike() {
        if (!isCheckPiaLogin(dialogBg1)) {
            return;
        }
        if (periscopePresenter != null)
            periscopePresenter.clickLike();
    }

    /**
     * 获取麦序列表是否有自己的id
     */
    private void getMicUserList() {
        // No request is made while the user id is 0.
        if (sdk.getUserid() == 0)
            return;
        MicUserListParam param = new MicUserListParam(liveId);
        HttpHelper.exeGet(this, "api/live/GetRoomUsers", param, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                final MicUserListModel model = Json.get().toObject(response.toString(), MicUserListModel.class);
                // When the model is missing or has no result, nothing is shown and the icon is
                // left as it was.
                if (model != null && model.hasResult()) {
                    MicUserListData micUserListData = model.data;
                    List<MicUserData> list = micUserListData.getUsers();
                    boolean isHas = false;
                    // Scans the whole list and only sets the flag, so duplicate entries for the
                    // same user give the same result.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getUserId() == SupportInterface.sdk.getUserid()) {
                            isHas = true;
                        }
                    }
                    // The icon is updated to match the queue state before asking. Not queued shows
                    // the grab icon and confirming applies; already queued shows the waiting icon
                    // and confirming leaves the queue.
                    if (!isHas) {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                        DialogUtil.showMyDialog(PiaHomeActivity.this, "", "您确定要抢麦吗?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                applyMic();
                            }
                        });
                    } else {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                        DialogUtil.showMyDialog(PiaHomeActivity.this, "", "您确定要退出麦序吗?", "取消", "确定", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                DialogUtil.dismiss();
                                if (micUserListPresenter != null)
                                    micUserListPresenter.cutUserMic(SupportInterface.sdk.getUserid(), SupportInterface.sdk.getUser().getNickname(), 0, false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
            }
        });
    }

    private void closedLock() {
        // Keeps the drawer closed and blocks opening it by swipe while another panel, such as
        // music or the mic list, is open.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void openLock() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 申请上麦
     */
    private void applyMic() {
        MicUserListParam param = new MicUserListParam(liveId);
        HttpHelper.exePostUrl(this, "api/live/ApplyRoom", param, new HandleServerErrorHandler(getBaseContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                com.litesuits.android.log.Log.d("PiaHomeActivity", response.toString());
                if (model != null && model.isSuccess()) {
                    toast("抢麦成功");
                    // After a successful grab, managers keep the grab icon while everyone else
                    // switches to the waiting icon.
                    if (isManage == 1) {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    } else {
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 主播或者管理员
     */
    private boolean isRtcAnchor() {
        // False until liveDetailData is loaded, even for managers.
        return (liveDetailData != null && (liveDetailData.getRole() == 2 || isManage == 1));
    }

    private void hidePostCommentView() {
        // Nothing happens unless the view is actually on screen; the dimmed background is hidden
        // together with it.
        if (postCommentView != null && postCommentView.isShown()) {
            postCommentView.hide();
            postCommentViewBg.setVisibility(View.GONE);
        }
    }


    private void showPostCommentView(String atUserName) {
        // The bottom bar is hidden directly here and brought back only through the dismiss
        // listener below.
        bottomView.setVisibility(View.GONE);
        postCommentViewBg.setVisibility(View.VISIBLE);
        postCommentView.show(liveId, liveDetailData.getNim_room_id(), atUserName);
        postCommentView.setDismissListener(new PiaPostCommentView.OnDismissListener() {
            @Override
            public void onDismissWindow() {
                showFunctionView();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        if (homeFunctions != null) {
            // Global messages are ignored here; only other events light the message tip and set
            // hasMessageEvent.
            if (!msgEvent.isGlobal()) {
                homeFunctions.setMsgTipVisibility(true);
                hasMessageEvent = true;
            }
        }
    }

    /**
     * 获取分享的文案
     */
    private void getShareContent() {
        FilmShareParam filmShareParam = new FilmShareParam(11);
        HttpHelper.exeGet(this, "Api/Film/GetConfigValue", filmShareParam, new HandleServerErrorHandler(getBaseContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Set as soon as code is 0, before parsing, so an empty or unparsable data
                        // field still stops later refetches. The share texts then stay empty.
                        isGetShareContent = true;
                        if (!TextUtil.isEmpty(response.optString("data"))) {
                            JSONObject jsonObject = new JSONObject(response.optString("data"));
                            weibo = jsonObject.optString("live_weibo");
                            weixin = jsonObject.optString("live_weixin");
                            // The popup may already be showing with empty texts; it is updated in
                            // place when the response arrives.
                            if (piaSharePopWindow != null) {
                                piaSharePopWindow.setWx(weixin);
                                piaSharePopWindow.setWeibo(weibo);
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
     * 展示分享框
     */
    private void showShareWindow(View v) {
        // The fetch is asynchronous, so on the first open the popup gets the current, possibly
        // empty, weibo and weixin values.
        if (!isGetShareContent) {
            getShareContent();
        }
        if (piaSharePopWindow == null) {
            // Created once and reused; nimRoomID is captured at creation, so later changes to it
            // do not reach the popup.
            piaSharePopWindow = new PiaSharePopWindow(this, (DubbingShowApplication) getApplication(), this, nimRoomID);
        }
        piaSharePopWindow.setLiveId(liveId);
        piaSharePopWindow.setWeibo(weibo);
        piaSharePopWindow.setWx(weixin);
        piaSharePopWindow.setShareHandler(shareHandler);
        piaSharePopWindow.show(this, v,
                liveDetailData.getShare_url(),
                liveDetailData.getImg_url(),
                liveDetailData.getOwner_user().getUser_name() + "正在直播，小伙伴们快来围观~",
                title,
                String.valueOf(liveDetailData.getOwner_user().getUser_id()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo share result comes back through onNewIntent. shareHandler must already exist,
        // and a successful share is then reported through the popup, which must have been created.
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                toast("提交分享成功");
                piaSharePopWindow.postShare(Config.SINA);
            }

            @Override
            public void onWbShareCancel() {
                toast("取消分享");
            }

            @Override
            public void onWbShareFail() {
                toast("提交分享失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit path as the close button.
        handleback();
    }
}
