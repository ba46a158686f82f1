package com.renlevia.dubbingshow.act.piaxi;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.InviteMicDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaOutDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaSetDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.PiaShowAnchorDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.MessageManager;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.view.SetTubeView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveGifyRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserGiftDetailGridView;
import com.renlevia.dubbingshow.act.piaxi.view.gift.LiveUserRankListView;
import com.renlevia.dubbingshow.act.piaxi.view.mic.MicUserListView;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.presenter.ILiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.ILiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.presenter.IPeriscopePresenter;
import com.renlevia.dubbingshow.presenter.LiveGiftRankListPresenter;
import com.renlevia.dubbingshow.presenter.LiveUserGiftDetailGridPresenter;
import com.renlevia.dubbingshow.presenter.LiveUserRankListPresenter;
import com.renlevia.dubbingshow.presenter.MicUserListPresenter;
import com.renlevia.dubbingshow.presenter.PeriscopePresenter;
import com.renlevia.dubbingshow.util.PiaXiSettingUtil;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.piaxi.LiveSetItem;
import com.evsavio.appsdk.modle.piaxi.SetManageParam;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.viewsdk.periscope.PeriscopeLayout;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener,
        PiaSharePopWindow.OnLoginClickListener, DataChangedHandler<Protocol>, NoticeFragmentDialog.NoticeDialogListener,
        RedPacketOpenDialog.OnRedPacketStatueListener,AVChatStateObserver{

    @Bind(R.id.periscope_view)
    PeriscopeLayout periscopeView;
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    @Bind(R.id.mic_user_list_view)
    MicUserListView micUserListView;
    @Bind(R.id.live_user_rank_list_view)
    LiveUserRankListView liveUserRankListView;
    @Bind(R.id.live_gift_rank_list_view)
    LiveGifyRankListView liveGiftRankListView;
    @Bind(R.id.live_user_gift_detail_list_view)
    LiveUserGiftDetailGridView liveUserGiftDetailGridView;
    @Bind(R.id.music_button)
    RelativeLayout musicButton;
    @Bind(R.id.home_microphone)
    ImageView homeMicrophone;
    @Bind(R.id.set_tube_view)
    SetTubeView setTubeView;
    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;
    private int liveId;
    private long nimRoomID;
    private int mRole;
    private IPeriscopePresenter periscopePresenter;
    private ILiveGiftRankListPresenter liveGiftRankListPresenter;
    private ILiveUserRankListPresenter liveUserRankListPresenter;
    private LiveUserGiftDetailGridPresenter liveUserGiftDetailGridPresenter;
    private IMicUserListPresenter micUserListPresenter;
    private LoginPopWindow loginPopWindow;
    private PiaSetDialog piaSetDialog;
    public LiveDetailData liveDetailData;
    private PiaShowAnchorDialog piaShowAnchorDialog;
    private boolean isNeedCharged = false;
    private IGiftPresenter giftPresenter;
    private boolean isFirst = true;

    private boolean isPresenterInit = false;

    /**
     * Runs its body only once per activity. Later calls return at once, so the presenters and the
     * MessageManager subscriptions are never created twice.
     */
    private void initPresenter() {
        if (!isPresenterInit) {
            isPresenterInit = true;
            if (liveStrView != null)
                liveStrView.setPara(liveId, nimRoomID, (2 == mRole ? true : false), this, homeRoleLayout);
            periscopePresenter = new PeriscopePresenter(this, periscopeView, liveId, nimRoomID);
            micUserListPresenter = new MicUserListPresenter(this, micUserListView, liveId, mRole, nimRoomID);

            micUserListPresenter.setListener(new MicUserListPresenter.IMicUserListListener() {
                public void receiveInvite() {
                    if (inviteMicDialog == null) {
                        inviteMicDialog = new InviteMicDialog(PiaHomeActivity.this);
                        inviteMicDialog.setListener(new InviteMicDialog.IInviteMicListener() {

                            public void doOK() {
                                joinRoom();
                            }

                            public void cancel() {
                                rejectRoom();
                            }
                        });
                    }
                    inviteMicDialog.resetTime();
                    inviteMicDialog.show();

                }

                public void showUserInfo(int userId) {
                    showUserInfoDialog(userId);
                }

                public void cutUserMic(int userID) {
                    stopUserMic(userID);
                }

                public void back() {
                    openLock();
                }

                @Override
                public void clickMine() {
                    joinRoom();
                }
            });

            // The toDetail callback reads liveUserGiftDetailGridPresenter, which is only assigned
            // further down in this method, so the callback works only once this method has
            // finished.
            liveUserRankListPresenter = new LiveUserRankListPresenter(liveUserRankListView, liveUserRankListView, new LiveUserRankListPresenter.ILiveUserRankCliclkListener() {
                @Override
                public void toDetail(int ownUserid, int receiveUserid, int sendUserid, String userName) {
                    liveUserGiftDetailGridPresenter.showView(ownUserid, liveId, sendUserid, userName);
                }

                @Override
                public void back() {
                    openLock();
                }
            });
            liveUserRankListView.setLiveId(liveId);
            liveGiftRankListPresenter = new LiveGiftRankListPresenter(liveGiftRankListView, liveGiftRankListView);
            liveGiftRankListView.setLiveId(liveId);
            liveGiftRankListPresenter.setListener(new LiveGiftRankListPresenter.LiveGiftRankrListListener() {
                @Override
                public void onBack() {
                    openLock();
                }
            });
            liveUserGiftDetailGridPresenter = new LiveUserGiftDetailGridPresenter(this, liveUserGiftDetailGridView);
            // giftPresenter is used here without a null check, so it must be assigned before the
            // first call to initPresenter.
            giftPresenter.setRole(mRole);
            // Subscribed only after both presenters are constructed, so incoming messages never
            // reach a null subscriber.
            MessageManager.getInstance().subscribe(micUserListPresenter);
            MessageManager.getInstance().subscribe(periscopePresenter);

        }
    }

    private void stopUserMic(int userID) {
        // Only acts when the cut user is the signed-in user. In that case the role drops to 0 and
        // the room is left.
        if (userID == sdk.getUserid()) {
            homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            musicButton.setVisibility(View.GONE);
            mRole = 0;
            if (giftPresenter != null) {
                giftPresenter.setRole(mRole);
            }
            try {
                // A failure to leave the room is only logged, so the audio service below still
                // starts. liveDetailData must be non-null at this point.
                LiveManager.getInstance().leaveRoom(nimRoomID + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            startAudioService(liveDetailData.getPlay_url());
        }
    }

    private InviteMicDialog inviteMicDialog;

    /**
     * Only called from the anchor dialog's listener, so piaShowAnchorDialog is already set when
     * the success branch dismisses it. A failure leaves the dialog open.
     */
    private void follow() {
        LiveFollowParam param = new LiveFollowParam(liveDetailData.getOwner_user().getUser_id(), 0, liveId);
        HttpHelper.exePostUrl(this, "Api/User/PostFollow", param, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.litesuits.android.log.Log.d("PiaHomeActivity", response.toString());
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    toast("关注成功");
                    PiaXiSettingUtil.setN0tloginPiaLiveId(PiaHomeActivity.this, liveId, liveId);
                    PiaXiSettingUtil.setN0tloginLiveShow(PiaHomeActivity.this, true, liveId);
                    piaShowAnchorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
    }


    /**
     * Returns without showing anything when the detail or its owner is missing, because follow()
     * reads the owner's user id.
     */
    private void showAuchorPiaxi() {
        if (liveDetailData == null)
            return;
        if (liveDetailData.getOwner_user() == null)
            return;
        piaShowAnchorDialog = new PiaShowAnchorDialog(this, liveDetailData);
        piaShowAnchorDialog.setPiaShowAnchorListene(new PiaShowAnchorDialog.PiaShowAnchorListener() {
            public void toFollow() {
                follow();

            }

            @Override
            public void toDismiss() {
                piaShowAnchorDialog.dismiss();
                PiaXiSettingUtil.setN0tloginPiaLiveId(PiaHomeActivity.this, liveId, liveId);
                PiaXiSettingUtil.setN0tloginLiveShow(PiaHomeActivity.this, true, liveId);
            }
        });
        // The dialog cannot be cancelled. It closes only through a successful follow or through
        // toDismiss, and both paths write the same two settings for liveId.
        piaShowAnchorDialog.setCancelable(false);
        Window window = piaShowAnchorDialog.getWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_report_dialog);
        piaShowAnchorDialog.show();

    }

    private PiaOutDialog piaOutDialog;

    private void showOutPiaxi() {
        piaOutDialog = new PiaOutDialog(this, mRole == 2);
        piaOutDialog.setPiaListener(new PiaOutDialog.PiaOutListener() {
            public void toOutPiaxi() {
                piaOutDialog.dismiss();
                // Dismisses the dialog itself before quitting. The overload below passes true as
                // the last argument and does not dismiss.
                quitLiving(false, null, false);
            }

            @Override
            public void toOutPiaxi(boolean isChecked) {
                quitLiving(false, null, true);
            }
        });
        piaOutDialog.show();
    }


    public boolean isCheckPiaLogin(View v) {
        // A missing user or a user id of 0 counts as not logged in. In that case the login popup
        // opens and false is returned.
        if (sdk.getUser() == null || sdk.getUserid() == 0) {
            piaLogin(v);
            return false;
        }

        return true;
    }

    private void piaLogin(View v) {
        v.setOnClickListener(null);
        if (loginPopWindow == null) {
            loginPopWindow = new LoginPopWindow(activity, mDubbingShowApplication);
        }
        // The popup is reused across calls, but both listeners are replaced each time. After a
        // login, isFirst is reset and the live detail is loaded again.
        loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
            public void afterLogin(User user) {
                isFirst = true;
                initPushManager();
                getLiveDetailInfo();
            }
        });
        loginPopWindow.setOnCancelListener(new LoginPopWindow.OnCancelListener() {
            public void onCanceled() {
                // Cancelling the login closes the activity only when isNeedCharged is set.
                if (isNeedCharged) {
                    finish();
                }
            }
        });
        loginPopWindow.show(v);
    }

    /**
     * type 0 adds userId as a manager and any other type removes it. item is read only when type
     * is 0, which is why the cancel path passes null.
     */
    private void setManage(final LiveSetItem item, final int type, final int userId) {
        SetManageParam mComplaintParam = new SetManageParam(liveId, userId, type);
        HttpHelper.exePostUrl(this, "api/Live/SetManage", mComplaintParam, new ProgressHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel mApiModel = Json.get().toObject(response.toString(), ApiModel.class);
                if (mApiModel != null && mApiModel.isSuccess()) {
                    if (type != 0) {//取消

                        // Only the first entry with a matching user id is removed, and the loop
                        // stops right after so that the shifted indexes are never read. This path
                        // expects getManage_user() to be non-null.
                        for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                            if (userId == liveDetailData.getManage_user().get(i).getUser_id()) {
                                liveDetailData.getManage_user().remove(liveDetailData.getManage_user().get(i));
                                break;
                            }
                        }
                        if (piaSetDialog != null && piaSetDialog.isShowing()) {
                            piaSetDialog.dismiss();
                        }
                        showPiaSetDialog();
                    } else {
                        // The manager list is created on first add when the detail has none.
                        if (liveDetailData.getManage_user() == null) {
                            List<LiveDetailData.ManageUserBean> mList = new ArrayList<LiveDetailData.ManageUserBean>();
                            liveDetailData.setManage_user(mList);
                        }
                        LiveDetailData.ManageUserBean manageUserBean = new LiveDetailData.ManageUserBean(item.getUser_id(),
                                1, item.getUser_name(), item.getUser_head(), item.getUnion_type(), item.getVerified(),
                                item.getPerform_level(), item.getScriptwriter_level(), item.getCp_value(), item.getBadge_url(),
                                item.getGender(), item.getIs_vip());
                        liveDetailData.getManage_user().add(manageUserBean);
                        // The picker is hidden before the settings dialog is rebuilt with the new
                        // manager.
                        setTubeView.setVisibility(View.GONE);
                        showPiaSetDialog();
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
     * A new dialog is built on every call so that it shows the current manager list held in
     * liveDetailData.
     */
    private void showPiaSetDialog() {
        if (piaSetDialog != null) {
            piaSetDialog = null;
        }
        piaSetDialog = new PiaSetDialog(this, liveDetailData.getManage_user());
        piaSetDialog.setPiaSetListener(new PiaSetDialog.PiaSetListener() {
            @Override
            public void toAddUser() {
                piaSetDialog.dismiss();
                setTubeView.setVisibility(View.VISIBLE);
                int userId1 = 0;
                int userId2 = 0;
                // The picker keeps any live id it already has and is given this room's id only
                // while its own is still 0.
                if (setTubeView.getLiveId() == 0) {
                    setTubeView.setLiveId(liveId);
                }
                // At most two manager ids are passed on. A list of size 1 gives (id0, 0), size 2
                // gives (id0, id1), and an empty list or one longer than two leaves both at 0.
                if (liveDetailData.getManage_user() != null) {
                    if (liveDetailData.getManage_user().size() == 1) {
                        userId1 = liveDetailData.getManage_user().get(0).getUser_id();
                    } else if (liveDetailData.getManage_user().size() == 2) {
                        userId1 = liveDetailData.getManage_user().get(0).getUser_id();
                        userId2 = liveDetailData.getManage_user().get(1).getUser_id();
                    }
                }
                setTubeView.setUserId(userId1, userId2);
                setTubeView.setPiaSetListener(new SetTubeView.PiaSetListener() {
                    @Override
                    public void addUser(LiveSetItem item) {
                        setManage(item, 0, item.getUser_id());
                    }

                    @Override
                    public void onBack() {
                        setTubeView.setVisibility(View.GONE);
                        showPiaSetDialog();
                    }
                });
            }

            @Override
            public void toCancle(LiveDetailData.ManageUserBean manageUserBean) {
                setManage(null, 1, manageUserBean.getUser_id());
            }
        });
        piaSetDialog.show();
    }

}
