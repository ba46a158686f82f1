/*
 * Contract for a view that shows a recorder span and can start or stop its playback animation.
 */
package com.renlevia.dubbingshow.inteface;

import com.renlevia.dubbingshow.span.RecorderImageSpan;

/**
 * 显示语音（RecorderImageSpan）的控件，播放时由它来显示动画
 */
public interface IVoiceView {

	String getObjId();

	/**
	 * 播放声音的动画
	 */
	void startVoiceAnim(RecorderImageSpan span);

	/**
	 * 停止播放声音的动画
	 */
	void stopVoiceAnim();
}
