/*
 * Listener that plays a voice URL with its animation target, or stops playback.
 */
package com.renlevia.dubbingshow.inteface;

public interface OnAudioListener {

	/**
	 * 播放声音
	 */
	void onPlayVoice(String url, ITopicVoice listener);

	/**
	 * 停止播放声音
	 */
	void onStopVoice();

}
