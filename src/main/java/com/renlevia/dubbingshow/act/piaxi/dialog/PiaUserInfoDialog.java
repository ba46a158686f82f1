/*
 * Shows a profile card for one user in a live room and lets the viewer follow or unfollow, open a
 * private chat, go to the user's space, report, take the user on or off the mic, and mute or kick
 * them. onCreate binds the views, fills placeholders, then fetches the user from the server;
 * setLiveUserInfo picks which button row shows from role, isManage and whether the target is the
 * owner or a manager. Most click handlers read the fetched info, and each successful server reply
 * updates info and the matching label in place. The mic requests share a 500 ms click throttle and
 * per-request busy flags, and release clears the ids and the listener when the dialog is closed or
 * cancelled.
 */
package com.renlevia.dubbingshow.act.piaxi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.util.DensityUtils;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.TextSizeUtil;
import com.renlevia.dubbingshow.util.UserHeadSizeUtil;
import com.renlevia.dubbingshow.view.CpNickNameView;
import com.renlevia.dubbingshow.view.CustomReportView;
import com.renlevia.dubbingshow.view.PerformLevelView;
import com.renlevia.dubbingshow.view.UserHeadView;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveDetailData;
import com.evsavio.appsdk.modle.piaxi.LiveFollowParam;
import com.evsavio.appsdk.modle.piaxi.LiveSetBlackUserParam;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.PiaApiModel;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListParam;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserRoomParam;
import com.evsavio.appsdk.modle.piaxi.user.LiveUserInfo;
import com.evsavio.appsdk.modle.piaxi.user.LiveUserInfoModel;
import com.evsavio.appsdk.modle.piaxi.user.LiveUserInfoParam;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaUserInfoDialog extends Dialog {

    private static final String TAG = PiaUserInfoDialog.class.getSimpleName();
    @Bind(R.id.userHeadView)
    UserHeadView userHeadView;
    @Bind(R.id.gender)
    ImageView gender;
    @Bind(R.id.icon_report)
    ImageView iconReport;
    @Bind(R.id.icon_close)
    ImageView iconClose;
    @Bind(R.id.cpNickNameView)
    CpNickNameView cpNickNameView;
    @Bind(R.id.user_id)
    TextView userId;
    @Bind(R.id.user_detail)
    TextView userDetail;
    @Bind(R.id.perform_level)
    PerformLevelView performLevel;
    @Bind(R.id.bottom_view)
    LinearLayout bottomView;
    @Bind(R.id.btn_follow)
    TextView btnFollow;
    @Bind(R.id.btn_space)
    TextView btnSpace;
    @Bind(R.id.btn_private_chat)
    TextView btnPrivateChat;
    @Bind(R.id.btn_mic)
    TextView btnMic;
    @Bind(R.id.btn_forbidden_speak)
    TextView btnForbiddenSpeak;
    @Bind(R.id.btn_private_chat2)
    TextView btnPrivateChat2;
    @Bind(R.id.view_normal)
    LinearLayout viewNormal;
    @Bind(R.id.view_control)
    LinearLayout viewControl;
    @Bind(R.id.follow_tv)
    TextView followTv;

    /**
     * Receives the actions this dialog cannot finish itself (report, leaving the mic, opening the
     * space, follow changes); may be null, and release sets it back to null.
     */
    private PiaUserInfoListener listener;
    /**
     * When true the whole bottom action row, the follow text and the report icon are hidden, so
     * only the profile shows.
     */
    private boolean isMine = false;
    private boolean isShowReport = false;
    private AppSdk sdk = AppSdk.getInstance();
    /**
     * Busy flag for the CutRoom request: set before the call and cleared in both the success and
     * failure callbacks, so a second cut is ignored while one is in flight.
     */
    private boolean bCutMicApi = false;
    /**
     * Busy flag for the ApplyRoom request, handled the same way as bCutMicApi.
     */
    private boolean bAddMicApi = false;
    private int liveId;
    private int spaceUserId;
    private long nimRoomID;
    /**
     * Compared only against 2: role 2 shows the control row and uses followTv instead of btnFollow
     * for the follow state.
     */
    private int role;
    private CustomReportView customReportView;
    private LinearLayout dialogBg1;
    private LiveDetailData liveDetailData;
    /**
     * True when the viewer manages the room; together with role it decides whether the control row
     * is offered.
     */
    private boolean isManage=false;
    /**
     * Set to true in setLiveUserInfo when the shown user is in the room's manager list; it is
     * never reset to false afterwards, and it changes the mic label in setMicStatus.
     */
    private boolean isHeManage=false;
    /**
     * The fetched profile; null until getLiveUserInfo succeeds, and the follow, chat, mic, mute
     * and report handlers all read it.
     */
    private LiveUserInfo info;
    /**
     * Time in milliseconds of the last mic click accepted by checkViewClickable; shared by
     * addMicList and cutMicList.
     */
    private long lastClickViewTime = 0;

    /**
     * Short form: spaceUserId and role stay 0, all flags stay false, and customReportView,
     * dialogBg1 and liveDetailData stay null.
     */
    public PiaUserInfoDialog(Context context, int liveId, long nimRoomID) {
        super(context);
        this.liveId = liveId;
        this.nimRoomID = nimRoomID;
    }

    /**
     * Full form; liveDetailData must be non-null whenever role is 2 or isManage is true, because
     * setLiveUserInfo reads its manager and owner lists in that case.
     */
    public PiaUserInfoDialog(Context context, int liveId, int spaceUserId, long nimRoomID, int role, boolean isMine, boolean isShowReport, boolean isManage,CustomReportView customReportView,LinearLayout dialogBg1,LiveDetailData liveDetailData) {
        super(context);
        this.liveId = liveId;
        this.spaceUserId = spaceUserId;
        this.nimRoomID = nimRoomID;
        this.role = role;
        this.isMine = isMine;
        this.isShowReport = isShowReport;
        this.isManage = isManage;
        this.customReportView = customReportView;
        this.dialogBg1 = dialogBg1;
        this.liveDetailData = liveDetailData;
    }

    public void setListener(PiaUserInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks into the host screen; report gets the current isShowReport flag and the loaded
     * profile.
     */
    public interface PiaUserInfoListener {
        void report(boolean isShowReport, LiveUserInfo model);

        void cutMic(int roomUserId);

        void toSpace();

        void followStateChanged();
    }

    /**
     * ButterKnife.bind must run before initView, since the bound view fields are null until then;
     * the fetch comes last so placeholders show until the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pia_user_info);
        ButterKnife.bind(this);
        initView();
        getLiveUserInfo();
    }

    /**
     * Clears the name, id, summary and avatar to empty placeholders, so stale text does not show
     * while the profile loads.
     */
    private void initView() {
        cpNickNameView.setNickName("", TextSizeUtil.veryBigSize, "#6D6D6D","", 0, 0, DensityUtils.dp2px(getContext(), 135));
        userId.setText("");
        userDetail.setText("");
        userHeadView.setUserHead("", 0, 0, UserHeadSizeUtil.biggerSize);
    }

    /**
     * Asks the server for spaceUserId's profile in liveId; only a non-null model that has a result
     * is stored and drawn, otherwise the placeholders remain.
     */
    private void getLiveUserInfo() {
        LiveUserInfoParam param = new LiveUserInfoParam(liveId, spaceUserId);
        HttpHelper.exeGet(getContext(), "api/live/GetLiveUserInfo", param, new HandleServerErrorHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                LiveUserInfoModel model = Json.get().toObject(response.toString(), LiveUserInfoModel.class);
                Log.d(TAG, response.toString());
                if (model != null && model.hasResult()) {
                    info = model.data;
                    setLiveUserInfo(info);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Chooses the button row first, then fills the avatar, name, id, summary, gender and level,
     * then sets the follow, mic and mute labels that fit the viewer.
     */
    private void setLiveUserInfo(LiveUserInfo info) {
        if (info != null) {

            // A viewer who is neither role 2 nor a manager gets the normal row (follow, space,
            // chat) and no followTv.
            if(role != 2&&!isManage) {
                viewControl.setVisibility(View.GONE);
                viewNormal.setVisibility(View.VISIBLE);
                followTv.setVisibility(View.GONE);

            }else{
                viewControl.setVisibility(View.VISIBLE);
                viewNormal.setVisibility(View.GONE);
                followTv.setVisibility(View.VISIBLE);
                // Scans the room's manager list for the shown user's id; the first match sets
                // isHeManage and ends the scan, and an empty or null list leaves it unchanged.
                if(liveDetailData.getManage_user()!=null&&liveDetailData.getManage_user().size()>0){
                    for (int u=0;u<liveDetailData.getManage_user().size();u++){
                        if(info.getUser_id()== liveDetailData.getManage_user().get(u).getUser_id()){
                            isHeManage=true;
                            break;
                        }
                    }
                }
                // A manager looking at the owner or at another manager falls back to the normal
                // row, so managers get no controls over those users.
                if(isManage&&(liveDetailData.getOwner_user().getUser_id()==info.getUser_id()||isHeManage)){
                    viewNormal.setVisibility(View.VISIBLE);
                    viewControl.setVisibility(View.GONE);
                    followTv.setVisibility(View.GONE);
                }
            }



            userHeadView.setUserHead(info.getUser_head(), info.getIs_vip(), info.getVerified(), UserHeadSizeUtil.biggerSize);

            cpNickNameView.setNickName(info.getUser_name(), TextSizeUtil.veryBigSize, "#6D6D6D",info.getBadge_url(), info.getCp_value(), 0, DensityUtils.dp2px(getContext(), 135));
            userId.setText("ID:" + info.getUser_id());
            String summaryStr = info.getSummary();
            // An empty or null summary hides the detail line instead of leaving an empty gap.
            if (TextUtils.isEmpty(summaryStr)) {
                userDetail.setVisibility(View.GONE);
            } else {
                userDetail.setVisibility(View.VISIBLE);
                userDetail.setText(info.getSummary());
            }
            // Gender 1 shows the male icon; 0 and every other value show the female icon.
            if (info.getGender() == 0) {
                gender.setImageResource(R.drawable.live_icon_female);
            } else if (info.getGender() == 1) {
                gender.setImageResource(R.drawable.live_icon_male);
            } else {
                gender.setImageResource(R.drawable.live_icon_female);
            }

            performLevel.setVisibility(View.VISIBLE);
            performLevel.toSetText(info.getPerform_level(),1);


            // Looking at oneself hides every action; otherwise the report icon image depends on
            // isShowReport and the bottom row is shown.
            if (isMine) {
                bottomView.setVisibility(View.GONE);
                followTv.setVisibility(View.GONE);
                iconReport.setVisibility(View.GONE);

            } else {
                if (isShowReport) {
                    iconReport.setImageResource(R.drawable.live_button_data_report);
                } else {
                    iconReport.setImageResource(R.drawable.live_button_data_report_new);

                }
                bottomView.setVisibility(View.VISIBLE);
                // Manager path: fills the mic and mute labels and puts the follow state on
                // btnFollow. Relation 0 or 1 counts as already following, so the button offers to
                // unfollow; any other value offers to follow.
                if (isManage) {

                    setMicStatus(info.getMc_status());
                    setGagStatus(info.getIs_gag());
                    int relation = info.getRelation();
                    if (relation == 0 || relation == 1) {
                        btnFollow.setText(R.string.follow_cancle_success);
                    } else {
                        btnFollow.setText(R.string.follow);
                    }
                } else {
                    // Role 2 without the manager flag: same mic and mute labels, but the follow
                    // state goes on followTv, which is made visible here.
                    if(role==2) {
                        setMicStatus(info.getMc_status());
                        setGagStatus(info.getIs_gag());
                        int relation = info.getRelation();

                        followTv.setVisibility(View.VISIBLE);

                        if (relation == 0 || relation == 1) {

                            followTv.setText(R.string.follow_cancle_success);
                        } else {
                            followTv.setText(R.string.follow);
                        }
                    }else {

                        int relation = info.getRelation();
                        if (relation == 0 || relation == 1) {
                            btnFollow.setText(R.string.follow_cancle_success);
                        } else {
                            btnFollow.setText(R.string.follow);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the server mic status to a label: 1 or 3 and any value other than 0 each have their own
     * label, and 0 has a third. When the shown user is a manager, the 1/3 case and the fallback
     * case are both overwritten with the same fixed literal.
     */
    private void setMicStatus(int status) {

        if (status == 1 || status == 3) {
            btnMic.setText(R.string.mic_list_remove_str);
            if (isHeManage) {
                btnMic.setText("已下麦");
            }
        } else if (status == 0) {
            btnMic.setText(R.string.mic_list_stop_str);
        } else {
            btnMic.setText(R.string.mic_list_add_str);
            if (isHeManage) {
                btnMic.setText("已下麦");
            }
        }
    }

    /**
     * 0 offers to mute; any other value, including 2 set after a kick, offers to lift the mute.
     */
    private void setGagStatus(int is_gag) {
        if (is_gag == 0) {
            btnForbiddenSpeak.setText(R.string.mic_black_add_str);
        } else {
            btnForbiddenSpeak.setText(R.string.mic_black_remove_str);
        }
    }

    /**
     * Follows info's user from this live room; on success the relation becomes 1 if it was 1 and 0
     * otherwise, both of which btnClick treats as followed, so the next click cancels.
     */
    private void follow() {
        LiveFollowParam param = new LiveFollowParam(info.getUser_id(), 0, liveId);
        HttpHelper.exePostUrl(getContext(), "Api/User/PostFollow", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, response.toString());
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    if (info.getRelation() == 1) {
                        info.setRelation(1);
                    } else {
                        info.setRelation(0);
                    }
                    // The label is updated on whichever view setLiveUserInfo used for this role,
                    // followTv for role 2 and btnFollow otherwise.
                    if(role==2) {
                        followTv.setText(R.string.follow_cancle_success);
                    }else {
                        btnFollow.setText(R.string.follow_cancle_success);
                    }
                    if (listener != null) {
                        listener.followStateChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.d(TAG, String.valueOf(errorResponse));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * Unfollows info's user; on success relation is set to 3, which falls outside the 0-or-1
     * followed range, so the next click follows again.
     */
    private void cancelFollow() {
        LiveFollowParam param = new LiveFollowParam(info.getUser_id());
        HttpHelper.exePostUrl(getContext(), "Api/User/PostCancelFollow", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null && model.isSuccess()) {
                    info.setRelation(3);
                    if(role==2) {
                        followTv.setText(R.string.follow);
                    }else {
                        btnFollow.setText(R.string.follow);
                    }
                    if (listener != null) {
                        listener.followStateChanged();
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
     * Every case except close and space reads info, so these clicks depend on the profile having
     * loaded.
     */
    @OnClick({R.id.btn_follow, R.id.icon_report, R.id.btn_private_chat, R.id.btn_private_chat2, R.id.btn_mic, R.id.btn_forbidden_speak, R.id.icon_close,R.id.btn_space,R.id.follow_tv})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
            case R.id.follow_tv:
                // Relation 0 or 1 means already following, so the click unfollows; any other value
                // follows.
                int status = info.getRelation();
                if (status == 0 || status == 1) {
                    cancelFollow();
                } else {
                    follow();
                }
                break;
            case R.id.icon_report:
                if (listener != null) {
                    listener.report(isShowReport, info);
                }
                break;
            case R.id.btn_space:
                if (listener != null) {
                    listener.toSpace();
                }
                break;
            // dismiss alone does not go through cancel, so release is called here to drop the ids
            // and the listener.
            case R.id.icon_close:
                dismiss();
                release();
                break;
            // Opens the chat screen with the target's id, name, avatar, verified flag and
            // relation, plus this live id and a flag marking it as a room message.
            case R.id.btn_private_chat:
            case R.id.btn_private_chat2:
                Intent intent = new Intent(getContext(), ChatNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("liveId", liveId);
                bundle.putInt("relation", info.getRelation());
                bundle.putBoolean("isPiaMsg", true);
                bundle.putString("youruserid", info.getUser_id() + "");
                bundle.putString("nickname", info.getUser_name());
                bundle.putString("userhead", info.getUser_head());
                bundle.putInt("darenunion", info.getVerified());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
            case R.id.btn_mic:


                doMic();
                break;
            case R.id.btn_forbidden_speak:
                // newStatus becomes 1 only when the user is not muted now; a muted user gets 0,
                // which lifts the mute directly without a prompt.
                int newStatus = 0;
                if (info.getIs_gag() == 0) {
                    newStatus = 1;
                }


              if(newStatus == 1) {

                  // Before a mute, this dialog closes and a two-choice menu opens over dialogBg1;
                  // the first choice asks to confirm status 2 (kick), the second status 1 (mute).
                  dismiss();
                  customReportView.show(dialogBg1, new String[]{"踢出房间", "禁言"}, new View.OnClickListener[]{new View.OnClickListener() {

                      @Override
                      public void onClick(View v) {
                          customReportView.hide();
                          showCheckBlackDialog(2);
                      }
                  }, new View.OnClickListener() {

                      @Override
                      public void onClick(View v) {

                          showCheckBlackDialog(1);
                          customReportView.hide();

                      }
                  }
                  });
              }else{

                
                  setBlackList(info.getUser_id(), newStatus);
              }
                break;
        }
    }

    /**
     * Statuses 1, 3 and 0 take the user off the mic or queue through CutRoom; any other status,
     * such as 2 after a cut, sends ApplyRoom instead.
     */
    private void doMic() {
        int status = info.getMc_status();
        if (status == 1 || status == 3 ||status == 0) {
            cutMicList(info.getUser_id());
        } else {
            addMicList(info.getUser_id());
        }

    }

    /**
     * Back-press or outside-touch cancellation also clears the dialog state through release.
     */
    @Override
    public void cancel() {
        super.cancel();
        release();
    }

    /**
     * Shows a yes/no prompt whose text depends on newStatus (2 for kick, otherwise mute); only the
     * confirm button sends setBlackList with that status.
     */
    private void showCheckBlackDialog(final int newStatus) {
        String title = "提示";
        String content = "是否禁言该用户？";
        if (newStatus == 2) {
            content = "是否将该用户踢出房间？";
        }
        DialogUtil.showMyDialog(getContext(), title, content, "否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        }, "是", new DialogUtil.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtil.dismiss();
                setBlackList(info.getUser_id(), newStatus);
            }
        });
    }
    /**
     * Adds the user to the mic list after passing the click throttle and the busy flag; on success
     * the status becomes 1, which changes the label to the remove option.
     */
    private void addMicList(int roomUserId) {
        if (checkViewClickable()) {

            Log.e(TAG, "click time small then 2s!!!");
            return;
        }
        Log.d(TAG, "addMicList roomUserId " + roomUserId);
        if (bAddMicApi) {
            return;
        }
        bAddMicApi = true;
        MicUserListParam param = new MicUserListParam(liveId, roomUserId);

        HttpHelper.exePostUrl(getContext(), "api/live/ApplyRoom", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                Log.d(TAG, response.toString());
                if (model != null && model.isSuccess()) {

                    info.setMc_status(1);
                    setMicStatus(1);
                }
                bAddMicApi = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                bAddMicApi = false;
            }
        });
    }
    /**
     * Returns true, meaning ignore the click, when less than 500 ms have passed since the last
     * accepted click. A rejected click does not move the timestamp: with accepts at 1000 ms, a
     * click at 1300 is rejected (300 ≤ 500) and one at 1600 is accepted (600 > 500).
     */
    private boolean checkViewClickable(){
        boolean mFlag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickViewTime) > 500) {
            lastClickViewTime = curClickTime;
        } else {
            mFlag = true;
        }
        return mFlag;
    }
    /**
     * Takes the user off the mic list; it goes through the same throttle as addMicList, so a cut
     * right after an add can be dropped.
     */
    private void cutMicList(final int roomUserId) {
        if (checkViewClickable()) {

            Log.e(TAG, "click time small then 2s!!!");
            return;
        }

            Log.d(TAG, "cutMicList roomUserId = " + roomUserId);
        if (bCutMicApi) {
            return;
        }

        bCutMicApi = true;
            MicUserRoomParam param = new MicUserRoomParam(liveId,roomUserId);
        HttpHelper.exePostUrl(getContext(), "api/live/CutRoom", param, new HandleServerErrorHandler(getContext()) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    PiaApiModel model = Json.get().toObject(response.toString(), PiaApiModel.class);
                    Log.d(TAG, response.toString());
                    if (model != null) {
                        if (model.isSuccess()) {
                            // Status 0 means the user was on the mic itself, so a local mic-down
                            // message is delivered, the host is told, and the server's data string
                            // is relayed as a custom group message; statuses 1 and 3 skip all of
                            // this.
                            if (info.getMc_status() == 0) {
                                LiveUser ms = new LiveUser();
                                ms.setUser_id(info.getUser_id());
                                ms.setUser_name(info.getUser_name());
                                LocalMessageUtil.deliveryMicroDownMessage(ms);
                                if (listener != null) {
                                    listener.cutMic(roomUserId);

                                }
                                // The relay needs both a non-empty payload and a known room; a
                                // payload that is not valid JSON is only printed and the rest of
                                // the success path still runs.
                                if (!TextUtils.isEmpty(model.data)&& nimRoomID!=0) {
                                    try {
                                        NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(model.data), null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // After any successful cut the status becomes 2, so the next mic click
                            // applies again.
                            info.setMc_status(2);
                            setMicStatus(2);
                        } else {
                            // On a failed result the server's message is shown as a toast and the
                            // status is left unchanged.
                            Toast.makeText(getContext(), model.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    bCutMicApi = false;
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    bCutMicApi = false;
                }

            });

        }

    /**
     * Clears the ids, role, isMine and the listener so late network callbacks cannot reach the
     * host; info and the view fields are left as they are.
     */
    private void release() {
        liveId = 0;
        spaceUserId = 0;
        nimRoomID = 0;
        role = 0;
        isMine = false;
        listener = null;
    }

    /**
     * Sets the mute or kick state for blackUserId; the room id comes from
     * PiaHomeActivity.piaLiveId, not from this dialog's liveId. Status 0 lifts, 1 mutes, 2 kicks.
     */
    private void setBlackList(final int blackUserId, final int newStatus) {
        LiveSetBlackUserParam param = new LiveSetBlackUserParam(PiaHomeActivity.piaLiveId, blackUserId, newStatus);

        HttpHelper.exePostUrl(getContext(), "api/live/SetBlackUser", param, new HandleServerErrorHandler(getContext(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                    Log.d(TAG, response.toString());
                    if (model != null) {
                        // The server message is shown whether or not the call succeeded.
                        Toast.makeText(getContext(), model.msg, Toast.LENGTH_SHORT).show();
                        if (model.isSuccess()) {
                            info.setIs_gag(newStatus);
                            setGagStatus(newStatus);
                            // A mute or a kick also drops the user from the mic, so the mic status
                            // and label move to 2 as after a cut.
                            if (newStatus == 1 || newStatus == 2) {
                                info.setMc_status(2);
                                setMicStatus(2);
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

}
