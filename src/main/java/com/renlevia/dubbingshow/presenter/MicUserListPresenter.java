/*
 * Presenter for the panel that lists users in a live room's mic queue. It turns the view's clicks
 * into live-room HTTP calls and into dialogs. It keeps the caller's mic status (mcStatus) and the
 * room's open or closed state (roomStatus) from the latest list fetch. While the panel is shown
 * and roomStatus is 0, a main-looper Handler re-fetches the list every four seconds. Push messages
 * of protocol types 1, 8 and 9 arrive through update() and trigger refreshes or invite callbacks.
 * Results that concern the host screen go out through IMicUserListListener.
 */
package com.renlevia.dubbingshow.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrator.stonesdk.json.Json;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.act.piaxi.PiaHomeActivity;
import com.renlevia.dubbingshow.act.piaxi.handle.DataMessageType;
import com.renlevia.dubbingshow.act.piaxi.handle.LocalMessageUtil;
import com.renlevia.dubbingshow.act.piaxi.view.mic.IMicUserListView;
import com.renlevia.dubbingshow.act.piaxi.view.mic.MicUserListView;
import com.renlevia.dubbingshow.act.piaxi.yunxin.LiveManager;
import com.renlevia.dubbingshow.act.piaxi.yunxin.NIMManager;
import com.renlevia.dubbingshow.entity.Common;
import com.renlevia.dubbingshow.http.HandleServerErrorHandler;
import com.renlevia.dubbingshow.http.JsonHttpResponseHandler;
import com.renlevia.dubbingshow.http.RequestParams;
import com.renlevia.dubbingshow.util.DialogUtil;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.HttpConfig;
import com.renlevia.dubbingshow.view.DubbingToast;
import com.renlevia.dubbingshow.view.RecommendFollowDialog;
import com.litesuits.android.log.Log;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.config.StaticObj;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.piaxi.LiveUser;
import com.evsavio.appsdk.modle.piaxi.PiaApiModel;
import com.evsavio.appsdk.modle.piaxi.entity.MicroControl;
import com.evsavio.appsdk.modle.piaxi.entity.MicroOrder;
import com.evsavio.appsdk.modle.piaxi.entity.MicroState;
import com.evsavio.appsdk.modle.piaxi.entity.Protocol;
import com.evsavio.appsdk.modle.piaxi.mic.MicStatusParam;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListData;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListModel;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserListParam;
import com.evsavio.appsdk.modle.piaxi.mic.MicUserRoomParam;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MicUserListPresenter implements IMicUserListPresenter {
    private static final String TAG = MicUserListPresenter.class.getSimpleName();

    /**
     * Gap before the next poll after a successful list fetch, in milliseconds (4 × 1000 = 4000).
     */
    private static final long DELAY_TIME = 1000 * 4;
    /**
     * Gap before retrying after a failed list fetch; it is also 4000 ms.
     */
    private static final long FAIL_DELAY_TIME = 1000 * 4;

    /**
     * Message code that handleMessage treats as "fetch the user list now".
     */
    private static final int UPDATE_USER_LIST = 100;

    private Context context;
    private IMicUserListView iMicUserListView;
    private AppSdk sdk = AppSdk.getInstance();
    private MicUserListData micUserListData;
    private IMicUserListListener listener;

    private int liveId;
    private int role;
    private long nimRoomID;
    /**
     * Starts at -1, so before the first fetch the rob-mic action treats the caller like mcStatus 2
     * and may apply for the mic.
     */
    private int mcStatus = -1;
    /**
     * Defaults to 0, which is the value that keeps polling alive and lets robMic apply. It is
     * overwritten by each successful fetch and by a successful setRoomMicStatus.
     */
    private int roomStatus;
    /**
     * Time of the last accepted click. One timestamp is shared by every guarded action, so any two
     * of them within 500 ms block each other.
     */
    private long lastClickViewTime = 0;
    /**
     * True while a SetRoomStatus request is in flight. Both callbacks reset it, so a second toggle
     * is dropped until the first answers.
     */
    private boolean bDoMicApi = false;
    /**
     * Same in-flight guard, but for CutRoom requests.
     */
    private boolean bCutMicApi = false;

    /**
     * Wires the view at once but fetches nothing; the first fetch and the polling loop begin with
     * showView() or updateList().
     */
    public MicUserListPresenter(Context context, IMicUserListView iMicUserListView, int liveId, int role, long nimRoomID) {
        this.context = context;
        this.iMicUserListView = iMicUserListView;
        this.liveId = liveId;
        this.role = role;
        this.nimRoomID = nimRoomID;

        initView();
    }

    @Override
    public void setListener(IMicUserListListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the role to the view and routes each view callback to a presenter action. Every
     * HTTP-backed action then goes through the click guard.
     */
    private void initView() {
        iMicUserListView.setRole(role);
        iMicUserListView.setListener(new MicUserListView.IMicUserListener() {
            @Override
            public void backClick() {
                hideView();
            }

            @Override
            public void followClick(ImageView v, MicUserData item) {
                // Relation 0 or 1 is handled as "already followed" and unfollows; any other value
                // follows.
                int status = item.getRelation();
                if (status == 0 || status == 1) {
                    cancelFollow(v, item);
                } else {
                    follow(v, item);
                }
            }

            @Override
            public void userHeadClick(int userId) {
                if (listener != null) {
                    listener.showUserInfo(userId);
                }
            }

            @Override
            public void robMic() {
                // mcStatus 2, or the initial -1, with roomStatus 0 applies for the mic. mcStatus 0
                // opens the end-mic dialog for the current user. Any other combination does
                // nothing.
                if ((mcStatus == 2 || mcStatus == -1) && roomStatus == 0) {
                    applyMic();
                } else if (mcStatus == 0) {
                    showCutDownDialog(sdk.getUserid(), sdk.getUser().getNickname(), mcStatus);
                }
            }

            @Override
            public void micUserStateClick(MicUserData item, boolean bShowDialog) {
                // A state of 0 offers to end that user's mic. Otherwise the user is invited, after
                // a confirmation only when bShowDialog is set.
                if (item == null) return;
                int state = item.getMc_status();
                final int roomUserId = item.getUserId();
                if (state == 0) {
                    showCutDownDialog(roomUserId, item.getUser_name(), state);
                } else if (bShowDialog) {
                    DialogUtil.showMyDialog(context, "提示"
                            , "邀请其他人上麦会终止之前的请求，确定吗？", "取消", "确认", new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    inviteUserMic(roomUserId);
                                    DialogUtil.dismiss();
                                }
                            });
                } else {
                    inviteUserMic(roomUserId);
                }
            }

            @Override
            public void setRobMicState() {
                // Requests the opposite of the current room state: roomStatus 0 sends 1, and
                // anything else sends 0.
                int status = 0;
                if (roomStatus == 0) {
                    status = 1;
                } else {
                    status = 0;
                }
                setRoomMicStatus(status);
            }

            @Override
            public void controlMic(String content) {
                // When PiaHomeActivity.piaIsMange is 1, the label text decides whether audio is
                // silenced. The view's mic icon mirrors that choice.
                if (PiaHomeActivity.piaIsMange == 1) {
                    if (content.equals("静音")) {
                        LiveManager.getInstance().doSlience(true);
                        setRoomMicEnable(true);
                    } else {
                        LiveManager.getInstance().doSlience(false);
                        setRoomMicEnable(false);
                    }
                } else {
                    // Otherwise the local mic is toggled, and the view is given the muted flag
                    // read back from LiveManager after the toggle.
                    LiveManager.getInstance().switchMicEnable();
                    setRoomMicEnable(LiveManager.getInstance().isLocalAudioMuted());
                }
            }

            @Override
            public void clickMine(String content) {
                // The join label asks for confirmation and leaves the actual join to the host
                // listener. Any other label offers to end the current user's own mic.
                if (content.equals("连麦")) {
                    DialogUtil.showMyDialog7(context, "", "你确定要上麦吗？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.dismiss();
                        }
                    }, "确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            DialogUtil.dismiss();
                            if (listener != null) {
                                listener.clickMine();
                            }
                        }
                    });
                } else {
                    // Passes mcStatus 0, so a confirmed cut takes the branch that notifies the
                    // listener instead of re-fetching.
                    showCutDownDialog(AppSdk.getInstance().getUserid(), AppSdk.getInstance().getUser().getNickname(), 0);
                }
            }

            @Override
            public void toFresh() {
                getMicUserList();
            }

        });
    }

    /**
     * Returns true, meaning "ignore this click", when the last accepted click was 500 ms or less
     * ago. Only an accepted click moves the timestamp. Example: clicks at t=1000, 1300 and 1600
     * are accepted, ignored and accepted.
     */
    private boolean checkViewClickable() {
        boolean ret = true;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickViewTime > 500) {
            lastClickViewTime = currentTime;
            ret = false;
        }

        return ret;
    }

    /**
     * Drops any pending poll and posts a fetch immediately, so a burst of refresh requests
     * collapses into one fetch plus one rescheduled poll.
     */
    private void updateUserList() {
        if (handler != null) {
            handler.removeMessages(UPDATE_USER_LIST);
            handler.sendEmptyMessage(UPDATE_USER_LIST);
        }
    }

    /**
     * The dialog captures the target user and status; only the confirm button calls cutUserMic,
     * with isToast true.
     */
    @Override
    public void showCutDownDialog(final int roomUserId, final String userName, final int mcStatus) {
        DialogUtil.showMyDialog(context, "提示"
                , "是否结束连麦", "否", "是", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        cutUserMic(roomUserId, userName, mcStatus, true);
                        DialogUtil.dismiss();
                    }
                });
    }

    private void getMicUserList() {
        // User id 0 skips the request entirely, and no further poll is scheduled.
        if (sdk.getUserid() == 0) {
            return;
        }

        MicUserListParam param = new MicUserListParam(liveId);
        HttpHelper.exeGet(context, "api/live/GetRoomUsers", param, new HandleServerErrorHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                iMicUserListView.setFrameComplete();
                // If parsing fails or the model has no result, the previous list, mcStatus and
                // roomStatus stay in place, but the load indicator is still completed.
                MicUserListModel model = Json.get().toObject(response.toString(), MicUserListModel.class);
                Log.d(TAG, response.toString());
                if (model != null && model.hasResult()) {
                    micUserListData = model.data;
                    mcStatus = micUserListData.getMc_status();
                    roomStatus = micUserListData.getRoom_status();
                    iMicUserListView.setMcStatus(mcStatus);
                    iMicUserListView.setRoomState(roomStatus);
                    iMicUserListView.setData(micUserListData.getUsers());
                }

                // Polling continues only while roomStatus is 0, and this check uses whatever value
                // the fetch left. Once the room reports another status the loop stops until
                // something calls updateUserList().
                if (handler != null && roomStatus == 0) {
                    handler.removeMessages(UPDATE_USER_LIST);
                    handler.sendEmptyMessageDelayed(UPDATE_USER_LIST, DELAY_TIME);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                iMicUserListView.setFrameComplete();
                // A failure retries with the last known roomStatus, so polling survives network
                // errors while the room is open.
                if (handler != null && roomStatus == 0) {
                    handler.removeMessages(UPDATE_USER_LIST);
                    handler.sendEmptyMessageDelayed(UPDATE_USER_LIST, FAIL_DELAY_TIME);
                }
            }
        });
    }

    private void setRoomMicEnable(boolean enable) {
        iMicUserListView.setMicEnable(enable);
    }

    /**
     * Two guards apply: the shared click debounce, then the in-flight flag, which blocks a second
     * toggle until the first request answers.
     */
    private void setRoomMicStatus(final int status) {
        if (checkViewClickable()) {
            return;
        }

        if (bDoMicApi) return;
        bDoMicApi = true;
        MicStatusParam param = new MicStatusParam(liveId, status);
        HttpHelper.exePostUrl(context, "api/live/SetRoomStatus", param, new HandleServerErrorHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PiaApiModel model = Json.get().toObject(response.toString(), PiaApiModel.class);
                Log.d(TAG, response.toString());
                if (model != null) {
                    if (model.isSuccess()) {
                        // roomStatus is updated locally without a re-fetch. The new state is
                        // announced in-process through LocalMessageUtil. The server's data payload
                        // is relayed as JSON to the NIM chat room, but only when the payload is
                        // non-empty and nimRoomID is set.
                        roomStatus = status;
                        LocalMessageUtil.deliveryRoomStatusMessage(status);
                        DubbingToast.create().show(context, "设置成功");
                        if (!TextUtils.isEmpty(model.data) && nimRoomID != 0) {
                            try {
                                NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(model.data), null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                // Reset outside the model check, so an unparsable response still frees the flag.
                bDoMicApi = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                bDoMicApi = false;
            }
        });

    }

    /**
     * No in-flight flag here, only the click debounce. A success refreshes the list right away
     * instead of waiting for the next poll.
     */
    private void applyMic() {
        if (checkViewClickable()) {
            return;
        }

        Log.d(TAG, "applyMic liveId " + liveId);
        MicUserListParam param = new MicUserListParam(liveId);
        HttpHelper.exePostUrl(context, "api/live/ApplyRoom", param, new HandleServerErrorHandler(context, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                Log.d(TAG, response.toString());
                if (model != null) {
                    if (model.isSuccess()) {
                        updateUserList();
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
     * Inside the callbacks, mcStatus refers to this parameter, not the field. Status 0 means the
     * user's mic is ended locally: the server data is delivered in-process and relayed to the NIM
     * room (both only when isToast is set), and the listener is told. Any other status just
     * re-fetches the list.
     */
    @Override
    public void cutUserMic(final int roomUserId, final String userName, final int mcStatus, final boolean isToast) {
        if (checkViewClickable()) {
            return;
        }

        // Set after the debounce and reset by both callbacks. A parse failure on success still
        // clears it.
        if (bCutMicApi) return;
        bCutMicApi = true;
        Log.d(TAG, "cutUserMic roomUserId = " + roomUserId);
        final MicUserRoomParam param = new MicUserRoomParam(liveId, roomUserId);
        HttpHelper.exePostUrl(context, "api/live/CutRoom", param, new HandleServerErrorHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                PiaApiModel model = Json.get().toObject(response.toString(), PiaApiModel.class);
                Log.d(TAG, response.toString());
                if (model != null) {
                    if (model.isSuccess()) {
                        if (mcStatus == 0) {
                            LiveUser liveUser = new LiveUser();
                            liveUser.setUser_id(roomUserId);
                            liveUser.setUser_name(userName);
                            // The data payload is parsed twice, once for local delivery and once
                            // for the NIM relay. A JSONException in either one is caught on its
                            // own, so the other step still runs.
                            if (isToast && !TextUtils.isEmpty(model.data)) {
                                try {
                                    LocalMessageUtil.deliveryMessage(new JSONObject(model.data));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (listener != null) {
                                listener.cutUserMic(roomUserId);
                            }
                            if (!TextUtils.isEmpty(model.data) && nimRoomID != 0) {
                                try {
                                    if (isToast) {
                                        NIMManager.getInstance().sendCustomGroupMessage(nimRoomID, new JSONObject(model.data), null);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // When the cut target was not in state 0, the list is re-fetched so
                            // the view picks up the server's new state.
                            getMicUserList();
                        }
                    } else {
                        Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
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
     * Unlike the cut request, the invite carries StaticObj.ClientID. A success forces an immediate
     * list refresh; a server refusal shows its message.
     */
    private void inviteUserMic(int roomUserId) {
        if (checkViewClickable()) {
            return;
        }

        Log.d(TAG, "inviteUserMic roomUserId = " + roomUserId);
        MicUserRoomParam param = new MicUserRoomParam(liveId, roomUserId, StaticObj.ClientID);
        HttpHelper.exePostUrl(context, "api/live/InviteRoom", param, new HandleServerErrorHandler(context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d(TAG, response.toString());
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model != null) {
                    if (model.isSuccess()) {
                        updateUserList();
                    } else {
                        Toast.makeText(context, model.msg, Toast.LENGTH_SHORT).show();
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
     * 关注
     *
     * @param img
     * @param item
     */
    private void follow(final ImageView img, final MicUserData item) {
        // The follow request puts fuid, uid and the session token in the query string and repeats
        // fuid and uid as body fields. The "uid|fuid" string goes to HttpClient.post as its
        // separate argument; for uid 12 and fuid 34 it is "12|34".
        if (checkViewClickable()) {
            return;
        }

        String strUrl = HttpConfig.POST_FOLLOW + "&fuid=" + item.getUserId() + "&uid=" + sdk.getUser().getUserid()
                + "&token=" + sdk.getUser().getToken();
        String strMd5 = sdk.getUser().getUserid() + "|" + item.getUserId();

        RequestParams requestParams = new RequestParams();
        requestParams.add("fuid", String.valueOf(item.getUserId()));
        requestParams.add("uid", String.valueOf(sdk.getUser().getUserid()));

        HttpClient.post(strUrl, strMd5, requestParams, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("aaa", response.toString());
                Common result = new Common(response, true);
                if (result.getSuccess()) {
                    // A relation of 1 stays 1 and anything else becomes 0. Both values send the
                    // next click down the unfollow path, and the icon switches to the unfollow
                    // image.
                    if (item.getRelation() == 1) {
                        item.setRelation(1);
                    } else {
                        item.setRelation(0);
                    }

                    img.setImageResource(R.drawable.live_button_follow_cancel);
                    // 推荐关注
                    RecommendFollowDialog.showDialog(context, response);
                } else {
                    Toast.makeText(context, R.string.followfailure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(context, R.string.followfailure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取关
     *
     * @param img
     * @param item
     */

    private void cancelFollow(final ImageView img, final MicUserData item) {
        // Builds the same URL shape and "uid|fuid" string as follow(), against the unfollow
        // endpoint.
        if (checkViewClickable()) {
            return;
        }

        String strUrl = HttpConfig.POST_CANCELFOLLOW + "&fuid=" + item.getUserId() + "&uid="
                + sdk.getUser().getUserid() + "&token=" + sdk.getUser().getToken();
        String strMd5 = sdk.getUser().getUserid() + "|" + item.getUserId();

        RequestParams requestParams = new RequestParams();
        requestParams.add("fuid", String.valueOf(item.getUserId()));
        requestParams.add("uid", String.valueOf(sdk.getUser().getUserid()));

        HttpClient.post(strUrl, strMd5, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Common result = new Common(response, true);
                if (result.getSuccess()) {
                    // Relation 3 sends the next click back down the follow path, and the icon
                    // returns to the follow image.
                    item.setRelation(3);
                    img.setImageResource(R.drawable.live_button_follow);
                } else {
                    Toast.makeText(context, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(context, R.string.cancelfollowfailure, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the panel and starts the polling loop through an immediate fetch.
     */
    @Override
    public void showView() {
        iMicUserListView.showView();
        updateUserList();
    }

    /**
     * Cancelling the pending poll, together with the isShown check in handleMessage, stops the
     * loop once the panel is hidden.
     */
    @Override
    public void hideView() {
        iMicUserListView.hideView();
        if (listener != null) {
            listener.back();
        }
        if (handler != null) {
            handler.removeMessages(UPDATE_USER_LIST);
        }
    }

    /**
     * External entry point for a forced refresh, with the same coalescing as updateUserList().
     */
    @Override
    public void updateList() {
        updateUserList();
    }

    @Override
    public boolean isShown() {
        return iMicUserListView.isShown();
    }

    /**
     * Bound to the main looper, so fetches and view updates triggered from here run on the UI
     * thread. The field is initialized before the constructor body runs, so the null checks
     * elsewhere always pass once construction is done.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_USER_LIST:
                    // A poll that fires while the panel is hidden does nothing, which ends the
                    // loop without scheduling another.
                    if (iMicUserListView != null && iMicUserListView.isShown()) {
                        getMicUserList();
                    }
                    break;
            }
        }
    };

    /**
     * Handles pushed protocol messages for the codes listed in subscribeMessageType(). Type 8
     * updates the room state shown and refreshes, type 9 only refreshes, and type 1 reacts to an
     * invite result. Any exception, including a non-numeric value, is caught and only printed.
     */
    @Override
    public void update(Protocol model) {
        try {
            if (model != null) {
                int type = model.getT();
                if (type == 8 && model instanceof MicroControl) {
                    MicroControl microControl = (MicroControl) model;
                    // The pushed value goes straight to the view, while the roomStatus field waits
                    // for the refresh that follows to change it.
                    final int status = Integer.valueOf(microControl.getV());
                    iMicUserListView.setRoomState(status);
                    updateUserList();
                } else if (type == 9 && model instanceof MicroOrder) {
                    updateUserList();
                } else if (type == 1 && model instanceof MicroState) {
                    MicroState microState = (MicroState) model;
                    int v = Integer.valueOf(microState.getV());
                    // Value 0 hands an incoming invite to the host listener. Value 1 reports a
                    // refusal and refreshes the list so another user can be picked. Other values
                    // are only logged.
                    if (v == 0) {
                        if (listener != null) {
                            listener.receiveInvite();
                        }
                    } else if (v == 1) {
                        Toast.makeText(context, "对方拒绝连麦，请选择其他人连麦", Toast.LENGTH_SHORT).show();
                        updateUserList();
                    }
                }
                Log.e(TAG, model.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The codes 1, 8 and 9 must match the types handled in update(); a code dropped here stops
     * that branch from ever running.
     */
    @Override
    public DataMessageType subscribeMessageType() {
        return DataMessageType.X_PROTOCOL.setCode(new int[]{1, 8, 9});
    }

    /**
     * Callbacks to the host screen: closing the panel, joining the mic, opening a user's profile,
     * an incoming invite, and a confirmed mic cut for the given user id.
     */
    public interface IMicUserListListener {
        void back();

        void clickMine();

        void showUserInfo(int userId);

        void receiveInvite();

        void cutUserMic(int uid);
    }
}
