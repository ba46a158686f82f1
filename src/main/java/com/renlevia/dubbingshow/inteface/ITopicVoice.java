/*
 * Voice item: an object id plus hooks to start and stop its playback animation.
 */
package com.renlevia.dubbingshow.inteface;

public interface ITopicVoice {

	String getObjId();
	
	/**
	 * 播放声音的动画
	 */
	void startVoiceAnim();

	/**
	 * 停止播放声音的动画
	 */
	void stopVoiceAnim();

}
