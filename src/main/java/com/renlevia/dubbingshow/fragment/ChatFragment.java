/*
 * Shows one chat thread, one-to-one or group, in a pull-to-refresh list backed by the local
 * MsgManager store, and sends text, voice, image, share, red-packet and society-invite messages.
 * onCreateView reads the arguments, checks login, loads the newest local page into a ChatAdapter,
 * starts a ten-second poll and then sends any share passed in the arguments. Every successful send
 * or poll result takes the same path: stamp sender fields, save with MsgManager, append to the
 * adapter and scroll to the bottom. dialog_bg, set by the host through setBg, is the dimming view
 * behind every popup. onEventListener.onFinish is how the fragment asks the host to close, and
 * groupMsgId is the shared cursor for group polling.
 */
package com.renlevia.dubbingshow.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.norrator.stonesdk.json.Json;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renlevia.dubbingshow.DubbingShowApplication;
import com.renlevia.dubbingshow.R;
import com.renlevia.dubbingshow.SupportInterface;
import com.renlevia.dubbingshow.act.mine.UserActivity;
import com.renlevia.dubbingshow.act.mine.UserSpaceSocietyListActivity;
import com.renlevia.dubbingshow.act.msg.ChatNewActivity;
import com.renlevia.dubbingshow.act.piaxi.dialog.GenerateRadPacketDialog;
import com.renlevia.dubbingshow.act.society.SocietyChatActivity;
import com.renlevia.dubbingshow.adapter.ChatAdapter;
import com.renlevia.dubbingshow.entity.ChatMsg;
import com.renlevia.dubbingshow.entity.GroupMsgTag;
import com.renlevia.dubbingshow.entity.MsgEvent;
import com.renlevia.dubbingshow.http.HandleOldServerErrorHandler;
import com.renlevia.dubbingshow.http.ProgressHandler;
import com.renlevia.dubbingshow.msgmanager.MsgUtil;
import com.renlevia.dubbingshow.orm.MsgManager;
import com.renlevia.dubbingshow.ui.GroupDetailsActivity2;
import com.renlevia.dubbingshow.ui.PostChooseVideoActivity;
import com.renlevia.dubbingshow.util.Common;
import com.renlevia.dubbingshow.util.CommonUtils;
import com.renlevia.dubbingshow.util.Config;
import com.renlevia.dubbingshow.util.HttpClient;
import com.renlevia.dubbingshow.util.Logger;
import com.renlevia.dubbingshow.util.TextUtil;
import com.renlevia.dubbingshow.view.BottomCustomDialogView;
import com.renlevia.dubbingshow.view.ChatCommentView;
import com.renlevia.dubbingshow.view.LoginPopWindow;
import com.renlevia.dubbingshow.view.ProgressDialog;
import com.renlevia.dubbingshow.view.ReportView;
import com.umeng.analytics.MobclickAgent;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.http.HttpConfig;
import com.evsavio.appsdk.http.HttpHelper;
import com.evsavio.appsdk.media.VoiceError;
import com.evsavio.appsdk.media.VoiceListener;
import com.evsavio.appsdk.media.VoiceManager;
import com.evsavio.appsdk.media.VoiceTask;
import com.evsavio.appsdk.modle.CommentItem;
import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.message.ChatStateParam;
import com.evsavio.appsdk.modle.msg.SendMsgWithFileParam;
import com.evsavio.appsdk.modle.society.MySocietyItem;
import com.evsavio.appsdk.modle.user.ConversationItem;
import com.evsavio.appsdk.modle.user.User;
import com.evsavio.appsdk.utils.GlobalUtils;
import com.evsavio.appsdk.utils.Luban;
import com.velnonex.photoselect.GalleryActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the input view's callbacks (send, photo, camera, red packet, invite, film) and the
 * adapter's voice-tap callback, so both views report user actions straight into this fragment.
 */
public class ChatFragment extends com.renlevia.dubbingshow.act.BaseFragment implements ChatCommentView.OnChatCommentViewListener, ChatAdapter.OnChatItemListener {
    private static final String TAG = ChatNewActivity.class.getSimpleName();

    /**
     * chatType holds CHATTYPE_SINGLE (0) for a one-to-one chat and CHATTYPE_GROUP (1) for a group;
     * the report window compares against the literal 1 for the group case.
     */
    public static int CHATTYPE_SINGLE = 0;
    public static int CHATTYPE_GROUP = 1;
    /**
     * Id of the peer user or of the group, depending on chatType; single-chat polling requires it
     * to parse as a long.
     */
    private String toChatUsername;
    private String myUserId;
    private String nickname;
    private String token;
    private String grouptitle;
    private String groupid;
    private int chatType;
    private ChatCommentView chatCommentView;
    private PullToRefreshListView chatDialogListView;
    private ChatAdapter chatAdapter;
    /**
     * Passed into every text, image and voice send; 0 when the arguments give none.
     */
    private int liveId;
    private TextView tip;
    private TextView unReadCount;

    private LoginPopWindow loginPopWindow;
    private View dialog_bg;

    private TextView actionlist;

    private PopupWindow report_popupWindow;
    private View report_view;
    private Button btnClear_ReportView;
    private Button btnBlackList_ReportView;
    private Button btnReport;
    private Button btnToSpace_ReportView;
    private Button btnCancel_ReportView;
    private View line;
    private String sourceId;
    private String sourceTitle;
    private String sourceImg;
    /**
     * Compared against the Config share types in proccessShareRequest and handShareMessage; when
     * non-empty, processBack sets RESULT_OK on the host activity.
     */
    private String chatState;// 跳转到聊天的类型
    private PopupWindow alertdialog_popupWindow;
    private View alertdialog_view;
    private TextView txtContent_alertdialog;
    private Button btnCancel_alertdialog;
    private Button btnSubmit_alertdialog;
    private TextView txtTitle_alertdialog;

    private String userhead;
    private int darenunion;
    private int relation;
    /**
     * Passed to the adapter and, when true, hides the space button and its divider in the action
     * sheet.
     */
    private boolean isPiaMsg;
    private int sourceUserId;
    private String playUrl;
    private int pc;
    private int gc;
    private String headimg;

    /**
     * Receive state fetched by getMessageState; it starts as "0" and is handed to the adapter both
     * when the adapter is built and when the request returns, so either order leaves the adapter
     * current.
     */
    public String type = "0";
    private BottomCustomDialogView bottomCustomDialogView;
    private boolean isEmojiShowing = false;
    /**
     * File handed to the camera by onCamera or openOptionPhotoWindow and read back under request
     * code 13.
     */
    private File photoFile;
    private Dialog progressDialog;

    //举报view
    private ReportView reportView;

    /**
     * Example: 5 shows "5条消息", 100 shows "99+" with no suffix, and 0 or a negative count hides the
     * badge. unReadCount is bound in findViewById, so this only works after onCreateView.
     */
    public void setUnReadCount(int counts) {
        if (counts > 0) {
            unReadCount.setVisibility(View.VISIBLE);
            unReadCount.setText(counts > 99 ? "99+" : counts + "条消息");
        } else {
            unReadCount.setVisibility(View.GONE);
        }
    }

    /**
     * dialog_bg is shown behind the login popup, action sheet, alert and bottom dialog and is used
     * without null checks, so the host must set it before any of them can appear; initView can
     * already need it during onCreateView when no user is logged in.
     */
    public void setBg(View view) {
        this.dialog_bg = view;
    }

    /**
     * Single chats open the action sheet anchored to the fragment's root view; group chats open
     * the group details screen with request code 12, whose RESULT_OK answer in onActivityResult
     * clears the visible history.
     */
    public void actionListClick() {
        if (chatType == CHATTYPE_SINGLE) {
            chatCommentView.resetChatView();
            showReportWindow(view);
        } else {
            Intent intent = new Intent(getActivity(), GroupDetailsActivity2.class);
            Bundle bundle = new Bundle();
            bundle.putString("groupId", toChatUsername);
            bundle.putString("username", nickname);
            bundle.putString("userhead", userhead);
            bundle.putInt("verified", darenunion);
            intent.putExtras(bundle);
            startActivityForResult(intent, 12);
        }
    }

    /**
     * Set after a list tap or scroll collapses the input area; backPressed reads it so the next
     * Back only resets the input view and clears the flag instead of leaving.
     */
    private boolean isKeyBroadOpen = false;

    protected DubbingShowApplication mDubbingShowApplication;

    /**
     * Sends the share requested through the arguments, after init has built the adapter. Source,
     * video and live shares need id, image and title all non-empty; topic shares need a non-zero
     * sourceUserId and a sourceId that Integer.valueOf can parse. Any other chatState, including
     * null, sends nothing.
     */
    private void proccessShareRequest() {
        if (Config.SOURCE_TYPE.equals(chatState) || Config.VIDEO_TYPE.equals(chatState) || Config.LIVE_TYPE.equals(chatState)) {
            if (!TextUtil.isEmpty(sourceId) && !TextUtil.isEmpty(sourceImg) && !TextUtil.isEmpty(sourceTitle)) {
                handShareMessage(pc, gc, headimg, sourceTitle, sourceId, sourceImg);
            }
        } else if (Config.TOPIC_TYPE.equals(chatState)) {
            if (sourceUserId != 0 && !TextUtil.isEmpty(sourceId)) {
                if (!CommonUtils.isNetworkConnect(getActivity())) {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Type 11 is the value processBack later shows as the "[帖子]" preview.
                    MsgUtil.sendShareArticleMsg(getActivity(), mDubbingShowApplication, 11, sourceUserId, Integer.valueOf(sourceId), sourceTitle, sourceImg, toChatUsername, chatType,
                            new MsgUtil.ServerCallBack() {
                                @Override
                                public void getData(Object obj) {
                                    ChatMsg tempMsg = (ChatMsg) obj;
                                    // fillChatMsg runs before saving so the stored and displayed
                                    // copy carries the current user's name, head and id.
                                    fillChatMsg(tempMsg);
                                    MsgManager.saveChatMsg(tempMsg);
                                    chatAdapter.updateData(tempMsg);
                                    // Selecting count − 1 jumps the list to the message just
                                    // appended.
                                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                                }
                            }, new MsgUtil.ServerCallBackFail() {
                                @Override
                                public void onFail(Object obj) {
                                    toast(R.string.send_msg_fail_tip_str);
                                }
                            });
                }
            }
        }
    }

    /**
     * getArguments() must be non-null here, since it is read without checks. Without a logged-in
     * user, myUserId and token stay unset. chatType defaults to single, and the int ids default
     * to 0.
     */
    private void initIntentData() {
        toChatUsername = getArguments().getString("youruserid");
        userhead = getArguments().getString("userhead");
        isPiaMsg = getArguments().getBoolean("isPiaMsg", false);
        nickname = getArguments().getString("nickname");
        darenunion = getArguments().getInt("darenunion", 0);
        relation = getArguments().getInt("relation", 0);
        chatType = getArguments().getInt("chatType", CHATTYPE_SINGLE);
        groupid = getArguments().getString("groupid");
        grouptitle = getArguments().getString("grouptitle");
        if (mDubbingShowApplication.mUser != null) {
            myUserId = String.valueOf(mDubbingShowApplication.mUser.getUserid());
            token = mDubbingShowApplication.mUser.getToken();
        }
        liveId = getArguments().getInt("liveId", 0);

        sourceId = getArguments().getString("sourceId");
        sourceTitle = getArguments().getString("sourceTitle");
        sourceImg = getArguments().getString("sourceImg");
        chatState = getArguments().getString("type");
        sourceUserId = getArguments().getInt("userId", 0);
        // Only read when a share goes through sendShareVideoMessage.
        playUrl = getArguments().getString("play_url");
        pc = getArguments().getInt("pc", 0);
        gc = getArguments().getInt("gc", 0);
        headimg = getArguments().getString("headimg");
    }

    /**
     * Maps chatState to a share message type: video gives 9, live gives 12 and anything else keeps
     * 10. Type 12 is then routed by postShareMessage to the video-share path.
     */
    private void handShareMessage(int pc, int gc, String headimg, String sourceTitle, String sourceId, String sourceImg) {
        int type = 10;
        if (Config.VIDEO_TYPE.equals(chatState)) {
            type = 9;
        }
        if (Config.LIVE_TYPE.equals(chatState)) {
            type = 12;
        }
        postShareMessage(type, sourceTitle, sourceId, sourceImg, pc, gc, headimg);
    }

    /**
     * Asks the server for the peer's receive state; onCreateView calls it for single chats only.
     * On success the string in data replaces type and is pushed to the adapter if it already
     * exists; a null model, a failed result or any exception leaves type as it was.
     */
    private void getMessageState() {
        ChatStateParam param = new ChatStateParam(toChatUsername);
        HttpHelper.exeGet(getActivity(), HttpConfig.GET_MESSAGE_RECEIVE, param, new ProgressHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    ApiModel apiModel = Json.get().toObject(response.toString(), ApiModel.class);
                    if (apiModel != null) {
                        if (apiModel.isSuccess()) {
                            type = GlobalUtils.getString(apiModel.data);
                            if (chatAdapter != null) {
                                chatAdapter.setType(type);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static final int MAX_PHOTO_NUM = 1;

    /**
     * Ensures a local conversation row exists for this thread, starting with empty content and
     * time that processBack fills in later. The MsgEvent posted after 1500 ms reaches every
     * subscriber, including this fragment's onEventMainThread, which then polls if the host is on
     * top.
     */
    private void createConversationIfNotExist() {
        List<ConversationItem> conversationItem = MsgManager.queryConversations(myUserId, toChatUsername);
        if (conversationItem == null || conversationItem.size() <= 0) {
            ConversationItem tempItem = new ConversationItem();
            tempItem.setUserid(toChatUsername);
            tempItem.setMyuserid(myUserId);
            tempItem.setIsgroup(chatType);
            tempItem.setNickname(nickname);
            tempItem.setUserhead(userhead);
            tempItem.setDarenunion(darenunion);
            tempItem.setRelation(relation);
            tempItem.setContent("");
            tempItem.setTime("");
            MsgManager.saveConversation(tempItem);
            runUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    MsgEvent msgEvent = new MsgEvent(true);
                    EventBus.getDefault().post(msgEvent);
                }
            }, 1500);
        }

    }

    /**
     * Messages per local page; a page shorter than this means nothing older is stored, so
     * pull-to-refresh is turned off.
     */
    public final int PAGE_SIZE = 20;

    /**
     * Requires findViewById to have run, since it sets the adapter on chatDialogListView. Loads
     * the first page, builds the adapter, positions the group cursor and starts polling, in that
     * order.
     */
    private synchronized void init() {
        createConversationIfNotExist();
        List<ChatMsg> listMsg = QueryPages(currentPage, PAGE_SIZE, myUserId, toChatUsername);
        loge(listMsg.toString());
        // Example: 12 stored messages against a page size of 20 disables pulling, as there is no
        // older page to load.
        if (listMsg.size() < PAGE_SIZE) {
            chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        chatAdapter = new ChatAdapter(getActivity(), listMsg, mDubbingShowApplication, chatType == CHATTYPE_GROUP, myUserId, relation, isPiaMsg, this);
        chatAdapter.setType(type);
        chatDialogListView.setAdapter(chatAdapter);

        if (listMsg != null && listMsg.size() > 0) {
            // The group cursor starts at the newest stored message's id; String.valueOf on a null
            // id yields "null", which is replaced by "0".
            groupMsgId = String.valueOf(listMsg.get(listMsg.size() - 1).getMsgId());
            if (groupMsgId.equals("null")) {
                groupMsgId = "0";
            }
        } else {
            groupMsgId = "0";
            // 获取上次聊天记录的最后一个id
            String tempId = queryGroupMsgTag();
            if (!TextUtils.isEmpty(tempId)) {
                groupMsgId = tempId;
            }
        }

        // The bottom jump is posted twice, at once and after 1000 ms; each run checks the row
        // count, so an empty list is left alone.
        scrollToListViewBottomDelayed(0);
        scrollToListViewBottomDelayed(1000);

        // Polling starts last, after groupMsgId is set, because the first group poll reads that
        // cursor.
        initTimer();
    }

    /**
     * Returns the stored group message id for this user and chat, or "0" when no tag was saved.
     */
    private String queryGroupMsgTag() {
        GroupMsgTag tempItem = MsgManager.queryGroupMsgTagId(myUserId, toChatUsername);
        if (tempItem != null) {
            return tempItem.getMsgId();
        }
        return "0";
    }

    /**
     * Schedules initRefreshMsg on the base fragment's timer, first right away (new Date()) and
     * then every 10 * 1000 = 10000 ms.
     */
    private void initTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                initRefreshMsg();
            }
        };
        getTimer().schedule(task, new Date(), 10 * 1000);
    }

    /**
     * Runs one poll on the UI thread, called both by the timer and by MsgEvent. Results are
     * stamped, appended and saved; the list only follows to the bottom when isKeepScrolling says
     * the user was near the end.
     */
    private void initRefreshMsg() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (chatType == CHATTYPE_SINGLE) {
                    try {
                        // The parsed value is discarded; this only checks that the single-chat
                        // peer id is numeric. A non-numeric id logs, asks the host to finish and
                        // skips the poll.
                        Long.valueOf(toChatUsername);
                        Log.e(TAG, "Long.valueOf(toChatUsername): " + toChatUsername + " success");
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Long.valueOf(toChatUsername): " + toChatUsername + "  e:" + e.getMessage());

                        e.printStackTrace();
                        if (onEventListener != null) {
                            onEventListener.onFinish();
                        }
                        return;
                    }

                    MsgUtil.getSingleMsg(getActivity(), mDubbingShowApplication, toChatUsername, new MsgUtil.ServerCallBack() {
                        @Override
                        public void getData(Object obj) {
                            List<ChatMsg> result = (List<ChatMsg>) obj;
                            // Incoming single-chat messages get the peer's nickname, head and id
                            // and are addressed from the peer to the current user before display
                            // and storage.
                            for (ChatMsg item : result) {
                                item.setUser_name(nickname);
                                item.setUser_head(userhead);
                                item.setUser_id(toChatUsername);
                                item.setFrom(toChatUsername);
                                item.setTo(myUserId);
                            }

                            if (result.size() > 0) {
                                chatAdapter.updateData(result);
                                MsgManager.saveChatMsg(result);
                                if (isKeepScrolling) {
                                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                                }
                            }
                        }
                    });
                } else {
                    MsgUtil.getGroupMessages(getActivity(), mDubbingShowApplication, toChatUsername, groupMsgId, new MsgUtil.ServerCallBack() {
                        @Override
                        public void getData(Object obj) {
                            List<ChatMsg> result = (List<ChatMsg>) obj;
                            if (result.size() > 0) {
                                // The cursor moves to the last returned id and is saved as a
                                // GroupMsgTag, so both the next poll and a later reopen with an
                                // empty local store continue from it.
                                groupMsgId = String.valueOf(result.get(result.size() - 1).getMsgId());
                                MsgManager.saveGroupMsgTag(new GroupMsgTag(groupMsgId, myUserId, toChatUsername));
                            }
                            for (ChatMsg item : result) {
                                item.setFrom(toChatUsername);
                                item.setTo(myUserId);
                            }
                            com.litesuits.android.log.Log.e(TAG, "groupMsgId :" + groupMsgId);
                            if (result.size() > 0) {
                                chatAdapter.updateData(result);
                                MsgManager.saveChatMsg(result);
                                if (isKeepScrolling) {
                                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Group poll cursor shared by init, initRefreshMsg and onActivityResult; "0" means no known
     * message.
     */
    private String groupMsgId = "0";

    /**
     * Unregisters from EventBus, matching the registration in onCreateView, and cancels any
     * pending Luban compression started by handleCameraImage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Luban.from(getActivity()).cancel();
    }

    /**
     * Binds views from the inflated root; chatCommentView receives chatType here, so
     * initIntentData must already have run.
     */
    private void findViewById() {
        chatDialogListView = (PullToRefreshListView) view.findViewById(R.id.chatDialog);
        tip = (TextView) view.findViewById(R.id.tip);
        unReadCount = (TextView) view.findViewById(R.id.unReadCount);
        chatCommentView = (ChatCommentView) view.findViewById(R.id.chatCommentView);
        chatCommentView.setType(chatType);
        bottomCustomDialogView = new BottomCustomDialogView(getActivity());
    }

    /**
     * Without a logged-in user, shows the login popup over dialog_bg; afterLogin calls initView
     * again, so a successful login takes the else branch and a failed one toasts and asks the host
     * to finish. With a user it logs an analytics event and turns off list over-scroll.
     */
    private void initView() {
        if (mDubbingShowApplication.mUser == null) {
            loginPopWindow = new LoginPopWindow(getActivity(), mDubbingShowApplication);
            loginPopWindow.setOnLoginListener(new LoginPopWindow.OnLoginListener() {
                @Override
                public void afterLogin(User user) {
                    if (mDubbingShowApplication.mUser == null) {
                        Toast.makeText(getActivity(), R.string.loginfail, Toast.LENGTH_LONG).show();
                        if (onEventListener != null) {
                            onEventListener.onFinish();
                        }
                    } else {
                        initView();
                    }
                }
            });
            loginPopWindow.show(dialog_bg);
        } else {
            MobclickAgent.onEvent(getActivity(), "club", "进入社团群聊");

            chatDialogListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
    }

    private void setListener() {

        // Pull-to-refresh loads the next older local page after a 200 ms delay and hands it to the
        // adapter; a short page turns pulling off for the rest of the session.
        chatDialogListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canLoadMore) {
                            currentPage++;
                            List<ChatMsg> temps = QueryPages(currentPage, PAGE_SIZE, myUserId, toChatUsername);
                            // Example: a page returning 7 rows, fewer than 20, disables the mode,
                            // so no further page is requested after it.
                            if (temps != null && temps.size() < PAGE_SIZE) {
                                chatDialogListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                            chatAdapter.updateData(temps);
                            chatDialogListView.onRefreshComplete();
                        }
                    }
                }, 200);
            }
        });

        view.findViewById(R.id.rootView);
        // Tapping a message collapses the input area and sets isKeyBroadOpen, so the next Back
        // press resets the input rather than leaving.
        chatDialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chatCommentView.resetChatView();
                isKeyBroadOpen = true;
            }
        });
        chatDialogListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state other than idle, touch or fling, also collapses the input area.
                if (scrollState != SCROLL_STATE_IDLE) {
                    chatCommentView.resetChatView();
                    isKeyBroadOpen = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is within four rows of the end; e.g. 50 rows,
                // first visible 40 and 7 visible gives 47 ≥ 46, so newly polled messages keep the
                // list pinned to the bottom.
                isKeepScrolling = firstVisibleItem + visibleItemCount >= totalItemCount - 4;

            }
        });
        chatCommentView.setChatPostListener(this);
        chatCommentView.setRecorderListener(new ChatCommentView.OnRecorderLister() {
            @Override
            public void onRecordStarted() {
                // Starting a recording stops any voice message being played and redraws the list
                // to clear its playing state.
                stopPlayingVoice();
                clearVoiceAnim();
            }

            @Override
            public void onRecordCompleted(String voicePath) {
            }

            @Override
            public void onRecordError() {
            }
        });
    }

    /**
     * Stamps a message the current user just sent: the server result's recipient moves into from,
     * to becomes the current user, and name, head and id come from the SDK's logged-in user. Every
     * send path runs this before saving and showing.
     */
    private void fillChatMsg(ChatMsg tempMsg) {
        tempMsg.setFrom(tempMsg.getTo());
        tempMsg.setTo(myUserId);
        tempMsg.setUser_name(AppSdk.getInstance().getUser().getNickname());
        tempMsg.setUser_head(AppSdk.getInstance().getUser().getHeadsmall());
        tempMsg.setUser_id(myUserId);
    }


    private boolean isKeepScrolling = true;
    private boolean canLoadMore = true;


    /**
     * Builds the single-chat action sheet on first use and reuses it afterwards, so the button
     * visibility set inside the null check is decided by chatType and isPiaMsg at that first call.
     * dialog_bg is shown behind the sheet.
     */
    private void showReportWindow(View v) {
        dialog_bg.setVisibility(View.VISIBLE);
        if (report_popupWindow == null) {
            report_view = getActivity().getLayoutInflater().inflate(R.layout.chat_action_view, null);
            btnClear_ReportView = (Button) report_view.findViewById(R.id.btnClear);
            btnBlackList_ReportView = (Button) report_view.findViewById(R.id.btnBlackList);
            btnToSpace_ReportView = (Button) report_view.findViewById(R.id.btnToSpace);
            btnCancel_ReportView = (Button) report_view.findViewById(R.id.btnCancel);
            btnReport = (Button) report_view.findViewById(R.id.btnReport);
            line = report_view.findViewById(R.id.line);

            // chatType 1 is CHATTYPE_GROUP; group chats hide the report button.
            if (chatType == 1) {
                btnReport.setVisibility(View.GONE);
            } else {
                btnReport.setVisibility(View.VISIBLE);
            }
            if (isPiaMsg) {
                btnToSpace_ReportView.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                btnToSpace_ReportView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }

            report_popupWindow = new PopupWindow(report_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            btnClear_ReportView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing asks for confirmation first; the sheet is dismissed right after the
                    // alert opens, and the confirm action later closes both.
                    showAlertDialogWindow(dialog_bg, "删除信息", "你确定删除与该用户的聊天信息吗?", "删除", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            stopPlayingVoice();
                            dialog_bg.setVisibility(View.GONE);
                            // Deletes this peer's messages and conversation from the local store,
                            // then empties the list while the chat itself stays open.
                            MsgManager.deleteChatMsgByUserId(toChatUsername, myUserId);
                            MsgManager.clearTargetConversation(toChatUsername, myUserId);

                            if (chatAdapter != null) {
                                chatAdapter.clear();
                            }
                            if (report_popupWindow != null) {
                                report_popupWindow.dismiss();
                            }
                            if (alertdialog_popupWindow != null) {
                                alertdialog_popupWindow.dismiss();
                            }
                        }
                    }, v.getTag());
                    report_popupWindow.dismiss();
                }
            });
            // 加入黑名单
            btnBlackList_ReportView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    showAlertDialogWindow(dialog_bg, "加入黑名单", "他不能再私信你,且你们的私信会被删除。", "加入黑名单", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertdialog_popupWindow != null) {
                                alertdialog_popupWindow.dismiss();
                            }
                            dialog_bg.setVisibility(View.GONE);

                            // The local data is only removed once the server accepts the blacklist
                            // request in blackListToService.
                            blackListToService(toChatUsername);
                        }
                    }, v.getTag());
                    report_popupWindow.dismiss();
                }
            });

            // 查看空间
            btnToSpace_ReportView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    report_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                    Intent spaceIntent = new Intent(getActivity(), UserActivity.class);
                    Bundle spaceBundle = new Bundle();
                    spaceBundle.putString("uid", String.valueOf(toChatUsername));
                    spaceIntent.putExtras(spaceBundle);
                    startActivity(spaceIntent);
                }
            });
            // 取消
            btnCancel_ReportView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    report_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                }
            });
            // 点击弹出窗外 取消关闭
            dialog_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    report_popupWindow.dismiss();
                    dialog_bg.setVisibility(View.GONE);
                }
            });
            //举报
            btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (report_popupWindow != null) {
                        report_popupWindow.dismiss();
                        dialog_bg.setVisibility(View.GONE);
                    }
                    if (reportView != null) {
                        reportView = null;
                    }

                    // A new ReportView is built on every tap; a group report puts the chat id in
                    // the last argument and a single report puts it in the fourth, with "0" in the
                    // other slot.
                    if (chatType == 1) {
                        //举报群聊
                        reportView = new ReportView(getActivity(), getActivity(), 9, "0", toChatUsername);
                    } else {
                        reportView = new ReportView(getActivity(), getActivity(), 8, toChatUsername, "0");
                    }
                    reportView.show();

                }
            });
        }
        // Shown bottom-aligned and non-focusable, so the sheet does not take keyboard focus, and
        // touches outside can dismiss it.
        report_popupWindow.setAnimationStyle(R.style.anim_report_dialog);
        report_popupWindow.setFocusable(false);
        report_popupWindow.setOutsideTouchable(true);
        report_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        report_popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts a jump to the last row on the base fragment's handler after delayMillis; the count
     * check runs when the post fires, not when it is queued.
     */
    private void scrollToListViewBottomDelayed(final long delayMillis) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatDialogListView.getRefreshableView().getCount() > 0) {
                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                }
            }
        }, delayMillis);
    }


    /**
     * Handles Back in three steps and returns true only on the last: a reset of the input area
     * while isKeyBroadOpen is set, then closing an open bottom dialog, and otherwise processBack,
     * which ends the chat. A false result means the press was consumed here.
     */
    public boolean backPressed() {
        boolean handled = false;
        if (isKeyBroadOpen) {
            chatCommentView.resetChatView();
            isKeyBroadOpen = false;
        } else if (bottomCustomDialogView != null && bottomCustomDialogView.isShowing()) {
            bottomCustomDialogView.hide();
        } else {
            processBack();
            handled = true;
        }
        return handled;
    }

    /**
     * Before leaving, writes the newest shown message into each matching local conversation row as
     * preview and time and resets its unread count to 0.
     */
    private void processBack() {
        if (chatAdapter.getCount() > 0) {
            ChatMsg tempItem = chatAdapter.getItem(chatAdapter.getCount() - 1);
            List<ConversationItem> tempItems = MsgManager.queryConversations(myUserId, toChatUsername);
            if (tempItems.size() > 0) {
                for (ConversationItem conversationItem : tempItems) {
                    JSONObject jsonObject;
                    try {
                        // Message content is JSON whose "t" picks the preview: type 1 shows the
                        // text in "c" and other listed types show a bracketed label. Example:
                        // {"t":8,...} gives "[图片]"; an unlisted type keeps the old preview but
                        // still updates time and count.
                        jsonObject = new JSONObject(tempItem.getContent());
                        if (jsonObject.getInt("t") == 1) {
                            conversationItem.setContent(jsonObject.getString("c"));
                        } else if (jsonObject.getInt("t") == 7) {
                            conversationItem.setContent("[语音]");
                        } else if (jsonObject.getInt("t") == 8) {
                            conversationItem.setContent("[图片]");
                        } else if (jsonObject.getInt("t") == 9) {
                            conversationItem.setContent("[作品]");
                        } else if (jsonObject.getInt("t") == 10) {
                            conversationItem.setContent("[素材]");
                        } else if (jsonObject.getInt("t") == 11) {
                            conversationItem.setContent("[帖子]");
                        } else if (jsonObject.getInt("t") == 12) {
                            conversationItem.setContent("[直播]");
                        } else if (jsonObject.getInt("t") == 13) {
                            conversationItem.setContent("[曝光]");
                        } else if (jsonObject.getInt("t") == 14) {
                            conversationItem.setContent("[转发]");
                        } else if (jsonObject.getInt("t") == 15) {
                            conversationItem.setContent("[分享]");
                        } else if (jsonObject.getInt("t") == 16) {
                            conversationItem.setContent("[红包]");
                        } else if (jsonObject.getInt("t") == 17) {
                            conversationItem.setContent("[社团公告]");
                        } else if (jsonObject.getInt("t") == 18) {
                            conversationItem.setContent("[社团邀请]");
                        }

                        conversationItem.setTime(tempItem.getDate());
                        conversationItem.setCount(0);
                        MsgManager.saveConversation(conversationItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (chatCommentView != null) {
            chatCommentView.handDestroy();
        }
        // Any share request in the arguments makes the host activity report RESULT_OK to its
        // caller.
        if (!TextUtil.isEmpty(chatState)) {
            getActivity().setResult(Activity.RESULT_OK);
        }

        if (onEventListener != null) {
            onEventListener.onFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 11 rechecks login after an external login screen, the same way afterLogin does
        // in initView.
        if (requestCode == 11) {// 确认登陆
            if (mDubbingShowApplication.mUser == null) {
                Toast.makeText(getActivity(), R.string.loginfail, Toast.LENGTH_LONG).show();
                if (onEventListener != null) {
                    onEventListener.onFinish();
                }
            } else {
                initView();
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                //清空聊天内容
                if (chatAdapter.getCount() > 0) {
                    ChatMsg lastMsg = chatAdapter.getItem(chatAdapter.getCount() - 1);
                    groupMsgId = String.valueOf(lastMsg.getMsgId());
                }
                stopPlayingVoice();
                chatAdapter.clear();
            }
        } else if (requestCode == 32973) {
            // Both branches forward to the login popup: 32973 whatever the result code, the mobile
            // login code only on RESULT_OK.
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == Config.REQUEST_LOGIN_MOBILE) {
            if (loginPopWindow != null) {
                loginPopWindow.onActivityResult(requestCode, resultCode, data);
            }
        }

        // This second switch runs independently of the chain above and only for RESULT_OK results.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 13:
                    // photoFile is the file created in onCamera or openOptionPhotoWindow before
                    // the camera was launched.
                    if (photoFile.exists()) {
                        compressImageHandle(photoFile.getAbsolutePath(), 13);
                    }
                    break;
                case 1200:
                    ArrayList<String> pathList = data.getStringArrayListExtra("com.velnonex.photo.select.extra.PHOTO_PATHS");
                    if (pathList != null && pathList.size() > 0) {
                        // Each selected path is checked and sent separately; MAX_PHOTO_NUM limits
                        // the gallery to one pick.
                        for (int i = 0; i < pathList.size(); i++) {
                            compressImageHandle(pathList.get(i), 1200);
                        }
                    }
                    break;
                case 1026:
                    final String filmid = data.getStringExtra("filmid");
                    data.getStringExtra("filmuserid");
                    final String filmtitle = data.getStringExtra("filmtitle");
                    final String imgurl = data.getStringExtra("imgurl");
                    final int goodcount = data.getIntExtra("goodcount", 0);
                    final int playcount = data.getIntExtra("playcount", 0);
                    final String userhead = data.getStringExtra("userhead");
                    // A picked film is shared as type 9, with the playcount and goodcount extras
                    // filling postShareMessage's pc and gc parameters.
                    postShareMessage(9, filmtitle, filmid, imgurl, playcount, goodcount, userhead);
                    break;
                case 2036:
                    final MySocietyItem item = (MySocietyItem) data.getSerializableExtra("item");
                    Log.e(TAG, "onActivityResult: " + item);
                    try {
                        // Builds the invitation with "t" 18, the type processBack labels "[社团邀请]",
                        // from the society picked in UserSpaceSocietyListActivity.
                        JSONObject json = new JSONObject();
                        json.put("t", 18);
                        json.put("id", item.getUser_id());
                        json.put("name", item.getUser_name());
                        json.put("c", item.getSummary());//社团简介
                        json.put("mc", item.getFans_count());//粉丝数
                        json.put("fc", item.getFilm_count());//作品数
                        json.put("img", item.getUser_head());
                        String ch = "";
                        // Channels are joined with "|" and no trailing separator: ["a","b","c"]
                        // becomes "a|b|c", and null or empty channels give "".
                        if (item.getChannels() != null && item.getChannels().size() > 0) {
                            for (int i = 0; i < item.getChannels().size(); i++) {
                                if (i == 0) {
                                    ch += item.getChannels().get(i);
                                } else {
                                    ch += "|" + item.getChannels().get(i);
                                }
                            }
                        }
                        json.put("ch", ch);
                        // The JSON payload is the last argument to handleSendMsg; a success takes
                        // the usual stamp, save, append and scroll path.
                        MsgUtil.handleSendMsg(getContext(), "0", "", toChatUsername, chatType, new MsgUtil.ServerCallBack() {
                            @Override
                            public void getData(Object obj) {
                                ChatMsg tempMsg = (ChatMsg) obj;
                                fillChatMsg(tempMsg);
                                MsgManager.saveChatMsg(tempMsg);
                                chatAdapter.updateData(tempMsg);
                                chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                            }
                        }, new MsgUtil.ServerCallBackFail() {
                            @Override
                            public void onFail(Object obj) {
                                Log.e(TAG, "getData: 123");
                            }
                        }, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // On return to the fragment, the login popup is closed unless it reports needReLogin.
        if (loginPopWindow != null && !loginPopWindow.needReLogin) {
            loginPopWindow.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        stopPlayingVoice();
        super.onStop();
    }

    /**
     * Voice playback stops in both onPause and onStop; onPause also tells the input view to pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopPlayingVoice();
        if (chatCommentView != null) {
            chatCommentView.handPause();
        }
    }

    /**
     * Receives every MsgEvent on the main thread, including the one createConversationIfNotExist
     * posts. It polls at once only when the top activity of the most recent task is this
     * fragment's host, so a chat left in the background waits for the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
        ComponentName cn = rti.get(0).topActivity;
        String pkg = cn.getPackageName();// 返回包名
        String cls = cn.getClassName();// 返回类名

        Logger.d("dubbingshow", "pkg:" + pkg);
        Logger.d("dubbingshow", "cls:" + cls);
        com.litesuits.android.log.Log.e("--- ChatActivity --- OnEventMainThread --");
        if (cls.equals(getActivity().getClass().getName())) {
            initRefreshMsg();
        }
    }

    /**
     * Entry for camera (13) and gallery (1200) images; a missing file shows a toast and stops, and
     * any other imageFormType does nothing.
     */
    private void compressImageHandle(final String imagePath, int imageFormType) {
        final File org = new File(imagePath);
        if (!org.exists()) {
            Toast.makeText(getActivity(), "图片未找到~", Toast.LENGTH_SHORT).show();
            return;
        }

        long length = org.length();
        com.litesuits.android.log.Log.e("length :" + length);
        switch (imageFormType) {
            case 13:
                try {
                    // On one device model the camera can return before the file has any bytes; a
                    // progress dialog is then shown and the length checked every second, starting
                    // after one second, until it is non-zero, when sending continues on the UI
                    // thread and the timer cancels itself.
                    if (length == 0 && "MI 4LTE".equals(Build.MODEL)) {
                        toast("等待生成图片...");
                        showProgressDialog();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                com.litesuits.android.log.Log.e("task length :" + org.length());
                                if (org.length() > 0) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgressDialog();
                                            handleCameraImage(imagePath, org);
                                            if (timer != null) {
                                                timer.cancel();
                                            }
                                        }
                                    });
                                }
                            }
                        }, 1000, 1000);
                    } else {
                        handleCameraImage(imagePath, org);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1200:
                handleCameraImage(imagePath, org);
                break;
        }
    }

    /**
     * Chooses by file size: above 102400 bytes (100 KiB) and below 10485760 bytes (10 MiB) the
     * image is compressed before upload; above 10485760 it is refused with a toast; otherwise,
     * including exactly 102400 or exactly 10485760 bytes, the original is posted. Example: a 3 MB
     * photo is compressed, an 80 KB one is sent as is.
     */
    private void handleCameraImage(final String imagePath, File org) {
        long length = org.length();
        if (length > 102400L && length < 10485760L) {
            showProgressDialog();
            // The progress dialog opened just above is hidden in onFinish, and a compression error
            // shows the send-failure toast without uploading.
            Luban.from(getActivity()).load(imagePath).putGear(3).setCompressListener(new Luban.OnCompressListener() {
                @Override
                public void onSuccess(File file) {
                    postImageComment(file.getAbsolutePath());
                }

                @Override
                public void onError(Throwable e) {
                    toast(R.string.send_msg_fail_tip_str);
                }

                @Override
                public void onFinish() {
                    hideProgressDialog();
                }
            }).launch();
        } else if (length > 10485760L) {
            Toast.makeText(getActivity(), "图片过大~", Toast.LENGTH_SHORT).show();
        } else {
            postImageComment(org.getAbsolutePath());
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Creates a new loading dialog on each call and keeps only the latest in progressDialog, which
     * is the one hideProgressDialog cancels.
     */
    private void showProgressDialog() {
        progressDialog = ProgressDialog.createLoadingDialog(getActivity(), null);
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Images are sent as message type 8 with a duration of 0.
     */
    private void postImageComment(String absolutePath) {
        submitImageOrVoiceMessage(absolutePath, 8, chatType, toChatUsername, 0, liveId);
    }

    private void postFilmComment(String absolutePath) {
        submitImageOrVoiceMessage(absolutePath, 8, chatType, toChatUsername, 0, liveId);
    }

    /**
     * Shows a two-option sheet whose first entry launches the camera with request 13 and second
     * the gallery with request 1200, the same launches as onCamera and onPhoto.
     */
    private void openOptionPhotoWindow() {
        bottomCustomDialogView.show(dialog_bg, null, new String[]{"拍一张", "相册选图"}, new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The current time in millis makes each file name new; an existing
                            // file with that name is deleted and recreated empty for the camera to
                            // write into.
                            photoFile = new File(Common.TEMP_DIR + "/" + SupportInterface.sdk.getCurrentTimeMillis() + "temp.jpg");
                            if (photoFile.exists()) {
                                photoFile.delete();
                            }
                            try {
                                photoFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            startActivityForResult(intent, 13);
                            bottomCustomDialogView.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivityForResult(GalleryActivity.createChatIntent(getString(R.string.chat_send_tip), MAX_PHOTO_NUM), 1200);
                    bottomCustomDialogView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }}, false, false);
    }

    @Override
    public void post(ChatCommentView.Description desc, final String content, CommentItem commentItem, final View view, final ChatCommentView.CallBack callBack) {
        // Type 2 from the input view is a recording: content is the voice file path and the
        // description holds its duration, which must parse as an int. Anything else is sent as
        // text.
        if (2 == desc.getType()) {
            postVoiceComment(7, content, Integer.parseInt(desc.getDesc()));
        } else { // 文字评论
            postTextComment(content, commentItem, view, callBack);
        }
    }

    private void postTextComment(final String content, CommentItem commentItem, final View view, final ChatCommentView.CallBack callBack) {
        // Empty or whitespace-only input is rejected before the network check.
        if (TextUtil.isEmpty(content) || TextUtil.isEmpty(content.trim())) {
            Toast.makeText(getActivity(), R.string.no_content, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.isNetworkConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ((EditText) view).setText("");
        MsgUtil.sendPrivateMsg(getActivity(), mDubbingShowApplication, content, liveId, toChatUsername, chatType, new MsgUtil.ServerCallBack() {
            @Override
            public void getData(Object obj) {
                if (callBack != null) {
                    callBack.callBack();
                }
                // Group chats log an analytics event after each successful text send.
                if (chatType == CHATTYPE_GROUP) {
                    MobclickAgent.onEvent(getActivity(), "Active_community", "社团内有聊天行为的社团数");
                }
                ChatMsg tempMsg = (ChatMsg) obj;
                fillChatMsg(tempMsg);
                MsgManager.saveChatMsg(tempMsg);
                chatAdapter.updateData(tempMsg);
                chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
            }
        }, new MsgUtil.ServerCallBackFail() {
            @Override
            public void onFail(Object obj) {
                ((EditText) view).setText(content);
                toast(R.string.send_msg_fail_tip_str);
            }
        });
    }

    /**
     * @param msgType 9表示作品 10素材 11帖子 12直播
     */
    private synchronized void postShareMessage(int msgType, final String content, String targetId, String shareImageUrl, int pc, int gc, String headimg) {
        // Logs per-type analytics for 9, 12 and 16, then sends live shares (12) through
        // sendShareVideoMessage with the playUrl field and every other type through
        // MsgUtil.sendShareMsg. Both paths end in the usual stamp, save, append and scroll.
        if (!CommonUtils.isNetworkConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (msgType == 9) {
            MobclickAgent.onEvent(getContext(), "Group_chat_video", "群聊内发布的作品数");
        } else if (msgType == 12) {
            MobclickAgent.onEvent(getContext(), "Group_chat_live", "群聊内发布的直播数");
        } else if (msgType == 16) {
            MobclickAgent.onEvent(getContext(), "Group_chat_redenvelope", "群聊内发布的红包数");
        }

        if (msgType == 12) {
            sendShareVideoMessage(msgType, content, targetId, shareImageUrl, playUrl, pc, gc, headimg);
        } else {
            MsgUtil.sendShareMsg(getActivity(), mDubbingShowApplication, msgType, targetId, shareImageUrl, content, toChatUsername, chatType, pc, gc, headimg, new MsgUtil.ServerCallBack() {
                @Override
                public void getData(Object obj) {
                    ChatMsg tempMsg = (ChatMsg) obj;
                    fillChatMsg(tempMsg);
                    MsgManager.saveChatMsg(tempMsg);
                    chatAdapter.updateData(tempMsg);
                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                }
            }, new MsgUtil.ServerCallBackFail() {
                @Override
                public void onFail(Object obj) {
                    toast(R.string.send_msg_fail_tip_str);
                }
            });
        }
    }

    /**
     * @param msgType 9表示作品 10素材 11帖子 12直播
     */
    private synchronized void postFilmMessage(int msgType, final String content, String targetId, String shareImageUrl) {
        if (!CommonUtils.isNetworkConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
        } else if (msgType == 9) {
            sendShareVideoMessage(msgType, content, targetId, shareImageUrl, playUrl, pc, gc, headimg);
        } else {
            MsgUtil.sendShareMsg(getActivity(), mDubbingShowApplication, msgType, targetId, shareImageUrl, content, toChatUsername, chatType, pc, gc, headimg, new MsgUtil.ServerCallBack() {
                @Override
                public void getData(Object obj) {
                    ChatMsg tempMsg = (ChatMsg) obj;
                    fillChatMsg(tempMsg);
                    MsgManager.saveChatMsg(tempMsg);
                    chatAdapter.updateData(tempMsg);
                    chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                }
            }, new MsgUtil.ServerCallBackFail() {
                @Override
                public void onFail(Object obj) {
                    toast(R.string.send_msg_fail_tip_str);
                }
            });
        }
    }

    /**
     * @param msgType 9表示作品 10素材 11帖子 12直播
     */
    private synchronized void sendShareVideoMessage(int msgType, final String content, String targetId, String shareImageUrl, String playUrl, int playCount, int gc, String headimg) {
        // Sends a share that carries a play URL; postShareMessage uses it for live shares. Offline
        // calls show a toast and send nothing.
        if (!CommonUtils.isNetworkConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        MsgUtil.sendShareVideoMsg(getActivity(), mDubbingShowApplication, msgType, targetId, shareImageUrl, content, playUrl, toChatUsername, chatType, playCount, gc, headimg, new MsgUtil.ServerCallBack() {
            @Override
            public void getData(Object obj) {
                ChatMsg tempMsg = (ChatMsg) obj;
                fillChatMsg(tempMsg);
                MsgManager.saveChatMsg(tempMsg);
                chatAdapter.updateData(tempMsg);
                chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
            }
        }, new MsgUtil.ServerCallBackFail() {
            @Override
            public void onFail(Object obj) {
                toast(R.string.send_msg_fail_tip_str);
            }
        });
    }

    /**
     * Voice messages use the same upload as images; chatMsgType 7 from post selects the audio
     * content type there.
     */
    private void postVoiceComment(int chatMsgType, String filePath, int time) {
        submitImageOrVoiceMessage(filePath, chatMsgType, chatType, toChatUsername, time, liveId);
    }

    @Override
    public void openPhotoWindow() {
        // Each input-panel action first collapses the input area before opening its screen or
        // dialog.
        chatCommentView.resetChatView();
        openOptionPhotoWindow();
    }

    @Override
    public void onPhoto() {
        chatCommentView.resetChatView();
        try {
            startActivityForResult(GalleryActivity.createChatIntent(getString(R.string.chat_send_tip), MAX_PHOTO_NUM), 1200);
            bottomCustomDialogView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCamera() {
        chatCommentView.resetChatView();
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Same camera launch as in openOptionPhotoWindow; photoFile is replaced, so only the
            // most recent request's file is read back under code 13.
            photoFile = new File(Common.TEMP_DIR + "/" + SupportInterface.sdk.getCurrentTimeMillis() + "temp.jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 13);
            bottomCustomDialogView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRedPacket() {
        chatCommentView.resetChatView();
        // The red-packet dialog gets the chat id as a long plus 4 for a single chat or 3 for a
        // group; the JSON content it returns is parsed and sent through handleSendMsg.
        GenerateRadPacketDialog generateRadPacketDialog = GenerateRadPacketDialog.newInstance(Long.valueOf(toChatUsername), chatType == CHATTYPE_SINGLE ? 4 : 3);
        generateRadPacketDialog.show(getFragmentManager(), "GenerateRadPacketDialog");
        generateRadPacketDialog.setOnEventListener(new GenerateRadPacketDialog.OnEventListener() {
            @Override
            public void onSendRedPacket(String content) {
                try {
                    MsgUtil.handleSendMsg(getContext(), "0", "", toChatUsername, chatType, new MsgUtil.ServerCallBack() {
                        @Override
                        public void getData(Object obj) {
                            ChatMsg tempMsg = (ChatMsg) obj;
                            fillChatMsg(tempMsg);
                            MsgManager.saveChatMsg(tempMsg);
                            chatAdapter.updateData(tempMsg);
                            chatDialogListView.getRefreshableView().setSelection(chatDialogListView.getRefreshableView().getCount() - 1);
                        }
                    }, new MsgUtil.ServerCallBackFail() {
                        @Override
                        public void onFail(Object obj) {
                            Log.e(TAG, "getData: 123");
                            toast(R.string.send_msg_fail_tip_str);
                        }
                    }, new JSONObject(content));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUnionInviter() {
        chatCommentView.resetChatView();
        Intent intent = new Intent(getActivity(), UserSpaceSocietyListActivity.class);
        intent.putExtra("fromChat", true);
        // The society picked there comes back under request code 2036 and is sent as an
        // invitation.
        startActivityForResult(intent, 2036);
    }

    @Override
    public void onFilm() {
        chatCommentView.resetChatView();
        Intent intent = new Intent(getActivity(), PostChooseVideoActivity.class);
        // The chosen film comes back under request code 1026 and is shared as type 9.
        startActivityForResult(intent, 1026);
    }

    @Override
    public void onDisableMove(boolean isDisable) {
        // The flag is only forwarded when the host is a SocietyChatActivity; other hosts ignore
        // it.
        if (getActivity() instanceof SocietyChatActivity) {
            ((SocietyChatActivity) getActivity()).onDisableMove(isDisable);
        }
    }

    /**
     * Voice task currently queued or playing; null when nothing plays.
     */
    private VoiceTask currentTask;

    /**
     * Cancels the current task through VoiceManager and forgets it.
     */
    private void stopPlayVoiceTask() {
        if (currentTask != null) {
            VoiceManager.getInstance().cancelCurrentTask(currentTask);
            currentTask = null;
        }
    }

    /**
     * Called on pause, stop, clearing and recording: clears the playing flag and redraws for
     * lastTarget if it is playing, then cancels the task in either case.
     */
    private void stopPlayingVoice() {// 失去焦点
        if (lastTarget != null && lastTarget.isPlaying()) {
            lastTarget.setPlaying(false);
            clearVoiceAnim();
            lastTarget = null;
        }
        stopPlayVoiceTask();
    }

    /**
     * Redraws the list so every row re-reads its message's playing flag.
     */
    private void clearVoiceAnim() {// 清除动画
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Message whose voice was last started; OnClickPlayVoice compares it by identity to toggle
     * playback.
     */
    private ChatMsg lastTarget;

    /**
     * Toggles playback for a voice row. An unread item is marked read and saved first. Tapping the
     * playing item stops it; tapping it while stopped, or tapping another item, cancels any
     * current task and starts a new one for voiceUrl. The listener sets the item's playing flag on
     * start and clears it on completion or error, redrawing each time.
     */
    @Override
    public void OnClickPlayVoice(View v, String voiceUrl, final ChatMsg item) {
        if (!item.isRead()) {
            updateMessageState(item);
        }
        if (lastTarget != null && lastTarget == item) {
            if (lastTarget.isPlaying()) {
                stopPlayVoiceTask();

                lastTarget.setPlaying(false);
                clearVoiceAnim();
                lastTarget = null;
                return;
            }
        } else {
            // Switching items clears the old item's flag before it stops being the target.
            if (lastTarget != null) {
                lastTarget.setPlaying(false);
            }
            lastTarget = item;
        }
        stopPlayVoiceTask();
        currentTask = new VoiceTask().setUrl(voiceUrl).setListener(new VoiceListener() {

            @Override
            public void onStart(VoiceTask task) {
                super.onStart(task);
                item.setPlaying(true);
                clearVoiceAnim();
            }

            @Override
            public void onCompleted(VoiceTask task) {
                item.setPlaying(false);
                clearVoiceAnim();
                currentTask = null;
            }

            @Override
            public void onError(VoiceTask task, VoiceError error) {
                super.onError(task, error);
                item.setPlaying(false);
                clearVoiceAnim();
                currentTask = null;
            }
        });
        VoiceManager.getInstance().executeNow(currentTask);
    }

    /**
     * 发送私聊的语音和图片类型
     *
     * @param chatType = 7 为私聊语音，= 8 为私聊图片
     */
    private void submitImageOrVoiceMessage(final String filePath, final int chatType, final int isGroup,
                                           final String toUserId, final int time, final int liveId) {

        // Here the chatType parameter is the message type, 7 or 8, while isGroup carries the
        // fragment's chatType. On success the local message takes id and date from the server's
        // data and a JSON body describing the local file. Offline calls show a toast and send
        // nothing.
        if (!CommonUtils.isNetworkConnect(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Any type other than 8 uploads as audio/mp3.
        String fileContentType = "audio/mp3";
        if (chatType == 8) {
            fileContentType = "image/jpg";
            MobclickAgent.onEvent(getActivity(), "news", "私信发图片");
        } else {
            MobclickAgent.onEvent(getActivity(), "news", "私信语音");
        }

        SendMsgWithFileParam sendParam = new SendMsgWithFileParam(chatType, isGroup, toUserId, time, liveId);
        HttpHelper.postVoiceOrImageFile(getActivity(), "api/Message/SendMessageWithFile", sendParam, filePath, fileContentType, new ProgressHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ApiModel model = Json.get().toObject(response.toString(), ApiModel.class);
                if (model.isSuccess()) {
                    try {
                        ChatMsg tempMsg = new ChatMsg();
                        // The stored body keeps the local file path as its url, with t, label and
                        // duration from handleImageOrVoiceMsg.
                        JSONObject object = handleImageOrVoiceMsg(chatType, time, filePath);
                        JSONObject jsonObject = response.getJSONObject("data");
                        tempMsg.setDate(jsonObject.optString("date"));
                        tempMsg.setMsgId(jsonObject.optString("id"));
                        tempMsg.setContent(object.toString());
                        tempMsg.setTo(toUserId);
                        // When the server reports failure, the message is neither saved nor shown.
                        saveMessageToDatabase(tempMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                    errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    // 把原消息拼接成json结构，方便展示用
    private JSONObject handleImageOrVoiceMsg(int chatMsgType, int time, String fileUrl) {
        // Builds "t", "c", "time" and "url" for types 7 and 8, with "c" set to "[语音]" or "[图片]";
        // any other type gives an empty object. Example: type 8, time 0 and "/x.jpg" hold t 8, c
        // "[图片]", time 0 and url "/x.jpg".
        JSONObject object = new JSONObject();
        try {
            if (8 == chatMsgType || 7 == chatMsgType) {
                object.put("t", chatMsgType);
                String content = "[语音]";
                if (8 == chatMsgType) {
                    content = "[图片]";
                }
                object.put("c", content);
                object.put("time", time);
                object.put("url", fileUrl);
            }
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same stamp, save and append as the other send paths, but the bottom jump is delayed 400 ms
     * instead of done at once.
     */
    private void saveMessageToDatabase(ChatMsg tempMsg) {
        fillChatMsg(tempMsg);
        MsgManager.saveChatMsg(tempMsg);
        chatAdapter.updateData(tempMsg);
        scrollToListViewBottomDelayed(400);
    }

    /**
     * Marks a voice message read in memory and in the store, so later taps skip this update.
     */
    private void updateMessageState(ChatMsg tempMsg) {
        tempMsg.setRead(true);
        MsgManager.updateChatMsg(tempMsg);
    }

    /**
     * Thin wrapper over MsgManager.queryPages; from is the peer or group id.
     */
    private List<ChatMsg> QueryPages(int page, int LENGTH, String myUserId, String from) {
        return MsgManager.queryPages(page, LENGTH, myUserId, from);
    }

    // 拉黑添加
    private void blackListToService(final String userid) {
        // Requires a logged-in user, whose id and token go into the query string beside buid; the
        // key passed to HttpClient.post is "uid|buid", e.g. "12|34" for user 12 blocking 34. On
        // success the local messages and conversation are deleted, the list emptied and the host
        // asked to finish; a rejected request only toasts and closes the sheet.
        String url = com.renlevia.dubbingshow.util.HttpConfig.POST_MESSAGE_USERBLACK + "&buid=" + userid + "&uid=" + mDubbingShowApplication.mUser.getUserid() + "&token=" + mDubbingShowApplication.mUser.getToken();

        String key = mDubbingShowApplication.mUser.getUserid() + "|" + userid;
        HttpClient.post(url, key, null, new HandleOldServerErrorHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                com.renlevia.dubbingshow.entity.Common res = new com.renlevia.dubbingshow.entity.Common(response, false);
                if (res.getSuccess()) {
                    MsgManager.deleteChatMsgByUserId(userid, myUserId);
                    MsgManager.deleteConversationByUserId(userid, myUserId);
                    chatAdapter.clear();
                    if (onEventListener != null) {
                        onEventListener.onFinish();
                    }
                } else {
                    Toast.makeText(getActivity(), "加入黑名单失败，请检查该用户是否已经在黑名单内并重试。", Toast.LENGTH_SHORT).show();
                    if (report_popupWindow != null) {
                        report_popupWindow.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(getActivity(), "加入黑名单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 显示 提示框
    public void showAlertDialogWindow(View v, String Title, String Content, String submitTitle, String cancelTitle, View.OnClickListener submit_click, Object obj) {
        // Reuses one alert popup built on first call; every call rebinds the submit listener, its
        // tag (obj) and the texts, so only the latest caller's action runs. An empty submitTitle
        // hides submit and sets the cancel width to 424; an empty cancelTitle hides cancel and the
        // middle divider.
        dialog_bg.setVisibility(View.VISIBLE);
        if (alertdialog_popupWindow == null) {
            alertdialog_view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog_view, null);
            txtContent_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtContent);
            txtTitle_alertdialog = (TextView) alertdialog_view.findViewById(R.id.txtTitle);
            btnCancel_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnCancel);
            btnSubmit_alertdialog = (Button) alertdialog_view.findViewById(R.id.btnSubmit);

            alertdialog_popupWindow = new PopupWindow(alertdialog_view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }
        btnSubmit_alertdialog.setOnClickListener(submit_click);
        btnCancel_alertdialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_bg.setVisibility(View.GONE);
                if (alertdialog_popupWindow != null) {
                    alertdialog_popupWindow.dismiss();
                }
            }
        });

        btnSubmit_alertdialog.setTag(obj);

        txtTitle_alertdialog.setText(Title + ":");
        txtContent_alertdialog.setText(Content);
        float fDip; // 当前的像素值
        int iDip;
        if (submitTitle.length() <= 0) {
            btnSubmit_alertdialog.setVisibility(View.GONE);
            fDip = (float) 424.0;
            // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the width is
            // 424 pixels at any density.
            fDip = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fDip, getResources().getDisplayMetrics());
            iDip = Math.round(fDip);
            btnCancel_alertdialog.setWidth(iDip);

        } else {
            btnSubmit_alertdialog.setText(submitTitle);
            btnSubmit_alertdialog.setVisibility(View.VISIBLE);
        }

        if (cancelTitle.length() <= 0) {
            alertdialog_view.findViewById(R.id.midLine).setVisibility(View.GONE);
            btnCancel_alertdialog.setVisibility(View.GONE);
        } else {
            btnCancel_alertdialog.setText(cancelTitle);
            btnCancel_alertdialog.setVisibility(View.VISIBLE);

        }

        alertdialog_popupWindow.setAnimationStyle(R.style.anim_alert_dialog);
        alertdialog_popupWindow.setFocusable(false);
        alertdialog_popupWindow.setOutsideTouchable(true);
        alertdialog_popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * The host's way to close the chat; onFinish is called after a failed login, for a non-numeric
     * single-chat id, after a successful blacklist and at the end of processBack.
     */
    public interface OnEventListener {
        void onFinish();
    }

    public OnEventListener onEventListener;

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Order matters: the application must be set before initIntentData reads mUser, views bound
     * before initView and init use them, and the adapter from init must exist before
     * proccessShareRequest's send callbacks append to it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in view, which findViewById and
        // actionListClick read.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_chat, null);
        ButterKnife.bind(this, view);
        mDubbingShowApplication = (DubbingShowApplication) getActivity().getApplication();
        EventBus.getDefault().register(this);
        initIntentData();
        if (chatType == CHATTYPE_SINGLE) {
            getMessageState();
        }
        findViewById();
        initView();
        init();
        setListener();
        proccessShareRequest();
        return view;
    }

    /**
     * Root of the inflated layout; also anchors the action sheet opened by actionListClick.
     */
    private View view;
}
