// Stands in for NetEase NIM's AVChatParameters (com.netease.nimlib.sdk.avchat.model): a plain stand-in.
package com.netease.nimlib.sdk.avchat.model;

import java.util.HashMap;
import java.util.Map;

public class AVChatParameters {
	public static final String KEY_AUDIO_REPORT_SPEAKER = "audio_report_speaker";
	public static final String KEY_SESSION_LIVE_MODE = "session_live_mode";
	public static final String KEY_SESSION_MULTI_MODE_USER_ROLE = "session_multi_mode_user_role";
	public static final String KEY_AUDIO_HIGH_QUALITY = "audio_high_quality";
	public static final String KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = "audio_effect_noise_suppressor";
	public static final String KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = "audio_effect_acoustic_echo_canceler";
	public static final String KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL = "audio_effect_automatic_gain_control";
	public static final String KEY_AUDIO_DTX_ENABLE = "audio_dtx_enable";
	public static final String KEY_AUDIO_CALL_PROXIMITY = "audio_call_proximity";
	public static final String KEY_SERVER_LIVE_RECORD = "server_live_record";
	public static final String KEY_SESSION_LIVE_URL = "session_live_url";
	public static final String KEY_AUDIO_MIXING_STREAM_VOLUME = "audio_mixing_stream_volume";

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void setBoolean(String key, boolean value) {
		values.put(key, value);
	}

	public void setInteger(String key, int value) {
		values.put(key, value);
	}

	public void setFloat(String key, float value) {
		values.put(key, value);
	}

	public void setString(String key, String value) {
		values.put(key, value);
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
