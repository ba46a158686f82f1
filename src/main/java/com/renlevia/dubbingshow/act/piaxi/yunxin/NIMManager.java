/*
 * Wraps the NetEase IM client for the rest of the app: initialising it, logging in, entering and
 * leaving chat rooms, building and sending text or custom messages, and adding or removing
 * observers for incoming messages, message status and online status. Each call goes through
 * NIMClient.getService and so relies on the client set up by initializeNimSdk. Custom messages
 * carry a DubbingAttachment built from a JSONObject, and registerCustomMessageParser lets received
 * ones be turned back into DubbingAttachment. Login credentials are kept in the app's DataKeeper
 * under fixed keys; saveLoginInfo writes them and getLoginInfo reads them back.
 */
package com.renlevia.dubbingshow.act.piaxi.yunxin;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evsavio.appsdk.AppSdk;

import java.util.List;

import org.json.JSONObject;

public class NIMManager {

    private static final String TAG = NIMManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    public static NIMManager instance;

    public static NIMManager getInstance() {
        if (instance == null) {
            synchronized (NIMManager.class) {
                instance = new NIMManager();
            }
        }
        return instance;
    }


    /**
     * 注册单聊接收监听
     *
     * @param singleMessageObserver
     */
    public void registerMessageObserver(Observer<List<IMMessage>> singleMessageObserver) {
        // Adds the observer for incoming session messages; unregisterMessageObserver must pass the
        // same instance to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(singleMessageObserver, true);
    }

    /**
     * 注销单聊接收监听
     *
     * @param singleMessageObserver
     */
    public void unregisterMessageObserver(Observer<List<IMMessage>> singleMessageObserver) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(singleMessageObserver, false);
    }

    /**
     * 注册聊天室消息接收监听
     *
     * @param chatRoomMessageObserver
     */
    public void registerChatRoomObserver(Observer<List<ChatRoomMessage>> chatRoomMessageObserver) {
        // Adds the observer for chat room messages; unregisterChatRoomObserver removes it when
        // given the same instance.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMessageObserver, true);
    }

    /**
     * 注销聊天室消息接收监听
     *
     * @param chatRoomMessageObserver
     */
    public void unregisterChatRoomObserver(Observer<List<ChatRoomMessage>> chatRoomMessageObserver) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatRoomMessageObserver, false);
    }

    /**
     * 登录云信
     *
     * @param account  用户ID
     * @param token    token
     * @param callback 回调
     */
    public void doLogin(String account, String token, RequestCallback<LoginInfo> callback) {
        LoginInfo loginInfo = new LoginInfo(account, token);
        // Wraps account and token in a LoginInfo and delegates to the overload below.
        doLogin(loginInfo, callback);
    }

    /**
     * 登录云信
     *
     * @param loginInfo
     * @param callback
     */
    public void doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        // Login is asynchronous and success or failure is reported only through callback. Nothing
        // is saved here, so callers use saveLoginInfo to keep the credentials.
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }


    /**
     * 进入聊天室
     *
     * @param roomId
     * @param callback
     */
    public void enterChatRoom(String roomId, RequestCallback<EnterChatRoomResultData> callback) {
        // Only the room id is set on the enter request; the result arrives through callback.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data)
                .setCallback(callback);
    }

    /**
     * 退出聊天室
     *
     * @param roomId
     */
    public void exitChatRoom(String roomId) {
        // No callback is given: exit is requested without reporting a result.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
    }

    /**
     * 注册用户在线状态监听
     *
     * @param observer
     */
    public void observerUserOnlineStatus(Observer<StatusCode> observer) {
        // Only registers; no method here removes this observer.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
    }

    /**
     * 初始化云信SDK
     */
    public void initializeNimSdk(Context context) {
        //初始化云信SDK
        NIMClient.init(context.getApplicationContext(), null, new SDKOptions());
    }

    /**
     * 构建单聊消息
     *
     * @param account 对方ID
     * @param message 消息内容
     * @return
     */
    public IMMessage buildSingleMessage(String account, String message) {
        // The account is the receiving user, and the session type is fixed to P2P.
        IMMessage imMessage = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, message);
        return imMessage;
    }

    /**
     * 发送单聊消息
     *
     * @param imMessage
     * @param callback
     */
    public void sendSingleMessage(IMMessage imMessage, RequestCallback<Void> callback) {
        /**发送消息
         * 参数IMMessage(消息实体)
         resend - 是否需要重发，该字段在一条消息重复发送的时候必须为true
         */
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false).setCallback(callback);
    }

    /**
     * 构建聊天室消息
     *
     * @param roomId  房间号
     * @param message 消息内容
     * @return
     */
    public ChatRoomMessage buildGroupMessage(String roomId, String message) {
        // The room id serves as the session id of the chat room text message.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, message);
        return chatRoomMessage;
    }

    /**
     * 构建自定义云信消息
     *
     * @param account
     * @param sessionTypeEnum
     * @param attachment
     * @return
     */
    public IMMessage buildCustomMessage(String account, SessionTypeEnum sessionTypeEnum, MsgAttachment attachment) {
        // Unlike the two P2P helpers, the session type here is chosen by the caller.
        IMMessage chatRoomMessage = MessageBuilder.createCustomMessage(account, sessionTypeEnum, attachment);
        return chatRoomMessage;
    }

    /**
     * 发送聊天室消息
     *
     * @param chatRoomMessage
     * @param callback
     */
    public void sendGroupMessage(ChatRoomMessage chatRoomMessage, RequestCallback<Void> callback) {
        /**发送聊天室消息
         * 参数ChatRoomMessage(聊天室消息实体)
         resend - 是否需要重发，该字段在一条消息重复发送的时候必须为true
         */
        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, false).setCallback(callback);
    }

    /**
     * 构建并发送群体自定义消息
     *
     * @param roomId
     * @param customObject
     * @param callback
     */
    public void sendCustomGroupMessage(long roomId, JSONObject customObject, RequestCallback<Void> callback) {
        // A zero room id or a null object returns silently, so callback is never invoked in that
        // case. Otherwise, e.g., roomId 12345 is sent to room "12345" with the object wrapped in a
        // DubbingAttachment.
        if (roomId == 0 || customObject == null) {
            return;
        }
        ChatRoomMessage chatRoomMessage = buildGroupCustomMessage(String.valueOf(roomId), new DubbingAttachment(customObject));
        sendGroupMessage(chatRoomMessage, callback);
    }


    /**
     * 构建p2p自定义消息
     *
     * @param account
     * @param attachment
     * @return
     */
    public IMMessage buildP2PCustomMessage(String account, MsgAttachment attachment) {
        // Fixes the session type to P2P and delegates to buildCustomMessage.
        return buildCustomMessage(account, SessionTypeEnum.P2P, attachment);
    }


    /**
     * 构建并发送单体自定义消息
     *
     * @param toUserId
     * @param customObject
     * @param callback
     */
    public void sendCustomP2PMessage(String toUserId, JSONObject customObject, RequestCallback<Void> callback) {
        // Unlike sendCustomGroupMessage, the arguments are passed on without checks.
        IMMessage chatRoomMessage = buildP2PCustomMessage(toUserId, new DubbingAttachment(customObject));
        sendSingleMessage(chatRoomMessage, callback);
    }


    /**
     * 构建群体自定义消息
     *
     * @param account
     * @param attachment
     * @return
     */
    public ChatRoomMessage buildGroupCustomMessage(String account, MsgAttachment attachment) {
        // The account argument is used as the chat room id, as sendCustomGroupMessage shows by
        // passing the room id string.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(account, attachment);
        return chatRoomMessage;
    }

    /**
     * 注册 —发送消息监听
     *
     * @param observer
     */
    public void registerObserveMessageStatus(Observer<IMMessage> observer) {
        // Adds an observer for status changes of IMMessage objects; unregisterObserveMessageStatus
        // removes it when given the same instance.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(observer, true);
    }

    /**
     * 注销 —发送消息监听
     *
     * @param observer
     */
    public void unregisterObserveMessageStatus(Observer<IMMessage> observer) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(observer, false);
    }

    /**
     * 注册自定义消息解析器
     */
    public void registerCustomMessageParser() {
        // A new DubbingAttachParser is registered on each call; once registered, incoming custom
        // attachments are parsed into DubbingAttachment objects.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new DubbingAttachParser());
    }

    /**
     * 获取云信登录信息
     *
     * @return
     */
    public LoginInfo getLoginInfo() {
        // Both values default to an empty string when missing.
        String account = AppSdk.getInstance().getDataKeeper().get("im_account", "");
        String token = AppSdk.getInstance().getDataKeeper().get("im_token", "");
        LoginInfo info = null;
        // Returns null unless both are non-empty, e.g. account "u1" with an empty token gives
        // null, so callers must handle a missing login.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            info = new LoginInfo(account, token);
        }
        return info;
    }

    /**
     * 保存云信登录信息
     *
     * @param loginInfo
     */
    public void saveLoginInfo(LoginInfo loginInfo) {
        // Writes under the same keys that getLoginInfo reads; loginInfo must not be null.
        AppSdk.getInstance().getDataKeeper().put("im_account", loginInfo.getAccount());
        AppSdk.getInstance().getDataKeeper().put("im_token", loginInfo.getToken());
    }

    /**
     * 判断是否为主进程
     *
     * @param context 上下文
     * @return
     */
    private static boolean inMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The main process is named after the package, so only it gives true.
        return packageName.equals(processName);
    }

    /**
     * 获取当前的进程名字
     *
     * @param context
     * @return
     */
    public static final String getProcessName(Context context) {
        // Stays null until a running process with this pid is found.
        String processName = null;

        // ActivityManager
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        // Loops until the current process appears in the running list, sleeping 100 ms between
        // tries, so the calling thread blocks until then and never returns null.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    // Stops at the first entry whose pid matches this process.
                    break;
                }
            }

            // go home
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }

            // take a rest and again
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps retrying.
                e.printStackTrace();
            }
        }
    }
}
