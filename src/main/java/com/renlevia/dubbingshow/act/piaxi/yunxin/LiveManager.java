/*
 * Drives a one-room audio session through the AVChat SDK. joinChannel turns the engine on, applies
 * fixed audio parameters and joins the room, while leaveRoom leaves and turns the engine off
 * again. Every method forwards straight to AVChatManager, so state such as the local mute flag
 * lives in the SDK rather than here. Join results reach callers through OnEventListener, but leave
 * results are only logged.
 */
package com.renlevia.dubbingshow.act.piaxi.yunxin;

import android.util.Log;

import com.renlevia.dubbingshow.util.TextUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

/**
 * 音视频交互直播 Manager
 */
public class LiveManager {

    private static final String TAG = "PiaHomeActivity";

    /**
     * Created on the first getInstance call and then reused by all callers.
     */
    public static LiveManager instance;

    public static LiveManager getInstance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                instance = new LiveManager();
            }
        }
        return instance;
    }


    /**
     * 静音
     *
     * @param flag true:静音 false:取消静音
     */
    public void doSlience(boolean flag) {
        Log.d(TAG, "doLeaveAVChatRoom");
        //静音
        AVChatManager.getInstance().muteLocalAudio(flag);
    }


    /**
     * 切换麦克风
     */
    public void switchMicEnable() {
        Log.d(TAG, "switchMicEnable");
        // Reads the current mute state and applies its opposite, e.g. muted (true) becomes
        // muteLocalAudio(false), so two calls restore the starting state.
        final boolean audioFlag = AVChatManager.getInstance().isLocalAudioMuted();
        //静音
        AVChatManager.getInstance().muteLocalAudio(!audioFlag);
    }

    /**
     * 判断麦克风是否静音
     *
     * @return
     */
    public boolean isLocalAudioMuted() {
        return AVChatManager.getInstance().isLocalAudioMuted();
    }

    /**
     * 注册网络状态监听
     *
     * @param observer
     * @param register
     */
    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        // Pass register true to add the observer, and false with the same instance to remove it.
        AVChatManager.getInstance().observeAVChatState(observer, register);
    }


    public void clearChatRoom() {
    }


    /**
     * 离开房间
     *
     * @param roomId
     */
    public void leaveRoom(String roomId) {
        // The leave request is asynchronous; its callbacks only log the result and report nothing
        // to the caller.
        AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e(TAG, "leave channel success");
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "leave channel failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e(TAG, "leave channel onException, throwable:" + exception.getMessage());
            }
        });
        //销毁SDK
        AVChatManager.getInstance().disableRtc();
    }


    public void createRoom(String roomId, AVChatCallback<AVChatChannelInfo> avChatCallback) {
        // Passes null as the second argument and hands the result to the caller's callback.
        AVChatManager.getInstance().createRoom(roomId, null, avChatCallback);
    }

    /**
     * 加入房间
     *
     * @param aecType    回声消除模式
     * @param roomId     房间号
     * @param enableLive 是否启用直播
     * @param liveUrl    直播推流地址
     */
    public void joinChannel(String aecType, String roomId, boolean enableLive, final String liveUrl,
                            boolean doAudiencer, final OnEventListener onEventListener) {
        //初始化SDK
        AVChatManager.getInstance().enableRtc();
        //音视频开启参数
        AVChatParameters avChatParameters = new AVChatParameters();
        // The engine is enabled first, then these parameters are collected and applied with
        // setParameters before joinRoom2 is called, so the session joins with them.
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
        avChatParameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        avChatParameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);
        AVChatManager.getInstance().setChannelProfile(0);

        // High-quality audio with the noise suppressor, echo canceller and automatic gain control
        // effects all disabled, DTX off, proximity handling off, and server-side live recording
        // requested.
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);
        avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR, "audio_effect_mode_disable");
        avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER, "audio_effect_mode_disable");
        avChatParameters.setString(AVChatParameters.KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL, "audio_effect_mode_disable");
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_DTX_ENABLE, false);
        avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, false);
        avChatParameters.setBoolean(AVChatParameters.KEY_SERVER_LIVE_RECORD, true);

        // The push URL is set only when TextUtil.isEmpty reports liveUrl as non-empty; otherwise
        // the key is left unset.
        if (!TextUtil.isEmpty(liveUrl)) {
            avChatParameters.setString(AVChatParameters.KEY_SESSION_LIVE_URL, liveUrl);
        }
        AVChatManager.getInstance().setParameters(avChatParameters);

        //加入房间
        AVChatManager.getInstance().joinRoom2(roomId, AVChatType.AUDIO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                // The listener is optional; each callback checks it for null before use.
                if (onEventListener != null) {
                    onEventListener.onJoinRoomSuccess(avChatData);
                }
                Log.d(TAG, "join channel success" +
                        "chatID:" + avChatData.getChatId() + "  chatAccount:" + avChatData.getAccount());
                // After a successful join, audio is routed to the speaker and audio recording is
                // started.
                AVChatManager.getInstance().setSpeaker(true);
                AVChatManager.getInstance().startAudioRecording();
            }

            @Override
            public void onFailed(int i) {
                Log.e(TAG, "join channel failed, code:" + i);
                if (onEventListener != null) {
                    onEventListener.onJoinRoomFailed(i);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e(TAG, "join channel onException" + throwable.getMessage());
                if (onEventListener != null) {
                    // Only the exception's message text reaches the listener, and that text may be
                    // null.
                    onEventListener.onJoinRoomException(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Receives the outcome of joinChannel: the joined session data, the SDK's failure code, or an
     * exception's message.
     */
    public interface OnEventListener {
        void onJoinRoomSuccess(AVChatData avChatData);

        void onJoinRoomFailed(int code);

        void onJoinRoomException(String msg);
    }

}
