// Stands in for Qiniu's RTC streaming SDK RTCStartConferenceCallback (com.qiniu.pili.droid.rtcstreaming): a plain stand-in.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
	void onStartConferenceSuccess();

	void onStartConferenceFailed(int errorCode);
}
