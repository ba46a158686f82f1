package com.renlevia.dubbingshow.act.piaxi;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.BaseActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.NoticeFragmentDialog;
import com.renlevia.dubbingshow.act.piaxi.dialog.RedPacketOpenDialog;
import com.renlevia.dubbingshow.act.piaxi.handle.DataChangedHandler;
import com.renlevia.dubbingshow.act.piaxi.presenter.IGiftPresenter;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundAudioView;
import com.renlevia.dubbingshow.act.piaxi.view.BackgroundMusicView;
import com.renlevia.dubbingshow.act.piaxi.view.LiveStrView;
import com.renlevia.dubbingshow.act.piaxi.view.PiaSharePopWindow;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiCommentFragment;
import com.renlevia.dubbingshow.act.piaxi.view.PiaXiRoleLayout;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.presenter.IMicUserListPresenter;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.GiftPopWindow;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.entity.EnterGame;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.entity.PunishGame;
import com.evsavio.appsdk.modle.piaxi.entity.RedPacket;
import com.evsavio.appsdk.modle.piaxi.entity.SetManage;
import com.evsavio.appsdk.modle.piaxi.entity.SpeakState;
import com.evsavio.appsdk.modle.piaxi.entity.StartGame;
import com.evsavio.appsdk.modle.piaxi.entity.UserCome;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives room protocol messages through update and also acts as listener for the live string
 * view, share login, notice dialog, red packet dialog and audio/video chat state.
 */
public class PiaHomeActivity extends BaseActivity implements LiveStrView.OnEventListener, PiaSharePopWindow.OnLoginClickListener,
        DataChangedHandler<Protocol>,NoticeFragmentDialog.NoticeDialogListener, RedPacketOpenDialog.OnRedPacketStatueListener ,AVChatStateObserver{
    @Bind(R.id.live_str_view)
    LiveStrView liveStrView;
    //主播背景音乐
    @Bind(R.id.bg_music_view)
    BackgroundMusicView bgMusicView;
    //观众背景音乐
    @Bind(R.id.bg_audio_view)
    BackgroundAudioView bgAudioView;

    private IMicUserListPresenter micUserListPresenter;
    public LiveDetailData liveDetailData;
    private IGiftPresenter giftPresenter;
    //接收过来的消息
    private PiaXiCommentFragment homeCommentFragment;
    @Bind(R.id.game_live)
    RelativeLayout gameLive;
    @Bind(R.id.tv_punish)
    TextView tvPunish;
    @Bind(R.id.ivGame)
    ImageView ivGame;
    @Bind(R.id.tv_scope)
    TextView tvScope;
    @Bind(R.id.tv_scope_count)
    TextView tvScopeCount;
    /**
     * Reused for tvGoal each time a t=21 question or counting game starts, so it must be set
     * before such a message arrives; update uses it without a null check.
     */
    RelativeLayout.LayoutParams tvGoalWrap;
    @Bind(R.id.tv_goal)
    TextView tvGoal;
    @Bind(R.id.tv_goal_count)
    TextView tvGoalCount;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.rl_bg)
    RelativeLayout rlBg;
    @Bind(R.id.tishi)
    TextView tishi;
    @Bind(R.id.tv_guess_game)
    TextView tvGuessGame;
    @Bind(R.id.marquee)
    TextView marquee;
    @Bind(R.id.music_button)
    RelativeLayout musicButton;

    @Bind(R.id.game_icon)
    ImageView gameIcon;
    /**
     * Shared margins for rlTop, rewritten on every t=21 message. It must be non-null before one
     * arrives.
     */
    private RelativeLayout.LayoutParams rl;
    /**
     * Shared margins for tvGuessGame, rewritten each time a guessing round starts.
     */
    private LinearLayout.LayoutParams lp1;
    @Bind(R.id.home_microphone_tip)
    TextView homeMicrophoneTip;
    //聊天界面下麦克风的判断标识
    @Bind(R.id.home_microphone)
    ImageView homeMicrophone;
    /**
     * Roles 1 and 2 are in the NIM audio room and leave it when the live ends. Role 0 listens
     * through the audio stream service instead.
     */
    private int mRole;
    private GiftPopWindow giftPopWindow;
    /**
     * Guards the step-down path in update so the stream service is started once, not on every
     * mic-off message for this user.
     */
    private boolean isBgServiceRunning = false;
    @Bind(R.id.home_role_layout)
    PiaXiRoleLayout homeRoleLayout;

    @Bind(R.id.red_packet_btn)
    ImageView redPacketBtn;

    /**
     * Passed to LiveManager as a string whenever this user leaves the room.
     */
    private long nimRoomID;

    /**
     * Length of each guessing round: 1000 * 30 = 30000 ms.
     */
    private static long time = 1000 * 30;

    /**
     * 0 means no game is running. A t=20 or t=21 message changes the icon only when it carries a
     * different, non-zero id.
     */
    private int gameId = 0;
    private int gameType = 0;
    private boolean isInTmier = false;
    /**
     * Set when a t=19 message reports no game. The 3000 ms delayed tasks read it so they can skip
     * work if the game ended while they waited.
     */
    private boolean isStopTimer = false;

    /**
     * Both flags are reset to false whenever a new question starts (t=21, as=0).
     */
    private boolean isSetPlay = false;
    private boolean isSetTimer = false;

    //是否设置管理
    private int isManage = 0;
    /**
     * Static copy of isManage that update keeps equal to it at every change, so it can be read
     * without this instance.
     */
    public static int piaIsMange = 0;
    //歌曲名字
    private String answer = "";
    private String singer = "";

    /**
     * Handles each message by its type code t. Branches that also test instanceof fall through to
     * later branches when the class does not match. The t=1 and t=9 branches test only t, and t=9
     * casts directly to MicroOrder.
     */
    @Override
    public void update(final Protocol model) {
        Log.e("PiaHomeActivity", "update: " + model.toString());
        // A manager always gets the grab-mic icon. Otherwise v "2" shows the waiting icon and v
        // "3" the grab icon. Any other v leaves the icon as it is.
        if (model.getT() == 1) {
            //自由聊天室
            if (isManage == 1) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            } else if (model.getV().equals("2")) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
            } else if (model.getV().equals("3")) {
                homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
            }

        } else if (model instanceof UserCome && model.getT() == 7) {
            //用户进来
            if (liveDetailData != null && liveDetailData.getManage_user() != null && liveDetailData.getManage_user().size() > 0) {
                for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                    // The manager list holds numeric ids, so each id is turned into a string to
                    // compare with the message uid. v "1" marks the manager offline (is_line 0)
                    // and any other v marks them online. The loop does not stop at the first
                    // match.
                    if (((UserCome) model).getUid().equals(String.valueOf(liveDetailData.getManage_user().get(i).getUser_id()))) {
                        if (model.getV().equals("1")) {
                            liveDetailData.getManage_user().get(i).setIs_line(0);
                        } else {
                            liveDetailData.getManage_user().get(i).setIs_line(1);
                        }
                    }

                }
            }

        } else if (model.getT() == 9) {
            //上下麦
            final MicroOrder microOrder = (MicroOrder) model;

            // Comments are shown again on any mic change. Role 1 hides them during a music
            // question.
            homeCommentFragment.setShow(true);
            // v "1" means the user left the mic. Any other v means they joined it.
            if (microOrder.getV().equals("1")) {
                //房间里去除主播头像
                removeCommentAnchorTag(microOrder.getUid());
                if (liveStrView != null) {
                    liveStrView.toFreshGame();
                }
                // Runs only when this user is the one stepping down. Order matters: start the
                // audio stream service first, switch to role 0, hide the music controls, then
                // leave the NIM room. A failure to leave is logged and the UI update still stands.
                if (!isBgServiceRunning && Integer.valueOf(microOrder.getUid()) == sdk.getUserid()) {
                    //开启传流服务
                    startAudioService(liveDetailData.getPlay_url());
                    mRole = 0;
                    if (giftPresenter != null) {
                        giftPresenter.setRole(mRole);
                    }
                    musicButton.setVisibility(View.GONE);
                    bgMusicView.setVisibility(View.GONE);
                    if (bgAudioView != null) {
                        bgAudioView.toExit();
                    }
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    try {
                        LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("PiaHomeActivity", "stopConference in update:" + e.getMessage());

                    }
                }
                // Applied for every mic-off message. A manager is then forced back to role 2.
                setRoleType(mRole);
                if (isManage == 1) {
                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                    setRoleType(2);
                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                }
                if (giftPopWindow != null) {
                    giftPopWindow.removeBottomHeader(microOrder.getUid());
                }
            } else {
                addCommentAnchorTag(microOrder.getUid());
                if (liveStrView != null) {
                    liveStrView.toFreshGame();
                }
                if (giftPopWindow != null) {
                    LiveUser liveUser = new LiveUser();
                    liveUser.setUser_head(microOrder.getUimg());
                    // Integer.valueOf throws NumberFormatException on a non-numeric uid.
                    liveUser.setUser_id(Integer.valueOf(microOrder.getUid()));
                    liveUser.setUser_name(microOrder.getUname());
                    liveUser.setBadge(microOrder.getBadge());
                    giftPopWindow.addBottomHeader(liveUser);
                }

            }

        } else if (model.getT() == 11) {
            //(t=11)设置直播状态(1完成  0开始  2开始前)
            if (model.getV().equals("1")) {
                //直播已结束
                tishi.setText("直播已经结束啦~");
                rlBg.setVisibility(View.VISIBLE);
                clearAnimation();
                // Room members leave the NIM room. Audience members stop their audio stream
                // service.
                if (mRole == 1 || mRole == 2) {
                    LiveManager.getInstance().leaveRoom(String.valueOf(nimRoomID));
                } else {
                    stopAudioService();
                }
            } else {
                rlBg.setVisibility(View.GONE);
            }
        } else if (model.getT() == 14) {
            //有新的直播申请(14)
            if (micUserListPresenter == null || !micUserListPresenter.isShown()) {
                homeMicrophoneTip.setVisibility(View.VISIBLE);
            }
        } else if (model.getT() == 15) {
            //重新编辑了直播信息(15)
            liveDetailData.setLive_notice(model.getV());
            showNoticeByRoleType(mRole, model.getV());
        }  else if (model.getT() == 16) {
            //房间排名(16)
            if (model.getV() != null) {
                try {
                    // A non-numeric ranking is ignored without any change to the UI.
                    showRoomRanking(Integer.parseInt(model.getV()));
                } catch (Exception e) {

                }
            }
        }  else if (model instanceof RedPacket && model.getT() == 18) {
            //红包状态(18)
            if (model.getV().equals("0")) {
                // The message is kept as the button's tag so a tap can read this red packet. Any
                // other v hides the button and clears the tag.
                redPacketBtn.setVisibility(View.VISIBLE);
                redPacketBtn.setTag(model);
                shakeRedPacket(redPacketBtn);
            } else {
                //红包被其它用户领取获更新用户信息
                getUserInfo();
                redPacketBtn.setVisibility(View.INVISIBLE);
                redPacketBtn.setTag(null);
            }

        } else if (model instanceof EnterGame && model.getT() == 19) {
            //状态0 没有游戏 进入房间
            if (!TextUtil.isEmpty(model.getV())) {
                // Empty v means no game. gameId becomes 0 and isStopTimer is set, so any pending
                // 3000 ms task skips its timer work.
                gameId = Integer.parseInt(model.getV());
            } else {
                gameId = 0;
            }
            isStopTimer = gameId == 0 ? true : false;
            // If a round was timing, the timer is cancelled and the game views are hidden 500 ms
            // later. Otherwise they are hidden at once.
            if (isInTmier) {
                cancleTimer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvGuessGame.setVisibility(View.GONE);
                        gameLive.setVisibility(View.GONE);
                        tvPunish.setVisibility(View.GONE);
                        ivGame.setVisibility(View.GONE);
                        tvScope.setVisibility(View.GONE);
                        tvScopeCount.setVisibility(View.GONE);
                        tvGoal.setVisibility(View.GONE);
                        tvGoalCount.setVisibility(View.GONE);

                    }
                }, 500);
                isInTmier = false;
            } else {
                tvScope.setVisibility(View.GONE);
                tvScopeCount.setVisibility(View.GONE);
                tvGoal.setVisibility(View.GONE);
                tvGoalCount.setVisibility(View.GONE);
                ivGame.setVisibility(View.GONE);
                tvGuessGame.setVisibility(View.GONE);
                gameLive.setVisibility(View.GONE);
                tvPunish.setVisibility(View.GONE);
            }
            //恢复背景
            if (TextUtil.isEmpty(((EnterGame) model).getImg())) {
                // With no game image in the message, the room's own image is restored.
                toSetHomeStageImage(liveDetailData.getImg_url());


            } else {
                toSetHomeStageImage(((EnterGame) model).getImg());

            }

            //恢复游戏列表
            if (liveStrView.mLiveListItem != null) {
                // Clears the selected entry in the game list.
                liveStrView.mLiveListItem.setCurrent_srt_id(0);
            }
            gameType = ((EnterGame) model).getType();
            setGameIcon();

        } else if (model instanceof PunishGame && model.getT() == 20) {
            //惩罚 状态20
            int gId = ((PunishGame) model).getGid();
            //判断gameId是否为0
            if (gId != 0 && gId != gameId) {
                gameId = gId;   //赋值,游戏标识
                gameType = ((PunishGame) model).getType();
                //获取游戏类型图标
                switch (gameType) {
                    case 0:
                        gameIcon.setImageResource(R.drawable.live_button_lines);
                        break;
                    case 1:
                        gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                        break;
                    case 2:
                        gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                        break;
                }
            }
            if (isInTmier) {
                cancleTimer();
                isInTmier = false;
            }
            //恢复背景
            if (!TextUtil.isEmpty(((PunishGame) model).getImg())) {

                toSetHomeStageImage(((PunishGame) model).getImg());

            }
            String content = model.getV();
            ((PunishGame) model).getLog_img();
            gameLive.setVisibility(View.GONE);
            tvPunish.setVisibility(View.VISIBLE);

            //按游戏类型设置文字颜色
            if (((PunishGame) model).getType() == 1) {
                tvPunish.setTextColor(Color.parseColor("#000000"));
            } else if (((PunishGame) model).getType() == 2) {
                tvPunish.setTextColor(Color.parseColor("#ffffff"));
            }
            tvPunish.setText(content);

        } else if (model instanceof StartGame && model.getT() == 21) {
            //开始游戏 状态21
            try {
                int gId = ((StartGame) model).getGid();
                //判断gameId是否为0
                if (gId != 0 && gId != gameId) {
                    gameId = gId;   //赋值,游戏标识
                    gameType = ((StartGame) model).getType();
                    //获取游戏类型图标
                    switch (gameType) {
                        case 0:
                            gameIcon.setImageResource(R.drawable.live_button_lines);
                            break;
                        case 1:
                            gameIcon.setImageResource(R.drawable.live_icon_game_caigeming);
                            break;
                        case 2:
                            gameIcon.setImageResource(R.drawable.live_icon_game_shushuzi);
                            break;
                    }
                    // For type 1 with as=1, the stage image comes from imgurl and not from the
                    // JSON in v.
                    if (((StartGame) model).getType() == 1 && ((StartGame) model).getAs() == 1) {
                        //恢复背景
                        if (!TextUtil.isEmpty(((StartGame) model).getImgurl())) {

                            toSetHomeStageImage(((StartGame) model).getImgurl());
                        }
                    }
                }

                // Shown before the JSON in v is parsed. A JSONException below leaves these views
                // changed and skips the rest of the branch.
                gameLive.setVisibility(View.VISIBLE);
                tvPunish.setVisibility(View.GONE);

                if (((StartGame) model).getType() == 2) {
                    //数数字游戏
                    JSONObject jsonObject = new JSONObject(model.getV());
                    if (!TextUtil.isEmpty(jsonObject.optString("img_url"))) {

                        toSetHomeStageImage(jsonObject.optString("img_url"));
                    }
                    // Left margin is 3/16 of the screen width and top is 30% of it. For example,
                    // at 1080 px wide: 202 px left, 324 px top.
                    rl.setMargins(Config.screen_width * 3 / 16, Config.screen_width * 30 / 100, 0, 0);
                    rlTop.setLayoutParams(rl);
                    tvGoal.setLayoutParams(tvGoalWrap);
                    tvGoalCount.setVisibility(View.VISIBLE);
                    tvScopeCount.setVisibility(View.VISIBLE);
                    tvGoal.setVisibility(View.VISIBLE);
                    tvScope.setVisibility(View.VISIBLE);
                    ivGame.setVisibility(View.GONE);
                    tvGoal.setTextSize(16);
                    tvGoalCount.setTextSize(32);
                    tvScope.setTextSize(16);
                    tvScopeCount.setTextSize(22);
                    tvGoal.setTextColor(Color.parseColor("#ffffff"));
                    tvScope.setTextColor(Color.parseColor("#ffffff"));
                    tvGoalCount.setTextColor(Color.parseColor("#ffffff"));
                    tvScopeCount.setTextColor(Color.parseColor("#ffffff"));

                    // getJSONArray throws if "list" is missing. Item 0 fills the goal views, item
                    // 1 the scope views, and further items are ignored.
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject jsonObject1 = list.getJSONObject(i);
                        String key = jsonObject1.optString("key");
                        String value = jsonObject1.optString("value");
                        if (i == 0) {
                            tvGoal.setText(key);
                            // is_show 0 hides the target number behind "*".
                            if (((StartGame) model).getIs_show() == 0) {
                                tvGoalCount.setText("*");
                            } else {
                                tvGoalCount.setText(value);
                            }
                        } else if (i == 1) {
                            tvScope.setText(key);
                            tvScopeCount.setText(value);
                        }
                    }
                } else {
                    // Guessing games use a 2/16 left margin. For example, 135 px at 1080 px wide.
                    rl.setMargins(Config.screen_width * 2 / 16, Config.screen_width * 30 / 100, 0, 0);
                    rlTop.setLayoutParams(rl);
                    //开始答题
                    if (((StartGame) model).getAs() == 0) {
                        JSONObject jsonObject = new JSONObject(model.getV());
                        if (!TextUtil.isEmpty(jsonObject.optString("img_url"))) {

                            toSetHomeStageImage(jsonObject.optString("img_url"));
                        }
                        String audio = jsonObject.optString("audio_url").toString();
                        jsonObject.optString("logo_url").toString();
                        answer = jsonObject.optString("answer").toString();
                        singer = jsonObject.optString("singer").toString();
                        tvGoal.setLayoutParams(tvGoalWrap);
                        tvScope.setVisibility(View.GONE);
                        tvGoalCount.setVisibility(View.GONE);
                        tvScopeCount.setVisibility(View.GONE);
                        tvGoal.setVisibility(View.GONE);
                        ivGame.setVisibility(View.GONE);
                        isSetPlay = false;
                        isSetTimer = false;

                        //设置定时
                        if (mRole == 2 || mRole == 1) {
                            tvGoal.setTextSize(35);
                            tvGoalCount.setTextSize(18);
                            tvScope.setTextSize(16);
                            tvScopeCount.setTextSize(16);
                            tvGoal.setTextColor(Color.parseColor("#000000"));
                            tvScope.setTextColor(Color.parseColor("#000000"));
                            tvGoalCount.setTextColor(Color.parseColor("#000000"));
                            tvScopeCount.setTextColor(Color.parseColor("#000000"));
                            ivGame.setVisibility(View.VISIBLE);
                            tvGoal.setVisibility(View.VISIBLE);
                            tvGoalCount.setVisibility(View.VISIBLE);
                            tvGoalCount.setText("");
                            tvGoal.setText("");
                            isTimerDesc(time);

                            // The guess hint appears only while a deputy anchor seat is shown.
                            if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE || homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {

                                if (marquee.getVisibility() == View.VISIBLE) {
                                    // Top margin is 9/16 of the screen width plus 92 dp with the
                                    // marquee visible, or 58 dp without it. For example, at 1080
                                    // px wide that is 607 px plus the dp offset.
                                    lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                } else {
                                    lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                }

                                tvGuessGame.setLayoutParams(lp1);

                                tvGuessGame.setVisibility(View.VISIBLE);

                            } else {
                                tvGuessGame.setVisibility(View.GONE);
                            }
                        } else {
                            if (isInTmier) {
                                cancleTimer();
                                isInTmier = false;
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isStopTimer) {
                                        tvGoal.setLayoutParams(tvGoalWrap);
                                        tvGoal.setTextSize(35f);
                                        tvGoalCount.setTextSize(18f);
                                        tvScope.setTextSize(16f);
                                        tvScopeCount.setTextSize(16f);
                                        tvGoal.setTextColor(Color.parseColor("#000000"));
                                        tvScope.setTextColor(Color.parseColor("#000000"));
                                        tvGoalCount.setTextColor(Color.parseColor("#000000"));
                                        tvScopeCount.setTextColor(Color.parseColor("#000000"));
                                        tvGoal.setText("");
                                        tvGoal.setVisibility(View.VISIBLE);
                                        ivGame.setVisibility(View.VISIBLE);
                                        tvGoalCount.setVisibility(View.VISIBLE);
                                        tvGoalCount.setText("");
                                        isTimerDesc(time);
                                        if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE || homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE) {
                                            if (marquee.getVisibility() == View.VISIBLE) {
                                                lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 92), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                            } else {
                                                lp1.setMargins(DensityUtils.dp2px(PiaHomeActivity.this, 10), Config.screen_width * 9 / 16 + DensityUtils.dp2px(PiaHomeActivity.this, 58), DensityUtils.dp2px(PiaHomeActivity.this, 10), 0);
                                            }

                                            tvGuessGame.setLayoutParams(lp1);

                                            tvGuessGame.setVisibility(View.VISIBLE);

                                        } else {
                                            tvGuessGame.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }, 3000);
                        }

                        // Role 1 hides comments while the music plays. Comments are restored when
                        // the round ends.
                        if (mRole == 1) {
                            homeCommentFragment.setShow(false);
                            tvScope.setVisibility(View.VISIBLE);
                            tvScope.setText("Tips：音乐结束前请勿说话");
                        }
                        // Only role 2 sees the answer text and downloads the BGM for it.
                        if (mRole == 2) {
                            tvScope.setVisibility(View.VISIBLE);
                            tvScopeCount.setVisibility(View.VISIBLE);
                            tvScope.setText(getResources().getString(R.string.video_detail_2) + answer + getResources().getString(R.string.video_detail_3));
                            tvScopeCount.setText("");
                            downloadBGM(audio, answer);
                        }
                    } else {
                        if(mRole==1){
                            homeCommentFragment.setShow(true);

                        }
                        if (mRole == 2 || mRole == 1) {
                            cancleTimer();
                            stopGuess();
                        } else {
                            // After 3000 ms the timer is cancelled and stopGuess runs unless the
                            // game ended meanwhile. isStopTimer is then cleared, so it only
                            // suppresses one pending run.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    cancleTimer();
                                    if (!isStopTimer) {

                                        //吊起音频结束倒计时
                                        stopGuess();
                                    }
                                    isStopTimer = false;

                                }
                            }, 3000);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (model instanceof SetManage && model.getT() == 22) {
            //更新声卡管理   状态22
            //查看当前自己是否是声卡
            if (liveDetailData != null && liveDetailData.getOwner_user().getUser_id() != AppSdk.getInstance().getUserid()) {

                if (liveDetailData.getManage_user() == null) {
                    // Created on first use so the add below has a list to write to.
                    liveDetailData.setManage_user(new ArrayList());
                }
                //type 0 加入  1 删除
                if (((SetManage) model).getType() == 0) {       //设置管理员
                    // Entries are appended as received.
                    LiveDetailData.ManageUserBean userBean = new LiveDetailData.ManageUserBean(((SetManage) model).getUid());
                    liveDetailData.getManage_user().add(userBean);
                    if (((SetManage) model).getUid() == AppSdk.getInstance().getUserid()) {
                        isManage = 1;
                        piaIsMange = isManage;
                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai);
                        setRoleType(2);
                        showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                    }
                } else {
                    //取消管理员
                    if (liveDetailData.getManage_user().size() != 0) {
                        for (int i = 0; i < liveDetailData.getManage_user().size(); i++) {
                            if (liveDetailData.getManage_user().get(i).getUser_id() == ((SetManage) model).getUid()) {
                                //找到被取消的管理员
                                liveDetailData.getManage_user().remove(liveDetailData.getManage_user().get(i));
                                if (((SetManage) model).getUid() == AppSdk.getInstance().getUserid()) {
                                    isManage = 0;
                                    piaIsMange = isManage;
                                    homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_wait);
                                    // If this user still sits in a deputy seat, the end icon
                                    // replaces the waiting icon.
                                    if (homeRoleLayout.getDeputyAnchorOne().getVisibility() == View.VISIBLE && AppSdk.getInstance().getUserid() == homeRoleLayout.getDeputyAnchorOne().getLiveUserForTag().getUser_id()) {
                                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
                                    }
                                    if (homeRoleLayout.getDeputyAnchorTwo().getVisibility() == View.VISIBLE && AppSdk.getInstance().getUserid() == homeRoleLayout.getDeputyAnchorTwo().getLiveUserForTag().getUser_id()) {
                                        homeMicrophone.setImageResource(R.drawable.live_button_qiangmai_end);
                                    }
                                    // isManage is 0 here, so the role drops to 0.
                                    setRoleType(isManage);
                                    showNoticeByRoleType(liveDetailData.getRole(), liveDetailData.getLive_notice());
                                }

                                break;
                            }
                        }
                    }
                }
            }

        } else if (model instanceof SpeakState) {

            // t=3 with v "2" for this user's own id means they were removed, so they leave the
            // live room.
            if (model.getT() == 3 && model.getV().equals("2") && ((SpeakState) model).getUid().equals(String.valueOf(AppSdk.getInstance().getUserid()))) {
                toast("您已被移出当前直播间");
                quitLiving(false, null, false);
            }

        }
    }
}
