// Stands in for NetEase NIM's AVChatManager (com.netease.nimlib.sdk.avchat): a plain stand-in. Creating, joining and leaving a
// room succeed through the callbacks and state observers; no audio is sent or received.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds call settings in memory and posts each room call's results to the main looper, so
 * callbacks and observers run after the call returns; unlike the SDK, it involves no server.
 */
public class AVChatManager {
	private static final AVChatManager INSTANCE = new AVChatManager();

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<AVChatStateObserver> observers = new CopyOnWriteArrayList<AVChatStateObserver>();
	private final Map<String, Object> parameters = new HashMap<String, Object>();
	private boolean rtcEnabled;
	private boolean localAudioMuted;
	private boolean speaker;
	private boolean recording;
	private String mixingFile;
	private String room;
	private int channelProfile;
	private long nextChatId = 1;

	public static AVChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized boolean enableRtc() {
		rtcEnabled = true;
		return true;
	}

	public synchronized boolean disableRtc() {
		rtcEnabled = false;
		room = null;
		recording = false;
		mixingFile = null;
		return true;
	}

	public void observeAVChatState(AVChatStateObserver observer, boolean register) {
		if (register) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		} else {
			observers.remove(observer);
		}
	}

	public synchronized void setParameters(AVChatParameters params) {
		parameters.putAll(params.getValues());
	}

	public synchronized void setParameter(String key, Object value) {
		parameters.put(key, value);
	}

	public synchronized Object getParameter(String key) {
		return parameters.get(key);
	}

	public void setChannelProfile(int profile) {
		channelProfile = profile;
	}

	public void createRoom(final String roomName, final String extraMessage, final AVChatCallback<AVChatChannelInfo> callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new AVChatChannelInfo(roomName, extraMessage, System.currentTimeMillis()));
				}
			}
		});
	}

	public void joinRoom2(final String roomName, final AVChatType type, final AVChatCallback<AVChatData> callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!rtcEnabled) {
					if (callback != null) {
						callback.onFailed(-1);
					}
					return;
				}
				long chatId;
				synchronized (AVChatManager.this) {
					room = roomName;
					// Chat ids come from a local counter starting at 1, whereas the SDK gets them
					// from the server.
					chatId = nextChatId++;
				}
				if (callback != null) {
					callback.onSuccess(new AVChatData(chatId, NIMClient.getCurrentAccount(), type, null));
				}
				for (AVChatStateObserver o : observers) {
					// Observers get a fixed code 200, no file paths and zero elapsed time, not
					// values from a real connection.
					o.onJoinedChannel(200, null, null, 0);
				}
			}
		});
	}

	public void leaveRoom2(final String roomName, final AVChatCallback<Void> callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				synchronized (AVChatManager.this) {
					room = null;
				}
				if (callback != null) {
					callback.onSuccess(null);
				}
				for (AVChatStateObserver o : observers) {
					o.onLeaveChannel();
				}
			}
		});
	}

	public synchronized String getCurrentRoom() {
		return room;
	}

	public synchronized void muteLocalAudio(boolean mute) {
		localAudioMuted = mute;
	}

	public synchronized boolean isLocalAudioMuted() {
		return localAudioMuted;
	}

	public synchronized void setSpeaker(boolean on) {
		speaker = on;
	}

	public synchronized boolean speakerEnabled() {
		return speaker;
	}

	public synchronized boolean startAudioRecording() {
		recording = true;
		return true;
	}

	public synchronized boolean stopAudioRecording() {
		recording = false;
		return true;
	}

	public synchronized boolean startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, float volume) {
		mixingFile = filePath;
		parameters.put(AVChatParameters.KEY_AUDIO_MIXING_STREAM_VOLUME, volume);
		return true;
	}

	public synchronized boolean stopAudioMixing() {
		mixingFile = null;
		return true;
	}

	public synchronized String getMixingFile() {
		return mixingFile;
	}
}
