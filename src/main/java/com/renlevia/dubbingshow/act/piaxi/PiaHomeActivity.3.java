package com.renlevia.dubbingshow.act.piaxi;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.view.GiftAndOnlineNumberView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.ui.AdActivity;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.PiaXiSettingUtil;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.util.Util;
import com.renlevia.dubbingshow.view.CountDownTimer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.sina.weibo.sdk.utils.LogUtil;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveDetailModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailParam;
import com.evsavio.appsdk.modle.piaxi.LiveGiftBankParam;
import com.evsavio.appsdk.modle.piaxi.entity.Comment;
import com.evsavio.appsdk.modle.piaxi.entity.Gift;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener,
        PiaSharePopWindow.OnLoginClickListener,
        DataChangedHandler<Protocol>,
        NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener, AVChatStateObserver {

    /**
     * Static, so the value set here lasts beyond this activity instance for as long as the process
     * runs.
     */
    public static int piaIsMange = 0;

    @Bind(R.id.home_microphone)
    ImageView homeMicrophone;
    @Bind(R.id.rl_bg)
    RelativeLayout rlBg;
    @Bind(R.id.tishi)
    TextView tishi;
    @Bind(R.id.img_share)
    ImageView imgShare;
    @Bind(R.id.music_button)
    RelativeLayout musicButton;
    @Bind(R.id.dialog_bg1)
    LinearLayout dialogBg1;

    @Bind(R.id.home_gift_online)
    GiftAndOnlineNumberView homeGiftOnline;

    @Bind(R.id.tv_guess_game)
    TextView tvGuessGame;

    private int liveId;
    private boolean isAlreadyInit = false;
    public LiveDetailData liveDetailData;
    private int gameId = 0;
    private int gameType = 0;
    private long nimRoomID;
    private int mRole;
    private boolean isNeedCharged = false;
    private int isManage = 0;
    private Gift pushGift;

    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;


    /**
     * 获取直播间数据
     */
    private void getLiveDetailInfo() {
        LiveDetailParam liveDetailParam = new LiveDetailParam(liveId, StaticObj.ClientID);
        HttpHelper.exeGet(this, "Api/live/Detail", liveDetailParam, new ProgressHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    LiveDetailModel liveDetailModel = Json.get().toObject(response.toString(), LiveDetailModel.class);

                    if (liveDetailModel != null && liveDetailModel.isSuccess() && liveDetailModel.hasResult()) {//获取数据
                        logd(liveDetailModel.toString());
                        liveDetailData = liveDetailModel.data;
                        // Status 1 means the live has ended: open its share page in AdActivity if
                        // there is one, otherwise toast, and close this screen either way. Status
                        // -1 (not started) only shows the hint and still goes on to initialize the
                        // room.
                        if (liveDetailData.getStatus() == 1) {//当前直播间已结束,跳转回看
                            if (!TextUtil.isEmpty(liveDetailData.getShare_url())) {
                                Intent intent = new Intent(PiaHomeActivity.this, AdActivity.class);
                                intent.putExtra("url", liveDetailData.getShare_url());
                                startActivity(intent);
                            } else {
                                toast("该直播已结束");
                            }
                            finish();
                        } else {
                            if (liveDetailData.getStatus() == -1) {//还没开始直播
                                tishi.setText("还没有开始直播哟~");
                                rlBg.setVisibility(View.VISIBLE);
                            }
                            // The nim_msg entries are read from the raw response rather than the
                            // model. If data has no nim_msg array, getJSONArray throws, the catch
                            // below only prints it, and toInitDetaiView is never reached.
                            JSONObject job = response.getJSONObject("data");
                            JSONArray jsonArray = job.getJSONArray("nim_msg");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String json = jsonArray.optString(i);
                                // Each stored entry is parsed as its own JSON object and sent as a
                                // custom message to this live's group room, in array order.
                                NIMManager.getInstance().sendCustomGroupMessage(liveDetailData.getNim_room_id(), new JSONObject(json), null);
                            }
                            Logger.e("PiaHomeActivity", "url: " + liveDetailData.getPlay_url());
                            toInitDetaiView();
                            // is_train 1 means the user already won a mic slot earlier: show the
                            // reminder and switch to the waiting image.
                            if (liveDetailData.getIs_train() == 1) {//之前已抢到连麦机会
                                DialogUtil.showMyDialog2(PiaHomeActivity.this, "", "亲爱的秀友，您之前秒杀了本直播间的连麦机会，请准备好上麦！！\n", "我知道了", new DialogUtil.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        DialogUtil.dismiss();
                                    }
                                });
                                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                            }
                        }
                    } else {
                        if (liveDetailModel != null && !TextUtils.isEmpty(liveDetailModel.msg)) {
                            toast(liveDetailModel.msg);
                        }
                        if (liveDetailModel != null) {
                            // 21880 is the paid-live case and shows the pay dialog. 21881 is the
                            // not-logged-in paid case: isNeedCharged is set to true before the
                            // login check. Any other error code, or a null model, closes the
                            // screen.
                            if (liveDetailModel.code == 21880) {//付费直播处理
                                isNeedCharged = false;
                                showPayLiveDialog(liveId, liveDetailModel.data);
                            } else if (liveDetailModel.code == 21881) {//未登录付费直播处理
                                isNeedCharged = true;
                                isCheckPiaLogin(dialogBg1);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toast(R.string.network_not_good);
                finish();
            }
        });
    }

    /**
     * 调用初始化view
     */
    private void toInitDetaiView() {
        // Room id and role are stored before the Yunxin login and presenter setup, which follow in
        // this order.
        nimRoomID = liveDetailData.getNim_room_id();
        mRole = liveDetailData.getRole();
        doLoginYunXin(liveDetailData.getNim_acc_id(), liveDetailData.getNim_token());
        setListener();
        initPresenter();

        // A gift held in pushGift is delivered only after the room has been initialized, and it is
        // posted to the UI thread.
        if (pushGift != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LocalMessageUtil.deliveryGiftMessage(liveId, pushGift);
                }
            });
        }
    }

    private TelephonyManager telephonyManager;
    private PhoneListener phoneListener;
    private LinearLayout.LayoutParams lp1;

    /**
     * 初始化直播间：来电监听、布局、计时器、角色与舞台图片
     */
    private void initPiaXi() {
        Logger.e("PiaHomeActivity", "url: " + liveDetailData.getPlay_url());
        telephonyManager = (TelephonyManager) getSystemService(PiaHomeActivity.this.TELEPHONY_SERVICE);
        phoneListener = new PhoneListener();
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter phoneFilter = new IntentFilter();
        registerReceiver(registerReceiver, phoneFilter);

        lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (liveDetailData.getRole() == 2) {
            // Top margin is the height of a 16:9 area across the screen width, plus 92dp for role
            // 2 or 58dp otherwise. Example: width 1080 gives 1080 * 9 / 16 = 607 (integer
            // division) plus the dp offset.
            lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), (Config.screen_width * 9 / 16) + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
        } else {
            lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), (Config.screen_width * 9 / 16) + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
        }
        tvGuessGame.setLayoutParams(lp1);

        // Cancel any running countdown before a new one is scheduled, so repeated initialization
        // does not leave two timers running. The new timer starts 500 ms later.
        stopTimer();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initTimer();
            }
        }, 500);

        imgShare.setVisibility(View.GONE);
        if (liveDetailData.getRole() == 2) {
            musicButton.setVisibility(View.VISIBLE);
        } else {
            musicButton.setVisibility(View.GONE);
        }
        // Roles 1 and 2 create or enter the room. Every other role only plays play_url through the
        // audio service.
        if (liveDetailData.getRole() == 2 || liveDetailData.getRole() == 1) {
            if (liveDetailData.getRole() == 1) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
            } else {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            }
            Log.e("PiaHomeActivity", "createRoom");
            createRoom();
        } else {
            startAudioService(liveDetailData.getPlay_url());
            musicButton.setVisibility(View.GONE);
        }

        //管理员处理
        if (liveDetailData.getManage_user() != null && liveDetailData.getManage_user().size() > 0) {
            for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                if (liveDetailData.getManage_user().get(i).getUser_id() == AppSdk.getInstance().getUserid()) {
                    isManage = 1;
                    piaIsMange = isManage;
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    setRoleType(2);
                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                    break;
                }
            }
        }

        gameId = liveDetailData.getGame_id();
        gameType = liveDetailData.getGame_type();
        setGameIcon();

        homeGiftOnline.setGiftValueCount(GlobalUtils.getString(liveDetailData.getGift_value()))
                .setOnlineCount(GlobalUtils.getString(liveDetailData.getCount()))
                .setOnCumulateCount(GlobalUtils.getString(liveDetailData.getUv_count()));


        liveDetailData.getOwner_user().setMasterAnchor(true);
        homeRoleLayout.setMasterAnchor(homeRoleLayout.getMasterAnchor(), liveDetailData.getOwner_user());

        homeRoleLayout.setMasterAnchor(homeRoleLayout.getDeputyAnchorOne(), liveDetailData.getRole1_user());
        homeRoleLayout.setMasterAnchor(homeRoleLayout.getDeputyAnchorTwo(), liveDetailData.getRole2_user());

        EventBus.getDefault().post(new LiveGiftBankParam(liveDetailData.getLive_id(), 1, 0));

        // Posts the notice comment only on the first initialization of this activity instance.
        if (!isAlreadyInit) {
            isAlreadyInit = true;
            EventBus.getDefault().post(new Comment(1000, GlobalUtils.getString(liveDetailData.getNotice()), "", "10000"));
        }

        // The "user coming" message is sent only for a logged-in user who is not the owner.
        if (liveDetailData.getOwner_user() != null && sdk.getUserid() != 0 && sdk.getUserid() != liveDetailData.getOwner_user().getUser_id()) {
            LocalMessageUtil.deliveryUserComingMessage(0);
        }
        showRoomRanking(liveDetailData.getRank());

        // Stage image choice: with no game, use img_url. Game type 0 tries cur_srt_img, then
        // game_url, then img_url. Types 1 and 2 try game_url, then img_url. Any other type uses
        // img_url.
        if (gameId == 0) {
            toSetHomeStageImage(liveDetailData.getImg_url());
        } else if (gameType == 0) {
            if (!TextUtil.isEmpty(liveDetailData.getCur_srt_img())) {
                toSetHomeStageImage(liveDetailData.getCur_srt_img());
            } else if (!TextUtil.isEmpty(liveDetailData.getGame_url())) {
                toSetHomeStageImage(liveDetailData.getGame_url());
            } else {
                toSetHomeStageImage(liveDetailData.getImg_url());
            }
        } else if (gameType == 1 || gameType == 2) {
            if (!TextUtil.isEmpty(liveDetailData.getGame_url())) {
                toSetHomeStageImage(liveDetailData.getGame_url());
            } else {
                toSetHomeStageImage(liveDetailData.getImg_url());
            }
            if (liveDetailData.getGame_type() == 2) {
            }
        } else {
            toSetHomeStageImage(liveDetailData.getImg_url());
        }

    }

    /**
     * 获取当前用户与主播的关系
     */
    private void getUserInfoRelation() {
        // Runs only for logged-in users who are not role 2, and only when the owner id is known.
        // Relation values 0 and 1 show nothing; any other value calls showAuchorPiaxi.
        if (mRole != 2 && AppSdk.getInstance().getUser() != null && AppSdk.getInstance().getUserid() > 0) {
            if (liveDetailData != null && liveDetailData.getOwner_user() != null && liveDetailData.getOwner_user().getUser_id() != 0) {
                String getinfo = HttpConfig.GET_USERINFO + "&suid=" + liveDetailData.getOwner_user().getUser_id() + "&uid=" + AppSdk.getInstance().getUserid()
                        + "&token=" + AppSdk.getInstance().getToken();
                String getinfomd5 = String.valueOf(liveDetailData.getOwner_user().getUser_id());
                HttpClient.get(getinfo, getinfomd5, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        User userinfo = Util.praseUserResponse(response);
                        if (userinfo != null && userinfo.getRelation() != 0 && userinfo.getRelation() != 1) {
                            showAuchorPiaxi();
                        }

                    }
                });
            }
        }
    }

    private CountDownTimer timer1;

    private void initTimer() {
        // 300000 ms total (5 minutes), with a tick every 60000 ms (1 minute).
        timer1 = new CountDownTimer(300000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: 2 covers any remaining time from 120000 to 179999 ms. Only
                // role 2 gets the share icon, and only when this live id is not the one stored, or
                // its show flag is false.
                if (millisUntilFinished / 1000 / 60 == 2 && liveDetailData.getRole() == 2) {
                    if (PiaXiSettingUtil.getPiaLiveId(PiaHomeActivity.this, liveId) != liveId) {
                        imgShare.setVisibility(View.VISIBLE);
                    } else {
                        if (!PiaXiSettingUtil.getLiveShow(PiaHomeActivity.this, liveId)) {
                            imgShare.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the countdown finishes, logged-in users who are not role 2 get the relation
                // check. It is skipped only when this live id is already stored and its show flag
                // is true.
                if (mRole != 2 && AppSdk.getInstance().getUserid() > 0) {
                    if (PiaXiSettingUtil.getN0tloginPiaLiveId(PiaHomeActivity.this, liveId) != liveId) {
                        getUserInfoRelation();
                    } else {
                        if (!PiaXiSettingUtil.getN0tloginLiveShow(PiaHomeActivity.this, liveId)) {
                            getUserInfoRelation();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Safe to call before initTimer has run. The cancelled timer is kept, not cleared.
     */
    private void stopTimer() {
        if (timer1 != null) {
            timer1.cancel();
        }
    }


    /**
     * 创建直播房间
     */
    private void createRoom() {
        LiveManager.getInstance().createRoom(String.valueOf(nimRoomID), new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                Log.e("PiaHomeActivity", "createRoom onSuccess");
                requestLivePermission();
            }

            @Override
            public void onFailed(int i) {
                Log.e("PiaHomeActivity", "createRoom onFailed:" + i);
                // 417 is treated as the room already existing, and it goes on to
                // requestLivePermission exactly as on success. Other failure codes and exceptions
                // are only logged, with no retry.
                if (i == 417) {//如果房间已经存在
                    Log.e("PiaHomeActivity", "room exist, enter room");
                    requestLivePermission();
                } else {
                    LogUtil.e("PiaHomeActivity", "create room failed, code:" + i);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("PiaHomeActivity", "createRoom onException:" + throwable.getMessage());
            }
        });
    }

}
