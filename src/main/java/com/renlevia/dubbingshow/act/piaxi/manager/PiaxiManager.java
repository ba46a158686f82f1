/*
 * Wraps an RTC streaming manager for an audio-only room, where role 2 publishes a stream and also
 * joins the conference, while role 1 captures audio and joins the conference. init builds and
 * prepares the manager and must run before any other method; setPara must supply the room data
 * before publishing or joining. Streaming state READY starts publishing for role 2, and IOERROR
 * queues a reconnect on a main-thread handler. For role 2 that reconnect tears down and rebuilds
 * the manager; for other roles it rejoins the conference. State lives in static fields shared by
 * all instances, and all events go to one static listener.
 */
package com.renlevia.dubbingshow.act.piaxi.manager;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlevia.dubbingshow.util.Logger;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceStateChangedListener;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCUserEventListener;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.evsavio.appsdk.AppSdk;
import com.evsavio.appsdk.utils.Network;

import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PiaxiManager {
    private static String TAG = "PiaHomeActivity.PiaxiManager";
    /**
     * Held statically; startPublishStreaming casts it to Activity, so publishing needs an Activity
     * here.
     */
    private static Context mContext;
    /**
     * Single listener shared by every instance; while it is null, every event is dropped.
     */
    private static PiaxiEventListener piaxiEventListener = null;
    /**
     * Time of the last onUserTalking call, used to space talking events at least 1000 ms apart.
     */
    private long lastCallUserTalkingTime = 0;

    private int checklimit = 0;

    /**
     * Cleared when a talking event fires.
     */
    private boolean checkAudioSourceAvailable = true;


    /**
     * Defaults to the software audio codec.
     */
    public void init(Context context, int role) {
        init(context, true, role);
    }


    /**
     * The hardware conference flag is the inverse of isSwCodec. Only role 2 registers the status,
     * state and session listeners and builds mStreamingProfile, so other roles leave that profile
     * unset.
     */
    public void init(Context context, boolean isSwCodec, int role) {
        mRole = role;
        mContext = context;
        // The library is initialised before the manager instance is constructed, as the reconnect
        // path repeats after deinit.
        RTCMediaStreamingManager.init(mContext);

        AVCodecType codecType = (isSwCodec) ? AVCodecType.SW_AUDIO_CODEC : AVCodecType.HW_AUDIO_CODEC;
        mRTCStreamingManager = new RTCMediaStreamingManager(mContext, codecType);
        mRTCStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
        mRTCStreamingManager.setDebugLoggingEnabled(false);

        RTCConferenceOptions options = new RTCConferenceOptions();

        options.setHWCodecEnabled(!isSwCodec);

        mRTCStreamingManager.setConferenceOptions(options);

        MicrophoneStreamingSetting msetting = new MicrophoneStreamingSetting();

        msetting.setBluetoothSCOEnabled(false);


        if (role == 2) {
            mRTCStreamingManager.setStreamStatusCallback(mStreamStatusCallback);
            mRTCStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
            mRTCStreamingManager.setStreamingSessionListener(mStreamingSessionListener);

            mStreamingProfile = new StreamingProfile();
            mStreamingProfile
                    .setAudioQuality(11)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            mStreamingProfile.setAdaptiveBitrateEnable(true);
            mRTCStreamingManager.prepare(msetting, mStreamingProfile);

        } else {
            mRTCStreamingManager.prepare(msetting);
        }


        // 根据采样振幅判断用户是否在说话，两次通知至少间隔一秒
        mRTCStreamingManager.setAudioSourceCallback(new AudioSourceCallback() {
            @Override
            public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean b) {


                // The int argument is taken as the number of 16-bit samples, so the buffer's
                // backing array must hold at least twice that many bytes.
                byte[] b2 = byteBuffer.array();

                short[] Ashort = byteToShortArray(b2, i);
                double Amplitude = countmaxAmplitude(Ashort);
                // The RMS threshold is 800: samples alternating 1000 and -1000 give RMS 1000 and
                // fire, unless the previous event was under a second ago.
                if (Amplitude > 800 && piaxiEventListener != null && System.currentTimeMillis() - lastCallUserTalkingTime > 1000) {
                    lastCallUserTalkingTime = System.currentTimeMillis();

                    checkAudioSourceAvailable = false;
                    piaxiEventListener.onUserTalking();
                    Logger.d(TAG, "Amplitude:" + Amplitude);

                }
            }
        });

    }

    /**
     * Reads little-endian 16-bit samples, low byte first; masking with 0xff stops sign extension.
     * Bytes 0x34, 0x12 give 0x1234 = 4660, and bytes 0xFF, 0xFF give 0xFFFF, which casts to -1.
     */
    private static short[] byteToShortArray(byte[] date, int items) {
        short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((date[i * 2] & 0xff) | (date[i * 2 + 1] & 0xff) << 8);

        return retVal;
    }

    /**
     * 计算音频采样的均方根振幅
     */
    public double countmaxAmplitude(short[] buffer) {

        float sf = 0.0f;
        for (int i = 0; i < buffer.length; i++) {
            sf += buffer[i] * buffer[i];
        }

        double amplitude = (float) Math.sqrt(sf / buffer.length);

        return amplitude;
    }

    /**
     * mPublishAddr is a JSON string parsed into the stream settings only when publishing starts.
     */
    public void setPara(String roomtoken, String publishAddr, String roomName) {
        mRoomtoken = roomtoken;
        mPublishAddr = publishAddr;
        mRoomName = roomName;
    }


    public void setPiaxiEventListener(PiaxiEventListener listener) {
        piaxiEventListener = listener;
    }

    /**
     * All fields below are static, so every instance shares the manager, role and state flags.
     */
    public static RTCMediaStreamingManager mRTCStreamingManager;
    private static int mRole;
    private static String mRoomtoken;
    private static String mPublishAddr;
    public static StreamingProfile mStreamingProfile;
    private static String mRoomName;
    /**
     * Starts true, so a conference or publish that succeeds before onResume is stopped right away.
     */
    private static boolean mIsActivityPaused = true;
    private static boolean mIsPublishStreamStarted = false;
    private static boolean mIsConferenceStarted = false;
    /**
     * Set by READY and also by SHUTDOWN; startPublishStreaming refuses with error 4 while it is
     * false.
     */
    private static boolean mIsInReadyState = false;

    /**
     * Capture starts only for roles 1 and 2; any exception is printed and swallowed.
     */
    public void onResume() {
        try {
            mIsActivityPaused = false;
            if (mRole == 2 || mRole == 1) {
                mRTCStreamingManager.startCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void kickoutUser(String userid) {
        Logger.e(TAG, "kickout:" + userid);
        mRTCStreamingManager.kickoutUser(userid);
    }

    /**
     * Leaves the conference first, then marks the activity paused; roles 1 and 2 stop capture and
     * role 2 also stops publishing.
     */
    public void onPause() {
        stopConference();

        mIsActivityPaused = true;
        if (mRole == 2 || mRole == 1) {
            mRTCStreamingManager.stopCapture();
            if (mRole == 2) {
                stopPublishStreaming();
            }
        }
    }

    /**
     * Like onPause, except capture is stopped only for role 2.
     */
    public void onUserReturn() {

        stopConference();
        mIsActivityPaused = true;
        if (mRole == 2) {
            mRTCStreamingManager.stopCapture();
            stopPublishStreaming();

        }
    }


    /**
     * After this the manager is unusable until init runs again, which the reconnect handler does
     * right after calling this.
     */
    public void onDestroy() {
        mRTCStreamingManager.destroy();
        RTCMediaStreamingManager.deinit();
    }

    /**
     * Handles only message 1, and ignores it when paused or when no stream is published. With the
     * network down it requeues itself every second. Once the network is back, role 2 runs onPause,
     * onDestroy, init and onResume; other roles rejoin the conference.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || mIsActivityPaused || !mIsPublishStreamStarted) {
                Logger.e(TAG, "handleMessage return");
                return;
            }
            if (!Network.isConnected(mContext)) {
                Logger.e(TAG, "Network is not available sendReconnectMessage");
                sendReconnectMessage();

            } else {
                Logger.e(TAG, "do reconnecting ...");

                if (mRole == 2) {
                    onPause();
                    onDestroy();
                    init(mContext, mRole);
                    onResume();
                } else {
                    startConference();
                }
            }
        }
    };


    public void sendReconnectMessage() {
        {
            Logger.e(TAG, "sendReconnectMessage");
            // Drops any pending message so at most one reconnect is queued, then fires after 1000
            // ms.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 1000);
        }
    }


    /**
     * Does nothing when already started. Listeners hear onStartConference before the asynchronous
     * start, and the result is always true whatever happens.
     */
    public boolean startConference() {
        if (!mIsConferenceStarted) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onStartConference();
            }
            startConferenceInternal();
        }

        return true;
    }

    private boolean startConferenceInternal() {

        final String roomToken = mRoomtoken;
        // The user id comes from the app SDK's current user, converted to a string.
        final String userId = String.valueOf(AppSdk.getInstance().getUserid());
        mRTCStreamingManager.startConference(userId, mRoomName, roomToken, new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
                if (piaxiEventListener != null) {
                    piaxiEventListener.onStartConferenceSuccess();
                }

                // The started flag is set only here, on success, not when the request is made.
                mIsConferenceStarted = true;
                // If the activity paused while the join was pending, the conference is left at
                // once.
                if (mIsActivityPaused) {
                    stopConference();
                }
            }

            @Override
            public void onStartConferenceFailed(int errorCode) {
                if (piaxiEventListener != null) {
                    piaxiEventListener.onStartConferenceFailed(errorCode);
                }
            }
        });

        return true;
    }

    /**
     * Stops and notifies only if a conference was marked started; always returns true.
     */
    public boolean stopConference() {
        if (mIsConferenceStarted) {
            mRTCStreamingManager.stopConference();
            mIsConferenceStarted = false;
            if (piaxiEventListener != null) {
                piaxiEventListener.onStopConference();
            }
        }

        return true;
    }

    //  开始推流
    private boolean startPublishStreaming() {
        if (mIsPublishStreamStarted) {
            return true;
        }

        if (!mIsInReadyState) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onStartPublishStreamingError(4);
            }
            return false;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startPublishStreamingInternal();
            }
        });
        return true;
    }

    //开始推流的具体内容
    private void startPublishStreamingInternal() {
        if (mPublishAddr == null) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onStartPublishStreamingError(3);
            }
            return;
        }

        try {
            // Relies on mStreamingProfile, which only role 2 creates in init.
            mStreamingProfile.setStream(new StreamingProfile.Stream(new JSONObject(mPublishAddr)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (piaxiEventListener != null) {
                piaxiEventListener.onStartPublishStreamingError(1);
            }
            return;
        }

        mRTCStreamingManager.setStreamingProfile(mStreamingProfile);
        boolean start = mRTCStreamingManager.startStreaming();
        if (!start) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onStartPublishStreamingError(2);
            }
            return;
        }

        if (piaxiEventListener != null) {
            piaxiEventListener.onStartPublishStreaming();
        }
        mIsPublishStreamStarted = true;
        if (mIsActivityPaused) {
            stopPublishStreaming();
        }
        startConference();

    }

    /**
     * Returns true when nothing was publishing and false after stopping a stream.
     */
    public boolean stopPublishStreaming() {
        if (!mIsPublishStreamStarted) {
            return true;
        }

        mRTCStreamingManager.stopStreaming();
        mIsPublishStreamStarted = false;

        if (piaxiEventListener != null) {
            piaxiEventListener.onStopPublishStreaming();

        }
        return false;
    }


    /**
     * Error codes passed to onStartPublishStreamingError are 1 to 4, as set in
     * startPublishStreaming and startPublishStreamingInternal.
     */
    public interface PiaxiEventListener {

        /**
         * 用户开始说话
         */
        void onUserTalking();

        /**
         * 开始推流
         */
        void onStartPublishStreaming();

        /**
         * 推流错误
         */
        void onStartPublishStreamingError(int errorCode);

        /**
         * 停止推流
         */
        void onStopPublishStreaming();

        /**
         * 开始连麦
         */
        void onStartConference();

        /**
         * 连麦成功
         */
        void onStartConferenceSuccess();

        /**
         * 连麦失败
         */
        void onStartConferenceFailed(int errorCode);

        /**
         * 停止连麦
         */
        void onStopConference();


        /**
         * 听众连麦是服务器推送 上下麦状态
         */
        void onConferenceStateChanged(RTCConferenceState rtcConferenceState, int errorcode);

        /**
         * 主播推流 服务器推送 推流状态
         */
        void onStreamingStateChanged(StreamingState streamingState,Object extra);

    }

    /**
     * Stream status updates are received and ignored.
     */
    private StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        }
    };

    /**
     * Audio only, so no preview size is chosen and audio record failures are left unhandled.
     */
    private StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            return null;
        }

        @Override
        public boolean onRecordAudioFailedHandled(int i) {
            return false;
        }

        // On a restart request, streaming is started again and that result tells the library
        // whether the restart was handled.
        @Override
        public boolean onRestartStreamingHandled(int i) {
            Logger.e(TAG, "onRestartStreamingHandled, reconnect ...");
            boolean r = mRTCStreamingManager.startStreaming();
            Logger.e(TAG, "onRestartStreamingHandled, reconnect result:" + r);
            return r;

        }
    };
    //听众连麦是服务器推送的 上下麦状态， 可以在此回调里处理上下麦的相关逻辑
    private RTCConferenceStateChangedListener mRTCStreamingStateChangedListener = new RTCConferenceStateChangedListener() {
        @Override
        public void onConferenceStateChanged(RTCConferenceState state, int extra) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onConferenceStateChanged(state, extra);
            }
        }

    };
    /**
     * Join and leave events are only logged.
     */
    private RTCUserEventListener mRTCUserEventListener = new RTCUserEventListener() {
        @Override
        public void onUserJoinConference(String userid) {
            Logger.e(TAG, "onUserJoinConference: " + userid);
        }

        @Override
        public void onUserLeaveConference(String userid) {
            Logger.e(TAG, "onUserLeaveConference: " + userid);
        }
    };


    //主播推流是服务器发送的状态
    private StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            if (piaxiEventListener != null) {
                piaxiEventListener.onStreamingStateChanged(streamingState, extra);
            }
            switch (streamingState) {
                case READY:
                    mIsInReadyState = true;
                    if (mRole == 2) {
                        startPublishStreaming();
                    } else if (mRole == 1) {
                        startConference();
                    }
                    break;
                case IOERROR:
                    sendReconnectMessage();
                    break;
                case SHUTDOWN:
                    mIsInReadyState = true;
                    break;
                default:
                    break;
            }
        }
    };


}
