// Stands in for Qiniu's RTC streaming SDK RTCMediaStreamingManager (com.qiniu.pili.droid.rtcstreaming): a plain stand-in. Capture, the
// conference and publishing succeed through the listeners; no audio leaves this machine.
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;

/**
 * Tracks prepare, capture, conference and streaming as flags and posts every state report to the
 * main looper, so listeners hear of it only after the calling method returns.
 */
public class RTCMediaStreamingManager {
	private static boolean initialized;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final AVCodecType codecType;
	private RTCConferenceStateChangedListener conferenceListener;
	private RTCUserEventListener userEventListener;
	private StreamStatusCallback streamStatusCallback;
	private StreamingStateChangedListener streamingStateListener;
	private StreamingSessionListener sessionListener;
	private AudioSourceCallback audioSourceCallback;
	private RTCConferenceOptions options;
	private StreamingProfile profile;
	private boolean prepared;
	private boolean capturing;
	private boolean inConference;
	private boolean streaming;

	public static void init(Context context) {
		initialized = true;
	}

	public static void deinit() {
		initialized = false;
	}

	public RTCMediaStreamingManager(Context context, AVCodecType codecType) {
		this.codecType = codecType;
	}

	public void setConferenceStateListener(RTCConferenceStateChangedListener l) {
		conferenceListener = l;
	}

	public void setUserEventListener(RTCUserEventListener l) {
		userEventListener = l;
	}

	public void setDebugLoggingEnabled(boolean enabled) {
	}

	public void setConferenceOptions(RTCConferenceOptions options) {
		this.options = options;
	}

	public void setStreamStatusCallback(StreamStatusCallback c) {
		streamStatusCallback = c;
	}

	public void setStreamingStateListener(StreamingStateChangedListener l) {
		streamingStateListener = l;
	}

	public void setStreamingSessionListener(StreamingSessionListener l) {
		sessionListener = l;
	}

	public void setAudioSourceCallback(AudioSourceCallback c) {
		audioSourceCallback = c;
	}

	public boolean prepare(MicrophoneStreamingSetting setting) {
		return prepare(setting, null);
	}

	public boolean prepare(MicrophoneStreamingSetting setting, StreamingProfile profile) {
		this.profile = profile;
		prepared = true;
		return true;
	}

	public void setStreamingProfile(StreamingProfile profile) {
		this.profile = profile;
	}

	public boolean startCapture() {
		if (!prepared) {
			return false;
		}
		capturing = true;
		conferenceState(RTCConferenceState.READY);
		streamingState(StreamingState.READY);
		return true;
	}

	public void stopCapture() {
		capturing = false;
	}

	/**
	 * The user id, room name and token are ignored and the join always succeeds, whereas the SDK
	 * connects with the token and can report a failure.
	 */
	public void startConference(String userId, String roomName, String roomToken, final RTCStartConferenceCallback callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				inConference = true;
				if (conferenceListener != null) {
					conferenceListener.onConferenceStateChanged(RTCConferenceState.CONNECTED, 0);
				}
				if (callback != null) {
					callback.onStartConferenceSuccess();
				}
			}
		});
	}

	public boolean stopConference() {
		inConference = false;
		return true;
	}

	public boolean isConferenceStarted() {
		return inConference;
	}

	public boolean kickoutUser(final String userId) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (userEventListener != null) {
					userEventListener.onUserLeaveConference(userId);
				}
			}
		});
		return true;
	}

	public boolean startStreaming() {
		if (profile == null || profile.getStream() == null) {
			return false;
		}
		streaming = true;
		streamingState(StreamingState.STREAMING);
		return true;
	}

	public boolean stopStreaming() {
		if (!streaming) {
			return false;
		}
		streaming = false;
		streamingState(StreamingState.SHUTDOWN);
		return true;
	}

	public boolean isStreaming() {
		return streaming;
	}

	public void destroy() {
		streaming = false;
		capturing = false;
		inConference = false;
		main.removeCallbacksAndMessages(null);
	}

	private void conferenceState(final RTCConferenceState state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (conferenceListener != null) {
					conferenceListener.onConferenceStateChanged(state, 0);
				}
			}
		});
	}

	private void streamingState(final StreamingState state) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (streamingStateListener != null) {
					streamingStateListener.onStateChanged(state, null);
				}
			}
		});
	}
}
